/*
 * Shows a non-cancellable dialog. On yes, it checks or requests location permission and listens
 * for one fix from the network provider, or from GPS when the network provider is off. It then
 * reverse-geocodes the fix through GoogleMapEngine and matches the address against AreasList.
 * Declining, a refused permission, no enabled provider, and a failed or empty geocoding reply all
 * fall back to area 0. saveArea stores the area and any coordinates, then opens
 * SelectNationalityActivity and finishes this screen.
 */
package com.priviria.ikidanenippon.ui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.priviria.ikidanenippon.Manager.GoogleMapEngine;
import com.priviria.ikidanenippon.R;
import com.priviria.ikidanenippon.model.Json.AreasList;
import com.priviria.ikidanenippon.model.Json.GoogleLocationList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * First use: asks whether to use the current location; the area it lies in becomes
 * default_area_position (its index in AreasList, 0 = whole country), then the profile wizard opens.
 */
public class SettingLocationActivity extends AppCompatActivity {
    /**
     * Checked in onRequestPermissionsResult so that only this activity's request is handled.
     */
    private static final int REQUEST_LOCATION = 110;
    /**
     * The geocoder's address starts with this, then the prefecture (as in HomePageActivity).
     */
    private static final String strHead = "日本、〒000-0000 ";
    /**
     * Holds default_area_position and latitude_and_longitude, which saveArea writes.
     */
    SharedPreferences preference;
    private LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        preference = getSharedPreferences("user", Context.MODE_PRIVATE);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.SettingLocationDialog);
        builder.setMessage(R.string.setting_location_message);
        // The user has to choose yes or no, and both choices move the flow on.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.setting_location_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Requests both permissions only when neither is granted; holding either one goes
                // straight to getLocation.
                if (ActivityCompat.checkSelfPermission(SettingLocationActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(SettingLocationActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(SettingLocationActivity.this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION},
                            REQUEST_LOCATION);
                } else {
                    getLocation();
                }
            }
        });
        builder.setNegativeButton(R.string.setting_location_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining stores area 0 and keeps no coordinates.
                saveArea(0, null);
            }
        });
        builder.create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION) {
            // Only the first result, the fine location permission, decides. An empty array counts
            // as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLocation();
            } else {
                saveArea(0, null);
            }
        }
    }

    private void getLocation() {
        // Prefers the network provider over GPS. Updates arrive every 7000 ms with no minimum
        // distance, but the listener removes itself on the first fix.
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 7000, 0, locationListener);
        } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 7000, 0, locationListener);
        } else {
            // With neither provider enabled no location can be read, so area 0 is stored.
            saveArea(0, null);
        }
    }

    /**
     * The initialiser runs before onCreate, but locationManager is only touched when a fix
     * arrives, after onCreate has set it.
     */
    final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Unregistering first keeps later fixes from sending a second geocoding request and
            // starting the next activity again.
            locationManager.removeUpdates(locationListener);
            // Latitude first, e.g. "35.5,139.5". The same string is sent to getLocationName with
            // language "ja" and kept for the preferences.
            final String latlng = String.valueOf(location.getLatitude()) + "," + String.valueOf(location.getLongitude());
            Call<GoogleLocationList> call = GoogleMapEngine.getInstance().getGoogleMapManager().api_GoogleMap
                    .getLocationName(latlng, "ja", false);
            call.enqueue(new Callback<GoogleLocationList>() {
                @Override
                public void onResponse(Call<GoogleLocationList> call, Response<GoogleLocationList> response) {
                    GoogleLocationList googleLocationList = response.body();
                    if (googleLocationList != null && googleLocationList.results != null) {
                        // With results, the matched area index is stored. A missing body or result
                        // list falls back to 0 but still keeps the coordinates.
                        saveArea(getAreaPosition(googleLocationList), latlng);
                    } else {
                        saveArea(0, latlng);
                    }
                }

                @Override
                public void onFailure(Call<GoogleLocationList> call, Throwable t) {
                    // If the request fails, area 0 is stored with the coordinates.
                    saveArea(0, latlng);
                }
            });
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    /**
     * The area whose Japanese name follows strHead in an address (HomePageActivity's
     * getPresentLocationData); 0 when none does.
     */
    private int getAreaPosition(GoogleLocationList googleLocationList) {
        AreasList areasList = AreasList.getInstance();
        // Areas are tried in list order, and the first area that matches any result wins.
        for (int i = 0; i < areasList.areas.size(); i++) {
            // A null Japanese name is replaced by a fixed name, so the length and the comparison
            // below always have a string.
            String locationName = areasList.areas.get(i).nameJapanese == null ? "全国" : areasList.areas.get(i).nameJapanese;
            // With strHead of length L and a 3-character name, endIndex is L + 3. Address
            // characters L to L + 2 must then equal the name.
            int endIndex = strHead.length() + locationName.length();
            for (int j = 0; j < googleLocationList.results.size(); j++) {
                String address = googleLocationList.results.get(j).formatted_address;
                // The length check keeps substring in range and also requires at least one
                // character after the name.
                if (address.length() > endIndex && address.substring(strHead.length(), endIndex).equals(locationName)) {
                    return i;
                }
            }
        }
        return 0;
    }

    private void saveArea(int position, String latlng) {
        SharedPreferences.Editor editor = preference.edit();
        // commit writes synchronously, so the values are saved before the next activity is
        // started.
        editor.putInt("default_area_position", position);
        // Coordinates are written only when a fix was obtained; otherwise any earlier value is
        // left as it was.
        if (latlng != null) {
            editor.putString("latitude_and_longitude", latlng);
        }
        editor.commit();
        startActivity(new Intent(this, SelectNationalityActivity.class));
        // Finishing removes this screen, so backing out of the next one does not return to the
        // dialog.
        finish();
    }
}
