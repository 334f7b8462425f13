/*
 * A countdown tied to one AdUnitController: when PausableTimer calls onFinish, the timer detaches
 * itself from the controller and then asks it for a new ad.
 */
package ad.unit

import timer.PausableTimer

/**
 * Refreshes its controller's ad once the delay has run out; pause and resume stop and continue the
 * countdown. It runs once: on finishing it leaves the controller, so the next ad's impression
 * starts a new timer with that ad's delay.
 */
internal class RefreshTimer(
    private val controller: AdUnitController,
    delay: Long,
    interval: Long
) : PausableTimer(delay, interval) {

    override fun onFinish() {
        // The identity check stops an old timer from clearing a newer one the controller holds,
        // and clearing before refreshAd keeps a timer set during the refresh.
        if (controller.refreshTimer === this) controller.refreshTimer = null
        controller.refreshAd()
    }
}
