/*
 * Shows one coupon store's detail screen and records that the user viewed it. onCreate reads the
 * coupon and store ids from the launching intent and requests the detail asynchronously in the
 * saved language. When the response arrives, entries flagged 0 become title, description and image
 * views in a container, and entries flagged 1 go into the shared SecondCouponDetailList singleton
 * for the next page. The fixed store fields are then filled, or hidden when empty. At the same
 * time a signed view record is posted to the server, and the click handlers read the loaded
 * couponDetail to open the second coupon page, a map, the dialer or a browser.
 */
package com.priviria.ikidanenippon.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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

/**
 * The bound views are used immediately after super.onCreate returns, so they must already be bound
 * by then or the first setVisibility call throws.
 */
public class ShowCouponDetailPageActivity extends BaseActivity {

    @BindView(R.id.header_show_detail_page_title)
    TextView header_show_detail_page_title;
    @BindView(R.id.header_show_detail_page_camera_image)
    ImageView header_show_detail_page_camera_image;
    @BindView(R.id.button_use_coupon)
    Button button_use_coupon;
    @BindView(R.id.show_coupon_detail_page_bottom_tex_free_over_view)
    TextView show_coupon_detail_page_bottom_tex_free_over_view;
    @BindView(R.id.show_coupon_detail_page_bottom_tex_free_over_view0)
    TextView show_coupon_detail_page_bottom_tex_free_over_view0;
    @BindView(R.id.show_coupon_detail_page_bottom_site_title)
    TextView show_coupon_detail_page_bottom_site_title;
    @BindView(R.id.show_coupon_detail_page_bottom_site_content)
    TextView show_coupon_detail_page_bottom_site_content;
    @BindView(R.id.show_coupon_detail_page_bottom_other_title)
    TextView show_coupon_detail_page_bottom_other_title;
    @BindView(R.id.show_coupon_detail_page_bottom_other_content)
    TextView show_coupon_detail_page_bottom_other_content;
    @BindView(R.id.show_coupon_detail_page_bottom_store_name_title)
    TextView show_coupon_detail_page_bottom_store_name_title;
    @BindView(R.id.show_coupon_detail_page_bottom_store_name_content)
    TextView show_coupon_detail_page_bottom_store_name_content;
    @BindView(R.id.show_coupon_detail_page_bottom_address_title)
    TextView show_coupon_detail_page_bottom_address_title;
    @BindView(R.id.show_coupon_detail_page_bottom_address_content)
    TextView show_coupon_detail_page_bottom_address_content;
    @BindView(R.id.show_coupon_detail_page_bottom_access_title)
    TextView show_coupon_detail_page_bottom_access_title;
    @BindView(R.id.show_coupon_detail_page_bottom_access_content)
    TextView show_coupon_detail_page_bottom_access_content;
    @BindView(R.id.show_coupon_detail_page_bottom_tel_title)
    TextView show_coupon_detail_page_bottom_tel_title;
    @BindView(R.id.show_coupon_detail_page_bottom_tel_content)
    TextView show_coupon_detail_page_bottom_tel_content;
    @BindView(R.id.show_coupon_detail_page_bottom_hours_title)
    TextView show_coupon_detail_page_bottom_hours_title;
    @BindView(R.id.show_coupon_detail_page_bottom_hours_content)
    TextView show_coupon_detail_page_bottom_hours_content;
    @BindView(R.id.show_coupon_detail_page_bottom_holiday_title)
    TextView show_coupon_detail_page_bottom_holiday_title;
    @BindView(R.id.show_coupon_detail_page_bottom_holiday_content)
    TextView show_coupon_detail_page_bottom_holiday_content;
    @BindView(R.id.show_coupon_detail_page_bottom_tex_free_content)
    TextView show_coupon_detail_page_bottom_tex_free_content;
    @BindView(R.id.show_coupon_detail_page_line1)
    View show_coupon_detail_page_line1;
    @BindView(R.id.show_coupon_detail_page_line2)
    View show_coupon_detail_page_line2;
    @BindView(R.id.show_coupon_detail_page_line3)
    View show_coupon_detail_page_line3;
    @BindView(R.id.show_coupon_detail_page_line4)
    View show_coupon_detail_page_line4;
    @BindView(R.id.show_coupon_detail_page_line5)
    View show_coupon_detail_page_line5;
    @BindView(R.id.show_coupon_detail_page_line6)
    View show_coupon_detail_page_line6;
    @BindView(R.id.show_coupon_detail_page_line9)
    View show_coupon_detail_page_line9;
    @BindView(R.id.show_coupon_detail_page_line10)
    View show_coupon_detail_page_line10;

    private String image_url;
    /**
     * Holds 0 or 1 and decides whether the use-coupon button stays visible. It is reset to 0 in
     * onCreate and set to 1 once any detail entry carries coupon flag 1.
     */
    private Integer thisIsCoupon;
    /**
     * Both ids come from the launching intent and default to 0 when the extra is missing. They
     * feed the detail request and the view report, and the retry dialog passes them on.
     */
    private Integer CouponId;
    private Integer CouponStoreId;

    /**
     * Starts as an empty CouponDetail and is replaced by the response body. The click handlers
     * read it, so anything they read is only filled after a successful response.
     */
    private CouponDetail couponDetail = new CouponDetail();

    /**
     * Process-wide singleton shared with the second coupon page. It carries the entries flagged 1,
     * because the intent sent by button_use_coupon holds only ids and the store name.
     */
    private SecondCouponDetailList secondCouponDetailList = SecondCouponDetailList.getInstance();

    @Override
    int getResourceID() {
        return R.layout.show_coupon_detail_page;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        // Reset before the request so that only entries from this response can turn the button
        // visible.
        thisIsCoupon = 0;
        header_show_detail_page_camera_image.setVisibility(View.GONE);
        // The list is shared and outlives this activity, so it is emptied first. Otherwise entries
        // from a previously opened coupon would reach the second page.
        secondCouponDetailList.second_details.clear();

        this.CouponId = intent.getIntExtra("CouponId" ,0);
        this.CouponStoreId = intent.getIntExtra("CouponStoreId" ,0);

        SharedPreferences preference = getSharedPreferences("user", Context.MODE_PRIVATE);

        // Falls back to "en" when no language has been saved; the value is sent as-is to the
        // detail API.
        String language = preference.getString("language", "en");


        // enqueue returns at once and Retrofit delivers the callbacks on the main thread, so the
        // view-report code below runs before the detail has loaded.
        Call<CouponDetail> call = AppEngine.getInstance().getHttpManager().apiCouponDetail.getCouponDetail(this.CouponId ,this.CouponStoreId ,language);
        call.enqueue(new Callback<CouponDetail>() {
            @Override
            public void onResponse(Call<CouponDetail> call, Response<CouponDetail> response) {

                // A non-2xx response leaves the page unfilled and shows no dialog; only transport
                // errors reach onFailure.
                if(response.isSuccessful()){
                    couponDetail = response.body();
                    // Dynamic views are appended to this container in the order of the details
                    // list, each entry adding up to three children: title, description, then
                    // image.
                    LinearLayout couponInfoPageItemLayout = findViewById(R.id.show_coupon_detail_page_linear_layout_coupon_info);

                    if(couponDetail != null){
                        // From here on the store object is assumed non-null whenever the body is
                        // non-null.
                        header_show_detail_page_title.setText(couponDetail.getCoupon_store().getCoupon_store_name());
                        image_url = couponDetail.getCoupon_store().getImage_url();
                        if(couponDetail.getDetails() != null && couponDetail.getDetails().size() > 0){
                            // Each entry is routed by its coupon flag: 0 is rendered on this page
                            // and 1 is collected for the second page. Entries with null or any
                            // other value are skipped.
                            for (CouponDetail.Details detail : couponDetail.getDetails()){
                                // Integer.equals compares by value, and the null check comes
                                // first, so a missing flag never throws here.
                                if(detail.getCoupon() != null && detail.getCoupon().equals(0)){
                                    // TextUtils.isEmpty is true for both null and "", so a blank
                                    // title adds no header row.
                                    if(!TextUtils.isEmpty(detail.getTitle())){
                                        TextView tvTitle = new TextView(ShowCouponDetailPageActivity.this);
                                        LinearLayout.LayoutParams relLayoutParams = new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT);
                                        // setMargins and setPadding take raw pixels, while
                                        // setTextSize(18) below is in sp. The header's on-screen
                                        // size therefore scales differently from its spacing
                                        // across screen densities.
                                        relLayoutParams.setMargins(5,0,0,0);
                                        tvTitle.setPadding(0,8,0,8);
                                        tvTitle.setLayoutParams(relLayoutParams);
                                        tvTitle.setText(detail.getTitle());
                                        // setBackground exists from API 16 on, so older devices
                                        // get the plain Color.GRAY background instead of the GREY
                                        // resource.
                                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                            tvTitle.setBackground(getResources().getDrawable(R.color.GREY));
                                        } else {
                                            tvTitle.setBackgroundColor(Color.GRAY);
                                        }
                                        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                                        tvTitle.setTextColor(Color.BLACK);
                                        tvTitle.setTextSize(18);
                                        couponInfoPageItemLayout.addView(tvTitle);
                                    }

                                    if(detail.getDescription() != null && detail.getDescription().length() > 0){
                                        TextView tvOverView = new TextView(ShowCouponDetailPageActivity.this);
                                        LinearLayout.LayoutParams relLayoutParams = new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT);
                                        relLayoutParams.setMargins(5,10,0,0);
                                        tvOverView.setLayoutParams(relLayoutParams);
                                        tvOverView.setPadding(5,5,5,5);
                                        tvOverView.setText(detail.getDescription());
                                        // The link is kept on the view's tag so the listener can
                                        // read it back from the clicked view. The tag is set even
                                        // when the link is empty, but the listener is only
                                        // attached when it is not.
                                        tvOverView.setTag(detail.getDescription_link_android());
                                        // A non-empty Android link makes the description blue and
                                        // tappable, opening the link with ACTION_VIEW. Otherwise
                                        // it is plain black text.
                                        if (detail.getDescription_link_android() != null && detail.getDescription_link_android().length() > 0) {
                                            tvOverView.setTextColor(Color.BLUE);
                                            tvOverView.setOnClickListener(imageLinkClickListener);

                                        } else {
                                            tvOverView.setTextColor(Color.BLACK);
                                        }

                                        tvOverView.setTextSize(14);
                                        couponInfoPageItemLayout.addView(tvOverView);
                                    }

                                    // Each image is wrapped in a LinearLayout that carries the tag
                                    // and click listener. The same layoutParams object is given to
                                    // both the wrapper and the ImageView, and both fill the width.
                                    if(detail.getImage_url() != null && detail.getImage_url().length() > 0){
                                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT
                                        );

                                        LinearLayout linearLayout = new LinearLayout(ShowCouponDetailPageActivity.this);
                                        linearLayout.setLayoutParams(layoutParams);
                                        linearLayout.setTag(detail.getImage_url());

                                        // An image link takes priority. With a link, a tap opens
                                        // it through imageLinkClickListener; without one, a tap
                                        // opens the image itself full-size through
                                        // imageUrlClickListener.
                                        if (detail.getImage_link_android() != null && detail.getImage_link_android().length() > 0) {
                                            linearLayout.setTag(detail.getImage_link_android());
                                            linearLayout.setOnClickListener(imageLinkClickListener);
                                        } else {
                                            linearLayout.setTag(detail.getImage_url());
                                            linearLayout.setOnClickListener(imageUrlClickListener);
                                        }

                                        layoutParams.setMargins(0,0,0,0);
                                        ImageView iv = new ImageView(ShowCouponDetailPageActivity.this);
                                        iv.setLayoutParams(layoutParams);
                                        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                        // The image is always loaded from getImage_url, whichever
                                        // listener was chosen above.
                                        GlideTool.setImage(ShowCouponDetailPageActivity.this,iv,detail.getImage_url());
                                        linearLayout.addView(iv);
                                        couponInfoPageItemLayout.addView(linearLayout);
                                    }

                                }else if(detail.getCoupon() != null && detail.getCoupon().equals(1)){
                                    // Flag-1 entries are not rendered here; they are handed to the
                                    // second page through the shared list.
                                    secondCouponDetailList.second_details.add(detail);

                                    // One flag-1 entry is enough to show the use-coupon button.
                                    thisIsCoupon = 1;
                                }
                            }
                            // This check sits inside the non-empty-details branch. With null or
                            // empty details the button stays hidden as the layout starts it, and
                            // INVISIBLE still reserves its space.
                            if(Integer.valueOf(0).equals(thisIsCoupon)){
                                button_use_coupon.setVisibility(View.INVISIBLE);
                            }else{
                                button_use_coupon.setVisibility(View.VISIBLE);
                            }
                        }
                        // Every store field below follows one rule: non-empty text fills the
                        // content view, and empty or null hides the title, the content and the
                        // divider line under it.
                        if(!TextUtils.isEmpty(couponDetail.getCoupon_store().getCoupon_store_name())){
                            show_coupon_detail_page_bottom_store_name_content.setText(couponDetail.getCoupon_store().getCoupon_store_name());
                        }else{
                            show_coupon_detail_page_bottom_store_name_title.setVisibility(View.GONE);
                            show_coupon_detail_page_bottom_store_name_content.setVisibility(View.GONE);
                            show_coupon_detail_page_line1.setVisibility(View.GONE);
                        }


                        if(!TextUtils.isEmpty(couponDetail.getCoupon_store().getAddress())){
                            show_coupon_detail_page_bottom_address_content.setText(couponDetail.getCoupon_store().getAddress());
                        }else{
                            show_coupon_detail_page_bottom_address_title.setVisibility(View.GONE);
                            show_coupon_detail_page_bottom_address_content.setVisibility(View.GONE);
                            show_coupon_detail_page_line2.setVisibility(View.GONE);
                        }


                        if(!TextUtils.isEmpty(couponDetail.getCoupon_store().getAccess())){
                            show_coupon_detail_page_bottom_access_content.setText(couponDetail.getCoupon_store().getAccess());
                        }else{
                            show_coupon_detail_page_bottom_access_title.setVisibility(View.GONE);
                            show_coupon_detail_page_bottom_access_content.setVisibility(View.GONE);
                            show_coupon_detail_page_line3.setVisibility(View.GONE);
                        }


                        if(!TextUtils.isEmpty(couponDetail.getCoupon_store().getTel())){
                            show_coupon_detail_page_bottom_tel_content.setText(couponDetail.getCoupon_store().getTel());
                        }else{
                            show_coupon_detail_page_bottom_tel_title.setVisibility(View.GONE);
                            show_coupon_detail_page_bottom_tel_content.setVisibility(View.GONE);
                            show_coupon_detail_page_line4.setVisibility(View.GONE);
                        }


                        if(!TextUtils.isEmpty(couponDetail.getCoupon_store().getHours())){
                            show_coupon_detail_page_bottom_hours_content.setText(couponDetail.getCoupon_store().getHours());
                        }else{
                            show_coupon_detail_page_bottom_hours_title.setVisibility(View.GONE);
                            show_coupon_detail_page_bottom_hours_content.setVisibility(View.GONE);
                            show_coupon_detail_page_line5.setVisibility(View.GONE);
                        }

                        if(!TextUtils.isEmpty(couponDetail.getCoupon_store().getHoliday())){
                            show_coupon_detail_page_bottom_holiday_content.setText(couponDetail.getCoupon_store().getHoliday());
                        }else{
                            show_coupon_detail_page_bottom_holiday_title.setVisibility(View.GONE);
                            show_coupon_detail_page_bottom_holiday_content.setVisibility(View.GONE);
                            show_coupon_detail_page_line6.setVisibility(View.GONE);
                        }

                        if(!TextUtils.isEmpty(couponDetail.getCoupon_store().getHoliday())){
                            show_coupon_detail_page_bottom_holiday_content.setText(couponDetail.getCoupon_store().getHoliday());
                        }else{
                            show_coupon_detail_page_bottom_holiday_title.setVisibility(View.GONE);
                            show_coupon_detail_page_bottom_holiday_content.setVisibility(View.GONE);
                            show_coupon_detail_page_line6.setVisibility(View.GONE);
                        }
                        // Only a tax_free value of 1 shows the yes text and the overview. Null, 0
                        // or any other value shows the no text and hides both overview views.
                        if(couponDetail.getCoupon_store().getTax_free() != null && couponDetail.getCoupon_store().getTax_free().equals(1)){
                            show_coupon_detail_page_bottom_tex_free_content.setText(getString(R.string.show_coupon_detail_page_bottom_tex_free_yes));
                            show_coupon_detail_page_bottom_tex_free_over_view.setText(couponDetail.getCoupon_store().getTax_free_overview());
                        }else{
                            show_coupon_detail_page_bottom_tex_free_content.setText(getString(R.string.show_coupon_detail_page_bottom_tex_free_No));
                            show_coupon_detail_page_bottom_tex_free_over_view0.setVisibility(View.GONE);
                            show_coupon_detail_page_bottom_tex_free_over_view.setVisibility(View.GONE);
                        }

                        // The URL is shown as text here, and
                        // show_coupon_detail_page_bottom_site_content opens the same value when
                        // tapped.
                        if(!TextUtils.isEmpty(couponDetail.getCoupon_store().getOfficial_site_url())){
                            show_coupon_detail_page_bottom_site_content.setText(couponDetail.getCoupon_store().getOfficial_site_url());
                        }else{
                            show_coupon_detail_page_bottom_site_title.setVisibility(View.GONE);
                            show_coupon_detail_page_bottom_site_content.setVisibility(View.GONE);
                            show_coupon_detail_page_line9.setVisibility(View.GONE);
                        }

                        if(!TextUtils.isEmpty(couponDetail.getCoupon_store().getOther())){
                            show_coupon_detail_page_bottom_other_content.setText(couponDetail.getCoupon_store().getOther());
                        }else{
                            show_coupon_detail_page_bottom_other_title.setVisibility(View.GONE);
                            show_coupon_detail_page_bottom_other_content.setVisibility(View.GONE);
                            show_coupon_detail_page_line10.setVisibility(View.GONE);
                        }

                    }
                }

            }

            @Override
            public void onFailure(Call<CouponDetail> call, Throwable t) {
                // Transport failures only (no connection, timeout, parse error) offer the user a
                // relaunch with the same ids.
                netWorkFailureDialog();
            }
        });

        // Report the coupon view to the server
        preference = getSharedPreferences("user", Context.MODE_PRIVATE);

        // The view report is built right away, without waiting for the detail response, and is
        // sent on every onCreate, including a relaunch from the retry dialog.
        long time = System.currentTimeMillis();
        // Defaults of 0 and null are what get sent when no device user has been stored yet.
        Integer device_user_id = preference.getInt("device_user_id", 0);
        String user_token = preference.getString("user_token",null);

        Locale locale = new Locale("MMddHHmmss");
        // The pattern gives month, day, hour, minute and second in the device's default time zone.
        // Its largest output, 1231235959, stays below Integer.MAX_VALUE (2147483647), so
        // Integer.valueOf cannot overflow.
        SimpleDateFormat formatter = new SimpleDateFormat("MMddHHmmss", locale);
        Date date = new Date(time);

        // A January stamp begins with "0", which Integer.valueOf drops, so a string of ten
        // characters can become a nine-digit number.
        String timeStr = formatter.format(date);

        // The hash input joins the fixed key, the user id and the parsed stamp with slashes. For
        // user id 42 and stamp 307090502, the part after the key is "/42/307090502".
        String before_sha256 = "YOUR_AUTH_KEY" + "/" + device_user_id  + "/" + Integer.valueOf(timeStr);
        // The hex output of SHA256Encrypt.bin2hex is what gets sent as auth.
        String after_sha256 = SHA256Encrypt.bin2hex(before_sha256);

        CouponViewRequest couponViewRequest = new CouponViewRequest();
        couponViewRequest.setCoupon_id(this.CouponId);
        couponViewRequest.setCoupon_store_id(this.CouponStoreId);
        // This page always sends issued as 0.
        couponViewRequest.setIssued(0);
        couponViewRequest.setAuth(after_sha256);
        // ts uses the same parsed number as the hash input, so the stamp and the auth value always
        // agree.
        couponViewRequest.setTs(Integer.valueOf(timeStr));
        couponViewRequest.setUser_id(device_user_id);
        couponViewRequest.setToken(user_token);

        Call<Integer> userCall = AppEngine.getInstance().getHttpManager().apiCouponView.postCouponView(couponViewRequest);
        // Both outcomes are ignored: a failed report gives no feedback and is not retried.
        userCall.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
            }
        });

    }

                /**
                 * Reads couponDetail directly, so the ids and store name are only meaningful after
                 * a successful response. The flag-1 entries reach the next page through the
                 * singleton, not the intent.
                 */
                @OnClick(R.id.button_use_coupon)
                public void button_use_coupon(){
                    Intent intent = new Intent(ShowCouponDetailPageActivity.this, ShowCouponDetailSecondPageActivity.class);
                    intent.putExtra("CouponId",this.couponDetail.getId());
                    intent.putExtra("CouponStoreId",this.couponDetail.getCoupon_store().getId());
                    intent.putExtra("store_name",this.couponDetail.getCoupon_store().getCoupon_store_name());
                    startActivity(intent);
                }

                @OnClick(R.id.header_show_detail_page_back)
                public void setHeader_show_detail_page_back(){
                    // Uses the normal back behaviour, so this activity finishes like a system back
                    // press.
                    this.onBackPressed();
                }

                @OnClick(R.id.show_coupon_detail_page_bottom_address_content)
                public void show_coupon_detail_page_bottom_address_content(){
                    // The store's latitude and longitude are passed as extras; the map page
                    // receives only coordinates, not the address text.
                    Intent intent = new Intent(ShowCouponDetailPageActivity.this,GoogleMapsStoreActivity.class);
                    intent.putExtra("coupon_store_latitude",this.couponDetail.getCoupon_store().getLatitude());
                    intent.putExtra("coupon_store_longitude",this.couponDetail.getCoupon_store().getLongitude());
                    startActivity(intent);
                }

                @OnClick(R.id.show_coupon_detail_page_bottom_tel_content)
                public void show_coupon_detail_page_bottom_tel_content(){

                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call, so no call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    String tel = "tel:" + this.couponDetail.getCoupon_store().getTel();
                    intent.setData(Uri.parse(tel));
                    startActivity(intent);

                }

                @OnClick(R.id.show_coupon_detail_page_bottom_site_content)
                public void show_coupon_detail_page_bottom_site_content(){
                    // The tapped URL comes from couponDetail, not from the TextView's text, though
                    // both hold the same value after loading.
                    Uri uri = Uri.parse(couponDetail.getCoupon_store().getOfficial_site_url());

                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // The catch swallows the ActivityNotFoundException that startActivity throws
                    // when no app can open the address, so the tap then does nothing.
                    try {
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                }

                /**
     * view image big
     */
    private View.OnClickListener imageUrlClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the image URL here, because this listener is only attached when no
            // image link exists.
            String url = (String) v.getTag();
            // The full-size viewer receives the URL through the "image_url" extra.
            Intent intent = new Intent(ShowCouponDetailPageActivity.this, ShowCouponImagePageActivity.class);
            intent.putExtra("image_url", url);
            startActivity(intent);
        }
    };

    /**
     * Click image link
     */
    private View.OnClickListener imageLinkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the Android image or description link, which is opened in whatever
            // app handles ACTION_VIEW for it; with no such app the tap does nothing.
            String image_link = (String) v.getTag();
            Uri uri = Uri.parse(image_link);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (Exception e) {

            }
        }
    };

    private void netWorkFailureDialog(){
        // A dialog shown on a finishing activity has no valid window and can crash, so it is
        // skipped when the activity is closing.
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ShowCouponDetailPageActivity.this, R.style.SettingLocationDialog);
            builder.setMessage(R.string.system_event_msg_link_failure);
            // Retry launches a fresh instance with the same ids, which repeats both the detail
            // request and the view report. This instance is not finished and stays beneath the new
            // one.
            builder.setPositiveButton(R.string.system_event_msg_link_second_time, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(ShowCouponDetailPageActivity.this,ShowCouponDetailPageActivity.class);
                    intent.putExtra("CouponId",CouponId);
                    intent.putExtra("CouponStoreId",CouponStoreId);
                    startActivity(intent);

                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

    }

}
