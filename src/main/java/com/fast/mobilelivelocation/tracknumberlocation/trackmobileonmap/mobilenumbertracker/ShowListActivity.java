/*
 * Shows a searchable list of names for another screen to pick from and returns the tapped name.
 * The launching intent's "title" sets the header, and its "listName" picks which
 * CodeDatabaseHelper query fills the list, with the state and district extras passed upper-cased
 * as query arguments. ListAdapter shows each entry in title case. When an entry is tapped, it
 * returns the displayed text as "selItem" with RESULT_OK and finishes. The search field filters
 * the adapter on every text change, and a native banner ad loads alongside. onCreate must call
 * loadItems before setupListeners, because the adapter is built from the items list as it stands
 * at that point.
 */
package com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

public class ShowListActivity extends AppCompatActivity {

    /**
     * Filled by loadItems and handed to ListAdapter, which keeps this same list object as its
     * filtered list.
     */
    ArrayList<String > items = new ArrayList<>();
    ImageView closeSearchIcon, searchIcon;
    EditText searchEditText;
    TextView titleView;
    private String title = "";
    private RecyclerView recyclerView;
    private ListAdapter adapter;

    /**
     * Same banner logic as in PinCodesActivity, except that the ad is held only in a local
     * variable and its listener.
     */
    private void loadNativeBannerAd(Context context, CardView cardView, NativeAdLayout adContainer) {
        LinearLayout[] adContainerHolder = new LinearLayout[1];
        NativeBannerAd nativeBannerAd = new NativeBannerAd(context, context.getString(R.string.fb_banner_native));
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
                                // a repeated load replaces the previous ad view.
                                adContainerHolder[0] = (LinearLayout) inflater.inflate(R.layout.s_ad_unit_fb_banner_native, adContainer, false);
                                adContainer.removeAllViews();
                                adContainer.addView(adContainerHolder[0]);

                                // Create native UI using the ad metadata.
                                RelativeLayout adChoicesContainer = adContainerHolder[0].findViewById(R.id.ad_choices_container);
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
                                // INVISIBLE keeps the button's space in the layout when the ad has
                                // no call to action.
                                nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                                nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
                                nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
                                nativeAdSponsoredLabel.setText("Sponsored");
                                // You can use the following to specify the clickable areas.
                                List<View> clickableViews = new ArrayList<>();
                                clickableViews.add(nativeAdCallToAction);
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
     * Empties a non-empty list in place and then points the field at a fresh list; an already
     * empty list is left as it is.
     */
    private void clearItems() {
        if (!items.isEmpty()) {
            items.clear();
            items = new ArrayList<>();
        }
    }

    /**
     * Reads the request from the launching intent and replaces items with the query result for
     * listName. A missing or unknown listName leaves items empty, so the screen shows only the
     * title over an empty list. The district, area and location queries call toUpperCase on their
     * extras, so those extras must be present for those list names.
     */
    private void loadItems() {
        CodeDatabaseHelper dbHelper = new CodeDatabaseHelper(this, "codes.sqlite", null, 1);
        clearItems();
        if (adapter != null) {
            clearItems();
            adapter.notifyDataSetChanged();
        }
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        titleView.setText(title);
        String listName = intent.getStringExtra("listName");
        if (listName != null) {

            // The std and isd list names are never sent by PinCodesActivity; stdArea reads its
            // state from the stateStd extra instead of statePin.
            switch (listName) {

                case "stdState":
                    items = dbHelper.getStates();
                    break;
                case "stdArea":
                    items = dbHelper.getAreas(intent.getStringExtra("stateStd").toUpperCase());
                    break;
                case "pinState":
                    items = dbHelper.getPincodeStates();
                    break;
                case "pinDistrict":
                    items = dbHelper.getDistricts(intent.getStringExtra("statePin").toUpperCase());
                    break;
                case "pinLocation":
                    // Needs both earlier choices, for example statePin "Kerala" and districtPin
                    // "Ernakulam", which are queried as "KERALA" and "ERNAKULAM".
                    items = dbHelper.getLocations(intent.getStringExtra("statePin").toUpperCase(), intent.getStringExtra("districtPin").toUpperCase());
                    break;
                case "isdCountries":
                    items = dbHelper.getCountryNames();
                    break;
            }
        }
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
        closeSearchIcon = findViewById(R.id.ivCloseSearch);
        searchIcon = findViewById(R.id.ivSearch);
        searchEditText = findViewById(R.id.etSearch);
        titleView = findViewById(R.id.tvTitleHeader);
        recyclerView = findViewById(R.id.rvShowList);
        // Fixed size tells the RecyclerView that changes to its items do not change its own size,
        // and the linear manager lays the rows out vertically.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void setupListeners() {
        // Wraps the items already loaded, so this must run after loadItems.
        adapter = new ListAdapter(this, items);
        recyclerView.setAdapter(adapter);
        closeSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text first fires afterTextChanged with an empty string, which
                // restores the full list before the field is hidden.
                searchEditText.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hides the keyboard only while an input is taking text, using the focused view's
                // window token.
                if (imm.isAcceptingText()) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                searchEditText.setVisibility(View.GONE);
                closeSearchIcon.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
                searchIcon.setVisibility(View.VISIBLE);
            }
        });

        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Opening search only swaps the title for the field; filtering starts once text is
                // typed.
                searchEditText.setVisibility(View.VISIBLE);
                closeSearchIcon.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.GONE);
                searchIcon.setVisibility(View.GONE);
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit filters again from the adapter's full copy; exceptions from filter
                // are logged rather than thrown.
                if (adapter != null) {
                    try {
                        adapter.filter(editable.toString());
                    } catch (Exception e) {
                        Log.e("AA", "Error : " + e);
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_list);
        loadNativeBannerAd(this, findViewById(R.id.cv_native_ad),
                findViewById(R.id.native_banner_ad_container));
        setupBackButton();
        bindViews();
        loadItems();
        setupListeners();
    }

    /**
     * Keeps two lists. allItems is a copy taken at construction and not changed afterwards, and
     * filteredItems is what is currently shown; filter rebuilds filteredItems from allItems.
     */
    class ListAdapter extends RecyclerView.Adapter<ListAdapter.ItemHolder> {

        ArrayList<String> filteredItems = new ArrayList<>();
        ArrayList<String> allItems = new ArrayList<>();


        public ListAdapter(Context context, ArrayList<String> items) {
            this.filteredItems = items;
            // The copy must be taken here, because filteredItems is the caller's list and filter
            // clears it in place.
            allItems = new ArrayList<>(this.filteredItems);
        }

        @Override
        public int getItemCount() {
            return filteredItems.size();
        }

        @Override
        public void onBindViewHolder(final ItemHolder holder, int position) {
            // Capitalize each word, keeping "and" in lower case
            String words[] = filteredItems.get(position).split(" ");
            // For example, "ANDAMAN AND NICOBAR" becomes "Andaman and Nicobar"; only whole words
            // equal to "and" stay lower case, so "ANDAMAN" is still capitalised.
            for (int i = 0; i < words.length; i++) {
                if (words[i].toLowerCase().equals("and")) {
                    words[i] = words[i].toLowerCase();
                } else {
                    words[i] = words[i].substring(0, 1).toUpperCase() + words[i].substring(1).toLowerCase();
                }
            }
            // Each word is joined with a trailing space, and trim removes the last one.
            String itemName = "";
            for (String word : words) {
                itemName = itemName + word + " ";
            }
            holder.textView.setText(itemName.trim());

            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Returns the title-cased display text rather than the stored entry;
                    // PinCodesActivity upper-cases it again before querying.
                    intent.putExtra("selItem", holder.textView.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_show_list, parent, false);
            return new ItemHolder(itemView);
        }

        /**
         * Matches by substring against five case variants of the query, because contains is
         * case-sensitive. For "ker" it tries "ker", "ker", "KER", "Ker" and "Ker", so both
         * "KERALA" and "Kerala" match. An empty query, or one that matches nothing, restores the
         * whole list.
         */
        public void filter(String searchText) {
            Log.e("InsideFilter", "Start");

            if (searchText.length() != 0) {
                Log.e("InsideFilter", "Search Not Empty");

                Log.e("InsideFilter", "Contacts Buff  = " + allItems);
                filteredItems.clear();
                Log.e("InsideFilter", "Contacts Cleared" + filteredItems);

                String lowerCaseSearchText = searchText.toLowerCase();
                String upperCaseSearchText = searchText.toUpperCase();
                // substring(0, 1) needs a non-empty query, which the length check above
                // guarantees.
                String capitalLetter = searchText.substring(0, 1).toUpperCase() + searchText.substring(1);
                String capitalWords = capitalizeWords(searchText);
                for (int i = 0; i < allItems.size(); i++) {
                    Log.e("InsideFilter", "Inside Loop of  Buff  = " + i);

                    if (allItems.get(i).contains(searchText) ||
                            allItems.get(i).contains(lowerCaseSearchText) ||
                            allItems.get(i).contains(upperCaseSearchText) ||
                            allItems.get(i).contains(capitalLetter) ||
                            allItems.get(i).contains(capitalWords)) {

                        filteredItems.add(allItems.get(i));
                        Log.e("InsideFilter", "Data Added " + filteredItems);

                    }
                }
                // Nothing matched: show the full list again
                if (filteredItems.isEmpty()) {
                    filteredItems = new ArrayList<String>(allItems);
                }
            } else {
                Log.e("InsideFilter", "Data Added Else Part ");

                if (allItems == null) {
                    return;
                } else {
                    Log.e("InsideFilter", "Buff Not  Null " + allItems);

                    filteredItems = new ArrayList<String>(allItems);
                }

            }
            // Redraws the list whichever branch ran.
            notifyDataSetChanged();
        }

        /**
         * Upper-cases the first character and each character that follows a space, and leaves the
         * rest unchanged: "new delhi" gives "New Delhi", while "nEW" gives "NEW".
         */
        public String capitalizeWords(String str) {
            StringBuffer s = new StringBuffer(str);
            for (int i = 0; i < s.length(); i++) {
                if (i == 0 || s.charAt(i - 1) == ' ') {
                    s.setCharAt(i, Character.toUpperCase(s.charAt(i)));
                }
            }
            return s.toString();
        }

        /**
         * Holds the single row text view that onBindViewHolder fills and makes clickable.
         */
        class ItemHolder extends RecyclerView.ViewHolder {
            TextView textView;

            public ItemHolder(View view) {
                super(view);
                textView = view.findViewById(R.id.tvItemShowList);
            }
        }
    }
}
