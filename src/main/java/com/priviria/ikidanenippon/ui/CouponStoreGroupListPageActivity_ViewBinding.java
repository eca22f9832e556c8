/*
 * Connects CouponStoreGroupListPageActivity's annotated fields to views found under a root view,
 * and routes clicks on the header map icon and back button to its handler methods. Each lookup is
 * required, so a missing or wrongly typed view raises an exception naming the field or method.
 * unbind undoes every assignment and listener, and may be called only once.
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

public class CouponStoreGroupListPageActivity_ViewBinding implements Unbinder {
  private CouponStoreGroupListPageActivity target;

  /**
   * These keep the two clicked views so that unbind can remove their listeners.
   */
  private View view2131820880;

  private View view2131820878;

  @UiThread
  public CouponStoreGroupListPageActivity_ViewBinding(CouponStoreGroupListPageActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponStoreGroupListPageActivity_ViewBinding(final CouponStoreGroupListPageActivity target,
      View source) {
    this.target = target;

    View view;
    target.coupon_list_recycler = Utils.findRequiredViewAsType(source, R.id.common_list_recycler, "field 'coupon_list_recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.header_show_detail_page_map_image, "field 'header_show_detail_page_map_image' and method 'header_show_detail_page_map_image'");
    target.header_show_detail_page_map_image = Utils.castView(view, R.id.header_show_detail_page_map_image, "field 'header_show_detail_page_map_image'", ImageView.class);
    view2131820880 = view;
    // DebouncingOnClickListener ignores a click that closely follows another, so a quick double
    // tap opens the map screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.header_show_detail_page_map_image();
      }
    });
    target.header_show_detail_page_title = Utils.findRequiredViewAsType(source, R.id.header_show_detail_page_title, "field 'header_show_detail_page_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.header_show_detail_page_back, "method 'setHeader_back'");
    view2131820878 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setHeader_back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponStoreGroupListPageActivity target = this.target;
    // A second call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coupon_list_recycler = null;
    target.header_show_detail_page_map_image = null;
    target.header_show_detail_page_title = null;

    // Removing the listeners drops their references to target, so the views no longer reach the
    // activity.
    view2131820880.setOnClickListener(null);
    view2131820880 = null;
    view2131820878.setOnClickListener(null);
    view2131820878 = null;
  }
}
