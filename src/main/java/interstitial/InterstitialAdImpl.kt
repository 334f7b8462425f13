/*
 * Implements an interstitial ad unit that loads through an AdUnitController and reports to an
 * InterstitialEventsListener. setUnitId builds the unit config and creates the controller, then
 * subscribes this instance as an Observer to six of the controller's observables.
 * loadAdWithListener stores the listener, checks the unit id, SDK initialisation and any load
 * already in flight, and then asks the controller to load. Results return asynchronously through
 * update, which sets the loaded and loading flags and forwards events to the listener on the main
 * thread. show picks a display path from the current ad's partner fill type and name. onDestroy
 * detaches the listener, the registry entry and the observers.
 */
package interstitial

import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.InterstitialAd
import com.greedygame.core.GreedyGameAds
import com.greedygame.core.adview.modals.AdRequestError
import com.greedygame.core.adview.modals.UnitConfig
import com.greedygame.core.interstitial.general.InterstitialAdInterface
import com.greedygame.core.interstitial.general.InterstitialEventsListener
import com.greedygame.core.mediation.FillType

import adunit.AdUnitBase
import ad.unit.AdUnitController
import adunit.AdUnitFactory

import model.AdContainer
import model.EngagementState
import model.UnitEvent
import model.UnitType
import engagement.EngagementType
import partners.PartnerType
import observer.ObserverRegistry
import logging.Logger
import listeners.LoadListener

import java.util.Observable
import java.util.Observer

internal class InterstitialAdImpl : AdUnitBase(), InterstitialAdInterface, Observer {


    /**
     * Set true when update receives an AdContainer, and cleared on load failure or on CLOSED.
     */
    @JvmField
    var loaded = false
    /**
     * Blocks overlapping load requests. It is set before the controller is asked to load and
     * cleared when update gets either a container or an error.
     */
    @JvmField
    var loading = false
    /**
     * Created once by attachObservers. It stays null until setUnitId or the first load.
     */
    @JvmField
    var controller: AdUnitController? = null
    /**
     * Assigned on each load and cleared by onDestroy. isReady and every callback depend on it.
     */
    @JvmField
    var listener: InterstitialEventsListener? = null
    @JvmField
    var unitConfig = UnitConfig(unitType = UnitType.INTERSTITIAL)
    @JvmField
    var unitId = ""

    override fun setUnitId(value: String) {
        unitId = value
        // The config is rebuilt so the controller created next uses this id. Once a controller
        // exists, attachObservers returns early, so the existing controller is kept.
        unitConfig = UnitConfig(value, UnitType.INTERSTITIAL)
        attachObservers()
    }

    override fun getUnitConfig() = unitConfig


    override fun isReady(): Boolean {
        // Both conditions are needed, so after onDestroy this returns false even if an ad had
        // loaded.
        return loaded && listener != null
    }


    /**
     * Loads an ad for this unit and reports the result to the given listener.
     */
    override fun loadAdWithListener(loadListener: LoadListener?) {

        // Precondition: loadListener must be a non-null InterstitialEventsListener, otherwise this
        // cast throws.
        listener = loadListener as InterstitialEventsListener

        // An empty id is reported through the listener that was just stored, without touching the
        // controller.
        if (unitConfig.unitId.isEmpty()) {
            onLoadFailed(AdRequestError.EMPTY_UNIT_ID)
            return
        }

        // Before the SDK is initialised, the request is handed to the base class instead of being
        // loaded here.
        if (!GreedyGameAds.isSdkInitialized()) {
            super.loadAdAfterInit(loadListener)
            return
        }

        // A second request during a load is dropped, and no callback is made for it.
        if (loading) {
            Logger.debug(TAG, "Currently loading ad. Rejecting this request")
            return
        }

        // Covers a load that happens before setUnitId has created the controller.
        if (controller == null) {
            attachObservers()
        }

        // An existing active container is loaded again via loadCurrentAd. Execution then continues
        // to the loadAd call below.
        controller?.currentAdContainer()?.let {
            if (it.isActive) {

                loading = true

                controller?.loadCurrentAd()
            }
        }

        Logger.debug(TAG, "Loading ad on load ad request")
        // loading is set before the request, so re-entrant calls are rejected until update clears
        // it.
        loading = true
        controller?.loadAd()
    }

    override fun loadAd(listener: InterstitialEventsListener) {
        loadAdWithListener(listener)
    }

    /**
     * Reloads after reconnection only when a listener exists and the current container is
     * inactive, for example after a CLOSED event. If there is no current container, nothing is
     * loaded.
     */
    override fun onNetworkConnected() {
        val eventsListener = listener
        if (eventsListener != null) {
            controller?.currentAdContainer()?.takeIf { !it.isActive }?.let {
                Logger.debug(TAG, "Network Observer :Loading Ad after network connected.")
                loadAdWithListener(eventsListener)
            }
        } else {
            Logger.debug(TAG, "Network Observer : Not Loading Ad  AdLoadCallback is null")
        }
    }

    override fun onNetworkDisconnected() {
        Logger.debug(TAG, "Network Observer :Network disconnected. Will load ad after ")
    }

    /**
     * Resets both flags so a later load can start, then notifies the listener if one is still
     * attached.
     */
    private fun onLoadFailed(error: AdRequestError) {
        Logger.error(TAG, "Intersitial Ad Load failed $error")
        loading = false
        loaded = false

        val callback = listener
        if (callback == null) {
            Logger.error(TAG, "Listener is null")
        } else {

            callback.onAdLoadFailed(error)
        }
    }

    /**
     * Creates the [AdUnitController] once for this unit and registers this instance
     * as an observer of its data.
     */
    private fun attachObservers() {

        // Makes the method idempotent, so the controller and its subscriptions are created only
        // once.
        if (controller != null) return

        controller = AdUnitFactory.create(unitConfig)

        // Removes this instance from the new controller's observables before adding it, so the
        // registration starts empty.
        detachObservers()

        Logger.debug(TAG, "Adding Data Observer for ${unitConfig.unitId}")

        // All six observables deliver to update, which dispatches on the type of the argument.
        controller?.let {

            it.destroyData.addObserver(this)
            it.errorData.addObserver(this)
            it.adContainerData.addObserver(this)
            it.refreshData.addObserver(this)
            it.engagementData.addObserver(this)
            it.eventData.addObserver(this)
        } ?: run {
            Logger.debug("GGAdViewImpl", "Controller is null for ${unitConfig.unitId}")
        }
    }

    /**
     * Mirrors attachObservers for the same six observables. It does nothing if no controller
     * exists.
     */
    private fun detachObservers() {
        Logger.debug(TAG, "Removing Data Observer for ${unitConfig.unitId}")

        controller?.let {

            it.destroyData.deleteObserver(this)
            it.errorData.deleteObserver(this)
            it.adContainerData.deleteObserver(this)
            it.refreshData.deleteObserver(this)
            it.engagementData.deleteObserver(this)
            it.eventData.deleteObserver(this)
        } ?: run {
            Logger.debug("GGAdViewImpl", "Controller is null for ${unitConfig.unitId}")
        }
    }

    /**
     * Clearing the listener first means any later update produces no listener callbacks.
     */
    override fun onDestroy() {

        Logger.debug(TAG, "Received on destroy, removing observers and current ggImplementation")

        listener = null
        InterstitialRegistry.instances.remove(unitId)

        detachObservers()

        ObserverRegistry.getInstance()?.unregister(this)

    }

    /**
     * Shows the loaded interstitial ad.
     */
    override fun show() {

        // Only two outcomes reach the log. A null listener yields the "Call loadAd" message, and
        // an inactive container yields the "not valid" message. Every other path returns from show
        // without logging.
        val errorMessage: String =
                listener?.let {
                    val adContainer = controller?.currentAdContainer()
                    if (adContainer != null && !adContainer.isActive) {
                        "This ad is not valid. Cannot show ad"
                    } else {
                        controller?.let { controller ->

                            val partnerType = controller.currentAdContainer()?.ad?.partner?.fillType
                            val providerName: String? = controller.currentAdContainer()?.ad?.partner?.name

                            // Maps partner data to a display path. For example, S2S with the
                            // S2S_INTERSTITIAL name gives S2S_INTERSTITIAL, and any other S2S name
                            // gives S2S. SDK with "fan" gives FACEBOOK. A missing fill type or
                            // name gives ERROR.
                            val engagementType = when {
                                partnerType != null && providerName != null -> {
                                    when (partnerType) {
                                        FillType.S2S -> {
                                            when (providerName) {
                                                PartnerType.S2S_INTERSTITIAL.value -> { // it is s2s interstitial
                                                    EngagementType.S2S_INTERSTITIAL
                                                }
                                                else -> {
                                                    EngagementType.S2S
                                                }
                                            }
                                        }
                                        FillType.SDK -> {
                                            when (providerName) {
                                                "admob" -> EngagementType.ADMOB
                                                "fan" -> EngagementType.FACEBOOK
                                                "mopub" -> EngagementType.MOPUB
                                                "admob_banner" -> EngagementType.ADMOB_BANNER
                                                PartnerType.ADMOB_INTERSTITIAL.value -> EngagementType.ADMOB_INTERSTITIAL
                                                else -> EngagementType.ERROR
                                            }
                                        }
                                        FillType.BRAND -> EngagementType.BRAND
                                        FillType.ERROR -> EngagementType.ERROR
                                    }
                                }
                                else -> {
                                    EngagementType.ERROR
                                }
                            }
                            when (engagementType) {
                                // These four types record an impression and show the ad through
                                // the controller. S2S, MOPUB, ADMOB_BANNER and ERROR fall to the
                                // empty branch.
                                EngagementType.ADMOB, EngagementType.FACEBOOK, EngagementType.S2S_INTERSTITIAL, EngagementType.BRAND -> {
                                    controller.recordImpression(false)
                                    controller.showUii(true)
                                }

                                EngagementType.ADMOB_INTERSTITIAL -> {

                                    // Fetches the mediated ad held in the mediation registry. The
                                    // impression is recorded only after it proves to be a gms
                                    // InterstitialAd. A missing ad or a failed cast returns from
                                    // show.
                                    val container = controller.adContainerData.get()
                                    val ad = container?.ad ?: return
                                    val interstitialAd =
                                            controller.mediationRegistry?.getMediatedAd(ad)?.adHolder?.ad as? InterstitialAd
                                    if (interstitialAd == null) {
                                        Logger.error("AdUnitController", "Cast to Interstital Ad Failed.")
                                        return
                                    }

                                    controller.recordImpression(false)

                                    interstitialAd.show()
                                }

                                else -> {
                                    // Do Nothing
                                }
                            }

                        }
                        // This is a non-local return that leaves show, so the log below runs only
                        // for the two failure strings.
                        return
                    }
                } ?: "Call loadAd for the newly created instance of $unitId"
        Logger.error(TAG, errorMessage)
    }

    override fun update(observable: Observable?, arg: Any?) {

        when (arg) {

            is AdContainer -> {

                // Runs before the flags change and before onAdLoaded is sent.
                onAdDataReceived()

                loading = false
                loaded = true

                listener?.onAdLoaded()
            }

            is AdRequestError -> onLoadFailed(arg)

            is UnitEvent -> {

                when (arg) {
                    UnitEvent.CLICKED -> {
                        when {

                            // Listener callbacks must run on the main thread. If already on the
                            // main looper, the call is made directly; otherwise a runnable holding
                            // this instance is posted to the main looper.
                            Looper.myLooper() == Looper.getMainLooper() -> listener?.onAdClicked()

                            else -> Handler(Looper.getMainLooper()).post(UnitEventRunnable(this))
                        }
                    }
                    else -> {
                        // Do nothing
                    }
                }
            }
            is EngagementState -> {
                when (arg) {
                    EngagementState.OPENED -> {

                        when {

                            Looper.myLooper() == Looper.getMainLooper() -> listener?.onAdOpened()

                            else -> Handler(Looper.getMainLooper()).post(EngagementOpenedRunnable(this))
                        }
                    }
                    EngagementState.CLOSED -> {
                        // Marks the ad as spent. show then refuses it, and onNetworkConnected may
                        // reload.
                        loaded = false

                        controller?.currentAdContainer()?.isActive = false
                        when {

                            Looper.myLooper() == Looper.getMainLooper() -> listener?.onAdClosed()

                            else -> Handler(Looper.getMainLooper()).post(EngagementClosedRunnable(this))
                        }
                    }
                    else -> {
                        // Do nothing
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "GGInterstitialImpl"
    }
}
