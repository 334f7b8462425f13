/*
 * Tests SecondSplashActivity and ThirdSplashActivity. Online, the grid and AppConfigStore.exitApps
 * are both filled from a single StandInServer fetch; offline, with memory cleared, the grid must
 * come from the cached "splash_json". The consent dialog opens only after the requested
 * permissions are granted, and a later launch does not open it again once agreed to. The third
 * splash opens home and more apps, and its Back result 101 leads the second splash to request
 * 1023. The second splash finishes only on a RESULT_OK answer to that request.
 */
package com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker.splashexit.activity;

import static com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker.splashexit.activity.SplashTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker.MainActivity;
import com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import util.AppConfigStore;

/** The second splash screen's grid and buttons, and the third splash screen. */
@RunWith(RobolectricTestRunner.class)
public class SecondSplashActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        resetStore();
        server = StandInServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheFetchedGridOnlineAndTheCachedSplashJsonOffline() throws Exception {
        setOnline(true);
        SecondSplashActivity activity = Robolectric.buildActivity(SecondSplashActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_all_apps);
        broadcastConnectivity();
        // One fetch fills both the grid (six entries) and the exit list (three), so the test waits
        // for both.
        waitFor(() -> itemCount(grid) == 6 && AppConfigStore.exitApps.size() == 3);
        assertEquals("Caller Name Speaker", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_app_name)).getText().toString());

        // Rate opens this app's store page; More opens the ac_link that came with the list.
        activity.findViewById(R.id.ad_sec_rate).performClick();
        // Rate opens the store page of this app's own package.
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.ad_sec_more).performClick();
        assertEquals("market://search?q=pub:Fast%20Mobile%20Tools",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Offline, with the server gone and nothing in memory, the cached "splash_json" fills the grid.
        server.stop();
        // Clears the in-memory lists, so the only source left for the grid is the cached copy.
        resetStore();
        setOnline(false);
        SecondSplashActivity offline = Robolectric.buildActivity(SecondSplashActivity.class).setup().get();
        broadcastConnectivity();
        // There is no waitFor here: after the broadcast and idle, the cached data must already be
        // in the adapter without any network thread.
        assertEquals(6, itemCount(offline.findViewById(R.id.recycler_all_apps)));
    }

    @Test
    public void withThePermissionsGrantedTheConsentDialogAsksUntilAgreedTo() {
        // Asked for first; granting them opens the dialog.
        SecondSplashActivity asking = Robolectric.buildActivity(SecondSplashActivity.class).setup().get();
        // No dialog exists before permissions are granted.
        assertNull(ShadowDialog.getLatestDialog());
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Four zeros, each PackageManager.PERMISSION_GRANTED, are passed regardless of how many
        // permissions were requested.
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0, 0, 0});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button records agreement.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Robolectric.buildActivity(SecondSplashActivity.class).setup();
        // A new launch after agreeing creates no dialog, so the latest dialog is still the one
        // from before.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void startOpensTheThirdSplashWhichOpensHomeAndMoreApps() {
        SecondSplashActivity second = Robolectric.buildActivity(SecondSplashActivity.class).setup().get();
        second.findViewById(R.id.ad_sec_start).performClick();
        ShadowActivity.IntentForResult started = shadowOf(second).getNextStartedActivityForResult();
        assertEquals(ThirdSplashActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1020, started.requestCode);

        ThirdSplashActivity third = Robolectric.buildActivity(ThirdSplashActivity.class, started.intent).setup().get();
        third.findViewById(R.id.ad_third_start).performClick();
        Intent home = shadowOf(third).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Building MainActivity from the started intent checks that home can be set up from it.
        Robolectric.buildActivity(MainActivity.class, home).setup();
        third.findViewById(R.id.ad_third_more).performClick();
        assertEquals(MoreAppsActivity.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());

        // Back ends it with the result SecondSplashActivity answers with the exit screen.
        third.onBackPressed();
        // Back finishes the third splash with result code 101.
        assertEquals(101, shadowOf(third).getResultCode());
        assertTrue(third.isFinishing());

        // The exit screen's answer to request 1023 finishes this screen only with RESULT_OK.
        shadowOf(second).callOnActivityResult(1023, 0, null);
        assertFalse(second.isFinishing());
        shadowOf(second).callOnActivityResult(1023, -1, null);
        assertTrue(second.isFinishing());
    }
}
