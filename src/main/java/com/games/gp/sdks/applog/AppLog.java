/*
 * Sets up event logging and sends single events through AppLogReport once the event is enabled.
 * initLog flushes cached logs at start and then every five minutes; SDK events follow one stored
 * on/off value, while game events are checked by name.
 */
package com.games.gp.sdks.applog;

import android.content.Context;

import com.games.gp.sdks.DataCenter;
import com.games.gp.sdks.GlobalHelper;
import com.games.gp.sdks.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class AppLog
{
    public static void initLog(Context context) {
        IDCreator.initCreator();
        GameEventsSwichManager.doInit();
        AppLogCache.flushLog(context);//游戏启动时回传日志

        //每隔5分钟尝试回传一次本地缓存日志
        Timer timer = new Timer();
        // Period and first delay are both 300,000 ms (5 × 60 × 1000); each run flushes against
        // whichever activity is current at that time.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                //每隔五分钟去上传一次缓存日志
                AppLogCache.flushLog(GlobalHelper.getmCurrentActivity());

            }
        },5 * 60 * 1000L, 5 * 60 * 1000L);
    }

    /**
     *
     * @param event 事件名称
     * @param params 参数列表
     */
    public static void reportSDKEvents(final String event,final String params){

        // Defaults to 1, so SDK events go out until ShellMainActivity stores a 0 parsed from the
        // sys_events field.
        final boolean needSend = DataCenter.GetIntFromSp("sys_events_send", 1) != 0;//是否需要发送
        if (!needSend) {
            Logger.i("事件("+event+")不需要发送， 服务器未开启");
            return;
        }

        GameLog gameLog = new GameLog(event,params);
        AppLogReport.sendLog(gameLog);//上传log

    }
    public static void reportGameLog(final String event,final String params){
        if (!GameEventsSwichManager.checkCanUpload(event)){
            Logger.i("事件("+event+")不需要发送， 服务器未开启");
            return;
        }
        GameLog gameLog = new GameLog(event,params);
        AppLogReport.sendLog(gameLog);//上传log
    }


}
