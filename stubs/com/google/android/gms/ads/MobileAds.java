// Stand-in for the Google Mobile Ads SDK (an ad service that cannot be had here): only the members
// the ad SDK code calls. Initializing does nothing here.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /**
     * Unlike Google's SDK, neither initializer does anything and the listener is never called.
     */
    public static void initialize(Context context, String appId) {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}
