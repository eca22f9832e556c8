/*
 * Reads the store coordinates from the launching Intent in onCreate, then asks the map fragment
 * for its map asynchronously. onMapReady runs later, adds one fixed marker and centres the camera
 * there at zoom 14. storeLatLng must be set before getMapAsync so the callback finds it. The
 * header reuses the detail page's layout, hides its camera icon and makes the back button behave
 * like the system back key.
 */
package com.priviria.ikidanenippon.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.priviria.ikidanenippon.R;

/**
 * Shows one coupon store on the map: its marker at the coordinates the coupon detail page passes,
 * with the camera centred there.
 */
public class GoogleMapsStoreActivity extends FragmentActivity implements OnMapReadyCallback {

    @BindView(R.id.header_show_detail_page_camera_image) ImageView header_show_detail_page_camera_image;
    @BindView(R.id.header_show_detail_page_title) TextView header_show_detail_page_title;

    private LatLng storeLatLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.google_maps_store_container);
        ButterKnife.bind(this);
        header_show_detail_page_title.setText(getString(R.string.show_store_map_page_header_title));
        header_show_detail_page_camera_image.setVisibility(View.GONE);

        // Initialises the Maps library before BitmapDescriptorFactory is used in onMapReady.
        MapsInitializer.initialize(getApplicationContext());
        // A missing extra falls back to 0, so the marker would then sit at latitude 0, longitude
        // 0.
        storeLatLng = new LatLng(getIntent().getDoubleExtra("coupon_store_latitude", 0),
                getIntent().getDoubleExtra("coupon_store_longitude", 0));

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map_store);
        // onMapReady is called back once the map is ready, after onCreate has returned.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.addMarker(new MarkerOptions()
                .position(storeLatLng)
                .draggable(false)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_icon_other)));
        // Zoom 14 is a street-level view, with storeLatLng at the centre of the screen.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(storeLatLng, 14));
    }

    @OnClick(R.id.header_show_detail_page_back)
    public void setHeader_show_detail_page_back() {
        onBackPressed();
    }
}
