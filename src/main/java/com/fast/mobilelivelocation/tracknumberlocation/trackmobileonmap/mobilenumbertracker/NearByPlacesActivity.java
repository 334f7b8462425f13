/*
 * Shows a set of place categories; tapping one opens the Google Maps app with a geo search for
 * that category. On the same screen it schedules a Facebook interstitial and loads a native banner
 * ad. onCreate sets the layout, schedules the interstitial one second later, starts the native
 * banner load and wires the back button. openMap is not called from this class; it picks the
 * search term from the tapped view's id. The ad fields, the handler and the dialog are shared
 * between delayed callbacks and onDestroy, which cancels the pending load and releases what is
 * still held.
 */
package com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.Toast;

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

public class NearByPlacesActivity extends AppCompatActivity {
    /**
     * Cleared to null by the timeout, by an error or by dismissal; onAdLoaded shows the ad only
     * while this is still set.
     */
    private InterstitialAd interstitialAd;
    /**
     * Kept only so onDestroy can destroy the banner; the load listener works with its own captured
     * local instead.
     */
    private NativeBannerAd nativeBannerAd;
    /**
     * handler and adLoadRunnable are fields so onDestroy can remove the one-second callback; both
     * are assigned only in showInterstitialAd.
     */
    private Handler handler;
    /**
     * Null until the delayed runnable runs, which is why onDestroy checks it for null.
     */
    private ProgressDialog progressDialog;

    private Runnable adLoadRunnable;
    /**
     * The card is shown on load and hidden on error; adContainer is cleared and refilled with one
     * inflated ad view per matching load.
     */
    private void loadNativeAd(Context context, CardView cardView, NativeAdLayout adContainer) {

        NativeBannerAd nativeBannerAd = new NativeBannerAd(context, getString(R.string.fb_banner_native));
        // The field is set before loading starts, so onDestroy can destroy the banner even if no
        // callback has come back yet.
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
                                // The card is made visible before the identity check, so it shows
                                // even when the callback is for another ad.
                                cardView.setVisibility(View.VISIBLE);
                                // Ignores callbacks whose ad is not the instance created in this
                                // call.
                                if (nativeBannerAd == null || nativeBannerAd != ad) {
                                    return;
                                }
                                // Drops any earlier registration before the views are rebuilt and
                                // registered again.
                                nativeBannerAd.unregisterView();

                                // Add the Ad view into the ad container.
                                LayoutInflater inflater = LayoutInflater.from(context);
                                // Inflated without attaching and then added after removeAllViews,
                                // so repeated loads never stack ad views.
                                adView = (LinearLayout) inflater.inflate(R.layout.s_ad_unit_fb_banner_native, adContainer, false);
                                adContainer.removeAllViews();
                                adContainer.addView(adView);

                                // Add the AdOptionsView
                                RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                                // Ad-options control, built horizontal with the value 20 and
                                // placed at index 0 of its cleared container.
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
                                // INVISIBLE rather than GONE keeps the button's space when there
                                // is no call to action.
                                nativeAdCallToAction.setVisibility(
                                        nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                                nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
                                nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
                                sponsoredLabel.setText("Sponsored");

                                // Only the call-to-action button is clickable.
                                List<View> clickableViews = new ArrayList<>();
                                clickableViews.add(nativeAdCallToAction);
                                // The full ad view and the icon are registered, but the clickable
                                // list contains only the call-to-action button.
                                nativeBannerAd.registerViewForInteraction(
                                        adView, nativeAdIconView, clickableViews);

                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                Log.e("diversity", "onError: "+adError.getErrorMessage() );
                                // On error the card is hidden, so no empty ad frame remains.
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

    private void setupBackButton() {
        ImageView ivBackHeader = findViewById(R.id.ivBackHeader);
        ivBackHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_by_places);

        // Only schedules work through the handler; the dialog and the ad request happen a second
        // later.
        showInterstitialAd(this);
        // The card and the native container come from activity_near_by_places, which
        // setContentView has just inflated.
        loadNativeAd(this, findViewById(R.id.cv_native_ad), findViewById(R.id.native_banner_ad_container));
        setupBackButton();
    }
    private void showInterstitialAd(Context context) {

        // Created on the UI thread in onCreate, so both delayed runnables and the dialog run
        // there.
        handler = new Handler();
        adLoadRunnable = new Runnable() {
            @Override
            public void run() {

                // A non-cancelable dialog blocks the screen until the ad loads, the ad errors, or
                // the timeout closes it.
                progressDialog = new ProgressDialog(context, R.style.FbAdDialogStyle);
                progressDialog.setMessage("Please wait ad is loading..");
                progressDialog.setCancelable(false);
                progressDialog.show();
                // After 5000 ms (about 6 s after onCreate), a dialog that is still showing is
                // dismissed and interstitialAd is cleared. An ad that loads later is then skipped
                // by the null check in onAdLoaded.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            // Any exception while checking or dismissing the dialog is swallowed.
                            if (progressDialog.isShowing() && progressDialog != null) {
                                progressDialog.dismiss();
                                interstitialAd = null;
                            }
                        } catch (Exception e) {
                        }
                    }
                }, 5000);
                progressDialog.setCancelable(false);

                // The ad unit id comes from the fb_inter string resource; loading starts only
                // after the listener is attached below.
                interstitialAd = new InterstitialAd(context, getString(R.string.fb_inter));
                InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // The reference is cleared after the user closes the ad, so onDestroy does
                        // not destroy it again.
                        interstitialAd = null;
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                        // On a failed load, the reference is cleared and the dialog closed right
                        // away, instead of after the 5-second timeout.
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
                        // Shows the ad only if neither the timeout nor an error has cleared the
                        // reference and the SDK reports it loaded. The dialog is closed first so
                        // it does not cover the ad.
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
                // Asynchronous; the listener callbacks above decide whether and when the ad
                // appears.
                interstitialAd.loadAd();
            }
        };
        // One-second delay before the dialog and the ad request; onDestroy removes this callback
        // if the screen closes first.
        handler.postDelayed(adLoadRunnable, 1000);

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The tapped view's id picks one query term, and each case builds an ACTION_VIEW intent on a
     * geo URI with coordinates 0,0 and that term. For example, the ATM tile produces
     * "geo:0,0?q=atm" and the RTO tile produces "geo:0,0?q=rto".
     */
    public void openMap(View view){
        // Stays null for any id outside the switch, in which case the method does nothing.
        Intent mapIntent=null;
        switch (view.getId()){
            case R.id.ivAtmPlaces:
                mapIntent=new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=atm"));
                break;
            case R.id.ivCngPlaces:
                mapIntent=new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=cng-pump"));
                break;
            case R.id.ivPetrolPlaces:
                mapIntent=new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=petrol-pump"));
                break;
            case R.id.ivRestaurantPlaces:
                mapIntent=new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=restaurant"));
                break;
            case R.id.ivHotelPlaces:
                mapIntent=new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=hotel"));
                break;
            case R.id.ivTemplesPlaces:
                mapIntent=new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=temples"));
                break;
            case R.id.ivHospitalPlaces:
                mapIntent=new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=hospital"));
                break;
            case R.id.ivBusStopPlaces:
                mapIntent=new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=bus-stop"));
                break;
            case R.id.ivRailwayStationPlaces:
                mapIntent=new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=railway-station"));
                break;
            // The district transport office tile searches for "rto", not for its view name.
            case R.id.ivDistrictTransportOffice:
                mapIntent=new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=rto"));
                break;
            case R.id.ivBankPlaces:
                mapIntent=new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=bank"));
                break;
            case R.id.ivTourismPlaces:
                mapIntent=new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=tourism"));
                break;
            case R.id.ivPoliceStationPlaces:
                mapIntent=new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=police-station"));
                break;
            case R.id.ivTaxiStandPlaces:
                mapIntent=new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=taxi-stand"));
                break;
            case R.id.ivAdventureParkPlaces:
                mapIntent=new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=adventure-park"));
                break;

        }
        if(mapIntent!=null) {
            // Restricts the intent to the Google Maps package. If that app is not installed,
            // startActivity throws ActivityNotFoundException, and a toast says so.
            mapIntent.setPackage("com.google.android.apps.maps");
            try {
                startActivity(mapIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "You don't have Google Maps installed", Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Assumes showInterstitialAd ran in onCreate, since handler is null otherwise. Removing
        // the callback keeps the dialog and the ad request from being created after the screen
        // closes.
        handler.removeCallbacks(adLoadRunnable);

        // A dialog still showing at destroy time is dismissed here.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Destroys an interstitial that was never cleared by dismissal, an error or the timeout,
        // and drops the reference.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        // The native banner field is set when loadNativeAd runs in onCreate, so this is non-null
        // whenever that call completed.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
    }
}
