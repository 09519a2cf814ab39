/*
 * Login and registration results: a failure checks the network again, so later requests go to a
 * host that answers.
 */
package com.games.gp.sdks;

import com.games.gp.sdks.net.HostUtils;

public class NetChecker
{
    public static void SendLoginResult(boolean ret)
    {
        checkNet(ret);
    }

    public static void SendRegResult(boolean ret)
    {
        checkNet(ret);
    }

    private static void checkNet(boolean ret)
    {
        if(ret)
            return;

        HostUtils.switchHost(new Action<Boolean>() {
            @Override
            public void onResult(Boolean value) {
                Logger.i("switchHost: " + value);
            }
        });
    }
}
