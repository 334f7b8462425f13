// Stand-in for the Google Mobile Ads SDK (an ad service that cannot be had here): only the members
// the ad SDK code calls. Obfuscated names kept: N() loaded, X() opened, w() closed,
// J() left application, s() dismissed.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void N() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void X() {
    }

    public void w() {
    }

    public void J() {
    }

    public void s() {
    }
}
