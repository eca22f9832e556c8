/*
 * Robolectric tests of the launch flow. WelcomeActivity registers a device user on first start or
 * reuses the stored one, loads favorites from SQLite and areas and categories from the shared
 * ReplacementServer, then starts SettingLocationActivity or HomePageActivity.
 * SettingLocationActivity asks whether to use location, turns a GPS fix or a refusal into a
 * default area position, then starts SelectNationalityActivity. setUp clears the "user"
 * preferences, the three singleton lists and the server's failure switches, so no test inherits
 * another's state. Replies arrive asynchronously, so checks go through waitFor and nextStarted.
 */
package com.priviria.ikidanenippon.ui;

import static com.priviria.ikidanenippon.ui.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.priviria.ikidanenippon.DB.DbHelper;
import com.priviria.ikidanenippon.model.Json.Area;
import com.priviria.ikidanenippon.model.Json.AreasList;
import com.priviria.ikidanenippon.model.Json.FavoriteList;
import com.priviria.ikidanenippon.model.Json.SpotCategories;
import com.priviria.ikidanenippon.model.Json.SpotCategoriesList;
import com.priviria.ikidanenippon.stubserver.ReplacementServer;

import java.util.Locale;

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

/** The start (WelcomeActivity) and the location setup (SettingLocationActivity). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Starts are read through the application, so one helper serves every screen in these tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ReplacementServer server;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // The server is shared by every test, so its down flag, fail status and request log are
        // reset here.
        server = ReplacementServer.shared();
        server.setDown(false);
        server.setFailStatus(0);
        server.clearRequests();
        // Mode 0 is MODE_PRIVATE; commit() writes synchronously, so the preferences are empty
        // before any activity reads them.
        prefs = app.getSharedPreferences("user", 0);
        prefs.edit().clear().commit();
        // The tests read these singleton lists directly, so they are emptied before each one.
        AreasList.getInstance().areas.clear();
        SpotCategoriesList.getInstance().spot_categories.clear();
        FavoriteList.getInstance().favorites.clear();
        // One test sets a Japanese default and checks that the app puts US back, so every test
        // starts from US.
        Locale.setDefault(Locale.US);
    }

    @After
    public void tearDown() {
        // Repeated after each test so a test that fails midway leaves neither a down server nor a
        // failing status for later tests.
        server.setDown(false);
        server.setFailStatus(0);
        Locale.setDefault(Locale.US);
    }

    private Intent nextStarted() {
        // Peeks first so the wait does not consume the intent, then pops it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void firstStartRegistersLoadsFavoritesAndAreasThenSetsUpLocation() {
        // The favorite row is written and the database closed before launch, so the start must
        // find it in SQLite.
        SQLiteDatabase db = new DbHelper(app).getWritableDatabase();
        db.execSQL("insert into favorite values (?,?,?,?,?,?,?,?,?,?)",
                new Object[]{7, "spot", "Kinkaku-ji", "Golden", "u", "35.03", "135.72", 2, "en", 0});
        db.close();

        Robolectric.setupActivity(WelcomeActivity.class);
        Intent next = nextStarted();
        // Registration and the Japanese area names come in separate replies after the start
        // intent, so both are awaited.
        waitFor(() -> prefs.getInt("device_user_id", 0) != 0 && AreasList.getInstance().areas.get(1).nameJapanese != null);

        assertEquals(SettingLocationActivity.class.getName(), next.getComponent().getClassName());
        int id = prefs.getInt("device_user_id", 0);
        // The stored token must equal the one the server recorded for the profile it registered
        // under that id.
        assertEquals(server.profile(id).get("token").getAsString(), prefs.getString("user_token", null));
        assertEquals("android", server.profile(id).get("os").getAsString());
        assertEquals("en", prefs.getString("language", null));
        assertEquals(1, prefs.getInt("payke_language", 0));
        assertEquals("Kinkaku-ji", FavoriteList.getInstance().favorites.get(0).title);
        // Index 0 is the whole-country entry with a null id, placed ahead of the server's areas;
        // Tokyo is therefore index 1.
        Area whole = AreasList.getInstance().areas.get(0);
        assertNull(whole.id);
        assertEquals("All of Japan", whole.name);
        assertEquals("Tokyo", AreasList.getInstance().areas.get(1).name);
        assertEquals("東京都", AreasList.getInstance().areas.get(1).nameJapanese);
        assertFalse(SpotCategoriesList.getInstance().spot_categories.isEmpty());
        // Every loaded category is tagged as a spot tab.
        for (SpotCategories c : SpotCategoriesList.getInstance().spot_categories) {
            assertEquals(SpotCategories.SPOT_TAB, c.tabType);
        }

        // started again in the same process (as its retry does): the favorite is there once
        Robolectric.setupActivity(WelcomeActivity.class);
        // This pops the second start's intent; the count of 1 shows loading again did not
        // duplicate the favorite.
        nextStarted();
        assertEquals(1, FavoriteList.getInstance().favorites.size());
    }

    @Test
    public void laterStartOpensHomeAtTheChosenAreaInEnglishOnAJapaneseDevice() {
        // usedCount and device_user_id mark a returning user; default_area_position 2 should come
        // back as the home page's position.
        prefs.edit().putInt("usedCount", 3).putInt("device_user_id", 9).putInt("default_area_position", 2).commit();
        // The device default is Japanese, yet the app is expected to store "en" and reset the
        // default to US.
        Locale.setDefault(Locale.JAPAN);

        Robolectric.setupActivity(WelcomeActivity.class);
        Intent next = nextStarted();

        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        // Default 9999 makes a missing extra fail instead of matching by chance.
        assertEquals(2, next.getIntExtra("areaListPagePosition", 9999));
        assertEquals("en", prefs.getString("language", null));
        assertEquals(Locale.US, Locale.getDefault());
        for (ReplacementServer.Request r : server.requests()) {
            // No POST means no new registration on a later start; category requests must carry
            // language=en.
            assertNotEquals("POST", r.method);
            if (r.path.endsWith("/spot_categories")) {
                assertEquals("en", r.query.get("language"));
            }
        }
        // The Japanese names load after the home intent, so Kyoto at index 2 is awaited last.
        waitFor(() -> "京都府".equals(AreasList.getInstance().areas.get(2).nameJapanese));
    }

    @Test
    public void serverDownShowsTheFailureDialogWhoseButtonStartsAgain() {
        // With the server down, the dialog appears and nothing is started until its button is
        // tapped, which starts WelcomeActivity again.
        server.setDown(true);
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Connection failed. Please check your network.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(welcome).peekNextStartedActivity());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void errorStatusOnTheJapaneseNamesAndCategoriesShowsTheFailureDialog() throws InterruptedException {
        prefs.edit().putInt("usedCount", 3).putInt("device_user_id", 9).commit();
        // Only create() runs here, so the first request, for the areas, goes out while the server
        // still answers normally.
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).create();
        // the areas are answered; what the app asks after them is answered with an error status
        for (long end = System.currentTimeMillis() + 5000; server.requests().isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        Thread.sleep(100);
        server.setFailStatus(500);
        // Resuming lets the app go on to the requests that now fail: the Japanese area names and
        // the categories.
        welcome.start().resume().visible();
        // Three requests are expected: the areas, the areas in Japanese and the categories.
        waitFor(() -> server.requests().size() == 3);
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("/areas") && "ja".equals(r.query.get("language"))));
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("/spot_categories")));
        // Two requests fail, yet exactly one dialog must be shown.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("Connection failed. Please check your network.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(welcome.get()).peekNextStartedActivity());
    }

    private SettingLocationActivity openLocationSetup() {
        // Fixes the area list as whole country at 0, Tokyo at 1 and Kyoto at 2, so saved positions
        // refer to these indices.
        AreasList.getInstance().areas.add(DetailsTestSupport.area(null, "All of Japan", null));
        AreasList.getInstance().areas.add(DetailsTestSupport.area(1, "Tokyo", "東京都"));
        AreasList.getInstance().areas.add(DetailsTestSupport.area(2, "Kyoto", "京都府"));
        return Robolectric.setupActivity(SettingLocationActivity.class);
    }

    private static void answer(boolean yes) {
        ((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs whatever the button's handler posted before the caller checks.
        ShadowLooper.idleMainLooper();
    }

    private void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // The fix gets the current time as its timestamp.
        location.setTime(System.currentTimeMillis());
        // getSystemService(Class) needs API 23 or later.
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).simulateLocation(location);
    }

    @Test
    public void locationSetupYesSavesTheAreaOfTheFixThenOpensTheWizard() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SettingLocationActivity setup = openLocationSetup();
        answer(true);
        // A fix in Kyoto, which should save position 2 and the coordinates joined as
        // "35.0116,135.7681".
        fix(35.0116, 135.7681);
        Intent next = nextStarted();

        assertEquals(SelectNationalityActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, prefs.getInt("default_area_position", -1));
        assertEquals("35.0116,135.7681", prefs.getString("latitude_and_longitude", null));
        assertTrue(setup.isFinishing());
    }

    @Test
    public void locationSetupFixInNoListedAreaKeepsTheWholeCountry() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        openLocationSetup();
        answer(true);
        // This fix matches none of the three listed areas; a request ending in /json is made, and
        // position 0 stays.
        fix(34.6937, 135.5023);
        nextStarted();
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("/json")));
        assertEquals(0, prefs.getInt("default_area_position", -1));
    }

    @Test
    public void locationSetupRefusedOrNoKeepsTheWholeCountry() {
        // The permission is not granted here, so Yes leads to a permission request, which is then
        // answered with both permissions denied under request code 110.
        SettingLocationActivity refused = openLocationSetup();
        answer(true);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(refused).getLastRequestedPermission().requestedPermissions[0]);
        refused.onRequestPermissionsResult(110, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(SelectNationalityActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(0, prefs.getInt("default_area_position", -1));

        // Preset to 5 to prove that answering No resets the position to 0 and stores no
        // coordinates.
        prefs.edit().putInt("default_area_position", 5).commit();
        Robolectric.setupActivity(SettingLocationActivity.class);
        answer(false);
        assertEquals(SelectNationalityActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(0, prefs.getInt("default_area_position", -1));
        assertNull(prefs.getString("latitude_and_longitude", null));
    }
}
