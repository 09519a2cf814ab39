/*
 * One event with its time and the basic params of the moment it is made; its JSON text is what is
 * sent and cached.
 */
package com.games.gp.sdks.applog;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.account.BasicParams;

import org.json.JSONObject;

public class GameLog
{
    private final JSONObject mLog = new JSONObject();

    public GameLog(String event, String params)
    {
        try
        {
            mLog.put("event", event);
            mLog.put("params", params);
            mLog.put("time", System.currentTimeMillis());
            mLog.put("basic", BasicParams.getBasicParams());
        }
        catch(Exception e)
        {
            Logger.printStackTrace(e);
        }
    }

    public String toJson()
    {
        return mLog.toString();
    }
}
