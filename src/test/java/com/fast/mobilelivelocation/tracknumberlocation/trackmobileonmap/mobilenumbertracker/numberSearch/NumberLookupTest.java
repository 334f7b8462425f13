/*
 * Tests number entry on NumberActivity and the lookup screen SearchNumberActivity, which receives
 * the number and dialing code as the extras "number_passed" and "selected-country". Entry tests
 * check that a valid number starts the lookup only after a two-second wait, and that each chosen
 * country sends its own dialing code. They also check that leaving during the wait, or entering a
 * short number, starts nothing. Lookup tests run against a StandInServer started fresh for each
 * test. They compare the six detail fields for valid, invalid and failed requests and check the
 * map button's geo intent.
 */
package com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker.numberSearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Number entry and the number lookup against the stand-in lookup API. */
@RunWith(RobolectricTestRunner.class)
public class NumberLookupTest {
    /**
     * A new server is started before each test and stopped after it, so no answers carry over
     * between tests.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls up to 200 times, 50 ms apart (about 10 s), and drains the main looper after each sleep
     * so that answers posted from worker threads are applied. It never throws on timeout, so a
     * lookup that never answers shows up as a failed assertion in the caller.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Builds the same intent that NumberActivity sends, then waits until either a details field or
     * the error field has text, so one helper serves both success and failure cases.
     */
    private static SearchNumberActivity lookUp(String country, String number) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchNumberActivity.class)
                .putExtra("number_passed", number).putExtra("selected-country", country);
        SearchNumberActivity screen = Robolectric.buildActivity(SearchNumberActivity.class, intent).setup().get();
        waitFor(() -> text(screen, R.id.valid_details_tv).length() > 0 || text(screen, R.id.tv_error).length() > 0);
        return screen;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The list order matches the order of the expected lists in the assertions: valid, local
     * format, line type, country name, location, carrier.
     */
    private static List<String> details(SearchNumberActivity s) {
        return List.of(text(s, R.id.valid_details_tv), text(s, R.id.local_format_details_tv), text(s, R.id.line_type_details_tv),
                text(s, R.id.country_name_details_tv), text(s, R.id.location_details_tv), text(s, R.id.carrier_details_tv));
    }

    @Test
    public void tenCharacterNumberOpensTheLookupAfterTheWait() {
        NumberActivity entry = Robolectric.buildActivity(NumberActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) entry.findViewById(R.id.edt_enter_number)).setText("9876543210");
        entry.findViewById(R.id.search_btn).performClick();
        // Nothing starts at click time, because the start is delayed.
        assertNull(shadowOf(entry).peekNextStartedActivity());
        // Advancing the looper clock by 2 s runs the delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent started = shadowOf(entry).getNextStartedActivity();
        assertEquals(SearchNumberActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("9876543210", started.getStringExtra("number_passed"));
        // "+91" comes from the spinner's default selection, since this test never touches the
        // spinner.
        assertEquals("+91", started.getStringExtra("selected-country"));
    }

    @Test
    public void eachCountryPassesItsOwnDialingCode() {
        NumberActivity entry = Robolectric.buildActivity(NumberActivity.class).setup().get();
        ((EditText) entry.findViewById(R.id.edt_enter_number)).setText("3123456789");
        Spinner spinner = entry.findViewById(R.id.simple_spinner);
        for (String[] country : new String[][]{{"Italy", "+39"}, {"Russia", "+7"}, {"Korea", "+82"}}) {
            // Selects the entry whose name matches. If no entry matches, the previous selection
            // stays, and the dialing-code assertion then fails.
            for (int i = 0; i < entry.countries.size(); i++) {
                if (entry.countries.get(i).getName().equals(country[0])) {
                    spinner.setSelection(i);
                }
            }
            // Drains the looper so the spinner's selection callback runs before the search click
            // reads the chosen country.
            shadowOf(Looper.getMainLooper()).idle();
            entry.findViewById(R.id.search_btn).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Each pass pops its own started intent, so the queue is empty again for the next
            // country.
            assertEquals(country[1], shadowOf(entry).getNextStartedActivity().getStringExtra("selected-country"));
        }
    }

    @Test
    public void leavingDuringTheWaitLeavesNoDialogAndOpensNothing() {
        ActivityController<NumberActivity> controller = Robolectric.buildActivity(NumberActivity.class).setup();
        NumberActivity entry = controller.get();
        ((EditText) entry.findViewById(R.id.edt_enter_number)).setText("9876543210");
        entry.findViewById(R.id.search_btn).performClick();
        // The screen is destroyed while the 2 s wait is still pending; its progressDialog must
        // already be dismissed, and the delayed start must not fire afterwards.
        controller.pause().stop().destroy();
        assertFalse(entry.progressDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    @Test
    public void shorterNumberShowsTheErrorAndOpensNothing() {
        NumberActivity entry = Robolectric.buildActivity(NumberActivity.class).setup().get();
        EditText field = entry.findViewById(R.id.edt_enter_number);
        // Nine digits, one short of the ten the screen requires.
        field.setText("987654321");
        entry.findViewById(R.id.search_btn).performClick();
        // 3 s is longer than the 2 s wait, so any delayed start would have been queued by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Requires 10 Digits !", String.valueOf(field.getError()));
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    @Test
    public void validNumbersOfTwoCountriesShowTheirDetails() throws Exception {
        assertEquals(List.of("True", "9876543210", "Mobile", "India", "India", "Airtel"),
                details(lookUp("+91", "9876543210")));
        assertEquals(List.of("True", "7400123456", "Mobile", "United kingdom", "United kingdom", "Three"),
                details(lookUp("+44", "7400123456")));
        // An empty field (no carrier known for this number) shows empty, not the invalid fallback.
        assertEquals(List.of("True", "2015550123", "Landline", "United states", "New jersey", ""),
                details(lookUp("+1", "2015550123")));
    }

    @Test
    public void invalidNumberShowsFalseAndNullAndHidesTheMapButton() throws Exception {
        SearchNumberActivity screen = lookUp("+91", "0000000000");
        // An invalid number shows "False" in the valid field and "Null" in every other field.
        assertEquals(List.of("False", "Null", "Null", "Null", "Null", "Null"), details(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.view_map_btn).getVisibility());
    }

    @Test
    public void serverThatDoesNotAnswerShowsTheFailure() throws Exception {
        // Stopping the server before the lookup makes the request fail, which fills the error
        // field instead of the details.
        server.stop();
        SearchNumberActivity screen = lookUp("+91", "9876543210");
        assertFalse(text(screen, R.id.tv_error).isEmpty());
        // On failure the valid field stays empty, so the two outcomes never mix.
        assertEquals("", text(screen, R.id.valid_details_tv));
    }

    @Test
    public void mapButtonSearchesTheShownLocation() throws Exception {
        SearchNumberActivity screen = lookUp("+44", "7400123456");
        screen.findViewById(R.id.view_map_btn).performClick();
        Intent map = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The query is the location text exactly as shown, with its space left unencoded.
        assertEquals("geo:0,0?q=United kingdom", map.getDataString());
        assertEquals("com.google.android.apps.maps", map.getPackage());
    }
}
