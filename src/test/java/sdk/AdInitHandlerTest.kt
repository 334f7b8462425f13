/*
 * Drives AdInitHandler.onSuccess directly with hand-built bid responses and records each
 * ProviderCallback event as a string, so every case is checked by the exact sequence of loaded,
 * failed and completed events. Each answer() clears the shared results list and builds a fresh
 * handler over the same AppConfig, unit and request. In the cases tested, a failed partner
 * preparation raises no failed event, so prepFailure reads the handler's last log line under the
 * unit's tag instead. setUp reinitialises the SDK and zeroes the Play Services version before each
 * test, so partner flags and the version start from the same state.
 */
package sdk

import ad.unit.AdInitHandler
import com.greedygame.core.AppConfig
import com.greedygame.core.adview.modals.UnitConfig
import com.greedygame.core.mediation.FillType
import com.greedygame.core.models.BidModel
import com.greedygame.core.network.model.responses.Ad
import com.greedygame.core.network.model.responses.ApiResponse
import com.greedygame.core.network.model.responses.BidResponse
import model.AdContainer
import model.UnitType
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import partners.PartnerType
import play.PlayServicesInfo
import provider.ProviderCallback
import requests.Request
import signal.SignalListener

@RunWith(RobolectricTestRunner::class)
class AdInitHandlerTest {
    private lateinit var appConfig: AppConfig
    private val results = mutableListOf<String>()
    private val unit = UnitConfig("init-unit", UnitType.INTERSTITIAL)
    private val request = Request<BidModel, BidResponse>(BidModel("init-unit", null, false))

    private val callback = object : ProviderCallback {
        override fun onAdLoaded(unitConfig: UnitConfig, adContainer: AdContainer) { results += "loaded ${adContainer.ad.requestId}" }
        override fun onAdLoadFailed(unitConfig: UnitConfig, reason: String) { results += "failed $reason" }
        override fun onLoadCompleted(unitConfig: UnitConfig) { results += "completed" }
    }

    private val signals = object : SignalListener {
        override fun onPartnerImpression() {}
        override fun onAdClicked() {}
    }

    @Before
    fun setUp() {
        appConfig = initSdk()
        // A version of 0 makes the AdMob SDK count as absent, which the "Admob sdk not found" case
        // relies on; the last test raises it so the same AdMob ad can load.
        PlayServicesInfo.versionCode = 0
    }

    private fun answer(status: Int, ads: List<Ad>?): List<String> {
        results.clear()
        // A new handler per call, so nothing carries over between answers within one test.
        AdInitHandler(appConfig, unit, callback, signals).onSuccess(request, ApiResponse(status, BidResponse(ads)))
        return results
    }

    private fun prepFailure(ad: Ad): String {
        ShadowLog.clear()
        // A failed preparation still ends with "completed" alone, with no failed event, so the
        // reason can only be read from the log.
        assertEquals(listOf("completed"), answer(200, listOf(ad)))
        // Takes the most recent message, so it relies on the ShadowLog.clear() above and on one ad
        // per call.
        return ShadowLog.getLogsForTag("InitHandler init-unit").last().msg
    }

    @Test
    fun noContentOrAnEmptyListFailsAndANullListCompletes() {
        // Status 204 fails even with an ad in the body; an empty list fails with its own reason,
        // while a null list only completes.
        assertEquals(listOf("failed Init Failed due to invalid response or no content", "completed"), answer(204, listOf(testAd("a"))))
        assertEquals(listOf("failed No valid ads where available to serve", "completed"), answer(200, emptyList()))
        assertEquals(listOf("completed"), answer(200, null))
    }

    @Test
    fun invalidAdsAreSkipped() {
        val noPartner = testAd("no-partner").apply { partner = null }
        // The partnerless ad gives no failed event, and the valid ad after it still loads, so one
        // bad ad does not stop the rest of the list.
        assertEquals(listOf("loaded good", "completed"), answer(200, listOf(noPartner, testAd("good"))))
    }

    @Test
    fun disabledPartnerAndMissingSdkGiveTheirReasons() {
        val admob = testAd("admob", partner = PartnerType.ADMOB_INTERSTITIAL.value, fillType = FillType.SDK)
        appConfig.partnerConfig.isAdmobEnabled = false
        assertEquals("Ad Prep Failed Partner not enabled for monetization", prepFailure(admob))
        appConfig.partnerConfig.isAdmobEnabled = true
        assertEquals("Ad Prep Failed Admob sdk not found", prepFailure(admob))
        assertEquals("Ad Prep Failed Facebook sdk not found", prepFailure(testAd("fan", partner = "fan", fillType = FillType.SDK)))
        assertEquals("Ad Prep Failed No preparation for BRAND campaigns", prepFailure(testAd("brand", partner = "brand", fillType = FillType.BRAND)))
        // Raising the version above 0 lets the same AdMob ad load and complete.
        PlayServicesInfo.versionCode = 12451000
        assertEquals(listOf("loaded admob", "completed"), answer(200, listOf(admob)))
    }
}
