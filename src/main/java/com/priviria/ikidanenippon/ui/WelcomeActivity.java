/*
 * Prepares the app's shared data before leaving for the next screen: it loads saved favorites from
 * the local database into a shared list, registers the device with the server on first use, and
 * picks a content language from the device locale. It then fetches areas and spot categories.
 * These steps chain through Retrofit callbacks: the category request is sent only after the area
 * list succeeds, and only the category success starts the next screen. A failed area or category
 * request therefore leaves the user here with a retry dialog. The registration call runs alongside
 * and does not hold up navigation.
 */
package com.priviria.ikidanenippon.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.priviria.ikidanenippon.DB.DbHelper;
import com.priviria.ikidanenippon.Manager.AppEngine;
import com.priviria.ikidanenippon.R;
import com.priviria.ikidanenippon.config.Constant;
import com.priviria.ikidanenippon.model.Json.Area;
import com.priviria.ikidanenippon.model.Json.AreasList;
import com.priviria.ikidanenippon.model.Json.Favorite;
import com.priviria.ikidanenippon.model.Json.FavoriteList;
import com.priviria.ikidanenippon.model.Json.SpotCategories;
import com.priviria.ikidanenippon.model.Json.SpotCategoriesList;
import com.priviria.ikidanenippon.model.Json.User;
import com.priviria.ikidanenippon.util.SHA256Encrypt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WelcomeActivity extends AppCompatActivity {
    /**
     * Count of earlier uses, read from the "user" preferences; zero sends the user to location
     * setup instead of the home page.
     */
    private int usedCount;
    private FavoriteList itemList = FavoriteList.getInstance();
    /**
     * Passed on to the home page as the areaListPagePosition extra; it defaults to 0.
     */
    private Integer default_area_position;
    SharedPreferences preference;
    SharedPreferences.Editor editor;
    private String languageLocal;
    /**
     * Shared by every failure path below, so the network dialog is built at most once per activity
     * instance even when several requests fail; Retrofit delivers these callbacks on the main
     * thread, so the plain field needs no locking.
     */
    private Boolean alreadyShowFailureDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preference = getSharedPreferences("user", Context.MODE_PRIVATE);
        editor = preference.edit();
        usedCount = preference.getInt("usedCount", 0);
        default_area_position = preference.getInt("default_area_position", 0);

        //favorites
        DbHelper dbHelper = new DbHelper(this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        db.beginTransaction();
        // Reads every row of the favorite table; the shared list is filled before any network
        // step, so it does not depend on the server responding.
        Cursor cursor = db.rawQuery("select * from favorite", null);
        // Rows go into the shared FavoriteList singleton by column position, so the favorite
        // table's column order must match indices 0 to 9. The singleton outlives this screen, so it
        // is emptied first and a later start in the same process lists each row once.
        itemList.favorites.clear();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Favorite item = new Favorite();
                item.id = cursor.getInt(0);
                item.type = cursor.getString(1);
                item.title = cursor.getString(2);
                item.overview = cursor.getString(3);
                item.image_url = cursor.getString(4);
                item.latitude = cursor.getString(5);
                item.longitude = cursor.getString(6);
                item.areaid = cursor.getInt(7);
                item.language = cursor.getString(8);
                item.reportCategoriesid = cursor.getInt(9);
                itemList.favorites.add(item);
            }
        }
        cursor.close();
        db.endTransaction();
        db.close();

        //user
        Integer device_user_id = preference.getInt("device_user_id",0);
        // Registers only when there is no earlier use and no stored id; device_user_id keeps its
        // default of 0 until a registration reply has been saved.
        if (usedCount == 0 && device_user_id.equals(0)) {
            long time = System.currentTimeMillis();
            Locale localeTimeFormat = new Locale("MMddHHmmss");
            SimpleDateFormat formatter = new SimpleDateFormat("MMddHHmmss", localeTimeFormat);
            Date date = new Date(time);
            // Month to second as ten digits: for example, 3 January 04:05:06 gives "0103040506",
            // which Integer.valueOf turns into 103040506; the hashed text and ts both use this
            // same number with the leading zero dropped, and the largest value, 1231235959, still
            // fits in an int.
            String timeStr = formatter.format(date);
            final String after_sha256 = SHA256Encrypt.bin2hex("YOUR_AUTH_SECRET/0/" + Integer.valueOf(timeStr));
            User user = new User();
            user.device_id = null;
            user.os = Constant.ANDROID;
            user.auth = after_sha256;
            user.ts = Integer.valueOf(timeStr);

            // Sent asynchronously and never awaited; on success, the returned id and token are
            // stored in the preferences for later starts.
            Call<User> userCall = AppEngine.getInstance().getHttpManager().apiUser.postUser(user);
            userCall.enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    if (response.isSuccessful()) {
                        User user = response.body();
                        editor.putInt("device_user_id",user.id);
                        editor.putString("user_token",user.token);
                        editor.commit();
                    } else {
                        // A non-2xx reply only shows a toast and leaves device_user_id at 0, so
                        // the condition above can still hold on a later start.
                        Toast.makeText(WelcomeActivity.this, getResources().getString(R.string.system_event_msg_update_failure), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    if (alreadyShowFailureDialog != true) {
                        netWorkFailureDialog();
                        alreadyShowFailureDialog = true;
                    }
                }
            });
        }





        //local
        Locale locale = Locale.getDefault();
        // The key has the form language_COUNTRY, for example "zh_TW"; any pair not listed, such as
        // zh_SG, falls through to default and gets English.
        String language = locale.getLanguage() + "_" + locale.getCountry();
        switch (language) {
            // A Japanese device is served English content and its UI resources are switched to
            // en_US. Every case stores both a text code, which is later used for the API requests,
            // and a numeric payke_language value.
            case "ja_JP":
                editor.putString("language", "en");
                editor.putInt("payke_language",1);
                languageLocal = "en";
                //アプリ内部の操作を英語にする
                Locale locale_en = new Locale("en", "US");
                Locale.setDefault(locale_en);
                Configuration config = new Configuration();
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    config.setLocale(locale_en);
                } else {
                    config.locale = locale_en;
                }
                getBaseContext().getResources().updateConfiguration(config, null);
                break;
            case "en_US":
                editor.putString("language", "en");
                editor.putInt("payke_language",1);
                languageLocal = "en";
                break;
            case "zh_CN":
                editor.putString("language", "cn");
                editor.putInt("payke_language",3);
                languageLocal = "cn";
                break;
            case "zh_TW":
                editor.putString("language", "tw");
                editor.putInt("payke_language",4);
                languageLocal = "tw";
                break;
            // Hong Kong stores its own "hk" code but shares payke_language 4 with zh_TW; vi_VN
            // likewise keeps the "en" text code with its own number, 7.
            case "zh_HK":
                editor.putString("language", "hk");
                editor.putInt("payke_language",4);
                languageLocal = "hk";
                break;
            case "ko_KR":
                editor.putString("language", "ko");
                editor.putInt("payke_language",5);
                languageLocal = "ko";
                break;
            case "th_TH":
                editor.putString("language", "th");
                editor.putInt("payke_language",6);
                languageLocal = "th";
                break;
            case "vi_VN":
                editor.putString("language", "en");
                editor.putInt("payke_language",7);
                languageLocal = "en";
                break;
            default:
                editor.putString("language", "en");
                editor.putInt("payke_language",1);
                languageLocal = "en";
        }
        // commit writes synchronously, so the language values are saved before the area request
        // below or any later screen reads them.
        editor.commit();

        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.welcome);


        Call<AreasList> callAreas = AppEngine.getInstance().getHttpManager().apiAreasList.getAreasList(languageLocal);
        callAreas.enqueue(new Callback<AreasList>() {
            @Override
            public void onResponse(Call<AreasList> call, Response<AreasList> response) {
                // The singleton is emptied before the null check, so a failed fetch leaves other
                // screens with no areas rather than stale ones.
                AreasList areasList = AreasList.getInstance();
                areasList.areas.clear();
                if (response.body() == null) {
                    if(alreadyShowFailureDialog != true) {
                        netWorkFailureDialog();
                        alreadyShowFailureDialog = true;
                    }
                } else {
                    //Japanese area names
                    Call<AreasList> callAreas = AppEngine.getInstance().getHttpManager().apiAreasList.getAreasList("ja");
                    callAreas.enqueue(new Callback<AreasList>() {
                        @Override
                        public void onResponse(Call<AreasList> call, Response<AreasList> response) {
                            if (response.body() == null) {
                                onFailure(call, null);
                                return;
                            }
                            ArrayList<Area> areas = response.body().areas;
                            AreasList areasList = AreasList.getInstance();
                            // For each Japanese area, the inner loop finds the entry with the same
                            // id and copies its name into nameJapanese, stopping at the first
                            // match; an area with no Japanese counterpart is not touched by this
                            // loop.
                            for (Area areaJapanese : areas) {
                                for (Area area : areasList.areas) {
                                    if (areaJapanese.id != null && area.id != null && areaJapanese.id.equals(area.id)) {
                                        area.nameJapanese = areaJapanese.name;
                                        break;
                                    }
                                }

                            }

                        }

                        @Override
                        public void onFailure(Call<AreasList> call, Throwable t) {
                            if(alreadyShowFailureDialog != true) {
                                netWorkFailureDialog();
                                alreadyShowFailureDialog = true;
                            }
                        }
                    });
                    // The list is replaced only on this success branch, so the index-0 insert
                    // below always goes onto the fresh server list.
                    areasList.setAreas(response.body().areas);

                    //whole country entry at the top
                    Area area = new Area();
                    area.id = null;
                    area.name = getResources().getString(R.string.spinner_in_country);
                    // The whole-country entry has a null id and sits at position 0, so every
                    // server area moves down by one index.
                    areasList.areas.add(0, area);

                    Call<SpotCategoriesList> callSpotCategories = AppEngine.getInstance().getHttpManager().apiSpotCategoriesList.getSpotCategoriesList(languageLocal);
                    callSpotCategories.enqueue(new Callback<SpotCategoriesList>() {
                        @Override
                        public void onResponse(Call<SpotCategoriesList> call, Response<SpotCategoriesList> response) {
                            if (response.body() == null) {
                                // A reply with no body goes through onFailure with a null
                                // Throwable, so it follows the same one-dialog rule; that handler
                                // never reads t.
                                onFailure(call, null);
                                return;
                            }
                            SpotCategoriesList spotCategoriesList = SpotCategoriesList.getInstance();
                            spotCategoriesList.spot_categories.clear();
                            spotCategoriesList.setSpot_categories(response.body().spot_categories);
                            for (SpotCategories spot : spotCategoriesList.spot_categories) {
                                // Tags every category as a spot tab in the shared list, which
                                // other screens read after navigation.
                                spot.tabType = SpotCategories.SPOT_TAB;
                            }
                            // Only this category success navigates; the Japanese-name request may
                            // still be pending at this point.
                            if (usedCount == 0) {
                                startActivity(new Intent(WelcomeActivity.this, SettingLocationActivity.class));
                            } else {
                                Intent intent = new Intent(WelcomeActivity.this, HomePageActivity.class);
                                intent.putExtra("areaListPagePosition",default_area_position);
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void onFailure(Call<SpotCategoriesList> call, Throwable t) {
                            if(alreadyShowFailureDialog != true) {
                                netWorkFailureDialog();
                                alreadyShowFailureDialog = true;
                            }
                        }
                    });
                }

            }

            @Override
            public void onFailure(Call<AreasList> call, Throwable t) {
                // String.valueOf keeps the log call working when the exception carries no message.
                Log.d("xxxx", String.valueOf(t.getMessage()));

                if(alreadyShowFailureDialog != true) {
                    netWorkFailureDialog();
                    alreadyShowFailureDialog = true;
                }
            }
        });
    }

    private void netWorkFailureDialog() {
        // Skips the dialog once the activity is finishing.
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.SettingLocationDialog);
            builder.setMessage(R.string.system_event_msg_link_failure);
            builder.setPositiveButton(R.string.system_event_msg_link_second_time, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Retry starts a fresh WelcomeActivity, which reruns the whole onCreate
                    // sequence with its own failure flag set back to false.
                    Intent intent = new Intent(WelcomeActivity.this, WelcomeActivity.class);
                    startActivity(intent);
                }
            });
            builder.create().show();
        }
    }

}
