/*
 * Robolectric tests for the favorites list page, run on two favorites that DetailsTestSupport
 * stores before each test: a spot (type "S", with coordinates) and a report (type "R", with empty
 * coordinates and a category). Each test opens the page as the drawer does. It then clicks views
 * inside the RecyclerView rows and checks the intents the page starts, the confirm dialog, the
 * favorites table and the in-memory FavoriteList. row and tap find a row's view by adapter
 * position, so every assertion depends on the spot row being at position 0 and the report row at
 * 1.
 */
package com.priviria.ikidanenippon.ui;

import static com.priviria.ikidanenippon.ui.DetailsTestSupport.favorite;
import static com.priviria.ikidanenippon.ui.DetailsTestSupport.insert;
import static com.priviria.ikidanenippon.ui.DetailsTestSupport.tableRows;
import static com.priviria.ikidanenippon.ui.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.priviria.ikidanenippon.R;
import com.priviria.ikidanenippon.model.Json.FavoriteList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The favorites list. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteListPageTest {

    @Before
    public void setUp() {
        // Resets DetailsTestSupport's shared state before the inserts, so the list is built only
        // from the two favorites below.
        DetailsTestSupport.reset();
        // As the first test's assertions pair them, the sixth argument becomes the
        // ShowDetailItemAreaId extra and the seventh the ReportCategoriesId extra.
        insert(favorite(1, "S", "Kanda Ramen House", "35.6918", "139.7709", 1, 0));
        // Empty latitude and longitude give this row no location image, as the first test checks.
        insert(favorite(201, "R", "Eating out in Kanda", "", "", 1, 101));
    }

    /** As the drawer's nav_menu_favorite opens it. */
    private static FavoriteListPageActivity open() {
        // setup() takes the activity through create, start and resume with the same extra the
        // drawer item passes.
        FavoriteListPageActivity page = Robolectric.buildActivity(FavoriteListPageActivity.class,
                new Intent().putExtra("favorite_flag", 1)).setup().get();
        // Runs the work posted during startup, so the recycler has bound view holders before row()
        // looks them up.
        ShadowLooper.idleMainLooper();
        return page;
    }

    private static View row(FavoriteListPageActivity page, int position, int id) {
        // findViewHolderForAdapterPosition gives null for a position with no bound holder, which
        // would make this throw; the tests only use positions 0 and 1.
        return page.favorite_list_recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static ShadowActivity.IntentForResult tap(FavoriteListPageActivity page, int position, int id) {
        row(page, position, id).performClick();
        ShadowLooper.idleMainLooper();
        // Gives the intent of the next activity started for a result, or null if the click started
        // none.
        return shadowOf(page).getNextStartedActivityForResult();
    }

    @Test
    public void rowsOpenTheirSpotOrReportAndTheSpotsMap() {
        FavoriteListPageActivity page = open();
        assertEquals("Eating out in Kanda", ((TextView) row(page, 1, R.id.favorite_list_item_text_title)).getText().toString());
        // The report has no coordinates, so its map icon is gone.
        assertEquals(View.GONE, row(page, 1, R.id.favorite_list_item_location_image).getVisibility());

        ShadowActivity.IntentForResult spot = tap(page, 0, R.id.favorite_list_item);
        assertEquals(ShowSpotDetailPageActivity.class.getName(), spot.intent.getComponent().getClassName());
        // The request codes tell the two detail pages apart: 1 for a spot, 2 for a report.
        assertEquals(1, spot.requestCode);
        assertEquals(1, spot.intent.getIntExtra("ShowDetailItemId", 0));
        assertEquals("en", spot.intent.getStringExtra("Language"));
        ShadowActivity.IntentForResult report = tap(page, 1, R.id.favorite_list_item);
        assertEquals(ShowReportDetailPageActivity.class.getName(), report.intent.getComponent().getClassName());
        assertEquals(2, report.requestCode);
        assertEquals(101, report.intent.getIntExtra("ReportCategoriesId", 0));
        assertEquals(1, report.intent.getIntExtra("ShowDetailItemAreaId", 0));

        // The map icon is clicked directly, without idling the looper, and its intent is read with
        // getNextStartedActivity.
        row(page, 0, R.id.favorite_list_item_location_image).performClick();
        Intent map = shadowOf(page).getNextStartedActivity();
        assertEquals(GoogleMapsActivity.class.getName(), map.getComponent().getClassName());
        // The two coordinate strings are joined with a comma, with no space.
        assertEquals("35.6918,139.7709", map.getStringExtra("latitude_and_longitude"));
        assertEquals(1, map.getIntExtra("from_spot_map", 0));
    }

    @Test
    public void theFavoriteIconAsksAndYesRemovesTheFavorite() {
        FavoriteListPageActivity page = open();
        row(page, 0, R.id.favorite_list_item_favorite_image).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The expected message quotes only the four characters "Kand", not the whole title.
        assertEquals("Remove \"Kand\" from your favorites?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button leaves both the table and the adapter unchanged.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, page.favorite_list_recycler.getAdapter().getItemCount());

        row(page, 0, R.id.favorite_list_item_favorite_image).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // tableRows renders the favorites table as text; only the report's row is left.
        assertEquals("201 R Eating out in Kanda 1 101", tableRows());
        assertEquals(1, FavoriteList.getInstance().favorites.size());
        assertEquals(1, page.favorite_list_recycler.getAdapter().getItemCount());
    }

    @Test
    public void aFavoriteRemovedOnTheSpotPageLeavesTheListOnTheHeaderBack() {
        FavoriteListPageActivity page = open();
        ShadowActivity.IntentForResult opened = tap(page, 0, R.id.favorite_list_item);
        ShowSpotDetailPageActivity spot = Robolectric.buildActivity(ShowSpotDetailPageActivity.class, opened.intent).setup().get();
        // waitFor keeps checking until the spot page has filled in its title, so the favorite
        // button acts on loaded data.
        waitFor(() -> "Kanda Ramen House".equals(spot.header_show_detail_page_title.getText().toString()));
        spot.findViewById(R.id.show_detail_page_favorite).performClick();
        ShadowLooper.idleMainLooper();
        spot.findViewById(R.id.header_show_detail_page_back).performClick();
        assertTrue(spot.isFinishing());
        // Robolectric does not pass results between activities that were built separately, so the
        // spot page's result code and intent are handed to the list by hand.
        shadowOf(page).receiveResult(opened.intent, shadowOf(spot).getResultCode(), shadowOf(spot).getResultIntent());
        ShadowLooper.idleMainLooper();
        // getChildCount counts the laid-out children, so this checks that the removed row has left
        // the screen, not only the adapter.
        assertEquals(1, page.favorite_list_recycler.getChildCount());
        assertEquals("Eating out in Kanda", ((TextView) row(page, 0, R.id.favorite_list_item_text_title)).getText().toString());
    }
}
