/*
 * Runs the first launch screen. It starts the ad SDKs and the background downloads, shows a
 * countdown, and then shows a blinking skip button that leads to SecondSplashActivity. In onCreate
 * the SDK is set up with AppConfigStore.appId and an interstitial object is created. After that,
 * initViews schedules the timed UI, fetchAds starts a request whose result is discarded, and
 * fetchJson runs JsonFetchTask at most once per install, using the "gm" preference. The skip
 * button only moves on when the terms checkbox is checked. Back is disabled.
 */
package com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker.splashexit.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker.R;
import com.greedygame.core.AppConfig;
import com.greedygame.core.GreedyGameAds;
import com.greedygame.core.interstitial.general.GGInterstitialAd;

import java.util.ArrayList;

import client.AdDataClient;
import model.AppItem;
import task.JsonFetchTask;
import util.AppConfigStore;
import util.LinkCipher;

public class FirstSplashActivity extends AppCompatActivity implements AdDataClient.AdDataListener {
    ImageView skipButton, countView;
    CheckBox termsCheckBox;
    /**
     * Starts at 1, so the first click moves it to 0. The skip button reads
     * termsCheckBox.isChecked() and never reads this field.
     */
    int termsChecked = 1;
    private GGInterstitialAd interstitialAd;
    private AppConfig appConfig;
    private AdDataClient adDataClient;
    /**
     * These are static, so every instance of the class shares the same preference objects.
     */
    static SharedPreferences prefs;
    static SharedPreferences.Editor prefsEditor;
    private int flag;
    String gmFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ad_activity_first_splash);
        appConfig = new AppConfig.Builder(this).
                withAppId(AppConfigStore.appId).
                build();
        GreedyGameAds.r(appConfig, null);
        interstitialAd = new GGInterstitialAd(this, getResources().getString(R.string.admob_inter));
        // Each callback of this listener only writes a log line. No navigation depends on them.
        interstitialAd.d(new com.greedygame.core.interstitial.general.a() {
            @Override
            public void a(com.greedygame.core.adview.modals.a adError) {
                Log.d("GGADS","Ad Load Failed "+adError);
            }

            @Override
            public void k() {
                Log.d("GGADS","Ad Loaded");
            }

            @Override
            public void o() {
                Log.d("GGADS","Ad Closed");
            }

            @Override
            public void p() {
                Log.d("GGADS","Ad Opened");
            }

            @Override
            public void q() {
                Log.d("GGADS","Ad Left Application");
            }
        });
        initViews();
        // The result reaches the empty onAdDataLoaded, so this only starts the request.
        fetchAds();
        // The app name from resources is the argument passed to JsonFetchTask.
        fetchJson(getResources().getString(R.string.app_name));
    }
    private void fetchAds() {
        adDataClient = new AdDataClient();
        adDataClient.fetch(this, LinkCipher.decode("9A2F21B1AC71A53C5919596E1269E150868DA414E73C51150359037CE1256ADD"), false);
    }

    /**
     * The "gm" preference makes the JSON fetch run once. If unset, it becomes "0". When online and
     * "0", the task starts and the value becomes "1", so later launches skip it. An offline first
     * launch leaves "0", so the next launch tries again. flag is never assigned in this class, so
     * it is always 0 here.
     */
    private void fetchJson(String appName) {
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        gmFlag = prefs.getString("gm", "");
        if (flag == 0 && gmFlag.equals("")) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("gm", "0");
            editor.commit();
            gmFlag = prefs.getString("gm", "");
        }
        if (AppConfigStore.isNetworkAvailable(this)) {
            try {
                if (gmFlag.equals("0")) {
                    // "gm" becomes "1" as soon as the task has been started, not when it finishes.
                    // If execute throws, the write is skipped and "gm" stays "0".
                    new JsonFetchTask(getApplicationContext()).execute(appName);
                    prefsEditor = prefs.edit();
                    prefsEditor.putString("gm", "1");
                    prefsEditor.commit();
                }
            } catch (Exception ignored) {

            }
        }
    }
    private void initViews() {
        skipButton = findViewById(R.id.iv_skip);
        countView = findViewById(R.id.iv_count);
        termsCheckBox = findViewById(R.id.iv_check);
        // The listener forces the checked state from termsChecked, so the box follows that counter
        // whatever the click did to it.
        termsCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (termsChecked == 1) {
                    termsChecked = 0;
                    termsCheckBox.setChecked(false);
                } else {
                    termsChecked = 1;
                    termsCheckBox.setChecked(true);
                }
            }
        });
        // The button stays hidden and disabled until the 6000 ms timer below shows it.
        skipButton.setVisibility(View.GONE);
        skipButton.setEnabled(false);
        // The countdown begins at 200 ms and shows 5 frames of 1200 ms each, so it runs until 6200
        // ms. This timer therefore hides it at 6000 ms, during its last frame, and shows the skip
        // button in its place.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                countView.setVisibility(View.GONE);
                skipButton.setEnabled(true);
                skipButton.setVisibility(View.VISIBLE);
                skipButton.setImageDrawable(getResources().getDrawable(R.drawable.skip1));

                // Alpha fades from 0 to 1 in 200 ms and then runs back in reverse without end, so
                // one full blink takes 400 ms.
                Animation anim = new AlphaAnimation(0.0f, 1.0f);
                anim.setDuration(200); //You can manage the time of the blink with this parameter
                anim.setStartOffset(20);
                anim.setRepeatMode(Animation.REVERSE);
                anim.setRepeatCount(Animation.INFINITE);
                skipButton.startAnimation(anim);
            }
        }, 6000);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimationDrawable countdown = new AnimationDrawable();
                countdown.addFrame(getResources().getDrawable(R.drawable.five), 1200);
                countdown.addFrame(getResources().getDrawable(R.drawable.four), 1200);
                countdown.addFrame(getResources().getDrawable(R.drawable.three), 1200);
                countdown.addFrame(getResources().getDrawable(R.drawable.two), 1200);
                countdown.addFrame(getResources().getDrawable(R.drawable.one), 1200);
                // One-shot means the countdown stops on its last frame instead of looping.
                countdown.setOneShot(true);
                countView.setImageDrawable(countdown);
                countdown.start();
            }
        }, 200);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the box is unchecked, a toast is shown and the screen stays open.
                if (termsCheckBox.isChecked()) {
                    // Both branches open SecondSplashActivity and finish this screen. They differ
                    // only in the extra interstitial call made when b() returns true.
                    if (interstitialAd.b()) {
                        Intent intent = new Intent(FirstSplashActivity.this, SecondSplashActivity.class);
                        startActivity(intent);
                        finish();
                        interstitialAd.g();
                    } else {
                        Intent intent = new Intent(FirstSplashActivity.this, SecondSplashActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Toast.makeText(FirstSplashActivity.this, "Please Checked Terms of Service.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fetched data is not used on this screen.
     */
    @Override
    public void onAdDataLoaded(ArrayList<AppItem> apps, boolean isExitList) {

    }

    /**
     * super is not called, so the back key does nothing here.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        interstitialAd.a();
    }
}
