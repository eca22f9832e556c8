/*
 * Shows one report in full and, under it, a paged list of more reports that share the same
 * category, area and language filters. onCreate reads the filters from the launching intent.
 * generateReportView then sends two asynchronous calls: one fetches the report body, whose
 * sections are built into views at run time, and getReportData fetches the list, which scrolling
 * to the bottom repeats at the next offset. The offset, the hasMore flag and the single
 * failure-dialog flag are shared by these callbacks and the scroll listener. Tapping a list row
 * opens this same page for that report, and the star icon toggles a report favorite in both the
 * local database and the in-memory FavoriteList.
 */
package com.priviria.ikidanenippon.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.calvevia.AspectRatioImageView;
import com.priviria.ikidanenippon.DB.DbHelper;
import com.priviria.ikidanenippon.Manager.AppEngine;
import com.priviria.ikidanenippon.R;
import com.priviria.ikidanenippon.config.Constant;
import com.priviria.ikidanenippon.model.Json.Favorite;
import com.priviria.ikidanenippon.model.Json.FavoriteList;
import com.priviria.ikidanenippon.model.Json.ReportDetail;
import com.priviria.ikidanenippon.model.Json.Spot;
import com.priviria.ikidanenippon.model.Json.SpotsList;
import com.priviria.ikidanenippon.ui.adapter.CustomAdapterTemp;
import com.priviria.ikidanenippon.ui.adapter.CustomViewHolder;
import com.priviria.ikidanenippon.util.GlideTool;
import com.priviria.ikidanenippon.util.MatcherUrlTool;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowReportDetailPageActivity extends BaseActivity {

    @BindView(R.id.header_show_detail_page_title)
    TextView header_show_detail_page_title;
    @BindView(R.id.header_show_detail_page_camera_image)
    ImageView header_show_detail_page_camera_image;
    @BindView(R.id.show_report_detail_page_my_scroll_view)
    MyScrollView show_report_detail_page_my_scroll_view;
    @BindView(R.id.show_report_detail_page_top_title)
    TextView show_report_detail_page_top_title;
    @BindView(R.id.show_report_detail_page_writer_name)
    TextView show_report_detail_page_writer_name;
    @BindView(R.id.show_report_detail_page_publish_date)
    TextView show_report_detail_page_publish_date;
    @BindView(R.id.show_report_page_about_writer_image)
    ImageView show_report_page_about_writer_image;
    @BindView(R.id.show_report_page_about_writer_nickname)
    TextView show_report_page_about_writer_nickname;
    @BindView(R.id.show_report_page_about_writer_introduction)
    TextView show_report_page_about_writer_introduction;
    @BindView(R.id.show_report_page_recycle_view)
    RecyclerView show_report_page_recycle_view;

    /**
     * Application context, used for the list adapter, the row intents and the database helper; it
     * outlives this activity.
     */
    private Context mContext;

    /**
     * Request code for the camera permission prompt; it differs from the codes 0 and 1 used with
     * startActivityForResult, so the three kinds of reply cannot be confused.
     */
    private static final int RC_HANDLE_CAMERA_PERM = 2;

    private String language;
    private Integer areaId;
    private Integer reportId;
    private Integer reportCategoriesId;
    /**
     * Index of the first item of the latest list page requested; it starts at 0, grows by one page
     * on each bottom scroll that loads, and is rolled back when a call fails.
     */
    private Integer offset = 0;
    /**
     * Read and set by both network callbacks, so at most one failure dialog appears per page
     * instance, even if the detail call and the list call both fail.
     */
    private Boolean alreadyShowFailureDialog;
    /**
     * The scroll listener reads this flag to decide whether to load, and the adapter reads it to
     * skip the trailing position.
     */
    private boolean hasMore;

    private ReportDetail reportDetailListOut;
    /**
     * Starts as the getInstance object and is replaced by the body of each non-empty list reply.
     */
    private SpotsList spotsListOut = SpotsList.getInstance();
    private CustomAdapterTemp<Spot> reportRecycleAdapter;
    /**
     * Every list item loaded so far, in page order; each reply appends to it and the whole list is
     * handed back to the adapter.
     */
    private ArrayList<Spot> reports = new ArrayList<>();
    /**
     * The row stars are drawn from this in-memory list rather than from the database, so the
     * favorite tap handler must keep it in step with the favorite table.
     */
    private FavoriteList itemList = FavoriteList.getInstance();

    @Override
    int getResourceID() {
        return R.layout.show_report_detail_page;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Reset before any call is sent, because both failure handlers test it.
        alreadyShowFailureDialog = false;

        Intent intent = getIntent();
        mContext = getApplicationContext();
        // A missing id falls back to 0.
        reportId = intent.getIntExtra("ShowDetailItemId",0);
        // 9999 and 0 both mean "no filter"
        areaId = intent.getIntExtra("ShowDetailItemAreaId",0);
        if(areaId == 9999||areaId == 0){
            areaId = null;
        }
        language = intent.getStringExtra("ShowDetailItemLanguage");
        reportCategoriesId = intent.getIntExtra("ReportCategoriesId",0);
        if(reportCategoriesId == 9999||reportCategoriesId == 0){
            reportCategoriesId = null;
        }
        // The intent extras are read before super.onCreate, and the bound header, scroll and list
        // views are used only after it.
        super.onCreate(savedInstanceState);
        header_show_detail_page_title.setText(getString(R.string.show_report_detail_page_header_title));
        // Bottom-of-scroll events drive list paging; scrolling to the top does nothing.
        show_report_detail_page_my_scroll_view.setScanScrollChangedListener(new MyScrollView.ISmartScrollChangedListener() {
            @Override
            public void onScrolledToBottom() {
                // hasMore is only true after a page came back completely full, and it is off while
                // the next page is coming. This means scrolling to the bottom past a short or empty
                // page, or again before the page arrives, requests nothing more.
                if(hasMore){
                    // Offset moves forward by one full page. For example, with a page size of 20
                    // the offsets run 0, 20, 40, and so on. If the call fails, the failure handler
                    // rolls it back so the same page is asked again.
                    hasMore = false;
                    offset += Constant.DATA_LIMIT_TWENTY;
                    getReportData();
                }
            }

            @Override
            public void onScrolledToTop() {

            }
        });

        // Any launch that carries extras hands RESULT_OK back to the caller whenever this page
        // closes. Row taps open this page with extras and request code 1, so the parent page
        // rebinds its rows on return.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            setResult(Activity.RESULT_OK, intent);
        }
        // Starts both network calls and sets up the list.
        generateReportView();
    }

    private void generateReportView(){
        // Fetches the report body for reportId in the chosen language; Retrofit delivers the
        // callback later, on the main thread.
        Call<ReportDetail> call = AppEngine.getInstance().getHttpManager().apiReportDetail.getReportDetail(reportId,language);
        call.enqueue(new Callback<ReportDetail>() {
            @Override
            public void onResponse(Call<ReportDetail> call, Response<ReportDetail> response) {
                reportDetailListOut = response.body();
                // An error reply has no body and takes the failure path.
                if(reportDetailListOut == null) {
                    onFailure(call, null);
                }
                // Section views are appended to this container, one group per entry of details, in
                // list order.
                LinearLayout detailPageItemLayout = ShowReportDetailPageActivity.this.findViewById(R.id.show_report_detail_page_describe_item);
                // Nothing is drawn unless at least one detail entry exists; the large title at the
                // top comes from the first entry only.
                if(reportDetailListOut != null && reportDetailListOut.details != null && reportDetailListOut.details.size() > 0) {
                    show_report_detail_page_top_title.setText(reportDetailListOut.details.get(0).title);
                    if(reportDetailListOut.writer != null) {
                        show_report_detail_page_writer_name.setText(reportDetailListOut.writer.nickname);
                    }
                    show_report_detail_page_publish_date.setText(reportDetailListOut.published_at);
                    // For each entry, each non-empty field adds its own views in a fixed order:
                    // title with a thin red rule under it, first subtitle, first description,
                    // image with an optional source label, second subtitle, second description.
                    // Margins and padding are given in raw pixels.
                    for (ReportDetail.Details detailItem : reportDetailListOut.details) {
                        if(!TextUtils.isEmpty(detailItem.title)) {
                            TextView tvTitle = new TextView(ShowReportDetailPageActivity.this);
                            LinearLayout.LayoutParams relLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                            relLayoutParams.setMargins(40, 80, 40, 0);
                            tvTitle.setLayoutParams(relLayoutParams);
                            tvTitle.setText(detailItem.title);
                            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            tvTitle.setTextColor(Color.BLACK);
                            tvTitle.setTextSize(18.0F);
                            // The rule is a view one pixel high whose red background forms the
                            // line.
                            LinearLayout.LayoutParams relLayoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                            relLayoutParams2.setMargins(0, 20, 0, 0);
                            TextView tvLine = new TextView(ShowReportDetailPageActivity.this);
                            tvLine.setLayoutParams(relLayoutParams2);
                            tvLine.setGravity(Gravity.CENTER_HORIZONTAL);
                            tvLine.setBackgroundColor(Color.RED);
                            tvLine.setPadding(5, 5, 5, 5);

                            detailPageItemLayout.addView(tvTitle);
                            detailPageItemLayout.addView(tvLine);
                        }

                        if(!TextUtils.isEmpty(detailItem.subtitle1)) {
                            TextView tvSubTitle1 = new TextView(ShowReportDetailPageActivity.this);
                            LinearLayout.LayoutParams relLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                            relLayoutParams.setMargins(20, 20, 20, 0);
                            tvSubTitle1.setLayoutParams(relLayoutParams);
                            tvSubTitle1.setText(detailItem.subtitle1);
                            tvSubTitle1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            tvSubTitle1.setTextColor(Color.BLACK);
                            tvSubTitle1.setTextSize(14.0F);
                            detailPageItemLayout.addView(tvSubTitle1);
                        }

                        if(!TextUtils.isEmpty(detailItem.description1)) {
                            // The description passes through getFixedUrl and is then parsed as
                            // HTML; LinkMovementMethod below makes the links in it tappable.
                            MatcherUrlTool matcherUrlTool = new MatcherUrlTool();
                            String fixedUrl = matcherUrlTool.getFixedUrl(detailItem.description1);
                            LinearLayout.LayoutParams relLayoutParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            relLayoutParams3.setMargins(20, 10, 20, 0);
                            TextView tvDescription = new TextView(ShowReportDetailPageActivity.this);
                            tvDescription.setLayoutParams(relLayoutParams3);
                            tvDescription.setPadding(5, 5, 5, 5);
                            tvDescription.setTextSize(14.0F);
                            tvDescription.setTextColor(Color.BLACK);
                            // The two-argument fromHtml exists only from Android 7.0 (API 24);
                            // older releases use the one-argument form.
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                tvDescription.setText(Html.fromHtml(fixedUrl, Html.FROM_HTML_MODE_COMPACT));
                            } else {
                                tvDescription.setText(Html.fromHtml(fixedUrl));
                            }
                            tvDescription.setMovementMethod(LinkMovementMethod.getInstance());
                            detailPageItemLayout.addView(tvDescription);
                        }

                        if (! TextUtils.isEmpty(detailItem.image_url)) {
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(0, 10, 0, 0);
                            // The image keeps a 720 by 405 width-to-height ratio, that is 16:9,
                            // and is cropped to fill it.
                            AspectRatioImageView iv = new AspectRatioImageView(ShowReportDetailPageActivity.this);
                            iv.setLayoutParams(layoutParams);
                            iv.setWidthRatio(720);
                            iv.setHeightRatio(405);
                            iv.setPadding(5,5,5,5);
                            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            // Image loading is skipped once the activity is finishing, since the
                            // reply can arrive after the page has been closed.
                            if(!ShowReportDetailPageActivity.this.isFinishing()) {
                                GlideTool.setImage(ShowReportDetailPageActivity.this, iv, detailItem.image_url);
                            }
                            detailPageItemLayout.addView(iv);

                            // A source label appears only under an image, and only when its text
                            // is neither empty nor a lone ideographic space.
                            if(!TextUtils.isEmpty(detailItem.source) && !"\u3000".equals(detailItem.source)){
                                LinearLayout sourceItem = (LinearLayout) LayoutInflater.from(ShowReportDetailPageActivity.this).inflate(R.layout.spot_source_layout,null);
                                TextView sourceText = sourceItem.findViewById(R.id.spot_source_text);
                                LinearLayout.LayoutParams relLayoutParams =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                                sourceText.setLayoutParams(relLayoutParams);
                                sourceText.setPadding(4, 2, 4, 2);
                                sourceText.setText(detailItem.source);
                                // The link target rides on the view tag so the click listener can
                                // read it back.
                                sourceText.setTag(detailItem.source_url);
                                sourceText.setTextColor(Color.RED);
                                sourceText.setGravity(Gravity.CENTER_VERTICAL);
                                sourceText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Any failure here, such as a null URL or no installed app
                                        // that can open it, is caught and only printed.
                                        try {
                                            String source_url = (String)v.getTag();
                                            Uri uri = Uri.parse(source_url);
                                            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                                            startActivity(intent);
                                        } catch(Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                detailPageItemLayout.addView(sourceItem);
                            }
                        }

                        if(!TextUtils.isEmpty(detailItem.subtitle2)) {
                            LinearLayout.LayoutParams relLayoutParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                            relLayoutParams3.setMargins(20, 10, 20, 0);
                            TextView tvSubtitle2 = new TextView(ShowReportDetailPageActivity.this);
                            tvSubtitle2.setLayoutParams(relLayoutParams3);
                            tvSubtitle2.setPadding(5, 5, 5, 5);
                            tvSubtitle2.setTextColor(Color.BLACK);
                            tvSubtitle2.setText(detailItem.subtitle2);
                            tvSubtitle2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            tvSubtitle2.setTextSize(14.0F);
                            detailPageItemLayout.addView(tvSubtitle2);
                        }

                        if(!TextUtils.isEmpty(detailItem.description2)) {
                            MatcherUrlTool matcherUrlTool = new MatcherUrlTool();
                            String fixedUrl = matcherUrlTool.getFixedUrl(detailItem.description2);
                            LinearLayout.LayoutParams relLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                            relLayoutParams.setMargins(20, 10, 20, 0);
                            TextView tvDescription2 = new TextView(ShowReportDetailPageActivity.this);
                            tvDescription2.setLayoutParams(relLayoutParams);
                            tvDescription2.setPadding(5, 5, 5, 5);
                            tvDescription2.setTextColor(Color.BLACK);
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                tvDescription2.setText(Html.fromHtml(fixedUrl, Html.FROM_HTML_MODE_COMPACT));
                            } else {
                                tvDescription2.setText(Html.fromHtml(fixedUrl));
                            }
                            tvDescription2.setMovementMethod(LinkMovementMethod.getInstance());
                            tvDescription2.setTextSize(14.0F);
                            detailPageItemLayout.addView(tvDescription2);
                        }
                    }

                    // The writer block is filled only when the reply names a writer; the name line
                    // near the title uses the same field.
                    if(reportDetailListOut.writer != null) {
                        if(!ShowReportDetailPageActivity.this.isFinishing()) {
                            GlideTool.setImage(ShowReportDetailPageActivity.this, show_report_page_about_writer_image, reportDetailListOut.writer.image_url);
                        }
                        show_report_page_about_writer_nickname.setText(reportDetailListOut.writer.nickname);

                        show_report_page_about_writer_introduction.setText(reportDetailListOut.writer.introduction);
                    }
                }
            }

            @Override
            public void onFailure(Call<ReportDetail> call, Throwable t) {
                // Because the flag is shared with the list call, a second failure from either call
                // shows no new dialog.
                if(!alreadyShowFailureDialog) {
                    netWorkFailureDialog();
                    alreadyShowFailureDialog = true;
                }
            }
        });

        // Binds each loaded Spot into a row. The adapter is created before getReportData is
        // called, so the list reply always finds it set.
        reportRecycleAdapter = new CustomAdapterTemp<Spot>(mContext, R.layout.list_detail_items) {
            @Override
            protected void convert(CustomViewHolder holder, final int position) {
                // With hasMore true the last position is left alone. For example, with 21
                // positions and hasMore set, position 20 returns early because 21 - 1 is not
                // greater than 20. Positions past the end of reports are skipped too.
                if (!(getItemCount() - (hasMore ? 1 : 0) > position) || reports == null || reports.size() <= position) {
                    return;
                }

                final Spot dataItem = reports.get(position);
                if(dataItem != null) {
                    // The Spot is stored as the tag of both the row and the star, so the two click
                    // listeners can read it back from the tapped view.
                    holder.setTag(R.id.list_detail_items,dataItem);
                    holder.setTag(R.id.detail_item_favorite_image,dataItem);
                    // Each pass over a non-matching favorite resets the icon to "not added", and
                    // the loop stops at the first match. Only a report favorite (type "R") with
                    // this id matches, as in the tap handler. The empty-list check below covers the
                    // case where the loop never runs.
                    for(int i=0;i<itemList.favorites.size();i++) {
                        if(itemList.favorites.get(i).id.equals(dataItem.id) && itemList.favorites.get(i).type.equals("R")) {
                            holder.setImageResource(R.id.detail_item_favorite_image, R.mipmap.add_favorite);
                            break;
                        } else {
                            holder.setImageResource(R.id.detail_item_favorite_image, R.mipmap.not_add_favorite);
                        }
                    }
                    if (itemList.favorites.size() == 0) {
                        holder.setImageResource(R.id.detail_item_favorite_image, R.mipmap.not_add_favorite);
                    }
                    GlideTool.setImage(ShowReportDetailPageActivity.this,holder.getView(R.id.detail_item_main_image),dataItem.image_url);
                    holder.setText(R.id.detail_item_text_title, dataItem.title);
                    holder.setText(R.id.detail_item_text_describe, dataItem.overview);
                    // The location icon is hidden on these report rows.
                    holder.setVisible(R.id.detail_item_location_image, false);

                    holder.setOnClickListener(R.id.list_detail_items, detailItemListener);
                    holder.setOnClickListener(R.id.detail_item_favorite_image, detailFavoriteListener);
                }
            }
        };

        // Loads the first page, at offset 0.
        getReportData();

        // Row layout the adapter shows while more items are expected.
        reportRecycleAdapter.setLoadMoreRes(R.layout.list_detail_items_loading);
        show_report_page_recycle_view.setLayoutManager(new LinearLayoutManager(this));
        show_report_page_recycle_view.setVerticalScrollBarEnabled(true);
        show_report_page_recycle_view.setItemAnimator(new DefaultItemAnimator());
        DividerLine dividerLine = new DividerLine(LinearLayoutManager.VERTICAL);
        dividerLine.setSize(3);
        dividerLine.setColor(0xffdddddd);
        show_report_page_recycle_view.addItemDecoration(dividerLine);
        show_report_page_recycle_view.setAdapter(reportRecycleAdapter);
        // Nested scrolling is off, so the list moves with the outer scroll view, whose bottom
        // event drives paging.
        show_report_page_recycle_view.setNestedScrollingEnabled(false);
        show_report_page_recycle_view.postInvalidate();
    }

    private void getReportData(){
        // Asks for one page of reports with the same filters, starting at offset.
        Call<SpotsList> call = AppEngine.getInstance().getHttpManager().apiReportsList.getReportsList(reportCategoriesId,areaId,language,offset,Constant.DATA_LIMIT_TWENTY);
        call.enqueue(new Callback<SpotsList>() {
            @Override
            public void onResponse(Call<SpotsList> call, Response<SpotsList> response) {
                if(response.isSuccessful()){
                    if(response.body() != null && response.body().reports != null && response.body().reports.size() > 0) {
                        spotsListOut = response.body();
                        // A full page means another may follow, so the adapter stays in load-more
                        // mode. A shorter page ends paging; for example, a reply of 7 items after
                        // two full pages ends it.
                        if (spotsListOut.reports.size() == Constant.DATA_LIMIT_TWENTY) {
                            reportRecycleAdapter.setLoadComplete(false);
                            reportRecycleAdapter.setLoadMore(true);
                            hasMore = true;
                        } else {
                            hasMore = false;
                            reportRecycleAdapter.setLoadComplete(true);
                            reportRecycleAdapter.setLoadMore(false);
                        }

                        // New items are appended to reports and the whole list is handed over
                        // again.
                        reports.addAll(spotsListOut.reports);
                        if(reportRecycleAdapter != null) {
                            reportRecycleAdapter.replaceAllData(reports);
                        }
                    } else if(response.body() != null && response.body().reports != null && response.body().reports.size() == 0){
                        hasMore = false;
                        reportRecycleAdapter.setLoadComplete(true);
                        reportRecycleAdapter.setLoadMore(false);
                    }

                } else {
                    // An HTTP error status goes through the same failure path.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<SpotsList> call, Throwable t) {
                // The first page, at offset 0, is not rolled back. After a failure at a later
                // offset, the offset returns to the previous page and hasMore is restored, so the
                // next bottom scroll asks for the same page again.
                if(offset > 0) {
                    offset -= Constant.DATA_LIMIT_TWENTY;
                    hasMore = true;
                }
                if(!alreadyShowFailureDialog) {
                    netWorkFailureDialog();
                    alreadyShowFailureDialog = true;
                }
            }
        });
    }

    @OnClick(R.id.header_show_detail_page_back)
    public void setHeader_show_detail_page_back(){
        // The back arrow behaves like the system back key, so the RESULT_OK set in onCreate
        // reaches the caller.
        onBackPressed();
    }

    @OnClick(R.id.header_show_detail_page_camera_image)
    public void setHeader_show_detail_page_camera_image(){
        // If the camera is already allowed, the scanner opens at once; otherwise permission is
        // requested first.
        int rc = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (rc == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(this, CaptureActivity.class);
            startActivity(intent);
        } else {
            requestCameraPermission();
        }
    }

    private void netWorkFailureDialog(){
        if(!isFinishing()) {
            // No dialog is built once the activity is finishing, since a dialog needs a live
            // window.
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.SettingLocationDialog);
            builder.setMessage(R.string.system_event_msg_link_failure);
            builder.setPositiveButton(R.string.system_event_msg_link_second_time, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Retry opens a new copy of this page with the same arguments instead of
                    // resending the calls; this instance is not finished here. A null areaId or
                    // reportCategoriesId goes out as a null extra. getIntExtra turns that into 0,
                    // and onCreate turns 0 back into null, so the filters survive the trip.
                    Intent intent = new Intent(ShowReportDetailPageActivity.this, ShowReportDetailPageActivity.class);
                    intent.putExtra("ShowDetailItemId", reportId);
                    intent.putExtra("ReportCategoriesId", reportCategoriesId);
                    intent.putExtra("ShowDetailItemAreaId", areaId);
                    intent.putExtra("ShowDetailItemLanguage", language);
                    startActivity(intent);
                }
            });
            AlertDialog ad = builder.create();
            ad.show();
        }
    }
    private void requestCameraPermission() {
        final String[] permissions = new String[]{Manifest.permission.CAMERA};
        // When no rationale is needed, the system prompt is requested directly. This covers the
        // first request and the case where the user chose not to be asked again.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, permissions, RC_HANDLE_CAMERA_PERM);
            return;
        }

        final Activity activity = this;
        // The listener opens the scanner if permission was granted in the meantime; otherwise it
        // asks again.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int rc = ActivityCompat.checkSelfPermission(ShowReportDetailPageActivity.this, Manifest.permission.CAMERA);
                if (rc == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(ShowReportDetailPageActivity.this, CaptureActivity.class);

                    startActivityForResult(intent, 0);
                }else {
                    ActivityCompat.requestPermissions(activity, permissions, RC_HANDLE_CAMERA_PERM);
                }
            }
        };

        // The camera icon gets this listener too, replacing its earlier click handling, so later
        // taps run the same check.
        findViewById(R.id.header_show_detail_page_camera_image).setOnClickListener(listener);
        Snackbar.make(header_show_detail_page_camera_image, getResources().getString(R.string.permission_camera_rationale),
                Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.OK, listener)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RC_HANDLE_CAMERA_PERM) {
            // An empty result array, as when the prompt is interrupted, counts as a refusal and
            // shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(ShowReportDetailPageActivity.this, CaptureActivity.class);

                // Request code 0 has no case in onActivityResult, so the scanner's result is
                // ignored here.
                startActivityForResult(intent, 0);
            }else {
                Toast.makeText(this, getResources().getString(R.string.this_function_need_permission), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch(requestCode) {
                // Code 1 is a child detail page opened from a row; rebinding redraws every star
                // from itemList after that page returns.
                case 1:
                    reportRecycleAdapter.replaceAllData(reports);
                    break;
                default:
                    break;
            }
        }
    }

    private View.OnClickListener detailItemListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (R.id.list_detail_items == v.getId()) {
                Spot dataItem = (Spot)v.getTag();
                // The tapped report opens in a new copy of this page with the same filters, under
                // request code 1.
                Intent intent = new Intent(mContext, ShowReportDetailPageActivity.class);
                intent.putExtra("ShowDetailItemAreaId", areaId);
                intent.putExtra("ShowDetailItemId", dataItem.id);
                intent.putExtra("ShowDetailItemLanguage", language);
                intent.putExtra("ReportCategoriesId", reportCategoriesId);
                startActivityForResult(intent, 1);
            }
        }
    };

    private View.OnClickListener detailFavoriteListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // v is the star image itself, and findViewById also matches a view's own id, so
            // imageView below is v.
            if(R.id.detail_item_favorite_image == v.getId()) {
                Spot item = (Spot)v.getTag();
                // "R" marks report favorites; convert matches the same type when drawing stars.
                String type = "R";
                Favorite favorite = new Favorite();
                DbHelper dbHelper = new DbHelper(mContext);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // The lookup and the change run in one transaction, which is committed only if
                // setTransactionSuccessful runs before endTransaction.
                db.beginTransaction();
                Cursor cursor = db.rawQuery(" select * from favorite where Id = " + item.id + " and Type = '" + type + "'", null);
                ImageView imageView = v.findViewById(R.id.detail_item_favorite_image);
                // An existing row means the tap removes the favorite: the table row is deleted,
                // the star is cleared and the first matching in-memory entry is removed.
                if (cursor.getCount() > 0) {
                    db.delete("favorite", "Id = ? and Type = ?", new String[]{String.valueOf(item.id), type});
                    db.setTransactionSuccessful();
                    imageView.setImageResource(R.mipmap.not_add_favorite);
                    for (int i = 0; i < itemList.favorites.size(); i++) {
                        if (itemList.favorites.get(i).id.equals(item.id) && itemList.favorites.get(i).type.equals(type)) {
                            itemList.favorites.remove(i);
                            break;
                        }
                    }
                } else {
                    // Otherwise the favorite is added to both the table and the in-memory list
                    // with the same fields; the coordinates are empty strings for reports.
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("Id", item.id);
                    contentValues.put("Type", type);
                    contentValues.put("Title", item.title);
                    contentValues.put("OverView", item.overview);
                    contentValues.put("Image_Url", item.image_url);
                    contentValues.put("Latitude", "");
                    contentValues.put("Longitude", "");
                    contentValues.put("AreaId", areaId);
                    contentValues.put("Language",language);
                    // A null category is stored as 0, which onCreate reads as no filter.
                    if(reportCategoriesId == null) {
                        contentValues.put("ReportCategoriesid", 0);
                    }else {
                        contentValues.put("ReportCategoriesid", reportCategoriesId);
                    }

                    favorite.id = item.id;
                    favorite.type = type;
                    favorite.title = item.title;
                    favorite.overview = item.overview;
                    favorite.image_url = item.image_url;
                    favorite.latitude = "";
                    favorite.longitude = "";
                    favorite.language = language;
                    // In memory a null area is recorded as 9999, the other no-filter value
                    // onCreate accepts.
                    favorite.areaid = areaId == null ? 9999:areaId;
                    if(reportCategoriesId == null){
                        favorite.reportCategoriesid = 0 ;
                    } else {
                        favorite.reportCategoriesid = reportCategoriesId;
                    }
                    itemList.favorites.add(favorite);
                    imageView.setImageResource(R.mipmap.add_favorite);

                    db.insertOrThrow("favorite", null, contentValues);
                    db.setTransactionSuccessful();
                }
                // Cursor, transaction and database are closed in this order on both paths.
                cursor.close();
                db.endTransaction();
                db.close();
            }
        }
    };
}
