// Stand-in for the GreedyGame ad SDK (an ad service that cannot be had here). TEMPORARY plain
// version for the splash screens' branch, replaced by the Kotlin ad-SDK issue's: only the members
// FirstSplashActivity calls. Setting the listener loads one plain ad, reported on the main looper.
package com.greedygame.core.interstitial.general;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class GGInterstitialAd {
    private final Activity activity;
    private final String unitId;
    private a listener;
    private boolean loaded;

    public GGInterstitialAd(Activity activity, String unitId) {
        this.activity = activity;
        this.unitId = unitId;
    }

    /** Sets the listener and loads an ad. */
    public void d(a listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            listener.k();
        });
    }

    /** Whether an ad is loaded. */
    public boolean b() {
        return loaded;
    }

    /** Shows the loaded ad: here it only reports it opened. */
    public void g() {
        if (loaded) {
            loaded = false;
            listener.p();
        }
    }

    /** Destroys the ad. */
    public void a() {
        loaded = false;
    }
}
