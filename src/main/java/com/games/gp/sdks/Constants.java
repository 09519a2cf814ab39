/*
 * SDK-wide switches.
 */
package com.games.gp.sdks;

public class Constants
{
    /**
     * Whether ad logs are sent; the packs list turns it off with disableAdLog 1.
     */
    public static boolean isSendLog = true;
}
