/*
 * Callback that hands on one result, e.g. whether host selection or the param config succeeded.
 */
package com.games.gp.sdks;

public interface Action<T>
{
    void onResult(T value);
}
