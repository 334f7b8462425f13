// Stand-in for the GreedyGame ad SDK (an ad service that cannot be had here): a countdown that can pause and resume, on the main looper.
package timer

import android.os.Handler
import android.os.Looper

abstract class PausableTimer(private val millisInFuture: Long, private val interval: Long) {
    private val handler = Handler(Looper.getMainLooper())
    private var remaining = millisInFuture
    private var running = false
    private val tick = object : Runnable {
        override fun run() {
            remaining -= interval
            if (remaining <= 0) {
                running = false
                onFinish()
            } else {
                handler.postDelayed(this, interval)
            }
        }
    }

    abstract fun onFinish()

    fun start() {
        cancel()
        remaining = millisInFuture
        resume()
    }

    fun pause() {
        running = false
        handler.removeCallbacks(tick)
    }

    fun resume() {
        if (running || remaining <= 0) return
        running = true
        handler.postDelayed(tick, interval)
    }

    fun cancel() {
        pause()
        remaining = 0
    }
}
