/*
 * Runs the home screen, which lists spots, reports and special links for a chosen area, fetched
 * through Retrofit and filtered by two rows of tabs. Picking an area in the location spinner
 * starts a chain: one sub-category call per parent category, then the special-links call, then the
 * reports call, after which requestTopTabData builds the top tabs from the shared state those
 * replies fill. Selecting a top tab rebuilds the middle tabs, and selecting a middle tab builds a
 * fresh adapter and fetches the first page of rows; later pages are added when the scroll view
 * reaches its bottom. Changing the order spinner or tapping a special link restarts this activity,
 * and the new instance reads the extras in onCreate to reselect the same area and tabs. Row taps
 * open detail screens, the map, or a favorite toggle; favorites are kept both in a SQLite table
 * and in the shared FavoriteList.
 */
package com.priviria.ikidanenippon.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.calvevia.AspectRatioImageView;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.priviria.ikidanenippon.DB.DbHelper;
import com.priviria.ikidanenippon.Manager.AppEngine;
import com.priviria.ikidanenippon.Manager.GoogleMapEngine;
import com.priviria.ikidanenippon.R;
import com.priviria.ikidanenippon.config.Constant;
import com.priviria.ikidanenippon.model.Json.Area;
import com.priviria.ikidanenippon.model.Json.AreasList;
import com.priviria.ikidanenippon.model.Json.Favorite;
import com.priviria.ikidanenippon.model.Json.FavoriteList;
import com.priviria.ikidanenippon.model.Json.GoogleLocationList;
import com.priviria.ikidanenippon.model.Json.Spot;
import com.priviria.ikidanenippon.model.Json.SpotCategories;
import com.priviria.ikidanenippon.model.Json.SpotCategoriesList;
import com.priviria.ikidanenippon.model.Json.SpotSubCategories;
import com.priviria.ikidanenippon.model.Json.SpotSubCategoriesList;
import com.priviria.ikidanenippon.model.Json.SpotsList;
import com.priviria.ikidanenippon.model.Json.SpotsListBackUpForFavorite;
import com.priviria.ikidanenippon.ui.adapter.CustomAdapter;
import com.priviria.ikidanenippon.ui.adapter.CustomAdapterHome;
import com.priviria.ikidanenippon.ui.adapter.CustomViewHolder;
import com.priviria.ikidanenippon.ui.adapter.NewsFragmentPagerAdapter;
import com.priviria.ikidanenippon.ui.adapter.SubSpinnerArrayAdapter;
import com.priviria.ikidanenippon.util.ActivityCollector;
import com.priviria.ikidanenippon.util.GlideTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the listener for the navigation drawer and for both spinners; onItemSelected tells the
 * two spinners apart by the parent view id.
 */
public class HomePageActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener
        , AdapterView.OnItemSelectedListener {
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.drawer_layout)
    protected DrawerLayout drawer;
    @BindView(R.id.top_main_image)
    protected AspectRatioImageView top_main_image;
    @BindView(R.id.top_tabLayout)
    protected TabLayout top_tabLayout;
    @BindView(R.id.middle_recycler_view)
    protected RecyclerView middle_recycler_view;
    /**
     * Its bottom-reached callback, set in onCreate, drives paging of the middle list.
     */
    @BindView(R.id.home_my_scroll_view)
    protected MyHomeScrollView home_my_scroll_view;
    /**
     * Area spinner; its selection is what starts every data load on this screen, including the
     * first one from initSpinner.
     */
    @BindView(R.id.set_location)
    protected Spinner set_location;
    /**
     * Order spinner; picking an index other than oldPosition restarts the activity instead of
     * reloading in place.
     */
    @BindView(R.id.order)
    protected Spinner order;
    @BindView(R.id.order_text)
    protected TextView order_text;
    @BindView(R.id.middle_tabLayout)
    protected TabLayout middle_tabLayout;
    /**
     * Index of the selected middle tab. Paging reuses it to pick the sub-category again, and the
     * order-spinner restart carries it as childTabPosition2.
     */
    int childTabPosition2;
    /**
     * Middle tab index read from the childTabPosition2 extra, 9999 when the extra is absent.
     */
    int childTabPositionTemp;
    /**
     * Index of the selected top tab. The order-spinner restart sends it as parentCategoriesId2,
     * and initTopTab in the new instance uses it as a position.
     */
    int tabPosition2;
    /**
     * Order spinner index this instance was started with, 0 by default. onItemSelected restarts
     * only for a different index, and spotsData reads it to decide the distance filter.
     */
    int oldPosition;
    /**
     * Localized label given to the synthetic present-location area entry appended by
     * getPresentLocationData.
     */
    String nowLocation;
    /**
     * strHead is read only through its length, as the offset of the area name inside a geocoded
     * address. strAll, strSpecialLink and strReport name the synthetic tabs, and requestTopTabData
     * also matches existing tab names against the last two.
     */
    String strHead, strAll, strSpecialLink, strReport;
    Context mContext;
    /**
     * areaId is null for an area without id; that area shows the built-in main image and is
     * written to preferences and favorites as 9999. The other Integer ids read from extras are
     * 9999 when the extra was absent.
     */
    Integer default_area_position, areaId, childCategoriesId, parentCategoriesId, parentCategoriesId2, parentId,
            noDataCategoryId, categoryId;
    AreasList areasList;
    /**
     * hasSpecialLinks and hasReport record whether the current area returned any special links or
     * reports. They decide whether requestTopTabData adds the leading special tab and the trailing
     * report tab.
     */
    Boolean hasSpecialLinks = false;
    /**
     * Scratch flag for one parent category while the special-links reply is scanned; it is reset
     * after each category.
     */
    Boolean hasSubSpecialLinks = false;
    Boolean hasReport = false;
    /**
     * Set and cleared within one run of requestTopTabData. initTopTab reads alreadyHasSpecialLinks
     * in between, to know whether a special tab leads topTag.
     */
    Boolean alreadyHasSpecialLinks = false;
    Boolean alreadyHasReport = false;
    /**
     * True when the area came from the current position or from the map. initTopTab then selects
     * the first non-special tab, and requestTopTabData clears the flag afterwards.
     */
    Boolean changeFromPresentLocation = false;
    /**
     * True when the extras carry both a parent and a child category, as a special-link row sends
     * them. initTopTab then selects the parent's top tab.
     */
    Boolean changeFromSpecialLink = false;
    /**
     * True during a restart caused by the order spinner. It makes initTopTab and the sub-category
     * reply reselect the carried tab positions, and it is cleared once the middle tabs are
     * rebuilt.
     */
    Boolean fromOrderSpinnerFlag = false;
    /**
     * Area index returned from the map screen through the positionFromGoogleMap extra, 9999 when
     * absent. When present it overrides the area chosen in initSpinner.
     */
    private Integer positionFromGoogleMap;
    /**
     * languageLocal comes from preferences, with en as the default, and is sent with every backend
     * call. latlng holds the latest position as latitude,longitude text.
     */
    String languageLocal, latlng;
    SharedPreferences preferenceUser;
    ArrayList<SpotSubCategories> subCategoriesTemp;
    /**
     * Area names shown in the location spinner, in the same order as areas, so a spinner index is
     * also an index into areas.
     */
    private ArrayList<String> mLocationStringArray;
    /**
     * Middle-tab item last used for spot or report loading. Paging, the favorite toggle and the
     * report detail intent read its id.
     */
    SpotSubCategories subCategoriesItem2;
    /**
     * spotDataItem is the selected top tab, and its tabType decides which loader, adapter and row
     * action applies; the handlers read it directly, so they assume a top tab has already been
     * selected.
     */
    SpotCategories spotDataItem, subCategoriesItem;
    /**
     * Every sub-category gathered for the current area from the parent-category calls.
     * Special-link filtering and special-link navigation look up parent ids in it.
     */
    ArrayList<SpotSubCategories> subCategories;
    SpotCategoriesList spotCategoriesList;
    ArrayAdapter<String> mOrderAdapter;
    private ArrayAdapter<String> mLocationAdapter;
    /**
     * Receives position fixes for the from-here action and removes its own updates once it has a
     * fix.
     */
    LocationListener locationListener;
    private LocationManager locationManager;
    /**
     * Fix in use; it comes either from the update itself or from a provider's last known location.
     */
    private Location locationOuter;
    double latitude;
    double longitude;
    /**
     * Ids of parent categories that returned at least one sub-category for the current area; only
     * these become spot top tabs.
     */
    private ArrayList<Integer> noSpotCategoryPosition = new ArrayList<>();
    /**
     * Parent category ids from 1 to 5 that have at least one special link, directly or through one
     * of their sub-categories. They become the special tab's middle tabs.
     */
    private ArrayList<Integer> subSpecialLinksCategoryPosition = new ArrayList<>();
    /**
     * Areas copied from AreasList in onCreate, plus at most one appended present-location entry.
     */
    ArrayList<Area> areas = new ArrayList<>();
    /**
     * Pages loaded so far for the current middle tab, kept in reverse order: each page is reversed
     * and put in front, so the newest page sits at the lowest indices.
     */
    ArrayList<Spot> spotsOffset = new ArrayList<>();
    ArrayList<Spot> reportsOffset = new ArrayList<>();
    /**
     * Top tabs in display order: the optional special tab first, then spot categories in the order
     * of spotCategoriesList, then the optional report tab last.
     */
    ArrayList<SpotCategories> topTag = new ArrayList<>();
    /**
     * Middle tabs of the special tab; index 0 is the all entry with a null id.
     */
    ArrayList<SpotCategories> sub_tab_categories = new ArrayList<>();
    /**
     * Middle tabs of a spot or report top tab; index 0 is the all entry added after each reply.
     */
    ArrayList<SpotSubCategories> sub_spot_categories = new ArrayList<>();
    /**
     * Starts as the shared SpotsList instance, but reportsData assigns each reply body to this
     * field, so later reads through it see that body.
     */
    SpotsList spotsList = SpotsList.getInstance();
    /**
     * In-memory favorites, kept in step with the favorite table by the favorite toggle and used to
     * choose each row's favorite icon.
     */
    FavoriteList itemList = FavoriteList.getInstance();
    /**
     * Copies of the loaded rows; onActivityResult hands them back to the adapter when a favorites
     * or detail screen returns.
     */
    SpotsListBackUpForFavorite spotsListBackUpForFavorite = SpotsListBackUpForFavorite.getInstance();
    /**
     * Runs the delayed top-tab build posted by requestTopTabData.
     */
    Handler delayHandler = new Handler();
    /**
     * Pager adapter whose data is cleared whenever a sub-category reply rebuilds the middle tabs.
     */
    NewsFragmentPagerAdapter mMiddleAdapter = new NewsFragmentPagerAdapter(getSupportFragmentManager());
    /**
     * middleAdapter shows spots and reports and middleSpecialAdapter shows special links;
     * initAdapter creates one of them on each middle tab selection.
     */
    private CustomAdapterHome<Spot> middleAdapter;
    private CustomAdapter<Spot> middleSpecialAdapter;
    /**
     * Special links for the selected special middle tab, filled in specialLinkData.
     */
    private ArrayList<Spot> specialList;
    /**
     * Start index of the next page. It is reset to 0 on each middle tab selection and grows by one
     * page each time the bottom is reached while hasMore is set.
     */
    private Integer offset = 0;
    /**
     * True when the last page came back full, so another page may exist.
     */
    private Boolean hasMore;
    /**
     * Limits failure handling to one dialog per activity instance: every call site checks it, and
     * it is set after the first dialog and never cleared.
     */
    private Boolean alreadyShowFailureDialog = false;
    private FirebaseAnalytics mFirebaseAnalytics;
    private GoogleApiClient client;
    /**
     * Request code of the camera permission, matched in onRequestPermissionsResult.
     */
    private static final int RC_HANDLE_CAMERA_PERM = 2;
    /**
     * Request code of the location permission request made in getLocation.
     */
    private static final int REQUEST_LOCATION = 110;

    /**
     * Layout resource reported through the base class hook.
     */
    @Override
    int getResourceID() {
        return R.layout.home_page_temp;
    }

    /**
     * Reads preferences and extras, sets up views and listeners, then starts the area selection.
     * The top-tab build that depends on the flags set further down runs only after network replies
     * and a delayed post, so it sees those flags.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this.getApplicationContext();
        // Removing the saved support fragment state before super.onCreate keeps the
        // FragmentManager from restoring old fragments into the new instance.
        if (savedInstanceState != null) {
            String FRAGMENTS_TAG = "android:support:fragments";
            savedInstanceState.remove(FRAGMENTS_TAG);
        }

        super.onCreate(savedInstanceState);

        //FireBase Analytics start
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Registered so the double back press can finish every collected activity.
        ActivityCollector.addActivity(this);

        //Obtain areasList data
        areasList = AreasList.getInstance();
        //Add the obtained data to the areas
        for (Area item : this.areasList.areas) {
            // Copied, so a present-location entry can be appended without changing AreasList.
            this.areas.add(item);
        }
        //Obtain SpotCategoriesList data
        spotCategoriesList = SpotCategoriesList.getInstance();

        // The preferences file user supplies the stored position, the default area position and
        // the language.
        preferenceUser = getSharedPreferences("user", Context.MODE_PRIVATE);
        latlng = preferenceUser.getString("latitude_and_longitude", null);
        // A default_area_position of 0 removes the first order option in initSpinner and turns off
        // the distance filter in spotsData.
        default_area_position = preferenceUser.getInt("default_area_position", 0);
        languageLocal = preferenceUser.getString("language", "en");

        // Chooses the labels for the synthetic tabs and the present-location entry; an unknown
        // code gets the same labels as en.
        switch (languageLocal) {
            case "hk":
                nowLocation = "現在地";
                strAll = "全部";
                strSpecialLink = "特輯";
                strReport = "資訊";
                break;
            case "tw":
                nowLocation = "現在地";
                strAll = "全部";
                strSpecialLink = "專輯";
                strReport = "攻略";
                break;
            case "cn":
                nowLocation = "现在地";
                strAll = "全部";
                strSpecialLink = "专辑";
                strReport = "攻略";
                break;
            case "ja":
                nowLocation = "present location";
                strAll = "all";
                strSpecialLink = "Recommendations";
                strReport = "Features";
                break;
            case "en":
                nowLocation = "present location";
                strAll = "all";
                strSpecialLink = "Recommendations";
                strReport = "Features";
                break;
            case "ko":
                nowLocation = "지금위치";
                strAll = "전부";
                strSpecialLink = "특집";
                strReport = "리포트";
                break;
            case "th":
                nowLocation = "present location";
                strAll = "all";
                strSpecialLink = "Recommendations";
                strReport = "บทความ";
                break;
            default:
                nowLocation = "present location";
                strAll = "all";
                strSpecialLink = "Recommendations";
                strReport = "Features";
                break;
        }

        // Only the length of this prefix is read, by getPresentLocationData.
        strHead = "日本、〒000-0000 ";

        /*
            initView
        */
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // The toggle ties the drawer to the toolbar's navigation button, and syncState shows the
        // icon for the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Both tab layouts scroll horizontally
        mLocationStringArray = new ArrayList<>();
        top_tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        middle_tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // On a fix, or on a null update when a last known location exists, stops updates and
        // reverse-geocodes the position. When a known area name is found in the address, a
        // present-location area is appended and selected.
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // A null update falls back to the last known location, network provider first, but
                // only while a location permission is granted.
                if (location == null) {
                    if (ActivityCompat.checkSelfPermission(HomePageActivity.this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED
                            || ActivityCompat.checkSelfPermission(HomePageActivity.this,
                            Manifest.permission.ACCESS_COARSE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                            locationOuter = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            locationOuter = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        }
                    }
                } else {
                    locationOuter = location;
                }
                // Without any location a toast is shown and the updates keep running.
                if (locationOuter != null) {
                    latitude = locationOuter.getLatitude();
                    longitude = locationOuter.getLongitude();
                    // Removing updates here means one fix triggers one geocoding request.
                    locationManager.removeUpdates(locationListener);

                    // Example: latitude 1.5 and longitude 2.25 give the text 1.5,2.25.
                    latlng = String.valueOf(latitude) + "," + String.valueOf(longitude);

                    // Requests results in Japanese, the language getPresentLocationData compares
                    // through nameJapanese.
                    Call<GoogleLocationList> call = GoogleMapEngine.getInstance().getGoogleMapManager().api_GoogleMap
                            .getLocationName(latlng, "ja", false);
                    call.enqueue(new retrofit2.Callback<GoogleLocationList>() {
                        @Override
                        public void onResponse(Call<GoogleLocationList> call, Response<GoogleLocationList> response) {
                            GoogleLocationList googleLocationList = response.body();
                            if (googleLocationList != null
                                    && googleLocationList.results != null
                                    && googleLocationList.results.size() > 0) {
                                // True when an area name was found; areas then already holds the
                                // new entry.
                                Boolean isCheckAreaFlag = getPresentLocationData(googleLocationList);
                                if (isCheckAreaFlag) {
                                    if (areasList != null && areasList.areas != null && areasList.areas.size() != 0) {
                                        // Selecting the new entry fires onItemSelected, which
                                        // reloads everything for that area.
                                        setPresentLocation();
                                    }
                                } else {
                                    String message = getString(R.string.select_google_map_has_not_this_area_info);
                                    Toast.makeText(HomePageActivity.this, message, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                String message = getString(R.string.select_google_map_has_not_this_area_info);
                                Toast.makeText(HomePageActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<GoogleLocationList> call, Throwable t) {
                            // Shows the failure dialog only once per instance.
                            if (!alreadyShowFailureDialog) {
                                netWorkFailureDialog();
                                alreadyShowFailureDialog = true;
                            }
                        }
                    });

                } else {
                    String message = getString(R.string.select_google_map_has_not_this_area_info);
                    Toast.makeText(HomePageActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {

            }

            @Override
            public void onProviderEnabled(String s) {

            }

            @Override
            public void onProviderDisabled(String s) {

            }
        };

        //Obtain the old spinner Item position for whether we need to request Data From WebService.
        oldPosition = getIntent().getIntExtra("orderSpinnerPosition", 0);
        //Obtain the dataFromGoogleMap from previous Activity
        positionFromGoogleMap = getIntent().getIntExtra("positionFromGoogleMap", 9999);

        // Must come after oldPosition and positionFromGoogleMap are read, because initSpinner uses
        // both to choose the initial selections.
        requestLocationSpinnerData();

        // App Indexing client, connected in onStart and disconnected in onStop.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

        // An area chosen on the map counts as a location change, so initTopTab selects the first
        // non-special tab.
        if (positionFromGoogleMap != 9999) {
            changeFromPresentLocation = true;
        }

        //Obtain TopTabLayout Position from detail page for return to this page. Default value is 9999
        parentCategoriesId = getIntent().getIntExtra("parentCategoriesId", 9999);
        // Special-link rows send parentCategoriesId and childCategoriesId as category ids; the
        // order-spinner restart sends parentCategoriesId2 and childTabPosition2 as tab positions.
        // Each defaults to 9999 when absent.
        childCategoriesId = getIntent().getIntExtra("childCategoriesId", 9999);
        parentCategoriesId2 = getIntent().getIntExtra("parentCategoriesId2", 9999);
        childTabPositionTemp = getIntent().getIntExtra("childTabPosition2", 9999);

        // Both ids must be present; a child id of 0, as sent for a link to a top category, still
        // counts.
        if (parentCategoriesId != 9999 && childCategoriesId != 9999)
            changeFromSpecialLink = true;

        // Only the order-spinner restart sends childTabPosition2, so its presence marks that
        // restart.
        if (childTabPositionTemp != 9999) {
            fromOrderSpinnerFlag = true;
        }

        subCategories = new ArrayList<>();
        //Initialize noDataCategoryId
        noDataCategoryId = null;

        // Paging: on reaching the bottom with hasMore set, the offset grows by one page and the
        // loader for the same middle tab runs again. Special links have no paging here.
        home_my_scroll_view.setScanScrollChangedListener(new MyHomeScrollView.ISmartScrollChangedListener() {
            @Override
            public void onScrolledToBottom() {
                if (hasMore) {
                    // Example: with a limit of 20, offsets go 0, 20, 40 for as long as every page
                    // comes back full.
                    offset += Constant.DATA_LIMIT_TWENTY;
                    if (SpotCategories.SPOT_TAB.equals(spotDataItem.tabType)) {
                        subCategoriesItem2 = sub_spot_categories.get(childTabPosition2);
                        spotsData(subCategoriesItem2);
                    } else if (SpotCategories.REPORT_TAB.equals(spotDataItem.tabType)) {
                        subCategoriesItem2 = sub_spot_categories.get(childTabPosition2);
                        reportsData(subCategoriesItem2);
                    }
                }
            }

            @Override
            public void onScrolledToTop() {

            }
        });

        // hasMore is a boxed field that starts null; setting it here gives the scroll listener and
        // the adapter a value before any page loads.
        hasMore = false;
    }

    /**
     * Chooses the area from the areaListPagePosition extra, or the first area, records its id in
     * preferences and builds both spinners. areas must not be empty, since index 0 is read.
     */
    private void requestLocationSpinnerData() {
        //Obtain the data from AreaListPage
        Integer prePagePosition = getIntent().getIntExtra("areaListPagePosition", 9999);
        //Obtain and initialize location spinner data; a null area id is stored as 9999
        SharedPreferences.Editor editor = preferenceUser.edit();
        if (prePagePosition != 9999) {
            areaId = areas.get(prePagePosition).id;
            editor.putInt("areaId", null == areaId ? 9999 : areaId);
            editor.apply();
            initSpinner(areas, prePagePosition);
        } else {
            areaId = areas.get(0).id;
            editor.putInt("areaId", null == areaId ? 9999 : areaId);
            editor.apply();
            initSpinner(areas, 0);
        }
        editor.commit();
    }

    /**
     * Builds a new adapter for the selected top tab's type: special links bind from specialList,
     * spots and reports from the offset lists. Each call replaces the previous adapter, so rows
     * from another tab are not reused.
     */
    private void initAdapter() {
        if (SpotCategories.SPECIAL_TAB.equals(spotDataItem.tabType)) {
            // Special rows hide the location and favorite icons and bind from specialList, the
            // same list specialLinkData hands to this adapter.
            middleSpecialAdapter = new CustomAdapter<Spot>(mContext, R.layout.list_detail_items) {
                @Override
                protected void convert(CustomViewHolder holder, int position) {
                    ArrayList<Spot> list = specialList;
                    if (list != null && list.size() > position) {
                        Spot dataItem = list.get(position);
                        if (dataItem != null) {
                            // Each clickable view carries the row's Spot as its tag; the three
                            // click listeners read it back with getTag.
                            holder.setTag(R.id.list_detail_items, dataItem);
                            holder.setTag(R.id.detail_item_location_image, dataItem);
                            holder.setTag(R.id.detail_item_favorite_image, dataItem);

                            GlideTool.setImage(HomePageActivity.this, holder.getView(R.id.detail_item_main_image), dataItem.image_url);
                            holder.setVisible(R.id.detail_item_location_image, false);
                            holder.setVisible(R.id.detail_item_favorite_image, false);
                            holder.setText(R.id.detail_item_text_title, dataItem.title);
                            holder.setText(R.id.detail_item_text_describe, dataItem.overview);

                            holder.setOnClickListener(R.id.list_detail_items, detailItemListener);
                            holder.setOnClickListener(R.id.detail_item_favorite_image, detailItemFavoriteImageListener);
                            holder.setOnClickListener(R.id.detail_item_location_image, detailItemLocationImageListener);
                        }
                    }
                }
            };
        } else {
            // Spot and report rows. While hasMore is set the data is shifted by one slot: position
            // 0 is not bound from the list, and position p shows element p - 1.
            middleAdapter = new CustomAdapterHome<Spot>(mContext, R.layout.list_detail_items) {
                @Override
                protected void convert(CustomViewHolder holder, int position) {
                    if (hasMore) {
                        if (position > 0) {
                            ArrayList<Spot> list = null;
                            if (SpotCategories.SPOT_TAB.equals(spotDataItem.tabType)) {
                                list = spotsOffset;
                            } else if (SpotCategories.REPORT_TAB.equals(spotDataItem.tabType)) {
                                list = reportsOffset;
                            }
                            // Example: with 20 rows loaded and hasMore set, positions 1 to 20 show
                            // elements 0 to 19.
                            if (list != null && list.size() >= position) {
                                Spot dataItem = list.get(position - 1);
                                if (dataItem != null) {
                                    holder.setTag(R.id.list_detail_items, dataItem);
                                    holder.setTag(R.id.detail_item_location_image, dataItem);
                                    holder.setTag(R.id.detail_item_favorite_image, dataItem);

                                    GlideTool.setImage(HomePageActivity.this, holder.getView(R.id.detail_item_main_image), dataItem.image_url);
                                    // Special links use the other adapter; report rows hide only
                                    // the location icon, and spot rows keep both icons.
                                    if (SpotCategories.SPECIAL_TAB.equals(spotDataItem.tabType)) {
                                        holder.setVisible(R.id.detail_item_location_image, false);
                                        holder.setVisible(R.id.detail_item_favorite_image, false);
                                    } else if (SpotCategories.REPORT_TAB.equals(spotDataItem.tabType)) {
                                        holder.setVisible(R.id.detail_item_location_image, false);
                                    }

                                    holder.setText(R.id.detail_item_text_title, dataItem.title);
                                    holder.setText(R.id.detail_item_text_describe, dataItem.overview);

                                    holder.setOnClickListener(R.id.list_detail_items, detailItemListener);
                                    holder.setOnClickListener(R.id.detail_item_favorite_image, detailItemFavoriteImageListener);
                                    holder.setOnClickListener(R.id.detail_item_location_image, detailItemLocationImageListener);

                                    // Ends on add_favorite when any favorite has the row's id, and
                                    // on not_add_favorite otherwise; only the id is compared, not
                                    // the type.
                                    for (int i = 0; i < itemList.favorites.size(); i++) {
                                        if (itemList.favorites.get(i).id.equals(dataItem.id)) {
                                            holder.setImageResource(R.id.detail_item_favorite_image, R.mipmap.add_favorite);
                                            break;
                                        } else {
                                            holder.setImageResource(R.id.detail_item_favorite_image, R.mipmap.not_add_favorite);
                                        }
                                    }
                                    // With no favorites the loop does not run, so the icon is set
                                    // here; recycled holders would otherwise keep their previous
                                    // icon.
                                    if (itemList.favorites.size() == 0) {
                                        holder.setImageResource(R.id.detail_item_favorite_image, R.mipmap.not_add_favorite);
                                    }

                                }
                            }
                        }
                    } else if ((getItemCount() - (hasMore ? 1 : 0)) > position) {
                        // Without more pages, position p maps straight to element p; the item
                        // count check above subtracts a slot only when hasMore is set, which it is
                        // not on this branch.
                        ArrayList<Spot> list = null;
                        if (SpotCategories.SPECIAL_TAB.equals(spotDataItem.tabType)) {
                            list = spotsList.special_links;
                        } else if (SpotCategories.SPOT_TAB.equals(spotDataItem.tabType)) {
                            list = spotsOffset;
                        } else if (SpotCategories.REPORT_TAB.equals(spotDataItem.tabType)) {
                            list = reportsOffset;
                        }
                        if (list != null && list.size() > position) {
                            Spot dataItem = list.get(position);
                            if (dataItem != null) {
                                holder.setTag(R.id.list_detail_items, dataItem);
                                holder.setTag(R.id.detail_item_location_image, dataItem);
                                holder.setTag(R.id.detail_item_favorite_image, dataItem);

                                GlideTool.setImage(HomePageActivity.this, holder.getView(R.id.detail_item_main_image), dataItem.image_url);
                                if (SpotCategories.SPECIAL_TAB.equals(spotDataItem.tabType)) {
                                    holder.setVisible(R.id.detail_item_location_image, false);
                                    holder.setVisible(R.id.detail_item_favorite_image, false);
                                } else if (SpotCategories.REPORT_TAB.equals(spotDataItem.tabType)) {
                                    holder.setVisible(R.id.detail_item_location_image, false);
                                }

                                holder.setText(R.id.detail_item_text_title, dataItem.title);
                                holder.setText(R.id.detail_item_text_describe, dataItem.overview);

                                holder.setOnClickListener(R.id.list_detail_items, detailItemListener);
                                holder.setOnClickListener(R.id.detail_item_favorite_image, detailItemFavoriteImageListener);
                                holder.setOnClickListener(R.id.detail_item_location_image, detailItemLocationImageListener);

                                for (int i = 0; i < itemList.favorites.size(); i++) {
                                    if (itemList.favorites.get(i).id.equals(dataItem.id)) {
                                        holder.setImageResource(R.id.detail_item_favorite_image, R.mipmap.add_favorite);
                                        break;
                                    } else {
                                        holder.setImageResource(R.id.detail_item_favorite_image, R.mipmap.not_add_favorite);
                                    }
                                }
                                if (itemList.favorites.size() == 0) {
                                    holder.setImageResource(R.id.detail_item_favorite_image, R.mipmap.not_add_favorite);
                                }
                            }
                        }
                    }
                }
            };
        }
    }

    /**
     * Rebuilds topTag after a 300 ms delay and registers the top and middle tab listeners right
     * away. The listeners are cleared first, so repeated area changes leave one of each.
     */
    private void requestTopTabData() {
        // The delayed runnable reads noSpotCategoryPosition, hasSpecialLinks and hasReport as the
        // replies started in onItemSelected have filled them.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Keeps the order of spotCategoriesList and takes only parents recorded in
                // noSpotCategoryPosition. Example: categories 1 to 5 with sub-categories found for
                // 4 and 2 give two spot tabs, 2 then 4.
                topTag.clear();
                for (int i = 0; i < spotCategoriesList.spot_categories.size(); i++) {
                    for (int j = 0; j < noSpotCategoryPosition.size(); j++) {
                        if (noSpotCategoryPosition.get(j).equals(spotCategoriesList.spot_categories.get(i).id)) {
                            SpotCategories item = new SpotCategories();
                            item.id = spotCategoriesList.spot_categories.get(i).id;
                            item.name = spotCategoriesList.spot_categories.get(i).name;
                            item.tabType = SpotCategories.SPOT_TAB;
                            topTag.add(item);
                        }
                    }
                }

                // Detects a tab already carrying the special or report label, so the synthetic tab
                // is not added twice.
                for (SpotCategories categories : topTag) {
                    if (strSpecialLink.equals(categories.name)) {
                        alreadyHasSpecialLinks = true;
                    }
                }

                for (SpotCategories categories : topTag) {
                    if (strReport.equals(categories.name)) {
                        alreadyHasReport = true;
                    }
                }

                // The special tab goes first, with a null id.
                if (hasSpecialLinks) {
                    if (!alreadyHasSpecialLinks) {
                        SpotCategories specialTab = new SpotCategories();
                        specialTab.name = strSpecialLink;
                        specialTab.id = null;
                        specialTab.tabType = SpotCategories.SPECIAL_TAB;
                        topTag.add(0, specialTab);
                        alreadyHasSpecialLinks = true;
                    }
                } else {
                    if (alreadyHasSpecialLinks) {
                        topTag.remove(0);
                        alreadyHasSpecialLinks = false;
                    }
                }

                // The report tab goes last.
                if (hasReport) {
                    if (!alreadyHasReport) {
                        SpotCategories reportTab = new SpotCategories();
                        reportTab.name = strReport;
                        reportTab.tabType = SpotCategories.REPORT_TAB;
                        topTag.add(reportTab);
                    }
                } else {
                    if (alreadyHasReport) {
                        topTag.remove(spotCategoriesList.spot_categories.size() - 1);
                    }
                }

                // Runs while alreadyHasSpecialLinks still tells whether a special tab leads
                // topTag, which initTopTab needs for its default position.
                initTopTab();

                // Resetting these makes the location and special-link hints apply to one top-tab
                // build only.
                alreadyHasSpecialLinks = false;
                alreadyHasReport = false;
                changeFromPresentLocation = false;
                changeFromSpecialLink = false;
            }
        }, 300);

        // Clearing first keeps one listener per tab layout however many times an area is picked.
        top_tabLayout.clearOnTabSelectedListeners();
        top_tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each top tab selection clears the loaded rows, then rebuilds the middle tabs
                // from local data for the special tab or from a backend call for spot and report
                // tabs.
                tabPosition2 = tab.getPosition();
                spotsOffset.clear();
                reportsOffset.clear();
                spotDataItem = topTag.get(tab.getPosition());
                int tabType = spotDataItem.tabType;
                // The two outer branches differ only in the special tab and in how the spot branch
                // picks and scrolls to its middle tab after a restart.
                if (hasSpecialLinks) {
                    if (SpotCategories.SPECIAL_TAB == tabType) {
                        // Special links and reports have no order choice, so the order spinner and
                        // its label are hidden.
                        order.setVisibility(View.INVISIBLE);
                        order_text.setVisibility(View.INVISIBLE);
                        sub_tab_categories.clear();

                        // Keeps the order of spotCategoriesList and takes the parents listed in
                        // subSpecialLinksCategoryPosition.
                        for (int i = 0; i < spotCategoriesList.spot_categories.size(); i++) {
                            for (Integer item : subSpecialLinksCategoryPosition) {
                                if (item.equals(spotCategoriesList.spot_categories.get(i).id)) {
                                    sub_tab_categories.add(spotCategoriesList.spot_categories.get(i));
                                }
                            }
                        }
                        //for show "AllPage" String in the first item.
                        SpotCategories item = new SpotCategories();
                        item.id = null;
                        item.name = strAll;
                        sub_tab_categories.add(0, item);

                        View[] middle_tab_list = new View[sub_tab_categories.size()];
                        if (spotCategoriesList.spot_categories != null && spotCategoriesList.spot_categories.size() != 0) {
                            for (int i = 0; i < sub_tab_categories.size(); i++) {
                                LinearLayout barItem = (LinearLayout) LayoutInflater.from(HomePageActivity.this).inflate(R.layout.middle_tab_item, null);
                                TextView middle_bar_name = barItem.findViewById(R.id.middle_bar_name);
                                middle_bar_name.setText(sub_tab_categories.get(i).name);
                                middle_tab_list[i] = barItem;
                            }
                        }

                        // The tab added with true becomes selected, which fires the middle
                        // listener and loads its rows.
                        middle_tabLayout.removeAllTabs();
                        for (int i = 0; i < middle_tab_list.length; i++) {
                            if (i == 0) {
                                middle_tabLayout.addTab(middle_tabLayout.newTab().setCustomView(middle_tab_list[i]), true);
                            } else {
                                middle_tabLayout.addTab(middle_tabLayout.newTab().setCustomView(middle_tab_list[i]), false);
                            }
                        }

                    } else if (SpotCategories.SPOT_TAB == tabType) {
                        order.setVisibility(View.VISIBLE);
                        order_text.setVisibility(View.VISIBLE);

                        // Also passed to the map screen from the drawer and from row location
                        // taps.
                        parentId = topTag.get(tab.getPosition()).id;
                        Call<SpotSubCategoriesList> call = AppEngine.getInstance().getHttpManager().apiSpotsCategoriesSubList.getSpotsCategoriesSubList(parentId, languageLocal, areaId);
                        call.enqueue(new Callback<SpotSubCategoriesList>() {
                            @Override
                            public void onResponse(Call<SpotSubCategoriesList> call, Response<SpotSubCategoriesList> response) {
                                // A reply without a body is handled the same way as a network
                                // failure.
                                if (response.body() == null) {
                                    onFailure(call, null);
                                    return;
                                }
                                mMiddleAdapter.removeAllData();
                                sub_spot_categories.clear();

                                SpotSubCategoriesList list = response.body();

                                for (int i = 0; i < list.spot_categories.size(); i++) {
                                    sub_spot_categories.add(list.spot_categories.get(i));
                                }

                                //為了顯示全部tab item
                                SpotSubCategories item = new SpotSubCategories();
                                // The all tab carries the parent id, so spotsData with it lists
                                // the whole parent category.
                                item.id = parentId;
                                item.name = strAll;
                                sub_spot_categories.add(0, item);

                                // The names feed the scroll offset computed by
                                // recomputeTlOffsetMiddle.
                                ArrayList<String> strList = new ArrayList<>();
                                for (int i = 0; i < sub_spot_categories.size(); i++) {
                                    strList.add(sub_spot_categories.get(i).name);
                                }

                                View[] middle_tab_list = new View[sub_spot_categories.size()];
                                for (int i = 0; i < sub_spot_categories.size(); i++) {
                                    LinearLayout barItem = (LinearLayout) LayoutInflater.from(HomePageActivity.this).inflate(R.layout.middle_tab_item, null);
                                    TextView middle_bar_name = barItem.findViewById(R.id.middle_bar_name);
                                    middle_bar_name.setText(sub_spot_categories.get(i).name);
                                    middle_tab_list[i] = barItem;
                                }

                                middle_tabLayout.removeAllTabs();
                                int childCategoriesPosition = 0;
                                int currentSelectPos = 0;

                                // Example: if the child id matches element 2 of the reply, its tab
                                // is at 3, after the all tab, and the scroll offset covers the two
                                // names before element 2 in strList.
                                if (childCategoriesId != 9999) {
                                    for (int i = 0; i < list.spot_categories.size(); i++) {
                                        if (childCategoriesId.equals(list.spot_categories.get(i).id)) {
                                            childCategoriesPosition = i + 1; //Because Adding a “All” tab at the first position.
                                            currentSelectPos = childCategoriesPosition - 1;
                                        }
                                    }
                                }

                                // On a restart from the order spinner the carried middle tab index
                                // is selected again; otherwise the special-link child or the all
                                // tab is selected.
                                if (fromOrderSpinnerFlag) {
                                    //Check whether the restart carried the middle tab it was on
                                    for (int i = 0; i < middle_tab_list.length; i++) {
                                        if (childTabPositionTemp != 9999) {
                                            if (i == childTabPositionTemp) {
                                                middle_tabLayout.addTab(middle_tabLayout.newTab().setCustomView(middle_tab_list[i]), true);
                                            } else {
                                                middle_tabLayout.addTab(middle_tabLayout.newTab().setCustomView(middle_tab_list[i]), false);
                                            }
                                        } else {
                                            if (i == 0) {
                                                middle_tabLayout.addTab(middle_tabLayout.newTab().setCustomView(middle_tab_list[i]), true);
                                            } else {
                                                middle_tabLayout.addTab(middle_tabLayout.newTab().setCustomView(middle_tab_list[i]), false);
                                            }
                                        }
                                    }
                                    // Scrolls the middle tabs so the tabs before the selected one
                                    // have scrolled past.
                                    recomputeTlOffsetMiddle(strList, childTabPositionTemp);
                                    fromOrderSpinnerFlag = false;
                                } else {
                                    for (int i = 0; i < middle_tab_list.length; i++) {
                                        if (childCategoriesId != 9999) {
                                            if (i == childCategoriesPosition) {
                                                middle_tabLayout.addTab(middle_tabLayout.newTab().setCustomView(middle_tab_list[i]), true);
                                            } else {
                                                middle_tabLayout.addTab(middle_tabLayout.newTab().setCustomView(middle_tab_list[i]), false);
                                            }
                                        } else {
                                            if (i == 0) {
                                                middle_tabLayout.addTab(middle_tabLayout.newTab().setCustomView(middle_tab_list[i]), true);
                                            } else {
                                                middle_tabLayout.addTab(middle_tabLayout.newTab().setCustomView(middle_tab_list[i]), false);
                                            }

                                        }
                                    }
                                    recomputeTlOffsetMiddle(strList, currentSelectPos);
                                }
                            }

                            @Override
                            public void onFailure(Call<SpotSubCategoriesList> call, Throwable t) {
                                if (!alreadyShowFailureDialog) {
                                    netWorkFailureDialog();
                                    alreadyShowFailureDialog = true;
                                }
                            }
                        });

                    } else if (SpotCategories.REPORT_TAB == tabType) {
                        order.setVisibility(View.INVISIBLE);
                        order_text.setVisibility(View.INVISIBLE);

                        // Report categories depend only on area and language, not on the top tab's
                        // id.
                        Call<SpotSubCategoriesList> callReportCategories = AppEngine.getInstance().getHttpManager().apiReportCategories.getReportCategories(areaId, languageLocal);
                        callReportCategories.enqueue(new Callback<SpotSubCategoriesList>() {
                            @Override
                            public void onResponse(Call<SpotSubCategoriesList> call, Response<SpotSubCategoriesList> response) {
                                if (response.body() == null) {
                                    onFailure(call, null);
                                    return;
                                }
                                mMiddleAdapter.removeAllData();
                                sub_spot_categories.clear();

                                SpotSubCategoriesList list = response.body();

                                for (int i = 0; i < list.report_categories.size(); i++) {
                                    sub_spot_categories.add(list.report_categories.get(i));
                                }

                                //為了顯示全部tab item
                                SpotSubCategories item = new SpotSubCategories();
                                // The all report tab has a null id, which reportsData sends as the
                                // category.
                                item.id = null;
                                item.name = strAll;
                                sub_spot_categories.add(0, item);

                                View[] middle_tab_list = new View[sub_spot_categories.size()];
                                for (int i = 0; i < sub_spot_categories.size(); i++) {
                                    LinearLayout barItem = (LinearLayout) LayoutInflater.from(HomePageActivity.this).inflate(R.layout.middle_tab_item, null);
                                    TextView middle_bar_name = barItem.findViewById(R.id.middle_bar_name);
                                    middle_bar_name.setText(sub_spot_categories.get(i).name);
                                    middle_tab_list[i] = barItem;
                                }

                                middle_tabLayout.removeAllTabs();
                                for (int i = 0; i < middle_tab_list.length; i++) {
                                    if (i == 0) {
                                        middle_tabLayout.addTab(middle_tabLayout.newTab().setCustomView(middle_tab_list[i]), true);
                                    } else {
                                        middle_tabLayout.addTab(middle_tabLayout.newTab().setCustomView(middle_tab_list[i]), false);
                                    }
                                }

                            }

                            @Override
                            public void onFailure(Call<SpotSubCategoriesList> call, Throwable t) {
                                if (!alreadyShowFailureDialog) {
                                    netWorkFailureDialog();
                                    alreadyShowFailureDialog = true;
                                }
                            }
                        });
                    }
                } else {
                    // Same spot and report handling without a special tab; here the restart's
                    // middle tab comes from childTabPositionTemp and no special-link child is
                    // looked for.
                    if (SpotCategories.SPOT_TAB == tabType) {
                        order.setVisibility(View.VISIBLE);
                        order_text.setVisibility(View.VISIBLE);

                        parentId = topTag.get(tab.getPosition()).id;
                        Call<SpotSubCategoriesList> call = AppEngine.getInstance().getHttpManager().apiSpotsCategoriesSubList.getSpotsCategoriesSubList(parentId, languageLocal, areaId);
                        call.enqueue(new Callback<SpotSubCategoriesList>() {
                            @Override
                            public void onResponse(Call<SpotSubCategoriesList> call, Response<SpotSubCategoriesList> response) {
                                if (response.body() == null) {
                                    onFailure(call, null);
                                    return;
                                }
                                mMiddleAdapter.removeAllData();
                                sub_spot_categories.clear();

                                SpotSubCategoriesList list = response.body();

                                for (int i = 0; i < list.spot_categories.size(); i++) {
                                    sub_spot_categories.add(list.spot_categories.get(i));
                                }

                                //為了顯示全部tab item
                                SpotSubCategories item = new SpotSubCategories();
                                item.id = parentId;
                                item.name = strAll;
                                sub_spot_categories.add(0, item);

                                View[] middle_tab_list = new View[sub_spot_categories.size()];
                                for (int i = 0; i < sub_spot_categories.size(); i++) {
                                    LinearLayout barItem = (LinearLayout) LayoutInflater.from(HomePageActivity.this).inflate(R.layout.middle_tab_item, null);
                                    TextView middle_bar_name = barItem.findViewById(R.id.middle_bar_name);
                                    middle_bar_name.setText(sub_spot_categories.get(i).name);
                                    middle_tab_list[i] = barItem;
                                }

                                middle_tabLayout.removeAllTabs();
                                //After an order spinner restart only the middle tab it was on is selected, so only its rows are fetched.
                                for (int i = 0; i < middle_tab_list.length; i++) {
                                    if (i == (fromOrderSpinnerFlag ? childTabPositionTemp : 0)) {
                                        middle_tabLayout.addTab(middle_tabLayout.newTab().setCustomView(middle_tab_list[i]), true);
                                    } else {
                                        middle_tabLayout.addTab(middle_tabLayout.newTab().setCustomView(middle_tab_list[i]), false);
                                    }
                                }
                                fromOrderSpinnerFlag = false;
                            }

                            @Override
                            public void onFailure(Call<SpotSubCategoriesList> call, Throwable t) {
                                if (!alreadyShowFailureDialog) {
                                    netWorkFailureDialog();
                                    alreadyShowFailureDialog = true;
                                }
                            }
                        });
                    } else if (SpotCategories.REPORT_TAB == tabType) {
                        order.setVisibility(View.INVISIBLE);
                        order_text.setVisibility(View.INVISIBLE);

                        Call<SpotSubCategoriesList> callReportCategories = AppEngine.getInstance().getHttpManager().apiReportCategories.getReportCategories(areaId, languageLocal);
                        callReportCategories.enqueue(new Callback<SpotSubCategoriesList>() {
                            @Override
                            public void onResponse(Call<SpotSubCategoriesList> call, Response<SpotSubCategoriesList> response) {
                                if (response.body() == null) {
                                    onFailure(call, null);
                                    return;
                                }
                                mMiddleAdapter.removeAllData();
                                sub_spot_categories.clear();

                                SpotSubCategoriesList list = response.body();

                                for (int i = 0; i < list.report_categories.size(); i++) {
                                    sub_spot_categories.add(list.report_categories.get(i));
                                }

                                //為了顯示全部tab item
                                SpotSubCategories item = new SpotSubCategories();
                                item.id = null;
                                item.name = strAll;
                                sub_spot_categories.add(0, item);

                                View[] middle_tab_list = new View[sub_spot_categories.size()];
                                for (int i = 0; i < sub_spot_categories.size(); i++) {
                                    LinearLayout barItem = (LinearLayout) LayoutInflater.from(HomePageActivity.this).inflate(R.layout.middle_tab_item, null);
                                    TextView middle_bar_name = barItem.findViewById(R.id.middle_bar_name);
                                    middle_bar_name.setText(sub_spot_categories.get(i).name);
                                    middle_tab_list[i] = barItem;
                                }

                                middle_tabLayout.removeAllTabs();
                                for (int i = 0; i < middle_tab_list.length; i++) {
                                    if (i == 0) {
                                        middle_tabLayout.addTab(middle_tabLayout.newTab().setCustomView(middle_tab_list[i]), true);
                                    } else {
                                        middle_tabLayout.addTab(middle_tabLayout.newTab().setCustomView(middle_tab_list[i]), false);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<SpotSubCategoriesList> call, Throwable t) {
                                if (!alreadyShowFailureDialog) {
                                    netWorkFailureDialog();
                                    alreadyShowFailureDialog = true;
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Middle tab selection resets paging and backups, builds a fresh adapter, starts the first
        // load and attaches the adapter to the list.
        middle_tabLayout.clearOnTabSelectedListeners();
        middle_tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                childTabPosition2 = tab.getPosition();

                // A new middle tab starts again from the first page with empty lists.
                offset = 0;
                spotsOffset.clear();
                reportsOffset.clear();
                spotsListBackUpForFavorite.getSpots().clear();
                spotsListBackUpForFavorite.getReports().clear();
                // Must run before the adapter calls below and before any reply, since both use
                // middleAdapter or middleSpecialAdapter.
                initAdapter();

                // Special tabs index sub_tab_categories; spot and report tabs index
                // sub_spot_categories.
                if (SpotCategories.SPECIAL_TAB.equals(spotDataItem.tabType)) {
                    subCategoriesItem = sub_tab_categories.get(tab.getPosition());
                    specialLinkData(subCategoriesItem);
                } else if (SpotCategories.SPOT_TAB.equals(spotDataItem.tabType)) {
                    subCategoriesItem2 = sub_spot_categories.get(tab.getPosition());
                    spotsData(subCategoriesItem2);
                } else if (SpotCategories.REPORT_TAB.equals(spotDataItem.tabType)) {
                    subCategoriesItem2 = sub_spot_categories.get(tab.getPosition());
                    reportsData(subCategoriesItem2);
                }
                if (!SpotCategories.SPECIAL_TAB.equals(spotDataItem.tabType)) {
                    middleAdapter.setLoadMore(false);
                }

                middle_recycler_view.setVerticalScrollBarEnabled(true);
                middle_recycler_view.setItemAnimator(new DefaultItemAnimator());
                // Nested scrolling is off, so the enclosing scroll view does the scrolling and its
                // bottom event drives paging.
                middle_recycler_view.setNestedScrollingEnabled(false);
                // reverseLayout is true, so the highest adapter position is drawn at the top.
                // Together with the reversed, prepended pages this shows the server order from top
                // to bottom, with later pages below.
                middle_recycler_view.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, true));
                middle_recycler_view.setFocusable(false);

                if (!SpotCategories.SPECIAL_TAB.equals(spotDataItem.tabType)) {
                    middleAdapter.setLoadMore(true);
                    middleAdapter.setLoadMoreRes(R.layout.list_detail_items_loading);
                    middle_recycler_view.setAdapter(middleAdapter);
                } else {
                    middle_recycler_view.setAdapter(middleSpecialAdapter);
                }


                middle_recycler_view.postInvalidate();

                // One divider serves every tab, so it is added on the first selection only.
                if (middle_recycler_view.getItemDecorationCount() == 0) {
                    DividerLine dividerLine = new DividerLine(LinearLayoutManager.VERTICAL);
                    dividerLine.setSize(3);
                    dividerLine.setColor(0xFFDDDDDD);
                    middle_recycler_view.addItemDecoration(dividerLine);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * onItemSelected
     * Handles both the location spinner and the order spinner.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {
        // Select_Location item
        if (R.id.set_location == parent.getId()) {
            areaId = areas.get(position).id;         //紀錄選單選到的地區代號
            String url = areas.get(position).image_url;

            // Per-area category data is cleared before the new replies refill it.
            subCategories.clear();
            noSpotCategoryPosition.clear();

            // One call per parent category id from 1 to 5. Replies arrive in any order, each
            // adding its sub-categories and, if there are any, its parent id.
            for (int i = 1; i < 6; i++) {
                // noDataCategoryId is read when the call is built, so each call gets its own id
                // even though the field is shared.
                noDataCategoryId = i;
                Call<SpotSubCategoriesList> callSub = AppEngine.getInstance().getHttpManager().apiSpotsCategoriesSubList.getSpotsCategoriesSubList(noDataCategoryId, languageLocal, areaId);
                callSub.enqueue(new Callback<SpotSubCategoriesList>() {
                    @Override
                    public void onResponse(Call<SpotSubCategoriesList> call, Response<SpotSubCategoriesList> response) {
                        subCategoriesTemp = new ArrayList<SpotSubCategories>();
                        if (response.body() != null) {
                            subCategoriesTemp.addAll(response.body().spot_categories);
                            //如果存在該topTab子類
                            if (subCategoriesTemp != null && subCategoriesTemp.size() != 0) {
                                subCategories.addAll(subCategoriesTemp);
                                // The parent id is taken from the first sub-category in the reply,
                                // so an empty reply adds no tab.
                                noSpotCategoryPosition.add(subCategoriesTemp.get(0).parent_spot_category_id);
                            }
                        } else {
                            // A reply without a body shows the failure dialog.
                            if (!alreadyShowFailureDialog) {
                                netWorkFailureDialog();
                                alreadyShowFailureDialog = true;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SpotSubCategoriesList> call, Throwable t) {
                        if (!alreadyShowFailureDialog) {
                            netWorkFailureDialog();
                            alreadyShowFailureDialog = true;
                        }
                    }
                });
            }

            //查詢地區特稿見頁
            Call<SpotsList> callSpecialLinks = AppEngine.getInstance().getHttpManager().apiSpecialLinks.getSpecialLinks(areaId, languageLocal);
            // Special links come first, the reports call is made from inside this reply, and
            // requestTopTabData from inside that one; the nesting keeps the three steps in order.
            callSpecialLinks.enqueue(new Callback<SpotsList>() {
                @Override
                public void onResponse(Call<SpotsList> call, Response<SpotsList> response) {
                    final SpotsList spotsList = SpotsList.getInstance();
                    // Cleared before the check, so a failed reply leaves no special links from the
                    // previous area.
                    spotsList.special_links.clear();

                    if (response.isSuccessful()) {
                        spotsList.setSpecial_links(response.body().special_links);

                        if (spotsList.special_links != null && spotsList.special_links.size() != 0) {
                            hasSpecialLinks = true;
                            //判定有多少個special在子分類底下
                            subSpecialLinksCategoryPosition.clear();
                            // For each parent id from 1 to 5, a special link counts when its
                            // category is that parent, or is a known sub-category of it. Example:
                            // a link to sub-category 12 whose parent is 3 adds 3.
                            for (Integer i = 1; i < 6; i++) {
                                for (Spot specialLink : spotsList.special_links) {
                                    if (i.equals(specialLink.link.spot_category_id)) {
                                        hasSubSpecialLinks = true;
                                        break;
                                    } else {
                                        for (SpotSubCategories item : subCategories) {
                                            if (item.id.equals(specialLink.link.spot_category_id) && i.equals(item.parent_spot_category_id)) {
                                                hasSubSpecialLinks = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                                // Each parent is added at most once, and the flag is reset for the
                                // next parent.
                                if (hasSubSpecialLinks) {
                                    subSpecialLinksCategoryPosition.add(i);
                                    hasSubSpecialLinks = false;
                                }
                            }
                        } else {
                            hasSpecialLinks = false;
                        }
                    }
                    // Reports for all categories from offset 0 with a limit of 30; the reply is
                    // stored in the shared list and decides hasReport.
                    Call<SpotsList> callReports = AppEngine.getInstance().getHttpManager().apiReportsList.getReportsList(null, areaId, languageLocal, 0, 30);
                    callReports.enqueue(new Callback<SpotsList>() {
                        @Override
                        public void onResponse(Call<SpotsList> call, Response<SpotsList> response) {
                            final SpotsList spotsList = SpotsList.getInstance();
                            spotsList.reports.clear();

                            if (response.isSuccessful()) {
                                spotsList.setReports(response.body().reports);

                                if (spotsList.reports != null && spotsList.reports.size() != 0) {
                                    hasReport = true;
                                } else {
                                    hasReport = false;
                                }

                                // Runs only after a successful reports reply; otherwise the top
                                // tabs are not rebuilt.
                                requestTopTabData();
                            }
                        }

                        @Override
                        public void onFailure(Call<SpotsList> call, Throwable t) {
                            if (!alreadyShowFailureDialog) {
                                netWorkFailureDialog();
                                alreadyShowFailureDialog = true;
                            }
                        }
                    });
                }

                @Override
                public void onFailure(Call<SpotsList> call, Throwable t) {
                    if (!alreadyShowFailureDialog) {
                        netWorkFailureDialog();
                        alreadyShowFailureDialog = true;
                    }
                }
            });

            // A null area id shows the built-in image, and any other id shows the area's image
            // URL.
            if (null == areaId) {
                top_main_image.setImageResource(R.mipmap.main_page_in_country_image);
            } else {
                GlideTool.setImage(this, top_main_image, url);
            }
        }

        // Order item
        else if (R.id.order == parent.getId()) {
            //If the user reselect any item in the spinner, the app will automatically refresh the page.
            if (oldPosition != position) {
                // Finds the current area's index in AreasList, 0 when areaId is null or not found,
                // so the restarted instance reselects it.
                if (areasList != null && areasList.areas != null && areasList.areas.size() > 0) {
                    int areaPosition = 0;
                    if (null != areaId) {
                        for (int i = 0; i < areasList.areas.size(); i++) {
                            if (areaId.equals(areasList.areas.get(i).id)) {
                                areaPosition = i;
                            }
                        }
                    }
                    // Restarts instead of reloading in place: the new instance reads these extras
                    // in onCreate and reselects area, top tab and middle tab, and its
                    // orderSpinnerPosition becomes that instance's oldPosition.
                    fromOrderSpinnerFlag = true;
                    Bundle bundle = new Bundle();
                    bundle.putInt("areaListPagePosition", areaPosition);
                    // parentCategoriesId2 carries a top tab position, not a category id.
                    bundle.putInt("parentCategoriesId2", tabPosition2);
                    bundle.putInt("childTabPosition2", childTabPosition2);
                    bundle.putInt("orderSpinnerPosition", position);

                    Intent intent = new Intent(HomePageActivity.this, HomePageActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Fetches the area's special links again and reverses them for the reversed layout. It keeps
     * all of them for the all tab, whose id is null, and otherwise links whose category is the
     * tab's parent or one of its sub-categories.
     */
    private void specialLinkData(SpotCategories categories) {
        // Kept in a field because the reply callback reads it.
        categoryId = categories.id;
        specialList = new ArrayList<>();
        Call<SpotsList> callSpecialLinks = AppEngine.getInstance().getHttpManager().apiSpecialLinks.getSpecialLinks(areaId, languageLocal);
        callSpecialLinks.enqueue(new Callback<SpotsList>() {
            @Override
            public void onResponse(Call<SpotsList> call, Response<SpotsList> response) {
                spotsList.special_links.clear();
                if (response.isSuccessful()) {
                    spotsList.setSpecial_links(response.body().special_links);
                    Collections.reverse(spotsList.special_links);
                    if (categoryId == null) {
                        specialList.addAll(spotsList.special_links);
                    } else {
                        for (Spot specialLink : spotsList.special_links) {
                            if (categoryId.equals(specialLink.link.spot_category_id)) {
                                specialList.add(specialLink);
                                // continue keeps a link from being added a second time when it
                                // also matches a sub-category.
                                continue;
                            }
                            for (SpotSubCategories item : subCategories) {
                                if (item.id.equals(specialLink.link.spot_category_id)
                                        && categoryId.equals(item.parent_spot_category_id)) {
                                    specialList.add(specialLink);
                                }
                            }
                        }
                    }
                    middleSpecialAdapter.replaceAllData(specialList);
                } else if (!alreadyShowFailureDialog) {
                    netWorkFailureDialog();
                    alreadyShowFailureDialog = true;
                }
            }

            @Override
            public void onFailure(Call<SpotsList> call, Throwable t) {
                if (!alreadyShowFailureDialog) {
                    netWorkFailureDialog();
                    alreadyShowFailureDialog = true;
                }
            }
        });
    }

    /**
     * Loads one page of spots for a sub-category at the current offset. A full page turns
     * load-more on, and a short or empty page turns it off; rows are reversed, prepended and the
     * whole list is handed to the adapter.
     */
    private void spotsData(SpotSubCategories item) {
        Integer distance = null;
        String latlngTemp = null;
        // Distance filter: none when default_area_position is 0; otherwise order index 0 sends the
        // stored position with Constant.DISTANCE and index 1 sends neither. Any other index also
        // sends neither, since both start null.
        if (default_area_position == 0) {
            latlngTemp = null;
            distance = null;
        } else if (oldPosition == 0) {
            latlngTemp = latlng;
            distance = Constant.DISTANCE;
        } else if (oldPosition == 1) {
            latlngTemp = null;
            distance = null;
        }
        Call<SpotsList> callSpots = AppEngine.getInstance().getHttpManager().apiSpotsList.getSpotsList(
                item.id, areaId, distance, languageLocal, offset, Constant.DATA_LIMIT_TWENTY, latlngTemp);
        callSpots.enqueue(new Callback<SpotsList>() {
            @Override
            public void onResponse(Call<SpotsList> call, Response<SpotsList> response) {
                if (response.isSuccessful()) {
                    SpotsList spotsList = response.body();
                    if (spotsList != null
                            && spotsList.spots != null
                            && spotsList.spots.size() > 0) {
                        // Example: with a limit of 20, 45 spots arrive as pages of 20, 20 and 5;
                        // the third page sets hasMore to false and marks loading complete.
                        if (spotsList.spots.size() == Constant.DATA_LIMIT_TWENTY) {
                            //允許加載更多
                            middleAdapter.setLoadComplete(false);
                            middleAdapter.setLoadMore(true);
                            //允許加載更多
                            hasMore = true;
                        } else {
                            //不允許加載更多
                            hasMore = false;
                            //全部加載完成
                            middleAdapter.setLoadComplete(true);
                            //手動關閉加載更多
                            middleAdapter.setLoadMore(false);
                        }

                        Collections.reverse(spotsList.spots);
                        spotsOffset.addAll(0, spotsList.spots);

                        //This is for whether clicking into the HomePageActivity from FavoriteList.
                        spotsListBackUpForFavorite.setSpots(spotsOffset);
                        middleAdapter.replaceAllData(spotsOffset);
                    } else if (response.body().spots.size() == 0) {
                        //不允許加載更多
                        hasMore = false;
                        //全部加載完成
                        middleAdapter.setLoadComplete(true);
                        //手動關閉加載更多
                        middleAdapter.setLoadMore(false);
                    }
                } else {
                    if (!alreadyShowFailureDialog) {
                        netWorkFailureDialog();
                        alreadyShowFailureDialog = true;
                    }
                }
            }

            @Override
            public void onFailure(Call<SpotsList> call, Throwable t) {
                if (!alreadyShowFailureDialog) {
                    netWorkFailureDialog();
                    alreadyShowFailureDialog = true;
                }
            }
        });
    }

    /**
     * Same paging as spotsData, but for reports and without a distance filter; the category id is
     * null for the all tab.
     */
    private void reportsData(SpotSubCategories item) {
        Call<SpotsList> callReports = AppEngine.getInstance().getHttpManager().apiReportsList.getReportsList(item.id, areaId, languageLocal, offset, Constant.DATA_LIMIT_TWENTY);
        callReports.enqueue(new Callback<SpotsList>() {
            @Override
            public void onResponse(Call<SpotsList> call, Response<SpotsList> response) {
                if (response.isSuccessful()) {
                    // Assigns the reply to the spotsList field, replacing the shared instance for
                    // this activity.
                    spotsList = response.body();
                    if (spotsList != null
                            && spotsList.reports != null
                            && spotsList.reports.size() > 0) {
                        if (spotsList.reports.size() == Constant.DATA_LIMIT_TWENTY) {
                            //允許加載更多
                            middleAdapter.setLoadComplete(false);
                            middleAdapter.setLoadMore(true);
                            //允許加載更多
                            hasMore = true;
                        } else {
                            //不允許加載更多
                            hasMore = false;
                            //全部加載完成
                            middleAdapter.setLoadComplete(true);
                            //手動關閉加載更多
                            middleAdapter.setLoadMore(false);
                        }

                        Collections.reverse(spotsList.reports);
                        reportsOffset.addAll(0, spotsList.reports);

                        //This is for whether clicking into the HomePageActivity from FavoriteList.
                        spotsListBackUpForFavorite.setReports(reportsOffset);
                        middleAdapter.replaceAllData(reportsOffset);
                    } else if (response.body().reports.size() == 0) {
                        //不允許加載更多
                        hasMore = false;
                        //全部加載完成
                        middleAdapter.setLoadComplete(true);
                        //手動關閉加載更多
                        middleAdapter.setLoadMore(false);
                    }
                } else {
                    if (!alreadyShowFailureDialog) {
                        netWorkFailureDialog();
                        alreadyShowFailureDialog = true;
                    }
                }
            }

            @Override
            public void onFailure(Call<SpotsList> call, Throwable t) {
                if (!alreadyShowFailureDialog) {
                    netWorkFailureDialog();
                    alreadyShowFailureDialog = true;
                }
            }
        });
    }

    /**
     * Rebuilds the top tabs from topTag and selects one, which fires the top listener and so
     * rebuilds the middle tabs. When several rules apply the later one wins: location change, then
     * special-link parent, then the order-spinner position.
     */
    private void initTopTab() {
        ArrayList<String> strList = new ArrayList<>();
        View[] top_tab_list = new View[topTag.size()];
        for (int i = 0; i < topTag.size(); i++) {
            strList.add(topTag.get(i).name);

            LinearLayout barItem = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.top_tab_item, null);
            TextView top_bar_name = barItem.findViewById(R.id.top_bar_name);
            top_bar_name.setText(topTag.get(i).name);
            top_tab_list[i] = barItem;
        }

        int position = 0;
        top_tabLayout.removeAllTabs();

        // Example: with a special tab at 0, a location change selects 1, the first spot tab.
        if (changeFromPresentLocation) {
            if (alreadyHasSpecialLinks) {
                position = 1;
            } else {
                position = 0;
            }
        }
        // Looks up the parent category id among the tab ids; the special tab has a null id and
        // never matches.
        if (changeFromSpecialLink) {
            for (int i = 0; i < topTag.size(); i++) {
                if (parentCategoriesId.equals(topTag.get(i).id)) {
                    position = i;
                }
            }
        }

        // Takes the carried top tab position as it is.
        if (fromOrderSpinnerFlag) {
            position = parentCategoriesId2;
        }

        for (int i = 0; i < top_tab_list.length; i++) {
            if (i == position) {
                top_tabLayout.addTab(top_tabLayout.newTab().setCustomView(top_tab_list[i]), true);
            } else {
                top_tabLayout.addTab(top_tabLayout.newTab().setCustomView(top_tab_list[i]), false);
            }
            recomputeTlOffsetTop(strList, position);
        }
    }

    /**
     * Opens the scanner screen when the camera permission is held, and asks for it otherwise.
     */
    @OnClick(R.id.toolbar_camera_image)
    public void setToolbar_camera_image() {
        // Check for the camera permission before accessing the camera.  If the
        // permission is not granted yet, request permission.
        int rc = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (rc == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(this, CaptureActivity.class);
            startActivity(intent);
        } else {
            requestCameraPermission();
        }

    }

    //Read the resource ids of a typed array
    private int[] getResourceId(int arrayId) {
        // Entries without a resource read as 0; recycle releases the typed array once the ids are
        // copied.
        Resources resources = getResources();
        TypedArray typedArray = resources.obtainTypedArray(arrayId);
        int len = typedArray.length();
        int[] resIdList = new int[len];
        for (int i = 0; i < len; i++) {
            resIdList[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();
        return resIdList;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_page, menu);
        return true;
    }

    /**
     * Each drawer entry opens its screen; favorites uses request code 2 so onActivityResult
     * restores the rows, and the drawer closes in every case.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_menu_area) {
            Intent intent = new Intent(this, AreaListPageActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_menu_favorite) {
            Intent intent = new Intent(this, FavoriteListPageActivity.class);
            intent.putExtra("favorite_flag", 1);
            startActivityForResult(intent, 2);
        } else if (id == R.id.nav_menu_map) {
            Intent intent = new Intent(this, GoogleMapsActivity.class);
            // areaId and parentId may be null and are passed as they are.
            intent.putExtra("areaId", areaId);
            intent.putExtra("parentId", parentId);
            startActivity(intent);
        } else if (id == R.id.nav_menu_setting) {
            Intent intent = new Intent(this, MenuSettingPageActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_menu_comment) {
            // The store page address is built from this app's package name.
            String appId = this.getPackageName();
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appId);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else if (id == R.id.nav_menu_coupon) {
            Intent intent = new Intent(this, CouponStoreGroupListPageActivity.class);
            startActivity(intent);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Fills both spinners and sets their initial selections; the location selection reaches
     * onItemSelected and starts loading the area.
     */
    private void initSpinner(ArrayList<Area> areas, int position) {
        //locationSpinner
        mLocationStringArray = new ArrayList<>();
        if (areas != null && areas.size() != 0) {
            for (int i = 0; i < areas.size(); i++) {
                mLocationStringArray.add(areas.get(i).name);
            }
            mLocationAdapter = new SubSpinnerArrayAdapter(this, mLocationStringArray, "location");
            set_location.setAdapter(mLocationAdapter);
            set_location.setOnItemSelectedListener(this);
            //Obtain the dataFromGoogleMap from previous Activity
            if (positionFromGoogleMap != 9999) {
                set_location.setSelection(positionFromGoogleMap, true);
            } else {
                set_location.setSelection(position, true);
            }
        }

        //orderSpinner
        ArrayList<String> mOrderStringArray = new ArrayList<>();
        // Options come from R.array.order; without a default area position the first is removed,
        // so index 0 then names the second option.
        Collections.addAll(mOrderStringArray, getResources().getStringArray(R.array.order));
        if (default_area_position == 0) {
            mOrderStringArray.remove(0);
        }
        mOrderAdapter = new SubSpinnerArrayAdapter(this, mOrderStringArray, "order");
        order.setAdapter(mOrderAdapter);
        order.setOnItemSelectedListener(this);
        // Reselects the order this instance started with, which equals oldPosition and so causes
        // no restart; without a default area position it selects 0.
        if (default_area_position == 0) {
            order.setSelection(0, true);
        } else {
            order.setSelection(oldPosition, true);
        }
    }

    /**
     * App Indexing action for this page.
     */
    public Action getIndexApiAction() {
        // Builds the view action reported to App Indexing when the screen starts and stops.
        Thing object = new Thing.Builder()
                .setName("HomePageActivity Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // App Indexing starts after the client connects here and ends in onStop before it
        // disconnects.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    // A "from here" tap whose fix has not come yet still has its updates running; they end here.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    @OnClick(R.id.select_area_from_location_name)
    public void setSelect_area_from_location_name() {
        Intent intent = new Intent(this, AreaListPageActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.select_area_from_here)
    public void setSelect_area_from_here() {
        // The manager is fetched on each tap; openGps may send the user to the settings screen
        // instead of locating.
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        if (openGps()) {
            getLocation();
            // Set right after the request, before any fix arrives, so initTopTab selects the first
            // non-special tab for the new area.
            changeFromPresentLocation = true;
        }
    }

    @OnClick(R.id.select_location_from_google_map)
    public void setSelect_location_from_google_map() {
        Intent intent = new Intent(this, GoogleMapsActivity.class);
        intent.putExtra("areaId", areaId);
        intent.putExtra("parentId", parentId);
        // Request code 1: the map returns an area position, which onActivityResult selects in the
        // location spinner.
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.home_coupon_image)
    public void home_coupon_image() {
        Intent intent = new Intent(this, CouponStoreGroupListPageActivity.class);
        startActivity(intent);
    }

    //Get Location
    private void getLocation() {
        // The available providers are only logged.
        List<String> providers = locationManager.getAllProviders();
        for (String item : providers) {
            Log.i("---->可用位置服务:", item);
        }
        // Requests both location permissions when neither is held, and otherwise starts updates at
        // once.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    }, REQUEST_LOCATION);

        } else {
            startLocationUpdates();
        }


    }

    /**
     * Open Gps
     */
    private boolean openGps() {
        // Returns true when GPS or network location is on; otherwise it shows a toast and opens
        // the location settings with request code 0.
        boolean is_can_location = false;
        //判斷gps或網路定位是否開啟
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            Toast.makeText(this, getResources().getString(R.string.system_event_msg_network_state_please_open_gps), Toast.LENGTH_SHORT).show();
            //设置界面跳转
            Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, 0);
        } else {
            is_can_location = true;
        }
        return is_can_location;
    }

    public void startLocationUpdates() {
        // The network provider is preferred; updates come at most every 7000 ms with no minimum
        // distance, until the listener removes itself or onDestroy removes it.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                //根據網路訊息獲取位置訊息
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 7000, 0, locationListener);
            } else {
                //根據gps訊息獲取位置訊息
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 7000, 0, locationListener);
            }
        }
    }

    /**
     * Check the present check location data
     *
     * @param googleLocationList
     */
    private Boolean getPresentLocationData(GoogleLocationList googleLocationList) {
        // Checks every area against every geocoded result; an area without nameJapanese is
        // compared using a fixed label instead.
        Boolean isCheckAreaFlag = false;
        for (int i = 0; i < areasList.areas.size(); i++) {
            String locationName = null;
            if (areasList.areas.get(i).nameJapanese == null) {
                locationName = "全国";
            } else {
                locationName = areasList.areas.get(i).nameJapanese;
            }
            // The area name is expected right after a prefix as long as strHead
            Integer beginIndex = strHead.length();
            // Example: the prefix has 13 characters, so a 3-character name is compared with
            // characters 13 to 15, and the address must be longer than 16 characters.
            Integer endIndex = strHead.length() + locationName.length();
            for (int j = 0; j < googleLocationList.results.size(); j++) {
                if (googleLocationList.results.get(j).formatted_address.length() > endIndex) {
                    String googleLocationName = googleLocationList.results.get(j).formatted_address.substring(
                            beginIndex, endIndex);
                    if (googleLocationName.equals(locationName)) {
                        // The copy keeps the matched area's id and image but takes the
                        // present-location label as its name.
                        Area area = new Area();
                        area.id = areasList.areas.get(i).id;
                        area.slug = areasList.areas.get(i).slug;
                        area.name = areasList.areas.get(i).name;
                        area.overview = areasList.areas.get(i).overview;
                        area.parentId = areasList.areas.get(i).parentId;
                        area.image_url = areasList.areas.get(i).image_url;
                        area.name = nowLocation;

                        // areas grows by at most one entry: the first match appends; a later
                        // match, in this call or a later one, resets areas to AreasList and
                        // appends again, so the last match wins.
                        if (areasList.areas.size() == areas.size()) {
                            areas.add(area);
                        } else if (areasList.areas.size() < areas.size()) {
                            areas.clear();
                            areas.addAll(areasList.areas);
                            areas.add(area);
                        }
                        isCheckAreaFlag = true;
                        // break ends only the results loop; the remaining areas are still checked.
                        break;
                    }
                }
            }
        }
        return isCheckAreaFlag;
    }

    /**
     * Set the present location to the mLocationStringArray
     * and refresh mLocationAdapter
     */
    private void setPresentLocation() {
        // Rebuilds the spinner with the appended entry and selects it, which triggers
        // onItemSelected for that area.
        mLocationStringArray = new ArrayList<>();
        for (int i = 0; i < areas.size(); i++) {
            mLocationStringArray.add(areas.get(i).name);
        }

        mLocationAdapter.clear();
        mLocationAdapter = new SubSpinnerArrayAdapter(this, mLocationStringArray, "location");
        set_location.setAdapter(mLocationAdapter);
        set_location.setSelection(areas.size() - 1, true);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }


    /**
     * Scrolls the top tabs to the estimated start of the selected tab; posted so it runs after the
     * tabs just added.
     */
    private void recomputeTlOffsetTop(final ArrayList<String> strList, int index) {
        // The estimate from getTabLayoutOffsetWidth is multiplied by screen density to get pixels.
        final int width = (int) (getTabLayoutOffsetWidth(strList, index) * mContext.getResources().getDisplayMetrics().density);
        top_tabLayout.post(new Runnable() {
            @Override
            public void run() {
                top_tabLayout.smoothScrollTo(width, 0);
            }
        });
    }

    private void recomputeTlOffsetMiddle(final ArrayList<String> strList, int index) {
        final int width = (int) (getTabLayoutOffsetWidth(strList, index) * mContext.getResources().getDisplayMetrics().density);
        middle_tabLayout.post(new Runnable() {
            @Override
            public void run() {
                middle_tabLayout.smoothScrollTo(width, 0);
            }
        });
    }

    /**
     * Width of the tabs before index in the TopTab / middleTab.
     * Each character counts 14 and each gap 12, halved for English.
     */
    private int getTabLayoutOffsetWidth(ArrayList<String> strList, int index) {
        // Example: names all, Shop and Food with index 2 join to allShop, 7 characters; in en that
        // is 7*7 + 2*6 = 61, otherwise 7*14 + 2*12 = 122, and at density 2 the en value scrolls
        // 122 pixels.
        String str = "";
        int width;
        for (int i = 0; i < index; i++) {
            str += strList.get(i);
        }
        if (languageLocal.equals("en")) {
            width = str.length() * 7 + index * 6;
        } else {
            width = str.length() * 14 + index * 12;
        }

        return width;
    }

    /**
     * Alert dialog
     * For net not good
     */
    private void netWorkFailureDialog() {
        // No dialog for a finishing activity; the retry button opens a new instance of this
        // screen.
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.SettingLocationDialog);
            builder.setMessage(R.string.system_event_msg_link_failure);
            builder.setPositiveButton(R.string.system_event_msg_link_second_time, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(HomePageActivity.this, HomePageActivity.class);
                    startActivity(intent);
                }
            });
            builder.create().show();
        }
    }

    /**
     * Handles the requesting of the camera permission.  This includes
     * showing a "Snackbar" message of why the permission is needed then
     * sending the request.
     */
    private void requestCameraPermission() {
        // Asks directly when no rationale is needed; otherwise the camera icon and a persistent
        // Snackbar action both run a listener that checks the permission, then opens the scanner
        // or asks again.
        final String[] permissions = new String[]{Manifest.permission.CAMERA};
        final HomePageActivity activity = this;

        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {

            ActivityCompat.requestPermissions(this, permissions, RC_HANDLE_CAMERA_PERM);

            return;
        }

        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Check for the camera permission before accessing the camera.  If the
                // permission is not granted yet, request permission.
                int rc = ActivityCompat.checkSelfPermission(HomePageActivity.this, Manifest.permission.CAMERA);
                if (rc == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(HomePageActivity.this, CaptureActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    ActivityCompat.requestPermissions(activity, permissions,
                            RC_HANDLE_CAMERA_PERM);
                }
            }
        };

        // This replaces the camera icon's click handling for the rest of this instance.
        findViewById(R.id.toolbar_camera_image).setOnClickListener(listener);
        Snackbar.make(toolbar, getResources().getString(R.string.permission_camera_rationale),
                Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.OK, listener)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera request code is handled; on a grant the scanner opens with request code
        // 0, and otherwise a toast is shown.
        switch (requestCode) {
            case RC_HANDLE_CAMERA_PERM:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(HomePageActivity.this, CaptureActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.this_function_need_permission), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Time of the last back press that did not quit, in milliseconds.
     */
    private long firstTime = 0;
    /**
     * Listen for the back button
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press within 600 ms of the previous one finishes every collected activity and
        // exits the process; otherwise it closes the drawer or shows the press-again toast and
        // records the time. Back is always consumed.
        long secondTime = System.currentTimeMillis();
        boolean handled = false;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (secondTime - firstTime < 600) {
                //To quit the application.
                ActivityCollector.finishAll();
                System.exit(0);
            } else {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    Toast.makeText(this, getString(R.string.system_event_msg_quit_when_press_twice), Toast.LENGTH_SHORT).show();
                }
                firstTime = System.currentTimeMillis();
            }
            handled = true;
        } else {
            // The menu key toggles the drawer, then still goes to the default key handling.
            if (KeyEvent.KEYCODE_MENU == keyCode) {
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    drawer.openDrawer(GravityCompat.START);
                }
            }
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are handled; request codes are 1 for the map, 2 for the favorites
        // list, 3 for spot detail and 4 for report detail.
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            switch (requestCode) {
                case 1:
                    set_location.setSelection(bundle.getInt("positionFromGoogleMapTemp", 0), true);
                    break;
                case 2:
                    // Hands the backed-up rows of the current tab type to the adapter again.
                    if (middleAdapter != null) {
                        if (SpotCategories.SPOT_TAB.equals(spotDataItem.tabType)) {
                            middleAdapter.replaceAllData(spotsListBackUpForFavorite.getSpots());
                        } else if (SpotCategories.REPORT_TAB.equals(spotDataItem.tabType)) {
                            middleAdapter.replaceAllData(spotsListBackUpForFavorite.getReports());
                        }
                    }
                    break;
                case 3:
                    if (middleAdapter != null) {
                        middleAdapter.replaceAllData(spotsListBackUpForFavorite.getSpots());
                    }
                    break;
                case 4:
                    if (middleAdapter != null) {
                        middleAdapter.replaceAllData(spotsListBackUpForFavorite.getReports());
                    }
                default:
                    break;
            }
        }
    }

    /**
     * Row tap: special links restart this screen at the linked area and category; spots and
     * reports open their detail screens with a prepared Favorite, using request codes 3 and 4.
     */
    View.OnClickListener detailItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (R.id.list_detail_items == v.getId()) {
                Spot dataItem = (Spot) v.getTag();
                Favorite favorite;
                Intent intent;
                if (SpotCategories.SPECIAL_TAB.equals(spotDataItem.tabType)) {
                    // Defaults of child 0 and parent 1 apply when the link has no category.
                    Integer childCategoriesId = 0;
                    Integer parentCategoriesId = 1;
                    Bundle bundle = new Bundle();
                    if (null != dataItem.link.spot_category_id) {
                        childCategoriesId = dataItem.link.spot_category_id;
                    }

                    // Example: a link to sub-category 12 whose parent is 3 sends parent 3 and
                    // child 12; a link to top category 3 sends parent 3 and child 0.
                    Boolean childCategoryFlag = false;
                    for (SpotSubCategories item : subCategories) {
                        if (childCategoriesId.equals(item.id)) {
                            parentCategoriesId = item.parent_spot_category_id;
                            childCategoryFlag = true;
                            break;
                        }
                    }
                    //If it is not in the childCategories.
                    if (!childCategoryFlag) {
                        //The linked category may be a top tab category
                        for (SpotCategories item : spotCategoriesList.spot_categories) {
                            if (childCategoriesId.equals(item.id)) {
                                parentCategoriesId = childCategoriesId;
                                childCategoriesId = 0;
                                break;
                            }
                        }
                    }

                    // The area position is the linked area's index in AreasList, and 0 when it is
                    // not found or the link has no area.
                    if (null != dataItem.link.area_id) {
                        Integer position = 0;
                        for (int i = 0; i < areasList.areas.size(); i++) {
                            if (dataItem.link.area_id.equals(areasList.areas.get(i).id)) {
                                position = i;
                                break;
                            }
                        }

                        bundle.putInt("areaListPagePosition", position);
                        bundle.putInt("parentCategoriesId", parentCategoriesId);
                        bundle.putInt("childCategoriesId", childCategoriesId);
                        bundle.putInt("fromSpecialLink", 1);

                        intent = new Intent(mContext, HomePageActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        bundle.putInt("areaListPagePosition", 0);
                        bundle.putInt("parentCategoriesId", parentCategoriesId);
                        bundle.putInt("childCategoriesId", childCategoriesId);
                        bundle.putInt("fromSpecialLink", 1);

                        intent = new Intent(mContext, HomePageActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else if (SpotCategories.SPOT_TAB.equals(spotDataItem.tabType)) {
                    intent = new Intent(mContext, ShowSpotDetailPageActivity.class);
                    favorite = new Favorite();
                    favorite.id = dataItem.id;
                    favorite.type = "S";
                    favorite.title = dataItem.title;
                    favorite.overview = dataItem.overview;
                    favorite.image_url = dataItem.image_url;
                    favorite.latitude = String.valueOf(dataItem.latitude);
                    favorite.longitude = String.valueOf(dataItem.longitude);
                    // A null area id is sent as 9999.
                    Integer areaIdTemp = null == areaId ? 9999 : areaId;
                    favorite.areaid = areaIdTemp;
                    favorite.language = languageLocal;
                    favorite.reportCategoriesid = 0;

                    intent.putExtra("ShowDetailItemId", dataItem.id);
                    intent.putExtra("areaId", areaIdTemp);
                    intent.putExtra("parentId", parentId);
                    intent.putExtra("Language", languageLocal);
                    intent.putExtra("FavoriteItem", favorite);
                    startActivityForResult(intent, 3);
                } else if (SpotCategories.REPORT_TAB.equals(spotDataItem.tabType)) {
                    intent = new Intent(mContext, ShowReportDetailPageActivity.class);
                    favorite = new Favorite();
                    favorite.id = dataItem.id;
                    favorite.type = "R";
                    favorite.title = dataItem.title;
                    favorite.overview = dataItem.overview;
                    favorite.image_url = dataItem.image_url;
                    favorite.latitude = "";
                    favorite.longitude = "";
                    favorite.language = languageLocal;
                    favorite.areaid = null == areaId ? 9999 : areaId;
                    favorite.reportCategoriesid = dataItem.id;

                    intent.putExtra("ShowDetailItemId", dataItem.id);
                    // Report detail gets the selected middle tab's category id, which is null for
                    // the all tab.
                    intent.putExtra("ReportCategoriesId", subCategoriesItem2.id);
                    intent.putExtra("ShowDetailItemAreaId", areaId);
                    intent.putExtra("ShowDetailItemLanguage", languageLocal);
                    intent.putExtra("FavoriteItem", favorite);
                    startActivityForResult(intent, 4);
                }
            }
        }
    };

    /**
     * Toggles a favorite in one transaction: a stored row with the same Id and Type is deleted and
     * removed from FavoriteList, otherwise a row is inserted and added, and the icon is switched
     * to match.
     */
    View.OnClickListener detailItemFavoriteImageListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (R.id.detail_item_favorite_image == v.getId()) {
                Spot item = (Spot) v.getTag();
                String type = "";
                // The type is R for reports and S for spots; on any other tab it stays empty.
                if (SpotCategories.REPORT_TAB.equals(spotDataItem.tabType)) {
                    type = "R";
                } else if (SpotCategories.SPOT_TAB.equals(spotDataItem.tabType)) {
                    type = "S";
                }
                Favorite favorite = new Favorite();
                DbHelper dbHelper = new DbHelper(mContext);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                Cursor cursor = db.rawQuery(" select * from favorite where Id = " + item.id + " and Type = '" + type + "'", null);
                ImageView imageView = v.findViewById(R.id.detail_item_favorite_image);
                if (cursor.getCount() > 0) {
                    db.delete("favorite", "Id = ? and Type = ?", new String[]{String.valueOf(item.id), type});
                    db.setTransactionSuccessful();
                    imageView.setImageResource(R.mipmap.not_add_favorite);

                    // Removes the first in-memory entry that matches both id and type.
                    int i = 0;
                    while (i < itemList.favorites.size()) {
                        if (itemList.favorites.get(i).id.equals(item.id) && itemList.favorites.get(i).type.equals(type)) {
                            itemList.favorites.remove(i);
                            break;
                        }
                        i++;
                    }
                } else {
                    ContentValues contentValues = new ContentValues();
                    if (SpotCategories.REPORT_TAB.equals(spotDataItem.tabType)) {
                        contentValues.put("Id", item.id);
                        contentValues.put("Type", type);
                        contentValues.put("Title", item.title);
                        contentValues.put("OverView", item.overview);
                        contentValues.put("Image_Url", item.image_url);
                        contentValues.put("Latitude", "");
                        contentValues.put("Longitude", "");
                        contentValues.put("AreaId", areaId);
                        contentValues.put("Language", languageLocal);
                        // The all report tab has a null id, which is stored as 0.
                        if (subCategoriesItem2.id == null) {
                            contentValues.put("ReportCategoriesid", 0);
                        } else {
                            contentValues.put("ReportCategoriesid", subCategoriesItem2.id);
                        }

                        favorite.id = item.id;
                        favorite.type = type;
                        favorite.title = item.title;
                        favorite.overview = item.overview;
                        favorite.image_url = item.image_url;
                        favorite.latitude = "";
                        favorite.longitude = "";
                        favorite.language = languageLocal;
                        favorite.areaid = null == areaId ? 9999 : areaId;
                        if (subCategoriesItem2.id == null) {
                            favorite.reportCategoriesid = 0;
                        } else {
                            favorite.reportCategoriesid = subCategoriesItem2.id;
                        }

                        itemList.favorites.add(favorite);
                        imageView.setImageResource(R.mipmap.add_favorite);
                    } else if (SpotCategories.SPOT_TAB.equals(spotDataItem.tabType)) {
                        contentValues.put("Id", item.id);
                        contentValues.put("Type", type);
                        contentValues.put("Title", item.title);
                        contentValues.put("OverView", item.overview);
                        contentValues.put("Image_Url", item.image_url);
                        contentValues.put("Latitude", String.valueOf(item.latitude));
                        contentValues.put("Longitude", String.valueOf(item.longitude));
                        contentValues.put("AreaId", areaId);
                        contentValues.put("Language", languageLocal);
                        contentValues.put("ReportCategoriesid", 0);

                        favorite.id = item.id;
                        favorite.type = type;
                        favorite.title = item.title;
                        favorite.overview = item.overview;
                        favorite.image_url = item.image_url;
                        favorite.latitude = String.valueOf(item.latitude);
                        favorite.longitude = String.valueOf(item.longitude);
                        favorite.areaid = null == areaId ? 9999 : areaId;
                        favorite.language = languageLocal;
                        favorite.reportCategoriesid = 0;

                        itemList.favorites.add(favorite);
                        imageView.setImageResource(R.mipmap.add_favorite);
                    }
                    db.insertOrThrow("favorite", null, contentValues);
                    db.setTransactionSuccessful();
                }

                // Closes cursor, transaction and database on both paths; the delete or insert is
                // kept only because setTransactionSuccessful was called before endTransaction.
                cursor.close();
                db.endTransaction();
                db.close();
            }
        }
    };

    /**
     * Opens the map at the row's coordinates with a spot Favorite; a null area id is sent as 42.
     */
    View.OnClickListener detailItemLocationImageListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (R.id.detail_item_location_image == v.getId()) {
                Spot item = (Spot) v.getTag();
                String latitude_and_longitude = item.latitude + "," + item.longitude;
                Favorite favorite = new Favorite();
                favorite.id = item.id;
                favorite.type = "S";
                favorite.title = item.title;
                favorite.overview = item.overview;
                favorite.image_url = item.image_url;
                favorite.latitude = String.valueOf(item.latitude);
                favorite.longitude = String.valueOf(item.longitude);
                favorite.areaid = null == areaId ? 9999 : areaId;
                favorite.language = languageLocal;
                favorite.reportCategoriesid = 0;

                Intent intent = new Intent(mContext, GoogleMapsActivity.class);
                intent.putExtra("latitude_and_longitude", latitude_and_longitude);
                intent.putExtra("areaId", areaId == null ? 42 : areaId);
                intent.putExtra("parentId", parentId);
                intent.putExtra("from_spot_map", 1);
                intent.putExtra("FavoriteItem", favorite);
                startActivity(intent);
            }
        }
    };
}
