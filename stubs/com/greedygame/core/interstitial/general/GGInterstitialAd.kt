// Stand-in for the GreedyGame ad SDK's public interstitial (an ad service that cannot be had here):
// only the members the app calls. It hands them on to the unit's InterstitialAdImpl (the Kotlin
// ad files): d(listener) loads, b() is isReady, g() shows, a() destroys.
package com.greedygame.core.interstitial.general

import android.content.Context
import com.greedygame.core.adview.modals.AdRequestError
import interstitial.InterstitialRegistry

class GGInterstitialAd(context: Context, unitId: String) {
    private val impl = InterstitialRegistry.getOrCreate(unitId)

    fun d(listener: a) = impl.loadAd(object : InterstitialEventsListener {
        override fun onAdLoaded() = listener.k()
        override fun onAdLoadFailed(error: AdRequestError) = listener.a(
            if (error == AdRequestError.NO_INTERNET) com.greedygame.core.adview.modals.a.NETWORK_ERROR
            else com.greedygame.core.adview.modals.a.NO_FILL
        )
        override fun onAdOpened() = listener.p()
        override fun onAdClosed() = listener.o()
        override fun onAdClicked() {}
    })

    fun b() = impl.isReady()

    fun g() = impl.show()

    fun a() = impl.onDestroy()
}
