// Stand-in for the GreedyGame ad SDK (an ad service that cannot be had here): told when the SDK is destroyed.
package lifecycle

interface DestroyListener {
    fun onDestroy()
}
