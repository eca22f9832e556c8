/*
 * Lets the user pick at most one country of stay from a string-array resource, saves the choice in
 * the private "user" preferences and sends the whole profile to the server after every tap.
 * onCreate rebuilds a User from every saved profile preference plus a timestamped hash, binds the
 * adapter, then fills the country rows. Each row click arrives in onClick, which toggles the
 * shared country_id, rewrites the preferences and the result intent, and calls updateUserInfo. The
 * adapter's convert reads country_id to decide which box is checked, so country_id must change
 * before the list is refreshed.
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

/**
 * Implements View.OnClickListener so that each row's country_option view sends its click to
 * onClick, with the row's Country stored in the view tag.
 */
public class SelectCountryActivity extends BaseActivity implements View.OnClickListener {

  @BindView(R.id.country)
  RecyclerView country;
  @BindView(R.id.setting_country_skip)
  TextView setting_country_skip;

  /**
   * Rows that convert reads by position. The list is rebuilt in onCreate and handed back to the
   * adapter on every click, so all checkboxes are bound again.
   */
  private ArrayList<Country> countryList = new ArrayList<>();
  private CustomAdapter<Country> countryAdapter;
  private SharedPreferences preference;
  /**
   * Selected country id, where 0 means none. It starts from the saved "country_id" and is compared
   * with each row's id in convert, so at most one row shows as checked.
   */
  private Integer country_id;
  /**
   * Profile sent by updateUserInfo. It is built once in onCreate, and onClick only changes
   * stay_country_id, so auth and ts keep the values computed at creation.
   */
  private User user;

  @Override
  int getResourceID() {
    return R.layout.select_country;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getIntent().getExtras();
    // When opened from the settings menu, the skip/next link is hidden and the back header is the
    // only way out.
    if (bundle != null) {
      if ("MenuSettingPageActivity".equals(bundle.getString("call_page"))) {
        setting_country_skip.setVisibility(View.GONE);
      }
    }
    country.setLayoutManager(new LinearLayoutManager(this));
    country.setVerticalScrollBarEnabled(true);
    country.setItemAnimator(new DefaultItemAnimator());
    DividerLine dividerLine = new DividerLine(LinearLayoutManager.VERTICAL);
    dividerLine.setSize(3);
    dividerLine.setColor(0xffdddddd);
    country.addItemDecoration(dividerLine);
    // Missing int preferences read as 0 and missing strings as null. The code below turns those
    // into empty strings or null fields for the server.
    preference = getSharedPreferences("user", Context.MODE_PRIVATE);
    country_id = preference.getInt("country_id", 0);
    user = new User();
    Integer device_user_id = preference.getInt("device_user_id", 0);
    String user_token = preference.getString("user_token", null);
    String push_token = preference.getString("push_token", null);
    String sex = preference.getString("sex_id", null);
    String birthyear = preference.getString ("birthyear", null);
    Integer nationality = preference.getInt ("nationality_id", 0);
    Integer visit = preference.getInt("visit_num", 0);
    String interest = preference.getString("interest", null);
    Integer push = preference.getInt("push", 0);
    long time = System.currentTimeMillis();
    Locale locale = new Locale("MMddHHmmss");
    SimpleDateFormat formatter = new SimpleDateFormat("MMddHHmmss", locale);
    Date date = new Date(time);
    // The time is formatted as ten digits of month, day, hour, minute and second. Integer.valueOf
    // drops a leading zero, so "0102030405" becomes 102030405, and the largest value, 1231235959,
    // still fits in an int.
    String strtime = formatter.format(date);
    // auth is computed from a fixed prefix, the user id and the parsed timestamp, joined by
    // slashes. The same parsed value is sent as ts, so both must come from this one strtime.
    String after_sha256= SHA256Encrypt.bin2hex("YOUR_API_SECRET/"
            + String.valueOf(device_user_id) + "/" + Integer.valueOf(strtime));
    Integer[] ints;
    // The saved interest string holds comma-separated ids such as "3,5,". split drops the trailing
    // empty piece and gives 3 and 5. With nothing saved, or an empty string left when every interest
    // was cleared, interest_id is sent as null.
    if (!TextUtils.isEmpty(interest)) {
      String[] str = interest.split(",");
      ints = new Integer[str.length];
      if (!"".equals(str[0])) {
        for (int i = 0; i < str.length; i++) {
          ints[i] = Integer.valueOf(str[i]);
        }
      }
    } else {
      ints = null;
    }
    user.sex = sex;
    if (birthyear != null) {
      user.birth_year = birthyear;
    } else {
      user.birth_year = "";
    }
    // A zero from the preferences means unset and is sent as "" rather than "0". The same rule
    // applies to the stay country and the visit count below.
    if (nationality == 0) {
      user.country_id = "";
    } else {
      user.country_id = String.valueOf(nationality);
    }
    if (country_id == 0) {
      user.stay_country_id = "";
    } else {
      user.stay_country_id = String.valueOf(country_id);
    }
    if (visit == 0) {
      user.visit_to_japan = "";
    } else {
      user.visit_to_japan = String.valueOf(visit);
    }
    user.device_id = push_token;
    user.interest_id = ints;
    user.notification = push;
    user.auth = after_sha256;
    user.ts = Integer.valueOf(strtime);
    user.user_id = device_user_id;
    user.token = user_token;
    // The link reads "skip" while no country is set and "next" once one is; onClick switches it
    // the same way.
    if (Integer.valueOf(0).equals(country_id)) {
      setting_country_skip.setText(getString(R.string.welcome_setting_skip));
    } else {
      setting_country_skip.setText(getString(R.string.welcome_setting_next));
    }
    // convert binds one row: it checks the box only when the row id equals country_id, shows the
    // name, and stores the Country as the tag that onClick reads back.
    countryAdapter = new CustomAdapter<Country>(this, R.layout.select_country_item) {
      @Override
      protected void convert(CustomViewHolder holder, int position) {
        // convert indexes the countryList field directly, so it skips any position beyond that
        // list's size.
        if (countryList != null && countryList.size() > position) {
          if (country_id.equals(countryList.get(position).id)) {
            holder.setChecked(R.id.select_country_box, true);
          } else {
            holder.setChecked(R.id.select_country_box, false);
          }
          holder.setText(R.id.country, countryList.get(position).name);
          holder.setTag(R.id.country_option, countryList.get(position));
          holder.setOnClickListener(R.id.country_option, SelectCountryActivity.this);
        }
      }
    };
    country.setAdapter(countryAdapter);

    // Each entry is an id, a space and a name. For example, "81 Japan" gives id 81 and name "
    // Japan", because the substring starts right after the id and keeps the space.
    String[] strings = getResources().getStringArray(R.array.country);
    countryList = new ArrayList<>();
    for (String str: strings) {
      // Inside this loop, country is the local Country and hides the RecyclerView field of the
      // same name.
      Country country = new Country();
      String[] strTemp = str.split(" ");
      country.id = Integer.valueOf(strTemp[0]);
      country.name = str.substring(strTemp[0].length(), str.length());
      countryList.add(country);
    }
    countryAdapter.replaceAllData(countryList);
  }

  /**
   * Moves on to SelectBirthYearActivity without saving anything here, because each tap has already
   * stored its choice.
   */
  @OnClick(R.id.setting_country_skip)
  public void setSetting_skip() {
    Intent intent = new Intent(this, SelectBirthYearActivity.class);
    startActivity(intent);
  }

  @OnClick(R.id.header_country_back)
  public void setHeader_show_detail_page_back() {
    onBackPressed();
  }

  @Override
  public void onClick(View v) {
    // v is the row's country_option view; convert set its CheckBox and its Country tag.
    CheckBox checkBox = (CheckBox) v.findViewById(R.id.select_country_box);
    Country c = (Country) v.getTag();
    // Tapping the selected country resets the selection to 0, and tapping any other country
    // replaces it, which gives a single choice.
    if (country_id.equals(c.id)) {
      country_id = 0;
    } else {
      country_id = c.id;
    }
    countryAdapter.replaceAllData(countryList);
    preference = getSharedPreferences("user", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preference.edit();
    // The checkbox state at the moment of the tap picks the branch. A checked box clears the
    // preferences, the menu result and the profile field; an unchecked one stores the tapped
    // country in all three.
    if (checkBox.isChecked()) {
      setting_country_skip.setText(getString(R.string.welcome_setting_skip));
      checkBox.setChecked(false);
      //清除暫存的資料
      editor.putString("country", null);
      editor.putInt("country_id", 0);
      editor.apply();
      // When the launch intent has extras, it is returned as RESULT_OK carrying menu_country;
      // without extras no result is set.
      Intent intent = getIntent();
      Bundle bundle = intent.getExtras();
      if (bundle != null) {
        bundle.putString("menu_country", null);
        intent.putExtras(bundle);
        this.setResult(RESULT_OK, intent);
      }
      user.stay_country_id = "";
    } else {
      setting_country_skip.setText(getString(R.string.welcome_setting_next));
      checkBox.setChecked(true);
      //將資料先暫存起來
      editor.putString("country", c.name);
      editor.putInt("country_id", c.id);
      editor.apply();
      Intent intent = getIntent();
      Bundle bundle = intent.getExtras();
      if (bundle != null) {
        bundle.putString("menu_country", c.name);
        intent.putExtras(bundle);
        this.setResult(RESULT_OK, intent);
      }
      user.stay_country_id = String.valueOf(c.id);
      editor.commit();
    }
    // The profile is sent on every tap, whether it selects or clears a country.
    updateUserInfo();
  }

  /**
   * Enqueues the putUser call asynchronously and ignores the success body. An HTTP error or a
   * connection failure only shows a toast, so the local preferences stay changed even when the
   * server did not accept the update.
   */
  private void updateUserInfo() {
    Call<User> userCall = AppEngine.getInstance().getHttpManager().apiUserPut.putUser(user);
    userCall.enqueue(new Callback<User>() {
      @Override
      public void onResponse(Call<User> call, Response<User> response) {
        if (response.isSuccessful()) {
          response.body();
        }else {
          Toast.makeText(SelectCountryActivity.this, getResources().getString(R.string.system_event_msg_update_failure),Toast.LENGTH_SHORT).show();
        }
      }

      @Override
      public void onFailure(Call<User> call, Throwable t) {
        Toast.makeText(SelectCountryActivity.this, getResources().getString(R.string.system_event_msg_link_failure),Toast.LENGTH_SHORT).show();
      }
    });
  }
}
