/*
 * Robolectric tests that walk a fault path through the screens a user passes: a favorite removed
 * on a related report page, a spot row's map icon in a recycled row, the spot page's retry, and
 * the popup of a favorite's map. Each test starts from DetailsTestSupport.reset, which resets the
 * shared server and empties both favorite stores. Favorites are seeded with insert, so the table
 * and the in-memory list agree, and table state is then checked with tableRows. The pages are
 * built from the same intents the earlier page started, so extras pass through the way they do in
 * the app.
 */
package com.priviria.ikidanenippon.ui;

import static com.priviria.ikidanenippon.ui.DetailsTestSupport.favorite;
import static com.priviria.ikidanenippon.ui.DetailsTestSupport.imageRes;
import static com.priviria.ikidanenippon.ui.DetailsTestSupport.insert;
import static com.priviria.ikidanenippon.ui.DetailsTestSupport.tableRows;
import static com.priviria.ikidanenippon.ui.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.priviria.ikidanenippon.R;
import com.priviria.ikidanenippon.stubserver.ReplacementServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Faults in the detail pages, favorites and maps, each through the screens the user goes through. */
@RunWith(RobolectricTestRunner.class)
public class DetailsFaultsTest {
    private ReplacementServer server;

    @Before
    public void setUp() {
        // The test keeps the returned shared server so it can switch failures on and off.
        server = DetailsTestSupport.reset();
    }

    private static ShowReportDetailPageActivity openReport(Intent intent) {
        ShowReportDetailPageActivity page = Robolectric.buildActivity(ShowReportDetailPageActivity.class, intent).setup().get();
        // Waits for 21 rows before the page is used.
        waitFor(() -> page.show_report_page_recycle_view.getAdapter().getItemCount() == 21);
        return page;
    }

    private static ImageView favoriteIcon(ShowReportDetailPageActivity page, int position) {
        // Finds the favorite icon of a bound row, so the row must be laid out.
        return page.show_report_page_recycle_view.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.detail_item_favorite_image);
    }

    /** The last favorite removed on a related report's page: back on the first page, its row is no favorite. */
    @Test
    public void returningFromARelatedReportShowsAFavoriteRemovedThere() {
        // Report 220 in category 101 is a favorite, and row 19 of report 201's page shows it with
        // the add_favorite icon.
        insert(favorite(220, "R", "Eating out in Roppongi", "", "", 1, 101));
        ShowReportDetailPageActivity page = openReport(new Intent().putExtra("ShowDetailItemId", 201)
                .putExtra("ReportCategoriesId", 101).putExtra("ShowDetailItemAreaId", 1)
                .putExtra("ShowDetailItemLanguage", "en"));
        assertEquals(R.mipmap.add_favorite, imageRes(favoriteIcon(page, 19)));
        // Row 1 opens a related report for a result, so that the first page can refresh when that
        // report closes.
        page.show_report_page_recycle_view.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowActivity.IntentForResult related = shadowOf(page).getNextStartedActivityForResult();

        ShowReportDetailPageActivity relatedPage = openReport(related.intent);
        favoriteIcon(relatedPage, 19).performClick();
        // The tap on the related page removed the only favorite from the table.
        assertEquals("", tableRows());
        // Delivers the related page's result to the first page as if the user went back, and the
        // idle then runs its refresh.
        shadowOf(page).receiveResult(related.intent, Activity.RESULT_OK, shadowOf(relatedPage).getResultIntent());
        ShadowLooper.idleMainLooper();
        // Rows 0 to 19 must all show not_add_favorite, including row 19, which was a favorite
        // before.
        for (int position = 0; position < 20; position++) {
            assertEquals("row " + position, R.mipmap.not_add_favorite, imageRes(favoriteIcon(page, position)));
        }
    }

    /** A report row hides its map icon; a spot row later shown in that row's place must show it again. */
    @Test
    public void aSpotFavoriteKeepsItsMapIconInARecycledRow() {
        insert(favorite(201, "R", "Eating out in Kanda", "", "", 1, 101));
        // With one report and twelve spots with coordinates, the scrolling list has to reuse a
        // report row for a spot.
        for (int id = 1; id <= 12; id++) {
            insert(favorite(id, "S", "Spot " + id, "35.69", "139.77", 1, 0));
        }
        FavoriteListPageActivity page = Robolectric.buildActivity(FavoriteListPageActivity.class).setup().get();
        RecyclerView list = page.favorite_list_recycler;
        int spotRows = 0;
        for (int step = 0; step < 12; step++) {
            // Twelve steps of 88 px each, and every spot row on screen is checked after each step.
            list.scrollBy(0, 88);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (((TextView) row.findViewById(R.id.favorite_list_item_text_title)).getText().toString().startsWith("Spot")) {
                    spotRows++;
                    assertEquals(View.VISIBLE, row.findViewById(R.id.favorite_list_item_location_image).getVisibility());
                }
            }
        }
        // Makes sure the scroll reached spot rows at all, so the loop did not pass without
        // checking anything.
        assertTrue(spotRows > 0);
    }

    /** The spot page's retry after a failed load reopens the same spot, of the same category (its map icon). */
    @Test
    public void theSpotPagesRetryKeepsTheSpotAndItsCategory() {
        // With the server down the spot page fails to load and shows its retry dialog.
        server.setDown(true);
        Intent intent = new Intent().putExtra("ShowDetailItemId", 32).putExtra("areaId", 1).putExtra("parentId", 5)
                .putExtra("Language", "en").putExtra("FavoriteItem", favorite(32, "S", "Senso-ji Temple", "35.7148", "139.7967", 1, 0));
        ShowSpotDetailPageActivity page = Robolectric.buildActivity(ShowSpotDetailPageActivity.class, intent).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        server.setDown(false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShowSpotDetailPageActivity retried = Robolectric.buildActivity(ShowSpotDetailPageActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        waitFor(() -> "Senso-ji Temple".equals(retried.header_show_detail_page_title.getText().toString()));
        // The map the retried page opens must still use the sightseeing icon it had, which shows
        // that the category came through the retry.
        retried.show_detail_page_bottom_address_locate_on_map.performClick();
        Intent map = shadowOf(retried).getNextStartedActivity();
        GoogleMapsActivity activity = Robolectric.buildActivity(GoogleMapsActivity.class, map).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(R.mipmap.map_icon_sightseeing,
                GoogleMapsActivityTest.map(activity, R.id.map).getMarkers().get(0).getIcon().getResourceId());
    }

    /** The map a favorite opens shows that favorite in its marker's popup. */
    @Test
    public void aFavoritesMapShowsTheFavoriteInThePopup() {
        insert(favorite(1, "S", "Kanda Ramen House", "35.6918", "139.7709", 1, 0));
        FavoriteListPageActivity list = Robolectric.buildActivity(FavoriteListPageActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // A favorite's location icon opens the map with that favorite.
        list.favorite_list_recycler.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.favorite_list_item_location_image).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        GoogleMapsActivity activity = Robolectric.buildActivity(GoogleMapsActivity.class, intent).setup().get();
        // Waits until exactly one request has reached the server before the map is inspected.
        waitFor(() -> server.requests().size() == 1);
        GoogleMap map = GoogleMapsActivityTest.map(activity, R.id.map);
        Marker marker = map.getMarkers().get(0);
        // Clicking the marker opens its info window, and its title is the favorite's title.
        map.clickMarker(marker);
        assertEquals("Kanda Ramen House", ((TextView) marker.getInfoWindow()
                .findViewById(R.id.detail_item_google_text_title)).getText().toString());
    }
}
