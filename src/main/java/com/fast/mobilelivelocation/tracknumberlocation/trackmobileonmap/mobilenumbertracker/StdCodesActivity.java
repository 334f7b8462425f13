/*
 * Shows the STD dialing code for a chosen state and area, and loads two Facebook Audience Network
 * ads next to it. Tapping the state or area text opens ShowListActivity for a result, and
 * onActivityResult writes the choice back into the text view. When an area arrives, showStdCode
 * queries CodeDatabaseHelper and reveals the result layout. onCreate starts a native banner load
 * and an interstitial load delayed by one second. The handler, runnable, dialog and both ads are
 * kept in fields so onDestroy can cancel or destroy them.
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

/**
 * The activity is its own click listener for both selection views, and onClick tells them apart by
 * view id.
 */
public class StdCodesActivity extends AppCompatActivity implements View.OnClickListener {

    TextView selectStateView, selectAreaView, stdCodeView, areaStdView, areaNameView;
    LinearLayout showDataLayout;
    private CodeDatabaseHelper codeDatabaseHelper;
    private Handler handler;
    private Runnable adLoadRunnable;
    private InterstitialAd interstitialAd;
    private NativeBannerAd nativeBannerAd;
    private ProgressDialog progressDialog;

    /**
     * Loads one native banner ad into nativeAdContainer and sets cvNativeAd's visibility by the
     * outcome. An error hides the card; a successful load inflates the ad layout into the
     * container and binds the ad's text and call-to-action. The ad is also stored in the field so
     * onDestroy can destroy it.
     */
    private void loadNativeAd(Context context,CardView cvNativeAd,NativeAdLayout nativeAdContainer){
        NativeBannerAd nativeBannerAd = new NativeBannerAd(context, getString(R.string.fb_banner_native));
        this.nativeBannerAd = nativeBannerAd;
        // A one-element array lets the anonymous listener assign the inflated view, since captured
        // local variables must be effectively final.
        LinearLayout[] adView = new LinearLayout[1];

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("diversity", "onError: "+adError.getErrorMessage() );
                cvNativeAd.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {

                Log.e("divrsity", "onAdLoaded: "+ad );
                cvNativeAd.setVisibility(View.VISIBLE);
                // Ignores callbacks for any ad other than the one this call created. The check
                // uses the captured local, not the field, so a later loadNativeAd call does not
                // change which ad this listener accepts.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Unregister last ad
                nativeBannerAd.unregisterView();

                // Setting the Layout of Ad View.
                LayoutInflater inflater = LayoutInflater.from(context);
                // Inflated with attachToRoot false; the container is then emptied and given only
                // this view, so repeated loads do not stack ad views.
                adView[0] = (LinearLayout) inflater.inflate(R.layout.s_ad_unit_fb_banner_native, nativeAdContainer, false);
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(adView[0]);

                // Add the Ad choices icon
                RelativeLayout adChoicesContainer = adView[0].findViewById(R.id.ad_choices_container);
                AdOptionsView adOptionsView = new AdOptionsView(context, nativeBannerAd, nativeAdContainer, AdOptionsView.Orientation.HORIZONTAL, 20);
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView, 0);

                // Create native UI using the ad metadata.
                TextView adTitle = adView[0].findViewById(R.id.native_ad_title);
                TextView adSocialContext = adView[0].findViewById(R.id.native_ad_social_context);
                TextView adSponsoredLabel = adView[0].findViewById(R.id.native_ad_sponsored_label);
                MediaView adIconView = adView[0].findViewById(R.id.native_icon_view);
                Button nativeAdCallToAction = adView[0].findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
                // INVISIBLE rather than GONE keeps the button's space in the layout when the ad
                // has no call to action.
                nativeAdCallToAction.setVisibility(
                        nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                adTitle.setText(nativeBannerAd.getAdvertiserName());
                adSocialContext.setText(nativeBannerAd.getAdSocialContext());
                adSponsoredLabel.setText("Sponsored");

                // Register the CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                // Only the call-to-action button is passed in the clickable list.
                clickableViews.add(nativeAdCallToAction);
                nativeBannerAd.registerViewForInteraction(
                        adView[0], adIconView, clickableViews);

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        // Load the Ad.
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig().withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL).withAdListener(nativeAdListener)
                        .build());

    }

    private void showStdCode() {
        // Both labels are upper-cased before the lookup. When no row matches, getStdCode returns
        // an empty string, and the layout is still made visible with a blank code.
        String stdCode = codeDatabaseHelper.getStdCode(selectStateView.getText().toString().toUpperCase(), selectAreaView.getText().toString().toUpperCase());

        areaStdView.setText(selectAreaView.getText().toString());
        stdCodeView.setText(stdCode);
        showDataLayout.setVisibility(View.VISIBLE);
    }

    private void setClickListeners() {
        selectStateView.setOnClickListener(this);
        selectAreaView.setOnClickListener(this);
    }

    private void setupBackButton() {
        findViewById(R.id.ivBackHeader).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StdCodesActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Must run before setClickListeners and before any result arrives in onActivityResult, since
     * both use these fields.
     */
    private void bindViews() {
        selectStateView = findViewById(R.id.tvSelectStateStd);
        selectAreaView = findViewById(R.id.tvSelectAreaStd);
        stdCodeView = findViewById(R.id.tvStdCode);
        showDataLayout = findViewById(R.id.llShowDataStd);

        areaStdView = findViewById(R.id.tvAreaStd);
        areaNameView = findViewById(R.id.tvAreaNameStd);

    }

    /**
     * One second after it is called, the posted task shows a non-cancelable wait dialog, then
     * creates and loads the interstitial, which shows itself as soon as it loads. A separate
     * five-second timer then closes the dialog and clears the interstitial field if the dialog is
     * still up. An ad that loads after that point is not shown, because onAdLoaded finds the field
     * null.
     */
    private void loadInterstitialAd(Context context){
        handler = new Handler();
        adLoadRunnable = new Runnable() {
            @Override
            public void run() {

                // Uses the passed activity as the dialog's context, because a dialog needs an
                // activity window.
                progressDialog = new ProgressDialog(context, R.style.FbAdDialogStyle);
                progressDialog.setMessage("Please wait ad is loading..");
                progressDialog.setCancelable(false);
                progressDialog.show();
                // dismiss dialog after 5 seconds
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (progressDialog.isShowing() && progressDialog != null) {
                                progressDialog.dismiss();
                                interstitialAd = null;
                            }
                        } catch (Exception e) {

                        }
                    }
                }, 5 * 1000);
                progressDialog.setCancelable(false);

                // Instantiate the interstitial ad
                interstitialAd = new InterstitialAd(context, getString(R.string.fb_inter));
                // Create listeners for the Interstitial Ad
                InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial displayed callback
                    }

                    // Clearing the field after dismissal means onDestroy skips destroy for this
                    // ad.
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                        interstitialAd = null;
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback

                        Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                        // The field is cleared before the dialog is dismissed, so the five-second
                        // timer and onDestroy both find nothing left to handle.
                        interstitialAd = null;
                        try {
                            if (progressDialog.isShowing() && progressDialog != null) {
                                progressDialog.dismiss();

                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed

                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {

                            try {
                                if (progressDialog.isShowing() && progressDialog != null) {
                                    progressDialog.dismiss();


                                }
                            } catch (Exception e) {
                            }
                            // The wait dialog is dismissed before this call, so it is not left
                            // open behind the ad.
                            interstitialAd.show();

                        }


                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                };


                interstitialAd.setAdListener(interstitialAdListener);

                // loadAd is asynchronous and reports through the listener, so the listener is
                // attached on the line before.
                interstitialAd.loadAd();
            }

        };
        // Start the delayed task after the delay of 1 second
        handler.postDelayed(adLoadRunnable, 1000);

    }

    /**
     * 211 answers the state picker and 212 the area picker, matching the codes set in onClick. A
     * cancelled pick or a null intent changes nothing. Choosing a state also reveals the area
     * label and picker.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 211) {
                selectStateView.setText(data.getStringExtra("selItem"));
                areaNameView.setVisibility(View.VISIBLE);
                selectAreaView.setVisibility(View.VISIBLE);
                // A new state clears the area and code of the old one.
                selectAreaView.setText("Select Area");
                showDataLayout.setVisibility(View.GONE);
            }
            if (requestCode == 212) {
                // The lookup runs right away, so the code shown always matches the latest area
                // text.
                selectAreaView.setText(data.getStringExtra("selItem"));
                showStdCode();
            }
        }
    }

    public void onBackPressed() {
        finish();
    }

    /**
     * Builds one ShowListActivity intent and fills it for the tapped view; any other view id
     * returns before launching. For example, tapping the area view sends listName "stdArea", the
     * current state text as stateStd, and request code 212.
     */
    public void onClick(View v) {
        int requestCode;
        Intent intent = new Intent(this, ShowListActivity.class);
        switch (v.getId()) {
            case R.id.tvSelectAreaStd:
                intent.putExtra("title", "All Areas");
                intent.putExtra("listName", "stdArea");
                intent.putExtra("stateStd", selectStateView.getText().toString());
                requestCode = 212;
                break;
            case R.id.tvSelectStateStd:
                intent.putExtra("title", "All States");
                intent.putExtra("listName", "stdState");
                requestCode = 211;
                break;
            default:
                return;
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_std_codes);
        // Only constructs the helper. The asset copy happens on the first query, through
        // getDatabase.
        codeDatabaseHelper = new CodeDatabaseHelper(this, "codes.sqlite", null, 1);
        // The ad loads start before bindViews; they use only the ad views and fields, not the
        // selection views.
        loadInterstitialAd(this);
        CardView cvNativeAd = findViewById(R.id.cv_native_ad);
        NativeAdLayout nativeAdContainer = findViewById(R.id.native_banner_ad_container);
        loadNativeAd(this,cvNativeAd,nativeAdContainer);
        setupBackButton();
        bindViews();
        setClickListeners();
    }

    /**
     * Removes the interstitial task if its one-second delay has not yet passed, and closes the
     * wait dialog if it is showing. It then destroys whichever ads are still referenced. handler
     * is set when onCreate calls loadInterstitialAd, so it is non-null here.
     */
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(adLoadRunnable);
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
