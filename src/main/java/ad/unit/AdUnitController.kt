/*
 * Drives one ad unit through loading, display, impressions, clicks, full-screen engagement and
 * refresh, and serves as its listener for mediation, signals, unit events, loads and SDK destroy.
 * loadAd either reuses a still-valid container or takes the next unexpired ad from the registry's
 * queue for this unit, and otherwise starts a new mediation request; the result comes back through
 * onAdLoaded or onAdLoadError. Outcomes are published through ObservableValue fields, each updated
 * by set followed by notifyObservers. recordImpression starts the refresh timer after the first
 * impression, and refreshAd either reloads (AUTO) or notifies observers of a manual refresh
 * (MANUAL). isLoading blocks overlapping loads and is cleared by notifyAdLoaded or
 * notifyLoadFailed.
 */
package ad.unit

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.greedygame.core.GreedyGameAds
import com.greedygame.core.adview.modals.AdRequestError
import com.greedygame.core.adview.modals.RefreshPolicy
import com.greedygame.core.adview.modals.UnitConfig
import com.greedygame.core.mediation.FillType
import com.greedygame.core.signals.AdInvalidSignal
import com.greedygame.core.signals.ImpressionSignal
import com.greedygame.core.signals.UiiClickSignal
import com.greedygame.core.uii.GreedyGameActivity
import engagement.EngagementType
import events.EventDestination
import events.EventSource
import lifecycle.DestroyListener
import listener.MediatedAdListener
import listener.UnitEventListener
import load.AdLoadListener
import logging.Logger
import mediation.MediationRegistry
import model.AdContainer
import model.EngagementState
import model.RefreshEvent
import model.UnitEvent
import observable.ObservableValue
import partners.PartnerType
import signal.SignalListener
import tasks.AdInvalidTask
import tasks.ImpressionTask
import tasks.UiiCloseTask
import tasks.UiiOpenTask
import timer.PausableTimer
import tracking.TrackingUrlTask
import web.UrlLauncher
import java.lang.ref.WeakReference
import java.util.ArrayDeque
import java.util.LinkedHashMap

/**
 * Registers itself as an SDK destroy listener and in the mediation registry as soon as it is
 * built, so each instance is tied to one unitId for its whole life.
 */
internal class AdUnitController(val unitConfig: UnitConfig) : MediatedAdListener, SignalListener, UnitEventListener,
    AdLoadListener, DestroyListener {

    /**
     * Set from MediationRegistry.instance in registerMediation and cleared in onDestroy; loadAd
     * registers again when it finds this null.
     */
    var mediationRegistry: MediationRegistry? = null
    /**
     * Created only once, in recordImpression, and only when the timer is null; onAdUnlocked
     * refreshes directly only while no timer exists.
     */
    var refreshTimer: PausableTimer? = null
    /**
     * True from the start of loadAd until notifyAdLoaded or notifyLoadFailed runs; while true,
     * loadAd and loadCurrentAd return at once.
     */
    var isLoading: Boolean = false
    var isAdLoaded: Boolean = false
    var isUiiOpen: Boolean = false
    /**
     * Set on every partner impression to the inverse of isUiiOpen, so it is true when the
     * impression arrives while the full-screen UII is closed.
     */
    var isImpressionPending: Boolean = false
    /**
     * AUTO makes refreshAd and onUiiDismissed reload on their own, while MANUAL only reports a
     * refresh event and also limits how long isAdValid accepts a loaded ad.
     */
    var refreshPolicy: RefreshPolicy = RefreshPolicy.AUTO

    val adContainerData = ObservableValue<AdContainer>()
    val errorData = ObservableValue<AdRequestError>()
    val destroyData = ObservableValue<Boolean>()
    val refreshData = ObservableValue<RefreshEvent>()
    val engagementData = ObservableValue<EngagementState>()
    val eventData = ObservableValue<UnitEvent>()
    val loadStartData = ObservableValue<Any>()

    /**
     * Stays -1 until loadAd stamps it just before it requests an ad; onAdLoaded subtracts it to
     * get the load time.
     */
    var requestStartTime: Long = -1

    init {
        GreedyGameAds.addDestroyListener(this)
        registerMediation()
    }

    /**
     * When a timer exists, the refresh is left to the timer; otherwise the unlock triggers
     * refreshAd at once.
     */
    override fun onAdUnlocked() {
        Logger.debug(LOG_TAG, "Ad UnLocked " + currentAdContainer()?.ad?.requestId)
        if (refreshTimer == null) {
            refreshAd()
        }
    }

    /**
     * Marks the UII as open before any later partner impression reads isUiiOpen, and sends a
     * uii_open signal; a missing ad id or session id is sent as the text "null".
     */
    override fun onAdOpened() {
        engagementData.set(EngagementState.OPENED)
        engagementData.notifyObservers()
        isUiiOpen = true
        val requestId = adContainerData.get()?.ad?.requestId ?: "null"
        val sessionId = adContainerData.get()?.ad?.sessionId ?: "null"
        val uiiOpenSignal = ImpressionSignal(
            adId = requestId,
            messageId = "uii_open",
            sessionId = sessionId
        )
        UiiOpenTask(uiiOpenSignal, null).execute()
    }

    override fun onAdLocked() {
        Logger.debug(LOG_TAG, "Ad Locked " + currentAdContainer()?.ad?.requestId)
    }

    override fun onAdLoadError(adRequestError: AdRequestError) {
        notifyLoadFailed(adRequestError)
    }

    /**
     * Because && binds tighter than ||, clickable is true for an AdMob interstitial, or for AdMob
     * and AdMob banner ads only after their partner impression has fired; all other partners get
     * false.
     */
    override fun onAdClicked() {
        eventData.set(UnitEvent.CLICKED)
        eventData.notifyObservers()
        val clickable = currentAdContainer()?.ad?.partner?.name == PartnerType.ADMOB_INTERSTITIAL.value
                || (currentAdContainer()?.ad?.partner?.name == PartnerType.ADMOB.value
                || currentAdContainer()?.ad?.partner?.name == PartnerType.ADMOB_BANNER.value ) && currentAdContainer()?.isPartnerImpressionFired == true
        handleClick(clickable)
    }

    /**
     * Mirrors onAdOpened by clearing isUiiOpen and sending a uii_close signal with the same "null"
     * fallbacks.
     */
    override fun onAdClosed() {
        engagementData.set(EngagementState.CLOSED)
        engagementData.notifyObservers()
        isUiiOpen = false
        val requestId = adContainerData.get()?.ad?.requestId ?: "null"
        val sessionId = adContainerData.get()?.ad?.sessionId ?: "null"

        val uiiCloseSignal = UiiClickSignal(
            adId = requestId,
            messageId = "uii_close",
            sessionId = sessionId
        )
        UiiCloseTask(uiiCloseSignal, null).execute()
    }

    /**
     * Points the container's callbacks back here before publishing it. Example: requestStartTime
     * 10_000 and now 10_450 give a load time of 450 ms; only positive differences are stored.
     */
    override fun onAdLoaded(adContainer: AdContainer) {
        adContainer.listener = this
        adContainerData.set(adContainer)
        val requestTime = System.currentTimeMillis() - requestStartTime
        if (requestTime > 0) {
            unitConfig.measurements.loadTime = requestTime
        }
        notifyAdLoaded()
    }

    /**
     * The partner_imp signal is sent only the first time for each container, guarded by
     * isPartnerImpressionFired. The IMPRESSION event is published on every call.
     */
    override fun onPartnerImpression() {

        Logger.debug(LOG_TAG, "Partner Impression Fired for ${currentAdContainer()?.ad?.requestId} for ${unitConfig.unitId}")
        isImpressionPending = !isUiiOpen
        if (currentAdContainer()?.isPartnerImpressionFired == false) {
            currentAdContainer()?.isPartnerImpressionFired = true

            if (currentAdContainer() == null) {
                Logger.debug(
                    LOG_TAG,
                    "Session Id is null. Not sending signal. Signal to be sent from mediation base"
                )
            } else {

                val requestId = adContainerData.get()?.ad?.requestId ?: "null"
                val sessionId = adContainerData.get()?.ad?.sessionId ?: "null"
                val impressionSignal = ImpressionSignal(
                        adId = requestId,
                        messageId = "partner_imp",
                        sessionId = sessionId,
                        partner = adContainerData.get()?.ad?.partner?.name
                )
                ImpressionTask(impressionSignal, null).execute()

            }
        }
        eventData.set(UnitEvent.IMPRESSION)
        eventData.notifyObservers()
    }

    /**
     * Tells the ad to fire its click with or without UI, then sends the click signal, in that
     * order; with no current ad, nothing happens.
     */
    fun handleClick(withUi: Boolean) {
        Logger.debug(LOG_TAG, "Click Fired for ${currentAdContainer()?.ad?.requestId}")
        currentAdContainer()?.ad?.fireClick(withUi)
        currentAdContainer()?.ad?.sendClickSignal()
    }

    /**
     * Clears both loading flags so that a later loadAd is not rejected, then publishes the error.
     */
    fun notifyLoadFailed(adRequestError: AdRequestError) {
        Logger.debug(LOG_TAG, "Ad Loading failed " + unitConfig.unitId)
        isLoading = false
        isAdLoaded = false
        errorData.set(adRequestError)
        errorData.notifyObservers()
    }

    /**
     * Method to record Greedygame impression in the [AdContainer] class. After recording the impression flag will be set to true
     *
     * @param startRefreshTimer[Boolean] The boolean specifying whether the refresh timer should start
     */
    fun recordImpression(startRefreshTimer: Boolean) {

        if (currentAdContainer()?.isGgImpressionFired == false) {
            Logger.debug(LOG_TAG, "GG Impression Fired for ${currentAdContainer()?.ad?.requestId} for ${unitConfig.unitId}")
            val requestId = adContainerData.get()?.ad?.requestId ?: "null"
            val sessionId = adContainerData.get()?.ad?.sessionId ?: "null"
            val measurements = unitConfig.measurements
                val impressionTask = ImpressionTask(
                        ImpressionSignal(
                                adId = requestId,
                                sessionId = sessionId,
                                measurements = measurements
                        ),
                        null
                )

                impressionTask.execute()
                currentAdContainer()?.ad?.impressionTrackers?.forEach {
                    TrackingUrlTask(it, LinkedHashMap()).execute()
                }
            // The flag is set after the signal and trackers are dispatched, so a repeated call for
            // the same container falls to the else branch.
            currentAdContainer()?.isGgImpressionFired = true
            if (startRefreshTimer && refreshTimer == null) {
                Logger.debug(
                        LOG_TAG,
                        "Starting timer for ${currentAdContainer()?.ad?.requestId} "
                )
                // The ad's refreshTime is used with a floor of 30 s and defaults to 60 s when
                // missing. Example: 10 000 becomes 30 000, while 45 000 stays 45 000.
                val refreshDelay = currentAdContainer()?.ad?.refreshTime ?: 60000L
                refreshTimer = RefreshTimer(
                        this, maxOf(30000L, refreshDelay), 1000
                )
                refreshTimer?.start()
            }
        } else {
            Logger.debug(
                LOG_TAG,
                "GG Impression already recorded for ${currentAdContainer()?.ad?.requestId} for ${unitConfig.unitId}"
            )
            // The timer is resumed only when one already exists, because of the safe call; this
            // branch never creates one.
            if (startRefreshTimer && isAdLoaded) {
                refreshTimer?.resume()
            }
        }
    }

    /**
     * Opens the engagement for the current ad. It does nothing without a current container or a
     * UII manager, and every early return leaves showUii entirely.
     */
    fun showUii(forceWebView: Boolean) {
        currentAdContainer()?.apply container@{
            GreedyGameAds.INSTANCE?.appConfig?.uiiManager?.apply {
                Logger.debug(LOG_TAG_UII, "ShowUII Called for ${unitConfig.unitId}")
                // JELLY_BEAN_MR1 is API 17; on older devices nothing is shown and no receiver is
                // registered.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    Logger.error(
                        LOG_TAG_UII,
                        "FloatUnitLayout cannot be initialized in an unsupported SDK version"
                    )
                    return
                }
                if (!isClickable) {
                    Logger.debug(LOG_TAG_UII, "Ad not a clickable unit")
                    return
                }
                // The close receiver is registered on the local broadcast manager for the
                // "uii-close" action before any activity is launched, so a close sent by the UII
                // screen can reach this controller.
                closeReceiver = UiiCloseReceiver(this@AdUnitController)
                LocalBroadcastManager.getInstance(context).registerReceiver(closeReceiver!!, IntentFilter("uii-close"))
                // A forced web view always opens the activity in interstitial mode, whatever the
                // partner, and sends no engagement event.
                if(forceWebView){
                    val newIntent = Intent(context, GreedyGameActivity::class.java)
                    val bundle = Bundle()
                    bundle.putParcelable("unit_confid", unitConfig)
                    bundle.putBoolean("mode_interstitial", true)
                    newIntent.putExtra("bundle", bundle)
                    // NEW_TASK is needed because context is not assumed to be an Activity.
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(newIntent)
                    onAdOpened()
                    return
                }

                val partnerType = ad.partner?.fillType
                val partnerName= ad.partner?.name

                // Maps the partner's fill type and name to an engagement type
                val engagementType = if(partnerType != null && partnerName != null) {
                    when (partnerType) {
                        FillType.S2S -> if (partnerName == PartnerType.S2S_INTERSTITIAL.value) EngagementType.S2S_INTERSTITIAL else EngagementType.S2S
                        FillType.SDK -> when (partnerName) {
                            "admob" -> EngagementType.ADMOB
                            "fan" -> EngagementType.FACEBOOK
                            "mopub" -> EngagementType.MOPUB
                            "admob_banner" -> EngagementType.ADMOB_BANNER
                            PartnerType.ADMOB_INTERSTITIAL.value -> EngagementType.ADMOB_INTERSTITIAL
                            else -> EngagementType.ERROR
                        }
                        FillType.BRAND -> EngagementType.BRAND
                        else -> EngagementType.ERROR
                    }
                } else EngagementType.ERROR

                // Only the four SDK types and plain S2S are acted on; S2S_INTERSTITIAL,
                // ADMOB_INTERSTITIAL, BRAND and ERROR reach the logging branch.
                when (engagementType) {
                    EngagementType.ADMOB, EngagementType.FACEBOOK, EngagementType.MOPUB, EngagementType.ADMOB_BANNER -> {
                        val newIntent = Intent(context, GreedyGameActivity::class.java)
                        val bundle = Bundle()
                        bundle.putParcelable("unit_confid", unitConfig)
                        newIntent.putExtra("bundle", bundle)
                        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(newIntent)
                        onAdOpened()
                        sendEngagement(this@container, unitConfig, EventSource.UNIT, EventDestination.UII)
                    }
                    EngagementType.S2S -> {
                        // An S2S ad opens externally when the ad asks for it or when its asset for
                        // this unit does; in that case it sends an EXTERNAL engagement and never
                        // calls onAdOpened. Otherwise it opens in-app like the SDK partners.
                        val url = ad.engagementUrl
                        if (url != null && url.isNotEmpty()) {
                            if(ad.openExternally){
                                sendEngagement(
                                        this@container,
                                        unitConfig,
                                        EventSource.UNIT,
                                        EventDestination.EXTERNAL
                                )
                                UrlLauncher.launch(context, url)
                                return
                            }

                            if(ad.findAsset(unitConfig.unitId)?.openExternally == true){
                                sendEngagement(
                                        this@container,
                                        unitConfig,
                                        EventSource.UNIT,
                                        EventDestination.EXTERNAL
                                )
                                UrlLauncher.launch(context, url)

                                return
                            }

                            val newIntent = Intent(context, GreedyGameActivity::class.java)
                            val bundle = Bundle()
                            bundle.putParcelable("unit_confid", unitConfig)
                            newIntent.putExtra("bundle", bundle)
                            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(newIntent)
                            onAdOpened()
                            sendEngagement(this@container, unitConfig, EventSource.UNIT, EventDestination.UII)

                        } else {
                            Logger.debug(LOG_TAG_UII, "[ERROR] Engagement url not available")
                        }

                    }
                    else -> Logger.debug(
                        LOG_TAG_UII,
                        "No matched engagement for the Campaign"
                    )
                }
            }
        }
    }

    /**
     * putIfAbsent keeps any queue or listener already stored for this unitId, so registering again
     * never drops queued ads. The listener is held weakly, so the registry does not keep this
     * controller alive.
     */
    fun registerMediation() {

        mediationRegistry = MediationRegistry.instance
        mediationRegistry?.apply {
            adQueues.putIfAbsent(unitConfig.unitId, ArrayDeque())
            unitListeners.putIfAbsent(unitConfig.unitId, WeakReference(this@AdUnitController))
        }
    }

    fun currentAdContainer(): AdContainer? {
        return adContainerData.get()
    }

    /**
     * Requires a ready container. Example: under MANUAL, an ad loaded 45 s ago is valid and one
     * loaded 90 s ago is not; under AUTO, any ready ad is valid whatever its age.
     */
    fun isAdValid(): Boolean {
        val adContainer = currentAdContainer() ?: return false
        if (!adContainer.isReady) return false
        val currentTime = System.currentTimeMillis()
        return currentTime - adContainer.loadTime <= 60 * 1000L || refreshPolicy != RefreshPolicy.MANUAL
    }

    /**
     * Closes the engagement, publishes CLOSED and, under AUTO only, loads the next ad.
     */
    override fun onUiiDismissed() {
        onAdClosed()
        eventData.set(UnitEvent.CLOSED)
        eventData.notifyObservers()
        if (refreshPolicy == RefreshPolicy.AUTO) {
            refreshAd()
        }
    }

    /**
     * destroyData is set to true, observers are notified, then it is reset to false, so only
     * observers that run during the notification see true.
     */
    override fun onDestroy() {
        refreshTimer?.cancel()
        refreshTimer = null
        adContainerData.set(null)
        mediationRegistry = null
        destroyData.set(true)
        destroyData.notifyObservers()
        destroyData.set(false)
    }

    /**
     * Reuses onAdOpened so that the engagement state, the UII flag and the uii_open signal are
     * handled as they are for the in-app UII.
     */
    override fun onAppOpened() {
        onAdOpened()
        eventData.set(UnitEvent.OPENED)
        eventData.notifyObservers()
    }

    override fun onLeftApplication() {
        eventData.set(UnitEvent.LEFT_APPLICATION)
        eventData.notifyObservers()
    }

    /**
     * Also used by loadAd when the current ad is still valid, so observers get the same container
     * again without a new request.
     */
    internal fun notifyAdLoaded() {
        Logger.debug(LOG_TAG, "Ad Loaded Succesfully " + unitConfig.unitId)
        isLoading = false
        isAdLoaded = true
        adContainerData.notifyObservers()
    }

    /**
     * Sequence: reject if a load is running, notify load start, reuse a valid ad, check
     * connectivity, then, under the registry lock, destroy the unit's current mediation base and
     * serve from the queue or start a new request.
     */
    fun loadAd() {
        if (isLoading) {
            Logger.debug(LOG_TAG, "Already loading ad. Rejecting Request " + unitConfig.unitId)
            return
        }
        isLoading = true
        loadStartData.notifyObservers()

        if (mediationRegistry == null) {
            registerMediation()
        }

        if (isAdValid()) {
            Logger.debug(LOG_TAG, "Current ad is valid for " + unitConfig.unitId)
            notifyAdLoaded()
            return
        }
        isAdLoaded = false

        // Without an app config or context, the load is dropped and isLoading is cleared so that a
        // later call can try again.
        val config = GreedyGameAds.INSTANCE?.appConfig ?: run { isLoading = false; return }
        val context = config.context ?: run { isLoading = false; return }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo

        // NO_INTERNET is reported only when no network is connected and the unit has no queued
        // ads; while offline, queued ads are still served.
        if (activeNetwork?.isConnected != true && mediationRegistry != null && mediationRegistry?.adQueues?.get(unitConfig.unitId)
                .isNullOrEmpty()
        ) {
            notifyLoadFailed(AdRequestError.NO_INTERNET)
            return
        }
        requestStartTime = System.currentTimeMillis()
        isLoading = true

        mediationRegistry?.let { registry ->
            val appConfig = GreedyGameAds.INSTANCE?.appConfig!!
            val policy = refreshPolicy
            // All reads and writes of the registry's maps and queue happen while holding the
            // registry's lock.
            synchronized(registry) {
                // Destroy the mediation base of the ad currently shown for this unit
                registry.currentAds[unitConfig.unitId]?.ad?.requestId?.let { currentAdId ->
                    val mediationBase = registry.mediationBases[currentAdId]
                    val message = if (mediationBase != null) {
                        mediationBase.destroy()
                        try {
                            registry.mediationBases.remove(currentAdId)
                        } catch (e: NullPointerException) {
                            Logger.debug(LOG_TAG_PROVIDER, "NPE while removing mediation base from registry")
                        }
                        "Current Ad for ${unitConfig.unitId} is now destroyed"
                    } else {
                        "Current Ad for ${unitConfig.unitId} is null"
                    }
                    Logger.debug(LOG_TAG_PROVIDER, message)
                }
                // The removed current ad is passed as previousAd to initAdRequest, and a failed
                // removal passes null instead.
                val previousAd = try {
                    registry.currentAds.remove(unitConfig.unitId)
                } catch (e: NullPointerException) {
                    Logger.debug(
                        LOG_TAG_PROVIDER,
                        "Could not remove current ad for ${unitConfig.unitId} while destroying current ad"
                    )
                    null
                }
                if (registry.adQueues.containsKey(unitConfig.unitId) && registry.adQueues[unitConfig.unitId]?.peek() != null) {
                    // Skip expired ads until a valid one is found or the queue runs empty
                    var isExpired = true
                    // Example: queue [A expired, B fresh]. A is polled, sent as invalid and
                    // skipped, then B is polled and reported through notifyAdFound. If every ad is
                    // expired, the queue empties and a new request is started.
                    while (isExpired) {
                        val nextAd = registry.adQueues[unitConfig.unitId]?.poll()
                        if (nextAd == null) {
                            Logger.debug(LOG_TAG_PROVIDER, "Empty Ad Queue for unit ${unitConfig.unitId}. Doing Init")
                            registry.initAdRequest(
                                previousAd,
                                appConfig,
                                unitConfig,
                                this@AdUnitController,
                                policy == RefreshPolicy.MANUAL
                            )
                            break
                        }
                        // Expired means now is past loadTime plus ttl. Example: loadTime 1000 and
                        // ttl 500 are expired at time 1600 and valid at time 1400.
                        isExpired = System.currentTimeMillis() > nextAd.loadTime + nextAd.ttl
                        if (isExpired) {
                            Logger.debug(
                                LOG_TAG_PROVIDER,
                                "AdExpired ${nextAd.ad.requestId} for Unit ${unitConfig.unitId}. Moving to next Ad"
                            )
                            val adInvalidSignal = AdInvalidSignal(
                                adId = nextAd.ad.requestId ?: "",
                                sessionId = nextAd.ad.sessionId ?: "",
                                reason = "Ad Expired"
                            )
                            AdInvalidTask(adInvalidSignal, null).execute()
                        } else {
                            Logger.debug(LOG_TAG_PROVIDER, "Ad Found  ${nextAd.ad.requestId}. Issuing success callback")
                            registry.notifyAdFound(nextAd, unitConfig.unitId)
                        }
                    }
                } else {
                    Logger.debug(LOG_TAG_PROVIDER, "First Init Request ${unitConfig.unitId}. Doing Init")
                    // No ad is queued for this unit, so a mediation request is started, marked
                    // manual when the policy is MANUAL.
                    registry.initAdRequest(
                        previousAd,
                        appConfig,
                        unitConfig,
                        this@AdUnitController,
                        policy == RefreshPolicy.MANUAL
                    )
                }
            }
        }
    }

    /**
     * Publishes the ad already held again without loading; if no load is running, isLoading is
     * already false.
     */
    fun loadCurrentAd() {
        if (isLoading) {
            Logger.debug(LOG_TAG, "Already Loading Ad. Rejecting loading current Ad " + unitConfig.unitId)
            return
        }
        adContainerData.notifyObservers()
        isLoading = false
    }

    /**
     * Does nothing without a container, or when its isDestroyed flag is true or missing. It
     * detaches the old container's listener and marks it not ready, so isAdValid fails and the
     * next loadAd fetches a new ad.
     */
    fun refreshAd() {
        currentAdContainer() ?: return
        if (currentAdContainer()?.isDestroyed?.get() != false) return
        currentAdContainer()?.listener = null
        when (refreshPolicy) {
            RefreshPolicy.AUTO -> {
                currentAdContainer()?.isReady = false
                Logger.debug(LOG_TAG, "Loading ad on Refresh")
                loadAd()
            }
            // Manual mode only tells observers that a refresh is due; loading waits for an
            // explicit loadAd.
            RefreshPolicy.MANUAL -> {
                currentAdContainer()?.isReady = false
                refreshData.set(RefreshEvent(true))
                refreshData.notifyObservers()
                Logger.debug(LOG_TAG, "Ready for Manual Refresh. Notifying Observers")
            }
        }
    }

    companion object {
        private const val LOG_TAG = "AdUnitController"
        private const val LOG_TAG_UII = "UiiMngr"
        private const val LOG_TAG_PROVIDER = "AdProvider"
    }
}
