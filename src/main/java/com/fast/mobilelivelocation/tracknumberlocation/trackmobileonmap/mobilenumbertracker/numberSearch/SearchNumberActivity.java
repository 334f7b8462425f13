/*
 * A screen that looks up a phone number passed in its Intent and shows the details. onCreate
 * starts a native banner ad load, shows a progress dialog and calls initViews to bind the views
 * and read the extras. It then calls fetchNumberDetails, which enqueues a Retrofit call. The
 * callback dismisses the dialog and passes the parsed body to showLookupResult, which fills six
 * text views or writes placeholders. The map button searches the maps app for the shown location,
 * and onDestroy cancels the pending call.
 */
package com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker.numberSearch;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchNumberActivity extends AppCompatActivity {
    Button viewMapButton;
    ProgressDialog progressDialog;
    /**
     * Kept as a field so onDestroy can cancel it. fetchNumberDetails assigns it, and onCreate
     * calls that method.
     */
    Call<LookupResult> lookupCall;

    TextView validDetailsText, carrierText, localFormatText, lineTypeText, countryNameText, locationText;
    /**
     * These are filled from the extras number_passed and selected-country, and fetchNumberDetails
     * joins them country first, so "92" and "3001234567" become "923001234567". A missing extra is
     * null, and string concatenation turns it into the text "null".
     */
    String passedNumber, selectedCountry;



    /**
     * Loads the ad asynchronously, with all media cached. The card keeps its layout visibility
     * until a callback shows it on load or hides it on error. The one-element array lets the
     * anonymous listener store the inflated view, since captured locals must be effectively final.
     */
    private void loadNativeAd(final Context context, final CardView adCardView, final NativeAdLayout nativeAdContainer) {
        final LinearLayout[] adView = new LinearLayout[1];

        final NativeBannerAd nativeBannerAd = new NativeBannerAd(context, getString(R.string.fb_banner_native));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("diversity","onError: "+adError.getErrorMessage());
                // Any load error hides the whole card, so no empty ad frame stays on screen.
                adCardView.setVisibility(View.GONE);

            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("divrsity","onAdLoaded: "+ad);
                adCardView.setVisibility(View.VISIBLE);
                // The card is shown first, and the rest runs only when the callback's ad is the
                // one requested here.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }


                // Unregister last ad
                nativeBannerAd.unregisterView();

                // Add the Ad view into the ad container.

                LayoutInflater inflater = LayoutInflater.from(context);

                // Inflate the Ad view.

                adView[0] = (LinearLayout) inflater.inflate(R.layout.s_ad_unit_fb_banner_native, nativeAdContainer, false);
                // The container is cleared before the view is added, so a repeated load does not
                // stack ad views.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(adView[0]);

                // Add the AdOptionsView
                RelativeLayout adChoicesContainer = adView[0].findViewById(R.id.ad_choices_container);


                AdOptionsView adOptionsView = new AdOptionsView(context, nativeBannerAd, nativeAdContainer, AdOptionsView.Orientation.HORIZONTAL, 20);

                // This container is emptied first so that it holds only one options view.
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView, 0);

                // Create native UI using the ad metadata.
                TextView nativeAdTitle = adView[0].findViewById(R.id.native_ad_title);
                TextView nativeAdSocialContext = adView[0].findViewById(R.id.native_ad_social_context);
                TextView sponsoredLabel = adView[0].findViewById(R.id.native_ad_sponsored_label);
                MediaView nativeAdIconView = adView[0].findViewById(R.id.native_icon_view);

                Button nativeAdCallToAction = adView[0].findViewById(R.id.native_ad_call_to_action);
                nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
                // INVISIBLE rather than GONE keeps the button's space in the row when the ad has
                // no call to action.
                nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
                sponsoredLabel.setText("Sponsored");

                // Only the call-to-action button is clickable.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdCallToAction);
                nativeBannerAd.registerViewForInteraction(adView[0], nativeAdIconView, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        // Only this line starts the request; the listener above runs later, when the load succeeds
        // or fails.
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig().withMediaCacheFlag(
                        NativeBannerAd.MediaCacheFlag.ALL).withAdListener(nativeAdListener).build());
    }

    /**
     * There are three outcomes. A null body shows a toast and leaves the views unchanged. A valid
     * result fills the six views with capitalized text and returns early. An invalid result, or an
     * exception while filling, hides the map button and writes False and Null placeholders.
     */
    private void showLookupResult(LookupResult result) {

        if (result==null) {
            Toast.makeText(this, "Try again", Toast.LENGTH_SHORT).show();
        } else {
            if (result.isValid()) {
                try {


                    // capitalize takes any value through String.valueOf, so the boolean true shows
                    // as "True" and a null field shows as "Null".
                    String validDetails = capitalize(result.isValid());
                    String localFormatDetails = capitalize(result.getLocalFormat());
                    String lineTypeDetails = capitalize(result.getLineType());
                    String countryDetails = capitalize(result.getCountryName());
                    String locationDetails = capitalize(result.getLocation());
                    String carrierDetails = capitalize(result.getCarrier());


                    validDetailsText.setText(validDetails);
                    localFormatText.setText(localFormatDetails);
                    lineTypeText.setText(lineTypeDetails);
                    countryNameText.setText(countryDetails);
                    locationText.setText(locationDetails);
                    carrierText.setText(carrierDetails);

                    Log.i("iaminf", " biody == " + result);
                    Log.i("iaminf", " biody == " + result.getBody());


                    Toast.makeText(SearchNumberActivity.this, "Data Found Successfully", Toast.LENGTH_SHORT).show();
                    // Returning here means the placeholder block below runs only for invalid
                    // results or caught exceptions.
                    return;
                } catch (Exception e) {
                    // An exception from any getter or setter falls through to the placeholders,
                    // which overwrite views that were already set.
                    Log.e("AA", "Error : " + e);
                }
            }

            // The button's click check rejects only an empty country, and "Null" is not empty, so
            // hiding the button is what keeps the map from searching placeholder text.
            viewMapButton.setVisibility(View.GONE);


            validDetailsText.setText("False");
            localFormatText.setText("Null");
            lineTypeText.setText("Null");
            countryNameText.setText("Null");
            locationText.setText("Null");
            carrierText.setText("Null");

            Toast.makeText(this, "Please try again", Toast.LENGTH_SHORT).show();
        }

    }

    /** The value's text with its first letter upper case and the rest lower case; "" stays "". */
    private static String capitalize(Object value) {
        String text = String.valueOf(value);
        // Only the first character of the whole string is raised, so "LANDLINE" becomes "Landline"
        // and "new york" becomes "New york".
        return text.isEmpty() ? text : text.substring(0, 1).toUpperCase() + text.substring(1).toLowerCase();
    }

    private void setupBackButton() {
        // The header back icon goes through onBackPressed, which finishes the activity.
        findViewById(R.id.ivBackHeader).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SearchNumberActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Sends the relative path, which carries its own access_key query, plus the joined number.
     * Retrofit resolves the path against the base URL and appends number as another query
     * parameter. enqueue runs the request off the main thread and delivers the callbacks on it.
     */
    void fetchNumberDetails() {

        String lookupPath = "validate?access_key=YOUR_ACCESS_KEY";

        String number = selectedCountry + passedNumber;
        Log.i("iaminf", " number  == " + number);
        NumberLookupService service = RetrofitClient.getClient().create(NumberLookupService.class);


        lookupCall = service.lookupNumber(lookupPath, number);
        lookupCall.enqueue(new Callback<LookupResult>() {
            @Override
            public void onResponse(Call<LookupResult> call, Response<LookupResult> response) {
                // The dialog is dismissed before any branch, so it closes on every response.
                progressDialog.dismiss();

                // Only status 200 counts; any other code shows a toast and leaves the fields
                // untouched. A 200 with an empty body reaches showLookupResult as null.
                if (response != null && response.code() == 200) {
                    showLookupResult(response.body());
                } else {
                    Toast.makeText(SearchNumberActivity.this, "Sorry Try again later", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<LookupResult> call, Throwable error) {
                // A call cancelled by leaving the screen has nothing left to show.
                if (call.isCanceled()) {
                    return;
                }
                // For real failures, such as no connection or a body Gson cannot parse, the
                // message goes into tv_error, and a generic toast is shown as well.
                progressDialog.dismiss();
                TextView textView = findViewById(R.id.tv_error);
                textView.setText(error.getLocalizedMessage());
                String err = error.getLocalizedMessage();


                Toast.makeText(SearchNumberActivity.this, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                Log.e("AA", "Num Error : " + ("!" + err));
            }
        });
    }

    void openMap() {
        // The geo:0,0?q= form asks the maps app to search for the displayed location text. The
        // package restriction means only that app can receive the intent; without it, a toast
        // says so.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + locationText.getText().toString()));
        intent.setPackage("com.google.android.apps.maps");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Maps installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * This must run after setContentView, because each findViewById searches that layout. It must
     * also run before fetchNumberDetails, which needs the extras read here.
     */
    public void initViews() {
        validDetailsText = findViewById(R.id.valid_details_tv);
        localFormatText = findViewById(R.id.local_format_details_tv);
        carrierText = findViewById(R.id.carrier_details_tv);
        lineTypeText = findViewById(R.id.line_type_details_tv);
        countryNameText = findViewById(R.id.country_name_details_tv);
        locationText = findViewById(R.id.location_details_tv);
        viewMapButton = findViewById(R.id.view_map_btn);

        Intent intent = getIntent();
        passedNumber = intent.getStringExtra("number_passed");
        selectedCountry = intent.getStringExtra("selected-country");

        viewMapButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Blocks the map search while the country view shows no text.
                if (countryNameText.getText().toString().equals("") || countryNameText.getText().toString() == null) {
                    Toast.makeText(SearchNumberActivity.this, "Invalid number data", Toast.LENGTH_SHORT).show();
                } else {
                    openMap();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_retro);

        // The ad load runs independently of the lookup; its callbacks can arrive before or after
        // the result.
        loadNativeAd(this,findViewById(R.id.cv_native_ad),findViewById(R.id.native_banner_ad_container));

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading....");
        // The dialog is shown before the request, and either callback dismisses it, except when a
        // call was cancelled, which returns without doing so.
        progressDialog.show();
        setupBackButton();

        // initViews comes first because the request reads its extras and the callbacks write to
        // the views it binds.
        initViews();
        fetchNumberDetails();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling makes Retrofit call onFailure with isCanceled true, which returns early, so
        // the dialog is dismissed here instead.
        lookupCall.cancel();
        progressDialog.dismiss();
    }
}
