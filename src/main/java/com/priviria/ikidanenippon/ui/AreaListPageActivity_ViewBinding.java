/*
 * Connects AreaListPageActivity to its layout: it looks up the grid, camera icon and title views
 * under a root view, stores them in the activity's fields, and routes clicks on the camera icon
 * and back button to the activity's handler methods. unbind reverses this and may run only once.
 */
package com.priviria.ikidanenippon.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priviria.ikidanenippon.R;

public class AreaListPageActivity_ViewBinding implements Unbinder {
  private AreaListPageActivity target;

  /**
   * The views that received click listeners are kept so unbind can detach them.
   */
  private View view2131820881;

  private View view2131820878;

  @UiThread
  public AreaListPageActivity_ViewBinding(AreaListPageActivity target) {
    // With no root given, the activity window's decor view is searched, which holds the whole
    // content the activity has set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AreaListPageActivity_ViewBinding(final AreaListPageActivity target, View source) {
    this.target = target;

    View view;
    target.area_gird_view = Utils.findRequiredViewAsType(source, R.id.area_gird_view, "field 'area_gird_view'", GridView.class);
    // One lookup serves both the field and the click handler; findRequiredView throws when the id
    // is absent, and the description string names both uses in that error.
    view = Utils.findRequiredView(source, R.id.header_show_detail_page_camera_image, "field 'header_show_detail_page_camera_image' and method 'setHeader_show_detail_page_camera_image'");
    target.header_show_detail_page_camera_image = Utils.castView(view, R.id.header_show_detail_page_camera_image, "field 'header_show_detail_page_camera_image'", ImageView.class);
    view2131820881 = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a quick
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setHeader_show_detail_page_camera_image();
      }
    });
    target.header_show_detail_page_title = Utils.findRequiredViewAsType(source, R.id.header_show_detail_page_title, "field 'header_show_detail_page_title'", TextView.class);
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
    AreaListPageActivity target = this.target;
    // Because target is cleared on the first call, a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.area_gird_view = null;
    target.header_show_detail_page_camera_image = null;
    target.header_show_detail_page_title = null;

    // Removing the listeners drops their reference to the activity once it is unbound.
    view2131820881.setOnClickListener(null);
    view2131820881 = null;
    view2131820878.setOnClickListener(null);
    view2131820878 = null;
  }
}
