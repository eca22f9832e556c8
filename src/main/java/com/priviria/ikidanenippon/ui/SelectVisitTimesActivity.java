/*
 * Lets the user choose how many times they have visited from a list built out of a string array,
 * then saves the choice locally and sends it to the server. onCreate reads the saved profile from
 * the "user" preferences into a User, adds a time value and an auth string to it, and fills the
 * list. Each row tap in onClick toggles the selection, saves it, may hand it back to the caller as
 * a result, and sends the whole User through updateUserInfo. visit_num holds the shared selection:
 * 0 means none, otherwise it is an option number starting at 1.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.priviria.ikidanenippon.Manager.AppEngine;
import com.priviria.ikidanenippon.R;
import com.priviria.ikidanenippon.model.Json.User;
import com.priviria.ikidanenippon.model.Visit;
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

public class SelectVisitTimesActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.visit_times)
    RecyclerView visit_times;

    @BindView(R.id.setting_skip)
    TextView setting_skip;

    private CustomAdapter<Visit> visitAdapter;

    private ArrayList<Visit> visitList = new ArrayList<Visit>();

    private SharedPreferences preference;

    /**
     * The selected option number, or 0 for none. The adapter compares it with each row's num to
     * decide whether that row's checkbox is ticked.
     */
    private Integer visit_num;

    /**
     * The profile sent on every selection change. It is built once in onCreate, so auth and ts
     * keep the values computed then.
     */
    private User user;

    @Override
    int getResourceID(){
        return R.layout.select_visittimes;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();

        if ( extras != null ) {
            String call_page = extras.getString("call_page");
            // When the screen is opened from the settings menu, the skip/next button is hidden.
            if("MenuSettingPageActivity".equals(call_page)) {
                setting_skip.setVisibility(View.GONE);
            }
        }

        visit_times.setLayoutManager(new LinearLayoutManager(this));
        visit_times.setVerticalScrollBarEnabled(true);
        visit_times.setItemAnimator(new DefaultItemAnimator());
        DividerLine dividerLine = new DividerLine(LinearLayoutManager.VERTICAL);
        dividerLine.setSize(3);
        dividerLine.setColor(0xFFDDDDDD);
        visit_times.addItemDecoration(dividerLine);

        // onClick writes to the same "user" file.
        preference = getSharedPreferences("user", Context.MODE_PRIVATE);

        visit_num = preference.getInt("visit_num",0);

        user = new User();

        Integer device_user_id = preference.getInt("device_user_id",0);
        String user_token = preference.getString("user_token",null);
        String push_token = preference.getString("push_token",null);
        String sex = preference.getString("sex_id",null);
        String birthyear = preference.getString("birthyear",null);
        Integer nationality = preference.getInt("nationality_id",0);
        Integer country = preference.getInt("country_id",0);
        Integer visit = preference.getInt("visit_num",0);
        String interest = preference.getString("interest",null);
        Integer push = preference.getInt("push",0);

        Integer[] int_interest = null;

        // A stored value such as "3,5" becomes {3, 5}. An empty string, left when every interest
        // was cleared, is sent as no interests.
        if(!TextUtils.isEmpty(interest)){
            String[] interestList = interest.split(",");
            int_interest = new Integer[interestList.length];
            if(!"".equals(interestList[0])) {
                for ( int i = 0; i < interestList.length; i ++ ) {
                    int_interest[i] = Integer.valueOf(interestList[i]);
                }
            }
        }

        long systemTime = System.currentTimeMillis();
        Locale localeTimeFormat = new Locale("MMddHHmmss");
        SimpleDateFormat simpleDataFormat = new SimpleDateFormat("MMddHHmmss", localeTimeFormat);
        Date date = new Date(systemTime);

        // Gives month-to-second digits, for example 0315142530 for 15 March 14:25:30.
        // Integer.valueOf drops the leading zero, giving 315142530, and the largest possible
        // value, 1231235959, still fits in an int.
        String timeStamp = simpleDataFormat.format(date);

        // The auth value is SHA256Encrypt.bin2hex applied to prefix/user id/ts, so it matches the
        // same ts sent in user.ts.
        String before_sha256 = "API_SECRET_PLACEHOLDER/"+device_user_id+"/"+Integer.valueOf(timeStamp);
        String after_sha256 = SHA256Encrypt.bin2hex(before_sha256);

        user.sex = sex;

        if(birthyear != null){
            user.birth_year = birthyear;
        }else{
            user.birth_year = "";
        }

        // Zero is the default when an id is unset, and it is sent as an empty string rather than
        // "0".
        if(nationality == 0){
            user.country_id = "";
        }else{
            user.country_id = String.valueOf(nationality);
        }

        if(country == 0) {
            user.stay_country_id = "";
        }else {
            user.stay_country_id = String.valueOf(country);
        }

        if(visit == 0) {
            user.visit_to_japan = "";
        }else {
            user.visit_to_japan = String.valueOf(visit);
        }

        user.device_id = push_token;
        user.interest_id = int_interest;
        user.notification = push;
        user.auth = after_sha256;
        user.ts = Integer.valueOf(timeStamp);
        user.user_id = device_user_id;
        user.token = user_token;

        // The label reads skip while nothing is chosen and next once an option is saved. onClick
        // switches it the same way.
        if(visit_num.equals(0)) {
            setting_skip.setText(getString(R.string.welcome_setting_skip));
        }else {
            setting_skip.setText(getString(R.string.welcome_setting_next));
        }

        visitAdapter = new CustomAdapter<Visit>(this, R.layout.select_visit_times_item) {
            /**
             * binds one visit-times option row
             */
            @Override
            protected void convert(CustomViewHolder holder, int position){
                // Stops a position past the end of the list from being bound.
                if (visitList != null && visitList.size() > position){
                    if(visit_num.equals(visitList.get(position).num)){
                        holder.setChecked(R.id.visit_times_box, true);
                    }else {
                        holder.setChecked(R.id.visit_times_box, false);
                    }

                    // The tag lets onClick get the Visit back from the tapped view. The activity
                    // itself handles row clicks.
                    holder.setTag(R.id.visit_times_option, visitList.get(position));
                    holder.setText(R.id.visit_times, visitList.get(position).text);
                    holder.setOnClickListener(R.id.visit_times_option, SelectVisitTimesActivity.this);
                }
            }
        };

        visit_times.setAdapter(visitAdapter);

        String[] visitTimes = getResources().getStringArray(R.array.visit);
        // Option numbers are the array index plus one, so the first entry is 1 and 0 stays free to
        // mean none.
        for (int i = 0; i < visitTimes.length; i++) {
            Visit visitOption = new Visit();
            visitOption.num = i + 1;
            visitOption.text = visitTimes[i];
            visitList.add(visitOption);
        }
        visitAdapter.replaceAllData(visitList);
    }

    @OnClick(R.id.header_back)
    public void setHeader_back(){
        onBackPressed();
    }

    /**
     * Moves on to interest selection whether or not an option was chosen.
     */
    @OnClick(R.id.setting_skip)
    public void setSetting_skip(){
        Intent intent = new Intent(this, SelectInterestsActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {

        // Both lookups search inside the tapped option view, so its layout must contain both the
        // checkbox and the text view.
        CheckBox box = (CheckBox) v.findViewById(R.id.visit_times_box);
        TextView visit_times = (TextView) v.findViewById(R.id.visit_times);
        Visit visitOption = (Visit) v.getTag();

        // Tapping the selected row clears it, and tapping another row selects that row. For
        // example, with 2 selected, tapping 2 gives 0 and tapping 3 gives 3.
        if(visit_num.equals(visitOption.num)){
            visit_num = 0;
        }else{
            visit_num = visitOption.num;
        }
        // Rebinding every row applies the new visit_num, so at most one row shows as checked.
        visitAdapter.replaceAllData(visitList);


        preference = getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        // The branch follows the tapped checkbox as it reads at this point. Checked means the
        // option is being cleared, and unchecked means it is being chosen.
        if (box.isChecked()) {
            setting_skip.setText(getString(R.string.welcome_setting_skip));
            box.setChecked(false);
            editor.putString("visit", null);
            editor.putInt("visit_num", 0);
            editor.apply();
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            // Only a caller that passed extras gets the choice back, as menu_visit_time with
            // RESULT_OK. A null value means the choice was cleared.
            if (extras != null) {
                extras.putString("menu_visit_time", null);
                intent.putExtras(extras);
                setResult(RESULT_OK, intent);
            }
            user.visit_to_japan = "";
        } else {
            setting_skip.setText(getString(R.string.welcome_setting_next));
            box.setChecked(true);
            editor.putString("visit", String.valueOf(visit_times.getText()));
            editor.putInt("visit_num", visitOption.num);
            editor.apply();
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                extras.putString("menu_visit_time", String.valueOf(visit_times.getText()));
                intent.putExtras(extras);
                setResult(RESULT_OK, intent);
            }
            user.visit_to_japan = String.valueOf(visitOption.num);
        }
        editor.commit();

        // Sends the full profile, not just the visit field.
        updateUserInfo();
    }

    private void updateUserInfo(){
        // The call is asynchronous. The callbacks only report failures, and a successful response
        // body is not used.
        Call<User> updateCall = AppEngine.getInstance().getHttpManager().apiUserPut.putUser(user);
        updateCall.enqueue(new Callback<User>() {

            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.isSuccessful()) {
                    response.body();
                } else {
                    // An error response from the server gets the update-failure message. A request
                    // that could not complete gets the link-failure message.
                    Toast.makeText(SelectVisitTimesActivity.this, SelectVisitTimesActivity.this.getResources().getString(R.string.system_event_msg_update_failure), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                Toast.makeText(SelectVisitTimesActivity.this, SelectVisitTimesActivity.this.getResources().getString(R.string.system_event_msg_link_failure), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back finishes the screen, and the key event still goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
