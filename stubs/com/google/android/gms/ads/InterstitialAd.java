// Stand-in for the Google Mobile Ads SDK (an ad service that cannot be had here): only the members
// the ad SDK code calls. An interstitial: loadAd fills it with a plain ad on the main looper (adListener.N()
// is "loaded"); show() opens it (adListener.X() is "opened").
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Always reports a load with no fetch, ignoring the request and the ad unit id, unlike
     * Google's SDK.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> adListener.N());
    }

    public void show() {
        adListener.X();
    }
}
