/*
 * Builds an EngagementSignal from the container's ad, the unit config and the names of the source
 * and destination enum values, then starts an EngagementTask to send it.
 */
package ad.unit

import com.greedygame.core.adview.modals.UnitConfig
import com.greedygame.core.signals.EngagementSignal
import events.EventDestination
import events.EventSource
import model.AdContainer
import tasks.EngagementTask

/**
 * Sends the engagement signal of the ad in the container: where on the unit it started and where
 * it led the user.
 */
internal fun sendEngagement(container: AdContainer, unitConfig: UnitConfig, source: EventSource, destination: EventDestination) {
    // A missing request or session id is sent as the text "null", so the signal always carries
    // both fields.
    val signal = EngagementSignal(
        adId = container.ad.requestId ?: "null",
        sessionId = container.ad.sessionId ?: "null",
        unitId = unitConfig.unitId,
        source = source.name,
        destination = destination.name
    )
    EngagementTask(signal, null).execute()
}
