/*
 * Shows interests fetched from the server in the device's language as a multi-select checklist,
 * saves the chosen ids in the "user" preferences as a comma-separated string, and sends the full
 * profile after each tap. onCreate builds a User from all saved profile preferences plus a
 * timestamped hash, seeds interestListTemp with the saved ids, binds the adapter and
 * enqueues the interest request whose response fills the list. onClick reads the tapped
 * InterestItem from the row tag, adds or removes its id, writes the preferences and the result
 * intent, then calls updateUserInfo.
 */
package com.priviria.ikidanenippon.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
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
import com.priviria.ikidanenippon.model.Json.InterestItem;
import com.priviria.ikidanenippon.model.Json.InterestList;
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
 * Rows send their clicks to onClick, with their InterestItem stored in the view tag.
 */
public class SelectInterestsActivity extends BaseActivity implements View.OnClickListener {

  @BindView(R.id.interests)
  RecyclerView interests;
  @BindView(R.id.setting_interests_skip)
  TextView setting_interests_skip;

  private CustomAdapter<InterestItem> interestAdapter;
  private SharedPreferences preference;
  /**
   * Launch extras, kept so that setSetting_skip can tell which screen opened this one.
   */
  private Bundle bundle;
  /**
   * Posts the delayed return to the settings screen in setSetting_skip.
   */
  private Handler delayHandler = new Handler();
  /**
   * Replaced by the server response body, which can be null; convert checks both the list and its
   * interest field before reading.
   */
  private InterestList interestList = new InterestList();
  /**
   * Current selection in tap order. It is the single source for the saved string,
   * user.interest_id and the rows' checkboxes.
   */
  private ArrayList<Integer> interestListTemp = new ArrayList<>();
  private User user;

  @Override
  int getResourceID() {
    return R.layout.select_interests;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    bundle = getIntent().getExtras();
    if (bundle != null) {
      if ("MenuSettingPageActivity".equals(bundle.getString("call_page"))) {
        setting_interests_skip.setVisibility(View.GONE);
      }
    }
    interests.setLayoutManager(new LinearLayoutManager(this));
    interests.setVerticalScrollBarEnabled(true);
    interests.setItemAnimator(new DefaultItemAnimator());
    DividerLine dividerLine = new DividerLine(LinearLayoutManager.VERTICAL);
    dividerLine.setSize(3);
    dividerLine.setColor(0xffdddddd);
    interests.addItemDecoration(dividerLine);
    preference = getSharedPreferences("user", Context.MODE_PRIVATE);
    user = new User();
    Integer device_user_id = preference.getInt("device_user_id", 0);
    String push_token = preference.getString("push_token", null);
    String user_token = preference.getString("user_token", null);
    String sex = preference.getString("sex_id", null);
    String birthyear = preference.getString ("birthyear", null);
    Integer nationality = preference.getInt ("nationality_id", 0);
    Integer country = preference.getInt("country_id", 0);
    Integer visit = preference.getInt("visit_num", 0);
    String interest = preference.getString("interest", null);
    Integer push = preference.getInt("push", 0);
    long time = System.currentTimeMillis();
    Locale locale = new Locale("MMddHHmmss");
    SimpleDateFormat formatter = new SimpleDateFormat("MMddHHmmss", locale);
    Date date = new Date(time);
    String strtime = formatter.format(date);
    String after_sha256= SHA256Encrypt.bin2hex("YOUR_API_SECRET/"
            + String.valueOf(device_user_id) + "/" + Integer.valueOf(strtime));

    // TextUtils.isEmpty treats both null and "" as no saved interests, which gives an empty array
    // where the country screen sends null.
    Integer[] ints;
    if (!TextUtils.isEmpty(interest)) {
      setting_interests_skip.setText(getString(R.string.welcome_setting_next));
      // For "3,5,", split yields "3" and "5", so ints and interestListTemp both start with 3 and
      // 5.
      String[] str = interest.split(",");
      ints = new Integer[str.length];
      if (!"".equals(str[0])) {
        for (int i = 0; i < str.length; i++) {
          ints[i] = Integer.valueOf(str[i]);
          interestListTemp.add(Integer.valueOf(str[i]));
        }
      }
    } else {
      setting_interests_skip.setText(getString(R.string.welcome_setting_skip));
      ints = new Integer[0];
    }
    user.sex = sex;
    user.device_id = push_token;
    if (birthyear != null) {
      user.birth_year = birthyear;
    } else {
      user.birth_year = "";
    }
    // A zero preference means unset and is sent as an empty string, as for the stay country and
    // the visit count.
    if (nationality == 0) {
      user.country_id = "";
    } else {
      user.country_id = String.valueOf(nationality);
    }
    if (country == 0) {
      user.stay_country_id = "";
    } else {
      user.stay_country_id = String.valueOf(country);
    }
    if (visit == 0) {
      user.visit_to_japan = "";
    } else {
      user.visit_to_japan = String.valueOf(visit);
    }
    user.interest_id = ints;
    user.notification = push;
    user.auth = after_sha256;
    user.ts = Integer.valueOf(strtime);
    user.user_id = device_user_id;
    user.token = user_token;
    // A row is checked exactly when its id is in the current selection, so a rebound or recycled
    // row shows the taps made since. The tag and listener let onClick recover the InterestItem.
    interestAdapter = new CustomAdapter<InterestItem>(this, R.layout.select_interests_item) {
      @Override
      protected void convert(CustomViewHolder holder, int position) {
        // The list is empty until the request returns, and a null body leaves interestList null,
        // so convert checks both levels before indexing.
        if (interestList != null && interestList.interest != null) {
          if (interestList.interest.size() > position) {
            holder.setChecked(R.id.select_interests_box,
                    interestListTemp.contains(interestList.interest.get(position).id));
            holder.setTag(R.id.interests_option, interestList.interest.get(position));
            holder.setText(R.id.interests, interestList.interest.get(position).name);
            holder.setOnClickListener(R.id.interests_option, SelectInterestsActivity.this);
          }
        }
      }
    };
    interests.setAdapter(interestAdapter);
    // Maps language_COUNTRY to the code the interest request takes: zh_TW gives tw, zh_HK hk,
    // zh_CN cn and ko_KR ko, while en_US, ja_JP and every other locale give en.
    Locale loc = Locale.getDefault();
    String language = loc.getLanguage() + "_" + loc.getCountry();
    String languageLocal;
    switch (language) {
      case "zh_TW":
        languageLocal = "tw";
        break;
      case "zh_HK":
        languageLocal = "hk";
        break;
      case "zh_CN":
        languageLocal = "cn";
        break;
      case "en_US":
        languageLocal = "en";
        break;
      case "ko_KR":
        languageLocal = "ko";
        break;
      case "ja_JP":
        languageLocal = "en";
        break;
      default:
        languageLocal = "en";
        break;
    }
    Call<InterestList> interestsCall = AppEngine.getInstance().getHttpManager().apiInterests
            .getInterestList(languageLocal);
    interestsCall.enqueue(new Callback<InterestList>() {
      @Override
      public void onResponse(Call<InterestList> call, Response<InterestList> response) {
        // Retrofit returns a null body for a non-success response. In that case interestList
        // becomes null, the adapter's rows are left as they were, and convert skips binding.
        interestList = response.body();
        if (interestList != null) {
          interestAdapter.replaceAllData(interestList.interest);
        }
      }

      @Override
      public void onFailure(Call<InterestList> call, Throwable t) {
        Toast.makeText(SelectInterestsActivity.this, getResources().getString(R.string.system_event_msg_link_failure),Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * The link is hidden when the screen is opened from settings. If it is still reached from that
   * caller, it returns to MenuSettingPageActivity after 600 ms; otherwise it moves on to
   * SelectSexActivity.
   */
  @OnClick (R.id.setting_interests_skip)
  public void setSetting_skip() {
    if (bundle != null) {
      if ("MenuSettingPageActivity".equals(bundle.getString("call_page"))) {
        delayHandler.postDelayed(new Runnable() {
          @Override
          public void run() {
            Intent intent = new Intent(SelectInterestsActivity.this, MenuSettingPageActivity.class);
            startActivity(intent);
          }
        }, 600);
      } else {
        Intent intent = new Intent(this, SelectSexActivity.class);
        startActivity(intent);
      }
    } else {
      Intent intent = new Intent(this, SelectSexActivity.class);
      startActivity(intent);
    }
  }

  @OnClick(R.id.header_interest_back)
  public void setHeader_show_detail_page_back() {
    onBackPressed();
  }

  @Override
  public void onClick(View v) {
    // The checkbox state before the tap picks the branch: a checked box removes the id, an
    // unchecked one adds it.
    CheckBox checkBox = (CheckBox) v.findViewById(R.id.select_interests_box);
    InterestItem item = (InterestItem) v.getTag();
    String interestStr = "";
    preference = getSharedPreferences("user", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preference.edit();
    if (checkBox.isChecked()) {
      checkBox.setChecked(false);
      interestListTemp.remove(item.id);
      Integer[] ints = new Integer[interestListTemp.size()];
      for (int i = 0; i < interestListTemp.size(); i++) {
        // Each id is followed by a comma, and split drops the trailing one when the string is read
        // back.
        interestStr = interestStr + String.valueOf(interestListTemp.get(i)) + ",";
        ints[i] = interestListTemp.get(i);
      }
      //將資料先暫存起來
      editor.putString("interest", interestStr);
      editor.apply();
      Intent intent = getIntent();
      Bundle bundle = intent.getExtras();
      // When extras exist, the intent goes back as RESULT_OK carrying menu_interest in the same
      // comma form.
      if (bundle != null) {
        bundle.putString("menu_interest", interestStr);
        intent.putExtras(bundle);
        this.setResult(RESULT_OK, intent);
      }
      user.interest_id = ints;
    } else {
      checkBox.setChecked(true);
      // Adding appends at the end, so a selection of 3 and 5 plus 8 is saved as "3,5,8,".
      interestListTemp.add(item.id);
      Integer[] ints = new Integer[interestListTemp.size()];
      for (int i = 0; i < interestListTemp.size(); i++) {
        interestStr = interestStr + String.valueOf(interestListTemp.get(i)) + ",";
        ints[i] = interestListTemp.get(i);
      }
      //將資料先暫存起來
      editor.putString("interest", interestStr);
      editor.apply();
      Intent intent = getIntent();
      Bundle bundle = intent.getExtras();
      if (bundle != null) {
        bundle.putString("menu_interest", interestStr);
        intent.putExtras(bundle);
        this.setResult(RESULT_OK, intent);
      }
      user.interest_id = ints;
    }
    editor.commit();
    // The link reads "skip" while the selection is empty and "next" otherwise.
    if (interestListTemp.size() == 0) {
      setting_interests_skip.setText(getString(R.string.welcome_setting_skip));
    } else {
      setting_interests_skip.setText(getString(R.string.welcome_setting_next));
    }
    updateUserInfo();
  }

  /**
   * Enqueues putUser with the current profile. The success body is unused, and an HTTP error or a
   * connection failure only shows a toast while the local preferences keep the new selection.
   */
  private void updateUserInfo() {
    Call<User> userCall = AppEngine.getInstance().getHttpManager().apiUserPut.putUser(user);
    userCall.enqueue(new Callback<User>() {
      @Override
      public void onResponse(Call<User> call, Response<User> response) {
        if (response.isSuccessful()) {
          response.body();
        }else {
          Toast.makeText(SelectInterestsActivity.this, getResources().getString(R.string.system_event_msg_update_failure),Toast.LENGTH_SHORT).show();
        }
      }

      @Override
      public void onFailure(Call<User> call, Throwable t) {
        Toast.makeText(SelectInterestsActivity.this, getResources().getString(R.string.system_event_msg_link_failure),Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * Back finishes the activity, and the key is then passed on to the default handling.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    switch (keyCode)
    {
      case KeyEvent.KEYCODE_BACK:
        this.finish();
        break;
    }
    return super.onKeyDown(keyCode, event);
  }
}
