// Stand-in for the GreedyGame ad SDK (an ad service that cannot be had here). TEMPORARY plain
// version for the splash screens' branch, replaced by the Kotlin ad-SDK issue's: only the members
// FirstSplashActivity calls. The interstitial's events listener.
package com.greedygame.core.interstitial.general;

public interface a {
    /** Load failed. */
    void a(com.greedygame.core.adview.modals.a error);

    /** Loaded. */
    void k();

    /** Closed. */
    void o();

    /** Opened. */
    void p();

    /** Left the application. */
    void q();
}
