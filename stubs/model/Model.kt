// Stand-in for the GreedyGame ad SDK (an ad service that cannot be had here): a unit's ad and its states and events, only the members the Kotlin ad files call.
package model

import com.greedygame.core.adview.modals.RefreshPolicy
import com.greedygame.core.network.model.responses.Ad
import listener.MediatedAdListener
import java.util.concurrent.atomic.AtomicBoolean

class AdContainer(val ad: Ad) {
    var listener: MediatedAdListener? = null
    var isPartnerImpressionFired = false
    var isGgImpressionFired = false
    var isReady = true
    var isActive = true
    var isClickable = true
    val isDestroyed = AtomicBoolean(false)
    var loadTime: Long = System.currentTimeMillis()
    /** How long (ms) the ad may wait in a queue. */
    var ttl: Long = 30 * 60 * 1000L
    var refreshPolicy = RefreshPolicy.AUTO
    var refreshInterval: Long? = null
}

enum class EngagementState { OPENED, CLOSED }

enum class UnitEvent { CLICKED, IMPRESSION, OPENED, CLOSED, LEFT_APPLICATION }

enum class UnitType { INTERSTITIAL }

class RefreshEvent(val isRefreshNeeded: Boolean)
