/*
 * Shows the details of a scanned product with a horizontally paged strip of nearby coupons below
 * them. onCreate reads the user id, language and last location from the "user" preferences, builds
 * a ProductDetailRequest, and then does two things: it draws the product title, name, images,
 * detail and spec from static fields on CaptureActivity, and it fetches coupons asynchronously.
 * The network callback replaces the shared couponList field, and the adapter's convert reads rows
 * from that field. The camera icon reopens the scanner, asking for camera permission first when
 * needed. A failed fetch offers a retry that restarts this screen with the same scan result.
 */
package com.priviria.ikidanenippon.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.calvevia.AspectRatioImageView;
import com.priviria.ikidanenippon.Manager.AppEngine;
import com.priviria.ikidanenippon.R;
import com.priviria.ikidanenippon.config.Constant;
import com.priviria.ikidanenippon.model.Json.Coupon;
import com.priviria.ikidanenippon.model.Json.CouponList;
import com.priviria.ikidanenippon.model.Json.ProductDetailRequest;
import com.priviria.ikidanenippon.ui.adapter.CustomAdapterTemp;
import com.priviria.ikidanenippon.ui.adapter.CustomViewHolder;
import com.priviria.ikidanenippon.ui.view.HorizontalPageLayoutManager;
import com.priviria.ikidanenippon.ui.view.PagingItemDecoration;
import com.priviria.ikidanenippon.ui.view.PagingScrollHelper;
import com.priviria.ikidanenippon.util.GlideTool;
import com.priviria.ikidanenippon.util.SHA256Encrypt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowProductDetailPageActivity extends BaseActivity {

    @BindView(R.id.header_show_detail_page_back)
    ImageView header_show_detail_page_back;

    @BindView(R.id.coupon_list)
    RecyclerView coupon_list;

    @BindView(R.id.product_page_blank)
    LinearLayout product_page_blank;

    @BindView(R.id.header_show_detail_page_camera_image)
    ImageView header_show_detail_page_camera_image;

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult acts only on results
     * that carry this value, so the two must stay in step.
     */
    private static final int RC_HANDLE_CAMERA_PERM = 2;

    /**
     * Shared by the coupon callback, which replaces it with the response body, and by convert,
     * which reads rows from it by position. It starts as an empty CouponList so convert has an
     * object before the first response arrives.
     */
    private CouponList couponList;

    private CustomAdapterTemp<Coupon> couponAdapter;

    private String language;

    /**
     * blank_height is recomputed each time the adapter binds position 1. height is the screen
     * height in pixels, captured in onCreate and used for both the list's top margin and the
     * spacer's extra 5%.
     */
    private int blank_height = 0;
    private int height = 0;

    /**
     * Item id from the launching intent's "result" extra; it becomes the request's item_id and is
     * passed on again when the failure dialog restarts this screen.
     */
    private String scanResult;

    public ShowProductDetailPageActivity() {
        super();
        couponList = new CouponList();
    }

    @Override
    int getResourceID() {
        return R.layout.show_product_detail_page;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preference = this.getSharedPreferences("user", Context.MODE_PRIVATE);
        String payke_user_id = preference.getString("payke_user_id", null);
        Integer payke_language = preference.getInt("payke_language", 0);
        String latlng = preference.getString("latitude_and_longitude", null);
        language = preference.getString("language", "en");
        Double latitude = null;
        Double longitude = null;
        // The stored location is split on a comma as "latitude,longitude", so "35.68,139.76" gives
        // 35.68 and 139.76. With no stored value both stay null and the request falls back further
        // down.
        if (latlng != null) {
            String[] parts = latlng.split(",");
            latitude = Double.valueOf(parts[0]);
            longitude = Double.valueOf(parts[1]);
        }
        Bundle bundle=getIntent().getExtras();
        // Extras are read without a null check, so this screen must be started with an intent that
        // carries a bundle.
        scanResult = bundle.getString("result");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Only the paging decoration is built from this HorizontalPageLayoutManager; the list
        // itself is laid out by the horizontal LinearLayoutManager set below.
        HorizontalPageLayoutManager horizontalPageLayoutManager = new HorizontalPageLayoutManager(1, 10);

        PagingItemDecoration pagingItemDecoration = new PagingItemDecoration(this, horizontalPageLayoutManager);
        FrameLayout.LayoutParams relFrameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        height = metric.heightPixels;

        // Places the coupon strip about 73.1% of the way down the screen: on a 1920 px screen,
        // floor(1920 × 0.731) = floor(1403.52) = 1403 px of top margin.
        int margins_top = (int) Math.floor(height * 0.731);
        relFrameParams.setMargins(0, margins_top, 0, 0);
        coupon_list.setLayoutParams(relFrameParams);
        coupon_list.setVerticalScrollBarEnabled(true);
        coupon_list.setItemAnimator(new DefaultItemAnimator());
        coupon_list.addItemDecoration(pagingItemDecoration);

        PagingScrollHelper scrollHelper = new PagingScrollHelper();

        coupon_list.setLayoutManager(layoutManager);
        // convert runs each time a row is bound and reads from the couponList field, not from a
        // captured list, so rows always reflect the latest response.
        couponAdapter = new CustomAdapterTemp<Coupon>(this, R.layout.coupon_list_page_items_has_border) {

            @Override
            protected void convert(final CustomViewHolder holder, int position) {

                if (couponList != null && couponList.coupons.size() > position) {
                    Coupon dataItem = couponList.coupons.get(position);
                    // The Coupon is stored as the item view's tag so the shared click listener can
                    // recover it without knowing the position.
                    holder.setTag(R.id.coupon_list_item, dataItem);
                    holder.setText(R.id.coupon_list_item_text_title, dataItem.getCoupon_store_name());
                    holder.setText(R.id.coupon_list_item_text_describe, dataItem.getOverview());
                    GlideTool.setImage(ShowProductDetailPageActivity.this, holder.getView(R.id.coupon_list_item_main_image), dataItem.getImage_url());
                    holder.setOnClickListener(R.id.coupon_list_item, detailItemListener);
                }

                // Binding the second item is the point at which the list's measured height is
                // read. The spacer below the product details is sized to that height plus 5% of
                // the screen, for example 400 + floor(1920 × 0.05) = 496 px. With fewer than two
                // coupons this never runs and the spacer keeps its layout size.
                if(position==1){
                    blank_height = coupon_list.getHeight()+(int)Math.floor(height * 0.05);
                    LinearLayout.LayoutParams relLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, blank_height);
                    product_page_blank.setLayoutParams(relLayoutParams);
                }

            }
        };

        coupon_list.setAdapter(couponAdapter);
        scrollHelper.setUpRecycleView(coupon_list);

        ProductDetailRequest request = new ProductDetailRequest();
        // auth_key is the uppercased result of SHA256Encrypt.bin2hex applied to the user id joined
        // with the partner key.
        request.auth_key = SHA256Encrypt.bin2hex(payke_user_id + "YOUR_PARTNER_KEY").toUpperCase();
        request.partner_id = Constant.PAYKE_PARTNER_ID;
        request.user_id = payke_user_id;
        request.lang = payke_language;
        // Without a stored location, both coordinates are sent as Double.MIN_VALUE, the smallest
        // positive double, instead of being left unset.
        if (latitude != null && longitude != null) {
            request.lat = latitude;
            request.lng = longitude;
        } else {
            request.lat = Double.MIN_VALUE;
            request.lng = Double.MIN_VALUE;
        }

        if(scanResult!=null){
            request.item_id = scanResult;
        }

        // Product details come from data CaptureActivity already holds, while coupons arrive
        // asynchronously and fill the list when their callback returns.
        generateProductView(request);

        getCouponsData(latlng);
    }

    /**
     * Appends title, name, every image, detail and spec, in that fixed order, from
     * CaptureActivity's static fields, skipping any that are empty or null. Views are only ever
     * added, so a second call would duplicate the content.
     */
    private void generateProductView(ProductDetailRequest request) {
        LinearLayout detailPageItemLayout = findViewById(R.id.show_product_detail_page_describe_item);

        if(!TextUtils.isEmpty(CaptureActivity.TITLE)) {
            TextView tvTitle = new TextView(this);
            LinearLayout.LayoutParams relLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            relLayoutParams.setMargins(0, 50, 0, 0);
            tvTitle.setLayoutParams(relLayoutParams);
            tvTitle.setText(CaptureActivity.TITLE);
            tvTitle.setTextColor(Color.BLACK);
            tvTitle.setTextSize(18);
            detailPageItemLayout.addView(tvTitle);
        }

        if(!TextUtils.isEmpty(CaptureActivity.NAME)) {
            TextView tvTitle = new TextView(this);
            LinearLayout.LayoutParams relLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            relLayoutParams.setMargins(0, 50, 0, 0);
            tvTitle.setLayoutParams(relLayoutParams);
            tvTitle.setText(CaptureActivity.NAME);
            tvTitle.setTextColor(Color.BLACK);
            tvTitle.setTextSize(18);
            detailPageItemLayout.addView(tvTitle);
        }
        if (CaptureActivity.IMAGE != null && CaptureActivity.IMAGE.length > 0) {
            for (int i = 0; i < CaptureActivity.IMAGE.length; i++) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 10, 0, 0);
                AspectRatioImageView iv = new AspectRatioImageView(this);
                iv.setLayoutParams(layoutParams);
                // Each image keeps a 720:405 (16:9) shape whatever the loaded picture's size.
                iv.setWidthRatio(720);
                iv.setHeightRatio(405);
                iv.setPadding(5, 5, 5, 5);
                iv.setAdjustViewBounds(true);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                GlideTool.setImage(this, iv, CaptureActivity.IMAGE[i].url);
                detailPageItemLayout.addView(iv);
            }
        }
        if(!TextUtils.isEmpty(CaptureActivity.DETAIL)) {
            TextView tvTitle = new TextView(this);
            LinearLayout.LayoutParams relLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            relLayoutParams.setMargins(0, 50, 0, 0);
            tvTitle.setLayoutParams(relLayoutParams);
            tvTitle.setText(CaptureActivity.DETAIL);
            tvTitle.setTextColor(Color.BLACK);
            tvTitle.setTextSize(18);
            detailPageItemLayout.addView(tvTitle);
        }

        if(!TextUtils.isEmpty(CaptureActivity.SPEC)) {
            TextView tvTitle = new TextView(this);
            LinearLayout.LayoutParams relLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            relLayoutParams.setMargins(0, 50, 0, 0);
            tvTitle.setLayoutParams(relLayoutParams);
            tvTitle.setText(CaptureActivity.SPEC);
            tvTitle.setTextColor(Color.BLACK);
            tvTitle.setTextSize(18);
            detailPageItemLayout.addView(tvTitle);
        }
    }

    /**
     * Requests a single page starting at offset 0 with Constant.DATA_LIMIT_TEN entries. It passes
     * the raw "lat,lng" preference string, which may be null, and the stored language.
     */
    private void getCouponsData(String latitude_and_longitude) {
        final Integer offset = 0;
        Call<CouponList> couponCall = AppEngine.getInstance().getHttpManager().apiCouponList.getCouponList(1000000, null, null, language, offset, Constant.DATA_LIMIT_TEN, latitude_and_longitude);
        couponCall.enqueue(new Callback<CouponList>() {
            @Override
            public void onResponse(Call<CouponList> call, Response<CouponList> response) {

                if (response.isSuccessful()) {
                    // The field is replaced even when the body is null or empty. The adapter is
                    // refreshed only when at least one coupon arrived, so an empty result leaves
                    // earlier rows on screen.
                    couponList = response.body();
                    if (couponList != null && couponList.coupons != null && couponList.coupons.size() > 0) {
                        couponAdapter.replaceAllData(couponList.coupons);
                    }
                } else {
                    // An HTTP error only shows a toast; the retry dialog appears only for
                    // transport failures in onFailure.
                    Toast.makeText(ShowProductDetailPageActivity.this, getResources().getString(R.string.system_event_msg_update_failure), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CouponList> call, Throwable t) {
                Toast.makeText(ShowProductDetailPageActivity.this, getResources().getString(R.string.system_event_msg_update_failure), Toast.LENGTH_SHORT).show();
                netWorkFailureDialog();
            }
        });
    }

    /**
     * Shared by every coupon row. It depends on the tag set in convert and opens the coupon detail
     * screen with the coupon's id and its store id.
     */
    private View.OnClickListener detailItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (R.id.coupon_list_item == view.getId()) {
                Coupon dataItem = (Coupon)view.getTag();
                Intent intent = new Intent(ShowProductDetailPageActivity.this, ShowCouponDetailPageActivity.class);
                intent.putExtra("CouponId", dataItem.getId());
                intent.putExtra("CouponStoreId", dataItem.getCoupon_store_id());
                startActivity(intent);
            }
        }
    };

    @OnClick(R.id.header_show_detail_page_camera_image)
    public void setHeader_show_detail_page_camera_image() {
        // If permission is already granted the scanner opens directly through startActivity;
        // otherwise the permission flow below takes over.
        int rc = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (rc == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(this, CaptureActivity.class);
            startActivity(intent);
        } else {
            requestCameraPermission();
        }
    }

    private void requestCameraPermission() {
        final Activity activity = this;
        final String[] permissions = new String[]{Manifest.permission.CAMERA};

        // When Android reports that no rationale is needed, the system prompt is shown at once and
        // its result arrives in onRequestPermissionsResult.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(activity, permissions, RC_HANDLE_CAMERA_PERM);
            return;
        }

        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int rc = ActivityCompat.checkSelfPermission(ShowProductDetailPageActivity.this, Manifest.permission.CAMERA);
                if (rc == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(ShowProductDetailPageActivity.this, CaptureActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    ActivityCompat.requestPermissions(activity, permissions, RC_HANDLE_CAMERA_PERM);
                }
            }
        };

        // Replaces the camera icon's bound click handler for the rest of this activity's life.
        // Later taps go through this listener and open the scanner with startActivityForResult
        // instead of startActivity.
        findViewById(R.id.header_show_detail_page_camera_image).setOnClickListener(listener);
        // The indefinite Snackbar stays until it is dismissed. Its OK action reuses the same
        // listener, which checks the permission again before asking.
        Snackbar.make(header_show_detail_page_camera_image, getResources().getString(R.string.permission_camera_rationale),
                Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.OK, listener)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == RC_HANDLE_CAMERA_PERM) {
            // An empty grantResults array means the request was cancelled, and it is treated the
            // same as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, CaptureActivity.class);
                startActivityForResult(intent, 0);
            } else {
                Toast.makeText(this, getResources().getString(R.string.this_function_need_permission), Toast.LENGTH_SHORT).show();
            }
            return;
        }
    }

    private void netWorkFailureDialog() {
        // Skips the dialog when the activity is already finishing, so a late network callback does
        // not show a dialog over a closing screen.
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.SettingLocationDialog);
            builder.setMessage(R.string.system_event_msg_link_failure);
            builder.setPositiveButton(R.string.system_event_msg_link_second_time, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Retry starts a fresh copy of this screen with the same scan result. The
                    // current instance is not finished, so it stays beneath the new one on the
                    // back stack.
                    Intent intent = new Intent(ShowProductDetailPageActivity.this, ShowProductDetailPageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("result",scanResult);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            builder.create().show();
        }
    }

    @OnClick(R.id.header_show_detail_page_back)
    public void setHeader_show_detail_page_back() {
        onBackPressed();
    }
}
