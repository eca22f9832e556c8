/*
 * Implements ButterKnife's Unbinder for FavoriteListPageActivity. The constructor finds the list
 * and header views inside a source view, assigns them to the activity's fields, and attaches
 * debounced click listeners that call the activity's camera and back methods. unbind clears those
 * fields and listeners and can run only once.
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

public class FavoriteListPageActivity_ViewBinding implements Unbinder {
  private FavoriteListPageActivity target;

  /**
   * Holds the camera-icon view so that unbind can detach its click listener.
   */
  private View view2131820881;

  private View view2131820878;

  @UiThread
  public FavoriteListPageActivity_ViewBinding(FavoriteListPageActivity target) {
    // With no source view given, the activity's whole window decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FavoriteListPageActivity_ViewBinding(final FavoriteListPageActivity target, View source) {
    this.target = target;

    View view;
    target.favorite_list_recycler = Utils.findRequiredViewAsType(source, R.id.common_list_recycler, "field 'favorite_list_recycler'", RecyclerView.class);
    // One lookup serves both the field and the click binding; if the view is missing, the lookup
    // throws and reports this description.
    view = Utils.findRequiredView(source, R.id.header_show_detail_page_camera_image, "field 'header_show_detail_page_camera_image' and method 'setHeader_show_detail_page_camera_image'");
    target.header_show_detail_page_camera_image = Utils.castView(view, R.id.header_show_detail_page_camera_image, "field 'header_show_detail_page_camera_image'", ImageView.class);
    view2131820881 = view;
    // The debouncing listener filters repeated clicks before forwarding them to the activity's
    // method.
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
    FavoriteListPageActivity target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.favorite_list_recycler = null;
    target.header_show_detail_page_camera_image = null;
    target.header_show_detail_page_title = null;

    // Detaches whatever listener the camera icon holds at this point, including one the activity
    // set on it later.
    view2131820881.setOnClickListener(null);
    view2131820881 = null;
    view2131820878.setOnClickListener(null);
    view2131820878 = null;
  }
}
