// Stand-in for the GreedyGame ad SDK (an ad service that cannot be had here): the base of an ad unit and the factory of its controller.
package adunit

import ad.unit.AdUnitController
import com.greedygame.core.GreedyGameAds
import com.greedygame.core.adview.modals.UnitConfig
import listeners.LoadListener

abstract class AdUnitBase {
    abstract fun loadAdWithListener(loadListener: LoadListener?)

    abstract fun onNetworkConnected()

    abstract fun onNetworkDisconnected()

    /** Told when the unit's ad arrived; nothing to do in this stand-in. */
    fun onAdDataReceived() {}

    /** Loads once the SDK is initialized. */
    fun loadAdAfterInit(loadListener: LoadListener?) {
        GreedyGameAds.runAfterInit { loadAdWithListener(loadListener) }
    }
}

internal object AdUnitFactory {
    fun create(unitConfig: UnitConfig) = AdUnitController(unitConfig)
}
