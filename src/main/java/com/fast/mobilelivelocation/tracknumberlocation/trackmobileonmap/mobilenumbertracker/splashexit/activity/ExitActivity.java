/*
 * Shows a three-column grid of suggested apps when the user leaves, and controls how the app
 * closes. Data comes from two places: a network fetch through AdDataClient, which reports back in
 * onAdDataLoaded, or JSON saved earlier under "exit_json" when there is no connection. Either way
 * the list is stored in the shared AppConfigStore.exitApps and passed to showApps. That method
 * creates the adapter once and only updates it after that. Pressing back opens ThankYouActivity,
 * and this screen closes and hands RESULT_OK to its caller only when that activity returns
 * RESULT_OK.
 */
package com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker.splashexit.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapter.ExitAppAdapter;
import client.AdDataClient;
import model.AppItem;
import receiver.ConnectivityReceiver;
import util.AppConfigStore;
import util.LinkCipher;

public class ExitActivity extends AppCompatActivity implements AdDataClient.AdDataListener {
    private RecyclerView recyclerView;
    private ExitAppAdapter adapter;
    private GridLayoutManager layoutManager;
    private AdDataClient adDataClient;
    /**
     * A new receiver is created on each resume, and this field keeps the one that onPause must
     * unregister.
     */
    private ConnectivityReceiver connectivityReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ad_activity_exit);
        adDataClient = new AdDataClient();
        initViews();
        // It is attached to the RecyclerView only on the first showApps call.
        layoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
    }

    private void initViews() {
        recyclerView = findViewById(R.id.rvAppList);
    }

    /**
     * The flag chooses between two encoded endpoints and is also passed to the client, so the
     * callback's isExitList says which list came back. This class only ever passes true.
     */
    private void fetchAds(boolean exitList) {
        adDataClient.fetch(this, LinkCipher.decode((exitList) ? "9A2F21B1AC71A53C5919596E1269E150AB8646B2FCE954F9A6CCC8C4F1D39309" : "9A2F21B1AC71A53C5919596E1269E150868DA414E73C51150359037CE1256ADD"), exitList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause keeps the two calls paired.
        // Unregistering a receiver that was never registered throws IllegalArgumentException.
        connectivityReceiver = new ConnectivityReceiver(this);
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 1001 is the request code used in onBackPressed. RESULT_OK is passed on because
        // SecondSplashActivity finishes on 1023 with RESULT_OK.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            // Passing the result up lets the activity that opened this screen close as well.
            setResult(RESULT_OK);
            finish();
        }
    }

    private void showApps(ArrayList<AppItem> apps) {
        // The first call builds the adapter and attaches the layout manager created in onCreate.
        // Later calls reuse that adapter, so the grid is not rebuilt.
        if (adapter == null) {
            adapter = new ExitAppAdapter(this, apps);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.update(apps);
        }
    }

    private void loadSavedJson() {
        // A null or empty cache returns without changing the stored links, the list or the grid.
        String json = AppConfigStore.read(this, "exit_json");
        if (TextUtils.isEmpty(json)) return;
        try {
            JSONObject object = new JSONObject(json);
            // optString gives an empty string for a missing key, so each link keeps its old value
            // unless the cache holds a non-empty one.
            if (object.optString("ac_link") != null && !TextUtils.isEmpty(object.optString("ac_link"))) {
                AppConfigStore.acLink = object.optString("ac_link");
            }
            if (object.optString("privacy_link") != null && !TextUtils.isEmpty(object.optString("privacy_link"))) {
                AppConfigStore.privacyLink = object.optString("privacy_link");
            }
            // If "data" is missing, this throws JSONException, which is caught below. By then any
            // links read above have already been stored, but the app list is left as it was.
            JSONArray data = object.getJSONArray("data");
            ArrayList<AppItem> list;
            // An empty array stores and shows an empty list, which clears the grid instead of
            // keeping older entries.
            if (data.length() != 0) {
                list = adDataClient.parseApps(data);
                AppConfigStore.exitApps = list;
            } else {
                list = new ArrayList<>();
                AppConfigStore.exitApps = list;
            }
            showApps(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void loadData() {
        // When online, any cached list is shown at once and a fresh fetch follows, and its result
        // arrives in onAdDataLoaded. When offline, only the saved JSON is used.
        if (AppConfigStore.isNetworkAvailable(this)) {
            if (AppConfigStore.exitApps.size() > 0) {
                showApps(AppConfigStore.exitApps);
            }
            fetchAds(true);
        } else {
            loadSavedJson();
        }
    }

    @Override
    public void onAdDataLoaded(ArrayList<AppItem> apps, boolean isExitList) {
        // Results for the other list are ignored here. A null result is replaced with an empty
        // list, so exitApps is never set to null on this path.
        if (isExitList) {
            if (apps == null) {
                apps = new ArrayList<>();
            }
            AppConfigStore.exitApps = apps;
            showApps(AppConfigStore.exitApps);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close this screen directly. It closes only through onActivityResult with
        // request code 1001.
        startActivityForResult(new Intent(this, ThankYouActivity.class), 1001);
    }
}
