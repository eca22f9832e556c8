/*
 * Looks up the store map screen's header image and title by id and stores them in the activity's
 * fields, then routes clicks on the header back button to setHeader_show_detail_page_back. unbind
 * clears these fields and the listener, and it may run only once.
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

public class GoogleMapsStoreActivity_ViewBinding implements Unbinder {
  private GoogleMapsStoreActivity target;

  /**
   * Holds the back button so unbind can remove the listener set on it.
   */
  private View view2131820878;

  @UiThread
  public GoogleMapsStoreActivity_ViewBinding(GoogleMapsStoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoogleMapsStoreActivity_ViewBinding(final GoogleMapsStoreActivity target, View source) {
    this.target = target;

    View view;
    target.header_show_detail_page_camera_image = Utils.findRequiredViewAsType(source, R.id.header_show_detail_page_camera_image, "field 'header_show_detail_page_camera_image'", ImageView.class);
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
    GoogleMapsStoreActivity target = this.target;
    // A null target means the bindings were already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_show_detail_page_camera_image = null;
    target.header_show_detail_page_title = null;

    view2131820878.setOnClickListener(null);
    view2131820878 = null;
  }
}
