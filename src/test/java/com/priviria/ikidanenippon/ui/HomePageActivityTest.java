/*
 * Robolectric tests of HomePageActivity, run against the shared ReplacementServer. setUp fills the
 * AreasList, SpotCategoriesList and FavoriteList singletons through the app's own HttpManager
 * calls to the server, then clears the request log, so each test sees only its own requests. open
 * builds an activity from an intent, records its controller for tearDown and calls load. load and
 * settle sleep and idle the main looper until the server goes quiet, because the page's answers
 * come back asynchronously and its tabs are built only after a 300 ms delay. The helpers read tab
 * custom views, spinner items and the recycler's rows in on-screen order, and last finds the
 * newest request to a path so query parameters can be checked.
 */
package com.priviria.ikidanenippon.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.priviria.ikidanenippon.DB.DbHelper;
import com.priviria.ikidanenippon.Manager.AppEngine;
import com.priviria.ikidanenippon.Manager.HttpManager;
import com.priviria.ikidanenippon.R;
import com.priviria.ikidanenippon.model.Json.Area;
import com.priviria.ikidanenippon.model.Json.AreasList;
import com.priviria.ikidanenippon.model.Json.Favorite;
import com.priviria.ikidanenippon.model.Json.FavoriteList;
import com.priviria.ikidanenippon.model.Json.SpotCategories;
import com.priviria.ikidanenippon.model.Json.SpotCategoriesList;
import com.priviria.ikidanenippon.stubserver.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/** The home feed: HomePageActivity on the replacement server's areas Tokyo (1), Kyoto (2), Osaka (3). */
@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {
    /**
     * These are area ids and also area spinner positions: setUp puts the whole-country entry at
     * position 0, so Tokyo is at 1 and Kyoto at 2.
     */
    private static final int TOKYO = 1, KYOTO = 2;
    private ReplacementServer server;
    private Context app;
    /**
     * Each activity open() builds is kept here so tearDown can pause, stop and destroy it.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The server is shared across tests, so a down state or failure status left by one test is
        // undone in setUp and tearDown.
        server = ReplacementServer.shared();
        server.setDown(false);
        TestSupport.openClicks();
        app = RuntimeEnvironment.getApplication();
        // What WelcomeActivity leaves behind: the areas with their Japanese names after the whole-country entry,
        // the spot categories as spot tabs, the language; no favorites yet.
        HttpManager http = AppEngine.getInstance().getHttpManager();
        AreasList areas = AreasList.getInstance();
        // execute() makes the call synchronously on the test thread, so the singletons are full
        // before any activity is built.
        areas.setAreas(http.apiAreasList.getAreasList("en").execute().body().areas);
        // Matches the Japanese list to the English one by id with equals, since the ids are
        // objects; an area with no match keeps no Japanese name.
        for (Area ja : http.apiAreasList.getAreasList("ja").execute().body().areas) {
            for (Area area : areas.areas) {
                if (ja.id.equals(area.id)) area.nameJapanese = ja.name;
            }
        }
        Area country = new Area();
        country.name = app.getString(R.string.spinner_in_country);
        // Putting the country entry first shifts every area one place down, which is what lines
        // the ids up with the spinner positions.
        areas.areas.add(0, country);
        SpotCategoriesList categories = SpotCategoriesList.getInstance();
        categories.setSpot_categories(http.apiSpotCategoriesList.getSpotCategoriesList("en").execute().body().spot_categories);
        // Every category from the server is marked as a spot tab.
        for (SpotCategories c : categories.spot_categories) c.tabType = SpotCategories.SPOT_TAB;
        FavoriteList.getInstance().favorites.clear();
        // Clearing the preferences drops any default area or saved location, so only the tests
        // that set them get the distance order.
        prefs().edit().clear().putString("language", "en").commit();
        // The requests setUp made are dropped so that last() finds only the requests the test
        // itself caused.
        server.clearRequests();
    }

    @After
    public void tearDown() {
        server.setDown(false);
        server.setFailStatus(0);
        // Activities are taken down through pause, stop and destroy, in that order, so none stays
        // alive into the next test.
        for (ActivityController<?> c : started) c.pause().stop().destroy();
    }

    // --- the feed of an area: its tabs, rows and pages; a row opens its page ---

    @Test
    public void feedShowsTabsRowsAndNextPageOfTheArea() {
        HomePageActivity home = open(home(TOKYO));
        assertEquals("Tokyo", selected(home.set_location));
        assertEquals(List.of("Recommendations", "Gourmet", "Manners", "Events", "Shopping", "Sightseeing", "Features"),
                tabs(home.top_tabLayout));
        // the first tab holds the special links; its middle tabs name the categories they point to (Gourmet too
        // when the answer on its sub-categories came before the links: the page does not wait for it)
        assertEquals("all", tabs(home.middle_tabLayout).get(0));
        assertTrue(tabs(home.middle_tabLayout).containsAll(List.of("Shopping", "Sightseeing")));
        assertEquals(List.of("Sushi near the old fish market", "Shopping in Tokyo", "Day trip: Kyoto temples"), titles(home));

        // Tab 1 is the first spot category, Gourmet, whose middle tabs come from its
        // sub-categories.
        select(home.top_tabLayout, 1);
        assertEquals(List.of("all", "Ramen", "Sushi", "Sweets"), tabs(home.middle_tabLayout));
        List<String> first = titles(home);
        // The first page holds 20 rows, matching the limit the request sends.
        assertEquals(20, first.size());
        assertEquals("1", last("/v1/spots").query.get("area_id"));
        assertEquals("20", last("/v1/spots").query.get("limit"));

        // the bottom of the scroll view brings the next page, below the first
        layout(home);
        home.home_my_scroll_view.scrollTo(0, 100000);
        settle();
        // The next page starts at offset 20, right after the first page.
        assertEquals("20", last("/v1/spots").query.get("offset"));
        List<String> all = titles(home);
        assertEquals(24, all.size());
        // The new rows are added below the first page, which stays unchanged at the top.
        assertEquals(first, all.subList(0, 20));

        // Kyoto has no special links: its tabs start with the categories and end with the reports
        home.set_location.setSelection(KYOTO);
        load();
        List<String> kyoto = tabs(home.top_tabLayout);
        assertEquals("Gourmet", kyoto.get(0));
        assertFalse(kyoto.contains("Recommendations"));
        assertEquals("Features", kyoto.get(kyoto.size() - 1));
    }

    @Test
    public void rowsOpenSpotReportAndLinkedHomePage() {
        HomePageActivity home = open(home(TOKYO));
        row(home, 2).performClick();   // "Day trip: Kyoto temples" links Kyoto, Sightseeing
        Intent linked = next(home);
        // The linked page gets Kyoto's spinner position and the Sightseeing category id as extras.
        assertEquals(KYOTO, linked.getIntExtra("areaListPagePosition", -1));
        assertEquals(5, linked.getIntExtra("parentCategoriesId", -1));
        HomePageActivity kyoto = open(linked);
        assertEquals("Kyoto", selected(kyoto.set_location));
        assertEquals("Sightseeing", selected(kyoto.top_tabLayout));

        // The first home page is still usable after the linked page opened.
        select(home.top_tabLayout, 1);
        row(home, 0).performClick();
        Intent spot = next(home);
        assertEquals(ShowSpotDetailPageActivity.class.getName(), spot.getComponent().getClassName());
        // The Favorite passed to the spot page is built from the clicked row.
        assertEquals(title(row(home, 0)), ((Favorite) spot.getParcelableExtra("FavoriteItem")).title);

        // Tab 6 is the last one, the reports tab (Features), whose middle tabs are the report
        // categories.
        select(home.top_tabLayout, 6);
        assertEquals(List.of("all", "Food reports", "Culture"), tabs(home.middle_tabLayout));
        row(home, 0).performClick();
        Intent report = next(home);
        assertEquals(ShowReportDetailPageActivity.class.getName(), report.getComponent().getClassName());
        // The area id is read back with getSerializableExtra, which gives a boxed Integer.
        assertEquals(TOKYO, report.getSerializableExtra("ShowDetailItemAreaId"));
    }

    // --- a new sort order restarts the page on the same area, top tab and middle tab ---

    @Test
    public void sortOrderRestartKeepsAreaAndTabs() {
        // A default area together with a saved location is what adds the Nearest order to the
        // spinner.
        prefs().edit().putInt("default_area_position", TOKYO).putString("latitude_and_longitude", "35.68,139.76").commit();
        HomePageActivity home = open(home(TOKYO));
        assertEquals(List.of("Nearest", "Recommended"), items(home.order));
        select(home.top_tabLayout, 1);
        select(home.middle_tabLayout, 2);
        // In Nearest order the spots query carries the saved location and a distance of 50.
        assertEquals("35.68,139.76", last("/v1/spots").query.get("location"));
        assertEquals("50", last("/v1/spots").query.get("distance"));

        // A new sort order restarts the page instead of reloading it in place; next(home) gives
        // that restart intent.
        home.order.setSelection(1);
        settle();
        // Only the restarted page's requests stay in the log for last() to read.
        server.clearRequests();
        HomePageActivity again = open(next(home));
        assertEquals("Tokyo", selected(again.set_location));
        assertEquals("Gourmet", selected(again.top_tabLayout));
        assertEquals("Sushi", selected(again.middle_tabLayout));
        assertEquals("Recommended", selected(again.order));
        assertEquals("12", last("/v1/spots").query.get("spot_category_id"));
        // In Recommended order the query filters by the middle tab's category and sends no
        // location.
        assertNull(last("/v1/spots").query.get("location"));
    }

    @Test
    public void sortOrderRestartWithoutSpecialLinksShowsOnlyItsMiddleTab() {
        prefs().edit().putInt("default_area_position", KYOTO).commit();
        // Kyoto has no special links, so its middle tabs belong to the first spot category.
        HomePageActivity home = open(home(KYOTO));
        select(home.middle_tabLayout, 2);
        List<String> sweets = titles(home);
        assertEquals(2, sweets.size());
        home.order.setSelection(1);
        settle();
        HomePageActivity again = open(next(home));
        assertEquals("Sweets", selected(again.middle_tabLayout));
        // The restarted page shows the same rows, so only the chosen middle tab's spots are
        // loaded.
        assertEquals(sweets, titles(again));
    }

    @Test
    public void withoutDefaultAreaThereIsNoDistanceOrder() {
        HomePageActivity home = open(home(TOKYO));
        // With no default area the only order is Recommended, and spots are requested without a
        // distance.
        assertEquals(List.of("Recommended"), items(home.order));
        select(home.top_tabLayout, 1);
        assertNull(last("/v1/spots").query.get("distance"));
    }

    // --- the area from the list ---

    @Test
    public void areaFromTheListOpensItsFeed() {
        HomePageActivity home = open(home(TOKYO));
        home.findViewById(R.id.select_area_from_location_name).performClick();
        Intent list = next(home);
        assertEquals(AreaListPageActivity.class.getName(), list.getComponent().getClassName());

        AreaListPageActivity page = open(list);
        GridView grid = page.findViewById(R.id.area_gird_view);
        // The grid holds the whole-country entry plus the server's areas, in the same order as the
        // spinner.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals(app.getString(R.string.spinner_in_country), text(grid.getChildAt(0).findViewById(R.id.area_item_text_title)));
        // The click uses Kyoto's grid position, which AreaListPageActivity passes on to the home
        // page it opens.
        grid.performItemClick(grid.getChildAt(KYOTO), KYOTO, KYOTO);
        HomePageActivity kyoto = open(next(page));
        assertEquals("Kyoto", selected(kyoto.set_location));
        // Kyoto's feed requests reports for area id 2.
        assertEquals("2", last("/v1/reports").query.get("area_id"));
    }

    // --- the area from here ---

    @Test
    public void areaFromHereAddsPresentLocation() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The network provider must be enabled for the simulated location to reach the page.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        HomePageActivity home = open(home(0));
        // Area position 0 is the whole-country entry. Without the permission, the first click only
        // asks for fine location.
        home.findViewById(R.id.select_area_from_here).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(List.of(shadowOf(home).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));

        // Once the permission is granted, the second click asks for a location, which
        // simulateLocation then delivers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        home.findViewById(R.id.select_area_from_here).performClick();
        shadowOf(lm).simulateLocation(location(34.9949, 135.785));   // Kiyomizu, Kyoto
        load();
        // The location is reverse-geocoded; the latlng query carries the coordinates joined with a
        // comma.
        assertEquals("34.9949,135.785", last("/json").query.get("latlng"));
        // A "present location" entry is added to the spinner, taking it from four entries to five,
        // and it is selected.
        assertEquals(5, home.set_location.getCount());
        assertEquals("present location", selected(home.set_location));
        // The feed is loaded for the area the geocoding answer falls in, Kyoto here, so Gourmet is
        // the first tab.
        assertEquals("2", last("/v1/special_links").query.get("area_id"));
        assertEquals("Gourmet", selected(home.top_tabLayout));

        // far from every known place: a toast, the spinner as it was
        home.findViewById(R.id.select_area_from_here).performClick();
        // A point far from every known area only shows a toast; the spinner keeps its five
        // entries.
        shadowOf(lm).simulateLocation(location(26.2, 127.7));
        settle();
        assertEquals(app.getString(R.string.select_google_map_has_not_this_area_info), ShadowToast.getTextOfLatestToast());
        assertEquals(5, home.set_location.getCount());
    }

    // --- favorite on a row ---

    @Test
    public void favoriteOnRowTogglesTableListAndIcon() {
        HomePageActivity home = open(home(TOKYO));
        select(home.top_tabLayout, 1);
        ImageView star = row(home, 0).findViewById(R.id.detail_item_favorite_image);
        // getCreatedFromResId shows which mipmap the star drawable was loaded from.
        assertEquals(R.mipmap.not_add_favorite, shadowOf(star.getDrawable()).getCreatedFromResId());

        star.performClick();
        assertEquals(R.mipmap.add_favorite, shadowOf(star.getDrawable()).getCreatedFromResId());
        List<Favorite> favorites = FavoriteList.getInstance().favorites;
        assertEquals(1, favorites.size());
        assertEquals(title(row(home, 0)), favorites.get(0).title);
        // The id is kept so the table can still be checked after the list entry is removed.
        Integer id = favorites.get(0).id;
        // The click adds the favorite both to the in-memory list and to the favorite table.
        assertEquals(1, favoriteRows(id));

        star.performClick();
        assertEquals(R.mipmap.not_add_favorite, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertTrue(favorites.isEmpty());
        assertEquals(0, favoriteRows(id));
    }

    // --- drawer items, the coupon image, back ---

    @Test
    public void drawerItemsAndCouponImageOpenTheirScreens() {
        HomePageActivity home = open(home(TOKYO));
        NavigationView nav = home.findViewById(R.id.nav_view);
        // Each pair maps a drawer menu id to the activity that item must start.
        Object[][] items = {{R.id.nav_menu_area, AreaListPageActivity.class}, {R.id.nav_menu_favorite, FavoriteListPageActivity.class},
                {R.id.nav_menu_map, GoogleMapsActivity.class}, {R.id.nav_menu_setting, MenuSettingPageActivity.class},
                {R.id.nav_menu_coupon, CouponStoreGroupListPageActivity.class}};
        for (Object[] item : items) {
            // performIdentifierAction runs the item's selection handler as a tap would.
            nav.getMenu().performIdentifierAction((Integer) item[0], 0);
            assertEquals(((Class<?>) item[1]).getName(), next(home).getComponent().getClassName());
        }
        // The comment item opens the app's store page through ACTION_VIEW.
        nav.getMenu().performIdentifierAction(R.id.nav_menu_comment, 0);
        Intent store = next(home);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.priviria.ikidanenippon", store.getDataString());

        home.findViewById(R.id.home_coupon_image).performClick();
        assertEquals(CouponStoreGroupListPageActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("removal")
    public void backOnceWarnsTwiceLeavesTheApp() {
        HomePageActivity home = open(home(TOKYO));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // onKeyDown is called directly with the same event for both presses.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(app.getString(R.string.system_event_msg_quit_when_press_twice), ShadowToast.getTextOfLatestToast());
        // The first press only shows a toast; the activity is not finishing.
        assertFalse(home.isFinishing());

        // the second press ends the process: System.exit is caught here
        SecurityManager before = System.getSecurityManager();
        // The replacement turns the exit call into a SecurityException the test can catch.
        // Overriding checkPermission lets every other check pass, so installing it does not break
        // anything else.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
            @Override public void checkPermission(java.security.Permission perm) { }
        });
        try {
            home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            // This line is reached only if the second press returned without calling exit.
            throw new AssertionError("the second back did not leave");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // The previous security manager is restored even if an assertion fails.
            System.setSecurityManager(before);
        }
        // The page is finishing by the time exit is called.
        assertTrue(home.isFinishing());
    }

    // --- the failure branch every request rests on ---

    @Test
    public void serverDownShowsOneRetryDialog() {
        // With the server down, every request the page makes on opening fails, yet only one dialog
        // is shown.
        server.setDown(true);
        HomePageActivity home = open(home(TOKYO));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(app.getString(R.string.system_event_msg_link_failure), text(dialog.findViewById(android.R.id.message)));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent retry = next(home);
        assertEquals(HomePageActivity.class.getName(), retry.getComponent().getClassName());
        // The retry restarts the home page without an area position.
        assertFalse(retry.hasExtra("areaListPagePosition"));
    }

    @Test
    public void errorStatusOnATabsSubCategoriesShowsOneRetryDialog() {
        // ShadowDialog keeps every dialog shown during the test, so the expected count grows by
        // one for each area.
        int shown = 0;
        for (int area : new int[]{TOKYO, KYOTO}) {   // with and without special links
            HomePageActivity home = open(home(area));
            // The failure is set after the page has opened, so only the sub-category requests that
            // the two tab selections cause fail.
            server.setFailStatus(500);
            select(home.top_tabLayout, 1);   // a spot category
            select(home.top_tabLayout, home.top_tabLayout.getTabCount() - 1);   // the reports
            server.setFailStatus(0);
            assertEquals(++shown, ShadowDialog.getShownDialogs().size());
            assertEquals(app.getString(R.string.system_event_msg_link_failure),
                    text(((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(android.R.id.message)));
        }
    }

    // --- helpers ---

    private SharedPreferences prefs() {
        return app.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    private Intent home(int position) {
        return new Intent(app, HomePageActivity.class).putExtra("areaListPagePosition", position);
    }

    @SuppressWarnings("unchecked")
    private <A extends Activity> A open(Intent intent) {
        try {
            // The activity class is taken from the intent's component; a bad name becomes an
            // AssertionError.
            Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
            ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
            started.add(controller);
            // load() runs before returning, so callers get the page with its answers and delayed
            // tabs already in place.
            load();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The answers, then the 300 ms after which HomePageActivity builds its tabs, then the answers to those. */
    private void load() {
        settle();
        // Advances the main looper's clock by 300 ms so the delayed tab building runs.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        settle();
    }

    /** Runs the main looper until the server has had no new request for a while. */
    private void settle() {
        // seen starts at -1, so the first poll always counts as a change.
        int seen = -1;
        // Polls every 20 ms. quiet counts the polls in a row with no new request, and the loop
        // ends after 10 such polls (about 200 ms), or after 400 polls (about 8 s) at most.
        for (int quiet = 0, i = 0; quiet < 10 && i < 400; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
            int now = server.requests().size();
            // A new request sets quiet back to 0; e.g. counts 3, 5, 5 give quiet values 0, 0, 1.
            quiet = now == seen ? quiet + 1 : 0;
            seen = now;
        }
        // A last 20 ms advance runs anything posted with a short delay after the final answers.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    private void select(TabLayout tabs, int index) {
        tabs.getTabAt(index).select();
        // Each tab selection can start requests, so the page is settled before the test reads it.
        settle();
    }

    private static String text(View view) {
        // A tab's custom view may be a ViewGroup whose first child is the TextView; a plain view
        // is read as a TextView.
        return ((TextView) (view instanceof ViewGroup ? ((ViewGroup) view).getChildAt(0) : view)).getText().toString();
    }

    private static List<String> tabs(TabLayout tabs) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) names.add(text(tabs.getTabAt(i).getCustomView()));
        return names;
    }

    private static String selected(TabLayout tabs) {
        return text(tabs.getTabAt(tabs.getSelectedTabPosition()).getCustomView());
    }

    private static String selected(Spinner spinner) {
        // The spinners hold Strings; any other item type would make this cast fail.
        return (String) spinner.getSelectedItem();
    }

    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) items.add((String) spinner.getItemAtPosition(i));
        return items;
    }

    /** A layout pass of the whole window, as the next frame would make. */
    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // A fixed 480 by 800 window gives the views real sizes and positions without drawing a
        // frame.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** The rows as the list shows them from the top (its layout is reversed), the loading row left out. */
    private static List<View> rows(HomePageActivity home) {
        // Laying out first makes getTop reflect where each row sits. Sorting on it undoes the
        // reversed layout, and filtering by id drops the loading row.
        layout(home);
        RecyclerView list = home.middle_recycler_view;
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getId() == R.id.list_detail_items) rows.add(list.getChildAt(i));
        }
        rows.sort((a, b) -> Integer.compare(a.getTop(), b.getTop()));
        return rows;
    }

    private static View row(HomePageActivity home, int index) {
        // Fails with IndexOutOfBoundsException if fewer rows are laid out than the index asks for.
        return rows(home).get(index);
    }

    private static String title(View row) {
        return text(row.findViewById(R.id.detail_item_text_title));
    }

    private static List<String> titles(HomePageActivity home) {
        return rows(home).stream().map(HomePageActivityTest::title).collect(Collectors.toList());
    }

    private static Intent next(Activity activity) {
        // Takes the next started activity off Robolectric's queue, so each call sees a different
        // one.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    private ReplacementServer.Request last(String path) {
        List<ReplacementServer.Request> requests = server.requests();
        // Scans from the end so the newest matching request wins. endsWith lets a short path such
        // as "/json" match a longer one.
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.endsWith(path)) return requests.get(i);
        }
        throw new AssertionError("no request to " + path + " in " + requests);
    }

    private static Location location(double lat, double lng) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // The location is stamped with the current time.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private int favoriteRows(Integer id) {
        SQLiteDatabase db = new DbHelper(app).getReadableDatabase();
        // The id is passed as a bound argument. try-with-resources closes the cursor, and finally
        // closes the database even if the count fails.
        try (Cursor cursor = db.rawQuery("select * from favorite where Id = ? and Type = 'S'", new String[]{String.valueOf(id)})) {
            return cursor.getCount();
        } finally {
            db.close();
        }
    }
}
