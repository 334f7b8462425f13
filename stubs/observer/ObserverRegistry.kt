// Stand-in for the GreedyGame ad SDK (an ad service that cannot be had here): the registry of network observers (ad units).
package observer

class ObserverRegistry private constructor() {
    private val observers = mutableSetOf<Any>()

    fun register(observer: Any) {
        observers.add(observer)
    }

    fun unregister(observer: Any) {
        observers.remove(observer)
    }

    companion object {
        private val instance = ObserverRegistry()

        @JvmStatic
        fun getInstance(): ObserverRegistry? = instance
    }
}
