/*
 * Robolectric tests walk the profile wizard pages one after another and then the settings page,
 * checking what each tap stores in the "user" shared preferences and sends to the stub server.
 * setUp creates a fresh user through the app's HTTP manager, stores its id and token, and clears
 * the server's request log so later counts see only the test's own calls. The helpers lay out a
 * RecyclerView row before touching it, count PUT requests to tell when a tap's save has reached
 * the server, and follow the started intent to build the next page. Settings rows are checked for
 * the profile they show and for the results handed back by the pages they open.
 */
package com.priviria.ikidanenippon.ui;

import static com.priviria.ikidanenippon.ui.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.priviria.ikidanenippon.Manager.AppEngine;
import com.priviria.ikidanenippon.R;
import com.priviria.ikidanenippon.config.Constant;
import com.priviria.ikidanenippon.model.Json.User;
import com.priviria.ikidanenippon.stubserver.ReplacementServer;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The profile wizard and the settings page (MenuSettingPageActivity). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * The Robolectric application: its preferences hold the profile, and its shadow records
     * started activities and granted permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One shared stub server for all tests, so its down flag and request log must be reset in
     * setUp.
     */
    private ReplacementServer server;
    private SharedPreferences prefs;
    /**
     * The server-side id of the user made in setUp, used to read that user's profile from the
     * server.
     */
    private int userId;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.shared();
        // A previous test may have left the server down, and then the user could not be created.
        server.setDown(false);
        // The English texts asserted below, such as "Skip" and "Second time", assume the US
        // locale.
        Locale.setDefault(Locale.US);
        // execute() runs the call synchronously, so the id and token are known before any page
        // opens.
        User user = AppEngine.getInstance().getHttpManager().apiUser.postUser(new User()).execute().body();
        userId = user.id;
        prefs = app.getSharedPreferences("user", 0);
        // Clearing first keeps one test's choices from leaking into the next, and commit() writes
        // synchronously before any activity reads the preferences.
        prefs.edit().clear().putInt("device_user_id", user.id).putString("user_token", user.token).commit();
        // This drops the POST made above, so puts() and lastPut() see only requests made by the
        // test.
        server.clearRequests();
    }

    /**
     * Returns the laid-out item view at a position; scrollToPosition only requests a scroll, so
     * the fixed 480x800 measure and layout are what create the view holder, and a position still
     * without one makes the lookup return null and itemView throw.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private long puts() {
        // Counts PUT requests since the last clearRequests, in any path.
        return server.requests().stream().filter(r -> r.method.equals("PUT")).count();
    }

    private JsonObject lastPut() {
        // reduce((a, b) -> b) keeps the last PUT in log order; get() throws if no PUT was
        // recorded.
        ReplacementServer.Request put = server.requests().stream().filter(r -> r.method.equals("PUT"))
                .reduce((a, b) -> b).get();
        return new JsonParser().parse(put.body).getAsJsonObject();
    }

    /** Taps a row and waits for the PUT it sends. */
    private void tap(View row) {
        // The count is taken before the click so the wait ends only on a new PUT, not on one
        // already logged.
        long before = puts();
        row.performClick();
        waitFor(() -> puts() > before);
    }

    private void tap(Activity page, int list, int position) {
        tap(row(page.findViewById(list), position));
    }

    /**
     * Clicks the page's skip/next button, asserts that the next started intent targets the
     * expected class, and builds that page from the same intent so its extras carry over; reading
     * the intent also removes it from the application's queue.
     */
    private <T extends Activity> T next(Class<T> page, int skip, Activity from) {
        from.findViewById(skip).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void wizardPagesSaveAndPutEachChoiceAndSexFinishRegistersThePaykeUser() {
        SelectNationalityActivity nationality = Robolectric.setupActivity(SelectNationalityActivity.class);
        // The button reads "Skip" until a choice is made and "Next" afterwards.
        assertEquals("Skip", text(nationality, R.id.setting_nationality_skip));
        tap(nationality, R.id.nationality, 0);
        assertEquals("Next", text(nationality, R.id.setting_nationality_skip));
        // The nationality is kept as an int in the preferences but PUT as the string under
        // country_id.
        assertEquals(156, prefs.getInt("nationality_id", 0));
        assertEquals("156", lastPut().get("country_id").getAsString());

        SelectCountryActivity country = next(SelectCountryActivity.class, R.id.setting_nationality_skip, nationality);
        tap(country, R.id.country, 1);
        assertEquals(158, prefs.getInt("country_id", 0));

        SelectBirthYearActivity birth = next(SelectBirthYearActivity.class, R.id.setting_country_skip, country);
        // The test expects row BETWEEN_YEAR - 35 of the birth-year list to hold the year 34 years
        // before the current one, stored as a string.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 34;
        tap(birth, R.id.birthyear, Constant.BETWEEN_YEAR - 35);
        assertEquals(String.valueOf(year), prefs.getString("birthyear", null));

        SelectVisitTimesActivity visit = next(SelectVisitTimesActivity.class, R.id.setting_birthyear_skip, birth);
        tap(visit, R.id.visit_times, 1);
        assertEquals("Second time", prefs.getString("visit", null));

        SelectInterestsActivity interests = next(SelectInterestsActivity.class, R.id.setting_skip, visit);
        RecyclerView interestList = interests.findViewById(R.id.interests);
        // The six interests come from the server, so the list is empty until that reply arrives.
        waitFor(() -> interestList.getAdapter().getItemCount() == 6);
        assertEquals("Food", ((TextView) row(interestList, 0).findViewById(R.id.interests)).getText().toString());
        tap(interests, R.id.interests, 0);
        tap(interests, R.id.interests, 2);
        // Tapping rows 0 and 2 stores interest ids 1 and 3 as a list in which each id is followed
        // by a comma.
        assertEquals("1,3,", prefs.getString("interest", null));

        SelectSexActivity sex = next(SelectSexActivity.class, R.id.setting_interests_skip, interests);
        tap(sex, R.id.sex, 1);
        assertEquals("F", prefs.getString("sex_id", null));
        // With a sex chosen, the skip button finishes the wizard.
        sex.findViewById(R.id.setting_sex_skip).performClick();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        // Home is started as a new task with the old task cleared, so the wizard pages are not
        // left on the back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertEquals(2, prefs.getInt("usedCount", 0));
        // The payke user id is written once the registration reply arrives, which happens after
        // home is started.
        waitFor(() -> prefs.getString("payke_user_id", null) != null);

        // Waiting for "sex" on the server profile waits for the last PUT of the wizard to land.
        waitFor(() -> server.profile(userId).has("sex"));
        JsonObject profile = server.profile(userId);
        assertEquals("F", profile.get("sex").getAsString());
        assertEquals(String.valueOf(year), profile.get("birth_year").getAsString());
        assertEquals("156", profile.get("country_id").getAsString());
        assertEquals("158", profile.get("stay_country_id").getAsString());
        // The visit choice "Second time" reaches the server as 2, and the stored interest list
        // "1,3," as the JSON array [1,3].
        assertEquals("2", profile.get("visit_to_japan").getAsString());
        assertEquals("[1,3]", profile.get("interest_id").toString());
        ReplacementServer.Request payke = server.requests().stream()
                .filter(r -> r.path.endsWith("payke/v1/users")).findFirst().get();
        JsonObject request = new JsonParser().parse(payke.body).getAsJsonObject();
        // The payke registration body carries the values this test expects: gender 2 for "F", age
        // 30 and country 1.
        assertEquals(2, request.get("user_gender").getAsInt());
        assertEquals(30, request.get("user_age").getAsInt());
        assertEquals(1, request.get("user_country").getAsInt());
        // The interest names were asked for in English, following the US locale set in setUp.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("/interests") && "en".equals(r.query.get("language"))));
    }

    @Test
    public void interestRowShownAgainShowsTheChoiceMadeSinceTheScreenOpened() {
        // Seeding interest 1 makes row 0 start checked, so the first tap removes it and leaves an
        // empty list.
        prefs.edit().putString("interest", "1,").commit();
        RecyclerView list = Robolectric.setupActivity(SelectInterestsActivity.class).findViewById(R.id.interests);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        tap(row(list, 0));
        assertEquals("", prefs.getString("interest", null));
        list.getAdapter().notifyDataSetChanged();   // bound again, as when it scrolls back into view
        // After the rebind the box shows the choice made since the screen opened, not the one
        // stored when it opened.
        assertFalse(((CheckBox) row(list, 0).findViewById(R.id.select_interests_box)).isChecked());
        tap(row(list, 0));
        assertEquals("1,", prefs.getString("interest", null));
        // Choosing it again stores "1," and PUTs [1].
        assertEquals("[1]", lastPut().get("interest_id").toString());
    }

    @Test
    public void settingsRowsShowTheProfileOpenTheirPagesAndShowTheChoiceReturned() {
        // No country is seeded, so its row should show "Not set"; a non-empty interest list shows
        // only "Set".
        prefs.edit().putString("sex", "Female").putString("birthyear", "1990").putString("nationality", " China")
                .putString("visit", "Second time").putString("interest", "1,3,").commit();
        MenuSettingPageActivity menu = Robolectric.setupActivity(MenuSettingPageActivity.class);
        assertEquals("Settings", text(menu, R.id.header_show_detail_page_title));
        assertEquals("Gender", text(menu, R.id.menu_setting_text_item_sex_text1));
        assertEquals("Female", text(menu, R.id.menu_setting_text_item_sex_text2));
        assertEquals("1990", text(menu, R.id.menu_setting_text_item_birth_text2));
        assertEquals(" China", text(menu, R.id.menu_setting_text_item_nationality_text2));
        assertEquals("Not set", text(menu, R.id.menu_setting_text_item_country_text2));
        assertEquals("Second time", text(menu, R.id.menu_setting_text_item_visit_text2));
        assertEquals("Set", text(menu, R.id.menu_setting_text_item_interest_text2));

        // The sex page itself: skip hidden, the tap saved, PUT and returned into the row.
        menu.findViewById(R.id.menu_setting_text_item_sex_layout).performClick();
        // Settings opens each page for a result, so the intent is read from the result queue.
        ShadowActivity.IntentForResult opened = shadowOf(menu).getNextStartedActivityForResult();
        SelectSexActivity sex = Robolectric.buildActivity(SelectSexActivity.class, opened.intent).setup().get();
        // Opened from settings, the sex page hides its skip button.
        assertEquals(View.GONE, sex.findViewById(R.id.setting_sex_skip).getVisibility());
        tap(sex, R.id.sex, 0);
        assertEquals("M", lastPut().get("sex").getAsString());
        // Row 0 is male; the PUT sends the code "M", while the preferences keep the label "Male"
        // under "sex", unlike the wizard, which stored "F" under "sex_id".
        assertEquals("Male", prefs.getString("sex", null));
        assertEquals(Activity.RESULT_OK, shadowOf(sex).getResultCode());
        // The page's result is handed back to settings by hand, as Robolectric does not return it
        // by itself.
        shadowOf(menu).receiveResult(opened.intent, shadowOf(sex).getResultCode(), shadowOf(sex).getResultIntent());
        assertEquals("Male", text(menu, R.id.menu_setting_text_item_sex_text2));

        // The other rows: each opens its page from settings, and what that page returns is shown.
        Object[][] rows = {
                {R.id.menu_setting_text_item_birth_layout, SelectBirthYearActivity.class, "menu_birth_year", "1985", R.id.menu_setting_text_item_birth_text2, "1985"},
                {R.id.menu_setting_text_item_nationality_layout, SelectNationalityActivity.class, "menu_nationality", " Japan", R.id.menu_setting_text_item_nationality_text2, " Japan"},
                {R.id.menu_setting_text_item_country_layout, SelectCountryActivity.class, "menu_country", " Taiwan", R.id.menu_setting_text_item_country_text2, " Taiwan"},
                {R.id.menu_setting_text_item_visit_time_layout, SelectVisitTimesActivity.class, "menu_visit_time", null, R.id.menu_setting_text_item_visit_text2, "Not set"},
                {R.id.menu_setting_text_item_interest_layout, SelectInterestsActivity.class, "menu_interest", "", R.id.menu_setting_text_item_interest_text2, "Not set"}};
        // Each entry holds the row to click, the page it must open, the result extra's key and
        // value, the text view to read and the text expected; a null visit value and an empty
        // interest value both show "Not set".
        for (Object[] r : rows) {
            // Runs main-thread work left from the previous row's result before the next click.
            ShadowLooper.idleMainLooper();
            menu.findViewById((Integer) r[0]).performClick();
            opened = shadowOf(menu).getNextStartedActivityForResult();
            assertEquals(((Class<?>) r[1]).getName(), opened.intent.getComponent().getClassName());
            // The call_page extra tells each page that settings opened it.
            assertEquals("MenuSettingPageActivity", opened.intent.getStringExtra("call_page"));
            shadowOf(menu).receiveResult(opened.intent, Activity.RESULT_OK, new Intent().putExtra((String) r[2], (String) r[3]));
            assertEquals(r[5], text(menu, (Integer) r[4]));
        }
    }

    @Test
    public void locationToggleAsksThePermissionAndOnGrantSavesTheFixUntilTheScreenCloses() {
        // The controller is kept so the screen can be closed later in the test.
        ActivityController<MenuSettingPageActivity> controller = Robolectric.buildActivity(MenuSettingPageActivity.class).setup();
        MenuSettingPageActivity menu = controller.get();
        View row = row(menu.findViewById(R.id.menu_setting_list_checkbox_recycler), 0);
        CheckBox box = row.findViewById(R.id.menu_setting_checkbox_item_checkbox);
        assertEquals("Use my location", ((TextView) row.findViewById(R.id.menu_setting_checkbox_item_text)).getText());
        assertFalse(box.isChecked());
        String[] asked = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

        row.performClick();
        // A click asks for both fine and coarse location.
        assertArrayEquals(asked, shadowOf(menu).getLastRequestedPermission().requestedPermissions);
        // 110 is passed as the request code; a denial leaves the box unchecked and stores
        // LOCATION_OFF.
        menu.onRequestPermissionsResult(110, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertFalse(box.isChecked());
        assertEquals((int) Constant.LOCATION_OFF, prefs.getInt("location", -1));

        row.performClick();
        // The grant is made in the shadow application first, so permission checks the page makes
        // after the result pass.
        shadowOf(app).grantPermissions(asked);
        menu.onRequestPermissionsResult(110, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(box.isChecked());
        assertEquals((int) Constant.LOCATION_ON, prefs.getInt("location", -1));
        // A null fix shows a toast instead of being saved.
        menu.locationListener.onLocationChanged((Location) null);
        assertEquals("Your location could not be found.", ShadowToast.getTextOfLatestToast());

        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(35.6812);
        location.setLongitude(139.7671);
        location.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
        ShadowLooper.idleMainLooper();
        // The fix is saved as "latitude,longitude" with the values in decimal form.
        assertEquals("35.6812,139.7671", prefs.getString("latitude_and_longitude", null));

        // a later fix, after the screen has closed
        controller.pause().stop().destroy();
        // Main-looper time moves forward seven seconds after the screen is destroyed, before a
        // second fix arrives.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        location.setLatitude(34.6937);
        // The second fix gets a different latitude and a current elapsed-realtime stamp.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
        ShadowLooper.idleMainLooper();
        // The stored value is still the first fix, so no listener saves fixes once the screen has
        // closed.
        assertEquals("35.6812,139.7671", prefs.getString("latitude_and_longitude", null));
    }

    @Test
    public void pushToggleGetsTheTokenFlipsPushAndPutsTheUser() {
        MenuSettingPageActivity menu = Robolectric.setupActivity(MenuSettingPageActivity.class);
        // Row 1 of the checkbox list is the push toggle.
        View row = row(menu.findViewById(R.id.menu_setting_list_checkbox_recycler), 1);
        CheckBox box = row.findViewById(R.id.menu_setting_checkbox_item_checkbox);
        assertEquals("Push notifications", ((TextView) row.findViewById(R.id.menu_setting_checkbox_item_text)).getText());
        assertFalse(box.isChecked());

        // Turning push on stores a token, stores PUSH_ON and PUTs notification 1 with the token as
        // device_id.
        tap(row);
        String token = prefs.getString("push_token", null);
        assertNotNull(token);
        assertTrue(box.isChecked());
        assertEquals((int) Constant.PUSH_ON, prefs.getInt("push", -1));
        waitFor(() -> server.profile(userId).has("notification"));
        assertEquals(1, server.profile(userId).get("notification").getAsInt());
        assertEquals(token, server.profile(userId).get("device_id").getAsString());

        tap(row);
        assertFalse(box.isChecked());
        assertEquals((int) Constant.PUSH_OFF, prefs.getInt("push", -1));
        waitFor(() -> server.profile(userId).get("notification").getAsInt() == 0);
        // Turning push off PUTs notification 0 but keeps the stored token.
        assertEquals(token, prefs.getString("push_token", null));
    }
}
