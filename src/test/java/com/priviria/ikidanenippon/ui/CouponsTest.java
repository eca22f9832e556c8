/*
 * Robolectric tests that drive the coupon screens against the shared ReplacementServer stub: the
 * store-group list, a group's paged coupon list, the failure toast and retry dialog, the coupon
 * map with its card strip, the detail page with its reported views, the use page and the zoomable
 * image. Each test starts from setUp, which clears the server's fault switches and request log and
 * writes a known user into the "user" preferences. Loading is asynchronous, so every check first
 * polls with waitFor or idles the main looper. The helpers click, text, received and drag are
 * shared by the tests, and received is how a test checks which query parameters the app sent.
 */
package com.priviria.ikidanenippon.ui;

import static com.priviria.ikidanenippon.ui.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.library.PhotoView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.priviria.ikidanenippon.R;
import com.priviria.ikidanenippon.model.Json.Coupon;
import com.priviria.ikidanenippon.stubserver.ReplacementServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class CouponsTest {
    /**
     * A process-wide stub whose state outlives a test, so setUp has to reset it before each one.
     */
    private ReplacementServer server;

    @Before
    public void setUp() {
        // This is the same first step DetailsTestSupport.reset takes, which documents it as
        // letting bound clicks through.
        TestSupport.openClicks();
        server = ReplacementServer.shared();
        // Undoes whatever an earlier test left: a failStatus of 0 is the value the tests restore
        // to get normal answers again after forcing errors.
        server.setDown(false);
        server.setFailStatus(0);
        server.clearRequests();
        // commit writes synchronously, so the activity built next already reads language "en", and
        // that is why request queries carry lang=en.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear()
                .putString("language", "en").putInt("device_user_id", 7).putString("user_token", "t7").commit();
    }


    /** A tap, then the frame that lets the next one through. */
    static void click(View view) {
        view.performClick();
        // Runs the work the click posted, so the started activity or dialog is there to inspect on
        // the next line.
        ShadowLooper.idleMainLooper();
    }

    static String text(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
        // first wait for or scroll to that row.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private List<ReplacementServer.Request> received(String path) {
        // Keeps the server's arrival order, so get(0) is the first request to that path and the
        // last element is the newest.
        return server.requests().stream().filter(r -> r.path.equals(path)).collect(Collectors.toList());
    }

    /** A drag up at the end of a list: its scroll state goes to dragging, then back to idle. */
    private static void drag(RecyclerView list) {
        // Down at y=300, a move to y=100 and up 900 ms later: the finger moves upward, which
        // scrolls the list toward its end.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 50, 100, 0));
    }

    @Test
    public void storeGroupsListTheGroupsAndOpenTheirCouponsOrTheMap() throws Exception {
        CouponStoreGroupListPageActivity activity = Robolectric.setupActivity(CouponStoreGroupListPageActivity.class);
        RecyclerView list = activity.coupon_list_recycler;
        // Waiting for the view holder of row 2 as well as the count makes sure the rows are bound
        // before their texts are read.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(2) != null);
        assertEquals("Coupons", activity.header_show_detail_page_title.getText().toString());
        assertEquals("Drugstores", text(list, 0, R.id.coupon_list_item_text_title));
        ReplacementServer.Request request = received("/v1/coupon_store_groups").get(0);
        assertEquals("en", request.query.get("lang"));
        // The first page is asked from offset 0 with a page size of 20.
        assertEquals("0", request.query.get("offset"));
        assertEquals("20", request.query.get("limit"));

        // a short page is the last: reaching the end asks for no more
        drag(list);
        // Idles for a second and sleeps so that any further page request would already have
        // reached the server; 3 groups is under the limit of 20, so the count must still be 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(1, received("/v1/coupon_store_groups").size());

        // Row 1 is the second group, which the intent carries as id 2 with its name.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CouponListPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("coupon_store_group_id", 0));
        assertEquals("Department stores", next.getStringExtra("coupon_store_group_name"));

        click(activity.header_show_detail_page_map_image);
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoogleMapsCouponActivity.class.getName(), next.getComponent().getClassName());
        // Opened from the group list, the map gets no group id, unlike the map opened from a
        // group's coupons.
        assertFalse(next.hasExtra("coupon_store_group_id"));
    }

    @Test
    public void couponsOfAGroupComeTwentyAPageAndOpenTheirDetail() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponListPageActivity.class)
                .putExtra("coupon_store_group_id", 1).putExtra("coupon_store_group_name", "Drugstores");
        CouponListPageActivity activity = Robolectric.buildActivity(CouponListPageActivity.class, intent).setup().get();
        RecyclerView list = activity.coupon_list_recycler;
        // The list shows 21 rows for the first 20 coupons and 22 after the last two arrive, so the
        // extra row of the first count is gone once the short page is in.
        waitFor(() -> list.getAdapter().getItemCount() == 21 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Drugstores", activity.header_show_detail_page_title.getText().toString());
        assertEquals("Kanda Drugstore", text(list, 0, R.id.coupon_list_item_text_title));
        assertEquals("5% off at Kanda", text(list, 0, R.id.coupon_list_item_text_describe));
        ReplacementServer.Request first = received("/v1/coupons").get(0);
        assertEquals("1", first.query.get("coupon_store_group_id"));
        assertEquals("0", first.query.get("offset"));

        // the end of the list asks for the next page; the group's last two coupons end it
        list.smoothScrollToPosition(20);
        // Lets the smooth scroll finish, so reaching the end triggers the second request, which
        // must start at offset 20.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> list.getAdapter().getItemCount() == 22);
        assertEquals("20", received("/v1/coupons").get(1).query.get("offset"));

        // Row 0 has to be laid out again before its view holder can be tapped.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowCouponDetailPageActivity.class.getName(), next.getComponent().getClassName());
        // Coupon 501 of store 1 is the first coupon of group 1, and both ids are passed as extras.
        assertEquals(501, next.getIntExtra("CouponId", 0));
        assertEquals(1, next.getIntExtra("CouponStoreId", 0));

        click(activity.header_show_detail_page_map_image);
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoogleMapsCouponActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("coupon_store_group_id", 0));
    }

    @Test
    public void aCouponPageIsAskedOnceAtATimeAndAgainAfterItFailed() throws Exception {
        CouponListPageActivity activity = Robolectric.buildActivity(CouponListPageActivity.class,
                new Intent().putExtra("coupon_store_group_id", 1)).setup().get();
        RecyclerView list = activity.coupon_list_recycler;
        waitFor(() -> list.getAdapter().getItemCount() == 21);
        list.scrollToPosition(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The page at offset 20 now fails with HTTP 500, which has to show the "Update failed."
        // toast.
        server.setFailStatus(500);
        drag(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(300);
        waitFor(() -> "Update failed.".equals(ShadowToast.getTextOfLatestToast()));
        server.setFailStatus(0);
        // Only offsets 0 and 20 were ever asked, so the failure did not move the offset past the
        // page that was lost.
        assertEquals(List.of("0", "20"), received("/v1/coupons").stream().map(r -> r.query.get("offset")).distinct().collect(Collectors.toList()));

        // After the server recovers, a new drag asks offset 20 again and this time the two coupons
        // are added.
        drag(list);
        waitFor(() -> list.getAdapter().getItemCount() == 22);
        List<ReplacementServer.Request> asked = received("/v1/coupons");
        assertEquals("20", asked.get(asked.size() - 1).query.get("offset"));
    }

    @Test
    public void couponListFailureTellsOnceAndRetries() throws Exception {
        // With the server down from the start, the first load fails, which shows both a toast and
        // an AlertDialog.
        server.setDown(true);
        CouponListPageActivity activity = Robolectric.buildActivity(CouponListPageActivity.class,
                new Intent().putExtra("coupon_store_group_id", 1).putExtra("coupon_store_group_name", "Kanda")).setup().get();
        waitFor(() -> android.support.v7.app.AlertDialog.class.isInstance(org.robolectric.shadows.ShadowDialog.getLatestDialog()));
        assertEquals("Update failed.", ShadowToast.getTextOfLatestToast());
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        server.setDown(false);
        // The positive button restarts the same activity, with the group id and name copied from
        // the old intent.
        click(dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        Intent retry = shadowOf(activity).getNextStartedActivity();
        assertEquals(CouponListPageActivity.class.getName(), retry.getComponent().getClassName());
        assertEquals(1, retry.getIntExtra("coupon_store_group_id", 0));
        assertEquals("Kanda", retry.getStringExtra("coupon_store_group_name"));
    }

    private static Marker markerOf(List<Marker> markers, int couponId) {
        // Each marker is tagged with its Coupon, so the matching is done by coupon id; get()
        // throws if no marker carries that id.
        return markers.stream().filter(m -> ((Coupon) m.getTag()).getId() == couponId).findFirst().get();
    }

    @Test
    public void couponMapShowsAMarkerPerCouponAndFollowsTheStrip() throws Exception {
        GoogleMapsCouponActivity activity = Robolectric.buildActivity(GoogleMapsCouponActivity.class,
                new Intent().putExtra("coupon_store_group_id", 2)).setup().get();
        GoogleMap map = ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map_coupon)).getMap();
        RecyclerView strip = activity.coupon_list_on_map_recycler_view;
        // Group 2 has three coupons, so the map gets one marker per coupon, and the strip's first
        // card is laid out.
        waitFor(() -> map.getMarkers().size() == 3 && strip.findViewHolderForAdapterPosition(0) != null);
        assertEquals("2", received("/v1/coupons").get(0).query.get("coupon_store_group_id"));
        // The camera starts at latitude 35.6804067 with zoom 14.
        assertEquals(35.6804067, map.getCameraTarget().latitude, 1e-9);
        assertEquals(14f, map.getCameraZoom(), 0f);
        List<Marker> markers = map.getMarkers();
        for (Marker m : markers) {
            // No marker is chosen at first, so every marker has the dark icon.
            assertEquals(R.mipmap.map_icon_other_dark, m.getIcon().getResourceId());
        }
        // Each card is exactly as wide as the strip, so one card fills a page and one fling moves
        // one card.
        assertEquals(strip.getWidth(), strip.findViewHolderForAdapterPosition(0).itemView.getWidth());

        // a swipe of one page chooses the next coupon's marker and moves the camera to it
        strip.getOnFlingListener().onFling(1000, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The second marker now has the light icon and is the camera target, and the strip has
        // scrolled by exactly one width.
        assertEquals(R.mipmap.map_icon_other, markers.get(1).getIcon().getResourceId());
        assertEquals(markers.get(1).getPosition(), map.getCameraTarget());
        assertEquals(strip.getWidth(), strip.computeHorizontalScrollOffset());

        // tapping another marker scrolls the strip to its card; tapping it again opens its detail
        Marker third = markers.get(2);
        // A first tap on a marker only chooses it: it swaps the light and dark icons, scrolls the
        // strip to card 2 and starts nothing.
        map.clickMarker(third);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(R.mipmap.map_icon_other, third.getIcon().getResourceId());
        assertEquals(R.mipmap.map_icon_other_dark, markers.get(1).getIcon().getResourceId());
        assertNotNull(strip.findViewHolderForAdapterPosition(2));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A tap on a marker that is already chosen opens the detail page of its coupon.
        map.clickMarker(third);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowCouponDetailPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals((int) ((Coupon) third.getTag()).getId(), next.getIntExtra("CouponId", 0));

        // A tap on the card opens the same detail page and passes the coupon's store id.
        strip.findViewHolderForAdapterPosition(2).itemView.performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals((int) ((Coupon) third.getTag()).getCoupon_store_id(), next.getIntExtra("CouponStoreId", 0));
    }

    private ShowCouponDetailPageActivity detail(int couponId, int storeId) throws Exception {
        Intent intent = new Intent().putExtra("CouponId", couponId).putExtra("CouponStoreId", storeId);
        ShowCouponDetailPageActivity activity = Robolectric.buildActivity(ShowCouponDetailPageActivity.class, intent).setup().get();
        // Returns only after the title has loaded and the server has counted at least one kind-0
        // report for this coupon.
        waitFor(() -> activity.header_show_detail_page_title.getText().length() > 0
                && server.couponViews(couponId, 0) > 0);
        return activity;
    }

    @Test
    public void couponDetailShowsItsSectionsAndStoreAndReportsTheView() throws Exception {
        // Reads the count before opening, so the check after it shows one open adds exactly one
        // view.
        int viewsBefore = server.couponViews(501, 0);
        ShowCouponDetailPageActivity activity = detail(501, 1);
        waitFor(() -> server.couponViews(501, 0) == viewsBefore + 1);
        assertEquals("Kanda Drugstore", activity.header_show_detail_page_title.getText().toString());
        LinearLayout info = activity.findViewById(R.id.show_coupon_detail_page_linear_layout_coupon_info);
        // two coupon-0 sections of title, description and image each; the coupon-1 section waits for the use
        assertEquals(6, info.getChildCount());
        assertEquals("10% off cosmetics", ((TextView) info.getChildAt(0)).getText().toString());
        // Children 1 and 2 open web addresses, while child 5 opens the image page for the second
        // section's image.
        info.getChildAt(1).performClick();
        assertEquals("https://kanda-drug.example/cosmetics", shadowOf(activity).getNextStartedActivity().getDataString());
        info.getChildAt(2).performClick();
        assertEquals("https://kanda-drug.example/map", shadowOf(activity).getNextStartedActivity().getDataString());
        info.getChildAt(5).performClick();
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowCouponImagePageActivity.class.getName(), image.getComponent().getClassName());
        assertTrue(image.getStringExtra("image_url").endsWith("coupon-501-b.png"));

        // For coupon 501 the use button is shown, and the store rows are filled from the store's
        // details.
        assertEquals(View.VISIBLE, activity.button_use_coupon.getVisibility());
        assertEquals("Kanda, Tokyo", activity.show_coupon_detail_page_bottom_address_content.getText().toString());
        assertEquals("Tax free: yes", activity.show_coupon_detail_page_bottom_tex_free_content.getText().toString());
        assertEquals("Tax free over 5,000 yen with your passport.", activity.show_coupon_detail_page_bottom_tex_free_over_view.getText().toString());
        // The phone row starts a tel: intent, and the address row passes the store's latitude on
        // to the map.
        click(activity.show_coupon_detail_page_bottom_tel_content);
        assertEquals("tel:03-1234-0001", shadowOf(activity).getNextStartedActivity().getDataString());
        click(activity.show_coupon_detail_page_bottom_address_content);
        assertEquals(35.6925, shadowOf(activity).getNextStartedActivity().getDoubleExtra("coupon_store_latitude", 0), 1e-9);
    }

    @Test
    public void storeWithoutDetailsHidesItsRowsAndHasNothingToUse() throws Exception {
        ShowCouponDetailPageActivity activity = detail(502, 2);
        // Store 2 has no access, site or tax-free overview, so those rows are GONE, while the
        // phone row stays visible and the use button is INVISIBLE.
        assertEquals(View.INVISIBLE, activity.button_use_coupon.getVisibility());
        assertEquals(View.VISIBLE, activity.show_coupon_detail_page_bottom_tel_content.getVisibility());
        assertEquals(View.GONE, activity.show_coupon_detail_page_bottom_access_title.getVisibility());
        assertEquals(View.GONE, activity.show_coupon_detail_page_line3.getVisibility());
        assertEquals(View.GONE, activity.show_coupon_detail_page_bottom_site_content.getVisibility());
        assertEquals("Tax free: no", activity.show_coupon_detail_page_bottom_tex_free_content.getText().toString());
        assertEquals(View.GONE, activity.show_coupon_detail_page_bottom_tex_free_over_view.getVisibility());

        // If the server does not answer, the use button stays INVISIBLE even for coupon 501, which
        // has one.
        server.setDown(true);
        ShowCouponDetailPageActivity unanswered = Robolectric.buildActivity(ShowCouponDetailPageActivity.class,
                new Intent().putExtra("CouponId", 501).putExtra("CouponStoreId", 1)).setup().get();
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        assertEquals(View.INVISIBLE, unanswered.button_use_coupon.getVisibility());
    }

    @Test
    public void usingTheCouponShowsItAndReportsTheUse() throws Exception {
        ShowCouponDetailPageActivity detail = detail(523, 23);
        // The use button only shows once the detail has loaded, so the test waits for it before
        // tapping.
        waitFor(() -> detail.button_use_coupon.getVisibility() == View.VISIBLE);
        // Kind 1 counts uses, and opening the second page has to add exactly one.
        int usesBefore = server.couponViews(523, 1);
        click(detail.button_use_coupon);
        Intent use = shadowOf(detail).getNextStartedActivity();
        ShowCouponDetailSecondPageActivity activity = Robolectric.buildActivity(ShowCouponDetailSecondPageActivity.class, use).setup().get();
        waitFor(() -> server.couponViews(523, 1) == usesBefore + 1);
        assertEquals("Ginza Department Store", activity.header_show_detail_page_title.getText().toString());
        LinearLayout info = activity.findViewById(R.id.show_coupon_detail_second_page_linear_layout_coupon_info);
        // The use page shows three children: the title, a code image and a text.
        assertEquals(3, info.getChildCount());
        assertEquals("Gift voucher", ((TextView) info.getChildAt(0)).getText().toString());
        assertTrue(info.getChildAt(1) instanceof ImageView);
        assertEquals("Show at the service counter on floor 1.", ((TextView) info.getChildAt(2)).getText().toString());
        // Tapping the code image opens the image page with that image's URL.
        info.getChildAt(1).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("image_url").endsWith("coupon-523-code.png"));
    }

    @Test
    public void couponImageZooms() {
        ShowCouponImagePageActivity activity = Robolectric.buildActivity(ShowCouponImagePageActivity.class,
                new Intent().putExtra("image_url", "http://127.0.0.1:1/img/coupon-501-b.png")).setup().get();
        PhotoView image = activity.show_coupon_image_page_image;
        long t = SystemClock.uptimeMillis();
        // Two down/up pairs 100 ms apart at one point make a double tap, after which PhotoView
        // uses a MATRIX scale type.
        for (int i = 0; i < 2; i++) {
            image.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_DOWN, 50, 50, 0));
            image.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100 + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        }
        assertEquals(ImageView.ScaleType.MATRIX, image.getScaleType());
    }
}
