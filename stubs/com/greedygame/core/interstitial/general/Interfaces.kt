// Stand-in for the GreedyGame ad SDK (an ad service that cannot be had here): the interstitial
// interface and its events listener, members the Kotlin ad files call only.
package com.greedygame.core.interstitial.general

import listeners.LoadListener

interface InterstitialAdInterface {
    fun setUnitId(value: String)
    fun getUnitConfig(): com.greedygame.core.adview.modals.UnitConfig
    fun isReady(): Boolean
    fun loadAd(listener: InterstitialEventsListener)
    fun show()
    fun onDestroy()
}

interface InterstitialEventsListener : LoadListener {
    fun onAdOpened()
    fun onAdClosed()
    fun onAdClicked()
}
