// Stand-in for the GreedyGame ad SDK's server responses (an ad service that cannot be had here):
// only the members the Kotlin ad files call.
package com.greedygame.core.network.model.responses

import com.greedygame.core.mediation.FillType
import com.greedygame.core.models.NativeMediatedAsset

class ApiResponse<T>(val statusCode: Int, val body: T?)

class BidResponse(val ads: List<Ad>?, val isManualRefresh: Boolean? = null)

class Partner(
    var name: String? = null,
    var fillType: FillType? = null,
    var adUnitId: String? = null,
    var partnerId: String? = null,
    var appId: String? = null
)

class UiiConfiguration(val type: Type?) {
    enum class Type { DEFAULT, FULL_SCREEN, MEDIA_TYPE }
}

class Ad(
    var requestId: String? = null,
    var sessionId: String? = null,
    var campaignId: String? = null,
    var partner: Partner? = null,
    var nativeMediatedAsset: NativeMediatedAsset = NativeMediatedAsset(),
    var clickUrl: String? = null,
    var refreshTime: Long? = null,
    var impressionTrackers: List<String>? = null,
    var engagementUrl: String? = null,
    var openExternally: Boolean = false,
    var configuration: UiiConfiguration? = null,
    /** The asset per unit id. */
    var unitAssets: Map<String, NativeMediatedAsset> = emptyMap()
) {
    /** An ad of the response is usable when it names its request, campaign and partner. */
    val isValid: Boolean get() = !requestId.isNullOrEmpty() && campaignId != null && partner != null

    fun findAsset(unitId: String) = unitAssets[unitId]

    /** Click trackers: none are served here. */
    fun fireClick(withUi: Boolean) {}

    fun sendClickSignal() {}
}
