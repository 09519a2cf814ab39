/*
 * Callbacks of the SDK's connection: remote params, login, registration and the packs list.
 */
package com.games.gp.sdks;

public interface IConnect
{
    String getRemoteStringParam(String name, String defaultValue);

    void onLoginResult(boolean ret);

    void onRegResult(boolean ret);

    void onGotPacksList(String extra);
}
