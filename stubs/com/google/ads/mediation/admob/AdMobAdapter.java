// Stand-in for the Google Mobile Ads SDK (an ad service that cannot be had here): only the members
// the ad SDK code calls. The AdMob adapter whose extras a request carries.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
