/*
 * Robolectric tests of the code lookup screens and of CodeDatabaseHelper. pick plays out one
 * choice: it clicks a picker, builds the ShowListActivity the screen started for a result, taps
 * the matching row, and feeds the list's result back with receiveResult, since Robolectric does
 * not run the started activity itself. rows lays out the RecyclerView by hand so that every row
 * has a view holder to read. The tests check what the screens show, the queries, the search filter
 * and the one-time copy of the database file.
 */
package com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The STD, ISD and PIN lookups, walked as a user would: tap a picker, choose a row, read the code. */
@RunWith(RobolectricTestRunner.class)
public class CodeLookupTest {

    /** Taps the picker view, opens the ShowListActivity it asked for, taps the row shown as rowText. */
    private static void pick(Activity screen, int pickerId, String rowText) {
        screen.findViewById(pickerId).performClick();
        // Taking the request also removes it, so each pick sees only the intent its own click
        // started.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("picker did not open a list", request);
        // The list is built from the exact intent the screen sent, so that intent's extras choose
        // which list is shown.
        ShowListActivity list = Robolectric.buildActivity(ShowListActivity.class, request.intent).setup().get();
        List<String> shown = rows(list);
        RecyclerView rv = list.findViewById(R.id.rvShowList);
        // Rows are matched on their exact displayed text, so callers pass title-case names such as
        // "Maharashtra".
        int index = shown.indexOf(rowText);
        assertTrue(rowText + " not in " + shown, index >= 0);
        rv.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.tvItemShowList).performClick();
        // isFinishing confirms that the row tap called finish() on the list.
        assertTrue(list.isFinishing());
        // receiveResult calls the screen's onActivityResult with the request code of the original
        // start.
        shadowOf(screen).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    /** The texts of the list's rows as the user sees them. */
    private static List<String> rows(ShowListActivity list) {
        // Idling first lets posted adapter updates, such as a filter result, take effect before
        // the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = list.findViewById(R.id.rvShowList);
        // A height of 4000 px lays out every row of these short lists. A longer list would leave
        // rows without holders below.
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 800, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvItemShowList)).getText().toString());
        }
        return texts;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void stdLookupGivesTheAreaCode() {
        StdCodesActivity std = Robolectric.buildActivity(StdCodesActivity.class).setup().get();
        // Before a state is chosen, the area picker is hidden.
        assertEquals(View.GONE, std.findViewById(R.id.tvSelectAreaStd).getVisibility());
        pick(std, R.id.tvSelectStateStd, "Maharashtra");
        pick(std, R.id.tvSelectAreaStd, "Mumbai");
        assertEquals(View.VISIBLE, std.findViewById(R.id.llShowDataStd).getVisibility());
        assertEquals("Mumbai", text(std, R.id.tvAreaStd));
        // The code is compared as text, so the leading zero in "022" must survive.
        assertEquals("022", text(std, R.id.tvStdCode));
    }

    @Test
    public void isdLookupGivesTheCountryCode() {
        IsdCodesActivity isd = Robolectric.buildActivity(IsdCodesActivity.class).setup().get();
        pick(isd, R.id.tvSelectCountryIsd, "India");
        assertEquals(View.VISIBLE, isd.findViewById(R.id.llShowDataIsd).getVisibility());
        assertEquals("India", text(isd, R.id.tvCountryIsd));
        assertEquals("91", text(isd, R.id.tvIsdCode));
    }

    @Test
    public void pinLookupShowsEachStepAfterThePreviousOne() {
        PinCodesActivity pin = Robolectric.buildActivity(PinCodesActivity.class).setup().get();
        // Each later picker starts hidden and appears only once the picker before it has been
        // used.
        assertEquals(View.GONE, pin.findViewById(R.id.tvSelectDistrictPin).getVisibility());
        assertEquals(View.GONE, pin.findViewById(R.id.tvSelectLocationPin).getVisibility());
        pick(pin, R.id.tvSelectStatePin, "Delhi");
        assertEquals(View.VISIBLE, pin.findViewById(R.id.tvSelectDistrictPin).getVisibility());
        assertEquals(View.GONE, pin.findViewById(R.id.tvSelectLocationPin).getVisibility());
        pick(pin, R.id.tvSelectDistrictPin, "New Delhi");
        assertEquals(View.VISIBLE, pin.findViewById(R.id.tvSelectLocationPin).getVisibility());
        pick(pin, R.id.tvSelectLocationPin, "Connaught Place");
        assertEquals("Connaught Place", text(pin, R.id.tvLocationName));
        assertEquals("110001", text(pin, R.id.tvPinCode));

        // Another state starts over from its districts: the old district, location and pin go.
        pick(pin, R.id.tvSelectStatePin, "Maharashtra");
        // The district picker is reset to its prompt text.
        assertEquals("Select District", text(pin, R.id.tvSelectDistrictPin));
        assertEquals(View.GONE, pin.findViewById(R.id.tvSelectLocationPin).getVisibility());
        assertEquals(View.GONE, pin.findViewById(R.id.llShowDataPin).getVisibility());
        pick(pin, R.id.tvSelectDistrictPin, "Pune");
        pick(pin, R.id.tvSelectLocationPin, "Shivajinagar");
        assertEquals("411005", text(pin, R.id.tvPinCode));
    }

    @Test
    public void eachQueryAnswersOnlyForItsOwnArguments() {
        CodeDatabaseHelper helper = new CodeDatabaseHelper(RuntimeEnvironment.getApplication(), "codes.sqlite", null, 1);
        // Each checked query follows a call with other arguments, so a result left over from the
        // earlier query would show up as a wrong answer.
        helper.getDistricts("MAHARASHTRA");
        // Arguments are upper case, and results come back upper case too, unlike the title case
        // the screens show.
        assertEquals(List.of("NEW DELHI"), helper.getDistricts("DELHI"));
        helper.getLocations("DELHI", "NEW DELHI");
        assertEquals(List.of("SHIVAJINAGAR"), helper.getLocations("MAHARASHTRA", "PUNE"));
        helper.getAreas("MAHARASHTRA");
        assertEquals(List.of("CHENNAI", "MADURAI"), helper.getAreas("TAMIL NADU"));
        helper.getCountryNames();
        // These counts are fixed by the bundled database: 9 countries, 5 pincode states and 6 STD
        // states.
        assertEquals(9, helper.getCountryNames().size());
        helper.getPincodeStates();
        assertEquals(5, helper.getPincodeStates().size());
        helper.getStates();
        assertEquals(6, helper.getStates().size());
        // A lookup with no matching row gives no code, not the previous one.
        assertEquals("110001", helper.getPincode("DELHI", "NEW DELHI", "CONNAUGHT PLACE"));
        // COLABA has no row under DELHI and NEW DELHI, so the result is "" even right after a
        // successful lookup.
        assertEquals("", helper.getPincode("DELHI", "NEW DELHI", "COLABA"));
        assertEquals("022", helper.getStdCode("MAHARASHTRA", "MUMBAI"));
        assertEquals("", helper.getStdCode("DELHI", "MUMBAI"));
    }

    @Test
    public void searchFilterTriesCaseFormsAndFallsBackToTheWholeList() {
        // The list is opened with the extras the STD screen would send: a title and the listName
        // "stdState".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowListActivity.class)
                .putExtra("title", "All States").putExtra("listName", "stdState");
        ShowListActivity list = Robolectric.buildActivity(ShowListActivity.class, intent).setup().get();
        assertEquals("All States", text(list, R.id.tvTitleHeader));
        List<String> all = rows(list);
        assertEquals(6, all.size());
        // Each word is capitalised, but "and" stays lower case.
        assertTrue(all.contains("Jammu and Kashmir"));
        EditText search = list.findViewById(R.id.etSearch);

        // setText runs the text watcher at once, and rows idles the looper before reading, so the
        // filtered list is in place.
        search.setText("mahar");
        // Lower-case input still finds the title-case name.
        assertEquals(List.of("Maharashtra"), rows(list));
        search.setText("tamil nadu");
        assertEquals(List.of("Tamil Nadu"), rows(list));
        // A query with no match shows the whole list again instead of an empty one.
        search.setText("zzz");
        assertEquals(all, rows(list));
        // A match in the middle of a name counts, so "Bengal" finds "West Bengal".
        search.setText("Bengal");
        assertEquals(List.of("West Bengal"), rows(list));
        search.setText("");
        assertEquals(all, rows(list));
    }

    @Test
    public void databaseIsCopiedFromAssetsOnceAndReused() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        File copy = context.getDatabasePath("codes.sqlite");
        // Each Robolectric test starts with a fresh data directory, so no copy exists yet.
        assertTrue(!copy.exists());
        CodeDatabaseHelper helper = new CodeDatabaseHelper(context, "codes.sqlite", null, 1);
        // By the time the first query answers, the file has been copied from assets.
        assertEquals("91", helper.getIsdCode("INDIA"));
        assertTrue(copy.exists());
        // A row added to the copy is still there next time: the copy is reused, not replaced.
        helper.getDatabase().execSQL("INSERT INTO isdcode VALUES ('NEPAL', '977')");
        // A second helper finds the row added to the copy, so it opened the existing file instead
        // of copying the asset again.
        assertEquals("977", new CodeDatabaseHelper(context, "codes.sqlite", null, 1).getIsdCode("NEPAL"));
    }
}
