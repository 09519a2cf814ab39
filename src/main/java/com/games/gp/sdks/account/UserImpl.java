/*
 * The user object: the account's stored guid and registration time (written by the SDK's account
 * login; empty and 0 before it), the install's uuid and the param config.
 */
package com.games.gp.sdks.account;

import android.text.TextUtils;

import com.games.gp.sdks.DataCenter;
import com.games.gp.sdks.GlobalHelper;
import com.games.gp.sdks.Utils;
import com.games.gp.sdks.applog.IDCreator;
import com.games.gp.sdks.net.HostUtils;

public class UserImpl
{
    static final String KEY_PARAM_CONFIG = "param_config";

    public String getUserId()
    {
        return DataCenter.GetStringFromSp("guid", "");
    }

    public int getRegTime()
    {
        return DataCenter.GetIntFromSp("regTime", 0);
    }

    public String getUUID()
    {
        return DataCenter.GetStringFromSp(IDCreator.KEY_UUID, "");
    }

    public boolean forceParamConfig()
    {
        return Utils.getMetaDataBool(GlobalHelper.getmCurrentActivity(), "forceParamConfig", false);
    }

    /**
     * GETs the param config from the active host and stores it; "" when the request fails.
     */
    public String getParamConfig()
    {
        String value = HostUtils.request(HostUtils.getHistoryActive() + "/param", null);
        if(TextUtils.isEmpty(value))
            return "";

        DataCenter.SetStringToSp(KEY_PARAM_CONFIG, value);
        return value;
    }
}
