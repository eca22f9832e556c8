/*
 * Shows the detail page for one spot. onCreate reads the spot id, area, parent id, language and a
 * Favorite from the launch intent, and maps the language to a share path segment. It then sets the
 * favorite icon from the FavoriteList singleton, configures the Facebook like button and calls
 * generateSpotView. generateSpotView fetches a SpotDetail through Retrofit and, on a usable reply,
 * fills the static views and appends one block of views per detail entry. The reply is kept in
 * spotDetailListOut and, with share_url, is read later by the click handlers for sharing, the map,
 * the official site and the gallery source. The favorite toggle updates the favorite table and the
 * in-memory FavoriteList together, a camera tap leads to CaptureActivity through the runtime
 * permission flow, and a failed fetch offers a dialog that reopens this screen.
 */
package com.priviria.ikidanenippon.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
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
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.FacebookException;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.LikeView;
import com.facebook.share.widget.ShareDialog;
import com.github.calvevia.AspectRatioImageView;
import com.priviria.ikidanenippon.DB.DbHelper;
import com.priviria.ikidanenippon.Manager.AppEngine;
import com.priviria.ikidanenippon.R;
import com.priviria.ikidanenippon.model.Json.Favorite;
import com.priviria.ikidanenippon.model.Json.FavoriteList;
import com.priviria.ikidanenippon.model.Json.SpotDetail;
import com.priviria.ikidanenippon.util.GlideTool;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.net.URL;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowSpotDetailPageActivity extends BaseActivity {
    /**
     * Null until a reply with a body arrives. The handlers that read it test for null first,
     * because a tap can come before the call finishes or after it fails.
     */
    private SpotDetail spotDetailListOut;
    /**
     * Parcelable passed in as "FavoriteItem". Its id and type identify the row in the favorite
     * table and the entry in FavoriteList, and it is handed on unchanged to the map screen and to
     * the retry intent.
     */
    private Favorite favorite;
    private Context mContext;
    /**
     * 1 when FavoriteList already holds an entry with the same id and type, otherwise 0. It only
     * picks the icon at startup; later toggles query the database instead.
     */
    private int favoriteFlag = 0;
    /**
     * The "Language" extra. It is sent with the detail request, selects share_str and is passed on
     * when the screen is reopened.
     */
    private String language;
    private Integer spotId;
    private Integer areaId;
    /**
     * Number of bottom info rows shown so far. Its parity picks each row's background, so onCreate
     * resets it to 0 before the reply arrives.
     */
    private Integer count;
    /**
     * Language segment used inside share_url, chosen by the switch in onCreate.
     */
    private String share_str;
    /**
     * Set only in onResponse when the detail has at least one entry. It stays null otherwise,
     * which the Facebook share checks for.
     */
    private String share_url;
    private ShareDialog shareDialog;
    private ShareLinkContent linkContent;

    /**
     * Process-wide favorites list from FavoriteList.getInstance(). The toggle handler adds and
     * removes entries here in step with the database rows.
     */
    private FavoriteList itemList = FavoriteList.getInstance();

    @BindView(R.id.share_concerning_text)
    protected TextView share_concerning_text;

    @BindView(R.id.header_show_detail_page_title)
    protected TextView header_show_detail_page_title;

    @BindView(R.id.show_detail_page_image_top_main_title)
    protected TextView show_detail_page_image_top_main_title;

    @BindView(R.id.show_detail_page_main_image_top)
    protected ImageView show_detail_page_main_image_top;

    @BindView(R.id.show_detail_page_main_image_bottom)
    protected ImageView show_detail_page_main_image_bottom;

    @BindView(R.id.header_show_detail_page_camera_image)
    protected ImageView header_show_detail_page_camera_image;

    @BindView(R.id.show_detail_page_text_describe)
    protected TextView show_detail_page_text_describe;

    @BindView(R.id.show_detail_page_text_source_url)
    protected TextView show_detail_page_text_source_url;

    @BindView(R.id.show_detail_page_text_source_url_from)
    protected TextView show_detail_page_text_source_url_from;

    @BindView(R.id.show_detail_page_bottom_site_title)
    protected TextView show_detail_page_bottom_site_title;

    @BindView(R.id.show_detail_page_bottom_site_content)
    protected TextView show_detail_page_bottom_site_content;

    @BindView(R.id.show_detail_page_bottom_address_title)
    protected TextView show_detail_page_bottom_address_title;

    @BindView(R.id.show_detail_page_bottom_address_content)
    protected TextView show_detail_page_bottom_address_content;

    @BindView(R.id.show_detail_page_bottom_access_title)
    protected TextView show_detail_page_bottom_access_title;

    @BindView(R.id.show_detail_page_bottom_access_content)
    protected TextView show_detail_page_bottom_access_content;

    @BindView(R.id.show_detail_page_bottom_other_title)
    protected TextView show_detail_page_bottom_other_title;

    @BindView(R.id.show_detail_page_bottom_other_content)
    protected TextView show_detail_page_bottom_other_content;

    @BindView(R.id.show_detail_page_bottom_address_locate_on_map)
    protected TextView show_detail_page_bottom_address_locate_on_map;

    @BindView(R.id.share_concerning_title1)
    protected TextView share_concerning_title1;

    @BindView(R.id.share_concerning_title2)
    protected TextView share_concerning_title2;

    @BindView(R.id.share_concerning_button)
    protected LinearLayout share_concerning_button;

    @BindView(R.id.like_button_and_other_concerning_text)
    protected LinearLayout like_button_and_other_concerning_text;

    @BindView(R.id.facebook_share)
    protected TextView facebook_share;

    @BindView(R.id.tweet_share)
    protected TextView  tweet_share;

    @BindView(R.id.line_share)
    protected TextView  line_share;
    /**
     * Launch intent, kept so onKeyDown can test whether it carried extras.
     */
    private Intent intent;
    private Integer parentId;

    @Override
    int getResourceID() {
        // Layout resource that BaseActivity inflates for this screen.
        return R.layout.show_spot_detail_page;
    }

    /**
     * Order matters: count and shareDialog are set up before super.onCreate. The extras and bound
     * views are used only after it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        count = 0;
        this.intent = getIntent();
        mContext = getApplicationContext();

        // ShareDialog is created against this activity and reused by every Facebook share tap.
        shareDialog = new ShareDialog(this);

        super.onCreate(savedInstanceState);
        // Missing extras fall back to spot 0, area 42 and parent 0.
        spotId = intent.getIntExtra("ShowDetailItemId",0);
        areaId = intent.getIntExtra("areaId",42);
        parentId = intent.getIntExtra("parentId",0);
        // No default here: a switch on a null String throws NullPointerException, so the
        // "Language" extra must be present.
        this.language = intent.getStringExtra("Language");

        // Examples: "tw" gives "zh-hant" and "ko" gives "ko", while "vi_VN", "th_TH" and any
        // unlisted code fall back to "en".
        switch (this.language) {
            case "cn":
                share_str = "zh-hans";
                // 取消line的分享按钮
                share_concerning_title1.setVisibility(View.GONE);
                share_concerning_button.setVisibility(View.GONE);
                share_concerning_title2.setVisibility(View.GONE);
                // Besides the share buttons, "cn" also hides the lower main image, the share text
                // and the like-button row. Every other language leaves them as laid out.
                show_detail_page_main_image_bottom.setVisibility(View.GONE);
                share_concerning_text.setVisibility(View.GONE);
                like_button_and_other_concerning_text.setVisibility(View.GONE);
                break;
            case "tw":
                share_str = "zh-hant";
                break;
            case "hk":
                share_str = "hk";
                break;
            case "en":
                share_str = "en";
                break;
            case "ko":
                share_str = "ko";
                break;
            case "vi_VN":
                share_str = "en";
                break;
            case "th_TH":
                share_str = "en";
                break;
            default:
                share_str = "en";
                break;
        }

        // 判断该item是否已经加入了收藏夹, 在初始化View的时候就定义好收藏按钮是否被点亮的样子
        favorite = getIntent().getParcelableExtra("FavoriteItem");
        // Linear scan of the shared list. A match needs both id and type to be equal, so the same
        // id under a different type counts as a different favorite. When the list is non-empty,
        // FavoriteItem must be present because favorite.id is read.
        for (int i = 0;i < itemList.favorites.size() ; i++) {
            if (itemList.favorites.get(i).id.equals(favorite.id) && itemList.favorites.get(i).type.equals(favorite.type)) {
                favoriteFlag = 1;
                break;
            }
        }

        // Picks the initial icon only. Later changes are made by setShow_detail_page_favorite.
        if (favoriteFlag == 0) {
            ImageView image_view = findViewById(R.id.show_detail_page_favorite);
            image_view.setImageResource(R.mipmap.not_add_favorite);
        } else {
            ImageView image_view = findViewById(R.id.show_detail_page_favorite);
            image_view.setImageResource(R.mipmap.add_favorite);
        }

        final LikeView likeView = findViewById(R.id.facebook_like_button);
        likeView.setLikeViewStyle(LikeView.Style.STANDARD);
        likeView.setAuxiliaryViewPosition(LikeView.AuxiliaryViewPosition.INLINE);
        likeView.setObjectIdAndType(
                "https://www.facebook.com/example.page/",
                LikeView.ObjectType.OPEN_GRAPH);
        // Like-button errors reach an empty listener, so they leave the screen unchanged.
        likeView.setOnErrorListener(new LikeView.OnErrorListener() {
            @Override
            public void onError(FacebookException e) {
            }
        });

        // The fetch starts last, so the language-dependent visibility and the favorite icon are
        // already set when the reply is drawn.
        generateSpotView();
    }

    /**
     * Retrofit's enqueue runs the request off the main thread and delivers the callbacks on it on
     * Android, so both callbacks change views directly. Nothing here waits for the result.
     */
    private void generateSpotView() {
        // The request is keyed by spotId and the raw language code, not by share_str.
        Call<SpotDetail> call = AppEngine.getInstance().getHttpManager().apiSpotsDetail.getSpotsDetail(spotId,language);
        call.enqueue(new Callback<SpotDetail>() {
            @Override
            public void onResponse(Call<SpotDetail> call, Response<SpotDetail> response) {
                // A non-2xx reply reaches onResponse with a null body rather than reaching
                // onFailure.
                spotDetailListOut = response.body();
                // An error reply has no body and takes the failure path.
                if (spotDetailListOut == null) {
                    onFailure(call, null);
                }

                // Execution continues after the onFailure call above. The null test below then
                // skips all rendering, so a failed reply shows only the dialog.
                LinearLayout detailPageItemLayout = findViewById(R.id.show_detail_page_item_linear_layout);

                // Rendering needs a non-empty details list. With an empty list the static layout
                // keeps its text, share_url stays null and the share buttons do nothing.
                if (spotDetailListOut != null && spotDetailListOut.details != null && spotDetailListOut.details.size() != 0)
                {
                    // The first entry's title serves as both the image caption and the header
                    // title.
                    show_detail_page_image_top_main_title.setText(spotDetailListOut.details.get(0).title);
                    header_show_detail_page_title.setText(spotDetailListOut.details.get(0).title);
                    show_detail_page_text_describe.setText(spotDetailListOut.overview);
                    // Example: with language "tw" and slug "abc", share_str is "zh-hant" and the
                    // URL ends in "/zh-hant/interest/abc".
                    share_url = "http://travel-site.example/"+share_str+"/interest/"+spotDetailListOut.slug;

                    // Each entry appends up to five parts in this order: a title with a rule under
                    // it, a subtitle, a description, an image and a source link. Each part is
                    // skipped when its field is empty, and blocks follow the order of the reply.
                    for (SpotDetail.Details detailItem : spotDetailListOut.details) {
                        if (detailItem.title != null && !"".equals(detailItem.title)) {
                            TextView tvTitle = new TextView(ShowSpotDetailPageActivity.this);
                            LinearLayout.LayoutParams relLayoutParams = new LinearLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            // setMargins takes pixels, so the 50px gap above each title varies in
                            // size with screen density.
                            relLayoutParams.setMargins(0, 50, 0, 0);
                            tvTitle.setLayoutParams(relLayoutParams);
                            tvTitle.setText(detailItem.title);
                            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            tvTitle.setTextColor(Color.BLACK);
                            tvTitle.setTextSize(18);

                            // The second view has no text: it is a full-width bar 1px high with a
                            // red background, drawn as a divider under the title.
                            LinearLayout.LayoutParams relLayoutParams2 = new LinearLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    1);
                            relLayoutParams2.setMargins(0,10,0,0);
                            TextView txtView = new TextView(ShowSpotDetailPageActivity.this);

                            txtView.setLayoutParams(relLayoutParams2);
                            txtView.setGravity(Gravity.CENTER_HORIZONTAL);
                            txtView.setBackgroundColor(Color.RED);
                            txtView.setPadding(5, 5, 5, 5);
                            detailPageItemLayout.addView(tvTitle);
                            detailPageItemLayout.addView(txtView);
                        }

                        // TextUtils.isEmpty treats null and "" the same, so either value skips the
                        // subtitle; the title check above does the same by hand.
                        if (!TextUtils.isEmpty(detailItem.subtitle)) {
                            LinearLayout.LayoutParams relLayoutParams3 = new LinearLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            relLayoutParams3.setMargins(0, 30, 0, 0);

                            TextView subTitle = new TextView(ShowSpotDetailPageActivity.this);
                            subTitle.setLayoutParams(relLayoutParams3);
                            subTitle.setPadding(5,5,5,5);
                            subTitle.setTextColor(Color.BLACK);
                            subTitle.setText(detailItem.subtitle);
                            subTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            detailPageItemLayout.addView(subTitle);
                        }

                        if (!TextUtils.isEmpty(detailItem.description)) {
                            LinearLayout.LayoutParams relLayoutParams3 = new LinearLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            relLayoutParams3.setMargins(0, 10, 0, 0);

                            TextView description = new TextView(ShowSpotDetailPageActivity.this);
                            description.setLayoutParams(relLayoutParams3);
                            description.setPadding(5,5,5,5);
                            description.setTextColor(Color.BLACK);
                            description.setText(detailItem.description);
                            detailPageItemLayout.addView(description);
                        }

                        if (!TextUtils.isEmpty(detailItem.image_url))  {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(0, 10, 0, 0);

                            AspectRatioImageView iv = new AspectRatioImageView(ShowSpotDetailPageActivity.this);
                            iv.setLayoutParams(params);
                            // A 720:405 ratio reduces to 16:9 (both divided by 45), so the view's
                            // height follows its full-width measure. CENTER_CROP fills that box by
                            // trimming the image edges.
                            iv.setWidthRatio(720);
                            iv.setHeightRatio(405);
                            iv.setPadding(5, 5, 5, 5);
                            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            GlideTool.setImage(ShowSpotDetailPageActivity.this,iv,detailItem.image_url);
                            detailPageItemLayout.addView(iv);
                        }

                        // 信息提供地址
                        if (!TextUtils.isEmpty(detailItem.source) && !"　".equals(detailItem.source)) {
                            // The source part is also skipped when the text is a single full-width
                            // (ideographic) space, which isEmpty does not catch. The row is
                            // inflated without a parent, so addView gives it the layout's default
                            // params.
                            LinearLayout source_linear_layout = (LinearLayout)LayoutInflater.from(ShowSpotDetailPageActivity.this).inflate(R.layout.spot_source_layout,null);
                            TextView spot_source_text = source_linear_layout.findViewById(R.id.spot_source_text);
                            LinearLayout.LayoutParams relLayoutParams = new LinearLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            spot_source_text.setLayoutParams(relLayoutParams);
                            spot_source_text.setPadding(4, 2, 4, 2);
                            spot_source_text.setText(detailItem.source);
                            // The URL travels in the view tag, so each source row opens its own
                            // link while sharing one listener shape.
                            spot_source_text.setTag(detailItem.source_url);
                            spot_source_text.setTextColor(Color.RED);
                            spot_source_text.setGravity(Gravity.CENTER_VERTICAL);
                            spot_source_text.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // A null or unparseable tag, or no app that can handle the
                                    // link, ends up in the catch block. The tap then only prints
                                    // the stack trace.
                                    try {
                                        String source_url = (String)view.getTag();
                                        Uri uri = Uri.parse(source_url);
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(intent);
                                    }
                                    catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            });

                            detailPageItemLayout.addView(source_linear_layout);
                        }
                    }

                    // Only index 0 has any effect: the first gallery URL goes into both the top
                    // and bottom main images. The caption comes from spot_galleries, so
                    // spot_galleries needs at least one entry whenever spot_gallery_image_urls has
                    // one.
                    if (spotDetailListOut.spot_gallery_image_urls != null && spotDetailListOut.spot_gallery_image_urls.size() != 0)
                    {
                        for (int i = 0;i < spotDetailListOut.spot_gallery_image_urls.size();i ++) {
                            if (i == 0) {
                                GlideTool.setImage(ShowSpotDetailPageActivity.this,show_detail_page_main_image_top,spotDetailListOut.spot_gallery_image_urls.get(i));
                                GlideTool.setImage(ShowSpotDetailPageActivity.this,show_detail_page_main_image_bottom,spotDetailListOut.spot_gallery_image_urls.get(i));

                                // Uses the same blank test as detail sources. A blank source hides
                                // both the "from" label and the source text instead of showing an
                                // empty link.
                                if (!TextUtils.isEmpty(spotDetailListOut.spot_galleries.get(i).source) && !"　".equals(spotDetailListOut.spot_galleries.get(i).source)) {
                                    show_detail_page_text_source_url.setText(spotDetailListOut.spot_galleries.get(i).source);
                                } else {
                                    show_detail_page_text_source_url_from.setVisibility(View.GONE);
                                    show_detail_page_text_source_url.setVisibility(View.GONE);
                                }
                            }

                        }
                    }
                    // The four bottom rows (site, address, access, other) are striped by how many
                    // have been shown: odd counts get grey, even counts white. The site row, when
                    // present, is always count 1 and so always grey. Example: no site, with
                    // address and access present, gives address count 1 grey and access count 2
                    // white.
                    if (!TextUtils.isEmpty(spotDetailListOut.official_site_url)) {
                        count ++;
                        // View.setBackground needs API 16 (JELLY_BEAN). Older releases fall back
                        // to setBackgroundColor with the platform colour constants instead of the
                        // resource colours.
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            show_detail_page_bottom_site_title.setBackground(getResources().getDrawable(R.color.GREY));
                            show_detail_page_bottom_site_content.setBackground(getResources().getDrawable(R.color.GREY));
                        }
                        else {
                            show_detail_page_bottom_site_title.setBackgroundColor(Color.GRAY);
                            show_detail_page_bottom_site_content.setBackgroundColor(Color.GRAY);
                        }
                        show_detail_page_bottom_site_content.setText(spotDetailListOut.official_site_url);
                    } else {
                        // Hidden rows leave count unchanged, so the stripes alternate over visible
                        // rows only.
                        show_detail_page_bottom_site_title.setVisibility(View.GONE);
                        show_detail_page_bottom_site_content.setVisibility(View.GONE);
                    }
                    // The address row also colours and hides the locate-on-map link together with
                    // its title and content.
                    if (!TextUtils.isEmpty(spotDetailListOut.address)) {
                        count ++;
                        if (count % 2 == 0) {
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                show_detail_page_bottom_address_title.setBackground(getResources().getDrawable(R.color.WHITE));
                                show_detail_page_bottom_address_content.setBackground(getResources().getDrawable(R.color.WHITE));
                                show_detail_page_bottom_address_locate_on_map.setBackground(getResources().getDrawable(R.color.WHITE));
                            }
                            else {
                                show_detail_page_bottom_address_title.setBackgroundColor(Color.WHITE);
                                show_detail_page_bottom_address_content.setBackgroundColor(Color.WHITE);
                                show_detail_page_bottom_address_locate_on_map.setBackgroundColor(Color.WHITE);
                            }

                        } else {
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                show_detail_page_bottom_address_title.setBackground(getResources().getDrawable(R.color.GREY));
                                show_detail_page_bottom_address_content.setBackground(getResources().getDrawable(R.color.GREY));
                                show_detail_page_bottom_address_locate_on_map.setBackground(getResources().getDrawable(R.color.GREY));
                            }
                            else {
                                show_detail_page_bottom_address_title.setBackgroundColor(Color.GRAY);
                                show_detail_page_bottom_address_content.setBackgroundColor(Color.GRAY);
                                show_detail_page_bottom_address_locate_on_map.setBackgroundColor(Color.GRAY);
                            }
                        }
                        show_detail_page_bottom_address_content.setText(spotDetailListOut.address);
                    } else {
                        show_detail_page_bottom_address_title.setVisibility(View.GONE);
                        show_detail_page_bottom_address_content.setVisibility(View.GONE);
                        show_detail_page_bottom_address_locate_on_map.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(spotDetailListOut.access)) {
                        count ++;
                        if (count % 2 == 0) {
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                show_detail_page_bottom_access_title.setBackground(getResources().getDrawable(R.color.WHITE));
                                show_detail_page_bottom_access_content.setBackground(getResources().getDrawable(R.color.WHITE));
                            }
                            else {
                                show_detail_page_bottom_access_title.setBackgroundColor(Color.WHITE);
                                show_detail_page_bottom_access_content.setBackgroundColor(Color.WHITE);
                            }
                        } else {
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                show_detail_page_bottom_access_title.setBackground(getResources().getDrawable(R.color.GREY));
                                show_detail_page_bottom_access_content.setBackground(getResources().getDrawable(R.color.GREY));
                            }
                            else {
                                show_detail_page_bottom_access_title.setBackgroundColor(Color.GRAY);
                                show_detail_page_bottom_access_content.setBackgroundColor(Color.GRAY);
                            }

                        }
                        show_detail_page_bottom_access_content.setText(spotDetailListOut.access);
                    } else {
                        show_detail_page_bottom_access_title.setVisibility(View.GONE);
                        show_detail_page_bottom_access_content.setVisibility(View.GONE);
                    }



                    if (!TextUtils.isEmpty(spotDetailListOut.other)) {
                        count ++;
                        if (count % 2 == 0) {
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                show_detail_page_bottom_other_title.setBackground(getResources().getDrawable(R.color.WHITE));
                                show_detail_page_bottom_other_content.setBackground(getResources().getDrawable(R.color.WHITE));
                            }
                            else {
                                show_detail_page_bottom_other_title.setBackgroundColor(Color.WHITE);
                                show_detail_page_bottom_other_content.setBackgroundColor(Color.WHITE);
                            }
                        } else {
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                show_detail_page_bottom_other_title.setBackground(getResources().getDrawable(R.color.GREY));
                                show_detail_page_bottom_other_content.setBackground(getResources().getDrawable(R.color.GREY));
                            }
                            else {
                                show_detail_page_bottom_other_title.setBackgroundColor(Color.GRAY);
                                show_detail_page_bottom_other_content.setBackgroundColor(Color.GRAY);
                            }
                        }
                        show_detail_page_bottom_other_content.setText(spotDetailListOut.other);
                    } else {
                        show_detail_page_bottom_other_title.setVisibility(View.GONE);
                        show_detail_page_bottom_other_content.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onFailure(Call<SpotDetail> call, Throwable t) {
                // Any transport failure offers a retry dialog. A non-2xx reply goes through
                // onResponse instead, with a null body, and offers the same dialog there.
                netWorkFailureDialog();
            }
        });
    }

    @OnClick(R.id.header_show_detail_page_back)
    public void setHeader_show_detail_page_back() {
        // The header Back returns what the back key returns.
        onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * The tap shows the first gallery's source text but opens that gallery's url field. A missing
     * URL or a missing viewer app ends in the catch block, which only prints the stack trace.
     */
    @OnClick(R.id.show_detail_page_text_source_url)
    public void show_detail_page_text_source_url() {
        if (spotDetailListOut != null && spotDetailListOut.spot_galleries != null && spotDetailListOut.spot_galleries.size() > 0) {
            try
            {
                Uri uri = Uri.parse(spotDetailListOut.spot_galleries.get(0).url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Toggles the favorite using the database as the source of truth, not favoriteFlag. An
     * existing row with this Id and Type is deleted and removed from FavoriteList; otherwise a row
     * is inserted and the Favorite is added to the list. The icon is switched to match in each
     * branch.
     */
    @OnClick({R.id.show_detail_page_favorite, R.id.show_detail_page_favorite_text})
    public void setShow_detail_page_favorite() {

        // Opens a new helper and connection on each tap, and closes the connection at the end of
        // the method.
        DbHelper dbHelper = new DbHelper(mContext);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        Cursor cursor = db.rawQuery(" select * from favorite where Id = ? and Type = ?",new String[]{String.valueOf(favorite.id),String.valueOf(favorite.type)});
        // Any count above zero counts as already saved; the delete then removes every matching
        // row, while the loop below removes only the first matching list entry.
        if(cursor.getCount()>0){
            db.delete("favorite","Id = ? and Type = ?",new String[]{String.valueOf(favorite.id),favorite.type});
            db.setTransactionSuccessful();
            ImageView image_view = findViewById(R.id.show_detail_page_favorite);
            image_view.setImageResource(R.mipmap.not_add_favorite);
            for (int j = 0;j<itemList.favorites.size();j++) {
                if (itemList.favorites.get(j).id.equals(favorite.id) && itemList.favorites.get(j).type.equals(favorite.type)) {
                    itemList.favorites.remove(j);
                    break;
                }
            }
        }
        else{
            ContentValues cv = new ContentValues();

            cv.put("Id", favorite.id);
            cv.put("Type", favorite.type);
            cv.put("Title", favorite.title);
            cv.put("OverView", favorite.overview);
            cv.put("Image_Url", favorite.image_url);
            cv.put("Latitude", favorite.latitude);
            cv.put("Longitude", favorite.longitude);
            cv.put("AreaId", favorite.areaid);
            cv.put("Language", favorite.language);
            cv.put("ReportCategoriesid", favorite.reportCategoriesid);

            // insertOrThrow throws on a failed insert instead of returning -1, so the icon and the
            // list change only after the row has been written.
            db.insertOrThrow("favorite", null, cv);
            db.setTransactionSuccessful();
            ImageView image_view = findViewById(R.id.show_detail_page_favorite);
            image_view.setImageResource(R.mipmap.add_favorite);
            // Keeping the list in step means the scan in onCreate sees this favorite the next time
            // a detail screen opens.
            itemList.favorites.add(favorite);

        }

        // endTransaction commits because setTransactionSuccessful ran in whichever branch was
        // taken. It must come before db.close().
        cursor.close();
        db.endTransaction();
        db.close();
    }

    /**
     * With permission granted the scanner opens directly. Otherwise requestCameraPermission either
     * asks the system or explains first.
     */
    @OnClick(R.id.header_show_detail_page_camera_image)
    public void setHeader_show_detail_page_camera_image() {
        int rc = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (rc == PackageManager.PERMISSION_GRANTED) {
            android.content.Intent intent = new android.content.Intent(ShowSpotDetailPageActivity.this, CaptureActivity.class);
            startActivity(intent);
        } else {
            requestCameraPermission();
        }
    }

    @OnClick(R.id.show_detail_page_bottom_site_content)
    public void setShow_detail_page_bottom_site_content(){
        // This click works only after a response with a site. The row is hidden when
        // official_site_url is empty, but stays visible before a response or after one with no
        // details, and the tap then does nothing.
        if (spotDetailListOut != null && !TextUtils.isEmpty(spotDetailListOut.official_site_url)) {
            Uri uri = Uri.parse(spotDetailListOut.official_site_url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Passes the coordinates as one "lat,lng" string, e.g. latitude 35.6 and longitude 139.7 give
     * "35.6,139.7". Before the reply arrives the extra is null instead.
     */
    @OnClick(R.id.show_detail_page_bottom_address_locate_on_map)
    public void setShow_detail_page_bottom_address_locate_on_map() {

        String latitude_and_longitude = null;

        if (spotDetailListOut != null)
            latitude_and_longitude = spotDetailListOut.latitude+","+spotDetailListOut.longitude;
        Intent intent = new Intent(ShowSpotDetailPageActivity.this,GoogleMapsActivity.class);
        intent.putExtra("latitude_and_longitude",latitude_and_longitude);
        intent.putExtra("areaId",areaId);
        intent.putExtra("parentId",parentId);
        // from_spot_map is always 1 from this screen; areaId, parentId and the Favorite are
        // forwarded unchanged.
        intent.putExtra("from_spot_map",1);
        intent.putExtra("FavoriteItem",favorite);
        startActivity(intent);
    }

    /**
     * Each share button delegates to its share method below, passing its own view.
     */
    @OnClick(R.id.facebook_share)
    public void facebook_share(){
        shareToFacebook(facebook_share);

    }

    @OnClick(R.id.tweet_share)
    public void tweet_share() {
        shareToTwitter(tweet_share);
    }

    @OnClick(R.id.line_share)
    public void line_share() {
        shareToLine();
    }

    /**
     * Request code that onRequestPermissionsResult matches to recognise this screen's camera
     * request.
     */
    private static final int RC_HANDLE_CAMERA_PERM = 2;

    /**
     * When the system reports that no rationale is needed, the permission is requested directly.
     * Otherwise the camera icon's click listener is replaced and an indefinite Snackbar explains
     * the need. From then on, both the Snackbar's OK action and later icon taps check again and
     * either open the scanner or ask again.
     */
    private void requestCameraPermission() {
        final String[] permissions = new String[]{Manifest.permission.CAMERA};

        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, permissions, RC_HANDLE_CAMERA_PERM);
            return;
        }

        final Activity thisActivity = this;

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int rc = ActivityCompat.checkSelfPermission(ShowSpotDetailPageActivity.this, Manifest.permission.CAMERA);
                if (rc == PackageManager.PERMISSION_GRANTED){
                    android.content.Intent intent = new android.content.Intent(ShowSpotDetailPageActivity.this, CaptureActivity.class);
                    startActivity(intent);
                } else {
                    ActivityCompat.requestPermissions(thisActivity, permissions,
                            RC_HANDLE_CAMERA_PERM);
                }
            }
        };

        // setOnClickListener replaces the listener bound to this view by @OnClick, so later icon
        // taps run this listener and never return to setHeader_show_detail_page_camera_image.
        findViewById(R.id.header_show_detail_page_camera_image).setOnClickListener(listener);
        Snackbar.make(header_show_detail_page_camera_image, getResources().getString(R.string.permission_camera_rationale), Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.OK, listener)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever returns, the overview text is put back once the detail has loaded.
        if (spotDetailListOut != null) {
            show_detail_page_text_describe.setText(spotDetailListOut.overview);
        }
    }

    /**
     * Only the first grant result is read, since one permission was requested. An empty array, as
     * when the request is interrupted, takes the toast branch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == RC_HANDLE_CAMERA_PERM) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                android.content.Intent intent = new android.content.Intent(ShowSpotDetailPageActivity.this, CaptureActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(ShowSpotDetailPageActivity.this, getResources().getString(R.string.this_function_need_permission), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Shows the retry dialog only while the activity is not finishing, since a dialog cannot be
     * shown in a window that is going away.
     */
    private void netWorkFailureDialog() {


        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.SettingLocationDialog);
            builder.setMessage(R.string.system_event_msg_link_failure);
            builder.setPositiveButton(R.string.system_event_msg_link_second_time, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Retry opens a new copy of this screen with the same spot, area, category,
                    // language and favorite. This instance stays on the back stack.
                    android.content.Intent intent = new android.content.Intent(ShowSpotDetailPageActivity.this, ShowSpotDetailPageActivity.class);
                    intent.putExtra("ShowDetailItemId",spotId);
                    intent.putExtra("areaId",areaId);
                    intent.putExtra("parentId",parentId);
                    intent.putExtra("Language",language);
                    intent.putExtra("FavoriteItem",favorite);

                    startActivity(intent);
                }
            });
            builder.create().show();
        }
    }

    /**
     * Back sends RESULT_OK with flag=1 only when the launch intent carried extras, then finishes.
     * super.onKeyDown still runs afterwards, and other keys go straight to it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){

            Bundle bundle = intent.getExtras();

            if (bundle != null) {
                Intent intent_flag_putExtra = new Intent();
                intent_flag_putExtra.putExtra("flag",1);
                setResult(RESULT_OK,intent_flag_putExtra);
            }
            this.finish();

        }
        return super.onKeyDown(keyCode, event);
    }



    /**
     * ShareDialog.canShow tests whether a link share can be displayed at all. With share_url still
     * null, nothing happens.
     */
    public void shareToFacebook(View view) {


        if (ShareDialog.canShow(ShareLinkContent.class)) {
            // 这里判断后台接口是否返回数据
            // share_url is set only when the detail came with entries.
            if (share_url != null) {
                linkContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse(share_url)).build();
                shareDialog.show(linkContent, ShareDialog.Mode.FEED);
            }
        }
    }

    /**
     * Only spotDetailListOut is tested here. Any exception, including a share_url that
     * java.net.URL rejects, is caught and printed, so no composer opens.
     */
    public void shareToTwitter(View view) {

        try {
            // 这里判断后台接口是否返回数据
            if (spotDetailListOut != null) {
                TweetComposer.Builder builder = new TweetComposer.Builder(this)
                        .url(new URL(share_url));

                builder.show();
            }
        }catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * The guard matches the condition under which onResponse sets share_url, so EXTRA_TEXT below
     * is not null when the intent is sent.
     */
    public void shareToLine() {
        // 这里判断后台接口是否返回数据
        if (spotDetailListOut == null || spotDetailListOut.details == null || spotDetailListOut.details.isEmpty()) {
            return;
        }
        // Targets one chat-selection activity explicitly by package and class name instead of
        // letting the system offer every ACTION_SEND handler.
        ComponentName cpnName = new ComponentName("jp.naver.line.android", "jp.naver.line.android.activity.selectchat.SelectChatActivity");
        Intent shareIntent = new Intent();

        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The title comes from the first detail entry, as on the page header, and the text carries
        // the share URL as plain text.
        shareIntent.putExtra(Intent.EXTRA_TITLE, spotDetailListOut.details.get(0).title);
        shareIntent.putExtra(Intent.EXTRA_TEXT, share_url);
        shareIntent.setComponent(cpnName);
        // The send intent is wrapped in a chooser with an empty title, and the explicit component
        // set above stays inside it.
        startActivity(Intent.createChooser(shareIntent, ""));
    }


}
