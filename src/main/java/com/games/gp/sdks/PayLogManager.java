/*
 * Pay-log state: the time the game was started, set by ShellMainActivity.
 */
package com.games.gp.sdks;

public class PayLogManager
{
    public static long gameStartTime = 0;
}
