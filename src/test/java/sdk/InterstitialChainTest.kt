package sdk

import android.app.Activity
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.greedygame.core.adview.modals.UnitConfig
import com.greedygame.core.interstitial.general.GGInterstitialAd
import com.greedygame.core.interstitial.general.a
import com.greedygame.core.signals.ImpressionSignal
import com.greedygame.core.uii.GreedyGameActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tasks.SignalTask

/** Job 14: the splash's GreedyGame interstitial through the Kotlin ad files. */
@RunWith(RobolectricTestRunner::class)
class InterstitialChainTest {

    class Events : a {
        val seen = mutableListOf<String>()
        override fun a(error: com.greedygame.core.adview.modals.a) { seen += "failed $error" }
        override fun k() { seen += "loaded" }
        override fun o() { seen += "closed" }
        override fun p() { seen += "opened" }
        override fun q() { seen += "left" }
    }

    @Test
    fun interstitialLoadsFromTheAdServerAndShowsInTheUii() {
        val splash = Robolectric.buildActivity(Activity::class.java).setup().get()
        initSdk()
        val interstitial = GGInterstitialAd(splash, "chain_unit")
        val events = Events()
        interstitial.d(events)
        assertFalse(interstitial.b())
        shadowOf(Looper.getMainLooper()).idle()   // the ad server stand-in answers
        assertEquals(listOf("loaded"), events.seen)
        assertTrue(interstitial.b())

        interstitial.g()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(GreedyGameActivity::class.java.name, started.component!!.className)
        val config = started.getBundleExtra("bundle")!!.getParcelable<UnitConfig>("unit_confid")
        assertEquals("chain_unit", config!!.unitId)
        assertEquals(listOf("loaded", "opened"), events.seen)
        assertTrue(SignalTask.sent.any { it is ImpressionSignal && it.messageId == "impression" && it.adId.startsWith("request-") })

        // The UII closes: the unit is no longer ready; under AUTO refresh the next ad loads.
        LocalBroadcastManager.getInstance(splash).sendBroadcastSync(android.content.Intent("uii-close"))
        assertEquals(listOf("loaded", "opened", "closed"), events.seen)
        assertFalse(interstitial.b())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("loaded", "opened", "closed", "loaded"), events.seen)
        interstitial.a()
        assertFalse(interstitial.b())
    }
}
