/*
 * Connects ShowCouponDetailSecondPageActivity to its layout. The constructor fills the header
 * image and title fields and wires the back header's click to the activity's back method. unbind
 * reverses this and may run only once.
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

public class ShowCouponDetailSecondPageActivity_ViewBinding implements Unbinder {
  private ShowCouponDetailSecondPageActivity target;

  private View headerShowDetailPageBackView;

  @UiThread
  public ShowCouponDetailSecondPageActivity_ViewBinding(ShowCouponDetailSecondPageActivity target) {
    // Searches the whole window through its decor view, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowCouponDetailSecondPageActivity_ViewBinding(final ShowCouponDetailSecondPageActivity target,
      View source) {
    this.target = target;

    View view;
    target.header_show_detail_page_camera_image = Utils.findRequiredViewAsType(source, R.id.header_show_detail_page_camera_image, "field 'header_show_detail_page_camera_image'", ImageView.class);
    target.header_show_detail_page_title = Utils.findRequiredViewAsType(source, R.id.header_show_detail_page_title, "field 'header_show_detail_page_title'", TextView.class);
    // The back view has no activity field, so it is kept here only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.header_show_detail_page_back, "method 'setHeader_show_detail_page_back'");
    headerShowDetailPageBackView = view;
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
    ShowCouponDetailSecondPageActivity target = this.target;
    // this.target is nulled before the rest of the work, so a second call throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_show_detail_page_camera_image = null;
    target.header_show_detail_page_title = null;

    headerShowDetailPageBackView.setOnClickListener(null);
    headerShowDetailPageBackView = null;
  }
}
