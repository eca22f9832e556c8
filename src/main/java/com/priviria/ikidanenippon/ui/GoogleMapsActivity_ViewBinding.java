/*
 * Implements ButterKnife's Unbinder for GoogleMapsActivity and binds only the header. It finds the
 * camera icon and the title in the source view, stores them on the activity, and routes debounced
 * clicks on the camera icon and the back button to the activity's matching methods. unbind sets
 * those fields to null, detaches both listeners, and throws if it is called twice.
 */
package com.priviria.ikidanenippon.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priviria.ikidanenippon.R;

public class GoogleMapsActivity_ViewBinding implements Unbinder {
  private GoogleMapsActivity target;

  private View view2131820881;

  private View view2131820878;

  @UiThread
  public GoogleMapsActivity_ViewBinding(GoogleMapsActivity target) {
    // Searches the activity's whole window decor view when no source view is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoogleMapsActivity_ViewBinding(final GoogleMapsActivity target, View source) {
    this.target = target;

    View view;
    // A single required lookup provides both the camera field and its click target; it throws if
    // the layout has no such view.
    view = Utils.findRequiredView(source, R.id.header_show_detail_page_camera_image, "field 'header_show_detail_page_camera_image' and method 'setHeader_show_detail_page_camera_image'");
    target.header_show_detail_page_camera_image = Utils.castView(view, R.id.header_show_detail_page_camera_image, "field 'header_show_detail_page_camera_image'", ImageView.class);
    view2131820881 = view;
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
    GoogleMapsActivity target = this.target;
    // target is set to null on the first unbind, so a repeated call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_show_detail_page_camera_image = null;
    target.header_show_detail_page_title = null;

    // Removes the click listeners so the stored views no longer call back into the activity.
    view2131820881.setOnClickListener(null);
    view2131820881 = null;
    view2131820878.setOnClickListener(null);
    view2131820878 = null;
  }
}
