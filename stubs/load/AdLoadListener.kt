// Stand-in for the GreedyGame ad SDK (an ad service that cannot be had here): told when a unit's ad is loaded or fails.
package load

import com.greedygame.core.adview.modals.AdRequestError
import model.AdContainer

interface AdLoadListener {
    fun onAdLoaded(adContainer: AdContainer)
    fun onAdLoadError(adRequestError: AdRequestError)
}
