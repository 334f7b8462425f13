/*
 * Shared helpers for the SDK tests. initSdk builds an AppConfig for the Robolectric application
 * and starts the SDK through GreedyGameAds.r. testAd builds ads whose session id, campaign id and
 * image name are all derived from one id, so a test can match signals back to the ad.
 */
package sdk

import android.app.Application
import com.greedygame.core.AppConfig
import com.greedygame.core.GreedyGameAds
import com.greedygame.core.mediation.FillType
import com.greedygame.core.models.NativeMediatedAsset
import com.greedygame.core.network.model.responses.Ad
import com.greedygame.core.network.model.responses.Partner
import org.robolectric.RuntimeEnvironment
import partners.PartnerType
import tasks.SignalTask

/** Inits the SDK stand-in on this test's application and forgets the signals sent before. */
fun initSdk(): AppConfig {
    val app: Application = RuntimeEnvironment.getApplication()
    val config = AppConfig.Builder(app).withAppId("test-app").build()
    GreedyGameAds.r(config, null)
    // Cleared after the init, so signals sent during init do not count in a test's assertions.
    SignalTask.sent.clear()
    return config
}

/** A valid ad of the given partner; a plain S2S interstitial by default. */
fun testAd(
    id: String,
    partner: String = PartnerType.S2S_INTERSTITIAL.value,
    fillType: FillType = FillType.S2S
) = Ad(
    requestId = id,
    sessionId = "session-$id",
    campaignId = "campaign-$id",
    partner = Partner(name = partner, fillType = fillType),
    nativeMediatedAsset = NativeMediatedAsset(image = "$id.png")
)
