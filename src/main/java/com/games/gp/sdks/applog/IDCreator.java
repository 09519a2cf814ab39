/*
 * Creates once per install the random uuid sent with the logs.
 */
package com.games.gp.sdks.applog;

import android.text.TextUtils;

import com.games.gp.sdks.DataCenter;

import java.util.UUID;

public class IDCreator
{
    public static final String KEY_UUID = "__uuid__";

    public static void initCreator()
    {
        if(TextUtils.isEmpty(DataCenter.GetStringFromSp(KEY_UUID, "")))
            DataCenter.SetStringToSp(KEY_UUID, UUID.randomUUID().toString());
    }
}
