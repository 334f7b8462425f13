/*
 * Tests the path from the second splash to the exit screen, then to the thank-you screen, and the
 * more-apps list. Results are handed between screens by hand with receiveResult, as Android would
 * deliver them. The second splash answers the third splash's result 101 by opening ExitActivity
 * under request 1023. The exit screen's Back opens ThankYouActivity under request 1001, and that
 * screen's RESULT_OK finishes the exit screen. Lists are fetched from a StandInServer on other
 * threads, so the tests wait with SplashTestSupport.waitFor.
 */
package com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker.splashexit.activity;

import static com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker.splashexit.activity.SplashTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import standin.StandInServer;

/** The exit and thank-you screens, and the more-apps list. */
@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Clears the static lists so that entries left by an earlier test cannot satisfy the item
        // counts here.
        resetStore();
        setOnline(true);
        server = StandInServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theThirdSplashResultOpensTheExitListAndBackLeadsToTheThankYouScreen() throws Exception {
        SecondSplashActivity second = Robolectric.buildActivity(SecondSplashActivity.class).setup().get();
        second.findViewById(R.id.ad_sec_start).performClick();
        ShadowActivity.IntentForResult third = shadowOf(second).getNextStartedActivityForResult();
        // The second splash must stay alive after starting the third, because it still has to
        // receive the third splash's result.
        assertFalse(second.isFinishing());
        // The third splash's Back result, handed back to request 1020 as Android would.
        shadowOf(second).receiveResult(third.intent, 101, null);
        ShadowActivity.IntentForResult exitIntent = shadowOf(second).getNextStartedActivityForResult();
        assertEquals(ExitActivity.class.getName(), exitIntent.intent.getComponent().getClassName());
        assertEquals(1023, exitIntent.requestCode);
        // Its own code finishes it once the exit screen is open.
        assertTrue(second.isFinishing());

        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, exitIntent.intent).setup().get();
        RecyclerView grid = exit.findViewById(R.id.rvAppList);
        // The screens register a connectivity receiver, and this broadcast drives the list fetch.
        broadcastConnectivity();
        // The grid is filled from another thread, so this polls until the adapter holds three
        // entries.
        waitFor(() -> itemCount(grid) == 3);
        assertEquals("Battery Saver Plus", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_app_name)).getText().toString());

        exit.onBackPressed();
        ShadowActivity.IntentForResult thanks = shadowOf(exit).getNextStartedActivityForResult();
        assertEquals(ThankYouActivity.class.getName(), thanks.intent.getComponent().getClassName());
        assertEquals(1001, thanks.requestCode);
        // The exit screen stays open, waiting for the thank-you screen's result.
        assertFalse(exit.isFinishing());

        // The thank-you screen closes by itself with RESULT_OK, which ends the chain.
        ThankYouActivity thankYou = Robolectric.buildActivity(ThankYouActivity.class, thanks.intent).setup().get();
        // Advancing the clock by 2000 ms lets the thank-you screen's timed close run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(thankYou.isFinishing());
        // -1 is Activity.RESULT_OK.
        assertEquals(-1, shadowOf(thankYou).getResultCode());
        // Its RESULT_OK, walked back to the exit screen, finishes it with RESULT_OK.
        shadowOf(exit).receiveResult(thanks.intent, -1, null);
        assertTrue(exit.isFinishing());
        assertEquals(-1, shadowOf(exit).getResultCode());
    }

    @Test
    public void moreAppsListsTheFetchedPromoApps() throws Exception {
        MoreAppsActivity activity = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvApplist);
        // Six entries are expected; the click on position 1 must open the store page for that
        // entry's package.
        waitFor(() -> itemCount(list) == 6);
        list.getChildAt(1).performClick();
        assertEquals("market://details?id=com.fastmobiletools.routefinder",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
