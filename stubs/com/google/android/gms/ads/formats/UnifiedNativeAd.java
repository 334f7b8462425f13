// Stand-in for the Google Mobile Ads SDK (an ad service that cannot be had here): only the members
// the ad SDK code calls. A native ad.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
}
