/*
 * Builds a new JSON object of locale, app, device and user fields on every call to getBasicParams,
 * drawing on GlobalHelper's current activity and user object, DataCenter's stored values and
 * system settings. Each field is written inside its own try block, so a failing lookup only leaves
 * that key out and logs the error while the rest are still filled. The channel id is looked up
 * once and kept in a static field for later calls.
 */
package com.games.gp.sdks.account;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.games.gp.sdks.DataCenter;
import com.games.gp.sdks.GlobalHelper;
import com.games.gp.sdks.Logger;
import com.games.gp.sdks.Sysgetter;
import com.games.gp.sdks.Utils;

import java.util.Locale;

import org.json.JSONObject;

public class BasicParams
{
    /**
     * Cached channel id; it stays empty until a lookup returns a non-empty value, so an empty
     * result is retried on the next call.
     */
    private static String cid = "";
    public static JSONObject getBasicParams()
    {
        // Current activity, used as the Context for the channel, app id, version code and Android
        // ID lookups; if it is null, the Android ID step throws and that key is left out.
        final Context mContext = GlobalHelper.getmCurrentActivity();
        JSONObject param = new JSONObject();

        if(cid == null || "".equals(cid))
        {
            cid = Utils.getChannelId(mContext);
        }

        try
        {
            param.put("language", Locale.getDefault().getLanguage());
        }
        catch(Exception e)
        {
            Logger.printStackTrace(e);
        }

        try
        {
            param.put("country", Locale.getDefault().getCountry());
        }
        catch(Exception e)
        {
            Logger.printStackTrace(e);
        }

        try
        {
            param.put("sdkVer", "1");
        }
        catch(Exception e)
        {
            Logger.printStackTrace(e);
        }

        try
        {
            // Appending an empty string turns the registration time into text, e.g. 12345 becomes
            // "12345"; a missing user object throws here and drops only this key.
            param.put("regTime", GlobalHelper.getUserImpl().getRegTime() + "");
        }
        catch(Exception e)
        {
            Logger.printStackTrace(e);
        }

        try
        {
            param.put("net_type", String.valueOf(Sysgetter.getNetType()));
        }
        catch(Exception e)
        {
            Logger.printStackTrace(e);
        }

        try
        {
            param.put("app_id", Utils.getAppId(mContext));
        }
        catch(Exception e)
        {
            Logger.printStackTrace(e);
        }

        try
        {
            param.put("mobile", android.os.Build.MODEL);
        }
        catch(Exception e)
        {
            Logger.printStackTrace(e);
        }

        try
        {
            param.put("versionCode", String.valueOf(Utils.getVersionCode(mContext)));
        }
        catch(Exception e)
        {
            Logger.printStackTrace(e);
        }

        try
        {
            param.put("guid", GlobalHelper.getUserImpl().getUserId());
        }
        catch (Exception e)
        {
            Logger.printStackTrace(e);
        }


        try {
            String androidId = Settings.Secure.getString(mContext.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            param.put("androidid", androidId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Android系统版本
            param.put("AndroidSystem", android.os.Build.VERSION.RELEASE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try
        {
            param.put("uuid", GlobalHelper.getUserImpl().getUUID());
        }
        catch (Exception e)
        {
            Logger.printStackTrace(e);
        }

        try
        {
            param.put("channel_id", cid);
        }
        catch(Exception e)
        {
            Logger.printStackTrace(e);
        }

        try
        {
            // ShellMainActivity.getAdvertisingId writes this key from a background thread, so
            // early calls may not have it yet; ifa is then left out rather than sent empty.
            String id = DataCenter.GetStringFromSp("__AdvertisingId__", "");
            if(!TextUtils.isEmpty(id))
            {
                param.put("ifa", id);
            }
        }
        catch(Exception e)
        {
            Logger.printStackTrace(e);
        }
        return param;
    }

}
