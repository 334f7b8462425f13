/*
 * Static fields hold the lists and links in memory for the running process. read and write store
 * strings in the app's private SharedPreferences, which survive restarts. prefs always opens the
 * file named after the package, so every screen sees the same keys.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import model.AppItem;

/**
 * Settings and data shared by the splash, exit and more-apps screens: the GreedyGame app id, the
 * promo lists last fetched, the links that came with them, and the JSON cached for offline use.
 */
public class AppConfigStore {
    /** GreedyGame app id handed to AppConfig.Builder by FirstSplashActivity. */
    public static String appId = "89221032";
    /** Promo apps for the splash and more-apps screens. Never null: callers read size(). */
    public static ArrayList<AppItem> moreApps = new ArrayList<>();
    /** Promo apps for the exit screen. Never null: callers read size(). */
    public static ArrayList<AppItem> exitApps = new ArrayList<>();
    /** The account page opened by the More button, and the privacy policy page. */
    public static String acLink = "";
    public static String privacyLink = "";

    /** True when there is an active, connected network. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, and that counts as
        // offline.
        return info != null && info.isConnected();
    }

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE keeps the preferences file readable only by this app.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /** The text saved under key, or "" when there is none. */
    public static String read(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void write(Context context, String key, String value) {
        // apply saves asynchronously and reports no failure, but a read right after it already
        // sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }
}
