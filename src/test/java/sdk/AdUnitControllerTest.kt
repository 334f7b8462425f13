/*
 * Exercises AdUnitController. Each controller() call makes a controller for a new unit id and
 * pre-fills that unit's queue in MediationRegistry, which is where loadAd draws its ads. The tests
 * then call loadAd, onAdLoaded, recordImpression or showUii and check the current ad, the validity
 * rules, the refresh delay, the error and engagement observables, the signals collected in
 * SignalTask.sent, and the started activities. Main-looper work, such as the answer to an init
 * request or a refresh timer, only runs when the test idles the main looper, so the idle calls
 * mark where asynchronous results are allowed to arrive.
 */
package sdk

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import ad.unit.AdUnitController
import com.greedygame.core.GreedyGameAds
import com.greedygame.core.adview.modals.AdRequestError
import com.greedygame.core.adview.modals.RefreshPolicy
import com.greedygame.core.adview.modals.UnitConfig
import com.greedygame.core.mediation.FillType
import com.greedygame.core.models.NativeMediatedAsset
import com.greedygame.core.network.model.responses.Ad
import com.greedygame.core.signals.AdInvalidSignal
import com.greedygame.core.signals.EngagementSignal
import com.greedygame.core.uii.GreedyGameActivity
import mediation.MediationRegistry
import model.AdContainer
import model.EngagementState
import model.UnitType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tasks.SignalTask
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdUnitControllerTest {

    @Before
    fun setUp() {
        initSdk()
    }

    private fun controller(unitId: String, vararg queued: AdContainer): AdUnitController {
        val controller = AdUnitController(UnitConfig(unitId, UnitType.INTERSTITIAL))
        // The unit's queue must exist by now or !! throws; the controller is therefore built
        // before the ads are added.
        MediationRegistry.instance.adQueues[unitId]!!.addAll(queued)
        return controller
    }

    private fun expired(id: String) = AdContainer(testAd(id)).apply {
        // Loaded 10 s ago with a 5 s ttl, so the ad expired 5 s ago and draining must skip it.
        loadTime = System.currentTimeMillis() - 10_000
        ttl = 5_000
    }

    @Test
    fun queueDrainingSkipsExpiredAdsAndDoesTheInitRequestOnAnEmptyQueue() {
        val fresh = AdContainer(testAd("fresh"))
        val drained = controller("drain", expired("old"), fresh)
        drained.loadAd()
        assertSame(fresh, drained.currentAdContainer())
        // The expired ad is dropped with an AdInvalidSignal carrying its request id, its session
        // id and the reason, and the fresh ad behind it becomes current.
        assertTrue(SignalTask.sent.contains(AdInvalidSignal("old", "session-old", "Ad Expired")))

        val empty = controller("drain-empty", expired("older"))
        empty.loadAd()
        // Nothing valid was queued, so there is no ad until the init request is answered.
        assertNull(empty.currentAdContainer())
        shadowOf(Looper.getMainLooper()).idle()   // the ad server stand-in answers the init request
        // The ad now comes from the server's response, whose request ids start with "request-",
        // and not from the queue.
        assertTrue(empty.currentAdContainer()!!.ad.requestId!!.startsWith("request-"))
        assertTrue(empty.isAdLoaded)
    }

    @Test
    fun aLoadWithoutTheSdkDoesNotBlockTheNextLoad() {
        val queued = AdContainer(testAd("after-init"))
        val controller = controller("no-sdk", queued)
        // Clearing the instance makes the first load run without an initialised SDK; the second
        // load after initSdk must still serve the queued ad, so the first attempt must leave
        // nothing behind that blocks it.
        GreedyGameAds.INSTANCE = null
        controller.loadAd()
        initSdk()
        controller.loadAd()
        assertSame(queued, controller.currentAdContainer())
    }

    @Test
    fun aReadyAdOlderThanAMinuteIsValidUnderAutoOnly() {
        val controller = controller("validity")
        // The ad is 90 s old, so older than a minute. It is invalid under MANUAL and valid under
        // AUTO, and once isReady is false it is invalid under either policy.
        controller.onAdLoaded(AdContainer(testAd("aged")).apply { loadTime = System.currentTimeMillis() - 90_000 })
        controller.refreshPolicy = RefreshPolicy.MANUAL
        assertFalse(controller.isAdValid())
        controller.refreshPolicy = RefreshPolicy.AUTO
        assertTrue(controller.isAdValid())
        controller.currentAdContainer()!!.isReady = false
        assertFalse(controller.isAdValid())
    }

    @Test
    fun refreshDelayIsFlooredAt30Seconds() {
        val controller = controller("refresh")
        controller.refreshPolicy = RefreshPolicy.MANUAL
        // A 10 s refresh time is below the 30 s floor, so no refresh event comes at 29 s and
        // exactly one comes at 30 s.
        controller.onAdLoaded(AdContainer(testAd("short").apply { refreshTime = 10_000 }))
        val refreshes = mutableListOf<Any?>()
        controller.refreshData.addObserver { _, event -> refreshes += event }
        controller.recordImpression(true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(29_000))
        assertTrue(refreshes.isEmpty())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_000))
        assertEquals(1, refreshes.size)
    }

    @Test
    fun noInternetOnlyWhenOfflineWithAnEmptyQueue() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the controller sees the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val offline = controller("offline-empty")
        offline.loadAd()
        assertEquals(AdRequestError.NO_INTERNET, offline.errorData.get())

        val queued = AdContainer(testAd("queued"))
        val served = controller("offline-queued", queued)
        served.loadAd()
        // With an ad queued, being offline raises no error and the queued ad is served.
        assertNull(served.errorData.get())
        assertSame(queued, served.currentAdContainer())
    }

    @Test
    fun s2sEngagementUrlOpensExternallyOrInTheUii() {
        val controller = controller("uii-paths")
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Each call loads a fresh S2S ad with an engagement URL, applies the case's changes, shows
        // the UII and returns the next started activity, or null when none was started.
        fun engage(configure: Ad.() -> Unit): Intent? {
            val ad = testAd("s2s", partner = "s2s", fillType = FillType.S2S).apply { engagementUrl = "https://landing.test/page" }
            controller.onAdLoaded(AdContainer(ad.apply(configure)))
            controller.showUii(false)
            return app.nextStartedActivity
        }
        // The destination of the latest engagement signal, which tells the external path from the
        // UII path.
        fun lastDestination() = (SignalTask.sent.last() as EngagementSignal).destination

        val external = engage { openExternally = true }!!
        assertEquals(Intent.ACTION_VIEW, external.action)
        assertEquals("https://landing.test/page", external.dataString)
        assertEquals("EXTERNAL", lastDestination())

        // openExternally set on the asset keyed by this unit id has the same effect as setting it
        // on the ad itself.
        val byAsset = engage { unitAssets = mapOf("uii-paths" to NativeMediatedAsset(openExternally = true)) }!!
        assertEquals(Intent.ACTION_VIEW, byAsset.action)

        // With neither flag set, the URL opens in GreedyGameActivity, which receives the unit
        // config in the "bundle" extra under the key "unit_confid", spelled as the code reads it.
        val uii = engage { }!!
        assertEquals(GreedyGameActivity::class.java.name, uii.component!!.className)
        assertEquals("uii-paths", uii.getBundleExtra("bundle")!!.getParcelable<UnitConfig>("unit_confid")!!.unitId)
        assertEquals("UII", lastDestination())
        assertEquals(EngagementState.OPENED, controller.engagementData.get())

        // With engagementUrl blank, no activity is started.
        assertNull(engage { engagementUrl = "" })
    }
}
