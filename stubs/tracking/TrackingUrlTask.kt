// Stand-in for the GreedyGame ad SDK (an ad service that cannot be had here): requests a tracker URL; no tracking server is reached here, the URL is only logged.
package tracking

import android.util.Log

class TrackingUrlTask(private val url: String, private val headers: Map<String, String>) {
    fun execute() {
        Log.d("TrackingUrlTask", "tracker $url")
    }
}
