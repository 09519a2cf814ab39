/*
 * Launch activity that prepares the SDK and decides when to hand over to the game. onCreate
 * registers the user and connection callbacks, starts host selection, runs an optional
 * storage-permission prompt and then either shows a shell view or asks to enter at once. Entry
 * needs two MSG_ENTER_GAME messages: each counts down mLatch, and a waiting thread then posts
 * MSG_ENTER_GAME_REAL, which passes control to ShellManager.entryGame. realEnterGame then waits
 * for host selection and the optional parameter config before it starts the game activity and
 * finishes this one through exit().
 */
package com.games.gp.sdks.shell;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.facebook.FacebookSdk;
import com.games.gp.sdks.Action;
import com.games.gp.sdks.AppsFlyerApi;
import com.games.gp.sdks.Constants;
import com.games.gp.sdks.CrashHandler;
import com.games.gp.sdks.DataCenter;
import com.games.gp.sdks.GlobalHelper;
import com.games.gp.sdks.IConnect;
import com.games.gp.sdks.Logger;
import com.games.gp.sdks.NetChecker;
import com.games.gp.sdks.PayLogManager;
import com.games.gp.sdks.PermissionUtils;
import com.games.gp.sdks.ThreadPool;
import com.games.gp.sdks.Utils;
import com.games.gp.sdks.account.GPSDK;
import com.games.gp.sdks.account.UserImpl;
import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.applog.AppLog;
import com.games.gp.sdks.applog.GameEventsSwichManager;
import com.games.gp.sdks.net.HostUtils;
import com.games.gp.sdks.share.FacebookShareManager;
import com.games.gp.sdks.ui.TipsDialog;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.joym.sdk.heart.HeartManager;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShellMainActivity extends Activity
{
	/**
	 * Created only when the shell view is shown; it stays null otherwise.
	 */
	public ShellAdapter adapter;
	/**
	 * Set near the end of onCreate and cleared by exit() or onDestroy; the handler, _realEnterGame
	 * and the retry dialog do nothing once it is null.
	 */
	public static ShellMainActivity instance = null;
    /**
     * Counted down once per MSG_ENTER_GAME. Two are needed, e.g. one from the permission branch
     * and one from the shell branch in onCreate, or from the onResume timer when the shell view is
     * shown; onDestroy counts it down to free the waiting thread; countdowns past zero do nothing.
     */
    private CountDownLatch mLatch = new CountDownLatch(2);
    /**
     * True while a storage-permission dialog is pending, so onPause keeps queued MSG_ENTER_GAME
     * messages while the system dialog covers this activity.
     */
    private boolean isRequestPermission = false;

    private static final int MSG_ENTER_GAME = 1;

    private static final int MSG_ENTER_GAME_REAL = 2;

    private boolean isDestroy = false;

    /**
     * Created on the main thread when the activity is constructed, so both messages are handled on
     * the main thread, and only after onCreate has returned.
     */
    private final Handler mHandler = new Handler()
    {
        @Override  
        public void handleMessage(Message msg) 
        {  
            switch(msg.what)
            {
                case MSG_ENTER_GAME:
                {
                    Logger.i("countDown: " + mLatch.getCount());
                    mLatch.countDown();
                    break;
                }

                case MSG_ENTER_GAME_REAL:
                {
                    Logger.i("isDestroy?" + ShellMainActivity.this.isDestroy);
                    Logger.i("instance?" + instance);
                    // Stops the entry path from running after exit() has cleared instance.
                    if(instance == null)
                        return;

                    ShellManager.entryGame(instance);
                    break;
                }
            }
        }  
    };

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        // If AdSDKApi already holds an activity, this launch is closed at once and none of the
        // setup below runs.
        Activity activity = AdSDKApi.GetContext();
        if(activity != null)
        {
            ShellMainActivity.this.finish();
            return;
        }

        PayLogManager.gameStartTime = System.currentTimeMillis();

        GlobalHelper.setCurrentActivity(this);
        GlobalHelper.setUserImpl(new UserImpl());
        // These callbacks serve remote params, login, registration and the packs list; the packs
        // list feeds the event switches that AppLog checks.
        GlobalHelper.setConnectImpl(new IConnect() {
            @Override
            public String getRemoteStringParam(String name, String defaultValue) {
                return GPSDK.getRemoteStringParam(name, defaultValue);
            }

            @Override
            public void onLoginResult(boolean ret) {
                NetChecker.SendLoginResult(ret);
                // AppsFlyer failures are swallowed so the login event below is still reported.
                try
                {
                    //发送AppsFlyer登录日志
                    AppsFlyerApi.sendLoginEvent(getApplicationContext());
                }
                catch(Throwable e)
                {

                }

                // 游戏上报登陆事件
                if (ret) {
                    AppLog.reportSDKEvents("_loginEvent", "success");
                } else {
                    AppLog.reportSDKEvents("_loginEvent", "fail");
                }
            }

            @Override
            public void onRegResult(boolean ret) {
                NetChecker.SendRegResult(ret);
                try
                {
                    //发送AppsFlyer注册日志
                    AppsFlyerApi.sendRegEvent(getApplicationContext());
                }
                catch(Throwable e)
                {

                }

                // A successful registration is reported twice, first as reg and then as a normal
                // login success.
                if (ret){
                    FacebookShareManager.sendCompletedRegistrationEvent();
                    AppLog.reportSDKEvents("_loginEvent","reg");
                    AppLog.reportSDKEvents("_loginEvent", "success");
                }else{
                    AppLog.reportSDKEvents("_loginEvent","reg_fail");
                }

            }

            @Override
            public void onGotPacksList(String extra) {
                // 解析sys_events
                try {
                    // Example: {"param":{"sys_events":0,"disableAdLog":1},"events":[...]} stores 0
                    // so AppLog.reportSDKEvents stops sending, sets Constants.isSendLog to false
                    // and hands the array to the per-event switches; an unparsable extra skips all
                    // of this.
                    JSONObject extraJson = new JSONObject(extra);

                    JSONObject dataJson = extraJson.optJSONObject("param");
                    if (dataJson != null) {
                        if (dataJson.has("sys_events")) {
                            int needSendSysEvent = dataJson.getInt("sys_events");
                            DataCenter.SetIntToSp("sys_events_send", needSendSysEvent);
                        }
                        if (dataJson.has("heartRate")){
                            int heartRate = dataJson.getInt("heartRate");
                            HeartManager.startHeart(GlobalHelper.getmCurrentActivity().getApplication(), heartRate);
                        }

                        if (dataJson.has("disableAdLog")){
                            // Only the value 1 turns ad logging off; any other number leaves it
                            // on.
                            Constants.isSendLog = dataJson.getInt("disableAdLog") != 1;
                        }
                    }

                    JSONArray eventsJsonArray = extraJson.optJSONArray("events");
                    if (eventsJsonArray != null) {
                        GameEventsSwichManager.setEventSwitchs(eventsJsonArray);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


                // This has its own try block, so the guide event with id -20 is sent even when the
                // parsing above failed; result is false for an empty or null extra.
                try {
                    JSONObject guideJson = new JSONObject();
                    guideJson.put("id", -20);
                    guideJson.put("result", !TextUtils.isEmpty(extra));
                    AppLog.reportSDKEvents("guide", guideJson.toString());
                } catch (Exception e) {

                }
            }
        });

        // Host selection runs asynchronously; its callback starts AppLog and releases
        // mHostGetLatch, which realEnterGame waits on.
        checkHost();

        DataCenter.addGameTimes();

		try {
            CrashHandler.getInstance().init();
        }
        catch(Throwable e)
        {
            e.printStackTrace();
        }

        // Waits off the main thread for both mLatch countdowns, then posts MSG_ENTER_GAME_REAL
        // back to the handler, unless onDestroy released the wait.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        Log.i("Unity", "await");
                        try {
                            mLatch.await();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.i("Unity", "await finish");
                        if(isDestroy)
                            return;
                        // 通知主线程进入游戏
                        mHandler.sendEmptyMessage(MSG_ENTER_GAME_REAL);
                    }
                }
        ).start();

        // The shell handles the storage prompt only when the unityplayer.SkipPermissionsDialog
        // meta-data flag is set and permission is still missing; otherwise one MSG_ENTER_GAME is
        // sent at once.
        if(Utils.getMetaDataBool(this, "unityplayer.SkipPermissionsDialog", false) && PermissionUtils.hasStoragePermissionNeedToRequest(this))
        {
            Log.e("Unity", "check permission by sdk shell");

            // Defaults to "true", so the prompt always appears on the first launch;
            // onRequestPermissionsResult sets it to "false", and after that the prompt appears
            // only if PermissionUtils says the permission can still be requested.
            String showTipFlag = DataCenter.GetStringFromSp("showTipFlag", "true");

            if("true".equals(showTipFlag) || PermissionUtils.CanRequestStoragePermission(this))
            {
                isRequestPermission = true;
                Log.e("Unity", "obb read error");

                AlertDialog.Builder builder = new AlertDialog.Builder(GlobalHelper.getmCurrentActivity());
                builder.setTitle("Request Permission");
                builder.setMessage("The game needs to save your progress into the device. To do this we need permission to assess storage on your device.");

                builder.setPositiveButton("ok", new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        PermissionUtils.requestExternalPermissions(GlobalHelper.getmCurrentActivity(), new PermissionUtils.PermissionGrant() {
                            @Override
                            public void onPermissionGranted(int requestCode) 
                            {
                                Log.i("Unity", "onPermissionGranted: " + requestCode);
                                isRequestPermission = false;

                                mHandler.sendEmptyMessage(MSG_ENTER_GAME);
                            }
                        });
                    }
                });

                AlertDialog dialog = builder.create();
                // The dialog can't be cancelled, so the user must press ok to continue the
                // permission step.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
            else
            {
                Log.i("Unity", "on no permission check");
                mHandler.sendEmptyMessage(MSG_ENTER_GAME);
            }
        }
        else
        {
            Log.e("Unity", "check permission by unity");
            mHandler.sendEmptyMessage(MSG_ENTER_GAME);
        }

        try {
            // Facebook setup errors are ignored so they cannot stop the launch.
            if (!FacebookSdk.isInitialized()) {
                FacebookSdk.sdkInitialize(this, 1,
                        new FacebookSdk.InitializeCallback() {
                            @Override
                            public void onInitialized() {
                                Log.e("Unity", "facebook onInitialized");
                            }
                        });
            }
        } catch (Exception e) {

        }

        DisplayMetrics dm = getResources().getDisplayMetrics();
        GPSDK.staIshorizontal = dm.widthPixels > dm.heightPixels;

		// requestWindowFeature must run before any content view is set, and the shell view is set
		// later in this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Logger.initLog(this);
        Logger.i("onCreate");

        // Set here, before any handler message can be processed, because queued messages run only
        // after onCreate returns.
        instance = this;

        DataCenter.InitSp(this);
        Logger.initLog(this);
        getAdvertisingId();

        //判断是否展示loading过场页面
		int isAllowShowShell = DataCenter.GetIntFromSp("isShow", 1);
        int alreadyShowTimes = DataCenter.GetIntFromSp("already_show_times_shell", 0);
        int maxShowTimes = DataCenter.GetIntFromSp("show_times", 999);
        // Shell-view limits: isShow defaults to 1 (allowed) and show_times to 999; e.g. with
        // show_times 3 and already_show_times_shell 3, the shell is skipped and one MSG_ENTER_GAME
        // is sent.
        if(alreadyShowTimes >= maxShowTimes)
        {
            Log.i("Unity", "alreadyShowTimes > maxShowTimes");
            mHandler.sendEmptyMessage(MSG_ENTER_GAME);
            return;
        }
        
		boolean hasData = ShellManager.checkShellData(this);

		Logger.i("isAllowShowShell:" + isAllowShowShell + ", " + hasData);
		if(isAllowShowShell == 1 && hasData)
		{
			Logger.i("begin shell");
            // The counter is raised before the view is shown, so each display counts against
            // show_times.
            DataCenter.SetIntToSp("already_show_times_shell", alreadyShowTimes + 1);

			adapter = new ShellAdapter();
	        View v = adapter.initView(this);
	        setContentView(v);
		}
		else
		{
            Log.i("Unity", "直接进入游戏");
			mHandler.sendEmptyMessage(MSG_ENTER_GAME);
		}
	}

    /**
     * Runs after the system permission dialog; it either offers to ask again or sends one
     * MSG_ENTER_GAME.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("Unity", "onRequestPermissionsResult...");
        Log.i("Unity", "permissions:" + permissions.length + ",grantResults:" + grantResults.length);
        boolean needAskAgain = false;
        // needAskAgain becomes true only for a denied permission whose rationale may still be
        // shown; a denial that is not to be asked again goes straight to entry.
        for(int i = 0; i < grantResults.length; ++i)
        {
            int ret = grantResults[i];
            if(ret != PackageManager.PERMISSION_GRANTED)
            {
                if(ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]))
                {
                    //再次提示
                    needAskAgain = true;
                }
            }
        }

        // Written before branching, so later launches show the first prompt only if
        // PermissionUtils still allows the request.
        DataCenter.SetStringToSp("showTipFlag", "false");
        if(needAskAgain)
        {
            Log.i("Unity", "有权限被拒绝");
            AlertDialog.Builder builder = new AlertDialog.Builder(GlobalHelper.getmCurrentActivity());
            builder.setTitle("Permission Denied");
            builder.setMessage("Since you denied to give us permission for storage access. Ask for permission again?");
            // Enter Game goes on without the permission; Ask Again repeats the request and waits
            // for the grant callback.
            builder.setPositiveButton("Enter Game", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    isRequestPermission = false;
                    mHandler.sendEmptyMessage(MSG_ENTER_GAME);
                }
            });

            builder.setNegativeButton("Ask Again", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    PermissionUtils.requestExternalPermissions(GlobalHelper.getmCurrentActivity(), new PermissionUtils.PermissionGrant() {
                        @Override
                        public void onPermissionGranted(int requestCode) {
                            Log.i("Unity", "onPermissionGranted: " + requestCode);
                            isRequestPermission = false;
                            mHandler.sendEmptyMessage(MSG_ENTER_GAME);
                        }
                    });
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
        else
        {
            isRequestPermission = false;
            mHandler.sendEmptyMessage(MSG_ENTER_GAME);
        }
    }

    /**
     * 获取GoogleAdvertisingId
     */
    private void getAdvertisingId() {
        // Runs on its own thread because the Play services lookup blocks and must not run on the
        // main thread; the id is saved under __AdvertisingId__, which BasicParams sends as ifa.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                    String id = info.getId();
                    DataCenter.SetStringToSp("__AdvertisingId__", id);
                    Logger.d("AAID:"+ id);

                } catch (IOException e) {
                    // Unrecoverable error connecting to Google Play services (e.g.,
                    // the old version of the service doesn't support getting AdvertisingId).
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    // Google Play services is not available entirely.
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    // Encountered a recoverable error connecting to Google Play services.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }
	
	@Override 
    protected void onDestroy() 
	{ 
		Logger.i("onDestroy");
        // isDestroy stops the released wait from entering the game; the handler logs it too.
        this.isDestroy = true;
        if(instance == this)
            instance = null;
        mLatch.countDown();
        mLatch.countDown();
        super.onDestroy(); 
    } 

/**
     * 启动游戏
     * @param activity 当前activity
     */
    public void realEnterGame(final Activity activity)
    {
        // The blocking waits happen on a new thread; the final step is posted back to the UI
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                //等待host获取完成之后再继续
                if(mHostGetLatch.getCount() > 0)
                {
                    // Waits until checkHost's callback counts down mHostGetLatch; on a retry the
                    // count is already zero and the wait is skipped.
                    try {
                        mHostGetLatch.await();
                    } catch (Throwable e) {

                    }
                }

                Action<Boolean> action = new Action<Boolean>() {
                    @Override
                    public void onResult(Boolean value) {
                        if(value){
                            GlobalHelper.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    _realEnterGame(activity);
                                }
                            });
                        }else{
                            GlobalHelper.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(instance == null)
                                        return;
                                    // Retry restarts realEnterGame from the current activity,
                                    // which repeats the host wait and the parameter check.
                                    TipsDialog.show(GlobalHelper.getmCurrentActivity(), "Network abnormality", "Retry", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            realEnterGame(GlobalHelper.getmCurrentActivity());
                                        }
                                    });
                                }
                            });

                        }
                    }
                };

                getParam(action);
            }
        }).start();


    }

    /**
     * Reports true at once, on the calling thread, when the user object does not force a parameter
     * config; otherwise it fetches the config on the thread pool and reports false for an empty or
     * null value, which makes realEnterGame show the retry dialog.
     */
    private void getParam(final Action<Boolean> callback) {

        final boolean isForceParam = GlobalHelper.getUserImpl().forceParamConfig();
        if (!isForceParam) {
            callback.onResult(true);
            return;
        }

        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String value = GlobalHelper.getUserImpl().getParamConfig();
                if (isForceParam) {
                    if (TextUtils.isEmpty(value)){
                        callback.onResult(false);
                    }else{
                        callback.onResult(true);
                    }
                }
            }

        });
    }

/**
     * 启动游戏界面并关闭当前页面
     * @param activity 当前activity
     */
    public void _realEnterGame(Activity activity)
    {
        // Used only for the toast shown when the test package is installed.
        final String host = HostUtils.getHistoryActive();
        if (Utils.isInstall(GlobalHelper.getmCurrentActivity(), "com.joym.log.test")){
            Toast.makeText(GlobalHelper.getmCurrentActivity(), "当前host为：" + host, Toast.LENGTH_SHORT).show();
        }

        Log.i("Unity", "enter : " + instance);
        if(instance == null)
            return;

        try{
            JSONObject j = new JSONObject();
            j.put("id", -40);
            AppLog.reportSDKEvents("guide", j.toString());
        }catch(Exception e){

        }

        // Starts the game activity by its action name, limited to this app's package and in a new
        // task; exit() then finishes this activity and clears instance.
        Intent intent =new Intent();
        intent.setAction("com.games.gp.gameAct");
        intent.setPackage(activity.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        ShellMainActivity.exit();

    }


    /**
     * Has a count of one, released by the checkHost callback; realEnterGame blocks on it. It is
     * set up with the other fields during construction, so it exists before onCreate calls
     * checkHost.
     */
    private CountDownLatch mHostGetLatch = new CountDownLatch(1);


    private void checkHost() {

        // The callback runs whatever the Boolean result is, so a failed host switch still starts
        // logging and lets entry continue.
        HostUtils.switchHost(new Action<Boolean>() {
            @Override
            public void onResult(Boolean value) {

                AppLog.initLog(ShellMainActivity.this);
                AppLog.reportSDKEvents("_startup", "");
                ShellMainActivity.this.mHostGetLatch.countDown();
            }
        });
    }

	protected void onPause() 
	{  
        super.onPause();

        Log.i("Unity", "onPause...");

        if(isRequestPermission)
        {
            return;
        }

        // Drops pending MSG_ENTER_GAME messages, including the delayed one from onResume, so the
        // timer cannot enter the game while the activity is in the background; onResume schedules
        // a new one.
        mHandler.removeMessages(MSG_ENTER_GAME);
    }

    protected void onResume()
    {
        super.onResume();
        // autoCloseTime is in seconds; the default 99999 becomes 99,999,000 ms, about 27.8 hours,
        // and the multiplication is done as an int before widening to long.
        long timeToAutoFinish = DataCenter.GetIntFromSp("autoCloseTime", 99999) * 1000;
        Log.i("Unity", "onResume...:" + timeToAutoFinish);

        // Each resume schedules one more countdown, so when the shell view is shown this timer can
        // supply mLatch's second count.
        mHandler.sendEmptyMessageDelayed(MSG_ENTER_GAME, timeToAutoFinish);
    }

    public static void exit()
    {
        // Removes a queued MSG_ENTER_GAME_REAL so ShellManager.entryGame does not run after this
        // activity finishes; instance is cleared even when it was already null.
        if(ShellMainActivity.instance != null)
        {
            ShellMainActivity.instance.mHandler.removeMessages(MSG_ENTER_GAME_REAL);
            ShellMainActivity.instance.finish();
        }

        ShellMainActivity.instance = null;
    }

    /**
     * Passes every key event unchanged to the Activity default.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return super.onKeyDown(keyCode, event);
    }
}
