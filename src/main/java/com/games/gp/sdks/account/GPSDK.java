/*
 * SDK-wide account state and the remote params of the stored param config.
 */
package com.games.gp.sdks.account;

import com.games.gp.sdks.DataCenter;

import org.json.JSONObject;

public class GPSDK
{
    public static boolean staIshorizontal = false;

    public static String getRemoteStringParam(String name, String defaultValue)
    {
        try
        {
            return new JSONObject(DataCenter.GetStringFromSp(UserImpl.KEY_PARAM_CONFIG, "{}")).optString(name, defaultValue);
        }
        catch(Exception e)
        {
            return defaultValue;
        }
    }
}
