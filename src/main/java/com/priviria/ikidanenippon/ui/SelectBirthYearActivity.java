/*
 * Shows a scrollable list of birth years, lets the user pick or clear one, and sends the updated
 * profile to the server at once. onCreate rebuilds a User from values kept in the "user" shared
 * preferences, then builds the year list and an adapter that checks the one row matching
 * birthyearStr. A row tap (onClick) toggles birthyearStr, redraws the list, saves the choice, sets
 * a result for the caller and calls updateUserInfo. The skip/next label moves on to
 * SelectVisitTimesActivity, and the back header simply goes back.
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
import com.priviria.ikidanenippon.config.Constant;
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

public class SelectBirthYearActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.birthyear)
    RecyclerView birthyear;
    private CustomAdapter<Integer> birthyearAdapter;
    private ArrayList<Integer> birthList = new ArrayList<>();
    /**
     * Selected year as text, or "0" when none is chosen. It decides which row is checked, and it
     * must always parse as an integer because convert and onClick pass it to Integer.valueOf.
     */
    private String birthyearStr;

    @BindView(R.id.setting_birthyear_skip)
    TextView setting_birthyear_skip;
    private SharedPreferences preference;
    /**
     * Profile sent by updateUserInfo. It is built once in onCreate, and afterwards only its
     * birth_year changes.
     */
    private User user;

    @Override
    int getResourceID() {
        return R.layout.select_birthyear;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // When the call_page extra names MenuSettingPageActivity the skip/next label is hidden;
        // from any other caller it stays visible. The label is used right after super.onCreate, so
        // it must already be bound by then.
        if(extras != null) {
            String pageName = extras.getString("call_page");
            if("MenuSettingPageActivity".equals(pageName)) {
                setting_birthyear_skip.setVisibility(View.GONE);
            }
        }
        birthyear.setLayoutManager(new LinearLayoutManager(this));
        birthyear.setVerticalScrollBarEnabled(true);
        birthyear.setItemAnimator(new DefaultItemAnimator());
        DividerLine dividerLine = new DividerLine(LinearLayoutManager.VERTICAL);
        dividerLine.setSize(3);
        dividerLine.setColor(0xFFdddddd);
        birthyear.addItemDecoration(dividerLine);

        preference = getSharedPreferences("user", Context.MODE_PRIVATE);
        //获取已选择的出生年
        birthyearStr = preference.getString("birthyear", "0");
        user = new User();
        Integer device_user_id = preference.getInt("device_user_id", 0);
        String user_token = preference.getString("user_token", null);
        String push_token = preference.getString("push_token", null);
        String sex = preference.getString("sex_id", null);
        Integer nationality = preference.getInt("nationality_id", 0);
        Integer country = preference.getInt("country_id", 0);
        Integer visit = preference.getInt("visit_num", 0);
        String interest = preference.getString("interest", null);
        Integer push = preference.getInt("push", 0);
        Integer[] interestArr = null;
        // interest is stored comma-separated, so "2,5" gives [2, 5]. No stored value, or an empty
        // string left when every interest was cleared, leaves interest_id null.
        if(!TextUtils.isEmpty(interest)) {
            String[] interestStrArr = interest.split(",");
            interestArr = new Integer[interestStrArr.length];
            if(!"".equals(interestStrArr[0])) {
                for(int i=0; i<interestStrArr.length; i++) {
                    interestArr[i] = Integer.valueOf(interestStrArr[i]);
                }
            }
        }
        // ts is the current month, day, hour, minute and second as ten digits. Integer.valueOf
        // drops a leading zero ("0312153045" becomes 312153045), and the largest value,
        // 1231235959, still fits in an int.
        long time = System.currentTimeMillis();
        Locale locale = new Locale("MMddHHmmss");
        SimpleDateFormat formatter = new SimpleDateFormat("MMddHHmmss", locale);
        Date date = new Date(time);
        String ts = formatter.format(date);
        // The auth string joins a fixed prefix, the stored device_user_id and the numeric ts with
        // slashes. Its SHA256Encrypt.bin2hex result becomes user.auth, and user.ts carries the
        // same number that went into it.
        String auth = "API_SECRET_PLACEHOLDER/"+device_user_id+"/"+Integer.valueOf(ts);
        String after_sha256 = SHA256Encrypt.bin2hex(auth);
        user.sex = sex;
        // Zero or "0" values from preferences mean unset and are sent as empty strings rather than
        // as "0".
        if(!birthyearStr.equals("0")) {
            user.birth_year = birthyearStr;
        } else {
            user.birth_year = "";
        }

        if(nationality == 0) {
            user.country_id = "";
        } else {
            user.country_id = String.valueOf(nationality);
        }

        if(country == 0) {
            user.stay_country_id = "";
        } else {
            user.stay_country_id = String.valueOf(country);
        }

        if(visit == 0) {
            user.visit_to_japan = "";
        } else {
            user.visit_to_japan = String.valueOf(visit);
        }

        user.device_id = push_token;
        user.interest_id = interestArr;
        user.notification = push;
        user.auth = after_sha256;
        user.ts = Integer.valueOf(ts);
        user.user_id = device_user_id;
        user.token = user_token;

        // With no year chosen the label reads as skip; otherwise it reads as next.
        if("0".equals(birthyearStr)) {
            setting_birthyear_skip.setText(getString(R.string.welcome_setting_skip));
        } else {
            setting_birthyear_skip.setText(getString(R.string.welcome_setting_next));
        }

        // convert binds one row. The checkbox is checked only when the row's year equals
        // birthyearStr, and since years are positive, "0" checks none. The year becomes the row's
        // tag for onClick, and the row's click goes to this activity.
        birthyearAdapter = new CustomAdapter<Integer>(this, R.layout.select_birthyear_item) {
            @Override
            protected void convert(CustomViewHolder holder, int position) {
                if (birthList != null && birthList.size() > position) {
                    if(Integer.valueOf(birthyearStr).equals(birthList.get(position))) {
                        holder.setChecked(R.id.select_birthyear_box, true);
                    } else {
                        holder.setChecked(R.id.select_birthyear_box, false);
                    }
                    holder.setTag(R.id.birthyear_option, birthList.get(position));
                    holder.setText(R.id.birthyear, String.valueOf(birthList.get(position)));
                    holder.setOnClickListener(R.id.birthyear_option, SelectBirthYearActivity.this);
                }
            }
        };
        birthyear.setAdapter(birthyearAdapter);


        // beginYear is the current year minus Constant.BETWEEN_YEAR, and the loop starts at 1. The
        // list therefore runs oldest first and ends at the current year; with BETWEEN_YEAR = 3 it
        // holds current-2, current-1 and current.
        Locale yearLocale = new Locale("yyyy");
        SimpleDateFormat f = new SimpleDateFormat("yyyy", yearLocale);
        Integer beginYear = Integer.valueOf(f.format(new Date())) - Constant.BETWEEN_YEAR;
        for(int i=1; i<=Constant.BETWEEN_YEAR; i++) {
            birthList.add(beginYear + i);
        }
        // convert reads birthList directly, so the list is filled before the adapter is given its
        // data.
        birthyearAdapter.replaceAllData(birthList);
    }

    /**
     * Starts SelectVisitTimesActivity without finishing this one, so pressing back returns here.
     */
    @OnClick(R.id.setting_birthyear_skip)
    public void setSetting_skip() {
        //跳过，下一步
        Intent intent = new Intent(this, SelectVisitTimesActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        CheckBox checkBox = (CheckBox)v.findViewById(R.id.select_birthyear_box);
        TextView textView = (TextView)v.findViewById(R.id.birthyear);
        Integer year = (Integer)v.getTag();
        // Tapping the already selected year clears the choice to "0"; tapping any other year
        // selects it. The list is then redrawn from birthList.
        if(Integer.valueOf(birthyearStr).equals(year)) {
            birthyearStr = "0";
        } else {
            birthyearStr = String.valueOf(year);
        }
        birthyearAdapter.replaceAllData(birthList);

        preference = getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        // A checked box means this tap clears the selection. The stored year is cleared,
        // user.birth_year becomes empty and, only if the activity was started with extras, the
        // caller gets RESULT_OK with menu_birth_year set to null.
        if(checkBox.isChecked()) {
            setting_birthyear_skip.setText(getString(R.string.welcome_setting_skip));
            checkBox.setChecked(false);
            editor.putString("birthyear", null);
            editor.apply();
            user.birth_year = "";
            Intent intent = getIntent();
            Bundle ex = intent.getExtras();
            if(ex != null) {
                ex.putString("menu_birth_year", null);
                intent.putExtras(ex);
                this.setResult(RESULT_OK, intent);
            }
        } else {
            // Otherwise the tapped year is selected. It is saved from the row's text, copied into
            // user, and returned to the caller as menu_birth_year.
            checkBox.setChecked(true);
            setting_birthyear_skip.setText(getString(R.string.welcome_setting_next));
            editor.putString("birthyear", String.valueOf(textView.getText()));
            editor.apply();
            user.birth_year = String.valueOf(textView.getText());
            Intent intent = getIntent();
            Bundle ex = intent.getExtras();
            if(ex != null) {
                ex.putString("menu_birth_year", String.valueOf(year));
                intent.putExtras(ex);
                this.setResult(RESULT_OK, intent);
            }
        }
        editor.commit();

        // The server update is sent on every tap, whether a year was selected or cleared.
        updateUserInfo();
    }

    /**
     * Sends user through apiUserPut.putUser without blocking. A successful response's body is not
     * used, a non-success status shows the update-failure toast, and a call that fails outright
     * shows the link-failure toast.
     */
    private void updateUserInfo() {
        Call<User> putUserCall = AppEngine.getInstance().getHttpManager().apiUserPut.putUser(user);
        putUserCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if(response.isSuccessful()) {
                    response.body();
                } else {
                    Toast.makeText(SelectBirthYearActivity.this, getResources().getString(R.string.system_event_msg_update_failure), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                Toast.makeText(SelectBirthYearActivity.this, getResources().getString(R.string.system_event_msg_link_failure), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The back header behaves exactly like the system back button.
     */
    @OnClick(R.id.header_birthyear_back)
    public void setHeader_show_detail_page_back() {
        this.onBackPressed();
    }
}
