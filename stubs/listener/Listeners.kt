// Stand-in for the GreedyGame ad SDK (an ad service that cannot be had here): callbacks of a unit's ad, members the Kotlin ad files implement only.
package listener

import com.greedygame.core.adview.modals.AdRequestError
import model.AdContainer

interface MediatedAdListener {
    fun onAdLoaded(adContainer: AdContainer)
    fun onAdLoadError(adRequestError: AdRequestError)
    fun onAdOpened()
    fun onAdClosed()
}

interface UnitEventListener {
    fun onAdUnlocked()
    fun onAdLocked()
    fun onUiiDismissed()
    fun onAppOpened()
    fun onLeftApplication()
}
