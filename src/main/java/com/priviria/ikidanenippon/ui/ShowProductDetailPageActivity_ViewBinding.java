/*
 * Connects ShowProductDetailPageActivity's annotated fields and click handlers to its layout. The
 * constructor finds each required view under the source view, casts it and stores it on the
 * activity. Clicks on the back and camera icons are routed through debouncing listeners to the
 * matching handler methods. Both clickable views are also kept here so unbind can detach their
 * listeners; unbind nulls every bound field and may run only once.
 */
package com.priviria.ikidanenippon.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priviria.ikidanenippon.R;

public class ShowProductDetailPageActivity_ViewBinding implements Unbinder {
  private ShowProductDetailPageActivity target;

  private View view2131820878;

  private View view2131820881;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set.
   */
  @UiThread
  public ShowProductDetailPageActivity_ViewBinding(ShowProductDetailPageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowProductDetailPageActivity_ViewBinding(final ShowProductDetailPageActivity target,
      View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing view fails with a message
    // that points at both.
    view = Utils.findRequiredView(source, R.id.header_show_detail_page_back, "field 'header_show_detail_page_back' and method 'setHeader_show_detail_page_back'");
    target.header_show_detail_page_back = Utils.castView(view, R.id.header_show_detail_page_back, "field 'header_show_detail_page_back'", ImageView.class);
    view2131820878 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setHeader_show_detail_page_back();
      }
    });
    target.coupon_list = Utils.findRequiredViewAsType(source, R.id.coupon_list, "field 'coupon_list'", RecyclerView.class);
    target.product_page_blank = Utils.findRequiredViewAsType(source, R.id.product_page_blank, "field 'product_page_blank'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.header_show_detail_page_camera_image, "field 'header_show_detail_page_camera_image' and method 'setHeader_show_detail_page_camera_image'");
    target.header_show_detail_page_camera_image = Utils.castView(view, R.id.header_show_detail_page_camera_image, "field 'header_show_detail_page_camera_image'", ImageView.class);
    view2131820881 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setHeader_show_detail_page_camera_image();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowProductDetailPageActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_show_detail_page_back = null;
    target.coupon_list = null;
    target.product_page_blank = null;
    target.header_show_detail_page_camera_image = null;

    view2131820878.setOnClickListener(null);
    view2131820878 = null;
    view2131820881.setOnClickListener(null);
    view2131820881 = null;
  }
}
