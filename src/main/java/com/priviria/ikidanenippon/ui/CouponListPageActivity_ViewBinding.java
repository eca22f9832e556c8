/*
 * Connects CouponListPageActivity to its layout: it finds the recycler, map icon and title views
 * under a root view, assigns them to the activity's fields, and routes debounced clicks on the map
 * icon and back button to header_show_detail_page_map_image and setHeader_show_detail_page_back.
 * unbind clears those fields and listeners and may run only once.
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

public class CouponListPageActivity_ViewBinding implements Unbinder {
  private CouponListPageActivity target;

  /**
   * The views that received click listeners are kept so unbind can detach them.
   */
  private View view2131820880;

  private View view2131820878;

  @UiThread
  public CouponListPageActivity_ViewBinding(CouponListPageActivity target) {
    // With no root given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponListPageActivity_ViewBinding(final CouponListPageActivity target, View source) {
    this.target = target;

    View view;
    // The field coupon_list_recycler is filled from the view with id common_list_recycler; a
    // missing id throws with the quoted description in the message.
    target.coupon_list_recycler = Utils.findRequiredViewAsType(source, R.id.common_list_recycler, "field 'coupon_list_recycler'", RecyclerView.class);
    // One lookup serves both the map icon field and its click handler.
    view = Utils.findRequiredView(source, R.id.header_show_detail_page_map_image, "field 'header_show_detail_page_map_image' and method 'header_show_detail_page_map_image'");
    target.header_show_detail_page_map_image = Utils.castView(view, R.id.header_show_detail_page_map_image, "field 'header_show_detail_page_map_image'", ImageView.class);
    view2131820880 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.header_show_detail_page_map_image();
      }
    });
    target.header_show_detail_page_title = Utils.findRequiredViewAsType(source, R.id.header_show_detail_page_title, "field 'header_show_detail_page_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.header_show_detail_page_back, "method 'setHeader_show_detail_page_back'");
    view2131820878 = view;
    // The debouncing listener drops a click that follows another too closely, so a double tap on
    // back calls the handler once.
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
    CouponListPageActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coupon_list_recycler = null;
    target.header_show_detail_page_map_image = null;
    target.header_show_detail_page_title = null;

    // Removing the listeners drops their reference to the activity after unbinding.
    view2131820880.setOnClickListener(null);
    view2131820880 = null;
    view2131820878.setOnClickListener(null);
    view2131820878 = null;
  }
}
