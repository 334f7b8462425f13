/*
 * Shared helpers for the splash and exit tests. They clear the static lists in AppConfigStore, set
 * the fake active network to online or offline, send the connectivity broadcast the screens listen
 * for, and poll the main looper until answers from fetch threads arrive.
 */
package com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker.splashexit.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import util.AppConfigStore;

/** Shared steps of the splash-screen tests. */
final class SplashTestSupport {
    private SplashTestSupport() {
    }

    /** Empties the promo lists and links kept in static fields by earlier tests. */
    static void resetStore() {
        // New empty lists replace the old ones rather than clearing them.
        AppConfigStore.moreApps = new ArrayList<>();
        AppConfigStore.exitApps = new ArrayList<>();
        AppConfigStore.acLink = "";
        AppConfigStore.privacyLink = "";
    }

    /**
     * Online sets a connected Wi-Fi NetworkInfo as the active network; offline sets null, meaning
     * no active network.
     */
    static void setOnline(boolean online) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The connectivity broadcast Android sends to the receivers the screens register. */
    static void broadcastConnectivity() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast to the registered receivers before
        // returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the fetches answer from other threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 250 rounds of 20 ms give the 5 s stated in the error. Unlike NumberLookupTest's version,
        // this one throws on timeout, so a stuck fetch fails here with a clear message.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met in 5 s");
        }
    }

    static int itemCount(RecyclerView list) {
        // A list whose adapter is not yet set counts as 0, so waitFor can poll before the screen
        // attaches an adapter.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
