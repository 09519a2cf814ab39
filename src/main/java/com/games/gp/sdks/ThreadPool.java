/*
 * The SDK's one shared thread pool.
 */
package com.games.gp.sdks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool
{
    /**
     * A cached pool reuses an idle thread or starts a new one for each task, so a slow request
     * never waits for a free thread.
     */
    private static final ExecutorService mThreadPool = Executors.newCachedThreadPool();

    public static ExecutorService getThreadPool()
    {
        return mThreadPool;
    }
}
