/*
 * Shows a paged, vertically scrolling list of coupon store groups fetched from the server, and
 * opens a group's coupon list when a row is tapped. onCreate sets up the adapter, divider and a
 * scroll listener, then requests the first page; getCouponsStoreGroupData appends each reply to
 * couponStoreGroups and hands the whole list to the adapter again. The fields offset and hasMore
 * are shared by the scroll listener and the callbacks: the listener advances offset and clears
 * hasMore before each request, and the reply or failure decides whether another page may be asked
 * for. Network failures show a toast every time and a retry dialog once.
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
import com.priviria.ikidanenippon.model.Json.CouponStoreGroup;
import com.priviria.ikidanenippon.model.Json.CouponStoreGroupList;
import com.priviria.ikidanenippon.ui.adapter.CustomAdapterTemp;
import com.priviria.ikidanenippon.ui.adapter.CustomViewHolder;
import com.priviria.ikidanenippon.util.GlideTool;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CouponStoreGroupListPageActivity extends BaseActivity {
    /**
     * Holds only the latest reply body; rows accumulate in couponStoreGroups instead.
     */
    private CouponStoreGroupList couponStoreGroupList  = new CouponStoreGroupList();

    private CustomAdapterTemp<CouponStoreGroup> couponAdapter;
    @BindView(R.id.common_list_recycler)
    RecyclerView coupon_list_recycler;
    @BindView(R.id.header_show_detail_page_map_image)
    ImageView header_show_detail_page_map_image;
    @BindView(R.id.header_show_detail_page_title)
    TextView header_show_detail_page_title;

    private String latitude_and_longitude;
    private String language;

    /**
     * Set false in onCreate and true after the first onFailure, so the retry dialog appears at
     * most once per activity instance.
     */
    private Boolean alreadyShowFailureDialog;
    /**
     * Accumulates every page received, in arrival order; the adapter is given this whole list
     * after each page.
     */
    ArrayList<CouponStoreGroup> couponStoreGroups = new ArrayList<>();
    /**
     * True only while the last page came back full, so the server may hold more; it also makes
     * convert skip one trailing row.
     */
    private boolean hasMore;
    /**
     * Offset of the page being requested, moved in steps of Constant.DATA_LIMIT_TWENTY.
     */
    private Integer offset = 0;

    @Override
    int getResourceID() {
        return R.layout.common_list_page_coupon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alreadyShowFailureDialog = false;

        header_show_detail_page_title.setText(getString(R.string.nav_menu_coupon_str));
        // The language falls back to "en" when none is stored, and the location may be null.
        SharedPreferences preference = getSharedPreferences("user", Context.MODE_PRIVATE);
        language = preference.getString("language", "en");
        latitude_and_longitude = preference.getString("latitude_and_longitude",null);

        CouponsRequest request = new CouponsRequest();
        request.setDistance(Constant.DISTANCE);
        request.setLang(language);
        request.setOffset(offset);
        request.setLimit(Constant.DATA_LIMIT_TWENTY);
        request.setLocation(latitude_and_longitude);

        couponAdapter = new CustomAdapterTemp<CouponStoreGroup>(this, R.layout.coupon_store_list_page_items) {
            @Override
            protected void convert(CustomViewHolder holder, int position) {
                // While hasMore is true, one row is subtracted from getItemCount(), so the last
                // row gets no data; if getItemCount() returned 21 for 20 groups, positions 0 to 19
                // bind and 20 is skipped. The size check keeps get() inside couponStoreGroups.
                if ((getItemCount() - (hasMore ? 1 : 0)) > position && couponStoreGroups != null && couponStoreGroups.size() > position) {

                    CouponStoreGroup dataItem = couponStoreGroups.get(position);

                    // The tag carries the row's group to detailItemListener, which reads it back
                    // with getTag().
                    holder.setTag(R.id.coupon_list_item, dataItem);

                    holder.setText(R.id.coupon_list_item_text_title,dataItem.getCoupon_store_group_name());

                    //Store group image loading
                    GlideTool.setImage(CouponStoreGroupListPageActivity.this, holder.getView(R.id.coupon_list_item_main_image),dataItem.getImage_url());

                    //Store group item click event
                    holder.setOnClickListener(R.id.coupon_list_item, detailItemListener);
                }
            }
        };

        coupon_list_recycler.setLayoutManager(new LinearLayoutManager(this));
        coupon_list_recycler.setVerticalScrollBarEnabled(true);
        coupon_list_recycler.setItemAnimator(new DefaultItemAnimator());

        DividerLine dividerLine = new DividerLine(LinearLayoutManager.VERTICAL);
        dividerLine.setSize(1);
        dividerLine.setColor(0xFFDDDDDD);
        coupon_list_recycler.addItemDecoration(dividerLine);

        // Registers the loading-row layout; onResponse switches it on and off with setLoadMore.
        couponAdapter.setLoadMoreRes(R.layout.list_detail_items_loading);

        // The list is still empty here; rows arrive later through onResponse.
        couponAdapter.replaceAllData(couponStoreGroups);
        coupon_list_recycler.setAdapter(couponAdapter);

        coupon_list_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once the list cannot move further down, that is,
                // at the bottom.
                if (!coupon_list_recycler.canScrollVertically(1)) {
                    if (hasMore) {
                        // The offset advances before the request, so each bottom reach asks for
                        // the next page of 20; hasMore stays off until its reply, so the other
                        // states of the same gesture ask for nothing more.
                        hasMore = false;
                        offset += Constant.DATA_LIMIT_TWENTY;
                        getCouponsStoreGroupData();
                    }
                }
            }

            @Override

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        coupon_list_recycler.postInvalidate();

        // First request, made with offset 0.
        getCouponsStoreGroupData();
    }

    private void getCouponsStoreGroupData() {
        // Only the language, offset and page size go into the call; Retrofit on Android runs the
        // callback on the main thread, where the fields and adapter are touched.
        Call<CouponStoreGroupList> couponCall = AppEngine.getInstance().getHttpManager().apiCouponStoreGroups.getCouponStoreGroups(language, offset, Constant.DATA_LIMIT_TWENTY);
        couponCall.enqueue(new Callback<CouponStoreGroupList>() {
            @Override
            public void onResponse(Call<CouponStoreGroupList> call, Response<CouponStoreGroupList> response) {
                if (response.isSuccessful()) {
                    couponStoreGroupList = response.body();

                    // A non-empty page is appended; only a full page keeps loading open, and
                    // anything shorter marks the list complete.
                    if (couponStoreGroupList != null && couponStoreGroupList.coupon_store_groups != null && couponStoreGroupList.coupon_store_groups.size() > 0) {
                        // With a page size of 20, a reply of 20 rows turns hasMore on, while a
                        // reply of 7 turns it off and ends paging.
                        if (couponStoreGroupList.coupon_store_groups.size() == Constant.DATA_LIMIT_TWENTY) {
                            couponAdapter.setLoadComplete(false);
                            couponAdapter.setLoadMore(true);
                            hasMore = true;
                        } else {
                            hasMore = false;
                            couponAdapter.setLoadComplete(true);
                            couponAdapter.setLoadMore(false);
                        }

                        couponStoreGroups.addAll(couponStoreGroupList.coupon_store_groups);
                        // The adapter gets the whole accumulated list, not only the new page.
                        couponAdapter.replaceAllData(couponStoreGroups);
                    } else if (couponStoreGroupList != null && couponStoreGroupList.coupon_store_groups != null && couponStoreGroupList.coupon_store_groups.size() == 0) {
                        hasMore = false;
                        couponAdapter.setLoadComplete(true);
                        couponAdapter.setLoadMore(false);
                    }
                } else {
                    // An HTTP error response only shows a toast; the failure dialog is reserved
                    // for onFailure. A later page's offset is rolled back so it is asked again.
                    if (offset > 0) {
                        offset -= Constant.DATA_LIMIT_TWENTY;
                        hasMore = true;
                    }
                    Toast.makeText(CouponStoreGroupListPageActivity.this, getResources().getString(R.string.system_event_msg_update_failure), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CouponStoreGroupList> call, Throwable t) {
                // With a page size of 20, a failed request at offset 40 puts offset back to 20 and
                // sets hasMore, so the next bottom reach asks for 40 again; the first page, at
                // offset 0, gets no such retry.
                if (offset > 0) {
                    offset -= Constant.DATA_LIMIT_TWENTY;
                    hasMore = true;
                }
                Toast.makeText(CouponStoreGroupListPageActivity.this, getResources().getString(R.string.system_event_msg_update_failure), Toast.LENGTH_SHORT).show();
                if (!alreadyShowFailureDialog) {
                    netWorkFailureDialog();
                    alreadyShowFailureDialog = true;
                }
            }
        });
    }

    /**
     * Opens the coupon list of the tapped group, passing its id and name as extras; the group
     * comes from the tag set in convert.
     */
    private View.OnClickListener detailItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (R.id.coupon_list_item == v.getId()) {
                CouponStoreGroup dataItem = ((CouponStoreGroup) v.getTag());
                Intent intent = new Intent(CouponStoreGroupListPageActivity.this, CouponListPageActivity.class);
                intent.putExtra("coupon_store_group_id", dataItem.getId());
                intent.putExtra("coupon_store_group_name", dataItem.getCoupon_store_group_name());
                startActivity(intent);
            }
        }
    };

    /**
     * The header map icon opens the coupons map screen.
     */
    @OnClick(R.id.header_show_detail_page_map_image)
    public void header_show_detail_page_map_image() {
        Intent intent = new Intent(this, GoogleMapsCouponActivity.class);
        startActivity(intent);
    }


    //link failure show dialog
    private void netWorkFailureDialog() {
        // Skips the dialog once the activity is finishing, since a reply may arrive after the user
        // has left.
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.SettingLocationDialog);
            builder.setMessage(R.string.system_event_msg_link_failure);
            builder.setPositiveButton(R.string.system_event_msg_link_second_time, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Retry starts a fresh instance of this activity, which loads again from
                    // offset 0.
                    Intent intent = new Intent(CouponStoreGroupListPageActivity.this, CouponStoreGroupListPageActivity.class);
                    startActivity(intent);
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * The header back button acts like the system back key.
     */
    @OnClick(R.id.header_show_detail_page_back)
    public void setHeader_back(){
        onBackPressed();
    }
}
