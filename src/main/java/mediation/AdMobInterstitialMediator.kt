/*
 * Loads a Google Mobile Ads interstitial for the current ad session and passes its lifecycle
 * callbacks on to the mediation base and its listeners. loadAd creates the interstitial from the
 * session partner's ad unit id and attaches a listener. It then builds a request with network
 * extras, initializes MobileAds and starts the load. buildAd wraps that same interstitial, so
 * loadAd must run first. Opening the ad notifies listeners and sends an impression signal, while
 * dismissal marks the session dismissed and resets it.
 */
package mediation

import base.MediatedAd
import base.MediationBase
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.greedygame.core.GreedyGameAds
import com.greedygame.core.models.NativeMediatedAsset
import com.greedygame.core.signals.ImpressionSignal
import sdk.SdkHelper
import tasks.ImpressionTask
import logging.Logger

class AdMobInterstitialMediator(builder: MediationBase.Builder, sdkHelper: SdkHelper) : AdMobMediationBase(builder, sdkHelper) {
    /**
     * Assigned only in loadAd, so calling buildAd before loadAd throws
     * UninitializedPropertyAccessException.
     */
    lateinit var interstitialAd: InterstitialAd

    override fun buildAd(): MediatedAd<*> {
        // The native asset is left empty because the interstitial object itself is handed over as
        // the ad.
        return MediatedAd(interstitialAd, NativeMediatedAsset(), MediatedAd.Type.ADMOB_INTERSTITIAL, partner)
    }


    override fun loadAd() {
        // Load the Admob Interstitial Ad
        val context = GreedyGameAds.INSTANCE?.appConfig?.context
        // Both the context and the ad unit id come through safe calls, so either may be null here.
        interstitialAd = InterstitialAd(context).apply {
            adUnitId = adSession.partner?.adUnitId
        }
        // The listener is set before loadAd is called, so load success and failure both reach it.
        interstitialAd.adListener = object : AdListener() {
            override fun N() {
                super.N()
                onAdLoaded(partner)
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                super.onAdFailedToLoad(errorCode)
                Logger.debug("AdMobInterstitialMediator", "Failed to load ${errorCode}")
                onAdFailed("Admob interstitial ad load failed reason- $errorCode")

            }

            // Each open both notifies listeners and sends an impression, so one open produces one
            // impression signal.
            override fun X() {
                super.X()
                Logger.debug("MedBase", "Ad Opened: $adUnitId")
                listeners.forEach { it.onAdOpened() }
                sendImpression()
            }

            // Unlike the other overrides here, this one does not call super.
            override fun w() {
                Logger.debug("MedBase", "Ad Closed: $adUnitId")
                listeners.forEach { it.onAdClosed() }
            }

            override fun J() {
                super.J()
                Logger.debug("MedBase", "Ad Left Application: $adUnitId")
                listeners.forEach { it.onAdLeftApplication() }
            }

            // Delegates to onAdDismissed, which flags the session as dismissed and then resets it.
            override fun s() {
                super.s()
                onAdDismissed()
            }

        }

        val request = AdRequest.Builder()
            .addNetworkExtrasBundle(AdMobAdapter::class.java, buildExtras())
            .build()

        val appId = partner.appId

        // With a partner app id, the id overload of initialize is used; without one,
        // initialization runs with the no-op listener.
        if(appId != null) MobileAds.initialize(appContext, appId) else
            MobileAds.initialize(appContext, NoOpListener)

        interstitialAd.loadAd(request)
    }



    override fun onAdDismissed() {
        adSession.setDismissed(true)
        adSession.reset()
    }

    override fun sendImpression() {
        Logger.debug("AdMobInterstitialMediator", "Impression for admob interstitial")
        // A missing ad id or request id is sent as the literal text "null" rather than left out.
        val signal = ImpressionSignal(
            adId = adSession.adId ?: "null",
            messageId = "partner_imp",
            sessionId = adSession.requestId ?: "null",
            partner = adSession.partner?.partnerId
        )
        ImpressionTask(signal, null).execute()
    }

    /**
     * Stateless singleton, so every load without an app id shares the same instance.
     */
    object NoOpListener: OnInitializationCompleteListener {
        override fun onInitializationComplete(status: InitializationStatus?) {
            // Nothing to do once initialization completes
        }
    }
}
