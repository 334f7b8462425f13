// Stand-in for the GreedyGame ad SDK (an ad service that cannot be had here). TEMPORARY plain
// version for the splash screens' branch, replaced by the Kotlin ad-SDK issue's: only the members
// FirstSplashActivity calls. Initialises the SDK with a config.
package com.greedygame.core;

public class GreedyGameAds {
    private static AppConfig appConfig;

    /** Initialises the SDK; the second argument is an events listener (the app passes null). */
    public static void r(AppConfig config, Object listener) {
        appConfig = config;
    }
}
