/*
 * Lets the user pick or clear a sex (M or F) from the R.array.sex resource, saving it in the
 * "user" SharedPreferences file and sending the whole profile after each tap. onCreate copies
 * every stored profile value into a User, adds a time-based auth hash and builds the rows; convert
 * ticks the row whose id equals sex_idTemp. onClick toggles sex_idTemp, saves the change, bumps
 * usedCount and calls updateUserInfo. The bottom button instead registers gender, age band and
 * nationality through PaykeEngine's register call. It stores the returned user id and restarts at
 * HomePageActivity in a fresh task.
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
import com.priviria.ikidanenippon.Manager.PaykeEngine;
import com.priviria.ikidanenippon.R;
import com.priviria.ikidanenippon.config.Constant;
import com.priviria.ikidanenippon.model.Json.PaykeUserRequest;
import com.priviria.ikidanenippon.model.Json.PaykeUserResponse;
import com.priviria.ikidanenippon.model.Json.User;
import com.priviria.ikidanenippon.model.Sex;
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

public class SelectSexActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.sex)
    RecyclerView sex;

    @BindView(R.id.setting_sex_skip)
    TextView setting_sex_skip;

    private SharedPreferences preference;

    /**
     * Sex id stored when the page opened, then the one each tap leaves chosen (null when none); updateServer
     * derives the gender from it.
     */
    private String sex_id;

    /**
     * Selection shown in the list. "none" marks no choice because convert and onClick call equals
     * on this field, so it must never be null, and "none" matches neither M nor F.
     */
    private String sex_idTemp;

    /**
     * birthyear and nationality are kept as fields because updateServer needs them for the age
     * band and country code.
     */
    private String birthyear;

    private Integer nationality;

    /**
     * Home page position read from default_area_position and passed to HomePageActivity by the
     * skip button.
     */
    private Integer default_area_position;

    private ArrayList<Sex> sexList = new ArrayList<>();

    private CustomAdapter<Sex> sexAdapter;

    private User user;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From MenuSettingPageActivity the skip/next button is hidden, so updateServer and the
        // jump to the home page cannot be reached from there.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            if("MenuSettingPageActivity".equals(bundle.getString("call_page"))){
                setting_sex_skip.setVisibility(View.GONE);
            }
        }

        sex.setLayoutManager(new LinearLayoutManager(this));
        sex.setVerticalScrollBarEnabled(true);
        sex.setItemAnimator(new DefaultItemAnimator());
        DividerLine dividerLine = new DividerLine(LinearLayoutManager.VERTICAL);
        dividerLine.setSize(3);
        dividerLine.setColor(0xFFDDDDDD);
        sex.addItemDecoration(dividerLine);

        preference = getSharedPreferences("user", Context.MODE_PRIVATE);
        sex_id = preference.getString("sex_id", null);

        // Each stored field is copied so the PUT sends a full profile; zero ints and null strings
        // become empty strings below.
        user = new User();
        Integer device_user_id = preference.getInt("device_user_id", 0);
        String user_token = preference.getString("user_token", null);
        String push_token = preference.getString("push_token", null);
        String sexId = preference.getString("sex_id", null);
        birthyear = preference.getString("birthyear", null);
        nationality = preference.getInt("nationality_id", 0);
        Integer country = preference.getInt("country_id", 0);
        Integer visit = preference.getInt("visit_num", 0);
        String interest  = preference.getString("interest", null);
        Integer push  = preference.getInt("push", 0);
        Integer[] ints = null;
        // A comma list such as "3,7" gives [3, 7]; a missing key or an empty string, left when
        // every interest was cleared, leaves ints null.
        if(!TextUtils.isEmpty(interest)) {
            String[] interestParts = interest.split(",");
            ints = new Integer[interestParts.length];
            if(!"".equals(interestParts[0])) {
                for (int i = 0; i < interestParts.length; i++) {
                    ints[i] = Integer.valueOf(interestParts[i]);
                }
            }
        }

        // ts is the current MMddHHmmss time as an int of at most ten digits. auth is
        // SHA256Encrypt.bin2hex of the fixed key, user id and ts joined by slashes. Both are fixed
        // here and reused by every later PUT.
        long time = System.currentTimeMillis();
        Locale timeFormat = new Locale("MMddHHmmss");
        SimpleDateFormat sdf = new SimpleDateFormat("MMddHHmmss", timeFormat);
        Date date = new Date(time);
        String timeStr = sdf.format(date);
        String before_sha256 = "API_KEY_PLACEHOLDER" + "/" + device_user_id + "/" + Integer.valueOf(timeStr);
        String after_sha256 = SHA256Encrypt.bin2hex(before_sha256);

        user.sex = sexId;
        if(birthyear != null){
            user.birth_year = birthyear;
        }else{
            user.birth_year = "";
        }
        if(nationality == 0){
            user.country_id = "";
        }else{
            user.country_id = String.valueOf(nationality);
        }
        if(country == 0){
            user.stay_country_id = "";
        }else {
            user.stay_country_id = String.valueOf(country);
        }
        if(visit == 0){
            user.visit_to_japan = "";
        }else {
            user.visit_to_japan = String.valueOf(visit);
        }
        user.device_id = push_token;
        user.interest_id = ints;
        user.notification = push;
        user.auth = after_sha256;
        user.ts = Integer.valueOf(timeStr);
        user.user_id = device_user_id;
        user.token = user_token;

        default_area_position = preference.getInt("default_area_position", 0);

        // With no stored sex, the "none" marker is used and the button reads skip; otherwise the
        // stored id is shown as selected and the button reads next.
        if(sex_id == null){
            sex_idTemp = "none";
            setting_sex_skip.setText(getString(R.string.welcome_setting_skip));
        }else{
            sex_idTemp = sex_id;
            setting_sex_skip.setText(getString(R.string.welcome_setting_next));
        }

        // The row is ticked only when its id equals sex_idTemp; the tag gives onClick the row's
        // Sex, and the size guard skips positions beyond sexList.
        sexAdapter = new CustomAdapter<Sex>(this, R.layout.select_sex_item) {
            @Override
            protected void convert(CustomViewHolder holder, int position) {
                if (sexList != null && sexList.size() > position){
                    if(sex_idTemp.equals(sexList.get(position).id))
                    {
                        holder.setChecked(R.id.select_sex_box, true);
                    }else{
                        holder.setChecked(R.id.select_sex_box, false);
                    }
                    holder.setTag(R.id.sex_option, sexList.get(position));
                    holder.setText(R.id.sex, sexList.get(position).sex);
                    holder.setOnClickListener(R.id.sex_option, SelectSexActivity.this);
                }

            }
        };

        sex.setAdapter(sexAdapter);

        // Index 0 becomes id M and every later entry id F, so the resource order decides which
        // label gets which id.
        String[] strings = getResources().getStringArray(R.array.sex);
        for(int i = 0; i < strings.length; i++){
            Sex sex = new Sex();
            if(i == 0){
                sex.id = "M";
            }else{
                sex.id = "F";
            }
            sex.sex = strings[i];
            sexList.add(sex);
        }
        sexAdapter.replaceAllData(sexList);
    }

    @Override
    int getResourceID() {
        return R.layout.select_sex;
    }

    @OnClick(R.id.header_sex_back)
    public void setHeader_back(){
        onBackPressed();
    }

    //Skip button on click event
    @OnClick(R.id.setting_sex_skip)
    public void setSetting_skip(){
        // The registration call is asynchronous; the home page starts without waiting for its
        // reply.
        updateServer();
        int usedCount;
        //利用状況を取得
        usedCount = preference.getInt("usedCount",0);
        SharedPreferences.Editor editor = preference.edit();
        usedCount++;
        editor.putInt("usedCount", usedCount);
        editor.apply();
        editor.commit();
        Intent intent = new Intent(this, HomePageActivity.class);
        intent.putExtra("areaListPagePosition", default_area_position);
        // NEW_TASK together with CLEAR_TASK empties the back stack, so back from the home page
        // does not return to the setup screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

        overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);


    }

    private void updateServer() {
        PaykeUserRequest request = new PaykeUserRequest();
        // auth_key is SHA256Encrypt.bin2hex of a fixed string, so it is the same on every call;
        // partner_id comes from Constant.
        request.auth_key = SHA256Encrypt.bin2hex("SERVER_FACTOR_PLACEHOLDER");
        request.partner_id = Constant.PAYKE_PARTNER_ID;

        // Gender code: null when unset, 1 for M, 2 for any other id.
        if(sex_id == null){
            request.user_gender = null;
        }else {
            if("M".equals(sex_id)){
                request.user_gender = 1;
            }else {
                request.user_gender = 2;
            }
        }
        // Age is the current year minus the stored birth year, grouped in ten-year bands: 34 gives
        // 30, under 20 gives 10, and 70 or more sends null. A non-numeric birth year throws
        // NumberFormatException.
        Locale yearLocale = new Locale("yyyy");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy", yearLocale);
        String now = sdf.format(new Date());

        if(birthyear == null){
            request.user_age = null;
        }else {
            Integer user_age = Integer.valueOf(now) - Integer.valueOf(birthyear);
            if(user_age < 20){
                request.user_age = 10;
            }else if(user_age < 30){
                request.user_age = 20;
            }else if(user_age < 40){
                request.user_age = 30;
            }else if(user_age < 50){
                request.user_age = 40;
            }else if(user_age < 60){
                request.user_age = 50;
            }else if(user_age < 70){
                request.user_age = 60;
            }else if(user_age < 10 || user_age >= 70){
                request.user_age = null;
            }
        }

        // Nationality 0 sends null, and the five listed ids map to codes 1 to 5; any other id
        // assigns nothing to user_country.
        if(Integer.valueOf(0).equals(nationality)){
            request.user_country = null;
        }else if(Integer.valueOf(156).equals(nationality)){
            request.user_country = 1;
        }else if(Integer.valueOf(158).equals(nationality)){
            request.user_country = 2;
        }else if(Integer.valueOf(344).equals(nationality)){
            request.user_country = 3;
        }else if(Integer.valueOf(840).equals(nationality)){
            request.user_country = 4;
        }else if(Integer.valueOf(392).equals(nationality)){
            request.user_country = 5;
        }

        Call<PaykeUserResponse> paykeUserCall = PaykeEngine.getInstance().getPaykeManager().apiPaykeUserRegister.doPaykeUserRegister(request);
        paykeUserCall.enqueue(new Callback<PaykeUserResponse>() {
            @Override
            public void onResponse(Call<PaykeUserResponse> call, Response<PaykeUserResponse> response) {
                // On success the returned user_id is saved under payke_user_id; failures only show
                // a toast.
                if (response.isSuccessful()) {
                    PaykeUserResponse res = response.body();
                    preference = getSharedPreferences("user", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preference.edit();
                    editor.putString("payke_user_id", res.user_id);
                    editor.apply();
                    editor.commit();
                } else {
                    // 失敗時のメッセージ表示
                    Toast.makeText(
                            SelectSexActivity.this,
                            getResources().getString(R.string.system_event_msg_update_failure),
                            Toast.LENGTH_SHORT
                    ).show();
                }

            }

            @Override
            public void onFailure(Call<PaykeUserResponse> call, Throwable t) {
                // リンク失敗時のメッセージ表示
                Toast.makeText(
                        SelectSexActivity.this,
                        getResources().getString(R.string.system_event_msg_link_failure),
                        Toast.LENGTH_SHORT
                ).show();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Tapping the chosen row resets sex_idTemp to "none"; tapping the other row selects it,
        // and the redraw moves the tick.
        CheckBox checkBox = (CheckBox) v.findViewById(R.id.select_sex_box);
        SharedPreferences.Editor editor;
        Sex sex = (Sex) v.getTag();
        if(sex_idTemp.equals(sex.id))
        {
            sex_idTemp = "none";
        }else{
            sex_idTemp = sex.id;
        }
        sexAdapter.replaceAllData(sexList);
        preference = getSharedPreferences("user", Context.MODE_PRIVATE);
        editor = preference.edit();
        int usedCount;

        // A ticked box means this tap clears the choice: sex and sex_id are removed from
        // preferences and user.sex is sent as an empty string.
        if(checkBox.isChecked())
        {
            setting_sex_skip.setText(getString(R.string.welcome_setting_skip));
            checkBox.setChecked(false);
            usedCount = preference.getInt("usedCount", 0);
            sex_id = null;

            editor.putString("sex", null);
            editor.putString("sex_id", null);
            usedCount++;
            editor.putInt("usedCount", usedCount);
            editor.apply();
            // A result is set only when the screen was started with extras; menu_sex then holds
            // null here and the chosen label below.
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            if(bundle != null){
                bundle.putString("menu_sex", null);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
            }
            user.sex = "";
        }else{
            setting_sex_skip.setText(getString(R.string.welcome_setting_next));
            checkBox.setChecked(true);

            usedCount = preference.getInt("usedCount", 0);
            sex_id = sex.id;

            editor.putString("sex", sex.sex);
            editor.putString("sex_id", sex.id);

            usedCount++;
            editor.putInt("usedCount", usedCount);
            editor.apply();
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            if(bundle != null){
                bundle.putString("menu_sex", sex.sex);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
            }
            user.sex = sex.id;
        }
        editor.commit();
        // Reached on both branches, so each tap, a clear included, sends one PUT with the updated
        // sex.
        updateUserInfo();

    }

    private void updateUserInfo() {

        // The body of a successful reply is not used; an error reply or network failure only shows
        // a toast, and the saved choice stays.
        Call<User> userCall = AppEngine.getInstance().getHttpManager().apiUserPut.putUser(user);
        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.isSuccessful()) {
                    response.body();

                } else {
                    // 失敗時のメッセージ表示
                    Toast.makeText(
                            SelectSexActivity.this,
                            getResources().getString(R.string.system_event_msg_update_failure),
                            Toast.LENGTH_SHORT
                    ).show();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                // リンク失敗時のメッセージ表示
                Toast.makeText(
                        SelectSexActivity.this,
                        getResources().getString(R.string.system_event_msg_link_failure),
                        Toast.LENGTH_SHORT
                ).show();
            }
        });

    }

}
