/*
 * Covers two mediation paths that share one AdMob partner. AdMobInterstitialMediator loads through
 * MediationBase's callback, sends its partner impression when shown and clears its AdSession when
 * its listener's s() is called. NativeAdMediator picks a renderer from the ad's UII configuration
 * type. The first test steps the interstitial by hand through interstitialAd and its listener, so
 * each step's effect is checked on its own. The second reads Renderer.lastStarted after each
 * render and adds a unit to FeatureFlags.Default.fullScreenUnits, removing it in finally because
 * that set outlives the test.
 */
package sdk

import android.os.Looper
import base.AdSession
import base.MediatedAd
import base.MediationBase
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.greedygame.core.mediation.FillType
import com.greedygame.core.models.NativeMediatedAsset
import com.greedygame.core.network.model.responses.Ad
import com.greedygame.core.network.model.responses.Partner
import com.greedygame.core.network.model.responses.UiiConfiguration
import com.greedygame.core.signals.ImpressionSignal
import mediation.AdMobInterstitialMediator
import mediation.DefaultRenderer
import mediation.FullScreenRenderer
import mediation.MediaRenderer
import mediation.NativeAdMediator
import mediation.Renderer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sdk.SdkHelper
import tasks.SignalTask
import utils.FeatureFlags
import views.BaseView

/** AdMob interstitial mediation and the native mediation's renderer choice. */
@RunWith(RobolectricTestRunner::class)
class MediationTest {
    /**
     * The impression signal carries partnerId as its partner, not name.
     */
    private val partner = Partner(name = "admob_interstitial", fillType = FillType.SDK, adUnitId = "admob-unit", partnerId = "partner-1", appId = "admob-app")

    @Before
    fun setUp() {
        initSdk()
    }

    @Test
    fun adMobInterstitialLoadsSendsItsImpressionOnOpenAndResetsItsSessionOnDismiss() {
        val session = AdSession("ad-1", "request-1", partner)
        val loads = mutableListOf<String>()
        val callback = object : MediationBase.LoadCallback {
            override fun onLoaded(mediatedAd: MediatedAd<*>) { loads += "loaded ${mediatedAd.type}" }
            override fun onFailed(reason: String) { loads += reason }
        }
        val builder = MediationBase.Builder(RuntimeEnvironment.getApplication(), partner, session, callback)
        val mediator = AdMobInterstitialMediator(builder, SdkHelper(isConsentGiven = true))
        mediator.loadAd()
        // Idling lets the load's main-looper work run before the callback list is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("loaded ADMOB_INTERSTITIAL"), loads)
        // The holder must keep the very interstitialAd object that was loaded.
        assertSame(mediator.interstitialAd, mediator.adHolder!!.ad)
        assertEquals("admob-unit", mediator.interstitialAd.adUnitId)

        mediator.interstitialAd.show()
        // Exactly one signal is sent: messageId "partner_imp", with the session's ad id and
        // request id and the partner's partnerId.
        assertEquals(ImpressionSignal(adId = "ad-1", messageId = "partner_imp", sessionId = "request-1", partner = "partner-1"), SignalTask.sent.single())

        // Calling the listener's s() must leave the session with no ad id and no request id.
        mediator.interstitialAd.adListener.s()
        assertNull(session.adId)
        assertNull(session.requestId)
    }

    @Test
    fun nativeRendererFollowsTheConfigurationTypeAndTheFullScreenFlag() {
        var renderFailures = 0
        val view = object : BaseView {
            override fun getUnitId() = "native-unit"
            override fun onGGRenderFailed() { renderFailures++ }
        }
        val mediator = NativeAdMediator(view)
        // Rendering before any mediated ad is set reports one render failure to the view.
        mediator.render()
        assertEquals(1, renderFailures)

        // From here on a mediated ad is present, so no later render may fail; the count is checked
        // again at the end and must still be 1.
        mediator.mediatedAd = MediatedAd(UnifiedNativeAd(), NativeMediatedAsset(), MediatedAd.Type.ADMOB_INTERSTITIAL, partner)
        fun rendererFor(type: UiiConfiguration.Type?): Renderer? {
            // A fresh Ad per call carries only the configuration type under test.
            mediator.ad = Ad(configuration = UiiConfiguration(type))
            mediator.render()
            return Renderer.lastStarted
        }
        // Both null and DEFAULT fall back to DefaultRenderer.
        assertTrue(rendererFor(null) is DefaultRenderer)
        assertTrue(rendererFor(UiiConfiguration.Type.DEFAULT) is DefaultRenderer)
        assertTrue(rendererFor(UiiConfiguration.Type.MEDIA_TYPE) is MediaRenderer)
        assertTrue(rendererFor(UiiConfiguration.Type.FULL_SCREEN) is FullScreenRenderer)
        // Listing the unit id forces FullScreenRenderer even for MEDIA_TYPE.
        FeatureFlags.Default.fullScreenUnits += "native-unit"
        try {
            assertTrue(rendererFor(UiiConfiguration.Type.MEDIA_TYPE) is FullScreenRenderer)
        } finally {
            FeatureFlags.Default.fullScreenUnits -= "native-unit"
        }
        assertEquals(1, renderFailures)
    }
}
