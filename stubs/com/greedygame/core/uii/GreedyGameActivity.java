// Stand-in for the GreedyGame ad SDK's UII screen (an ad service that cannot be had here): it is
// started with the "unit_confid" bundle and, when it closes, sends the "uii-close" broadcast.
package com.greedygame.core.uii;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class GreedyGameActivity extends Activity {
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("uii-close"));
        }
    }
}
