// Stand-in for the GreedyGame ad SDK (an ad service that cannot be had here). TEMPORARY plain
// version for the splash screens' branch, replaced by the Kotlin ad-SDK issue's: only the members
// FirstSplashActivity calls. The SDK's settings: the context and the app id.
package com.greedygame.core;

import android.content.Context;

public class AppConfig {
    private final Context context;
    private final String appId;

    private AppConfig(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public static class Builder {
        private final Context context;
        private String appId;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder withAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public AppConfig build() {
            return new AppConfig(context, appId);
        }
    }
}
