/*
 * SDK server hosts: the candidates come from the meta-data gp_hosts (comma-separated base URLs);
 * switchHost finds one that answers and keeps it as the active host.
 */
package com.games.gp.sdks.net;

import android.text.TextUtils;

import com.games.gp.sdks.Action;
import com.games.gp.sdks.DataCenter;
import com.games.gp.sdks.GlobalHelper;
import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ThreadPool;
import com.games.gp.sdks.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class HostUtils
{
    private static final String KEY_ACTIVE_HOST = "active_host";

    private static List<String> getHosts()
    {
        List<String> hosts = new ArrayList<String>();
        for(String host : Utils.getMetaDataString(GlobalHelper.getmCurrentActivity(), "gp_hosts", "").split(","))
        {
            if(!TextUtils.isEmpty(host.trim()))
                hosts.add(host.trim());
        }
        return hosts;
    }

    /**
     * On the thread pool: pings the last active host first, then the others; the first that answers
     * is stored and the action gets true. When none answers it gets false and the stored host stays.
     */
    public static void switchHost(final Action<Boolean> action)
    {
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                List<String> hosts = getHosts();
                String last = DataCenter.GetStringFromSp(KEY_ACTIVE_HOST, "");
                if(!TextUtils.isEmpty(last))
                {
                    hosts.remove(last);
                    hosts.add(0, last);
                }

                for(String host : hosts)
                {
                    if(request(host + "/ping", null) != null)
                    {
                        DataCenter.SetStringToSp(KEY_ACTIVE_HOST, host);
                        action.onResult(true);
                        return;
                    }
                }
                action.onResult(false);
            }
        });
    }

    /**
     * The stored active host, else the first candidate.
     */
    public static String getHistoryActive()
    {
        String host = DataCenter.GetStringFromSp(KEY_ACTIVE_HOST, "");
        if(!TextUtils.isEmpty(host))
            return host;

        List<String> hosts = getHosts();
        return hosts.isEmpty() ? "" : hosts.get(0);
    }

    /**
     * GETs url, or POSTs body to it when body is not null; gives the answer's text when it is 200,
     * else null.
     */
    public static String request(String url, String body)
    {
        HttpURLConnection conn = null;
        try
        {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            if(body != null)
            {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }

            if(conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                return null;

            InputStream in = conn.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for(int n = in.read(buffer); n > 0; n = in.read(buffer))
                answer.write(buffer, 0, n);
            in.close();
            return answer.toString("UTF-8");
        }
        catch(Exception e)
        {
            Logger.i("request failed: " + url + ", " + e);
            return null;
        }
        finally
        {
            if(conn != null)
                conn.disconnect();
        }
    }
}
