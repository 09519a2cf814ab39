/*
 * Sends logs to the active host; a log that is not taken goes into the cache.
 */
package com.games.gp.sdks.applog;

import com.games.gp.sdks.GlobalHelper;
import com.games.gp.sdks.ThreadPool;
import com.games.gp.sdks.net.HostUtils;

public class AppLogReport
{
    public static void sendLog(GameLog gameLog)
    {
        sendJson(gameLog.toJson());
    }

    /**
     * On the thread pool: POSTs one log's JSON text to <active host>/log.
     */
    static void sendJson(final String json)
    {
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                if(HostUtils.request(HostUtils.getHistoryActive() + "/log", json) == null)
                {
                    AppLogCache.saveLog(GlobalHelper.getmCurrentActivity(), json);
                }
            }
        });
    }
}
