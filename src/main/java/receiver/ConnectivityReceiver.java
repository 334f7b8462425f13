/*
 * Holds the activity it was given and picks the loadData call by the activity's type with
 * instanceof, so one receiver class serves both screens. For any other activity, onReceive does
 * nothing.
 */
package receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker.splashexit.activity.ExitActivity;
import com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker.splashexit.activity.SecondSplashActivity;

/**
 * Registered for connectivity changes by the second splash and exit screens. Each broadcast makes
 * the activity that registered it load its data; loadData() itself picks the fetch or the cached
 * JSON by the connection state.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    private final Activity activity;

    public ConnectivityReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast triggers loadData, whether the connection was gained or lost. For a
        // sticky broadcast, registering also delivers it once right away.
        if (activity instanceof SecondSplashActivity) {
            ((SecondSplashActivity) activity).loadData();
        } else if (activity instanceof ExitActivity) {
            ((ExitActivity) activity).loadData();
        }
    }
}
