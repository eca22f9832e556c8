/*
 * Connects ShowCouponImagePageActivity to its layout. The constructor binds the PhotoView field
 * and wires the back header's click to the activity's back method. unbind clears both and may run
 * only once.
 */
package com.priviria.ikidanenippon.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.library.PhotoView;
import com.priviria.ikidanenippon.R;

public class ShowCouponImagePageActivity_ViewBinding implements Unbinder {
  private ShowCouponImagePageActivity target;

  private View headerShowDetailPageBackView;

  @UiThread
  public ShowCouponImagePageActivity_ViewBinding(ShowCouponImagePageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowCouponImagePageActivity_ViewBinding(final ShowCouponImagePageActivity target,
      View source) {
    this.target = target;

    View view;
    // Fails during construction if the id is missing or the view is not a PhotoView, so the
    // activity never sees a wrongly typed field.
    target.show_coupon_image_page_image = Utils.findRequiredViewAsType(source, R.id.show_coupon_image_page_image, "field 'show_coupon_image_page_image'", PhotoView.class);
    view = Utils.findRequiredView(source, R.id.header_show_detail_page_back, "method 'setHeader_show_detail_page_back'");
    headerShowDetailPageBackView = view;
    // Repeat clicks are ignored until the main thread runs again, so a double tap calls the back
    // method once.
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
    ShowCouponImagePageActivity target = this.target;
    // A null target means unbind already ran; nulling it first makes any repeat call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.show_coupon_image_page_image = null;

    // The listener is removed through the held view because the activity has no field for the back
    // header.
    headerShowDetailPageBackView.setOnClickListener(null);
    headerShowDetailPageBackView = null;
  }
}
