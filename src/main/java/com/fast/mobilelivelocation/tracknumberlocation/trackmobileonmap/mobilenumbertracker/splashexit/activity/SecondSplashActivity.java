/*
 * Runs the second launch screen. It shows a native banner ad, a three-column grid of "more apps",
 * and Rate, Start and More buttons. onCreate loads the ad and asks for the storage and location
 * permissions. Once all four are granted, either right away or in onRequestPermissionsResult, the
 * consent dialog opens. loadData fetches the lists through AdDataClient, or reads the saved
 * "splash_json" when offline. onAdDataLoaded stores each list in AppConfigStore and shows only the
 * "more apps" list. Start opens ThirdSplashActivity, and onActivityResult decides whether to go on
 * to ExitActivity and when this screen closes.
 */
package com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker.splashexit.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapter.SplashAppAdapter;
import client.AdDataClient;
import dialog.ConsentDialog;
import model.AppItem;
import receiver.ConnectivityReceiver;
import util.AppConfigStore;
import util.LinkCipher;

public class SecondSplashActivity extends AppCompatActivity implements AdDataClient.AdDataListener, View.OnClickListener {
    private RecyclerView recyclerView;
    RelativeLayout startButton;
    private LinearLayout rateLayout;
    private LinearLayout moreLayout;
    private SplashAppAdapter splashAdapter;
    private GridLayoutManager layoutManager;
    private AdDataClient adDataClient;
    /**
     * This holds the instance registered in onResume, so that onPause unregisters the same object.
     */
    private ConnectivityReceiver connectivityReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ad_activity_second);
        // The card and ad container are looked up before initViews. The ad listener hides or shows
        // the card later.
        loadNativeAd(this, findViewById(R.id.cv_native_ad), findViewById(R.id.native_banner_ad_container));
        adDataClient = new AdDataClient();
        initViews();
        // It is attached to the RecyclerView only the first time showSplashApps runs.
        layoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        // If permissions are denied, onRequestPermissionsResult does not call showConsent, so the
        // consent dialog does not open.
        if (!hasPermissions()) {
            requestPermissions();
        } else {
            showConsent();
        }
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recycler_all_apps);
        recyclerView.setFocusable(false);
        rateLayout = findViewById(R.id.ad_sec_rate);
        rateLayout.setOnClickListener(this);
        startButton = findViewById(R.id.ad_sec_start);
        startButton.setOnClickListener(this);
        moreLayout = findViewById(R.id.ad_sec_more);
        moreLayout.setOnClickListener(this);
    }

    private void openMoreLink() {
        try {
            // A null or empty link shows the connection toast and opens nothing.
            if (AppConfigStore.acLink != null && !AppConfigStore.acLink.equals("")) {
                Uri uri = Uri.parse(AppConfigStore.acLink);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else {
                Toast.makeText(this, "Please Check Internet Connection", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Please Check Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * isExitList in the callback echoes this flag, which tells onAdDataLoaded which store to
     * update.
     */
    private void fetchAds(boolean exitList) {
        adDataClient.fetch(this, LinkCipher.decode((exitList) ? "9A2F21B1AC71A53C5919596E1269E150AB8646B2FCE954F9A6CCC8C4F1D39309" : "9A2F21B1AC71A53C5919596E1269E150868DA414E73C51150359037CE1256ADD"), exitList);
    }

    public boolean hasPermissions() {
        // All four must be granted for this to return true.
        return ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermissions() {
        // Request code 1 is the value that onRequestPermissionsResult checks.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
    }

    /** Once the four permissions asked for in onCreate are granted, the consent dialog opens. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grant state is read again with hasPermissions instead of from grantResults, so all four
        // must be granted at that moment.
        if (requestCode == 1 && hasPermissions()) {
            showConsent();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        connectivityReceiver = new ConnectivityReceiver(this);
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This is paired with the registration in onResume. Unregistering a receiver that is not
        // registered throws.
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Case 1020 is the Start button. ThirdSplashActivity's result 101 opens ExitActivity with
        // code 1023, then this screen finishes too. Case 1023 with RESULT_OK also finishes.
        // Any other pair returns and leaves this screen open.
        if (requestCode == 1020 && resultCode == 101) {
            startActivityForResult(new Intent(this, ExitActivity.class), 1023);
        } else if (requestCode != 1023 || resultCode != RESULT_OK) {
            return;
        }
        finish();
    }

    @Override
    public void onBackPressed() {

    }

    private void showSplashApps(ArrayList<AppItem> apps) {
        recyclerView.setVisibility(View.VISIBLE);
        // The grid is made visible on every call. The adapter and layout manager are set up only
        // once, and the return skips update on that first call.
        if (splashAdapter == null) {
            splashAdapter = new SplashAppAdapter(this, apps);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(splashAdapter);
            return;
        }
        splashAdapter.update(apps);
    }

    private void loadSavedJson() {
        // A null or empty cache returns without changing anything.
        String json = AppConfigStore.read(this, "splash_json");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            // optString returns an empty string for a missing key, so a link is only replaced by a
            // non-empty cached value.
            if (object.optString("ac_link") != null && !TextUtils.isEmpty(object.optString("ac_link"))) {
                AppConfigStore.acLink = object.optString("ac_link");
            }
            if (object.optString("privacy_link") != null && !TextUtils.isEmpty(object.optString("privacy_link"))) {
                AppConfigStore.privacyLink = object.optString("privacy_link");
            }
            // If "data" is missing, this throws JSONException, which is caught. Links read above
            // stay updated but the list does not.
            JSONArray data = object.getJSONArray("data");
            ArrayList<AppItem> list;
            // An empty array stores and shows an empty list.
            if (data.length() != 0) {
                list = adDataClient.parseApps(data);
                AppConfigStore.moreApps = list;
            } else {
                list = new ArrayList<>();
                AppConfigStore.moreApps = list;
            }
            showSplashApps(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void openMarket(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // Only a missing handler is caught. Other failures from startActivity are not.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    public void showConsent() {
        ConsentDialog.show(this);
    }

    /**
     * When online, nothing is read from the saved JSON. A cached "more apps" list is shown at
     * once, and the exit list is fetched only if its cache is empty. When offline, the saved JSON
     * is the only source.
     */
    public void loadData() {
        if (AppConfigStore.isNetworkAvailable(this)) {
            // This request runs each time the device is online, whether or not a cached list
            // exists.
            fetchAds(false);
            if (AppConfigStore.moreApps.size() > 0) {
                showSplashApps(AppConfigStore.moreApps);
            } else {
                fetchAds(false);
            }
            if (AppConfigStore.exitApps.size() <= 0) {
                fetchAds(true);
                return;
            }
            return;
        }
        loadSavedJson();
    }

    /**
     * Null results become empty lists, so neither store is set to null here. Only the "more apps"
     * list is shown, and exit apps are only kept for ExitActivity.
     */
    @Override
    public void onAdDataLoaded(ArrayList<AppItem> apps, boolean isExitList) {
        if (isExitList) {
            if (apps == null) {
                apps = new ArrayList<>();
            }
            AppConfigStore.exitApps = apps;
        } else {
            if (apps == null) {
                apps = new ArrayList<>();
            }
            AppConfigStore.moreApps = apps;
            showSplashApps(AppConfigStore.moreApps);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ad_sec_rate:
                // The link targets this app's own package through a market: URI, which openMarket
                // opens with ACTION_VIEW.
                openMarket("market://details?id=" + getPackageName());
                return;
            case R.id.ad_sec_start:
                // Request code 1020 is the one onActivityResult checks to decide whether to move
                // on to ExitActivity.
                startActivityForResult(new Intent(this, ThirdSplashActivity.class), 1020);
                return;
            case R.id.ad_sec_more:
                // Network state is checked before openMoreLink, which has its own check for an
                // empty link.
                if (AppConfigStore.isNetworkAvailable(this)) {
                    openMoreLink();
                    return;
                } else {
                    Toast.makeText(this, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                return;
        }
    }

    /**
     * The card starts hidden or shown as the layout sets it. onError hides it, and onAdLoaded
     * shows it before filling adContainer with a view inflated from the banner layout.
     */
    private void loadNativeAd(final Context context, final CardView cardView, final NativeAdLayout adContainer) {
        final NativeBannerAd fbNativeBannerAd = new NativeBannerAd(context, getString(R.string.fb_banner_native));
        fbNativeBannerAd.loadAd(
                fbNativeBannerAd.buildLoadAdConfig()
                        .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                        .withAdListener(new NativeAdListener() {
                            // This holds the most recently inflated ad view. It is replaced on
                            // each load.
                            private LinearLayout adViewHolder;

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                Log.e("diversity", "onError: " + adError.getErrorMessage());
                                // Hiding the whole card leaves no empty space where the ad would
                                // be.
                                cardView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                Log.e("divrsity", "onAdLoaded: " + ad);
                                cardView.setVisibility(View.VISIBLE);
                                // The card is already shown before this check. A callback for an
                                // ad object other than this request's one returns without binding.
                                if (fbNativeBannerAd == null || fbNativeBannerAd != ad) {
                                    return;
                                }
                                // Unregister last ad
                                fbNativeBannerAd.unregisterView();

                                // Add the Ad view into the ad container.
                                LayoutInflater inflater = LayoutInflater.from(context);
                                // Inflate the Ad view.
                                adViewHolder = (LinearLayout) inflater.inflate(R.layout.s_ad_unit_fb_banner_native, adContainer, false);
                                // Inflating with attachToRoot set to false and then clearing the
                                // container keeps exactly one ad view in it.
                                adContainer.removeAllViews();
                                adContainer.addView(adViewHolder);

                                // Create native UI using the ad metadata.
                                RelativeLayout adChoicesContainer = adViewHolder.findViewById(R.id.ad_choices_container);
                                // The final argument, 20, is the icon size passed to
                                // AdOptionsView.
                                AdOptionsView adOptionsView = new AdOptionsView(context, fbNativeBannerAd, adContainer, AdOptionsView.Orientation.HORIZONTAL, 20);
                                adChoicesContainer.removeAllViews();
                                adChoicesContainer.addView(adOptionsView, 0);

                                // Set the Text.
                                TextView nativeAdTitle = adViewHolder.findViewById(R.id.native_ad_title);
                                TextView nativeAdSocialContext = adViewHolder.findViewById(R.id.native_ad_social_context);
                                TextView sponsoredLabel = adViewHolder.findViewById(R.id.native_ad_sponsored_label);
                                MediaView nativeAdIcon = adViewHolder.findViewById(R.id.native_icon_view);
                                Button nativeAdCallToAction = adViewHolder.findViewById(R.id.native_ad_call_to_action);
                                nativeAdCallToAction.setText(fbNativeBannerAd.getAdCallToAction());
                                // INVISIBLE keeps the button's space in the layout when there is
                                // no call to action, so the row does not shift.
                                nativeAdCallToAction.setVisibility(
                                        fbNativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                                nativeAdTitle.setText(fbNativeBannerAd.getAdvertiserName());
                                nativeAdSocialContext.setText(fbNativeBannerAd.getAdSocialContext());
                                sponsoredLabel.setText("Sponsored");

                                // Register the CTA button to listen for clicks.
                                List<View> clickableViews = new ArrayList<>();
                                // Only the call-to-action button is registered as clickable. The
                                // icon is passed as the media view.
                                clickableViews.add(nativeAdCallToAction);
                                fbNativeBannerAd.registerViewForInteraction(
                                        adViewHolder, nativeAdIcon, clickableViews);
                            }

                            // Click, impression and media callbacks take no action.
                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }

                            @Override
                            public void onMediaDownloaded(Ad ad) {

                            }
                        })
                        .build());

    }
}
