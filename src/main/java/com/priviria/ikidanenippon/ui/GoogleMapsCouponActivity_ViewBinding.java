/*
 * Looks up the coupon map screen's header image, title and coupon RecyclerView by id and stores
 * them in the activity's fields, then routes clicks on the header back button to
 * setHeader_show_detail_page_back. unbind reverses this, and a second call throws.
 */
package com.priviria.ikidanenippon.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priviria.ikidanenippon.R;

public class GoogleMapsCouponActivity_ViewBinding implements Unbinder {
  private GoogleMapsCouponActivity target;

  /**
   * Holds the back button so unbind can remove its click listener.
   */
  private View view2131820878;

  @UiThread
  public GoogleMapsCouponActivity_ViewBinding(GoogleMapsCouponActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoogleMapsCouponActivity_ViewBinding(final GoogleMapsCouponActivity target, View source) {
    this.target = target;

    View view;
    target.header_show_detail_page_camera_image = Utils.findRequiredViewAsType(source, R.id.header_show_detail_page_camera_image, "field 'header_show_detail_page_camera_image'", ImageView.class);
    target.header_show_detail_page_title = Utils.findRequiredViewAsType(source, R.id.header_show_detail_page_title, "field 'header_show_detail_page_title'", TextView.class);
    target.coupon_list_on_map_recycler_view = Utils.findRequiredViewAsType(source, R.id.coupon_list_on_map, "field 'coupon_list_on_map_recycler_view'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.header_show_detail_page_back, "method 'setHeader_show_detail_page_back'");
    view2131820878 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setHeader_show_detail_page_back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GoogleMapsCouponActivity target = this.target;
    // Clearing target first makes any later unbind call fail fast instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_show_detail_page_camera_image = null;
    target.header_show_detail_page_title = null;
    target.coupon_list_on_map_recycler_view = null;

    view2131820878.setOnClickListener(null);
    view2131820878 = null;
  }
}
