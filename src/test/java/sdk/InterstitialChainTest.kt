/*
 * Runs the splash screen end to end. The test starts a local server for the splash's promo
 * fetches, builds FirstSplashActivity, and advances main-looper time until the interstitial has
 * loaded. The splash writes its ad events under the GGADS log tag, so the test reads them in order
 * after each step: load, then skip and show, then close and reload. Every registered interstitial
 * left by earlier tests is destroyed and the sent signals are cleared first, so the events and
 * impressions checked belong to this test alone.
 */
package sdk

import android.content.Intent
import android.os.Looper
import android.view.View
import com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker.R
import com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker.splashexit.activity.FirstSplashActivity
import com.greedygame.core.adview.modals.UnitConfig
import com.greedygame.core.signals.ImpressionSignal
import com.greedygame.core.uii.GreedyGameActivity
import interstitial.InterstitialRegistry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import standin.StandInServer
import tasks.SignalTask
import java.time.Duration

/** The splash's GreedyGame interstitial, loaded and shown through the Kotlin ad files. */
@RunWith(RobolectricTestRunner::class)
class InterstitialChainTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start(0)   // the splash's promo fetches
        InterstitialRegistry.instances.values.toList().forEach { it.onDestroy() }   // left by earlier tests
        SignalTask.sent.clear()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun splashAdEvents() = ShadowLog.getLogsForTag("GGADS").map { it.msg }

    @Test
    fun splashLoadsTheInterstitialFromTheAdServerAndSkipShowsItInTheUii() {
        val splash = Robolectric.buildActivity(FirstSplashActivity::class.java).setup().get()
        // Advances the main looper's clock by six seconds so the posted and delayed work,
        // including the ad load, runs; exactly one "Ad Loaded" must have arrived by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000))
        assertEquals(listOf("Ad Loaded"), splashAdEvents())

        splash.findViewById<View>(R.id.iv_skip)!!.performClick()
        // Drains every started activity, since more than one may have been started; single then
        // requires exactly one GreedyGameActivity among them.
        val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList()
        val uii = started.single { it.component?.className == GreedyGameActivity::class.java.name }
        val unit = uii.getBundleExtra("bundle")!!.getParcelable<UnitConfig>("unit_confid")!!
        // The UII must show the unit named by the app's admob_inter string.
        assertEquals(splash.getString(R.string.admob_inter), unit.unitId)
        assertEquals(listOf("Ad Loaded", "Ad Opened"), splashAdEvents())
        // The impression's ad id must start with "request-", as ids from the ad server do.
        assertTrue(SignalTask.sent.any { it is ImpressionSignal && it.messageId == "impression" && it.adId.startsWith("request-") })

        // Closing the UII closes the ad; under AUTO refresh the next ad then loads.
        val screen = Robolectric.buildActivity(GreedyGameActivity::class.java, uii).setup()
        // Both finish and destroy are driven so the activity's full teardown runs; the idle then
        // lets the reload finish before the events are read.
        screen.get().finish()
        screen.destroy()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Ad Loaded", "Ad Opened", "Ad Closed", "Ad Loaded"), splashAdEvents())
    }
}
