// Stand-in for the GreedyGame ad SDK's signals (an ad service that cannot be had here): what the
// Kotlin ad files send to the SDK's server, only the fields they set.
package com.greedygame.core.signals

import com.greedygame.core.adview.modals.Measurements

data class ImpressionSignal(
    val adId: String,
    val messageId: String = "impression",
    val sessionId: String,
    val partner: String? = null,
    val measurements: Measurements? = null
)

data class UiiClickSignal(val adId: String, val messageId: String, val sessionId: String)

data class AdInvalidSignal(val adId: String, val sessionId: String, val reason: String)

data class EngagementSignal(val adId: String, val sessionId: String, val unitId: String, val source: String, val destination: String)
