// Stand-in for the GreedyGame ad SDK (an ad service that cannot be had here): tasks that send signals to the SDK's server; here they are kept in sent, in-process.
package tasks

import com.greedygame.core.signals.AdInvalidSignal
import com.greedygame.core.signals.EngagementSignal
import com.greedygame.core.signals.ImpressionSignal
import com.greedygame.core.signals.UiiClickSignal

open class SignalTask(private val signal: Any, private val callback: Any?) {
    fun execute() {
        sent.add(signal)
    }

    companion object {
        /** Every signal sent, oldest first. */
        @JvmField
        val sent = mutableListOf<Any>()
    }
}

class ImpressionTask(signal: ImpressionSignal, callback: Any?) : SignalTask(signal, callback)

class UiiOpenTask(signal: ImpressionSignal, callback: Any?) : SignalTask(signal, callback)

class UiiCloseTask(signal: UiiClickSignal, callback: Any?) : SignalTask(signal, callback)

class AdInvalidTask(signal: AdInvalidSignal, callback: Any?) : SignalTask(signal, callback)

class EngagementTask(signal: EngagementSignal, callback: Any?) : SignalTask(signal, callback)
