/*
 * Robolectric tests of SearchPlaceActivity and its favourite-slot picker, ChoicePlaceActivity, run
 * against the test backend. Typing a name shows suggestions, and picking one or a history row
 * returns its location as the result and records the place, while an unknown place leaves the
 * search open with a toast. Favourite slots are set, edited and deleted through the picker:
 * choosePlace opens the intent that the search screen started, types and picks in it, and hands
 * only the result code back. setUp starts the backend, sets member id 7 and stores a zero location
 * before each test.
 */
package com.belvara.business.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvara.BelvaRaApp;
import com.belvara.R;
import com.belvara.TestBackend;
import com.belvara.database.ActivityMessageDao;
import com.belvara.model.bean.PlacePrediction;
import com.belvara.utils.AppConfig;
import com.belvara.utils.AppPreferences;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

/** The place search and the favourite-slot picker against the stand-in's Maps place paths. */
@RunWith(RobolectricTestRunner.class)
public class SearchPlaceActivityTest {

    @Before
    public void setUp() {
        TestBackend.start();
        // The saved places below also pass 7 as their second argument.
        AppPreferences.getInstance(BelvaRaApp.getInstance()).setMemberId(7);
        // No location fix: the presenter geocodes none, so the address extra stays on screen.
        AppConfig.saveLocation(0, 0);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked first, with up to 500 rounds 10 ms apart; the closing
        // assertTrue fails the test if it still does not hold.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Extra idling after setup lets the work the activity posted run before the test reads its
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static SearchPlaceActivity openSearch() {
        // The search is bounded to the box from 1.2, 103.6 to 1.5, 104.0; the "address" extra is
        // the text that tv_current_address shows.
        Intent intent = new Intent(BelvaRaApp.getInstance(), SearchPlaceActivity.class)
                .putExtra("latLngBounds", new LatLngBounds(new LatLng(1.2, 103.6), new LatLng(1.5, 104.0)))
                .putExtra("address", "Raffles Place");
        return open(SearchPlaceActivity.class, intent);
    }

    /** Types the text and, for a name, picks the first suggestion once it is shown. */
    private static void typeAndPick(Activity activity, String text) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.et_search)).setText(text);
        ListView suggestions = activity.findViewById(R.id.lv_suggestions);
        // Waits until the list is both visible and non-empty, since the suggestions arrive from
        // the backend.
        waitFor(() -> suggestions.getVisibility() == View.VISIBLE && suggestions.getAdapter().getCount() > 0);
        // Clicks position 0 with a null view and an id of 0.
        suggestions.performItemClick(null, 0, 0);
    }

    private static LatLng returnedLocation(Activity activity) throws InterruptedException {
        waitFor(activity::isFinishing);
        // The result must be RESULT_OK, and the location is read from its "location" parcelable
        // extra.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getParcelableExtra("location");
    }

    @Test
    public void typedNameGivesSuggestionsWhosePlaceReturnsAndJoinsHistory() throws Exception {
        SearchPlaceActivity activity = openSearch();
        assertEquals("Raffles Place", ((TextView) activity.findViewById(R.id.tv_current_address)).getText().toString());
        // tv_empty is visible, as no place history has been saved yet.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());

        EditText search = activity.findViewById(R.id.et_search);
        search.setText("Marina");
        ListView suggestions = activity.findViewById(R.id.lv_suggestions);
        waitFor(() -> suggestions.getVisibility() == View.VISIBLE);
        assertEquals("Marina Bay", ((PlacePrediction) suggestions.getAdapter().getItem(0)).getPrimaryText());
        // Whitespace-only text hides the suggestions at once, without waiting, and shows the
        // places panel again.
        search.setText("  ");
        assertEquals(View.GONE, suggestions.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_places).getVisibility());

        typeAndPick(activity, "Orchard");
        LatLng location = returnedLocation(activity);
        // The returned coordinates must match within 1e-6.
        assertEquals(1.3561, location.latitude, 1e-6);
        assertEquals(103.8228, location.longitude, 1e-6);
        List<PlacePrediction> history = ActivityMessageDao.getHistoryPlaces(BelvaRaApp.getInstance());
        // The picked place becomes the first history entry, with id "place-1".
        assertEquals("place-1", history.get(0).getPlaceId());
    }

    @Test
    public void pickFromHistoryReturnsThePlace() throws Exception {
        ActivityMessageDao.savePlace(BelvaRaApp.getInstance(),
                new PlacePrediction(null, 7, "Marina Bay, Singapore", "Marina Bay", "Singapore", "place-2", 1, false, -1));
        SearchPlaceActivity activity = openSearch();
        ListView history = activity.findViewById(R.id.lv_history);
        // The single saved place gives the single history row.
        assertEquals(1, history.getAdapter().getCount());

        history.performItemClick(null, 0, 0);
        LatLng location = returnedLocation(activity);
        assertEquals(1.3221, location.latitude, 1e-6);
        assertEquals(103.8598, location.longitude, 1e-6);
    }

    @Test
    public void unknownPlaceKeepsTheSearchOpen() throws Exception {
        ActivityMessageDao.savePlace(BelvaRaApp.getInstance(),
                new PlacePrediction(null, 7, "Gone", "Gone", "", "place-gone", 1, false, -1));
        SearchPlaceActivity activity = openSearch();
        ((ListView) activity.findViewById(R.id.lv_history)).performItemClick(null, 0, 0);
        // The toast text "Place not found" is compared literally.
        waitFor(() -> "Place not found".equals(ShadowToast.getTextOfLatestToast()));
        // The screen does not finish when the place cannot be found.
        assertFalse(activity.isFinishing());
    }

    /** Opens the slot's picker as the search screen asked, picks the typed place and hands the result back. */
    private static void choosePlace(SearchPlaceActivity search, String name) throws InterruptedException {
        Intent started = shadowOf(search).getNextStartedActivity();
        assertEquals(ChoicePlaceActivity.class.getName(), started.getComponent().getClassName());
        ChoicePlaceActivity choice = open(ChoicePlaceActivity.class, started);
        typeAndPick(choice, name);
        waitFor(choice::isFinishing);
        // Only the result code is passed back, with a null data intent.
        shadowOf(search).receiveResult(started, shadowOf(choice).getResultCode(), null);
    }

    private static View favoriteRow(SearchPlaceActivity activity, int slot) {
        ListView favorites = activity.findViewById(R.id.lv_favorites);
        // Builds the row afresh with a null convertView, so it shows the adapter's current state.
        return favorites.getAdapter().getView(slot, null, favorites);
    }

    private static String slotTitle(SearchPlaceActivity activity, int slot) {
        return ((TextView) favoriteRow(activity, slot).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void setEditAndDeleteFavouritePlace() throws Exception {
        SearchPlaceActivity activity = openSearch();
        // Empty slots are titled "Set favourite place" plus their number, counted from 1.
        assertEquals("Set favourite place 1", slotTitle(activity, 0));

        ListView favorites = activity.findViewById(R.id.lv_favorites);
        favorites.performItemClick(null, 0, 0);
        choosePlace(activity, "Orchard");
        // Setting slot 0 fills it and brings up the empty slot 2 after it.
        assertEquals("Orchard Road", slotTitle(activity, 0));
        assertEquals("Set favourite place 2", slotTitle(activity, 1));

        // Editing goes through the same picker as setting.
        favoriteRow(activity, 0).findViewById(R.id.ll_edit).performClick();
        choosePlace(activity, "Marina");
        assertEquals("Marina Bay", slotTitle(activity, 0));
        List<PlacePrediction> stored = ActivityMessageDao.getFavoritePlaces(BelvaRaApp.getInstance());
        // Editing replaces the slot's place rather than adding another, so storage keeps one
        // favourite, now "place-2".
        assertEquals(1, stored.size());
        assertEquals("place-2", stored.get(0).getPlaceId());

        favoriteRow(activity, 0).findViewById(R.id.ll_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles so the delete is done before storage and the rows are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ActivityMessageDao.getFavoritePlaces(BelvaRaApp.getInstance()).isEmpty());
        // The emptied slot goes back to its "Set favourite place 1" title.
        assertEquals("Set favourite place 1", slotTitle(activity, 0));
    }
}
