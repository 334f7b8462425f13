/*
 * A static helper that reads the saved "consent" value and, unless it is "1", shows an AlertDialog
 * that cannot be cancelled. Only the agree button writes "1". The policy button opens
 * AppConfigStore.privacyLink in a viewer when one has been fetched.
 */
package dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker.R;

import util.AppConfigStore;

/**
 * Asks the user once to agree to the privacy policy. The agreement is saved under "consent", so
 * later launches don't ask again.
 */
public class ConsentDialog {

    public static void show(final Activity activity) {
        // read gives "" when nothing is saved, so the first launch always goes on to show the
        // dialog.
        if (AppConfigStore.read(activity, "consent").equals("1")) {
            return;
        }
        // Because it is not cancelable, Back and taps outside the dialog don't close it, so a
        // button is the only way out.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.consent_title)
                .setMessage(R.string.consent_message)
                .setCancelable(false)
                .setPositiveButton(R.string.consent_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The value is saved with apply, so the write finishes in the background.
                        AppConfigStore.write(activity, "consent", "1");
                    }
                })
                // Opening the policy also closes the dialog, so it is asked again next launch.
                .setNeutralButton(R.string.consent_policy, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty link, which is the value until a promo fetch sets one, opens
                        // nothing.
                        if (!TextUtils.isEmpty(AppConfigStore.privacyLink)) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfigStore.privacyLink)));
                        }
                    }
                })
                .show();
    }
}
