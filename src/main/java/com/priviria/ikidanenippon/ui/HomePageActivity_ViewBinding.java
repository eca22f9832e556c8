/*
 * Looks up the home page's toolbar, drawer, the two tab layouts, main image, the order and
 * location spinners, the order label, the middle RecyclerView and the custom scroll view by id,
 * and stores them in HomePageActivity's fields. It then wires five clickable views, namely the
 * toolbar camera image, the area pickers by location name and by current place, the map location
 * picker and the coupon image, each to its own activity method. unbind clears every field and
 * listener, and it may run only once.
 */
package com.priviria.ikidanenippon.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.calvevia.AspectRatioImageView;
import com.priviria.ikidanenippon.R;

public class HomePageActivity_ViewBinding implements Unbinder {
  private HomePageActivity target;

  /**
   * Each of these five fields holds one clicked view so unbind can remove that view's listener.
   */
  private View view2131820886;

  private View view2131820890;

  private View view2131820889;

  private View view2131820891;

  private View view2131820899;

  @UiThread
  public HomePageActivity_ViewBinding(HomePageActivity target) {
    // Uses the window's decor view as the root, so each id must appear somewhere in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomePageActivity_ViewBinding(final HomePageActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once when its id is missing or has a different view type, and
    // the quoted text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.top_tabLayout = Utils.findRequiredViewAsType(source, R.id.top_tabLayout, "field 'top_tabLayout'", TabLayout.class);
    target.middle_tabLayout = Utils.findRequiredViewAsType(source, R.id.middle_tabLayout, "field 'middle_tabLayout'", TabLayout.class);
    target.top_main_image = Utils.findRequiredViewAsType(source, R.id.top_main_image, "field 'top_main_image'", AspectRatioImageView.class);
    target.order = Utils.findRequiredViewAsType(source, R.id.order, "field 'order'", Spinner.class);
    target.set_location = Utils.findRequiredViewAsType(source, R.id.set_location, "field 'set_location'", Spinner.class);
    target.order_text = Utils.findRequiredViewAsType(source, R.id.order_text, "field 'order_text'", TextView.class);
    target.middle_recycler_view = Utils.findRequiredViewAsType(source, R.id.middle_recycler_view, "field 'middle_recycler_view'", RecyclerView.class);
    target.home_my_scroll_view = Utils.findRequiredViewAsType(source, R.id.home_my_scroll_view, "field 'home_my_scroll_view'", MyHomeScrollView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_camera_image, "method 'setToolbar_camera_image'");
    view2131820886 = view;
    // DebouncingOnClickListener stops rapid repeat taps from starting the same action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setToolbar_camera_image();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_area_from_location_name, "method 'setSelect_area_from_location_name'");
    view2131820890 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSelect_area_from_location_name();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_area_from_here, "method 'setSelect_area_from_here'");
    view2131820889 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSelect_area_from_here();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_location_from_google_map, "method 'setSelect_location_from_google_map'");
    view2131820891 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSelect_location_from_google_map();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_coupon_image, "method 'home_coupon_image'");
    view2131820899 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.home_coupon_image();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageActivity target = this.target;
    // target is cleared before the fields, so a second unbind call throws instead of working on
    // stale views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.drawer = null;
    target.top_tabLayout = null;
    target.middle_tabLayout = null;
    target.top_main_image = null;
    target.order = null;
    target.set_location = null;
    target.order_text = null;
    target.middle_recycler_view = null;
    target.home_my_scroll_view = null;

    // Each clicked view has its listener removed before the reference is dropped.
    view2131820886.setOnClickListener(null);
    view2131820886 = null;
    view2131820890.setOnClickListener(null);
    view2131820890 = null;
    view2131820889.setOnClickListener(null);
    view2131820889 = null;
    view2131820891.setOnClickListener(null);
    view2131820891 = null;
    view2131820899.setOnClickListener(null);
    view2131820899 = null;
  }
}
