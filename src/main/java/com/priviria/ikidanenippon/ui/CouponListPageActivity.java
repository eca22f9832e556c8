/*
 * Pages through the coupons of one store group and lists them in a RecyclerView. onCreate reads
 * the language and saved location from the "user" preferences and the group id and name from the
 * intent, sets up the adapter, then calls getCouponsData for offset 0. Each reply appends to
 * coupons and, through hasMore, decides whether a loading row is shown and whether reaching the
 * bottom fetches the next page. offset and hasMore are shared by the scroll listener and the
 * callbacks. Tapping a row opens ShowCouponDetailPageActivity; the map icon opens
 * GoogleMapsCouponActivity for the same group.
 */
package com.priviria.ikidanenippon.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.priviria.ikidanenippon.Manager.AppEngine;
import com.priviria.ikidanenippon.R;
import com.priviria.ikidanenippon.config.Constant;
import com.priviria.ikidanenippon.model.CouponsRequest;
import com.priviria.ikidanenippon.model.Json.Coupon;
import com.priviria.ikidanenippon.model.Json.CouponList;
import com.priviria.ikidanenippon.ui.adapter.CustomAdapterTemp;
import com.priviria.ikidanenippon.ui.adapter.CustomViewHolder;
import com.priviria.ikidanenippon.util.GlideTool;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class CouponListPageActivity extends BaseActivity {

    @BindView(R.id.common_list_recycler)
    RecyclerView coupon_list_recycler;
    /**
     * Intent extra keys read in onCreate and also written by this activity's map button and retry
     * dialog.
     */
    public final static String COUPON_STORE_GROUP_ID = "coupon_store_group_id";
    public final static String COUPON_STORE_GROUP_NAME = "coupon_store_group_name";
    private CouponList couponList = new CouponList();
    @BindView(R.id.header_show_detail_page_map_image)
    ImageView header_show_detail_page_map_image;
    @BindView(R.id.header_show_detail_page_title)
    TextView header_show_detail_page_title;
    /**
     * Read from the intent with 0 as the default when the extra is absent; sent unchanged with
     * every page request and passed on to the map and retry screens.
     */
    private int coupon_store_group_id;
    private String coupon_store_group_name;
    private String language;
    /**
     * True only after a reply filled a whole page; it gates scroll loading and decides whether
     * convert leaves the last position unfilled. It starts false, so scrolling loads nothing
     * before the first full page arrives.
     */
    private boolean hasMore;
    private String latitude_and_longitude;
    /**
     * Set to false in onCreate before any request, so the failure dialog appears at most once per
     * activity instance.
     */
    private Boolean alreadyShowFailureDialog;

    /**
     * Accumulates every page in arrival order; row position i shows coupons.get(i).
     */
    ArrayList<Coupon> coupons = new ArrayList<>();
    /**
     * Start index of the latest requested page; it moves by DATA_LIMIT_TWENTY for each page.
     */
    private Integer offset = 0;
    private CustomAdapterTemp<Coupon> couponAdapter;

    private View.OnClickListener detailItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.coupon_list_item:
                    // The tag is the Coupon set on this row in convert, so the detail screen
                    // receives the tapped coupon's id and store id.
                    Coupon dataItem = (Coupon) view.getTag();
                    Intent intent = new Intent(CouponListPageActivity.this, ShowCouponDetailPageActivity.class);
                    intent.putExtra("CouponId", dataItem.getId());
                    intent.putExtra("CouponStoreId",dataItem.getCoupon_store_id());
                    startActivity(intent);
                    break;

            }
        }
    };

    @Override
    int getResourceID() {
        return R.layout.common_list_page_coupon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alreadyShowFailureDialog=false;
        SharedPreferences preference = getSharedPreferences("user", Context.MODE_PRIVATE);
        // The language defaults to "en"; the location stays null when none was saved and is then
        // sent as null.
        language = preference.getString("language", "en");
        latitude_and_longitude = preference.getString("latitude_and_longitude", null);
        CouponsRequest request = new CouponsRequest();
        Intent intent = getIntent();
        coupon_store_group_id = intent.getIntExtra(COUPON_STORE_GROUP_ID, 0);
        coupon_store_group_name = intent.getStringExtra(COUPON_STORE_GROUP_NAME);
        // Without a name extra the header keeps the text from the layout.
        if (coupon_store_group_name != null) {
            header_show_detail_page_title.setText(coupon_store_group_name);
        }
        request.setDistance(Constant.DISTANCE);
        request.setLang(language);
        request.setOffset(offset);
        request.setLimit(Constant.DATA_LIMIT_TWENTY);
        request.setLocation(latitude_and_longitude);
        couponAdapter = new CustomAdapterTemp<Coupon>(this, R.layout.coupon_list_page_items) {
            @Override
            protected void convert(CustomViewHolder holder, int position) {
                // While hasMore is true the last position is not filled from coupons: if
                // getItemCount() returns 21 with hasMore set, positions 0 to 19 pass and 20 is
                // skipped. The size check keeps get in range.
                if ((getItemCount() - (hasMore ? 1 : 0)) > position) {
                    if (coupons != null && coupons.size() > position) {
                        Coupon dataItem = coupons.get(position);
                        holder.setTag(R.id.coupon_list_item, dataItem);
                        holder.setText(R.id.coupon_list_item_text_title, dataItem.getCoupon_store_name());
                        holder.setText(R.id.coupon_list_item_text_describe, dataItem.getOverview());
                        GlideTool.setImage(CouponListPageActivity.this, holder.getView(R.id.coupon_list_item_main_image), dataItem.getImage_url());
                        holder.setOnClickListener(R.id.coupon_list_item, detailItemListener);
                    }
                }
            }
        };
        coupon_list_recycler.setLayoutManager(new LinearLayoutManager(this));
        coupon_list_recycler.setVerticalScrollBarEnabled(true);
        coupon_list_recycler.setItemAnimator(new DefaultItemAnimator());
        DividerLine dividerLine = new DividerLine(LinearLayoutManager.VERTICAL);
        dividerLine.setSize(1);
        dividerLine.setColor(0xffdddddd);
        coupon_list_recycler.addItemDecoration(dividerLine);
        // Layout for the extra row the adapter shows while setLoadMore(true) is in effect.
        couponAdapter.setLoadMoreRes(R.layout.list_detail_items_loading);
        // The adapter starts with the empty list; rows appear once the first reply is added.
        couponAdapter.replaceAllData(coupons);
        coupon_list_recycler.setAdapter(couponAdapter);
        coupon_list_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once the list can't scroll further down
                if (!coupon_list_recycler.canScrollVertically(1)) {
                    // Offset is moved forward before the call. hasMore stays off until the reply,
                    // so a second scroll stop at the bottom asks for no other page meanwhile.
                    if (hasMore) {
                        hasMore = false;
                        offset += Constant.DATA_LIMIT_TWENTY;
                        getCouponsData();
                    }
                }
            }
        });
        coupon_list_recycler.postInvalidate();
        // First request, at offset 0; hasMore stays false until it answers.
        getCouponsData();

    }

    /**
     * Sends the current offset and page size as an asynchronous Retrofit call; on Android its
     * callbacks run on the main thread, so they update the adapter, hasMore and offset directly.
     */
    private void getCouponsData() {
        Call<CouponList> couponCall = AppEngine
                .getInstance()
                .getHttpManager()
                .apiCouponList
                .getCouponList(1000000, null, coupon_store_group_id, language, offset, Constant.DATA_LIMIT_TWENTY, latitude_and_longitude);
        couponCall.enqueue(new retrofit2.Callback<CouponList>() {
            @Override
            public void onResponse(Call<CouponList> call, Response<CouponList> response) {
                if (response.isSuccessful()) {
                    couponList = response.body();
                    if (couponList != null && couponList.coupons != null && couponList.coupons.size() > 0) {
                        // A page exactly as long as the limit means more may follow, and a shorter
                        // one ends paging: with a limit of 20, a reply of 20 sets hasMore and
                        // shows the loading row, while 7 clears both. An exactly full last page
                        // leads to one more request, which returns 0 items and takes the empty
                        // branch below.
                        if (couponList.coupons.size() == Constant.DATA_LIMIT_TWENTY) {
                            couponAdapter.setLoadComplete(false);
                            couponAdapter.setLoadMore(true);
                            hasMore = true;
                        } else {
                            hasMore = false;
                            couponAdapter.setLoadComplete(true);
                            couponAdapter.setLoadMore(false);
                        }
                        // New items are appended and never replaced, so earlier pages keep their
                        // positions.
                        coupons.addAll(couponList.coupons);
                        couponAdapter.replaceAllData(coupons);
                    } else if (couponList != null && couponList.coupons != null && couponList.coupons.size() == 0) {
                        hasMore = false;
                        couponAdapter.setLoadComplete(true);
                        couponAdapter.setLoadMore(false);
                    }
                } else {
                    // A non-2xx reply only shows a toast; a later page's offset is rolled back so
                    // the next bottom reach asks for that page again.
                    if (offset > 0) {
                        offset -= Constant.DATA_LIMIT_TWENTY;
                        hasMore = true;
                    }
                    Toast.makeText(CouponListPageActivity.this, getResources().getString(R.string.system_event_msg_update_failure), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CouponList> call, Throwable t) {
                // A failed page at offset 20 sets offset back to 0 and hasMore to true, so the
                // next bottom reach moves it to 20 and asks again. A failed first page (offset 0)
                // is not rolled back and hasMore stays false, so only the retry dialog reloads it.
                if (offset > 0) {
                    offset -= Constant.DATA_LIMIT_TWENTY;
                    hasMore = true;
                }
                Toast.makeText(CouponListPageActivity.this, getResources().getString(R.string.system_event_msg_update_failure), Toast.LENGTH_SHORT).show();
                if(!alreadyShowFailureDialog) {
                    netWorkFailureDialog();
                    alreadyShowFailureDialog = true;
                }
            }
        });

    }

    @OnClick(R.id.header_show_detail_page_map_image)
    public void header_show_detail_page_map_image(){
        // The map screen receives only the group id, not the name.
        Intent intent=new Intent(this,GoogleMapsCouponActivity.class);
        intent.putExtra(COUPON_STORE_GROUP_ID,coupon_store_group_id);
        startActivity(intent);
    }
    private void netWorkFailureDialog() {
        // No dialog is built once the activity is finishing.
        if (!this.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.SettingLocationDialog);

            builder.setMessage(R.string.system_event_msg_link_failure);
            builder.setPositiveButton(R.string.system_event_msg_link_second_time, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Retry opens a new copy of this activity for the same group.
                    Intent intent = new Intent(CouponListPageActivity.this, CouponListPageActivity.class);
                    intent.putExtra(COUPON_STORE_GROUP_ID, coupon_store_group_id);
                    intent.putExtra(COUPON_STORE_GROUP_NAME, coupon_store_group_name);
                    // The current instance is not finished, so it stays below the new one in the
                    // back stack.
                    startActivity(intent);
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
    @OnClick(R.id.header_show_detail_page_back)
    public void setHeader_show_detail_page_back() {
        onBackPressed();
    }
}
