/*
 * System facts sent with the logs.
 */
package com.games.gp.sdks;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Sysgetter
{
    /**
     * The type number of the active network, -1 when there is none.
     */
    public static int getNetType()
    {
        ConnectivityManager manager = (ConnectivityManager) GlobalHelper.getmCurrentActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info == null ? -1 : info.getType();
    }
}
