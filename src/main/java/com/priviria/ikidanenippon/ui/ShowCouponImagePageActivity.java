/*
 * Shows one coupon image full screen with zoom enabled, loading it from the "image_url" extra
 * through GlideTool. The back header returns to the previous screen.
 */
package com.priviria.ikidanenippon.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bm.library.PhotoView;
import com.priviria.ikidanenippon.R;
import com.priviria.ikidanenippon.util.GlideTool;

public class ShowCouponImagePageActivity extends BaseActivity {

    @BindView(R.id.show_coupon_image_page_image)
    PhotoView show_coupon_image_page_image;

    @Override
    int getResourceID() {
        return R.layout.show_coupon_image_page;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // The extra is null if the caller did not put one, and that null is passed straight to
        // GlideTool.
        String image_url = intent.getStringExtra("image_url");
        show_coupon_image_page_image.enable();
        // Called before the image load starts, so the zoom settings are already in place when the
        // image arrives.
        show_coupon_image_page_image.setMaxScale(5);
        GlideTool.setImage(ShowCouponImagePageActivity.this,show_coupon_image_page_image,image_url);

    }

    @OnClick(R.id.header_show_detail_page_back)
    public void setHeader_show_detail_page_back(){

        onBackPressed();
    }

}
