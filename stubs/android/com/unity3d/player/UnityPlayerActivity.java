/*
 * Stand-in for the Unity game activity (the engine can't be had): a plain full-screen view. It
 * registers with AdSDKApi as the game does for its ads.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.games.gp.sdks.ad.AdSDKApi;
import com.valvimex.idlegames.R;

public class UnityPlayerActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        View view = new View(this);
        view.setContentDescription(getString(R.string.game_view_content_description));
        setContentView(view);
        AdSDKApi.SetContext(this);
    }
}
