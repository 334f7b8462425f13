/*
 * Sets RESULT_OK first and posts finish() two seconds later on the main thread. The result is in
 * place before either the timer or Back can close the screen.
 */
package com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker.splashexit.activity;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker.R;

/**
 * Last screen of the exit chain, opened by ExitActivity's Back with request 1001. It thanks the
 * user and closes after two seconds (or on Back) with RESULT_OK, which ExitActivity passes on.
 */
public class ThankYouActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_thank_you);
        // The result is set in onCreate rather than just before finish, so a Back press, which
        // finishes with the current result, also returns RESULT_OK.
        setResult(RESULT_OK);
        // new Handler() binds to the looper of the thread running onCreate, which is the main one.
        // The delay is in milliseconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }
}
