// Stand-in for androidx LocalBroadcastManager under the obfuscated name the ad SDK code uses:
// b(context) is getInstance(context), c(receiver, filter) is registerReceiver(receiver, filter).
package s1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class a {
    private final LocalBroadcastManager manager;

    private a(LocalBroadcastManager manager) {
        this.manager = manager;
    }

    public static a b(Context context) {
        return new a(LocalBroadcastManager.getInstance(context));
    }

    public void c(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }
}
