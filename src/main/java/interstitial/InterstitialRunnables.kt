/*
 * Three Runnables, one per listener callback. Each holds the interstitial and reads its listener
 * only when run, so the listener used is the one set at that moment. When the listener is null,
 * run does nothing.
 */
package interstitial

/** Tells the interstitial's listener of a click, on the thread that runs it. */
internal class UnitEventRunnable(private val interstitial: InterstitialAdImpl) : Runnable {
    override fun run() {
        interstitial.listener?.onAdClicked()
    }
}

/** Tells the interstitial's listener that the ad opened. */
internal class EngagementOpenedRunnable(private val interstitial: InterstitialAdImpl) : Runnable {
    override fun run() {
        interstitial.listener?.onAdOpened()
    }
}

/** Tells the interstitial's listener that the ad closed. */
internal class EngagementClosedRunnable(private val interstitial: InterstitialAdImpl) : Runnable {
    override fun run() {
        interstitial.listener?.onAdClosed()
    }
}
