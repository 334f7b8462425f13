/*
 * A lazily created singleton that links ad requests to the controllers waiting for them.
 * initAdRequest records the controller and starts a RequestTask, whose AdInitHandler reports back
 * through the ProviderCallback methods. Each prepared ad is queued per unit and handed out at once
 * only while that unit's controller is loading. notifyAdFound records the ad as the current one
 * before telling the controller.
 */
package mediation

import ad.unit.AdInitHandler
import ad.unit.AdUnitController
import base.MediationBase
import com.greedygame.core.AppConfig
import com.greedygame.core.adview.modals.AdRequestError
import com.greedygame.core.adview.modals.UnitConfig
import com.greedygame.core.models.BidModel
import com.greedygame.core.network.model.responses.Ad
import model.AdContainer
import provider.ProviderCallback
import requests.Request
import requests.RequestTask
import java.lang.ref.WeakReference
import java.util.ArrayDeque

/**
 * Per unit id: the queue of prepared ads, the listening controller and the ad currently shown; per
 * ad request id: the mediation base of a partner's ad. It takes the prepared ads of init requests.
 */
internal class MediationRegistry private constructor() : ProviderCallback {
    val adQueues = HashMap<String, ArrayDeque<AdContainer>>()
    /**
     * Weak references let a destroyed controller be collected. get() then returns null, and the
     * callbacks below skip it.
     */
    val unitListeners = HashMap<String, WeakReference<AdUnitController>>()
    val currentAds = HashMap<String, AdContainer>()
    val mediationBases = HashMap<String, MediationBase>()

    /** Asks the ad server for the unit's ads; an AdInitHandler prepares its answer. */
    fun initAdRequest(
        previousAd: AdContainer?,
        appConfig: AppConfig,
        unitConfig: UnitConfig,
        controller: AdUnitController,
        isManualRefresh: Boolean
    ) {
        // The controller asking is the one that gets the answer.
        unitListeners[unitConfig.unitId] = WeakReference(controller)
        val handler = AdInitHandler(appConfig, unitConfig, this, controller)
        // The bid carries the previous ad's request id, or null when there was no previous ad or
        // it had no id.
        val bid = BidModel(unitConfig.unitId, previousAd?.ad?.requestId, isManualRefresh)
        RequestTask(Request(bid), handler).execute()
    }

    /** Makes the ad the unit's current one and hands it to the unit's listener. */
    fun notifyAdFound(adContainer: AdContainer, unitId: String) {
        currentAds[unitId] = adContainer
        unitListeners[unitId]?.get()?.onAdLoaded(adContainer)
    }

    /**
     * Returns null when the ad has no request id or no base is registered under it.
     */
    fun getMediatedAd(ad: Ad): MediationBase? = ad.requestId?.let { mediationBases[it] }

    /**
     * Returns null when there is no listener, when it has been collected, or when it is not
     * loading. This way a controller that already has an ad is not given another.
     */
    private fun waitingController(unitId: String) = unitListeners[unitId]?.get()?.takeIf { it.isLoading }

    /** A prepared ad goes to the queue; a controller still waiting gets the head of the queue. */
    override fun onAdLoaded(unitConfig: UnitConfig, adContainer: AdContainer) {
        val queue = adQueues.getOrPut(unitConfig.unitId) { ArrayDeque() }
        queue.add(adContainer)
        // While no controller is waiting, ads stay in the queue.
        if (waitingController(unitConfig.unitId) != null) {
            // poll takes the oldest queued ad, which may come from an earlier answer rather than
            // the one just added. The queue was just added to, so the !! holds.
            notifyAdFound(queue.poll()!!, unitConfig.unitId)
        }
    }

    override fun onAdLoadFailed(unitConfig: UnitConfig, reason: String) {
        // Any single failure reaches the controller as NO_FILL, and reason is not passed on.
        waitingController(unitConfig.unitId)?.onAdLoadError(AdRequestError.NO_FILL)
    }

    /** A controller still waiting once all ads are prepared gets no fill. */
    override fun onLoadCompleted(unitConfig: UnitConfig) {
        waitingController(unitConfig.unitId)?.onAdLoadError(AdRequestError.NO_FILL)
    }

    companion object {
        val instance: MediationRegistry by lazy { MediationRegistry() }
    }
}
