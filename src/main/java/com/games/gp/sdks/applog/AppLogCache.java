/*
 * Unsent logs, one JSON a line, in a file in the app's files folder.
 */
package com.games.gp.sdks.applog;

import android.content.Context;

import com.games.gp.sdks.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class AppLogCache
{
    private static final String FILE_NAME = "applog_cache";

    public static synchronized void saveLog(Context context, String json)
    {
        try
        {
            // Opens in append mode, so each saved log adds one line after what is already there.
            // The method's lock keeps two writers from interleaving lines.
            Writer writer = new OutputStreamWriter(new FileOutputStream(new File(context.getFilesDir(), FILE_NAME), true), "UTF-8");
            // JSONObject.toString escapes newlines, so each log stays on one line, and flushLog's
            // readLine gets it back as one record.
            writer.write(json + "\n");
            writer.close();
        }
        catch(Exception e)
        {
            Logger.printStackTrace(e);
        }
    }

    /**
     * Takes all cached logs out and sends each again; those that fail go back into the cache.
     */
    public static void flushLog(Context context)
    {
        List<String> logs = new ArrayList<String>();
        // Reading and deleting happen under the same lock as saveLog, so no log can be appended
        // between the read and the delete and then be lost with the file.
        synchronized(AppLogCache.class)
        {
            File file = new File(context.getFilesDir(), FILE_NAME);
            if(!file.exists())
                return;

            try
            {
                BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
                for(String line = reader.readLine(); line != null; line = reader.readLine())
                    logs.add(line);
                reader.close();
                // The file is deleted before any resend. A failed resend calls saveLog, which
                // creates a fresh file, so that log waits for the next flush and is not read twice
                // in this one.
                file.delete();
            }
            catch(Exception e)
            {
                Logger.printStackTrace(e);
            }
        }

        // The sends run outside the lock. Each sendJson is queued on the thread pool, so this
        // method returns before they finish.
        for(String log : logs)
            AppLogReport.sendJson(log);
    }
}
