/*
 * Checks the events InterstitialAdImpl sends to its listener. A load without a unit id fails at
 * once with EMPTY_UNIT_ID. A loaded ad stops being ready once its controller's engagement state
 * turns CLOSED, and the listener sees that as closed. Every event is appended to seen, so each
 * expected list also proves the order and that nothing else was reported.
 */
package sdk

import android.os.Looper
import com.greedygame.core.adview.modals.AdRequestError
import com.greedygame.core.interstitial.general.InterstitialEventsListener
import interstitial.InterstitialAdImpl
import model.EngagementState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InterstitialAdImplTest {
    private val seen = mutableListOf<String>()
    private val listener = object : InterstitialEventsListener {
        override fun onAdLoaded() { seen += "loaded" }
        override fun onAdLoadFailed(error: AdRequestError) { seen += "failed $error" }
        override fun onAdOpened() { seen += "opened" }
        override fun onAdClosed() { seen += "closed" }
        override fun onAdClicked() { seen += "clicked" }
    }

    @Before
    fun setUp() {
        initSdk()
    }

    @Test
    fun emptyUnitIdFailsAtOnce() {
        InterstitialAdImpl().loadAd(listener)
        assertEquals(listOf("failed EMPTY_UNIT_ID"), seen)
    }

    @Test
    fun closedEngagementMakesItNotReady() {
        val impl = InterstitialAdImpl().apply { setUnitId("closing") }
        impl.loadAd(listener)
        // Lets the load's main-looper work finish so the ad becomes ready before it is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(impl.isReady())
        impl.controller!!.engagementData.set(EngagementState.CLOSED)
        impl.controller!!.engagementData.notifyObservers()
        assertFalse(impl.isReady())
        assertEquals(listOf("loaded", "closed"), seen)
    }
}
