// Stand-in for the GreedyGame ad SDK's models (an ad service that cannot be had here): only the
// members the Kotlin ad files call.
package com.greedygame.core.models

/** Body of an init (bid) request. */
class BidModel(val unitId: String, val previousAdId: String?, val isManualRefresh: Boolean)

/** The creative of an S2S ad. */
class NativeMediatedAsset(var image: String? = null, var clickUrl: String? = null, var openExternally: Boolean = false) {
    val isValid: Boolean get() = !image.isNullOrEmpty()
}
