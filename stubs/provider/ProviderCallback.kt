// Stand-in for the GreedyGame ad SDK (an ad service that cannot be had here): told of the ads an init request prepared.
package provider

import com.greedygame.core.adview.modals.UnitConfig
import model.AdContainer

interface ProviderCallback {
    fun onAdLoaded(unitConfig: UnitConfig, adContainer: AdContainer)
    fun onAdLoadFailed(unitConfig: UnitConfig, reason: String)
    fun onLoadCompleted(unitConfig: UnitConfig)
}
