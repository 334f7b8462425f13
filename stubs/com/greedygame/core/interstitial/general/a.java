// Stand-in for the GreedyGame ad SDK (an ad service that cannot be had here), obfuscated name kept:
// the listener of a GGInterstitialAd: a(error) load failed, k() loaded, o() closed, p() opened,
// q() left application.
package com.greedygame.core.interstitial.general;

public interface a {
    void a(com.greedygame.core.adview.modals.a error);

    void k();

    void o();

    void p();

    void q();
}
