// Stand-in for the GreedyGame ad SDK (an ad service that cannot be had here): told when an ad unit loaded or failed.
package listeners

import com.greedygame.core.adview.modals.AdRequestError

interface LoadListener {
    fun onAdLoaded()
    fun onAdLoadFailed(error: AdRequestError)
}
