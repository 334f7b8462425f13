// Stand-in for the GreedyGame ad SDK (an ad service that cannot be had here): the registry of network
// observers (ad units). No network changes are watched here, so it keeps no observer.
package observer

class ObserverRegistry private constructor() {
    fun unregister(observer: Any) {}

    companion object {
        private val instance = ObserverRegistry()

        @JvmStatic
        fun getInstance(): ObserverRegistry? = instance
    }
}
