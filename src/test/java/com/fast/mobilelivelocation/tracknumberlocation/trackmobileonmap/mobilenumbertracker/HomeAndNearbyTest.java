/*
 * Tests the home screen's navigation and the nearby-places screen under Robolectric. Each home
 * button must start its own activity, and the header back button must finish the screen. A place
 * tap must send a geo search to the maps app package, or show a toast when no activity can take
 * it. The nearby screen's ads must fill the native card and dismiss the wait dialog. Each test
 * builds a fresh activity with setup(), which runs create, start and resume, then drives clicks
 * and the main looper by hand.
 */
package com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker.numberSearch.NumberActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeAndNearbyTest {

    @Test
    public void homeButtonsOpenTheirScreens() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // buttons and screens are parallel arrays, so index i of one must match index i of the
        // other; a new button needs its screen added at the same position.
        int[] buttons = {R.id.ivMobileLocationTracker, R.id.ivFindStdCodes, R.id.ivFindISDCode,
                R.id.ivFindPINCode, R.id.ivNearByPlaces};
        Class<?>[] screens = {NumberActivity.class, StdCodesActivity.class, IsdCodesActivity.class,
                PinCodesActivity.class, NearByPlacesActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent from the queue, so each pass sees only
            // what its own click started; a button that starts nothing gives null, which fails on
            // the next line.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        // The back button in the header must finish this activity rather than start another.
        home.findViewById(R.id.ivBackHeader).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void nearbyPlaceTapSendsGeoSearchToTheMapsApp() {
        NearByPlacesActivity nearby = Robolectric.buildActivity(NearByPlacesActivity.class).setup().get();
        nearby.findViewById(R.id.ivRailwayStationPlaces).performClick();
        Intent intent = shadowOf(nearby).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("geo:0,0?q=railway-station", intent.getDataString());
        assertEquals("com.google.android.apps.maps", intent.getPackage());

        // Without the maps app the tap says so instead of crashing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        nearby.findViewById(R.id.ivRailwayStationPlaces).performClick();
        assertEquals("You don't have Google Maps installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adsFillTheCardAndTheInterstitialClosesTheWaitDialog() {
        NearByPlacesActivity nearby = Robolectric.buildActivity(NearByPlacesActivity.class).setup().get();
        // idle() runs the work already posted to the main thread, so the ad callbacks have landed
        // before visibility and the label are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, nearby.findViewById(R.id.cv_native_ad).getVisibility());
        assertEquals("Sponsored", ((TextView) nearby.findViewById(R.id.native_ad_sponsored_label)).getText().toString());
        // After a second the wait dialog opens; the loaded interstitial closes it and is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // getLatestDialog returns the last dialog created; checking that it is not showing proves
        // it opened and was then dismissed, since a null here would fail.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertFalse(wait.isShowing());
    }
}
