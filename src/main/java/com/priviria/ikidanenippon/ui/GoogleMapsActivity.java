/*
 * Shows a Google map centred on a saved or passed-in coordinate and fills it with spot markers
 * fetched for five categories near that point. Startup takes the coordinate from the launching
 * intent or shared preferences and reverse-geocodes it. It then checks the Japanese address
 * against the registered areas, and only a match makes it request the spot lists. Dragging the
 * location marker re-runs that check, reloads spots and saves the new point. Tapping a marker
 * inflates a custom info window that Glide fills in, and tapping the window opens the spot detail
 * screen. A second mode, set by the intent's from_spot_map extra, shows one fixed marker for a
 * passed favorite with no draggable marker or spot lists, and all network failures share one flag
 * so the retry dialog appears at most once per instance.
 */
package com.priviria.ikidanenippon.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.priviria.ikidanenippon.Manager.AppEngine;
import com.priviria.ikidanenippon.Manager.GoogleMapEngine;
import com.priviria.ikidanenippon.R;
import com.priviria.ikidanenippon.config.Constant;
import com.priviria.ikidanenippon.model.Json.AreasList;
import com.priviria.ikidanenippon.model.Json.Favorite;
import com.priviria.ikidanenippon.model.Json.GoogleLocationList;
import com.priviria.ikidanenippon.model.Json.Spot;
import com.priviria.ikidanenippon.model.Json.SpotsList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as its own info-window adapter, map-ready callback and Play services connection and
 * location listener. The connection and location callbacks are empty, so the client only connects
 * and disconnects with the activity's start and stop.
 */
public class GoogleMapsActivity extends FragmentActivity implements
        GoogleMap.InfoWindowAdapter,
        OnMapReadyCallback
        ,GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {


    /**
     * The draggable marker for the user's chosen point; it is only added in normal mode, so it
     * stays null when from_spot_map is 1.
     */
    public Marker locationMarker;
    /**
     * Last tapped marker, kept so requestImage can redraw its info window once the image has
     * loaded.
     */
    private Marker markerRefresh;
    private AreasList areasList;
    /**
     * Index into areasList.areas of the area last matched by getPresentLocationData; it stays 0
     * until a match. Drag end reads it to set areaId, and the back key returns it as a result.
     */
    private int position;
    private GoogleApiClient mGoogleApiClient;
    private Context mContext;
    private GoogleMap mMap;
    private Intent intent;
    /**
     * Saved "lat,lng" string; it sets the starting position of the draggable marker and the
     * default camera target.
     */
    private String latitude_and_longitude;
    private String languageLocal;
    /**
     * Coordinate passed by the caller; when present it replaces the working coordinate and skips
     * the area check.
     */
    private String latitude_and_longitude_from_spot;
    private SharedPreferences preference;
    private int areaId;
    private int parentId;
    /**
     * Working "lat,lng" coordinate used for every geocode and spot request; updated when a marker
     * drag ends.
     */
    private String strLatLngCoordinate;
    /**
     * Overwritten by whichever category response arrives, and only read inside that same callback.
     */
    private SpotsList spotList;
    private Handler delayHandler = new Handler();
    /**
     * Only its length matters: it is the character offset where an area name is expected inside a
     * formatted address.
     */
    private String strHead;
    /**
     * 1 selects single-marker spot mode; any other value, including the default 0 when the extra
     * is missing, selects normal mode.
     */
    private int from_spot_map_flag;
    private Favorite favoriteOut;
    /**
     * Info window view built on the last marker tap and handed to the map by getInfoWindow.
     */
    private View viewOut;
    private ImageView ivMainOut;
    private Intent intentFromHomePage;
    /**
     * Shared by every request callback so only the first network failure shows the retry dialog.
     */
    private Boolean alreadyShowFailureDialog = false;
    @BindView(R.id.header_show_detail_page_title) TextView header_show_detail_page_title;
    @BindView(R.id.header_show_detail_page_camera_image)  ImageView header_show_detail_page_camera_image;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intentFromHomePage = getIntent();
        // Only used in spot mode, to tag the single marker and to fill its info window.
        favoriteOut = getIntent().getParcelableExtra("FavoriteItem");
        setContentView(R.layout.google_maps_container);
        ButterKnife.bind(this);
        header_show_detail_page_title.setText(getString(R.string.home_menu_zone_to_center_str));
        MapsInitializer.initialize(this.getApplicationContext());

        mContext = getApplicationContext();
        areasList = AreasList.getInstance();
        intent = getIntent();
        preference = getSharedPreferences("user",MODE_PRIVATE);
        // The default applies when nothing has been saved yet; any stored value must keep the
        // "lat,lng" form because onMapReady splits it on the comma.
        latitude_and_longitude = preference.getString("latitude_and_longitude_marker","35.6804067,139.7550152");
        languageLocal = preference.getString("language","en");
        // areaId is later replaced from the matched area when a drag ends, and it is passed on to
        // the detail screen inside the Favorite.
        areaId = intent.getIntExtra("areaId",42);
        parentId = intent.getIntExtra("parentId",0);
        latitude_and_longitude_from_spot = intent.getStringExtra("latitude_and_longitude");
        from_spot_map_flag = intent.getIntExtra("from_spot_map", 0);

        strLatLngCoordinate = latitude_and_longitude;

        // A coordinate from the caller wins over the saved marker position.
        if(latitude_and_longitude_from_spot != null){
            strLatLngCoordinate = latitude_and_longitude_from_spot;
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady runs later on the main thread and sets mMap. The spot callbacks add markers
        // to mMap, so they rely on the map being ready first.
        mapFragment.getMapAsync(this);

        if (mGoogleApiClient == null) {
            // Built once and connected in onStart.
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }

        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(getApplicationContext());
        // When Play services are missing or outdated, the platform's resolution dialog is shown,
        // but the rest of setup still runs.
        if (status != ConnectionResult.SUCCESS) {
            int requestCode = 10;
            Dialog dialog = googleApiAvailability.getErrorDialog(this, status, requestCode);
            dialog.show();

        }

            // The language is "ja" so formatted addresses come back in Japanese and can be
            // compared with each area's nameJapanese.
            Call<GoogleLocationList> call = GoogleMapEngine.getInstance()
                    .getGoogleMapManager().api_GoogleMap.getLocationName(strLatLngCoordinate, "ja", false);
            call.enqueue(new Callback<GoogleLocationList>() {
                @Override
                public void onResponse(Call<GoogleLocationList> call, Response<GoogleLocationList> response) {
                    GoogleLocationList googleLocationList = response.body();

                     // A null body or empty results gives a short toast rather than the retry
                     // dialog.
                     if (googleLocationList != null && googleLocationList.results != null && googleLocationList.results.size() > 0) {
                        Boolean isCheckAreaFlag;
                        // A caller-supplied coordinate is accepted without matching it to an area.
                        if (latitude_and_longitude_from_spot != null)
                            isCheckAreaFlag = true;
                        else
                            isCheckAreaFlag = getPresentLocationData(googleLocationList);

                        if (isCheckAreaFlag) {
                            // Spots load only in normal mode and only when the area list has been
                            // filled.
                            if (areasList != null && areasList.areas != null && areasList.areas.size() != 0 && from_spot_map_flag != 1) {
                                getMarkerOnGoogleMap(strLatLngCoordinate);
                            }
                        } else {
                            Toast.makeText(GoogleMapsActivity.this, "　現在地はまだ登録していないエリアです。", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                         Toast.makeText(GoogleMapsActivity.this, "ネットワークが異常なので、また試してください。", Toast.LENGTH_SHORT).show();
                     }
                }

                @Override
                public void onFailure(Call<GoogleLocationList> call, Throwable t) {
                    // The flag is set after showing, so later failures from any request stay
                    // silent.
                    if (!alreadyShowFailureDialog) {
                        netWorkFailureDialog();
                        alreadyShowFailureDialog =true;
                    }
                }
            });

        // Set at the end of onCreate; Retrofit delivers callbacks on the main thread after
        // onCreate returns, so getPresentLocationData always sees this value.
        strHead = "日本、〒000-0000 ";
    }

    /**
     * Fires five independent requests, one per category, for spots near the given coordinate. Each
     * one adds markers with its category icon and stores the Spot as the marker tag, which the
     * click listeners read back. Responses can arrive in any order, and markers from earlier calls
     * are not cleared here.
     */
    private void getMarkerOnGoogleMap(String strLatLngCoordinate){

        // HOT GOURMET = 1
        Call<SpotsList> call = AppEngine.getInstance().getHttpManager().apiSpotsList.getSpotsList(Constant.CATEGORY_ID_ONE, null,null, languageLocal, 0,  null, strLatLngCoordinate);
        call.enqueue(new Callback<SpotsList>() {
            @Override
            public void onResponse(Call<SpotsList> call, Response<SpotsList> response) {
                spotList = response.body();
                // Retrofit gives a null body for non-success responses, and that case is routed to
                // onFailure so it shows the same one-time dialog.
                if (spotList == null) {
                    onFailure(call, null);
                    return;
                }
                // Each spot becomes a fixed marker; the tag lets the marker and info-window click
                // handlers recover the Spot.
                for (Spot item:spotList.spots) {
                    String latitude = String.valueOf(item.latitude);
                    String longitude = String.valueOf(item.longitude);
                    LatLng latLngItem = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
                    Marker spot = mMap.addMarker(new MarkerOptions().position(latLngItem).draggable(false).icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_icon_gourmet)));
                    spot.setTag(item);
                }
            }
            @Override
            public void onFailure(Call<SpotsList> call, Throwable t) {
                if (!alreadyShowFailureDialog) {
                    netWorkFailureDialog();
                    alreadyShowFailureDialog =true;
                }
            }
        });

        //Respect Manners = 2
        Call<SpotsList> call2 = AppEngine.getInstance().getHttpManager().apiSpotsList.getSpotsList(Constant.CATEGORY_ID_TWO, null,null,languageLocal, 0,  null,strLatLngCoordinate);
        // Same handling as the first request, with the second category and its own icon.
        call2.enqueue(new Callback<SpotsList>() {
            @Override
            public void onResponse(Call<SpotsList> call, Response<SpotsList> response) {
                spotList = response.body();
                if (spotList == null) {
                    onFailure(call, null);
                    return;
                }
                for (Spot item:spotList.spots) {
                    String latitude = String.valueOf(item.latitude);
                    String longitude = String.valueOf(item.longitude);
                    LatLng latLngItem2 = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
                    Marker spot2 = mMap.addMarker(new MarkerOptions().position(latLngItem2).draggable(false).icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_icon_manner)));
                    spot2.setTag(item);
                }
            }
            @Override
            public void onFailure(Call<SpotsList> call, Throwable t) {
                if (!alreadyShowFailureDialog) {
                    netWorkFailureDialog();
                    alreadyShowFailureDialog =true;
                }
            }
        });


        //Event calendar = 3
        Call<SpotsList> call3 = AppEngine.getInstance().getHttpManager().apiSpotsList.getSpotsList(Constant.CATEGORY_ID_THREE, null,null, languageLocal, 0,  null,strLatLngCoordinate);
        // Same handling, third category.
        call3.enqueue(new Callback<SpotsList>() {
            @Override
            public void onResponse(Call<SpotsList> call, Response<SpotsList> response) {
                spotList = response.body();
                if (spotList == null) {
                    onFailure(call, null);
                    return;
                }
                for (Spot item:spotList.spots) {
                    String latitude = String.valueOf(item.latitude);
                    String longitude = String.valueOf(item.longitude);
                    LatLng latLngItem3 = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
                    Marker spot3 = mMap.addMarker(new MarkerOptions().position(latLngItem3).draggable(false).icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_icon_event)));
                    spot3.setTag(item);
                }
            }
            @Override
            public void onFailure(Call<SpotsList> call, Throwable t) {
                if (!alreadyShowFailureDialog) {
                    netWorkFailureDialog();
                    alreadyShowFailureDialog =true;
                }
            }
        });

        //For Japan Shopping = 4
        Call<SpotsList> call4 = AppEngine.getInstance().getHttpManager().apiSpotsList.getSpotsList(Constant.CATEGORY_ID_FOUR, null,null, languageLocal, 0,  null,strLatLngCoordinate);
        // Same handling, fourth category.
        call4.enqueue(new Callback<SpotsList>() {
            @Override
            public void onResponse(Call<SpotsList> call, Response<SpotsList> response) {
                spotList = response.body();
                if (spotList == null) {
                    onFailure(call, null);
                    return;
                }
                for (Spot item:spotList.spots) {
                    String latitude = String.valueOf(item.latitude);
                    String longitude = String.valueOf(item.longitude);
                    LatLng latLngItem4 = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
                    Marker spot4 = mMap.addMarker(new MarkerOptions().position(latLngItem4).draggable(false).icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_icon_shopping)));
                    spot4.setTag(item);
                }
            }
            @Override
            public void onFailure(Call<SpotsList> call, Throwable t) {
                if (!alreadyShowFailureDialog) {
                    netWorkFailureDialog();
                    alreadyShowFailureDialog =true;
                }
            }
        });

        //Discover Japan = 5
        Call<SpotsList> call5 = AppEngine.getInstance().getHttpManager().apiSpotsList.getSpotsList(Constant.CATEGORY_ID_FIVE, null,null, languageLocal, 0,  null,strLatLngCoordinate);
        // Same handling, fifth category.
        call5.enqueue(new Callback<SpotsList>() {
            @Override
            public void onResponse(Call<SpotsList> call, Response<SpotsList> response) {
                spotList = response.body();
                if (spotList == null) {
                    onFailure(call, null);
                    return;
                }
                for (Spot item:spotList.spots) {
                    String latitude = String.valueOf(item.latitude);
                    String longitude = String.valueOf(item.longitude);
                    LatLng latLngItem5 = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
                    Marker spot5 = mMap.addMarker(new MarkerOptions().position(latLngItem5).draggable(false).icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_icon_sightseeing)));
                    spot5.setTag(item);
                }
            }
            @Override
            public void onFailure(Call<SpotsList> call, Throwable t) {
                if (!alreadyShowFailureDialog) {
                    netWorkFailureDialog();
                    alreadyShowFailureDialog =true;
                }
            }
        });

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        MapsInitializer.initialize(getApplicationContext());
        mMap = googleMap;

        // The saved string must be "lat,lng": str[0] is the latitude and str[1] the longitude.
        String str[] = latitude_and_longitude.split(",");
        LatLng latLng = new LatLng(Double.valueOf(str[0]),Double.valueOf(str[1]));

        // The draggable marker exists only in normal mode; its drag end drives the re-query below.
        if(from_spot_map_flag != 1)
            locationMarker = mMap.addMarker(new MarkerOptions().position(latLng).draggable(true).title(getString(R.string.select_google_map_location_marker_info)));

        // Set before any tap so getInfoWindow supplies the custom view for every marker.
        mMap.setInfoWindowAdapter(this);

        // Both branches zoom to 14. With a passed spot coordinate the camera centres on the spot
        // rather than on the saved point.
        if(latitude_and_longitude_from_spot != null){
            String str2[] = strLatLngCoordinate.split(",");
            latLng = new LatLng(Double.valueOf(str2[0]),Double.valueOf(str2[1]));
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14f));
        }else{
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14f));
        }

        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Stored so the image callback can refresh this marker's info window later.
                markerRefresh = marker;
                Spot dataItem;

                // In spot mode the marker's tag is a Favorite, not a Spot, so a Spot is built from
                // favoriteOut instead of casting the tag.
                if (from_spot_map_flag == 1 && favoriteOut != null) {
                    dataItem = new Spot();
                    dataItem.title = favoriteOut.title;
                    dataItem.image_url = favoriteOut.image_url;
                    dataItem.overview = favoriteOut.overview;
                } else {
                    dataItem = (Spot) marker.getTag();
                }

                // A fresh view is inflated on each tap; the map asks getInfoWindow for it right
                // after this listener returns.
                viewOut = getLayoutInflater().inflate(R.layout.list_detail_items_google_map,null);

                ivMainOut = viewOut.findViewById(R.id.detail_item_google_info_content_main_image);
                TextView tvTitle = viewOut.findViewById(R.id.detail_item_google_text_title);
                TextView tvDescribe = viewOut.findViewById(R.id.detail_item_google_text_describe);

                // The draggable location marker has no tag, so dataItem is null for it and the
                // view stays unfilled.
                if (dataItem != null){
                    if(!TextUtils.isEmpty(dataItem.image_url)){
                        requestImage(ivMainOut,dataItem.image_url);
                    }
                    tvTitle.setText(dataItem.title);
                    tvDescribe.setText(dataItem.overview);
                }
                // Returning false keeps the map's default behaviour of centring on the marker and
                // opening its info window.
                return false;
            }
        });

        mMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {

            }

            @Override
            public void onMarkerDrag(Marker marker) {

            }

            @Override
            public void onMarkerDragEnd(Marker marker) {

                // Rebuilds the working coordinate in the same "lat,lng" form that onCreate reads,
                // for both the requests and the preference.
                LatLng latLng = marker.getPosition();
                String strLat = String.valueOf(latLng.latitude);
                String strLng = String.valueOf(latLng.longitude);
                strLatLngCoordinate = strLat + "," + strLng;


                Call<GoogleLocationList> call = GoogleMapEngine.getInstance().getGoogleMapManager().api_GoogleMap.getLocationName(strLatLngCoordinate, "ja", false);
                call.enqueue(new Callback<GoogleLocationList>() {
                    @Override
                    public void onResponse(Call<GoogleLocationList> call, Response<GoogleLocationList> response) {
                        GoogleLocationList googleLocationList = response.body();


                        if (googleLocationList != null && googleLocationList.results != null && googleLocationList.results.size() > 0) {
                            Boolean isCheckAreaFlag;
                            // A caller-supplied coordinate again skips the area check.
                            if (latitude_and_longitude_from_spot != null)
                                isCheckAreaFlag = true;
                            else
                                isCheckAreaFlag = getPresentLocationData(googleLocationList);


                            if (isCheckAreaFlag) {
                                if (areasList != null && areasList.areas != null && areasList.areas.size() != 0) {
                                    // position was just set by getPresentLocationData, so areaId
                                    // follows the area the new point falls in.
                                    areaId = areasList.areas.get(position).id;
                                    getMarkerOnGoogleMap(strLatLngCoordinate);
                                }
                            } else {
                                Toast.makeText(GoogleMapsActivity.this, getString(R.string.select_google_map_has_not_this_area_info), Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(GoogleMapsActivity.this,  getString(R.string.system_event_msg_link_failure) , Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onFailure(Call<GoogleLocationList> call, Throwable t) {
                        if (!alreadyShowFailureDialog) {
                            netWorkFailureDialog();
                            alreadyShowFailureDialog =true;
                        }
                    }
                });


                // Reloads spots for the new point at once, whatever the geocode answer turns out
                // to be.
                getMarkerOnGoogleMap(strLatLngCoordinate);

                SharedPreferences.Editor editor = preference.edit();
                // Saved under the key onCreate reads, so the next launch starts the marker here.
                editor.putString("latitude_and_longitude_marker",strLatLngCoordinate);
                editor.apply();
                editor.commit();

                String str[] = strLatLngCoordinate.split(",");
                LatLng latLng1 = new LatLng(Double.valueOf(str[0]), Double.valueOf(str[1]));
                // newLatLng keeps the current zoom and only recentres.
                mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng1));

            }
        });

        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Detail pages open only in normal mode; in spot mode the single marker's tag is a
                // Favorite and is not cast.
                if (from_spot_map_flag != 1) {
                    Spot dataItem = (Spot) marker.getTag();
                    if (dataItem != null) {
                        final Intent intent = new Intent(GoogleMapsActivity.this, ShowSpotDetailPageActivity.class);
                        intent.putExtra("ShowDetailItemId", dataItem.id);
                        intent.putExtra("Language", languageLocal);

                        // Packs the spot as a Favorite with type "S" and string coordinates so the
                        // detail screen receives it in the same form as the extra this screen
                        // reads.
                        Favorite item = new Favorite();
                        item.id = dataItem.id;
                        item.type = "S";
                        item.title = dataItem.title;
                        item.overview = dataItem.overview;
                        item.image_url = dataItem.image_url;
                        item.latitude = String.valueOf(dataItem.latitude);
                        item.longitude = String.valueOf(dataItem.longitude);
                        item.areaid = areaId;
                        item.language = languageLocal;
                        item.reportCategoriesid = 0;
                        intent.putExtra("FavoriteItem", item);

                        startActivity(intent);
                    }
                }
            }
        });





        // Split of the working coordinate for the single spot-mode marker. It is computed in both
        // modes but only used when the flag is 1.
        String[] strings = new String[2];
        if (strLatLngCoordinate != null) {
            strings = strLatLngCoordinate.split(",");
        }

        String latitude = String.valueOf(strings[0]);
        String longitude = String.valueOf(strings[1]);
        LatLng latLngItem = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));


        // parentId 1 to 5 picks the same icons as the five category requests; any other value
        // keeps the generic icon.
        int map_id = R.mipmap.map_icon_other;
        switch (parentId){
            case 1://HOT GOURMET
                map_id = R.mipmap.map_icon_gourmet;
                break;
            case 2: //Respect Manners
                map_id = R.mipmap.map_icon_manner;
                break;
            case 3: //Event calendar
                map_id = R.mipmap.map_icon_event;
                break;
            case 4: //For Japan Shopping
                map_id = R.mipmap.map_icon_shopping;
                break;
            case 5: //Discover Japan
                map_id = R.mipmap.map_icon_sightseeing;
                break;
        }

        if (from_spot_map_flag == 1) {
            Marker spot = mMap.addMarker(new MarkerOptions().position(latLngItem).draggable(false).icon(BitmapDescriptorFactory.fromResource(map_id)));
            // Tagged with the Favorite, which the marker click listener reads through favoriteOut
            // rather than through the tag.
            spot.setTag(favoriteOut);
        }
    }

    //Check whether the address lies in one of the registered areas
    private Boolean getPresentLocationData(GoogleLocationList googleLocationList) {
        // For each area, looks for its Japanese name at a fixed offset in each formatted address.
        // The offset is strHead's length, 13, so a three-character area name is compared with
        // characters 13 to 15 (substring 13 to 16), and only addresses longer than 16 characters
        // are examined.
        Boolean isCheckAreaFlag = false;
        for (int i = 0; i < areasList.areas.size(); i++) {
            String locationName;
            // A null Japanese name falls back to a fixed nationwide label, so the comparison
            // always has a string.
            if (areasList.areas.get(i).nameJapanese == null) {
                locationName = "全国";
            } else {
                locationName = areasList.areas.get(i).nameJapanese;
            }
            Integer beginIndex = strHead.length();
            Integer endIndex = strHead.length() + locationName.length();

            for (int j = 0; j < googleLocationList.results.size(); j++) {
                if (googleLocationList.results.get(j).formatted_address.length() > endIndex) {
                    String googleLocationName = googleLocationList.results.get(j).formatted_address.substring(beginIndex, endIndex);
                    if (googleLocationName.equals(locationName)) {
                        isCheckAreaFlag = true;
                        position = i;
                        // The break leaves only the inner loop, so later areas are still tested
                        // and position ends at the last area that matched; the flag stays true
                        // once set.
                        break;
                    }
                }
            }
        }
        return isCheckAreaFlag;
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Connected on every start and paired with the disconnect in onStop.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Disconnects only if connected, so a stop before the connection completes does nothing
        // here.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * The location client's callbacks do nothing; no location updates are requested anywhere in
     * this class.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returns the view built on the last tap. If no marker has been tapped yet it is null, the
        // map then asks getInfoContents, which also returns null, and the default window is used.
        return viewOut;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    private void requestImage(View viewItem,String url){
        // Anything that is not an ImageView, including null, is ignored.
        if(viewItem == null || !(viewItem instanceof  ImageView)){
            return ;
        }

        // Glide 3 listener: returning false from both methods lets Glide apply its normal error
        // and success handling to the target.
        Glide.with(this)
                .load(url)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // The map draws an info window as a static snapshot, so it has to be
                        // hidden and shown again before the loaded picture appears. markerRefresh
                        // is always set here, because requestImage is only called from the tap
                        // listener after that field has been assigned.
                        ivMainOut.setImageDrawable(resource);
                        markerRefresh.hideInfoWindow();
                        markerRefresh.showInfoWindow();
                        return false;
                    }
                }).into((ImageView) viewItem) ;
    }

    private void netWorkFailureDialog() {
        // Showing a dialog on an activity that is finishing can throw a window-token error, so the
        // dialog is skipped then.
        if (!this.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.SettingLocationDialog);
            builder.setMessage(R.string.system_event_msg_link_failure);
            // The only button is the retry button; the dialog otherwise just closes.
            builder.setPositiveButton(R.string.system_event_msg_link_second_time, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Intent intent = new Intent(GoogleMapsActivity.this,GoogleMapsActivity.class);
                    // CLEAR_TOP brings this activity back with a fresh request, so the user can
                    // retry the loading. It keeps this screen's extras, and its result goes to
                    // whoever is waiting for this one's.
                    intent.putExtras(getIntent());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    startActivity(intent);
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) //code here this is used for onBack pressed
        {
            // Spot mode closes at once with no area check and no result.
            if (from_spot_map_flag == 1) {
                finish();
            } else {
                // Normal mode re-geocodes the current point. If it lies outside every registered
                // area, a toast appears and the home page opens 2000 ms later.
                Call<GoogleLocationList> call = GoogleMapEngine.getInstance().getGoogleMapManager().api_GoogleMap.getLocationName(strLatLngCoordinate, "ja", false);
                call.enqueue(new Callback<GoogleLocationList>() {
                    @Override
                    public void onResponse(Call<GoogleLocationList> call, Response<GoogleLocationList> response) {
                        GoogleLocationList googleLocationList = response.body();


                        if (googleLocationList != null && googleLocationList.results != null && googleLocationList.results.size() > 0) {
                            // Unlike the other lookups, there is no bypass for a caller-supplied
                            // coordinate here.
                            Boolean isCheckAreaFlag = getPresentLocationData(googleLocationList);
                            if (!isCheckAreaFlag) {
                                Toast.makeText(GoogleMapsActivity.this, "　現在地はまだ登録していないエリアです。デフォルトの全国画面に戻ります。", Toast.LENGTH_SHORT).show();
                                delayHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(GoogleMapsActivity.this, HomePageActivity.class);
                                        startActivity(intent);
                                    }
                                }, 2000);
                            }
                        } else {
                            Toast.makeText(GoogleMapsActivity.this, "ネットワークが異常なので、また試してください。", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<GoogleLocationList> call, Throwable t) {
                        if (!alreadyShowFailureDialog) {
                            netWorkFailureDialog();
                            alreadyShowFailureDialog =true;
                        }
                    }
                });
                // The result is set right away, before the lookup above answers, so it carries
                // position from the last earlier match.
                Bundle bundle = intentFromHomePage.getExtras();
                if (bundle != null) {
                    bundle.putInt("positionFromGoogleMapTemp", position);
                    // intent is the launching intent, now given the home page's extras plus the
                    // position; no result is set if the home page passed no extras.
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                }
            }
        }
        // Passing the event on keeps the default back handling, which finishes the activity when
        // the key is released.
        return super.onKeyDown(keyCode, event);    }

    @OnClick(R.id.header_show_detail_page_camera_image)
    public void setHeader_show_detail_page_camera_image() {
        // Check if the Camera permission is already available.
        int rc = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        // With the permission already granted, the scanner opens directly; otherwise the request
        // flow takes over.
        if (rc == PackageManager.PERMISSION_GRANTED) {
            // Camera permission has been granted
            Intent intent = new Intent(GoogleMapsActivity.this,CaptureActivity.class);
            startActivity(intent);
        } else {
            requestCameraPermission();
        }
    }
    /**
     * Request code that onRequestPermissionsResult matches to tell this request apart from others.
     */
    private static final int RC_HANDLE_CAMERA_PERM = 2;


    /**
     * Handles the requesting of the camera permission.  This includes
     * showing a "Snackbar" message of why the permission is needed then
     * sending the request.
     */
    private void requestCameraPermission() {

        final String[] permissions = new String[]{Manifest.permission.CAMERA};

        // This is false both on the first request and after the user has chosen not to be asked
        // again; in both cases the system request is made directly.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, permissions, RC_HANDLE_CAMERA_PERM);
            return;
        } else {
            final Activity activity = this;

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Check if the Camera permission is already available.
                    int rc = ActivityCompat.checkSelfPermission(GoogleMapsActivity.this, Manifest.permission.CAMERA);
                    if (rc == PackageManager.PERMISSION_GRANTED) {
                        // Camera permission has been granted
                        Intent intent = new Intent(GoogleMapsActivity.this,CaptureActivity.class);
                        startActivityForResult(intent, 0);
                    } else {
                        ActivityCompat.requestPermissions(activity, permissions,
                                RC_HANDLE_CAMERA_PERM);
                    }
                }
            };

            // Replaces the ButterKnife click handler on the camera icon, so later taps go through
            // this listener, which opens the scanner for a result.
            findViewById(R.id.header_show_detail_page_camera_image).setOnClickListener(listener);
            // An indefinite Snackbar stays until its OK action is tapped, and that action runs the
            // same check-or-request listener.
            Snackbar.make(header_show_detail_page_camera_image, getResources().getString(R.string.permission_camera_rationale),
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.OK, listener)
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are ignored.
        if (requestCode != RC_HANDLE_CAMERA_PERM) {
            return;
        }
        // An empty grantResults array means the request was interrupted, so it counts as a denial.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(GoogleMapsActivity.this,CaptureActivity.class);
            startActivityForResult(intent, 0);
        }else{
            Toast.makeText(this,  getResources().getString(R.string.this_function_need_permission) , Toast.LENGTH_SHORT).show();

        }

    }

    @OnClick(R.id.header_show_detail_page_back)
    public void setHeader_show_detail_page_back() {
        // Calling onBackPressed directly does not go through onKeyDown, so this button neither
        // sets a result nor re-checks the area.
        onBackPressed();
    }
}
