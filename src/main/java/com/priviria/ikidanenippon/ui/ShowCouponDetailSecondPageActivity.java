/*
 * Shows the second page of a coupon's details and reports the view to the server. On creation it
 * hides the header camera image, sets the header title from the "store_name" extra and sends a
 * signed view report whose reply is ignored. It then builds the body by appending views for each
 * entry of the shared SecondCouponDetailList. For each entry it adds, in order, a bold grey title,
 * a tappable image that opens ShowCouponImagePageActivity with its URL, and a description, each
 * only when its text is non-empty. The signature is a SHA-256 hash over a fixed salt, the stored
 * user id and a timestamp.
 */
package com.priviria.ikidanenippon.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.priviria.ikidanenippon.Manager.AppEngine;
import com.priviria.ikidanenippon.R;
import com.priviria.ikidanenippon.model.Json.CouponDetail;
import com.priviria.ikidanenippon.model.Json.CouponViewRequest;
import com.priviria.ikidanenippon.model.SecondCouponDetailList;
import com.priviria.ikidanenippon.util.GlideTool;
import com.priviria.ikidanenippon.util.SHA256Encrypt;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowCouponDetailSecondPageActivity extends BaseActivity {

    @BindView(R.id.header_show_detail_page_camera_image)
    ImageView header_show_detail_page_camera_image;
    @BindView(R.id.header_show_detail_page_title)
    TextView header_show_detail_page_title;

    /**
     * Comes from a shared instance, not from intent extras, so second_details must be filled
     * before this activity starts; it is read once, in onCreate.
     */
    private SecondCouponDetailList secondCouponDetailList = SecondCouponDetailList.getInstance();
    /**
     * Overwritten by every entry that has an image, so after onCreate it holds only the last
     * entry's URL.
     */
    private String image_url;

    @Override
    int getResourceID() {
        return R.layout.show_coupon_detail_second_page;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The bound header fields are used only after this call returns.
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        header_show_detail_page_camera_image.setVisibility(View.GONE);

        // Missing extras give 0 for both ids, and those zeros are sent in the request as is.
        Integer CouponId = intent.getIntExtra("CouponId",0);
        Integer CouponStoreId = intent.getIntExtra("CouponStoreId",0);

        SharedPreferences preference = getSharedPreferences("user", MODE_PRIVATE);
        long time = System.currentTimeMillis();
        // Missing preferences give user id 0 and a null token; both go into the hash and the
        // request unchanged.
        Integer device_user_id = preference.getInt("device_user_id", 0);
        String user_token = preference.getString("user_token", null);

        Locale locale = new Locale("MMddHHmmss");

        // The pattern yields ten digits with no year. Integer.valueOf then drops any leading zero,
        // so "0305090702" becomes 305090702. The largest possible value, 1231235959, still fits in
        // an int.
        SimpleDateFormat formatter = new SimpleDateFormat("MMddHHmmss", locale);
        Date date = new Date(time);
        String timeStr = formatter.format(date);

        // Request signature: SHA-256 of salt / user id / timestamp
        String after_sha256 = SHA256Encrypt.bin2hex("YOUR_AUTH_SALT" + "/"
                + device_user_id + "/"
                + Integer.valueOf(timeStr)) ;

        CouponViewRequest couponViewRequest = new CouponViewRequest();
        couponViewRequest.setCoupon_id(CouponId);
        couponViewRequest.setCoupon_store_id(CouponStoreId);
        couponViewRequest.setIssued(1);
        couponViewRequest.setAuth(after_sha256);
        // Uses the same Integer.valueOf(timeStr) as the hash input, so the ts field and the hashed
        // text carry the same digits.
        couponViewRequest.setTs(Integer.valueOf(timeStr));
        couponViewRequest.setUser_id(device_user_id);
        couponViewRequest.setToken(user_token);

        // Reports the coupon view; the result is not used
        Call<Integer> userCall = AppEngine.getInstance().getHttpManager().apiCouponView.postCouponView(couponViewRequest);
        // The request runs asynchronously and the page is built below without waiting. Both
        // callbacks are empty, so neither success nor failure changes the page.
        userCall.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
            }
        });

        String storeName= intent.getStringExtra("store_name");

        header_show_detail_page_title.setText(storeName);

        // All dynamic views are appended to this container in list order, so the display order
        // follows second_details.
        LinearLayout couponInfoPageItemLayout = findViewById(R.id.show_coupon_detail_second_page_linear_layout_coupon_info);

        for (CouponDetail.Details details : secondCouponDetailList.second_details) {

            if (!TextUtils.isEmpty(details.getTitle())) {
                TextView tvTitle = new TextView(this);
                LinearLayout.LayoutParams relLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // setMargins and setPadding take raw pixels, so these spacings are not scaled by
                // screen density.
                relLayoutParams.setMargins(5, 10, 0, 0);
                tvTitle.setLayoutParams(relLayoutParams);
                tvTitle.setText(details.getTitle());
                tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // setBackground exists only from API 16 (JELLY_BEAN), so older devices get a plain
                // grey colour instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tvTitle.setBackground(getResources().getDrawable(R.color.GREY));
                } else {
                    tvTitle.setBackgroundColor(Color.GRAY);
                }
                tvTitle.setTextColor(Color.BLACK);
                tvTitle.setTextSize(18);
                couponInfoPageItemLayout.addView(tvTitle);
            }


            if (!TextUtils.isEmpty(details.getImage_url())) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 10, 0, 0);
                ImageView iv = new ImageView(this);
                iv.setLayoutParams(layoutParams);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image_url = details.getImage_url();
                // Copied into a final local because image_url changes on later iterations;
                // capturing this copy makes each image open its own URL rather than the last one.
                final String clickedImageUrl = image_url;
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(ShowCouponDetailSecondPageActivity.this, ShowCouponImagePageActivity.class);
                        intent.putExtra("image_url", clickedImageUrl);
                        startActivity(intent);

                    }
                });

                GlideTool.setImage(ShowCouponDetailSecondPageActivity.this,iv,details.getImage_url());
                couponInfoPageItemLayout.addView(iv);

            }

            if (!TextUtils.isEmpty(details.getDescription())) {
                TextView tvOverView = new TextView(this);
                LinearLayout.LayoutParams relLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                relLayoutParams.setMargins(5, 10, 0, 0);
                tvOverView.setLayoutParams(relLayoutParams);
                tvOverView.setPadding(5, 5, 5, 5);
                tvOverView.setText(details.getDescription());
                tvOverView.setTextColor(Color.BLACK);
                tvOverView.setTextSize(14);
                couponInfoPageItemLayout.addView(tvOverView);
            }

        }

    }

    /**
     * Bound to the header back view; it behaves the same as the system back button.
     */
    @OnClick(R.id.header_show_detail_page_back)
    public void setHeader_show_detail_page_back(){

        onBackPressed();
    }
}
