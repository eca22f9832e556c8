/*
 * Robolectric tests for the two map screens. GoogleMapsActivity is tested as the drawer opens it
 * around a saved point, as the home page opens it to pick an area, and as a spot page opens it for
 * one spot; GoogleMapsStoreActivity is tested as the coupon page opens it. Each test builds the
 * activity with the extras its caller would pass. It waits on the map's markers or on
 * ReplacementServer's recorded requests, then checks the camera, marker icons, info-window titles,
 * saved preferences and the intents that were started. The "user" preferences are cleared before
 * each test, so no marker position saved by one test carries into the next.
 */
package com.priviria.ikidanenippon.ui;

import static com.priviria.ikidanenippon.ui.DetailsTestSupport.favorite;
import static com.priviria.ikidanenippon.ui.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.priviria.ikidanenippon.R;
import com.priviria.ikidanenippon.model.Json.Favorite;
import com.priviria.ikidanenippon.model.Json.Spot;
import com.priviria.ikidanenippon.stubserver.ReplacementServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The map of spots around a point, the area from the map, one spot on the map, a store's map. */
@RunWith(RobolectricTestRunner.class)
public class GoogleMapsActivityTest {
    /**
     * The stub server that DetailsTestSupport.reset returns; the tests read its request log and
     * set failure statuses on it.
     */
    private ReplacementServer server;

    @Before
    public void setUp() {
        server = DetailsTestSupport.reset();
        // commit() writes synchronously, so the cleared preferences are in place before any
        // activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear().commit();
    }

    static GoogleMap map(android.support.v4.app.FragmentActivity activity, int id) {
        // The fragment is looked up by its layout id; the cast fails if that id holds a different
        // fragment.
        return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(id)).getMap();
    }

    private static String at(LatLng point) {
        // Joins the coordinates with Double's string form, e.g. LatLng(35.0116, 135.7681) gives
        // "35.0116,135.7681", matching how the app writes them to preferences and extras.
        return point.latitude + "," + point.longitude;
    }

    /** The marker tagged with the spot of this id. */
    private static Marker spot(GoogleMap map, int id) {
        // Only spot markers carry a Spot tag; the draggable location marker has none and is
        // skipped.
        for (Marker marker : map.getMarkers()) {
            if (marker.getTag() instanceof Spot && ((Spot) marker.getTag()).id == id) {
                return marker;
            }
        }
        // Failing with the id makes a missing marker show which spot was expected.
        throw new AssertionError("no marker for spot " + id);
    }

    private static String popupTitle(Marker marker) {
        // Reads the title from the view the marker shows as its info window, after clickMarker has
        // opened it.
        return ((TextView) marker.getInfoWindow().findViewById(R.id.detail_item_google_text_title)).getText().toString();
    }

    /** As the drawer's nav_menu_map opens it, from Tokyo. */
    private static GoogleMapsActivity openAroundThePoint() {
        // areaId 1 with parentId 0 are the extras the drawer's map item passes.
        Intent intent = new Intent().putExtra("areaId", 1).putExtra("parentId", 0);
        GoogleMapsActivity activity = Robolectric.buildActivity(GoogleMapsActivity.class, intent).setup().get();
        // Waits until every marker from the stub server's spots around the point has been added,
        // so the later lookups by spot id can find their markers.
        waitFor(() -> map(activity, R.id.map).getMarkers().size() == 57);
        return activity;
    }

    @Test
    public void spotsAroundTheSavedPointGetCategoryMarkersAndThePopupOpensTheDetail() {
        GoogleMapsActivity activity = openAroundThePoint();
        GoogleMap map = map(activity, R.id.map);
        // With no saved marker position, the camera centres on this default point at zoom 14.
        assertEquals("35.6804067,139.7550152", at(map.getCameraTarget()));
        assertEquals(14f, map.getCameraZoom(), 0);
        // The location marker is added before the spot markers, so it is first in the list.
        Marker location = map.getMarkers().get(0);
        assertTrue(location.isDraggable());
        assertEquals(activity.getString(R.string.select_google_map_location_marker_info), location.getTitle());
        // Every /v1/spots request must carry the same point as its location query; if there were
        // none, nothing would be checked.
        server.requests().stream().filter(r -> r.path.equals("/v1/spots"))
                .forEach(r -> assertEquals("35.6804067,139.7550152", r.query.get("location")));
        // Each spot's category picks its marker icon; one spot is checked for each of the five
        // icons.
        assertEquals(R.mipmap.map_icon_gourmet, spot(map, 1).getIcon().getResourceId());
        assertEquals(R.mipmap.map_icon_manner, spot(map, 25).getIcon().getResourceId());
        assertEquals(R.mipmap.map_icon_event, spot(map, 27).getIcon().getResourceId());
        assertEquals(R.mipmap.map_icon_shopping, spot(map, 29).getIcon().getResourceId());
        assertEquals(R.mipmap.map_icon_sightseeing, spot(map, 32).getIcon().getResourceId());

        Marker temple = spot(map, 32);
        map.clickMarker(temple);
        assertEquals("Senso-ji Temple", popupTitle(temple));
        // Clicking the info window starts the spot detail page with the spot id and a Favorite
        // parcel built from the spot, typed "S".
        map.clickInfoWindow(temple);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowSpotDetailPageActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(32, detail.getIntExtra("ShowDetailItemId", 0));
        Favorite favorite = detail.getParcelableExtra("FavoriteItem");
        assertEquals("S", favorite.type);
        assertEquals("35.7148", favorite.latitude);
    }

    @Test
    public void spotsThatFailTellOnceAndTheRetryReopensTheSameMap() {
        GoogleMapsActivity activity = openAroundThePoint();
        GoogleMap map = map(activity, R.id.map);
        // From now on the server answers with status 500, so the requests the drag sets off all
        // fail.
        server.setFailStatus(500);
        // Moving the location marker makes the page request spots around the new point.
        map.dragMarker(map.getMarkers().get(0), new LatLng(35.0116, 135.7681));
        // The count covers every /v1/spots request recorded since the reset, including those made
        // on opening.
        waitFor(() -> server.requests().stream().filter(r -> r.path.equals("/v1/spots")).count() == 10);
        ShadowLooper.idleMainLooper();
        // However many requests fail, the user sees a single dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Later requests succeed again, so the retry does not fail in turn.
        server.setFailStatus(0);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent retry = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoogleMapsActivity.class.getName(), retry.getComponent().getClassName());
        assertEquals(1, retry.getIntExtra("areaId", 0));
        // FLAG_ACTIVITY_FORWARD_RESULT lets the restarted map return its result to whatever opened
        // the first one.
        assertTrue((retry.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
    }

    @Test
    public void draggingTheMarkerPicksTheAreaThatBackHandsToTheHomePage() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.select_location_from_google_map).performClick();
        // The map is built from the exact intent the home page started, so its extras match what
        // the picker sends.
        ShadowActivity.IntentForResult toMap = shadowOf(home).getNextStartedActivityForResult();
        GoogleMapsActivity activity = Robolectric.buildActivity(GoogleMapsActivity.class, toMap.intent).setup().get();
        GoogleMap map = map(activity, R.id.map);
        waitFor(() -> map.getMarkers().size() == 57);
        Marker location = map.getMarkers().get(0);

        map.dragMarker(location, new LatLng(35.466, 139.6223)); // Yokohama: no area of the app
        // A point outside every area only raises a toast; the test waits for that toast's text.
        waitFor(() -> activity.getString(R.string.select_google_map_has_not_this_area_info)
                .equals(ShadowToast.getTextOfLatestToast()));

        map.dragMarker(location, new LatLng(35.0116, 135.7681)); // Kyoto
        // The expected total adds the markers of the Kyoto load to those already on the map.
        waitFor(() -> map.getMarkers().size() == 57 + 56 + 2 * 56);
        // The dragged point is saved in the "user" preferences and the camera follows it.
        assertEquals("35.0116,135.7681", activity.getSharedPreferences("user", Context.MODE_PRIVATE)
                .getString("latitude_and_longitude_marker", null));
        assertEquals("35.0116,135.7681", at(map.getCameraTarget()));

        // A full key press, down then up, is sent to the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        // Back finishes the map with RESULT_OK, and the test hands its result intent to the home
        // page.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        shadowOf(home).receiveResult(toMap.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        // The home page's area spinner moves to the position the result names.
        assertEquals(2, home.set_location.getSelectedItemPosition());
    }

    @Test
    public void oneSpotOnTheMapShowsItsMarkerAndPopupOnly() {
        // as the spot page's locate-on-map opens it for Senso-ji (sightseeing, category 5)
        Intent intent = new Intent().putExtra("latitude_and_longitude", "35.7148,139.7967").putExtra("areaId", 1)
                .putExtra("parentId", 5).putExtra("from_spot_map", 1)
                .putExtra("FavoriteItem", favorite(32, "S", "Senso-ji Temple", "35.7148", "139.7967", 1, 0));
        GoogleMapsActivity activity = Robolectric.buildActivity(GoogleMapsActivity.class, intent).setup().get();
        // In this mode the only request is the geocoding one; no spots are requested.
        waitFor(() -> server.requests().size() == 1);
        ShadowLooper.idleMainLooper();
        GoogleMap map = map(activity, R.id.map);
        // Only the spot's own marker is on the map; there is no draggable location marker.
        assertEquals(1, map.getMarkers().size());
        Marker marker = map.getMarkers().get(0);
        assertEquals("35.7148,139.7967", at(marker.getPosition()));
        assertEquals(R.mipmap.map_icon_sightseeing, marker.getIcon().getResourceId());
        assertEquals("35.7148,139.7967", at(map.getCameraTarget()));
        assertEquals("/geocode/json", server.requests().get(0).path);

        map.clickMarker(marker);
        assertEquals("Senso-ji Temple", popupTitle(marker));
        map.clickInfoWindow(marker);
        // In this mode the info window starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A single key-down is enough to finish the activity here.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aStoresMapShowsItsMarkerAtTheStore() {
        // as the coupon page's store address opens it
        Intent intent = new Intent().putExtra("coupon_store_latitude", Double.valueOf(35.6719))
                .putExtra("coupon_store_longitude", Double.valueOf(139.7649));
        GoogleMapsStoreActivity activity = Robolectric.buildActivity(GoogleMapsStoreActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        GoogleMap map = map(activity, R.id.map_store);
        assertEquals(1, map.getMarkers().size());
        assertEquals("35.6719,139.7649", at(map.getMarkers().get(0).getPosition()));
        assertEquals("35.6719,139.7649", at(map.getCameraTarget()));
        assertEquals(14f, map.getCameraZoom(), 0);
        // The header's camera image is hidden on the store map.
        assertEquals(View.GONE, activity.header_show_detail_page_camera_image.getVisibility());
        activity.findViewById(R.id.header_show_detail_page_back).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
