/*
 * Stand-in for the SDK's server, which can't be had. GET /ping answers 200; POST /log prints each
 * log it receives on a line of its own; GET /param answers with PARAMFILE's content.
 * Run: java stubs/server/SdkServer.java PORT PARAMFILE
 */
package com.games.gp.sdks.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SdkServer implements HttpHandler
{
    /** The logs received, in order. */
    public final List<String> logs = new CopyOnWriteArrayList<String>();
    private final String paramFile;
    private final HttpServer server;

    public SdkServer(int port, String paramFile) throws IOException
    {
        this.paramFile = paramFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    public void stop()
    {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException
    {
        String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        String answer = "";
        if("POST /log".equals(route))
        {
            String log = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println(log);
            logs.add(log);
        }
        else if("GET /param".equals(route))
        {
            answer = new String(Files.readAllBytes(Paths.get(paramFile)), StandardCharsets.UTF_8);
        }
        else if(!"GET /ping".equals(route))
        {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }

        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException
    {
        new SdkServer(Integer.parseInt(args[0]), args[1]);
        System.out.println("SDK server stand-in on port " + args[0]);
    }
}
