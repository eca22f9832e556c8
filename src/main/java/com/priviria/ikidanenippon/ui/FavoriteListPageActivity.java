/*
 * Shows the favorites held in the list object returned by FavoriteList.getInstance() in a vertical
 * RecyclerView and lets the user open, map or delete each one. onCreate builds a CustomAdapter
 * whose convert step tags each row's clickable views with its Favorite, so the three click
 * listeners get the item from getTag rather than from a position. The favorite-icon listener
 * stores the item's index in the position field and opens a confirm dialog, and the dialog's Yes
 * handler deletes the matching row from the favorite table and from the in-memory list. The header
 * camera icon checks the camera permission before starting CaptureActivity, and detail pages
 * started for result trigger a full list refresh when they return RESULT_OK.
 */
package com.priviria.ikidanenippon.ui;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.priviria.ikidanenippon.DB.DbHelper;
import com.priviria.ikidanenippon.R;
import com.priviria.ikidanenippon.model.Json.Favorite;
import com.priviria.ikidanenippon.model.Json.FavoriteList;
import com.priviria.ikidanenippon.ui.adapter.CustomAdapter;
import com.priviria.ikidanenippon.ui.adapter.CustomViewHolder;
import com.priviria.ikidanenippon.util.GlideTool;

public class FavoriteListPageActivity extends BaseActivity {

    @BindView(R.id.header_show_detail_page_camera_image)
    ImageView header_show_detail_page_camera_image;
    @BindView(R.id.header_show_detail_page_title)
    TextView header_show_detail_page_title;
    @BindView(R.id.common_list_recycler)
    RecyclerView favorite_list_recycler;

    private Intent intentFromHomePage ;
    private String item_title;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult ignores any other
     * code.
     */
    private static final int RC_HANDLE_CAMERA_PERM = 2;
    /**
     * Values of Favorite.type: S entries open the spot detail page, and R entries open the report
     * detail page and have their map icon hidden.
     */
    private static final String TYPE_SPOT = "S";
    private static final String TYPE_REPORT = "R";
    private CustomAdapter<Favorite> favoriteAdapter;
    /**
     * Shared source of rows: the adapter, the delete handler and onActivityResult all read
     * itemList.favorites, so any removal from it must be paired with adapter notifications.
     */
    private FavoriteList  itemList = FavoriteList.getInstance();

    /**
     * Index of the item chosen for deletion, written by the favorite-icon listener and read later
     * by the dialog's Yes handler; only one pending deletion is tracked at a time.
     */
    private int position = 0;
    @Override
    int getResourceID() {
        // Layout for this screen; it must contain common_list_recycler and the header views,
        // because the view binding looks them up as required views.
        return R.layout.common_list_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first so the bound header and list views are already set when they are used below.
        super.onCreate(savedInstanceState);

        intentFromHomePage = getIntent();
        header_show_detail_page_title.setText(getString(R.string.favorite_page_header_title));

        favorite_list_recycler.setLayoutManager(new LinearLayoutManager(this));
        favorite_list_recycler.setVerticalScrollBarEnabled(true);
        favorite_list_recycler.setItemAnimator(new DefaultItemAnimator());
        favorite_list_recycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // Any extras on the launching intent make this screen set RESULT_OK with flag=1 up front,
        // so the caller receives that result whenever this screen finishes; with no extras, no
        // result is set here.
        Bundle bundle = intentFromHomePage. getExtras();
        if (bundle != null) {
            Intent intent = new Intent();
            intent.putExtra("flag",1);
            setResult(Activity.RESULT_OK, intent);
        }

        favoriteAdapter = new CustomAdapter<Favorite>(this, R.layout.favorite_list_page_items) {
            @Override
            protected void convert(CustomViewHolder holder, int position) {
                // Skips binding when the adapter asks for a position the list no longer holds,
                // e.g. position 3 after the list has shrunk to 3 items.
                if(itemList != null && itemList.favorites != null && itemList.favorites.size()>position) {
                    Favorite dataItem = itemList.favorites.get(position);
                    // Each clickable view carries the Favorite itself as its tag, so the listeners
                    // act on the exact row that was clicked even after rows shift.
                    holder.setTag(R.id.favorite_list_item, dataItem);
                    holder.setTag(R.id.favorite_list_item_location_image, dataItem);
                    holder.setTag(R.id.favorite_list_item_favorite_image, dataItem);
                    // Report entries have no map action, so their location icon is hidden; spots show it.
                    holder.setVisible(R.id.favorite_list_item_location_image,!dataItem.type.equals(TYPE_REPORT));
                    holder.setText(R.id.favorite_list_item_text_title, dataItem.title);
                    holder.setText(R.id.favorite_list_item_text_describe, dataItem.overview);
                    GlideTool.setImage(FavoriteListPageActivity.this, holder.getView(R.id.favorite_list_item_main_image), dataItem.image_url);
                    holder.setOnClickListener(R.id.favorite_list_item, detailItemListener);
                    holder.setOnClickListener(R.id.favorite_list_item_location_image, detailItemLocationListener);
                    holder.setOnClickListener(R.id.favorite_list_item_favorite_image,detailItemFavoriteImageListener);
                }
            }
        };
        favorite_list_recycler.setAdapter(favoriteAdapter);
        // Loads the current favorites into the adapter; an empty list simply leaves the view
        // blank.
        favoriteAdapter.replaceAllData(itemList.favorites);
    }

    /**
     * Opens the detail page that matches the item's type with startActivityForResult, using
     * request code 1 for spots and 2 for reports so that onActivityResult can refresh the list
     * when they return; types other than S and R do nothing. The two pages take the area and the
     * language under different extra names.
     */
    private View.OnClickListener detailItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (R.id.favorite_list_item == view.getId()) {
                final Favorite dataItem = (Favorite) view.getTag();
                if(dataItem.type.equals(TYPE_SPOT)){
                    Intent intent = new Intent(FavoriteListPageActivity.this,ShowSpotDetailPageActivity.class);
                    intent.putExtra("ShowDetailItemId",dataItem.id);
                    intent.putExtra("areaId",dataItem.areaid);
                    intent.putExtra("Language",dataItem.language);
                    intent.putExtra("FavoriteItem",dataItem);
                    startActivityForResult(intent,1);
                }else if(dataItem.type.equals(TYPE_REPORT)){
                    Intent intent = new Intent(FavoriteListPageActivity.this, ShowReportDetailPageActivity.class);
                    intent.putExtra("ShowDetailItemId",dataItem.id);
                    intent.putExtra("ReportCategoriesId",dataItem.reportCategoriesid);
                    intent.putExtra("ShowDetailItemAreaId", dataItem.areaid);
                    intent.putExtra("ShowDetailItemLanguage", dataItem.language);
                    intent.putExtra("FavoriteItem",dataItem);
                    startActivityForResult(intent, 2);
                }
            }
        }
    };

    private View.OnClickListener detailItemLocationListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (R.id.favorite_list_item_location_image == view.getId()) {
                final Favorite item = (Favorite) view.getTag();
                // Builds the map target as "latitude,longitude" from the item's two fields, e.g.
                // 35.6 and 139.7 give "35.6,139.7".
                String latitude_and_longitude = item.latitude +"," + item.longitude;
                Intent intent_map = new Intent( FavoriteListPageActivity.this, GoogleMapsActivity.class);
                intent_map.putExtra("latitude_and_longitude",latitude_and_longitude);
                intent_map.putExtra("areaId",item.areaid);
                // from_spot_map=1 is passed along, and the map page is started without expecting a
                // result.
                intent_map.putExtra("from_spot_map",1);
                intent_map.putExtra("FavoriteItem",item);
                startActivity(intent_map);
            }
        }
    };

    private View.OnClickListener detailItemFavoriteImageListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (R.id.favorite_list_item_favorite_image == view.getId()) {
                final Favorite dataItem = (Favorite) view.getTag();
                // Shortens the title shown in the dialog to its first 4 characters when its
                // default-charset encoding is longer than 12 bytes: "Tokyo Tower" is 11 bytes and
                // stays whole, while "Tokyo Skytree" is 13 bytes and becomes "Toky". A title with
                // multi-byte characters counts each of those characters more than once.
                item_title = dataItem.title;
                byte[] titleBytes = item_title.getBytes();
                if(titleBytes.length > 12){
                    item_title = item_title.substring(0, 4);
                }
                // Remembers the row's index for the Yes handler; indexOf finds it by equals on the
                // tagged Favorite.
                position = itemList.favorites.indexOf(dataItem);
                view.findViewById(R.id.favorite_list_item_favorite_image).setSelected(true);
                showDialog();
            }
        }
    };

    /**
     * Confirmation dialog for removing the item at position; the message places item_title between
     * two string resources, and No closes the dialog without changing anything.
     */
    private void showDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.EditFavoriteDialog);

        String start_str = getString(R.string.favorite_edit_info_start);
        String end_str = getString(R.string.favorite_edit_info_end);
        final String msg_info = start_str+ item_title+ end_str;
        builder.setMessage(msg_info);
        builder.setPositiveButton(R.string.conform_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DbHelper dbHelper = new DbHelper(FavoriteListPageActivity.this);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                // Reads id and type from the in-memory list at the stored index, then deletes only
                // if a favorite row with that Id and Type exists.
                Integer tempId = itemList.favorites.get(position).id;
                String tempType = itemList.favorites.get(position).type;
                Cursor cursor = db.rawQuery( " select * from favorite where Id = ? and Type = ?", new String[]{ String.valueOf(tempId), String.valueOf(tempType) });
                if (cursor.getCount() > 0) {
                    db.delete("favorite","Id = ? and Type = ?", new String[]{ String.valueOf(tempId) , tempType });
                    // The transaction is marked successful only when a row was deleted; otherwise
                    // endTransaction rolls back, and since nothing was written, nothing changes.
                    db.setTransactionSuccessful();
                }
                cursor.close();
                db.endTransaction();
                db.close();
                // The in-memory item is removed whether or not a database row was found.
                itemList.favorites.remove(position);
                favoriteAdapter.notifyItemRemoved(position);
                // Rows after the removed one shift up, so their bindings are refreshed. With 5
                // items, removing position 1 leaves a size of 4, and items 1 to 3 (count 3) are
                // rebound. Removing the last item needs no range update.
                if(position != itemList.favorites.size()){
                    favoriteAdapter.notifyItemRangeChanged(position,itemList.favorites.size() - position);
                }
            }
        });
        builder.setNegativeButton(R.string.conform_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    @OnClick(R.id.header_show_detail_page_back)
    public void setHeader_show_detail_page_back() { onBackPressed(); }

    @OnClick(R.id.header_show_detail_page_camera_image)
    public void setHeader_show_detail_page_camera_image() {
        // Check for the camera permission before accessing the camera.  If the
        // permission is not granted yet, request permission.
        int rc = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        // With the permission granted, CaptureActivity is started without expecting a result;
        // without it, the request flow below runs.
        if (rc == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(this, CaptureActivity.class);
            startActivity(intent);
        } else {
            requestCameraPermission();
        }
    }

    private void requestCameraPermission() {
        final String[] permissions = new String[]{Manifest.permission.CAMERA};

        // When no rationale is needed, the system prompt is shown directly and its outcome arrives
        // in onRequestPermissionsResult.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, permissions, RC_HANDLE_CAMERA_PERM);
            return;
        }

        final Activity thisActivity = this;

        // Otherwise this listener checks the permission again and either starts CaptureActivity
        // for result 0 or asks again. It serves the Snackbar's OK action and, from then on, taps
        // on the camera icon, replacing the listener set by the view binding.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int rc = ActivityCompat.checkSelfPermission(FavoriteListPageActivity.this, Manifest.permission.CAMERA);
                if (rc == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(FavoriteListPageActivity.this, CaptureActivity.class);
                    startActivityForResult(intent,0);
                } else {
                    ActivityCompat.requestPermissions(thisActivity, permissions,RC_HANDLE_CAMERA_PERM);
                }
            }
        };

        findViewById(R.id.header_show_detail_page_camera_image).setOnClickListener(listener);
        // The rationale stays on screen until the user acts on it.
        Snackbar.make(header_show_detail_page_camera_image, getResources().getString(R.string.permission_camera_rationale), Snackbar.LENGTH_INDEFINITE).setAction(R.string.OK, listener).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != RC_HANDLE_CAMERA_PERM) {
            return;
        }

        // An empty result array is handled the same as a denial and only shows a toast.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(this, CaptureActivity.class);
            startActivityForResult(intent,0);
        } else {
            Toast.makeText(FavoriteListPageActivity.this, getResources().getString(R.string.this_function_need_permission), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Request codes 1 and 2 come from the spot and report detail
        // pages and reload the whole list from itemList.favorites. Request code 0 from
        // CaptureActivity matches no case, so nothing happens.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 1:
                        favoriteAdapter.replaceAllData(itemList.favorites);
                        break;
                    case 2:
                        favoriteAdapter.replaceAllData(itemList.favorites);
                        break;
                }
                break;
        }
    }

}
