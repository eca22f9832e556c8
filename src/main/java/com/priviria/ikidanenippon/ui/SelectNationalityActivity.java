/*
 * Lets the user pick or clear one nationality from a list built from the R.array.country resource.
 * The choice is saved in the "user" SharedPreferences file, and the whole profile is sent to the
 * server after every tap. onCreate copies every stored profile value into a User, adds a
 * time-based auth hash and fills the list; convert ticks the row whose id equals nationality_id.
 * onClick toggles nationality_id, redraws the list, saves the change, updates the returned Intent
 * and calls updateUserInfo. The bottom button leads on to SelectCountryActivity and reads skip
 * while nothing is selected, next otherwise.
 */
package com.priviria.ikidanenippon.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.priviria.ikidanenippon.Manager.AppEngine;
import com.priviria.ikidanenippon.R;
import com.priviria.ikidanenippon.model.Country;
import com.priviria.ikidanenippon.model.Json.User;
import com.priviria.ikidanenippon.ui.adapter.CustomAdapter;
import com.priviria.ikidanenippon.ui.adapter.CustomViewHolder;
import com.priviria.ikidanenippon.util.SHA256Encrypt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectNationalityActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.nationality)
    RecyclerView nationality;

    @BindView(R.id.setting_nationality_skip)
    TextView setting_nationality_skip;

    private SharedPreferences preference;

    /**
     * Selected country id; 0 means no nationality, matching both the preference default and the
     * value written when a selection is cleared.
     */
    private Integer nationality_id;

    private ArrayList<Country> countryList = new ArrayList<>();

    private CustomAdapter<Country> nationalityAdapter;

    /**
     * Profile sent by updateUserInfo. It is built once in onCreate and later taps change only
     * country_id, so auth and ts keep their onCreate values for every request.
     */
    private User user;

    @Override
    int getResourceID() {
        return R.layout.select_nationality;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When opened from MenuSettingPageActivity (the call_page extra), the skip/next button is
        // hidden, leaving only the back header to leave the screen.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            if("MenuSettingPageActivity".equals(bundle.getString("call_page"))){
                setting_nationality_skip.setVisibility(View.GONE);
            }
        }

        nationality.setLayoutManager(new LinearLayoutManager(this));
        nationality.setVerticalScrollBarEnabled(true);
        nationality.setItemAnimator(new DefaultItemAnimator());
        DividerLine dividerLine = new DividerLine(LinearLayoutManager.VERTICAL);
        dividerLine.setSize(3);
        dividerLine.setColor(0xFFDDDDDD);
        nationality.addItemDecoration(dividerLine);

        preference = getSharedPreferences("user", Context.MODE_PRIVATE);
        nationality_id = preference.getInt("nationality_id", 0);

        // Every stored profile field is copied so the PUT carries a full profile; int keys default
        // to 0 and string keys to null.
        user = new User();
        Integer device_user_id = preference.getInt("device_user_id", 0);
        String user_token = preference.getString("user_token", null);
        String push_token = preference.getString("push_token", null);
        String sex = preference.getString("sex_id", null);
        String birthyear = preference.getString("birthyear", null);
        Integer nationalityInt = preference.getInt("nationality_id", 0);
        Integer countryInt = preference.getInt("country_id", 0);
        Integer visit = preference.getInt("visit_num", 0);
        String interest  = preference.getString("interest", null);
        Integer push  = preference.getInt("push", 0);
        Integer[] interestIds = null;

        // Interests are stored as a comma list: "3,7" gives [3, 7]. A missing key, or an empty
        // string left when every interest was cleared, leaves interestIds null.
        if(!TextUtils.isEmpty(interest)) {
            String[] interestParts = interest.split(",");
            interestIds = new Integer[interestParts.length];
            if(!"".equals(interestParts[0])) {
                for (int i = 0; i < interestParts.length; i++) {
                    interestIds[i] = Integer.valueOf(interestParts[i]);
                }
            }
        }

        // ts is the current time formatted as MMddHHmmss and parsed to an int, so a leading zero
        // is dropped and at most ten digits remain, below Integer.MAX_VALUE. auth is
        // SHA256Encrypt.bin2hex over the fixed key, the user id and that ts, joined with slashes.
        long time = System.currentTimeMillis();
        Locale timeFormat = new Locale("MMddHHmmss");
        SimpleDateFormat sdf = new SimpleDateFormat("MMddHHmmss", timeFormat);
        Date date = new Date(time);
        String timeStr = sdf.format(date);
        String before_sha256 = "API_KEY_PLACEHOLDER" + "/" + device_user_id + "/" + Integer.valueOf(timeStr);
        String after_sha256 = SHA256Encrypt.bin2hex(before_sha256);

        user.device_id = push_token;
        user.sex = sex;
        if(birthyear != null){
            user.birth_year = birthyear;
        }else{
            user.birth_year = "";
        }
        // For each numeric field, zero means unset and is sent as an empty string rather than "0".
        if(nationalityInt == 0){
            user.country_id = "";
        }else{
            user.country_id = String.valueOf(nationalityInt);
        }
        if(countryInt == 0){
            user.stay_country_id = "";
        }else {
            user.stay_country_id = String.valueOf(countryInt);
        }
        if(visit == 0){
            user.visit_to_japan = "";
        }else {
            user.visit_to_japan = String.valueOf(visit);
        }
        user.interest_id = interestIds;
        user.notification = push;
        user.auth = after_sha256;
        user.ts = Integer.valueOf(timeStr);
        user.user_id = device_user_id;
        user.token = user_token;

        if(nationality_id.equals(0)){
            setting_nationality_skip.setText(getString(R.string.welcome_setting_skip));
        }else{
            setting_nationality_skip.setText(getString(R.string.welcome_setting_next));
        }

        // convert ticks a row's checkbox only when its id equals nationality_id, and tags the row
        // with its Country so onClick can read it. The size guard skips positions beyond
        // countryList. The code reads the countryList field rather than a captured list, so the
        // reassignment below is seen.
        nationalityAdapter = new CustomAdapter<Country>(this, R.layout.select_nationality_item) {
            @Override
            protected void convert(CustomViewHolder holder, int position) {
                if (countryList != null && countryList.size() > position){
                    if(nationality_id.equals(countryList.get(position).id))
                    {
                        holder.setChecked(R.id.select_nationality_box, true);
                    }else{
                        holder.setChecked(R.id.select_nationality_box, false);
                    }
                    holder.setText(R.id.nation, countryList.get(position).name);
                    holder.setTag(R.id.nationality_option, countryList.get(position));
                    holder.setOnClickListener(R.id.nationality_option, SelectNationalityActivity.this);
                }

            }
        };

        nationality.setAdapter(nationalityAdapter);

        // Each entry is "<id> <name>": "12 Name" gives id 12 and name " Name", keeping the space
        // because substring starts at the id's length. A non-numeric first token throws
        // NumberFormatException.
        String[] strings = getResources().getStringArray(R.array.country);
        countryList = new ArrayList<>();

        for(String string: strings){
            Country country = new Country();
            String[] strTemp = string.split(" ");
            country.id = Integer.valueOf(strTemp[0]);
            country.name = string.substring(strTemp[0].length(), string.length());
            countryList.add(country);
        }
        nationalityAdapter.replaceAllData(countryList);
    }

    @OnClick(R.id.setting_nationality_skip)
    public void setSetting_skip(){
        // This screen is not finished, so back from SelectCountryActivity returns here.
        Intent intent = new Intent(this, SelectCountryActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Tapping the selected row clears the choice back to 0; tapping any other row selects it.
        CheckBox checkBox = (CheckBox) v.findViewById(R.id.select_nationality_box);
        SharedPreferences.Editor editor;
        Country c = (Country) v.getTag();
        if(nationality_id.equals(c.id))
        {
            nationality_id = 0;
        }else{
            nationality_id = c.id;
        }

        // Redraw so every row's checkbox follows the new nationality_id, unticking the previously
        // chosen row.
        nationalityAdapter.replaceAllData(countryList);
        preference = getSharedPreferences("user", Context.MODE_PRIVATE);
        editor = preference.edit();

        // A ticked box means this tap clears the selection: the stored id becomes 0, the name null
        // and the server country_id an empty string.
        if(checkBox.isChecked())
        {
            setting_nationality_skip.setText(getString(R.string.welcome_setting_skip));
            checkBox.setChecked(false);
            editor.putString("nationality", null);
            editor.putInt("nationality_id", 0);
            editor.apply();
            // A result is set only when the screen was started with extras; those extras gain
            // menu_nationality (null here, the country name below) for the caller.
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            if(bundle != null){
                bundle.putString("menu_nationality", null);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
            }
            user.country_id = "";
        }else{
            setting_nationality_skip.setText(getString(R.string.welcome_setting_next));
            editor.putInt("nationality_id", c.id);
            editor.putString("nationality", c.name);
            editor.apply();
            checkBox.setChecked(true);
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            if(bundle != null){
                bundle.putString("menu_nationality", c.name);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
            }
            user.country_id = String.valueOf(c.id);
            editor.commit();
        }
        // Reached on both branches, so every tap, a clear included, sends one PUT.
        updateUserInfo();

    }

    private void updateUserInfo() {

        // Sends the whole User. A successful body is not used; an error reply or network failure
        // only shows a toast and leaves the locally saved choice in place.
        Call<User> userCall = AppEngine.getInstance().getHttpManager().apiUserPut.putUser(user);
        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.isSuccessful()) {
                    response.body();

                } else {
                    // 失敗時のメッセージ表示
                    Toast.makeText(
                            SelectNationalityActivity.this,
                            getResources().getString(R.string.system_event_msg_update_failure),
                            Toast.LENGTH_SHORT
                    ).show();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                // リンク失敗時のメッセージ表示
                Toast.makeText(
                        SelectNationalityActivity.this,
                        getResources().getString(R.string.system_event_msg_link_failure),
                        Toast.LENGTH_SHORT
                ).show();
            }
        });

    }

    @OnClick(R.id.header_nationality_back)
    public void setHeader_show_detail_page_back(){
        onBackPressed();
    }
}
