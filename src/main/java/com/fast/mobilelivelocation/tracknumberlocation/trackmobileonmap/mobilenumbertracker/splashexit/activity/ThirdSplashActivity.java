/*
 * The activity itself is the click listener for both buttons and tells them apart by view id.
 * Start and More Apps launch their screens without finishing this one, so Back returns here. Only
 * Back sets a result.
 */
package com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker.splashexit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker.MainActivity;
import com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker.R;

/**
 * Third splash screen, opened by SecondSplashActivity's Start with request 1020. Start hands over
 * to the app's home screen and More Apps opens MoreAppsActivity. Back ends it with result 101,
 * which SecondSplashActivity.onActivityResult answers with the exit screen.
 */
public class ThirdSplashActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_third);
        findViewById(R.id.ad_third_start).setOnClickListener(this);
        findViewById(R.id.ad_third_more).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ad_third_start:
                // This screen stays on the back stack under the home screen.
                startActivity(new Intent(this, MainActivity.class));
                return;
            case R.id.ad_third_more:
                startActivity(new Intent(this, MoreAppsActivity.class));
                return;
            default:
                return;
        }
    }

    @Override
    public void onBackPressed() {
        // The result code 101 is what the caller checks for. finish delivers it to the caller's
        // onActivityResult for request 1020.
        setResult(101);
        finish();
    }
}
