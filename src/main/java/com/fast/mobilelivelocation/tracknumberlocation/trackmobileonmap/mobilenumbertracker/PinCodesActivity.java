/*
 * Lets the user pick a state, then a district, then a location, each from a list shown by
 * ShowListActivity, and then looks up the pin code for that choice in CodeDatabaseHelper. onClick
 * starts the list screen with a request code and a list name. onActivityResult receives the picked
 * text under "selItem", fills the matching row, and reveals or resets the rows after it. The
 * choices are kept only as TextView text, so the district and location requests read them back
 * from the state and district views. In parallel, onCreate schedules an interstitial ad for one
 * second later and loads a native banner ad, and onDestroy cancels the pending ad task and
 * releases both ads.
 */
package com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

public class PinCodesActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Selection rows and result views, bound in bindViews, so they stay null until onCreate has
     * called it.
     */
    TextView stateView, districtView, locationView, locationNameView, pinCodeView, districtNameView,
            locationNamePinView;
    LinearLayout resultLayout;

    private CodeDatabaseHelper dbHelper;
    /**
     * Shared between showInterstitialAdWithDelay, its callbacks and onDestroy: handler and
     * loadAdRunnable let onDestroy cancel the delayed load, and interstitialAd is set back to null
     * after an error, a timeout or a dismissal.
     */
    private InterstitialAd interstitialAd;
    private NativeBannerAd nativeBannerAd;
    private ProgressDialog progressDialog;
    private Handler handler;
    private Runnable loadAdRunnable;

    /**
     * Loads one native banner ad and, once it arrives, builds its view inside adContainer;
     * cardView is hidden on a load error and shown on success. The one-slot array lets the
     * anonymous listener assign the inflated layout, and the ad is also kept in the field so
     * onDestroy can destroy it.
     */
    private void loadNativeBannerAd(Context context, CardView cardView, NativeAdLayout adContainer) {
        LinearLayout[] adContainerHolder = new LinearLayout[1];
        NativeBannerAd nativeBannerAd = new NativeBannerAd(context, context.getString(R.string.fb_banner_native));
        this.nativeBannerAd = nativeBannerAd;
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                        .withAdListener(new NativeAdListener() {
                            @Override
                            public void onMediaDownloaded(Ad ad) {
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                Log.e("diversity", "onError: " + adError.getErrorMessage());
                                cardView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                Log.e("divrsity", "onAdLoaded: " + ad);
                                cardView.setVisibility(View.VISIBLE);
                                // Ignores callbacks for any ad other than the one this call
                                // created.
                                if (nativeBannerAd == null || nativeBannerAd != ad) {
                                    return;
                                }
                                // Inflate Native Banner Ad into Container
                                nativeBannerAd.unregisterView();

                                // Add the Ad view into the ad container.
                                LayoutInflater inflater = LayoutInflater.from(context);
                                // Inflated without attaching, then added after removeAllViews, so
                                // a repeated load replaces the previous ad view instead of
                                // stacking a second one.
                                adContainerHolder[0] = (LinearLayout) inflater.inflate(R.layout.s_ad_unit_fb_banner_native, adContainer, false);
                                adContainer.removeAllViews();
                                adContainer.addView(adContainerHolder[0]);

                                // Create native UI using the ad metadata.
                                RelativeLayout adChoicesContainer = adContainerHolder[0].findViewById(R.id.ad_choices_container);
                                // The ad choices control goes into its own container, which is
                                // cleared first for the same reason.
                                AdOptionsView adOptionsView = new AdOptionsView(context, nativeBannerAd, adContainer, AdOptionsView.Orientation.HORIZONTAL, 20);
                                adChoicesContainer.removeAllViews();
                                adChoicesContainer.addView(adOptionsView, 0);
                                TextView nativeAdTitle = adContainerHolder[0].findViewById(R.id.native_ad_title);
                                TextView nativeAdSocialContext = adContainerHolder[0].findViewById(R.id.native_ad_social_context);
                                TextView nativeAdSponsoredLabel = adContainerHolder[0].findViewById(R.id.native_ad_sponsored_label);
                                MediaView nativeAdIconView = adContainerHolder[0].findViewById(R.id.native_icon_view);
                                Button nativeAdCallToAction = adContainerHolder[0].findViewById(R.id.native_ad_call_to_action);
                                // Setting the Text.
                                nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
                                // INVISIBLE rather than GONE keeps the button's space in the
                                // layout when the ad has no call to action.
                                nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                                nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
                                nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
                                nativeAdSponsoredLabel.setText("Sponsored");
                                // You can use the following to specify the clickable areas.
                                List<View> clickableViews = new ArrayList<>();
                                clickableViews.add(nativeAdCallToAction);
                                // Registers the whole ad layout with the icon as the media view,
                                // but passes only the call-to-action button as clickable.
                                nativeBannerAd.registerViewForInteraction(adContainerHolder[0],
                                        nativeAdIconView, clickableViews);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                            }
                        })
                        .build());
    }

    /**
     * Runs once the location is picked. All three selections are upper-cased before the query, so
     * a shown "Kerala" is looked up as "KERALA". The picked location name is copied into the
     * result row next to the returned pin code, and the row is then shown.
     */
    private void updateLocationResult() {
        String pinCode = dbHelper.getPincode(stateView.getText().toString().toUpperCase(), districtView.getText().toString().toUpperCase(), locationView.getText().toString().toUpperCase());
        locationNameView.setText(locationView.getText().toString());
        pinCodeView.setText(pinCode);
        resultLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Only the three selection rows route to onClick; the back button gets its own listener in
     * setupBackButton.
     */
    private void setClickListeners() {
        stateView.setOnClickListener(this);
        districtView.setOnClickListener(this);
        locationView.setOnClickListener(this);
    }

    private void setupBackButton() {
        ImageView ivBack = findViewById(R.id.ivBackHeader);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void bindViews() {
        stateView = findViewById(R.id.tvSelectStatePin);
        districtView = findViewById(R.id.tvSelectDistrictPin);
        locationView = findViewById(R.id.tvSelectLocationPin);
        locationNameView = findViewById(R.id.tvLocationName);
        pinCodeView = findViewById(R.id.tvPinCode);
        resultLayout = findViewById(R.id.llShowDataPin);
        districtNameView = findViewById(R.id.tvDistrictNamePin);
        locationNamePinView = findViewById(R.id.tvLocationNamePin);
    }

    /**
     * Waits one second, then shows a non-cancellable progress dialog and starts loading an
     * interstitial ad, which is shown as soon as it loads. A separate five-second timer closes the
     * dialog and drops the ad reference, so a later onAdLoaded finds interstitialAd null and
     * returns without showing anything. A load error also clears the reference and closes the
     * dialog.
     */
    private void showInterstitialAdWithDelay(Context context) {
        handler = new Handler();
        loadAdRunnable = new Runnable() {
            @Override
            public void run() {
                progressDialog = new ProgressDialog(context,R.style.FbAdDialogStyle);
                progressDialog.setMessage("Please wait ad is loading..");
                progressDialog.setCancelable(false);
                progressDialog.show();
                // Give up waiting for the ad after five seconds
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The reference is cleared only while the dialog is still up; if the
                            // ad already loaded and closed the dialog, the ad is left alone.
                            if (progressDialog.isShowing()&& progressDialog != null){
                                progressDialog.dismiss();
                                interstitialAd = null;
                            }
                        }catch (Exception e){

                        }
                    }
                }, 5000);
                progressDialog.setCancelable(false);
                interstitialAd = new InterstitialAd(context, context.getString(R.string.fb_inter));
                InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                        interstitialAd = null;
                        try {
                            if (progressDialog.isShowing()&& progressDialog != null){
                                progressDialog.dismiss();
                            }
                        }catch (Exception e){

                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Returns when the timeout or an error has already cleared the reference,
                        // so the ad never appears after the five-second wait.
                        if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
                            return;
                        }
                        // The wait dialog is closed before the ad is shown.
                        try {
                            if (progressDialog.isShowing()&& progressDialog != null){
                                progressDialog.dismiss();
                            }
                        }catch (Exception e){

                        }
                        interstitialAd.show();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Clearing the reference after the ad closes leaves nothing for onDestroy
                        // to destroy.
                        interstitialAd = null;
                    }
                };

                interstitialAd.setAdListener(interstitialAdListener);
                interstitialAd.loadAd();
            }
        };
        // The one-second delay counts from onCreate; onDestroy removes this runnable if the
        // activity closes first.
        handler.postDelayed(loadAdRunnable, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request codes 111, 112 and 113 match those set in onClick. Each result reveals the
        // next selection row.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                // Rows after the changed one start hidden or show placeholder text, so a list can
                // only be opened once its parent choice exists.
                if (requestCode == 111) {
                    stateView.setText(data.getStringExtra("selItem"));
                    districtNameView.setVisibility(View.VISIBLE);
                    districtView.setVisibility(View.VISIBLE);
                    // A new state clears the later steps, which belonged to the old state.
                    districtView.setText("Select District");
                    locationNamePinView.setVisibility(View.GONE);
                    locationView.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.GONE);
                }
                // A new district resets only the location row and hides the old pin code; the
                // chosen state stays.
                if (requestCode == 112) {
                    districtView.setText(data.getStringExtra("selItem"));
                    locationNamePinView.setVisibility(View.VISIBLE);
                    locationView.setVisibility(View.VISIBLE);
                    locationView.setText("Select Location");
                    resultLayout.setVisibility(View.GONE);
                }
                // The final choice triggers the database lookup.
                if (requestCode == 113) {
                    locationView.setText(data.getStringExtra("selItem"));
                    updateLocationResult();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes without setting a result.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Builds one request for ShowListActivity. Its title is the header text, listName picks
        // the query there, and statePin and districtPin carry the earlier choices as shown on
        // screen. For example, tapping the district row after choosing "Kerala" sends listName
        // "pinDistrict", statePin "Kerala" and request code 112.
        Intent showlistIntent = new Intent(this, ShowListActivity.class);
        String title;
        int requestCode;

        switch (v.getId()) {
            case R.id.tvSelectStatePin:
                title = "All States";
                requestCode = 111;
                showlistIntent.putExtra("title", title);
                showlistIntent.putExtra("listName", "pinState");
                break;
            case R.id.tvSelectDistrictPin:
                title = "All Districts";
                requestCode = 112;
                showlistIntent.putExtra("title", title);
                showlistIntent.putExtra("listName", "pinDistrict");
                showlistIntent.putExtra("statePin", stateView.getText().toString());
                break;
            case R.id.tvSelectLocationPin:
                title = "All Locations";
                requestCode = 113;
                showlistIntent.putExtra("title", title);
                showlistIntent.putExtra("listName", "pinLocation");
                showlistIntent.putExtra("statePin", stateView.getText().toString());
                showlistIntent.putExtra("districtPin", districtView.getText().toString());
                break;
            // Views not listed here start nothing.
            default:
                return;
        }
        startActivityForResult(showlistIntent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_codes);
        // Uses the same database name and version as ShowListActivity.
        dbHelper = new CodeDatabaseHelper(this, "codes.sqlite", null, 1);
        // Only schedules the ad; its runnable runs one second later, after the views below are
        // bound.
        showInterstitialAdWithDelay(this);
        loadNativeBannerAd(this, findViewById(R.id.cv_native_ad),
                findViewById(R.id.native_banner_ad_container));
        setupBackButton();
        bindViews();
        setClickListeners();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the one-second ad load if it has not run yet, then closes any open dialog and
        // releases both ads.
        handler.removeCallbacks(loadAdRunnable);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
    }
}
