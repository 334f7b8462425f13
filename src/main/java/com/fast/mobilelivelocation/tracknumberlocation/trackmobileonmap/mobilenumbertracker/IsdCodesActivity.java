/*
 * Lets the user pick a country on a separate list screen and shows the ISD code that
 * CodeDatabaseHelper returns for it, while also putting up a Facebook interstitial and a native
 * banner ad. onCreate opens the helper on "codes.sqlite", schedules the interstitial for one
 * second later, starts the native banner load, and then wires the views. A tap on the country text
 * starts ShowListActivity for a result. onActivityResult writes the chosen name into that same
 * view, and showCodeResult reads it back to run the lookup. The ad fields, the handler and the
 * dialog are shared between delayed callbacks and onDestroy, which cancels the pending load and
 * releases what is still held.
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

public class IsdCodesActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * selectCountryView is both the tap target that opens the country list and the holder of the
     * chosen country name, which showCodeResult reads back as its lookup key.
     */
    TextView selectCountryView,isdCodeView,countryIsdView;
    LinearLayout dataContainer;
    /**
     * Assigned in onCreate before any lookup can run, because showCodeResult is reached only
     * through onActivityResult.
     */
    private CodeDatabaseHelper dbHelper;
    private InterstitialAd interstitialAd;
    private NativeBannerAd nativeBannerAd;
    /**
     * handler and adLoadRunnable are kept as fields so that onDestroy can remove the one-second
     * callback if the screen closes before it fires; both are assigned only in showInterstitialAd.
     */
    private Handler handler;
    /**
     * Stays null until the delayed runnable runs, about one second after onCreate, which is why
     * onDestroy checks it for null.
     */
    private ProgressDialog progressDialog;

    private Runnable adLoadRunnable;
    private void showCodeResult(){
        // The displayed name is uppercased before the lookup, so picking "India" queries the
        // helper with "INDIA"; whatever the helper returns goes into isdCodeView unchanged.
        String isdCode=dbHelper.getIsdCode(selectCountryView.getText().toString().toUpperCase());
        countryIsdView.setText(selectCountryView.getText().toString());
        isdCodeView.setText(isdCode);
        // The result block is revealed only after the first successful pick, and it stays visible
        // for later picks.
        dataContainer.setVisibility(View.VISIBLE);
    }

    private void setupListeners() {
        selectCountryView.setOnClickListener(this);
    }

    private void setupBackButton() {
        ImageView ivBackHeader = findViewById(R.id.ivBackHeader);
        ivBackHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void bindViews() {
        selectCountryView = findViewById(R.id.tvSelectCountryIsd);
        isdCodeView = findViewById(R.id.tvIsdCode);
        countryIsdView = findViewById(R.id.tvCountryIsd);
        dataContainer = findViewById(R.id.llShowDataIsd);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_isd_codes);
        // Must exist before showCodeResult runs; here it is built before any view or ad work.
        dbHelper=new CodeDatabaseHelper(this,"codes.sqlite",null,1);


        // Only schedules the interstitial; nothing ad-related happens synchronously here, so the
        // views below are bound right away.
        showInterstitialAd(this);
        // The card is passed in so the listener can show it when an ad loads and hide it on error;
        // the container receives the inflated ad view.
        loadNativeAd(this, findViewById(R.id.cv_native_ad), findViewById(R.id.native_banner_ad_container));
        setupBackButton();
        // bindViews has to run before setupListeners, which dereferences selectCountryView.
        bindViews();
        setupListeners();
   }
    private void showInterstitialAd(Context context) {

        // Created on the thread running onCreate, so both the load runnable and the dialog run on
        // the UI thread.
        handler = new Handler();
        adLoadRunnable = new Runnable() {
            @Override
            public void run() {

                // The dialog is non-cancelable, so it blocks the screen until the ad loads, the ad
                // errors, or the 5-second timeout below dismisses it.
                progressDialog = new ProgressDialog(context, R.style.FbAdDialogStyle);
                progressDialog.setMessage("Please wait ad is loading..");
                progressDialog.setCancelable(false);
                progressDialog.show();
                // Timeout: 5000 ms after the dialog appears (about 6 s after onCreate), a
                // still-showing dialog is dismissed and interstitialAd is cleared. A late
                // onAdLoaded then sees null and does not show the ad.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            // Any exception from the dialog is swallowed, for example when its
                            // window is already gone.
                            if (progressDialog.isShowing() && progressDialog != null) {
                                progressDialog.dismiss();
                                interstitialAd = null;
                            }
                        } catch (Exception e) {
                        }
                    }
                }, 5000);
                progressDialog.setCancelable(false);

                // A new interstitial is created for the ad unit in the fb_inter string resource;
                // its listener below drives everything else.
                interstitialAd = new InterstitialAd(context, getString(R.string.fb_inter));
                InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Clearing the reference after the user closes the ad means onDestroy
                        // skips destroying it.
                        interstitialAd = null;
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                        // On a failed load, the reference is cleared and the dialog is closed at
                        // once, so the user does not wait for the 5-second timeout.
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
                        // The ad is shown only if the reference is still set, meaning neither the
                        // timeout nor an error has cleared it, and the SDK reports it loaded. The
                        // dialog is dismissed first so it does not sit over the ad.
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            try {
                                if (progressDialog.isShowing() && progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                            interstitialAd.show();
                        }

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                };
                interstitialAd.setAdListener(interstitialAdListener);
                // Loading is asynchronous; control returns at once and the listener callbacks
                // above take over.
                interstitialAd.loadAd();
            }
        };
        // The one-second delay defers the dialog and the ad request until after onCreate;
        // onDestroy removes this callback if the screen closes sooner.
        handler.postDelayed(adLoadRunnable, 1000);

    }

    /**
     * The local variable shadows the field. The field keeps the ad so onDestroy can destroy it,
     * and the listener compares against the local one it captured.
     */
    private void loadNativeAd(Context context, CardView cardView, NativeAdLayout adContainer) {

        NativeBannerAd nativeBannerAd = new NativeBannerAd(context, getString(R.string.fb_banner_native));
        this.nativeBannerAd = nativeBannerAd;
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                        .withAdListener(new NativeAdListener() {
                            private LinearLayout adView;

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                Log.e("divrsity", "onAdLoaded: " + ad);
                                // The card is made visible before the identity check below, so it
                                // shows even when the callback is for a different ad.
                                cardView.setVisibility(View.VISIBLE);
                                // Ignores callbacks for any ad object other than the one this call
                                // created.
                                if (nativeBannerAd == null || nativeBannerAd != ad) {
                                    return;
                                }
                                // Clears any earlier interaction registration before the views are
                                // rebuilt and registered again.
                                nativeBannerAd.unregisterView();

                                // Add the Ad view into the ad container.
                                LayoutInflater inflater = LayoutInflater.from(context);
                                // The view is inflated with attachToRoot false and added after
                                // removeAllViews, so the container only ever holds one ad view.
                                adView = (LinearLayout) inflater.inflate(R.layout.s_ad_unit_fb_banner_native, adContainer, false);
                                adContainer.removeAllViews();
                                adContainer.addView(adView);

                                // Add the AdOptionsView
                                RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                                // The ad-options control is built horizontally with the value 20
                                // and inserted at index 0 of its own container after that
                                // container is cleared.
                                AdOptionsView adOptionsView = new AdOptionsView(context, nativeBannerAd, adContainer, AdOptionsView.Orientation.HORIZONTAL, 20);
                                adChoicesContainer.removeAllViews();
                                adChoicesContainer.addView(adOptionsView, 0);

                                // Create native UI using the ad metadata.
                                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                                TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                                MediaView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
                                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                                // Setting the Text
                                nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
                                // INVISIBLE, not GONE, keeps the button's space in the layout when
                                // the ad has no call to action.
                                nativeAdCallToAction.setVisibility(
                                        nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                                nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
                                nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
                                sponsoredLabel.setText("Sponsored");

                                // Only the call-to-action button is clickable.
                                List<View> clickableViews = new ArrayList<>();
                                clickableViews.add(nativeAdCallToAction);
                                // Registers the whole ad view with the icon MediaView, but only
                                // the call-to-action button is passed as clickable.
                                nativeBannerAd.registerViewForInteraction(
                                        adView, nativeAdIconView, clickableViews);

                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                Log.e("diversity", "onError: "+adError.getErrorMessage() );
                                // A failed native load hides the whole card, so no empty ad slot
                                // is left on screen.
                                cardView.setVisibility(View.GONE);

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
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one that returns no data, leaves the screen unchanged.
        if(resultCode==RESULT_OK && data!=null){
            // 311 is the request code that onClick uses for the country list.
            if(requestCode==311){
                // The chosen name from the "selItem" extra is written into the view first, because
                // showCodeResult reads its lookup key from that view.
                selectCountryView.setText(data.getStringExtra("selItem"));
                showCodeResult();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        Intent intent=new Intent(IsdCodesActivity.this,ShowListActivity.class);
        // The intent is built for every click, but only the country text view starts it.
        if(view.getId()==R.id.tvSelectCountryIsd) {
            intent.putExtra("title", "All Countries");
            // Passes the title and the list key "isdCountries" to ShowListActivity.
            intent.putExtra("listName", "isdCountries");
            startActivityForResult(intent, 311);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Assumes onCreate has run showInterstitialAd, since handler is otherwise null. Removing
        // the callback stops a dialog and an ad request from being created after the screen is
        // gone.
        handler.removeCallbacks(adLoadRunnable);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Destroys an interstitial that is still referenced, meaning it was not cleared by
        // dismissal, an error or the timeout, and drops the reference.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        // The native banner field is set as soon as loadNativeAd runs in onCreate.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
    }
}
