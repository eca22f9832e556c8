/*
 * Shows a grid of areas taken from the shared AreasList singleton and leads into two flows.
 * onCreate copies each area's image URL, name and overview into three parallel lists at the same
 * index and hands them to AreaAdapter. Tapping a cell starts HomePageActivity with the tapped
 * position. The header camera icon starts CaptureActivity when camera permission is already
 * granted; otherwise requestCameraPermission asks for it, and onRequestPermissionsResult opens the
 * capture screen once a reply with RC_HANDLE_CAMERA_PERM grants it. The header and grid fields are
 * used only after super.onCreate returns.
 */
package com.priviria.ikidanenippon.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.priviria.ikidanenippon.R;
import com.priviria.ikidanenippon.model.Json.AreasList;
import com.priviria.ikidanenippon.ui.adapter.AreaAdapter;

import java.util.ArrayList;

public class AreaListPageActivity extends BaseActivity {

    /**
     * Request code that ties requestPermissions to onRequestPermissionsResult; replies carrying
     * any other request code are ignored there.
     */
    private static final int RC_HANDLE_CAMERA_PERM = 2;
    @BindView(R.id.area_gird_view)
    protected GridView area_gird_view;
    @BindView(R.id.header_show_detail_page_camera_image)
    protected ImageView header_show_detail_page_camera_image;
    @BindView(R.id.header_show_detail_page_title)
    protected TextView header_show_detail_page_title;

    /**
     * These three lists are kept in step: index i of each holds the image URL, name and overview
     * of area i, so the adapter can build one cell from one position.
     */
    private final ArrayList<String> bitmapsList = new ArrayList<String>();
    private final ArrayList<String> text_title = new ArrayList<String>();
    private final ArrayList<String> text_brief = new ArrayList<String>();
    /**
     * A single Bundle is reused for every tap; the "areaListPagePosition" key is overwritten each
     * time, so the extras carry only the latest position.
     */
    private final Bundle bundle = new Bundle();

    @Override
    int getResourceID() {
        return R.layout.area_gridview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        header_show_detail_page_title.setText(getString(R.string.area_page_Popular_Areas));
        AreasList areasList = AreasList.getInstance();
        // Areas are copied in list order, so a grid position equals the index in AreasList.areas.
        for (int i = 0; i < areasList.areas.size(); i++) {
            this.bitmapsList.add(areasList.areas.get(i).image_url);
            this.text_title.add(areasList.areas.get(i).name);
            this.text_brief.add(areasList.areas.get(i).overview);
        }
        // binding with adapter
        area_gird_view.setAdapter(new AreaAdapter(this, this.bitmapsList, this.text_title, this.text_brief));
        area_gird_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Because of the copy loop, position is also the index into AreasList.areas;
                // tapping the third cell sends 2.
                bundle.putInt("areaListPagePosition", position);
                Intent intent = new Intent(AreaListPageActivity.this,
                        HomePageActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    @OnClick(R.id.header_show_detail_page_back)
    public void setHeader_show_detail_page_back() {
        onBackPressed();
    }

    @OnClick(R.id.header_show_detail_page_camera_image)
    public void setHeader_show_detail_page_camera_image() {
        // The permission is checked on every tap, so a grant made later in system settings takes
        // effect without reopening the screen.
        int rc = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (rc == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(this, CaptureActivity.class);
            startActivity(intent);
        } else {
            requestCameraPermission();
        }
    }

    /**
     * When Android reports that no rationale is needed, the system dialog is requested at once;
     * otherwise a Snackbar that stays until dismissed explains the need, and its OK action either
     * opens the capture screen or requests again.
     */
    private void requestCameraPermission() {
        String[] permissions = new String[]{Manifest.permission.CAMERA};

        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, permissions, RC_HANDLE_CAMERA_PERM);
            return;
        }

        final Activity activity = this;

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int rc = ActivityCompat.checkSelfPermission(AreaListPageActivity.this, Manifest.permission.CAMERA);
                if (rc == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(AreaListPageActivity.this, CaptureActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    ActivityCompat.requestPermissions(activity, permissions, RC_HANDLE_CAMERA_PERM);
                }
            }

        };

        // The same listener replaces the camera icon's click handler, so later taps on the icon
        // behave like the Snackbar's OK action instead of calling
        // setHeader_show_detail_page_camera_image.
        findViewById(R.id.header_show_detail_page_camera_image).setOnClickListener(listener);
        Snackbar.make(header_show_detail_page_camera_image, getResources().getString(R.string.permission_camera_rationale),
                Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.OK, listener)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // grantResults can be empty when the request is interrupted, hence the length check before
        // reading index 0; a denial only shows a short toast.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RC_HANDLE_CAMERA_PERM) {
            if (grantResults.length!=0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, CaptureActivity.class);
                startActivityForResult(intent, 0);
            } else {
                Toast.makeText(this, getResources().getString(R.string.this_function_need_permission), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
