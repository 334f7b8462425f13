/*
 * Collects a phone number and a calling code chosen from a spinner, then opens
 * SearchNumberActivity with them as the extras "number_passed" and "selected-country", after a
 * fixed two-second loading dialog. Alongside this, the screen loads a native banner ad into a card
 * and schedules an interstitial ad one second after creation, behind a wait dialog that closes
 * when the ad loads, fails, or five seconds pass. The shared handler is created inside
 * showInterstitialAd, so onCreate must call that method before anything posts to the handler or
 * before onDestroy can run. The fields selectedCountry, countries and progressDialog are shared
 * between the spinner callback, the search button and the lifecycle methods.
 */
package com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker.numberSearch;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own spinner listener, so the selected country code is stored on the instance
 * rather than in a separate listener object.
 */
public class NumberActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    Button searchButton;
    /**
     * selectedCountry holds only the calling code of the chosen row, never the country name, and
     * stays null until the spinner reports a selection.
     */
    String number,selectedCountry;
    EditText phoneEditText;
    ArrayList<CountryItem> countries;
    /**
     * One dialog is shared by the two-second startup pause and by every search tap, so showing it
     * again reuses the same window.
     */
    public ProgressDialog progressDialog;
    /**
     * Created only when the delayed ad runnable runs, so it is null if the screen is destroyed
     * within the first second.
     */
    private ProgressDialog adProgressDialog;
    private InterstitialAd interstitialAd;
    private NativeBannerAd nativeBannerAd;
    /**
     * Assigned in showInterstitialAd; the search button and onDestroy both use it, so it is null
     * until that method has run.
     */
    private Handler handler;
    private Runnable adLoadRunnable;

    /**
     * The card stays in its current visibility until the ad either loads, which shows it, or
     * fails, which hides it with GONE so it takes no space.
     */
    private void loadNativeBannerAd(Context context, CardView adCardView, NativeAdLayout nativeAdContainer) {
        // A one-element array lets the anonymous listener assign the inflated view, since a
        // captured local variable cannot be reassigned inside it.
        final LinearLayout[] adView = new LinearLayout[1];
        NativeBannerAd nativeBannerAd = new NativeBannerAd(context, getString( R.string.fb_banner_native));
        // The local variable shadows the field, so the listener below compares against this exact
        // instance while the field keeps it for destroy in onDestroy.
        this.nativeBannerAd = nativeBannerAd;
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig()
                .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                .withAdListener(new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError error) {
                        Log.e("diversity", "onError: " + error.getErrorMessage());
                        adCardView.setVisibility(View.GONE);

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Log.e("divrsity", "onAdLoaded: "+ad );
                        // The card is made visible before the identity check, so it shows even
                        // when the callback is for a different ad object.
                        adCardView.setVisibility(View.VISIBLE);
                        // Only the ad created by this call is bound; a callback for any other Ad
                        // object returns before any view is inflated.
                        if (nativeBannerAd == null || nativeBannerAd != ad) {
                            return;
                        }
                        // Inflate Native Banner Ad into Container
                        nativeBannerAd.unregisterView();

                        LayoutInflater inflater = LayoutInflater.from(context);
                        adView[0] = (LinearLayout) inflater.inflate(R.layout.s_ad_unit_fb_banner_native, nativeAdContainer, false);
                        // Clearing the container first means a repeated load replaces the old
                        // banner instead of stacking a second one.
                        nativeAdContainer.removeAllViews();
                        nativeAdContainer.addView(adView[0]);

                        // Create native UI using the ad metadata.
                        RelativeLayout adChoicesContainer = adView[0].findViewById(R.id.ad_choices_container);
                        AdOptionsView adOptionsView = new AdOptionsView(context, nativeBannerAd, nativeAdContainer, AdOptionsView.Orientation.HORIZONTAL, 20);
                        // The choices container is emptied before adding, so only one options view
                        // is ever present.
                        adChoicesContainer.removeAllViews();
                        adChoicesContainer.addView(adOptionsView, 0);

                        // Find the ad views.
                        TextView nativeAdTitle = adView[0].findViewById(R.id.native_ad_title);
                        TextView nativeAdSocialContext = adView[0].findViewById(R.id.native_ad_social_context);
                        TextView sponsoredLabel = adView[0].findViewById(R.id.native_ad_sponsored_label);
                        MediaView nativeAdIconView = adView[0].findViewById(R.id.native_icon_view);
                        Button nativeAdCallToAction = adView[0].findViewById(R.id.native_ad_call_to_action);

                        // Setting the Text.
                        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
                        // INVISIBLE rather than GONE keeps the button's space, so the row layout
                        // does not shift when the ad has no call to action.
                        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
                        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
                        sponsoredLabel.setText("Sponsored");

                        // Register the CTA button to listen for clicks.
                        List<View> clickableViews = new ArrayList<>();
                        clickableViews.add(nativeAdCallToAction);
                        // Only the call-to-action button is passed as clickable; the icon view is
                        // supplied separately as the ad's media view.
                        nativeBannerAd.registerViewForInteraction(adView[0], nativeAdIconView, clickableViews);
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
     * populateCountries must run before the adapter is built, because the adapter receives the
     * countries list that onItemSelected later indexes by position.
     */
    public void setupViews(){
        searchButton=findViewById(R.id.search_btn);
        phoneEditText=findViewById(R.id.edt_enter_number);
        Spinner spinner=findViewById(R.id.simple_spinner);
        populateCountries();
        spinner.setOnItemSelectedListener(this);
        CountryAdapter adapter=new CountryAdapter(this, R.layout.custom_spinner_items,countries,getResources());
        spinner.setAdapter(adapter);
    }

    /**
     * The text is read when this runs, which is two seconds after the tap, so edits made during
     * the dialog are included.
     */
    public void openSearch(){
        String countryCode;
        number=phoneEditText.getText().toString();
        // String.valueOf turns a null selection into the text "null"; otherwise the code is passed
        // exactly as stored, trailing space included, so Armenia sends "+374 ".
        countryCode=String.valueOf(selectedCountry);
        Intent intent=new Intent(this, SearchNumberActivity.class);
        intent.putExtra("number_passed",number);
        intent.putExtra("selected-country",countryCode);
        Log.e("selected country",countryCode);
        startActivity(intent);
    }
    /**
     * A new list is built on each call, and its order is the spinner order. Several rows share a
     * code, such as "+1" for USA and Canada or "+7" for four entries, and since only the code is
     * stored, these rows cannot be told apart downstream.
     */
    public void populateCountries(){
        countries=new ArrayList<>();
        countries.add(new CountryItem("+91","India"));
        countries.add(new CountryItem("+1","USA"));
        countries.add(new CountryItem("+92","Pakistan"));
        countries.add(new CountryItem("+93","Afghanistan"));
        countries.add(new CountryItem("+355","Albania"));
        countries.add(new CountryItem("+213","Algeria"));
        countries.add(new CountryItem("+684","American Samoa"));
        countries.add(new CountryItem("+376","Andorra"));
        countries.add(new CountryItem("+244","Angola"));
        countries.add(new CountryItem("+268","Anguilla"));
        countries.add(new CountryItem("+54","Argentina"));
        countries.add(new CountryItem("+374 ","Armenia"));
        countries.add(new CountryItem("+297","Aruba "));
        countries.add(new CountryItem("+247 ","Ascension Island "));
        countries.add(new CountryItem("+61","Australia"));
        countries.add(new CountryItem("+672 ","Australian External Territories"));
        countries.add(new CountryItem("+43 ","Austria "));
        countries.add(new CountryItem("+994 ","Azerbaijan "));
        countries.add(new CountryItem("+242 ","Bahamas"));
        countries.add(new CountryItem("+246 ","Barbados"));
        countries.add(new CountryItem("+973 ","Bahrain"));
        countries.add(new CountryItem("+880","Bangladesh"));
        countries.add(new CountryItem("+375","Belarus"));
        countries.add(new CountryItem("+32","Belgium"));
        countries.add(new CountryItem("+591","Bolivia"));
        countries.add(new CountryItem("+387","Bosnia"));
        countries.add(new CountryItem("+55","Brazil"));
        countries.add(new CountryItem("+359","Bulgaria"));
        countries.add(new CountryItem("+237","Cameroon"));
        countries.add(new CountryItem("+1","Canada"));
        countries.add(new CountryItem("+235","Chad"));
        countries.add(new CountryItem("+56","Chile"));
        countries.add(new CountryItem("+86","China"));
        countries.add(new CountryItem("+57","Colombia"));
        countries.add(new CountryItem("+242","Congo "));
        countries.add(new CountryItem("+506","Costa Rica"));
        countries.add(new CountryItem("+385","Croatia"));
        countries.add(new CountryItem("+53","Cuba"));
        countries.add(new CountryItem("+357","Cyprus"));
        countries.add(new CountryItem("+420","Czech Republic"));
        countries.add(new CountryItem("+45","Denmark"));
        countries.add(new CountryItem("+593","Ecuador"));
        countries.add(new CountryItem("+20","Egypt"));
        countries.add(new CountryItem("+503","El Salvador"));
        countries.add(new CountryItem("+251","Ethiopia"));
        countries.add(new CountryItem("+679","Fiji"));
        countries.add(new CountryItem("+358","Finland"));
        countries.add(new CountryItem("+33","France"));
        countries.add(new CountryItem("+241","Gabon"));
        countries.add(new CountryItem("+995","Georgia"));
        countries.add(new CountryItem("+49","Germany"));
        countries.add(new CountryItem("+233","Ghana"));
        countries.add(new CountryItem("+350","Gibraltar"));
        countries.add(new CountryItem("+30","Greece "));
        countries.add(new CountryItem("+299","Greenland "));
        countries.add(new CountryItem("+387","Herzegovina"));
        countries.add(new CountryItem("+852","Hong Kong"));
        countries.add(new CountryItem("+36","Hungary"));
        countries.add(new CountryItem("+354","Iceland "));
        countries.add(new CountryItem("+62","Indonesia"));
        countries.add(new CountryItem("+98","Iran"));
        countries.add(new CountryItem("+964","Iraq"));
        countries.add(new CountryItem("+353","Ireland"));
        countries.add(new CountryItem("+39","Italy"));
        countries.add(new CountryItem("+225","Ivory Coast"));
        countries.add(new CountryItem("+81","Japan"));
        countries.add(new CountryItem("+962","Jordan"));
        countries.add(new CountryItem("+7","Kazakhstan"));
        countries.add(new CountryItem("+254","Kenya"));
        countries.add(new CountryItem("+82","Korea"));
        countries.add(new CountryItem("+965","Kuwait"));
        countries.add(new CountryItem("+856","Laos "));
        countries.add(new CountryItem("+371","Latvia"));
        countries.add(new CountryItem("+961","Lebanon"));
        countries.add(new CountryItem("+231","Liberia"));
        countries.add(new CountryItem("+218","Libya"));
        countries.add(new CountryItem("+41","Liechtenstein"));
        countries.add(new CountryItem("+370","Lithuania"));
        countries.add(new CountryItem("+352","Luxembourg"));
        countries.add(new CountryItem("+60","Malaysia "));
        countries.add(new CountryItem("+960","Maldives "));
        countries.add(new CountryItem("+223","Mali "));
        countries.add(new CountryItem("+230","Mauritius "));
        countries.add(new CountryItem("+356","Malta "));
        countries.add(new CountryItem("+52","Mexico "));
        countries.add(new CountryItem("+373","Moldova "));
        countries.add(new CountryItem("+377","Monaco "));
        countries.add(new CountryItem("+976","Mongolia "));
        countries.add(new CountryItem("+212","Morocco "));
        countries.add(new CountryItem("+258","Mozambique "));
        countries.add(new CountryItem("+95","Myanmar "));
        countries.add(new CountryItem("+264","Namibia "));
        countries.add(new CountryItem("+31","Netherlands "));
        countries.add(new CountryItem("+687","New Caledonia"));
        countries.add(new CountryItem("+977"," Nepal"));
        countries.add(new CountryItem("+64","New Zealand"));
        countries.add(new CountryItem("+234","Nigeria"));
        countries.add(new CountryItem("+850","North Korea"));
        countries.add(new CountryItem("+47","Norway"));
        countries.add(new CountryItem("+968","Oman"));
        countries.add(new CountryItem("+507","Panama"));
        countries.add(new CountryItem("+595","Paraguay"));
        countries.add(new CountryItem("+51","Peru "));
        countries.add(new CountryItem("+63","Philippines"));
        countries.add(new CountryItem("+48","Poland "));
        countries.add(new CountryItem("+351","Portugal "));
        countries.add(new CountryItem("+974","Qatar"));
        countries.add(new CountryItem("+40","Romania"));
        countries.add(new CountryItem("+7","Russia"));
        countries.add(new CountryItem("+250","Rwanda "));
        countries.add(new CountryItem("+966","Saudi Arabia"));
        countries.add(new CountryItem("+221","Senegal "));
        countries.add(new CountryItem("+381","Serbia"));
        countries.add(new CountryItem("+248","Seychelles"));
        countries.add(new CountryItem("+232","Sierra Leone "));
        countries.add(new CountryItem("+65","Singapore"));
        countries.add(new CountryItem("+421","Slovakia"));
        countries.add(new CountryItem("+252","Somalia"));
        countries.add(new CountryItem("+27","South Africa"));
        countries.add(new CountryItem("+34","Spain"));
        countries.add(new CountryItem("+94","Sri Lanka"));
        countries.add(new CountryItem("+249","Sudan"));
        countries.add(new CountryItem("+46","Sweden "));
        countries.add(new CountryItem("+41","Switzerland "));
        countries.add(new CountryItem("+963","Syria"));
        countries.add(new CountryItem("+886","Taiwan"));
        countries.add(new CountryItem("+255","Tanzania"));
        countries.add(new CountryItem("+66","Thailand "));
        countries.add(new CountryItem("+216","Tunisia "));
        countries.add(new CountryItem("+90","Turkey "));
        countries.add(new CountryItem("+256","Uganda"));
        countries.add(new CountryItem("+256","Uganda"));
        countries.add(new CountryItem("+7","Ukraine"));
        countries.add(new CountryItem("+971","United Arab Emirates"));
        countries.add(new CountryItem("+44","United Kingdom"));
        countries.add(new CountryItem("+598","Uruguay "));
        countries.add(new CountryItem("+1","USA"));
        countries.add(new CountryItem("+7","Uzbekistan "));
        countries.add(new CountryItem("+39","Vatican City"));
        countries.add(new CountryItem("+58","Venezuela "));
        countries.add(new CountryItem("+84","Vietnam "));
        countries.add(new CountryItem("+967","Yemen "));
        countries.add(new CountryItem("+38","Yugoslavia"));
        countries.add(new CountryItem("+243","Zaire"));
        countries.add(new CountryItem("+260","Zambia "));
        countries.add(new CountryItem("+263","Zimbabwe"));
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number);
        showInterstitialAd(this);
        CardView nativeAdCard = findViewById(R.id.cv_native_ad);
        NativeAdLayout nativeBannerAdContainer = findViewById(R.id.native_banner_ad_container);
        loadNativeBannerAd(this,nativeAdCard,nativeBannerAdContainer);
        setupBackButton();
        setupViews();
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Loading ...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The two-second pause runs on a plain background thread, and an interrupt there only
        // prints the stack trace before the dismiss still runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                progressDialog.dismiss();
            }
        }).start();
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the length is checked, and any characters count. For example, "98765" has 5
                // characters and gets the error, while "+9198765432" has 11 and passes.
                if (phoneEditText.getText().toString().length()<10){
                phoneEditText.setError("Requires 10 Digits !");
                }
                else {
                    progressDialog.show();
                    // The same dialog is reused for a fixed 2000 ms pause before the search screen
                    // opens. Each tap that passes the check posts its own delayed open, on the
                    // screen's handler so that onDestroy drops it.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss(); // close the dialog before opening the search
                            openSearch();
                        }

                    }, 2000);
                }
            }
        });
        //hide keyboard on open activity
        View view = this.getCurrentFocus();
        // getCurrentFocus returns null when no view holds focus, and in that case there is no
        // window token to hide the keyboard from. The flags argument 0 requests no special hide
        // behaviour.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }private void setupBackButton() {
        // The header arrow just routes to the standard back handling, so it behaves like the
        // system back key.
        findViewById(R.id.ivBackHeader).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending runnable on this handler: the interstitial load if
        // the first second has not passed, and any search opens still waiting out their two
        // seconds. The five-second ad timeout was posted on a separate Handler and is not
        // affected.
        handler.removeCallbacksAndMessages(null);
        // Dismissed here, so the delayed dismissals find no window of this destroyed screen.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The null check is needed because the ad dialog exists only once the delayed runnable has
        // run.
        if (adProgressDialog != null && adProgressDialog.isShowing()) {
            adProgressDialog.dismiss();
        }
        if (interstitialAd!= null) {
            interstitialAd.destroy();
            // Clearing the reference makes any late listener callback see null, so onAdLoaded
            // returns early instead of showing the ad.
            interstitialAd = null;
        }
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes countries directly, so the list order must match the adapter order.
        // Until the first selection arrives, selectedCountry is null.
        selectedCountry=countries.get(position).getCode();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
    /**
     * The handler is created on the calling thread, which is the main thread when called from
     * onCreate, so every runnable posted to it runs there and may touch views. The ad request
     * itself starts only after a delay of 1000 ms.
     */
    private void showInterstitialAd(Context context) {
        handler = new Handler();
        adLoadRunnable = new Runnable() {
            @Override
            public void run() {
                // The dialog uses the context passed in, so it is tied to this activity's window.
                adProgressDialog = new ProgressDialog(context,R.style.FbAdDialogStyle);
                adProgressDialog.setMessage("Please wait ad is loading..");
                adProgressDialog.setCancelable(false);
                adProgressDialog.show();
                // Give up on the ad after five seconds.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (adProgressDialog.isShowing() && adProgressDialog != null) {
                                adProgressDialog.dismiss();
                                // Clearing the reference on timeout is what stops a slow ad from
                                // appearing. If the timeout fires at five seconds and the ad loads
                                // at six, onAdLoaded finds null and returns without showing
                                // anything.
                                interstitialAd=null;
                            }
                        } catch (Exception e) {
                        }
                    }
                }, 5000);
                adProgressDialog.setCancelable(false);
                // Instantiate an InterstitialAd object.
                interstitialAd = new InterstitialAd(context, getString(R.string.fb_inter));
                // Set the InterstitialAdListener object on your InterstitialAd.
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                        // After an error the reference is dropped, so nothing further is shown for
                        // this load.
                        interstitialAd=null;
                        try{
                            if (adProgressDialog.isShowing()&&adProgressDialog!=null){
                                adProgressDialog.dismiss();
                            }
                        }catch (Exception e){
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                        // This guard covers a reference cleared by the timeout, by an error, or by
                        // onDestroy, as well as an ad that reports itself as not loaded.
                        if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
                            return;

                        }
                        try {
                            if (adProgressDialog.isShowing()&&adProgressDialog!=null){
                                adProgressDialog.dismiss();
                            }
                        } catch (Exception e) {
                        }
                        // The wait dialog is dismissed before show, so the interstitial does not
                        // open while the dialog is still on screen.
                        interstitialAd.show();

                    }
                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial displayed callback
                    }

                    // Nulling on dismissal means a later onAdLoaded for the same listener would
                    // return early instead of showing the ad again.
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        //closed
                        interstitialAd=null;
                        // Interstitial dismissed callback
                    }



                });
                // Loading starts only after the listener is set, so every callback reaches the
                // handlers above.
                interstitialAd.loadAd();
            }
        };
        // adLoadRunnable is kept in a field, but onDestroy cancels it through
        // removeCallbacksAndMessages(null) rather than by this reference.
        handler.postDelayed(adLoadRunnable, 1000);
    }
}
