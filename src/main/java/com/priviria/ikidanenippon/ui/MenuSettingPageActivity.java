/*
 * Shows the user's stored profile and two toggles, location permission and push notifications, on
 * one settings screen. onCreate reads display strings from the "user" SharedPreferences into the
 * caption/value rows. It also builds a User request object signed with a hash of a fixed secret,
 * the user id and a MMddHHmmss timestamp, and fills a RecyclerView of checkbox rows from a string
 * array. Tapping a checkbox row calls onClick, which either starts the location permission or
 * settings flow, or flips and stores the push flag and sends the User through a PUT call. Each
 * profile row opens a selection activity under its own request code 1 to 6, and onActivityResult
 * writes that page's result back into the matching value text. The checkBox field remembers the
 * last tapped row, so later permission and settings callbacks can tick or untick it.
 */
package com.priviria.ikidanenippon.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.priviria.ikidanenippon.IkidaneNipponFirebaseInstanceIdService;
import com.priviria.ikidanenippon.Manager.AppEngine;
import com.priviria.ikidanenippon.R;
import com.priviria.ikidanenippon.config.Constant;
import com.priviria.ikidanenippon.model.Json.User;
import com.priviria.ikidanenippon.ui.adapter.CustomAdapter;
import com.priviria.ikidanenippon.ui.adapter.CustomViewHolder;
import com.priviria.ikidanenippon.util.SHA256Encrypt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * nav menu function activity
 */
public class MenuSettingPageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * List of toggle rows; its layout manager, divider and adapter are all set up in onCreate.
     */
    @BindView(R.id.menu_setting_list_checkbox_recycler)
    RecyclerView menu_setting_list_checkbox_recycler;

    /**
     * Binds each label in checkBoxList to one checkbox row; created in onCreate before any label
     * is added.
     */
    CustomAdapter<String> checkboxAdapter;

    /**
     * Labels for the toggle list, filled from R.array.menu_check_box; final so the adapter's
     * convert and onCreate share the same list instance.
     */
    final ArrayList<String> checkBoxList = new ArrayList<>();

    /**
     * Each profile row pairs a caption view (text1), filled from fixed strings, with a value view
     * (text2), filled from stored preferences or from a selection page's result.
     */
    @BindView(R.id.menu_setting_text_item_sex_text2)
    TextView menu_setting_text_item_sex_text2;
    @BindView(R.id.menu_setting_text_item_sex_text1)
    TextView menu_setting_text_item_sex_text1;
    @BindView(R.id.menu_setting_text_item_birth_text1)
    TextView menu_setting_text_item_birth_text1;
    @BindView(R.id.menu_setting_text_item_birth_text2)
    TextView menu_setting_text_item_birth_text2;
    @BindView(R.id.menu_setting_text_item_nationality_text1)
    TextView menu_setting_text_item_nationality_text1;
    @BindView(R.id.menu_setting_text_item_nationality_text2)
    TextView menu_setting_text_item_nationality_text2;
    @BindView(R.id.menu_setting_text_item_country_text1)
    TextView menu_setting_text_item_country_text1;
    @BindView(R.id.menu_setting_text_item_country_text2)
    TextView menu_setting_text_item_country_text2;
    @BindView(R.id.menu_setting_text_item_visit_text1)
    TextView menu_setting_text_item_visit_text1;
    @BindView(R.id.menu_setting_text_item_visit_text2)
    TextView menu_setting_text_item_visit_text2;
    @BindView(R.id.menu_setting_text_item_interest_text1)
    TextView menu_setting_text_item_interest_text1;
    @BindView(R.id.menu_setting_text_item_interest_text2)
    TextView menu_setting_text_item_interest_text2;

    /**
     * Checkbox of the row last tapped in onClick; the permission and settings callbacks tick or
     * untick this one, so it is set only once a row has been tapped.
     */
    private CheckBox checkBox;
    /**
     * Body of the user PUT call: auth, ts, user_id and token are set once in onCreate, while
     * device_id and notification are set on each push toggle.
     */
    private User user;
    /**
     * The "user" preference file; the permission and location callbacks also reassign it to the
     * same file.
     */
    SharedPreferences preference;
    /**
     * Request code sent with the location permission request; onRequestPermissionsResult acts only
     * when it gets this value back.
     */
    private static final int REQUEST_LOCATION = 110;

    @BindView(R.id.header_show_detail_page_title)
    TextView header_show_detail_page_title;

    @BindView(R.id.header_show_detail_page_camera_image)
    ImageView header_show_detail_page_camera_image;

    /**
     * Location service, fetched at the end of onCreate and used by getLocation,
     * startLocationUpdates and locationListener.
     */
    private LocationManager alm;
    final Bundle bundle = new Bundle();

    @Override
    int getResourceID() {
        // Layout resource for this screen, handed to BaseActivity through getResourceID.
        return R.layout.menu_setting_page;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //set title
        header_show_detail_page_title.setText(getString(R.string.menu_setting_page_title_str));
        // The header's camera icon has no use on this page, so it is removed from the layout
        // rather than just hidden.
        header_show_detail_page_camera_image.setVisibility(View.GONE);

        //get user information
        preference = MenuSettingPageActivity.this.getSharedPreferences("user", Context.MODE_PRIVATE);
        String user_token = preference.getString("user_token", null);
        String sexStr = preference.getString("sex", null);
        String birthStr = preference.getString("birthyear", null);
        String nationalityStr = preference.getString("nationality", null);
        String countryStr = preference.getString("country", null);
        String visitStr = preference.getString("visit", null);
        String interestStr = preference.getString("interest", null);

        //set api header
        user = new User();
        // A missing device_user_id falls back to 0, and that 0 then goes into both the auth string
        // and user_id.
        Integer device_user_id = preference.getInt("device_user_id", 0);
        String sex = preference.getString("sex_id", null);
        Integer nationality = preference.getInt("nationality_id", 0);
        Integer country = preference.getInt("country_id", 0);
        Integer visitTimes = preference.getInt("visit_num", 0);
        Integer pushFlag = preference.getInt("push", 0);
        if (interestStr != null) {
            String[] interestStringArray = interestStr.split(",");
            Integer[] interests = new Integer[interestStringArray.length];
            if (!"".equals(interestStringArray[0])) {
                for (int i = 0; i < interestStringArray.length; i++) {
                    interests[i] = Integer.valueOf(interestStringArray[i]);
                }
            }
        }
        long time = System.currentTimeMillis();
        Locale locale = new Locale("MMddHHmmss");
        // The format yields ten digits: month, day, hour, minute, second.
        SimpleDateFormat formatter = new SimpleDateFormat("MMddHHmmss", locale);
        Date date = new Date(time);
        // For example, 5 March 14:30:12 gives "0305143012", which Integer.valueOf below reads as
        // 305143012, dropping the leading zero; the largest value, 1231235959, still fits in an
        // int.
        final String timeStr = formatter.format(date);
        // auth = sha256(secret/user id/timestamp)
        String before_sha256 = "YOUR_API_SECRET" + "/" + device_user_id + "/" + Integer.valueOf(timeStr);
        String after_sha256 = SHA256Encrypt.bin2hex(before_sha256);

        user.auth = after_sha256;
        // ts is parsed from the same timeStr as the number inside the hash, so the sent timestamp
        // and the hashed one always agree.
        user.ts = Integer.valueOf(timeStr);
        user.user_id = device_user_id;
        user.token = user_token;


        //set user information
        if (sexStr == null) {
            menu_setting_text_item_sex_text2.setText(getString(R.string.nav_menu_interest_not_set));
        } else {
            menu_setting_text_item_sex_text2.setText(sexStr);
        }
        if (birthStr == null) {
            menu_setting_text_item_birth_text2.setText(getString(R.string.nav_menu_interest_not_set));
        } else {
            menu_setting_text_item_birth_text2.setText(birthStr);
        }
        if (nationalityStr == null) {
            menu_setting_text_item_nationality_text2.setText(getString(R.string.nav_menu_interest_not_set));
        } else {
            menu_setting_text_item_nationality_text2.setText(nationalityStr);
        }
        if (countryStr == null) {
            menu_setting_text_item_country_text2.setText(getString(R.string.nav_menu_interest_not_set));
        } else {
            menu_setting_text_item_country_text2.setText(countryStr);
        }
        if (visitStr == null) {
            menu_setting_text_item_visit_text2.setText(getString(R.string.nav_menu_interest_not_set));
        } else {
            menu_setting_text_item_visit_text2.setText(visitStr);
        }
        // Interests use isEmpty, so an empty stored string also counts as not set, and only a
        // set/not-set label is shown, never the interests themselves.
        if (TextUtils.isEmpty(interestStr)) {
            menu_setting_text_item_interest_text2.setText(getString(R.string.nav_menu_interest_not_set));
        } else {
            menu_setting_text_item_interest_text2.setText(getString(R.string.nav_menu_interest_already_set));
        }
        // Captions come from the welcome-setting strings, so they match the wording of the
        // selection pages.
        menu_setting_text_item_sex_text1.setText(getString(R.string.welcome_setting_sex));
        menu_setting_text_item_birth_text1.setText(getString(R.string.welcome_setting_birthyear));
        menu_setting_text_item_nationality_text1.setText(getString(R.string.welcome_setting_nationality));
        menu_setting_text_item_country_text1.setText(getString(R.string.welcome_setting_country));
        menu_setting_text_item_visit_text1.setText(getString(R.string.welcome_setting_visit_times));
        menu_setting_text_item_interest_text1.setText(R.string.welcome_setting_interests);

        //check box list view
        menu_setting_list_checkbox_recycler.setLayoutManager(new LinearLayoutManager(this));
        menu_setting_list_checkbox_recycler.setVerticalScrollBarEnabled(true);
        menu_setting_list_checkbox_recycler.setItemAnimator(new DefaultItemAnimator());

        //add line between every listView item
        DividerLine line = new DividerLine(LinearLayoutManager.VERTICAL);
        // A 3-size divider in opaque light grey (#DDDDDD) is drawn between rows.
        line.setSize(3);
        line.setColor(0xffddddDD);
        menu_setting_list_checkbox_recycler.addItemDecoration(line);

        // convert fills one row per position; the size check skips any position beyond
        // checkBoxList.
        checkboxAdapter = new CustomAdapter<String>(this, R.layout.menu_setting_checkbox_item) {
            @Override
            protected void convert(CustomViewHolder holder, int position) {
                if (checkBoxList.size() > position) {
                    holder.setText(R.id.menu_setting_checkbox_item_text, checkBoxList.get(position));
                    // The push flag is re-read on every bind, so a rebound row reflects the most
                    // recently stored value.
                    Integer pushFlag = preference.getInt("push", 0);
                    // The location row is ticked when either fine or coarse location permission is
                    // held, and unticked only when both are missing.
                    if (getResources().getString(R.string.nav_menu_location_conform).equals(checkBoxList.get(position))) {
                        if (ActivityCompat.checkSelfPermission(MenuSettingPageActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                                ActivityCompat.checkSelfPermission(MenuSettingPageActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            holder.setChecked(R.id.menu_setting_checkbox_item_checkbox, false);
                        } else {
                            holder.setChecked(R.id.menu_setting_checkbox_item_checkbox, true);
                        }
                    } else {
                        if (getResources().getString(R.string.nav_menu_location_push).equals(checkBoxList.get(position))) {
                            // The push row is unticked only when the stored flag equals
                            // Constant.PUSH_OFF; any other stored value ticks it.
                            if (Constant.PUSH_OFF.equals(pushFlag)) {
                                holder.setChecked(R.id.menu_setting_checkbox_item_checkbox, false);
                            } else {
                                holder.setChecked(R.id.menu_setting_checkbox_item_checkbox, true);
                            }
                        }
                    }
                    //listView item click
                    holder.setOnClickListener(R.id.menu_setting_checkbox_item_relative_layout, MenuSettingPageActivity.this);
                }
            }
        };
        // The adapter is attached first and gets the labels through replaceAllData once
        // checkBoxList is filled.
        menu_setting_list_checkbox_recycler.setAdapter(checkboxAdapter);
        String[] stringsCheckBox = getResources().getStringArray(R.array.menu_check_box);
        Collections.addAll(checkBoxList, stringsCheckBox);
        checkboxAdapter.replaceAllData(checkBoxList);

        bundle.putString("call_page", "MenuSettingPageActivity");
        // alm must be set before a row can be tapped, because getLocation and startLocationUpdates
        // use it without a null check.
        alm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

    }

    @Override
    public void onClick(View v) {
        // Only toggle rows are handled here. The tapped row is identified by comparing its label
        // with string resources, so the array labels must match those strings exactly.
        if (R.id.menu_setting_checkbox_item_relative_layout == v.getId()) {
            // Kept in a field so the later permission result or settings return can update this
            // same checkbox.
            checkBox = (CheckBox) v.findViewById(R.id.menu_setting_checkbox_item_checkbox);
            TextView label = (TextView) v.findViewById(R.id.menu_setting_checkbox_item_text);
            SharedPreferences.Editor editor = preference.edit();
            //determine by checkbox item content
            if (getResources().getString(R.string.nav_menu_location_conform).equals(label.getText())) {
                // From API 23 on, runtime permission is requested. Older versions open the system
                // location settings under request code 0, which onActivityResult handles.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getLocation();
                } else {
                    Intent intent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 0);
                }
            } else {
                if (getResources().getString(R.string.nav_menu_location_push).equals(label.getText())) {
                    String push_token = preference.getString("push_token", null);
                    //if push token is null then get it
                    if (TextUtils.isEmpty(push_token)) {
                        IkidaneNipponFirebaseInstanceIdService fire = new IkidaneNipponFirebaseInstanceIdService(this);
                        fire.onTokenRefresh();
                        editor.putString("push_token", fire.TOKEN);
                        editor.apply();
                        editor.commit();
                        user.device_id = fire.TOKEN;        // push token
                    } else {
                        user.device_id = preference.getString("push_token", null);        // push token
                    }
                    // The checkbox is flipped directly rather than through a rebind, and the new
                    // state is stored and copied into user.notification before the request is
                    // built.
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                        editor.putInt("push", Constant.PUSH_OFF);
                        editor.commit();
                        user.notification = Constant.PUSH_OFF;
                    } else {
                        checkBox.setChecked(true);
                        editor.putInt("push", Constant.PUSH_ON);
                        editor.commit();
                        user.notification = Constant.PUSH_ON;
                    }

                    // A PUT goes out on every push toggle. A non-success response or a failed call
                    // only shows a toast, and the flag already stored stays as set.
                    Call<User> call = AppEngine.getInstance().getHttpManager().apiUserPut.putUser(user);
                    call.enqueue(new Callback<User>() {
                        @Override
                        public void onResponse(Call<User> call, Response<User> response) {
                            if (response.isSuccessful()) {
                                response.body();
                            } else {
                                Toast.makeText(MenuSettingPageActivity.this, getResources().getString(R.string.system_event_msg_update_failure), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<User> call, Throwable t) {
                            Toast.makeText(MenuSettingPageActivity.this, getResources().getString(R.string.system_event_msg_link_failure), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }
    }

    /**
     * Each profile row opens its selection page with a call_page extra and its own request code
     * (sex 1, birth year 2, nationality 3, country 4, visit times 5, interests 6), which
     * onActivityResult switches on.
     */
    @OnClick(R.id.menu_setting_text_item_sex_layout)
    public void setMenu_setting_text_item_sex_layout() {
        Intent intent = new Intent(MenuSettingPageActivity.this, SelectSexActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("call_page", "MenuSettingPageActivity");
        intent.putExtras(bundle);
        // The result comes back as the "menu_sex" extra and is handled in case 1.
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.menu_setting_text_item_birth_layout)
    public void setMenu_setting_text_item_birth_layout() {
        Intent intent = new Intent(MenuSettingPageActivity.this, SelectBirthYearActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("call_page", "MenuSettingPageActivity");
        intent.putExtras(bundle);
        // The result comes back as the "menu_birth_year" extra and is handled in case 2.
        startActivityForResult(intent, 2);
    }

    @OnClick(R.id.menu_setting_text_item_nationality_layout)
    public void setMenu_setting_text_item_nationality_layout() {
        Intent intent = new Intent(MenuSettingPageActivity.this, SelectNationalityActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("call_page", "MenuSettingPageActivity");
        intent.putExtras(bundle);
        // The result comes back as the "menu_nationality" extra and is handled in case 3.
        startActivityForResult(intent, 3);
    }

    @OnClick(R.id.menu_setting_text_item_country_layout)
    public void setMenu_setting_text_item_country_layout() {
        Intent intent = new Intent(MenuSettingPageActivity.this, SelectCountryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("call_page", "MenuSettingPageActivity");
        intent.putExtras(bundle);
        // The result comes back as the "menu_country" extra and is handled in case 4.
        startActivityForResult(intent, 4);
    }

    @OnClick(R.id.menu_setting_text_item_visit_time_layout)
    public void setMenu_setting_text_item_visit_time_layout() {
        Intent intent = new Intent(MenuSettingPageActivity.this, SelectVisitTimesActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("call_page", "MenuSettingPageActivity");
        intent.putExtras(bundle);
        // The result comes back as the "menu_visit_time" extra and is handled in case 5.
        startActivityForResult(intent, 5);
    }

    @OnClick(R.id.menu_setting_text_item_interest_layout)
    public void setMenu_setting_text_item_interest_layout() {
        Intent intent = new Intent(MenuSettingPageActivity.this, SelectInterestsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("call_page", "MenuSettingPageActivity");
        intent.putExtras(bundle);
        // The result comes back as the "menu_interest" extra and is handled in case 6.
        startActivityForResult(intent, 6);
    }

    //location request
    private void getLocation() {
        // Logs every provider name the location manager knows about.
        List<String> providers = alm.getAllProviders();
        for (String provider : providers) {
            Log.i("---->可用位置服务:", provider);
        }
        // Requests both permissions only when neither is held; the answer arrives in
        // onRequestPermissionsResult. When either is already held updates start at once.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_LOCATION);
            return;
        }
        startLocationUpdates();
    }


    //get GPS config
    public void startLocationUpdates() {
        // Without fine or coarse permission it returns quietly, because requestLocationUpdates
        // needs one of them.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        //if provideName is net
        if (alm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            // The network provider is preferred over GPS when enabled. Updates come at least 7000
            // ms apart with a minimum distance of 0 and are delivered to locationListener.
            alm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 7000, 0, locationListener);
        } else {
            alm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 7000, 0, locationListener);
        }
    }


    //dynamic gps permission
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, which belongs to ACCESS_FINE_LOCATION, the first
        // name in the request array.
        if (requestCode == REQUEST_LOCATION) {
            preference = this.getSharedPreferences("user", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preference.edit();
            // On grant the location flag is stored as on, the checkbox is ticked and updates
            // start; on denial, or on empty results when the dialog is dismissed, the flag is
            // stored as off and the checkbox unticked.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                editor.putInt("location", Constant.LOCATION_ON);
                checkBox.setChecked(true);
                startLocationUpdates();
            } else {
                editor.putInt("location", Constant.LOCATION_OFF);
                checkBox.setChecked(false);
            }
            editor.apply();
            editor.commit();
        }
    }


    //location listener
    final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // A null location falls back to the last known location, taken from the network
            // provider if enabled and otherwise from GPS, but only while a location permission is
            // held.
            if (location == null) {
                if (ActivityCompat.checkSelfPermission(MenuSettingPageActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(MenuSettingPageActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    if (alm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        locationOuter = alm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    } else {
                        if (alm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            locationOuter = alm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        }
                    }
                }
            } else {
                locationOuter = location;
            }
            // When no fix is found the user gets a toast, and nothing is written.
            if (locationOuter != null) {
                double latitude = locationOuter.getLatitude();
                double longitude = locationOuter.getLongitude();
                String latitude_longtitude = String.valueOf(latitude) + "," + String.valueOf(longitude);
                //set location
                preference = MenuSettingPageActivity.this.getSharedPreferences("user", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preference.edit();
                editor.putString("latitude_and_longitude", latitude_longtitude);
                editor.apply();
                editor.commit();
            } else {
                Toast.makeText(MenuSettingPageActivity.this, getResources().getString(R.string.system_event_msg_can_not_get_location), Toast.LENGTH_SHORT).show();
            }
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
     * Keeps the last fix between listener calls. If a later null call finds no permission, the
     * previous fix is stored again.
     */
    private Location locationOuter;


    //handle results from location settings and selection pages
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 returns from the system location settings, and codes 1 to 6 return from
        // the profile selection pages.
        switch (requestCode) {
            case 0:
                LocationManager alm = (LocationManager) this
                        .getSystemService(Context.LOCATION_SERVICE);
                // The row is ticked only if the GPS provider is enabled after returning; an
                // enabled network provider alone leaves it unticked. The local alm shadows the
                // field but refers to the same service.
                if (alm
                        .isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
                    checkBox.setChecked(true);
                    startLocationUpdates();
                } else {
                    checkBox.setChecked(false);
                }

                break;
            //back from sex page(set sex)
            case 1:
                // Selection results are applied only on RESULT_OK, so a cancelled page leaves the
                // text as it was; a null extra shows the not-set text.
                if (resultCode == RESULT_OK) {
                    String backString = data.getExtras().getString("menu_sex");
                    if (backString == null) {
                        menu_setting_text_item_sex_text2.setText(getResources().getString(R.string.nav_menu_interest_not_set));
                    } else {
                        menu_setting_text_item_sex_text2.setText(backString);
                    }
                }
                break;
            //back from welcome setting birth year page(set birth year)
            case 2:
                if (resultCode == RESULT_OK) {
                    String backString = data.getExtras().getString("menu_birth_year");
                    if (backString == null) {
                        menu_setting_text_item_birth_text2.setText(getResources().getString(R.string.nav_menu_interest_not_set));
                    } else {
                        menu_setting_text_item_birth_text2.setText(backString);
                    }
                }
                break;
            //back from welcome setting nationality page(set nationality)
            case 3:
                if (resultCode == RESULT_OK) {
                    String backString = data.getExtras().getString("menu_nationality");
                    if (backString == null) {
                        menu_setting_text_item_nationality_text2.setText(getResources().getString(R.string.nav_menu_interest_not_set));
                    } else {
                        menu_setting_text_item_nationality_text2.setText(backString);
                    }
                }
                break;
            //back from welcome setting country page(set country)
            case 4:
                if (resultCode == RESULT_OK) {
                    String backString = data.getExtras().getString("menu_country");
                    if (backString == null) {
                        menu_setting_text_item_country_text2.setText(getResources().getString(R.string.nav_menu_interest_not_set));
                    } else {
                        menu_setting_text_item_country_text2.setText(backString);
                    }
                }
                break;
            //back from welcome setting visit time page(set visit times)
            case 5:
                if (resultCode == RESULT_OK) {
                    String backString = data.getExtras().getString("menu_visit_time");
                    if (backString == null) {
                        menu_setting_text_item_visit_text2.setText(getResources().getString(R.string.nav_menu_interest_not_set));
                    } else {
                        menu_setting_text_item_visit_text2.setText(backString);
                    }
                }
                break;
            //back from interests page(set interests)
            case 6:
                if (resultCode == RESULT_OK) {
                    String backString = data.getExtras().getString("menu_interest");
                    // As in onCreate, an empty interest string counts as not set, and only a
                    // set/not-set label is shown.
                    if (TextUtils.isEmpty(backString)) {
                        menu_setting_text_item_interest_text2.setText(getResources().getString(R.string.nav_menu_interest_not_set));
                    } else {
                        menu_setting_text_item_interest_text2.setText(getResources().getString(R.string.nav_menu_interest_already_set));
                    }
                }
                break;
        }
    }

    // Updates run while the screen lives and end with it.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        alm.removeUpdates(locationListener);
    }

    //back function
    @OnClick(R.id.header_show_detail_page_back)
    public void setHeader_show_detail_page_back() {
        // The header back button acts the same as the system back key.
        onBackPressed();
    }


}
