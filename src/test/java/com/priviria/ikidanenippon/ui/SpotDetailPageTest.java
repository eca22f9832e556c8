/*
 * Robolectric tests of the spot detail screen, ShowSpotDetailPageActivity. Each test launches it
 * with the same kind of intent a home row sends. It waits until the server's detail reply has
 * filled the header title, then checks the shown sections and info rows, the intents that taps
 * start, the favorite toggle and the share buttons. Replies come from the ReplacementServer handed
 * back by DetailsTestSupport.reset(); one test makes it answer with status 500. click() is the
 * shared step: it taps a view, drains the main looper and pops the next intent the page started,
 * giving null when the tap started nothing.
 */
package com.priviria.ikidanenippon.ui;

import static com.priviria.ikidanenippon.ui.DetailsTestSupport.favorite;
import static com.priviria.ikidanenippon.ui.DetailsTestSupport.imageRes;
import static com.priviria.ikidanenippon.ui.DetailsTestSupport.tableRows;
import static com.priviria.ikidanenippon.ui.DetailsTestSupport.texts;
import static com.priviria.ikidanenippon.ui.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.Gson;
import com.priviria.ikidanenippon.R;
import com.priviria.ikidanenippon.model.Json.FavoriteList;
import com.priviria.ikidanenippon.model.Json.SpotDetail;
import com.priviria.ikidanenippon.stubserver.ReplacementServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The spot page, its favorite and its sharing. */
@RunWith(RobolectricTestRunner.class)
public class SpotDetailPageTest {
    /**
     * Set anew before every test; only the error test changes its behaviour.
     */
    private ReplacementServer server;

    @Before
    public void setUp() {
        // Runs before each test, so every test starts from the state DetailsTestSupport.reset()
        // restores and holds the server it may reconfigure.
        server = DetailsTestSupport.reset();
    }

    /** As a home row opens it: spot 1 (gourmet) in Tokyo. */
    private static Intent spotIntent(int spotId, String title) {
        // ShowDetailItemId selects which detail the page asks for. The favorite's coordinates,
        // 35.6918 and 139.7709, come back later as the map intent's "35.6918,139.7709".
        return new Intent(Intent.ACTION_VIEW).putExtra("ShowDetailItemId", spotId).putExtra("areaId", 1)
                .putExtra("parentId", 1).putExtra("Language", "en")
                .putExtra("FavoriteItem", favorite(spotId, "S", title, "35.6918", "139.7709", 1, 0));
    }

    private ShowSpotDetailPageActivity open(int spotId, String title) {
        // setup() drives create, start and resume, but the detail arrives asynchronously, so the
        // page is not ready when this returns.
        ShowSpotDetailPageActivity page = Robolectric.buildActivity(ShowSpotDetailPageActivity.class,
                spotIntent(spotId, title)).setup().get();
        // A missing or failed reply fails here, after waitFor's 5 s limit, rather than in some
        // later assertion.
        waitFor(() -> title.equals(page.header_show_detail_page_title.getText().toString()));
        return page;
    }

    private static int background(View view) {
        // Assumes the row's background is a plain ColorDrawable; any other drawable would throw
        // ClassCastException here.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static Intent click(Activity activity, View view) {
        // Idling the looper lets work the listener posted run before the check.
        view.performClick();
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity removes the intent it returns, so each click sees only what its
        // own tap started, and null when nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsSectionsAndBandedInfoRowsAndOpensLinksMapAndReturnsOk() {
        ShowSpotDetailPageActivity page = open(1, "Kanda Ramen House");
        assertEquals("A small ramen counter in Kanda.", page.show_detail_page_text_describe.getText().toString());
        // containsAll leaves order and extra texts free; the whole list is printed if the check
        // fails.
        List<String> sections = texts(page.findViewById(R.id.show_detail_page_item_linear_layout));
        assertTrue(sections.toString(), sections.containsAll(List.of("The broth", "Twelve hours of pork bones",
                "Rich tonkotsu simmered overnight.", "Kanda Ramen House", "The noodles", "Made every morning")));
        assertEquals("Photo: Kanda Ramen House", page.show_detail_page_text_source_url.getText().toString());
        // site, address, access, other: grey, white, grey, white
        int grey = page.getResources().getColor(R.color.GREY);
        int white = page.getResources().getColor(R.color.WHITE);
        assertEquals(grey, background(page.show_detail_page_bottom_site_content));
        assertEquals(white, background(page.show_detail_page_bottom_address_locate_on_map));
        assertEquals(grey, background(page.show_detail_page_bottom_access_title));
        assertEquals(white, background(page.show_detail_page_bottom_other_content));
        assertEquals("Cash only", page.show_detail_page_bottom_other_content.getText().toString());

        // The site row's URL arrives as the data of the started intent.
        assertEquals("https://kanda-ramen.example/",
                click(page, page.show_detail_page_bottom_site_content).getDataString());
        // The source chip inside a section opens that section's own link, not the site.
        View chip = page.findViewById(R.id.spot_source_text);
        assertEquals("https://kanda-ramen.example/broth", click(page, chip).getDataString());
        Intent map = click(page, page.show_detail_page_bottom_address_locate_on_map);
        // The third extra must be 1; reading it with default 0 makes a missing extra fail the
        // check.
        assertEquals(GoogleMapsActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("35.6918,139.7709", map.getStringExtra("latitude_and_longitude"));
        assertEquals(1, map.getIntExtra("from_spot_map", 0));

        // Back finishes the page with RESULT_OK rather than the default canceled result.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void aSpotWithoutInfoHidesItsRowsAndItsGallerySource() {
        // Spot 2's detail has no info fields, so its rows and the gallery source line must be
        // gone, not just empty.
        ShowSpotDetailPageActivity page = open(2, "Tsukiji Sushi House");
        assertEquals(View.GONE, page.show_detail_page_bottom_site_content.getVisibility());
        assertEquals(View.GONE, page.show_detail_page_bottom_address_locate_on_map.getVisibility());
        assertEquals(View.GONE, page.show_detail_page_bottom_other_title.getVisibility());
        assertEquals(View.GONE, page.show_detail_page_text_source_url_from.getVisibility());
    }

    @Test
    public void favoriteIsAddedAndRemovedInTheTableAndTheList() {
        ShowSpotDetailPageActivity page = open(1, "Kanda Ramen House");
        android.widget.ImageView icon = page.findViewById(R.id.show_detail_page_favorite);
        // The icon's drawable id is the only record of the state shown on screen.
        assertEquals(R.mipmap.not_add_favorite, imageRes(icon));
        click(page, icon);
        // The table row matches the favorite built in spotIntent, less its coordinates.
        assertEquals("1 S Kanda Ramen House 1 0", tableRows());
        assertEquals(1, FavoriteList.getInstance().favorites.size());
        assertEquals(R.mipmap.add_favorite, imageRes(icon));
        // The text beside the icon toggles too; this second tap removes the entry from both the
        // table and the in-memory list.
        click(page, page.findViewById(R.id.show_detail_page_favorite_text));
        assertEquals("", tableRows());
        assertTrue(FavoriteList.getInstance().favorites.isEmpty());
        assertEquals(R.mipmap.not_add_favorite, imageRes(icon));
    }

    @Test
    public void sharingHandsOnThePageUrl() {
        ShowSpotDetailPageActivity page = open(1, "Kanda Ramen House");
        String url = "http://travel-site.example/en/interest/kanda-ramen-house";
        // Facebook gets a view intent with the page URL in its "u" query parameter; Twitter gets
        // it in "url".
        Intent facebook = click(page, page.facebook_share);
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        assertEquals(url, facebook.getData().getQueryParameter("u"));
        assertEquals(url, click(page, page.tweet_share).getData().getQueryParameter("url"));
        // LINE goes through a chooser, so the send intent is read from the chooser's EXTRA_INTENT.
        Intent chooser = click(page, page.line_share);
        Intent line = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, line.getAction());
        assertEquals(url, line.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Kanda Ramen House", line.getStringExtra(Intent.EXTRA_TITLE));
    }

    /** Before its detail comes, after an error reply or with a detail of no sections: taps and a result do nothing. */
    @Test
    public void withoutItsDetailTapsAndAResultDoNothingAndAnErrorReplyOffersTheRetry() {
        // Set before launch so the detail request itself fails; open() is not used, as the title
        // never arrives.
        server.setFailStatus(500);
        ShowSpotDetailPageActivity page = Robolectric.buildActivity(ShowSpotDetailPageActivity.class,
                spotIntent(1, "Kanda Ramen House")).setup().get();
        // No detail yet, so the site tap must start nothing.
        assertNull(click(page, page.show_detail_page_bottom_site_content));
        // A canceled result with null data must not crash the page.
        shadowOf(page).callOnActivityResult(1, Activity.RESULT_CANCELED, null);
        // The error reply leads to a dialog offering the retry; the test waits until it is
        // actually showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // Writes the private field spotDetailListOut directly with a detail whose details array is
        // empty. Renaming that field breaks this test at run time, not at compile time.
        ReflectionHelpers.setField(page, "spotDetailListOut", new Gson().fromJson("{\"details\":[]}", SpotDetail.class));
        assertNull(click(page, page.show_detail_page_bottom_site_content));
        assertNull(click(page, page.facebook_share));
    }
}
