/*
 * Turns a unit's bid response into loaded ads. onSuccess checks the response, queues its ads and
 * starts prepareNextAd. prepareNextAd takes the next valid ad, points one lazily built AdProcessor
 * at it and chooses a preparation path from the partner's fill type and name. The processor
 * callbacks, set anew for each ad, call prepareNextAd again, so ads are prepared one at a time
 * until the queue runs dry and onLoadCompleted is reported. Failed or empty responses go through
 * onInitFailed instead, and an SDK destroy event empties the queue and drops the stored response.
 */
package ad.unit

import android.text.TextUtils
import com.greedygame.core.AppConfig
import com.greedygame.core.GreedyGameAds
import com.greedygame.core.adview.modals.RefreshPolicy
import com.greedygame.core.adview.modals.UnitConfig
import com.greedygame.core.mediation.FillType
import com.greedygame.core.models.BidModel
import com.greedygame.core.models.NativeMediatedAsset
import com.greedygame.core.network.model.responses.Ad
import com.greedygame.core.network.model.responses.ApiResponse
import com.greedygame.core.network.model.responses.BidResponse
import model.AdContainer
import engagement.EngagementType
import signal.SignalListener
import exceptions.InvalidBuilderException
import lifecycle.DestroyListener
import logging.Logger
import network.RequestCallback
import partners.PartnerType
import play.PlayServicesInfo
import processing.AdProcessor
import provider.ProviderCallback
import requests.Request
import requests.RequestTask
import sdk.helper.SDKHelper
import java.io.File
import java.util.ArrayDeque

/**
 * Handles the init response of a unit: queues the returned ads, prepares them one by one
 * and reports the results to the provider callback.
 */
internal class AdInitHandler(
        private val appConfig: AppConfig,
        private val unitConfig: UnitConfig,
        private val providerCallback: ProviderCallback,
        private val mediatedAdsEventListener: SignalListener
) : RequestCallback<BidModel, BidResponse>,
        DestroyListener
{
    // Runs at construction, so onDestroy can clear this handler's state even before any response
    // arrives.
    init {

        /* Register for SDK destroy events */
        GreedyGameAds.addDestroyListener(this)
    }

    private val logTag = "InitHandler ${unitConfig.unitId}"
    // Ads waiting to be prepared, in response order. onSuccess fills it, and prepareNextAd drains
    // it one poll at a time.
    private val adQueue:ArrayDeque<Ad> = ArrayDeque()
    // Built on first use in prepareNextAd and reused for every ad of this unit; its per-ad fields
    // (callbacks, ad, campaignBasePath) are overwritten each time. If any required dependency is
    // null, it throws InvalidBuilderException, which surfaces from that first access.
    private val processor by lazy {
        val builder = AdProcessor.Builder(appConfig.appContext)
        builder.appConfig = appConfig
        builder.assetManager = appConfig.assetManager
        builder.templatesManager = appConfig.templatesManager
        builder.unitConfig = unitConfig
        builder.mediatedAdsEventListener = mediatedAdsEventListener
        if (builder.unitConfig == null || builder.appConfig == null || builder.assetManager == null
                || builder.templatesManager == null || builder.mediatedAdsEventListener == null) {
            Logger.log("AdProcessor", "[ERROR] Need all the objects to construct")
            throw InvalidBuilderException()
        }
        Logger.log("AdProcessor", "Created for unit Id ${builder.unitConfig?.unitId}")
        AdProcessor(builder)
    }

    // Cleared on both success and failure of the init request.
    private var pendingRequest: RequestTask? = null
    // Kept so that each prepared ad can read isManualRefresh. It is null before a response and
    // after onDestroy, which makes the refresh policy AUTO.
    private var bidResponse: BidResponse? = null

    // Starts preparing at most one ad per call and then returns; the chain continues through the
    // processor callbacks. When the queue is empty or holds only invalid ads, it reports
    // onLoadCompleted instead.
    fun prepareNextAd() {

        // prepare next ad
        if (adQueue.isNotEmpty()) {

            // Polls until it finds a valid ad or reaches the end of the queue, dropping invalid
            // ads on the way; for example, a queue of [invalid, valid] is polled twice and the
            // valid ad is used.
            var ad:Ad?
            do{
                ad = adQueue.poll()
            }while(ad != null && !ad.isValid)

            if(ad != null) {
                Logger.log(logTag, "Preparing ad ${ad.sessionId}")

                // Campaign files live under the SDK storage base path, in a folder named after the
                // campaign id.
                val campaignBasePath = File(SDKHelper.INSTANCE.config.storageBasePath, ad.campaignId!!).absolutePath

                // Only ads whose partner carries a fill type are delivered. Either way the next ad
                // is started afterwards, so one bad ad does not stall the queue.
                processor.successCallback = { preparedAd ->

                    val fillType = preparedAd.partner?.fillType
                    if (fillType != null) {

                        val adContainer = AdContainer(preparedAd)

                        // Manual refresh applies only when the response explicitly says so; a
                        // missing flag or a missing response means AUTO.
                        adContainer.refreshPolicy = if (bidResponse?.isManualRefresh == true) {
                            RefreshPolicy.MANUAL
                        } else RefreshPolicy.AUTO

                        adContainer.refreshInterval = preparedAd.refreshTime
                        providerCallback.onAdLoaded(unitConfig, adContainer)
                    } else {
                        Logger.log(logTag, "Fill type Invalid after ad prepared. ")
                    }
                    prepareNextAd()
                }
                // A failed ad does not end the load; the queue simply moves on to the next ad.
                processor.failureCallback = { reason ->
                    prepareNextAd()
                    Logger.log(logTag, "Ad Prep Failed $reason")
                }
                // Set before the branch below, because the branches read processor.ad rather than
                // the local ad.
                processor.ad = ad
                processor.campaignBasePath = campaignBasePath

                // Ends up holding a reason only on paths that cannot start preparation. Every path
                // that does start it returns early, so reaching notifyFailure means this ad was
                // rejected.
                val failureReason: String = when {
                    TextUtils.isEmpty(ad.campaignId) -> "Campaign Id is not valid"
                    ad.sessionId.isNullOrEmpty() -> "Session Id Not Available"
                    else -> {
                        Logger.log("AdProcessor", "Preparing ad ${ad.sessionId}")
                        val fillType = ad.partner?.fillType
                        val partnerName = ad.partner?.name

                        // Map the partner's fill type and name to the way the ad gets prepared
                        val engagementType = if (fillType != null && partnerName != null) {
                            // For example, fill type SDK with partner name "fan" gives FACEBOOK.
                            // An SDK partner name outside this list, or a missing fill type or
                            // name, gives ERROR and so the reason "Invalid Response".
                            when (fillType) {
                                FillType.S2S -> if (partnerName == PartnerType.S2S_INTERSTITIAL.value) {
                                    EngagementType.S2S_INTERSTITIAL
                                } else EngagementType.S2S
                                FillType.SDK -> when (partnerName) {
                                    "admob" -> EngagementType.ADMOB
                                    "fan" -> EngagementType.FACEBOOK
                                    "mopub" -> EngagementType.MOPUB
                                    "admob_banner" -> EngagementType.ADMOB_BANNER
                                    PartnerType.ADMOB_INTERSTITIAL.value -> EngagementType.ADMOB_INTERSTITIAL
                                    else -> EngagementType.ERROR
                                }
                                FillType.BRAND -> EngagementType.BRAND
                                FillType.ERROR -> EngagementType.ERROR
                            }
                        } else EngagementType.ERROR

                        // Each mediated partner branch needs two things: the partner enabled in
                        // partnerConfig and its SDK class loadable at runtime. If either is
                        // missing, the branch yields a failure reason instead of loading.
                        when (engagementType) {
                            EngagementType.S2S -> {
                                Logger.log("AdProcessor", "Configuring S2S Campaign")
                                // Copies the ad's click URL onto its native asset before the asset
                                // is checked and prepared.
                                val asset: NativeMediatedAsset = processor.ad.nativeMediatedAsset
                                asset.clickUrl = processor.ad.clickUrl
                                if (!processor.ad.nativeMediatedAsset.isValid) {
                                    "Native Mediated Asset is null"
                                } else {
                                    processor.prepareAsset(processor.ad.nativeMediatedAsset)
                                    return
                                }
                            }
                            EngagementType.ADMOB, EngagementType.ADMOB_BANNER, EngagementType.ADMOB_INTERSTITIAL -> {
                                if (processor.partnerConfig.isAdmobEnabled) {
                                    var sdkFound = true
                                    // Admob is only usable with a recent enough Google Play services version
                                    if (PlayServicesInfo.versionCode >= 12451000) {
                                        try {
                                            // Class.forName checks whether the class is present in
                                            // the app; a ClassNotFoundException marks the SDK as
                                            // missing instead of crashing.
                                            Class.forName("com.google.android.gms.ads.o")
                                        } catch (e: ClassNotFoundException) {
                                            Logger.log("PlyHlpr",
                                                    "[ERROR] ClassNotFoundException com.google.android.gms.ads.MobileAds")
                                            sdkFound = false
                                        }
                                    } else {
                                        sdkFound = false
                                    }
                                    if (!sdkFound) {
                                        "Admob sdk not found"
                                    } else {
                                        processor.loadMediatedAd()
                                        return
                                    }
                                } else "Partner not enabled for monetization"
                            }
                            EngagementType.MOPUB -> {
                                if (processor.partnerConfig.isMopubEnabled) {
                                    var sdkFound = true
                                    try {
                                        // Same presence check as in the Admob branch, applied to
                                        // the Mopub native class.
                                        Class.forName("com.mopub.nativeads.MoPubNative")
                                    } catch (e: ClassNotFoundException) {
                                        Logger.log("PlyHlpr",
                                                "[ERROR] ClassNotFoundException com.mopub.nativeads.MoPubNative")
                                        sdkFound = false
                                    }
                                    if (!sdkFound) {
                                        "Mopub sdk not found"
                                    } else {
                                        processor.loadMediatedAd()
                                        return
                                    }
                                } else "Partner not enabled for monetization"
                            }
                            EngagementType.FACEBOOK -> {
                                if (processor.partnerConfig.isFacebookEnabled) {
                                    var sdkFound = true
                                    try {
                                        // Same presence check, applied to the Facebook native ad
                                        // class.
                                        Class.forName("com.facebook.ads.NativeAd")
                                    } catch (e: ClassNotFoundException) {
                                        Logger.log("PlyHlpr", "[ERROR] ClassNotFoundException com.facebook.ads.NativeAd")
                                        sdkFound = false
                                    }
                                    if (!sdkFound) {
                                        "Facebook sdk not found"
                                    } else {
                                        processor.loadMediatedAd()
                                        return
                                    }
                                } else "Partner not enabled for monetization"
                            }
                            // Unlike the S2S branch, this one does not copy the click URL onto the
                            // asset; it only checks the asset's validity.
                            EngagementType.S2S_INTERSTITIAL -> {
                                Logger.log("AdProcessor", "Configuring S2S Interstitial Campaign")
                                if (!processor.ad.nativeMediatedAsset.isValid) {
                                    "Native Interstitial Asset is not valid"
                                } else {
                                    processor.prepareAsset(processor.ad.nativeMediatedAsset)
                                    return
                                }
                            }
                            EngagementType.ERROR -> "Invalid Response"
                            else -> "No preparation for $engagementType campaigns"
                        }
                    }
                }
                // Reached only for rejected ads. The return skips onLoadCompleted, since the queue
                // may still hold ads.
                processor.notifyFailure(failureReason)
                return
            }
        }

        // Completion is reported only once no valid ad remains in the queue.
        providerCallback.onLoadCompleted(unitConfig)

       }

    // A 204 status or a missing body counts as failure. A null ads list goes straight to
    // prepareNextAd, which reports completion without a failure if the queue is empty, whereas an
    // empty list reports a failure.
    override fun onSuccess(request: Request<BidModel, BidResponse>, response: ApiResponse<BidResponse>) {
        pendingRequest = null

        when {
            response.statusCode == 204 || response.body == null -> {
                onInitFailed("Init Failed due to invalid response or no content")
            }
            else -> {

                Logger.log(logTag, "init Success")

                bidResponse = response.body
                val adsList = bidResponse?.ads

                when {
                    adsList == null -> prepareNextAd()
                    adsList.isEmpty() -> onInitFailed("No valid ads where available to serve")
                    else -> {
                        // Appends rather than replaces, so ads still queued from an earlier
                        // response stay ahead of these.
                        adQueue.addAll(adsList)
                        prepareNextAd()
                    }
                }
            }
        }
    }

    // Every request failure is reported with the same reason as an empty response; the error
    // itself only goes to the log.
    override fun onFailure(request: Request<BidModel, BidResponse>, response: ApiResponse<String>, error: Throwable) {
        Logger.logException(logTag, "init Failed ", error)
        pendingRequest = null
        onInitFailed("Init Failed due to invalid response or no content")
    }

    // Reports the failure and then completion, so the provider always receives onLoadCompleted
    // after onAdLoadFailed.
    fun onInitFailed(reason: String) {
        Logger.log(logTag, "init Failed $reason")
        providerCallback.onAdLoadFailed(unitConfig, reason)
        providerCallback.onLoadCompleted(unitConfig)
    }


    // Clears the queued ads and the stored response but leaves the processor's current ad alone.
    // When that ad's callback next calls prepareNextAd, it finds the queue empty and reports
    // completion.
    override fun onDestroy() {
        adQueue.clear()
        bidResponse = null
    }
}
