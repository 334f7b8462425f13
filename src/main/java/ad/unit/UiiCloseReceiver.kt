/*
 * A one-shot local broadcast receiver: onReceive unregisters itself from LocalBroadcastManager,
 * then tells its controller that the UII was dismissed.
 */
package ad.unit

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Receives the "uii-close" broadcast of the UII and dismisses the UII of its controller. It serves
 * one UII: it unregisters itself when the broadcast arrives.
 */
internal class UiiCloseReceiver(private val controller: AdUnitController) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Unregistering first means a later broadcast cannot reach this receiver and call
        // onUiiDismissed a second time.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
        controller.onUiiDismissed()
    }
}
