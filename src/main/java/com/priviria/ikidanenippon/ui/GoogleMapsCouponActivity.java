/*
 * Shows coupons as map markers with a horizontal list under the map that pages in step with them.
 * onCreate reads the language and a stored "lat,lng" string from the "user" preferences, sets up
 * the list adapter and the paging scroll helper, and asks for the map asynchronously. onMapReady
 * centres the camera, gives the map and the marker listener to the helper, then requests the
 * coupons; the response adds one marker per coupon and fills both the helper and the adapter.
 * Marker clicks and the helper share selection state: the helper's id, category and store fields,
 * and the static scrollMarker. The location client is connected in onStart and disconnected in
 * onStop.
 */
package com.priviria.ikidanenippon.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.priviria.ikidanenippon.R;
import com.priviria.ikidanenippon.model.Json.Coupon;
import com.priviria.ikidanenippon.model.Json.CouponList;
import com.priviria.ikidanenippon.ui.adapter.CustomAdapter;
import com.priviria.ikidanenippon.ui.adapter.CustomViewHolder;
import com.priviria.ikidanenippon.ui.view.CouponMapPagingScrollHelper;
import com.priviria.ikidanenippon.util.GlideTool;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class GoogleMapsCouponActivity extends FragmentActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    @BindView(R.id.header_show_detail_page_camera_image) ImageView header_show_detail_page_camera_image;
    @BindView(R.id.header_show_detail_page_title) TextView header_show_detail_page_title;
    @BindView(R.id.coupon_list_on_map) RecyclerView coupon_list_on_map_recycler_view;

    /**
     * Intent extra key for the store group filter; a missing extra or a value of 0 means no
     * filter.
     */
    public static final String COUPON_STORE_GROUP_ID = "coupon_store_group_id";

    /**
     * Null when no group was passed, so the coupon query gets null for this argument.
     */
    private Integer coupon_store_group_id;
    /**
     * A "lat,lng" string, used both as the first camera centre and as the location sent with the
     * coupon query.
     */
    private String latitude_and_longitude;
    private String language;
    private GoogleMap mMap;
    /**
     * Marker highlighted by the last click; the next click resets it to the dark icon.
     */
    private Marker markerOut;
    /**
     * Markers in the same order as couponList.coupons, because onResponse adds them in a single
     * pass; the list is handed to the scroll helper.
     */
    private ArrayList<Marker> markers;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Lets the network failure dialog appear at most once for each instance, however many requests
     * fail.
     */
    private Boolean alreadyShowFailureDialog;
    /**
     * Starts empty so convert has a list to check before the first response arrives; the response
     * body then replaces it.
     */
    private CouponList couponList = new CouponList();
    private CustomAdapter<Coupon> couponAdapter;
    private boolean hasMore;
    /**
     * Position in couponList of the coupon whose marker was last clicked; it keeps its old value
     * when a click finds no match.
     */
    private int index = 0;
    /**
     * Static so the static setUpClickMarker can set it; onCreate clears it so a new instance
     * starts with no marker.
     */
    private static Marker scrollMarker;
    private CouponMapPagingScrollHelper scrollHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.google_maps_coupon_container);
        ButterKnife.bind(this);
        alreadyShowFailureDialog = false;
        scrollMarker = null;
        header_show_detail_page_title.setText(getString(R.string.show_coupon_map_page_header_title));
        markers = new ArrayList<>();
        header_show_detail_page_camera_image.setVisibility(View.GONE);

        MapsInitializer.initialize(getApplicationContext());
        SharedPreferences preference = getSharedPreferences("user", MODE_PRIVATE);
        language = preference.getString("language", "en");

        // getIntExtra returns 0 when the extra is absent, and the next lines turn that 0 into
        // null.
        coupon_store_group_id = getIntent().getIntExtra(COUPON_STORE_GROUP_ID, 0);
        if (coupon_store_group_id == 0) {
            coupon_store_group_id = null;
        }
        // Falls back to a fixed point when no marker position has been stored; onMapReady splits
        // this on a comma.
        latitude_and_longitude = preference.getString("latitude_and_longitude_marker", "35.6804067,139.7550152");

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map_coupon);
        // onResponse calls mMap.addMarker, so the coupons are asked for in onMapReady, once mMap
        // is set.
        mapFragment.getMapAsync(GoogleMapsCouponActivity.this);

        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }

        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(getApplicationContext());
        // When Play services are not usable, the library's resolution dialog is shown with request
        // code 10; the map and coupon setup still go on.
        if (status != ConnectionResult.SUCCESS) {
            int requestCode = 10;
            Dialog dialog = googleApiAvailability.getErrorDialog(this, status, requestCode);
            dialog.show();
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        scrollHelper = new CouponMapPagingScrollHelper();
        this.coupon_list_on_map_recycler_view.setVerticalScrollBarEnabled(true);
        this.coupon_list_on_map_recycler_view.setItemAnimator(new DefaultItemAnimator());
        this.coupon_list_on_map_recycler_view.setLayoutManager(layoutManager);

        couponAdapter = new CustomAdapter<Coupon>(this, R.layout.coupon_list_page_items_for_google_map) {
            @Override
            protected void convert(CustomViewHolder holder, int position) {
                // Binds a row only when the position is below the item count (one less when
                // hasMore is true) and inside couponList; e.g. with 3 coupons and hasMore false,
                // positions 0 to 2 are bound.
                if (getItemCount() - (hasMore ? 1 : 0) > position
                        && couponList != null
                        && couponList.coupons.size() > position) {
                    Coupon dataItem = couponList.coupons.get(position);
                    // The tag on the item view is how detailItemListener gets the Coupon back on a
                    // click.
                    holder.setTag(R.id.coupon_list_item, dataItem);
                    holder.setText(R.id.coupon_list_item_text_title, dataItem.getCoupon_store_name());
                    holder.setText(R.id.coupon_list_item_text_describe, dataItem.getOverview());
                    GlideTool.setImage(GoogleMapsCouponActivity.this, holder.getView(R.id.coupon_list_item_main_image), dataItem.getImage_url());
                    holder.setOnClickListener(R.id.coupon_list_item, detailItemListener);
                }
            }
        };
        coupon_list_on_map_recycler_view.setAdapter(couponAdapter);

        // The helper is attached after the layout manager and adapter are set on the RecyclerView.
        scrollHelper.setUpRecycleView(coupon_list_on_map_recycler_view);
    }

    /**
     * Sends one request from offset 0 with fixed numeric arguments, the group filter, the language
     * and the given location; the results go to the map, the helper and the list.
     */
    private void getCouponsData(String latitude_and_longitude) {
        Integer offset = 0;
        Call<CouponList> couponCall = AppEngine.getInstance().getHttpManager().apiCouponList.getCouponList(1000000, null, coupon_store_group_id, language, offset, 10000, latitude_and_longitude);
        couponCall.enqueue(new retrofit2.Callback<CouponList>() {
            @Override
            public void onResponse(Call<CouponList> call, Response<CouponList> response) {
                if (response.isSuccessful()) {
                    couponList = response.body();
                    for (Coupon item : couponList.coupons) {
                        // Latitude and longitude are turned into strings and parsed back into
                        // doubles to build the LatLng.
                        String latitude = String.valueOf(item.getLatitude());
                        String longitude = String.valueOf(item.getLongitude());
                        LatLng latLngItem = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
                        // mMap is set here because this request is only started from onMapReady.
                        Marker marker = mMap.addMarker(new MarkerOptions()
                                .position(latLngItem)
                                .draggable(false)
                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_icon_other_dark)));
                        // The marker's tag holds its Coupon, which markerClickListener reads back.
                        marker.setTag(item);
                        markers.add(marker);
                    }
                    // The helper gets the markers and the list before the adapter shows the rows.
                    scrollHelper.setUpRecycleViewMarkers(markers, couponList);
                    couponAdapter.replaceAllData(couponList.coupons);

                } else {
                    Toast.makeText(GoogleMapsCouponActivity.this, getResources().getString(R.string.system_event_msg_update_failure), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CouponList> call, Throwable t) {
                Toast.makeText(GoogleMapsCouponActivity.this, getResources().getString(R.string.system_event_msg_update_failure), Toast.LENGTH_SHORT).show();
                // Each failure shows a toast, but the retry dialog is shown only once.
                if (!alreadyShowFailureDialog) {
                    netWorkFailureDialog();
                    alreadyShowFailureDialog = true;
                }
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        MapsInitializer.initialize(getApplicationContext());
        mMap = googleMap;

        // Expects "lat,lng"; e.g. "35.5,139.5" gives str[0] "35.5" and str[1] "139.5", and the
        // camera moves there at zoom 14.
        String[] str = latitude_and_longitude.split(",");
        LatLng latLng = new LatLng(Double.valueOf(str[0]), Double.valueOf(str[1]));
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
        mMap.setOnMarkerClickListener(markerClickListener);

        // The same listener object goes to both the map and the helper, so a marker click from
        // either one follows the same path.
        scrollHelper.setUpRecycleViewGoogleMap(mMap);
        scrollHelper.setUpRecycleViewMarkerListener(markerClickListener);
        getCouponsData(latitude_and_longitude);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * The location client's connection and location callbacks take no action.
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

    /**
     * Opens the detail page for a tapped list row, passing the coupon and store ids read from the
     * row's tag.
     */
    private View.OnClickListener detailItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.coupon_list_item:
                    Coupon dataItem = (Coupon) view.getTag();
                    Intent intent = new Intent(GoogleMapsCouponActivity.this, ShowCouponDetailPageActivity.class);
                    intent.putExtra("CouponId", dataItem.getId());
                    intent.putExtra("CouponStoreId", dataItem.getCoupon_store_id());
                    startActivity(intent);
                    break;
            }
        }
    };

    public GoogleMap.OnMarkerClickListener markerClickListener = new GoogleMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // Clicks the helper reports go through this listener too; it needs the Coupon set as
            // the marker tag in onResponse.
            Coupon coupon = (Coupon) marker.getTag();
            scrollHelper.setUpClickMarker(marker);
            // Both earlier highlights, from a map click and from the helper, go back to the dark
            // icon before the clicked marker gets the highlight icon.
            if (markerOut != null) {
                markerOut.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.map_icon_other_dark));
            }
            if (scrollMarker != null) {
                scrollMarker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.map_icon_other_dark));
            }
            markerOut = marker;
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.map_icon_other));

            if (coupon != null) {
                // A click on the already selected marker opens its detail page; otherwise the list scrolls to it
                if (scrollHelper.id.equals(coupon.getId())
                        && scrollHelper.coupon_category_id.equals(coupon.getCoupon_category_id())
                        && scrollHelper.coupon_store_id.equals(coupon.getCoupon_store_id())) {
                    Intent intent = new Intent(GoogleMapsCouponActivity.this, ShowCouponDetailPageActivity.class);
                    intent.putExtra("CouponId", coupon.getId());
                    intent.putExtra("CouponStoreId", coupon.getCoupon_store_id());
                    startActivity(intent);
                } else {
                    // A linear search where a later match overwrites an earlier one; with no
                    // match, index keeps its value from the last click.
                    for (int i = 0; i < couponList.coupons.size(); i++) {
                        if (coupon.getId().equals(couponList.coupons.get(i).getId())
                                && coupon.getCoupon_category_id().equals(couponList.coupons.get(i).getCoupon_category_id())
                                && coupon.getCoupon_store_id().equals(couponList.coupons.get(i).getCoupon_store_id())) {
                            index = i;
                        }
                    }
                    coupon_list_on_map_recycler_view.smoothScrollToPosition(index);
                    // The flag tells the helper that this scroll came from a marker click.
                    scrollHelper.setUpRecycleViewClickFlag(true);
                }
                scrollHelper.id = coupon.getId();
                scrollHelper.coupon_category_id = coupon.getCoupon_category_id();
                scrollHelper.coupon_store_id = coupon.getCoupon_store_id();
            }
            // Returning true consumes the click, so the map skips its default camera move and info
            // window.
            return true;
        }
    };

    /**
     * Records a marker whose icon the next marker click resets to dark.
     */
    public static void setUpClickMarker(Marker marker) {
        scrollMarker = marker;
    }

    @OnClick(R.id.header_show_detail_page_back)
    public void setHeader_show_detail_page_back() {
        onBackPressed();
    }

    private void netWorkFailureDialog() {
        // Returns early when the activity is finishing, so no dialog is built for a closing
        // window.
        if (isFinishing()) {
            return;
        }
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this, R.style.SettingLocationDialog);
        builder.setMessage(R.string.system_event_msg_link_failure);
        builder.setPositiveButton(R.string.system_event_msg_link_second_time, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Retrying relaunches this activity with FLAG_ACTIVITY_CLEAR_TOP so that a fresh
                // instance makes the request again for the same COUPON_STORE_GROUP_ID.
                Intent intent = new Intent(GoogleMapsCouponActivity.this, GoogleMapsCouponActivity.class);
                // Copying the current extras carries COUPON_STORE_GROUP_ID over to the new
                // instance.
                intent.putExtras(getIntent());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        builder.create().show();
    }
}
