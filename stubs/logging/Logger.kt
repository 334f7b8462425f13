// Stand-in for the GreedyGame ad SDK (an ad service that cannot be had here): the SDK's logger, on android.util.Log.
package logging

import android.util.Log

object Logger {
    fun debug(tag: String, message: String) = Log.d(tag, message)
    fun log(tag: String, message: String) = Log.d(tag, message)
    fun error(tag: String, message: String) = Log.e(tag, message)
    fun error(tag: String, message: String, e: Throwable) = Log.e(tag, message, e)
    fun logException(tag: String, message: String, e: Throwable) = Log.e(tag, message, e)
}
