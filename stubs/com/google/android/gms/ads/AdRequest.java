// Stand-in for the Google Mobile Ads SDK (an ad service that cannot be had here): only the members
// the ad SDK code calls.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        /**
         * Unlike Google's SDK, the extras bundle is ignored here.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle bundle) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
