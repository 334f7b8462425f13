/*
 * Home screen that sends each of five image buttons to its own feature screen, and also sets up a
 * GGAdview with a unit id, a maximum height and a listener that only logs. onCreate sets the
 * layout and configures the ad view, then binds the buttons before attaching this activity as
 * their shared click listener. onClick maps the tapped view id to an activity class and starts it.
 */
package com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker.numberSearch.NumberActivity;
import com.greedygame.core.adview.GGAdview;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Assigned in bindViews; setupClickListeners dereferences all five, so it must run after
     * binding.
     */
    ImageView trackerButton,stdCodesButton,isdCodeButton,nearByButton,pinCodeButton;


    private void setupClickListeners() {
        trackerButton.setOnClickListener(this);
        stdCodesButton.setOnClickListener(this);
        isdCodeButton.setOnClickListener(this);
        nearByButton.setOnClickListener(this);
        pinCodeButton.setOnClickListener(this);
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
        ImageView bannerImg = findViewById(R.id.bannerImg);
        trackerButton = findViewById(R.id.ivMobileLocationTracker);
        stdCodesButton = findViewById(R.id.ivFindStdCodes);
        isdCodeButton = findViewById(R.id.ivFindISDCode);
        nearByButton = findViewById(R.id.ivNearByPlaces);
        pinCodeButton = findViewById(R.id.ivFindPINCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Built in code with this activity as context; its only configuration here is the unit id
        // and a maximum ad height of 300.
        GGAdview ggAdview = new GGAdview(this);
        ggAdview.setUnitId("float-5261");
        ggAdview.setAdsMaxHeight(300);

        // Each override in this anonymous listener only writes a debug line under the "GGADS" tag;
        // none of them changes the UI.
        ggAdview.t(new u6.a() {
            @Override
            public void a(com.greedygame.core.adview.modals.a loadError) {
                Log.d("GGADS", "Ad Load Failed Native " + loadError);
            }

            @Override
            public void b() {
                Log.d("GGADS", "Uii Opened Native");
            }

            @Override
            public void c() {
                Log.d("GGADS", "Ad Ready for refresh Native");
            }

            @Override
            public void e() {
                Log.d("GGADS", "Uii closed Native");
            }

            @Override
            public void k() {
                Log.d("GGADS", "Ad Loaded Native");
            }


        });

        setupBackButton();
        // The header back image and the five buttons are looked up from activity_main, which
        // setContentView has already inflated.
        bindViews();
        setupClickListeners();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        // Stays null for any id not listed, so a click from an unexpected view starts nothing.
        Intent intent=null;
        switch (view.getId()){
            case R.id.ivMobileLocationTracker:
                intent=new Intent(MainActivity.this, NumberActivity.class);
                break;
            case R.id.ivFindStdCodes:
                    intent= new Intent(MainActivity.this, StdCodesActivity.class);
                break;
            case R.id.ivFindISDCode:
                intent= new Intent(MainActivity.this, IsdCodesActivity.class);
                break;
            case R.id.ivFindPINCode:
                intent= new Intent(MainActivity.this, PinCodesActivity.class);
                break;
            case R.id.ivNearByPlaces:
                intent= new Intent(MainActivity.this, NearByPlacesActivity.class);
                break;
        }
        // Every listed case assigns an intent, so this null check only matters for ids outside the
        // switch.
        if(intent!=null)
            startActivity(intent);
    }
}
