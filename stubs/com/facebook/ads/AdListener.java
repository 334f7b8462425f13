// Stand-in for the Facebook Audience Network SDK (an ad service that cannot be had here):
// only the members the app calls. Every request is filled with one plain ad, no network.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
