// Stand-in for the Google Mobile Ads SDK (an ad service that cannot be had here): only the members
// the ad SDK code calls. MobileAds under its obfuscated name, which the ad SDK code looks up
// to tell whether the SDK is present.
package com.google.android.gms.ads;

public class o {
}
