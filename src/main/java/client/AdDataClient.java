/*
 * Downloads a promo JSON on a new thread and updates the shared links in AppConfigStore from it.
 * It then parses the data array into AppItems, caches the raw text, and posts the list, or null on
 * any failure, to the listener through a Handler on the main looper. get does the HTTP work and is
 * also called directly by JsonFetchTask.
 */
package client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.AppItem;
import util.AppConfigStore;

/**
 * Fetches a promo list. The request runs on its own thread; the listener hears the result on the
 * main thread.
 */
public class AdDataClient {

    public interface AdDataListener {
        /** apps is null when the fetch or the parse failed. */
        void onAdDataLoaded(ArrayList<AppItem> apps, boolean isExitList);
    }

    /**
     * Gets the promo JSON at url. Non-empty ac_link and privacy_link replace the stored links, and
     * the JSON is cached under "exit_json" or "splash_json" (by isExitList) for the offline
     * fallback. The listener is the activity that asked, so it is also the context of the cache.
     */
    public void fetch(final AdDataListener listener, final String url, final boolean isExitList) {
        // The application context outlives the activity, so the cache write on the background
        // thread does not hold the activity. The cast fails if the listener is not a Context.
        final Context context = ((Context) listener).getApplicationContext();
        // The Handler is bound to the main looper, so the listener runs on the UI thread whatever
        // thread fetch is called from.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<AppItem> apps = null;
                try {
                    String json = get(url);
                    JSONObject object = new JSONObject(json);
                    if (!TextUtils.isEmpty(object.optString("ac_link"))) {
                        AppConfigStore.acLink = object.optString("ac_link");
                    }
                    if (!TextUtils.isEmpty(object.optString("privacy_link"))) {
                        AppConfigStore.privacyLink = object.optString("privacy_link");
                    }
                    // getJSONArray throws when "data" is missing. In that case the cache write is
                    // skipped and apps stays null, although the links above may already have been
                    // updated.
                    apps = parseApps(object.getJSONArray("data"));
                    // The JSON is cached only after its data array has parsed, so the offline copy
                    // is always one that parsed.
                    AppConfigStore.write(context, isExitList ? "exit_json" : "splash_json", json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // apps is reassigned inside the try, so a final copy is needed for the inner
                // Runnable to capture.
                final ArrayList<AppItem> result = apps;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdDataLoaded(result, isExitList);
                    }
                });
            }
        }).start();
    }

    /** One AppItem per object of data, from its "app_name" and "app_link". */
    public ArrayList<AppItem> parseApps(JSONArray data) throws JSONException {
        ArrayList<AppItem> apps = new ArrayList<>();
        // optString gives "" for a missing name or link. An element that is not an object makes
        // getJSONObject throw, and that fails the whole list.
        for (int i = 0; i < data.length(); i++) {
            JSONObject app = data.getJSONObject(i);
            apps.add(new AppItem(app.optString("app_name"), app.optString("app_link")));
        }
        return apps;
    }

    /** The body of a GET of url, as UTF-8 text. */
    public static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connecting and reading are each capped at ten seconds. A timeout throws, and fetch
        // catches it and reports null.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        // For an HTTP error status, getInputStream throws, so only a successful response body is
        // read.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // All bytes are collected before decoding, so a multi-byte UTF-8 character split
            // across two reads still decodes correctly.
            return out.toString("UTF-8");
        } finally {
            // The try-with-resources closes the stream first, and disconnect then runs whether
            // reading succeeded or threw.
            connection.disconnect();
        }
    }
}
