/*
 * Binds ShowReportDetailPageActivity's fields and handlers to its layout. Each required view is
 * found under the source view and stored on the activity. The camera icon is assigned to a field
 * and also wired to setHeader_show_detail_page_camera_image. The back icon is only wired to
 * setHeader_show_detail_page_back and has no field of its own. Both clickable views are kept so
 * unbind can remove their listeners after clearing the activity's fields; after that this binding
 * holds nothing, and a further unbind throws.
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

public class ShowReportDetailPageActivity_ViewBinding implements Unbinder {
  private ShowReportDetailPageActivity target;

  /**
   * These are held only for unbind, which must clear their click listeners. The back icon is
   * reachable nowhere else, because the activity has no field for it.
   */
  private View view2131820881;

  private View view2131820878;

  /**
   * Searches from the decor view, so the activity's content must be set before this is
   * constructed.
   */
  @UiThread
  public ShowReportDetailPageActivity_ViewBinding(ShowReportDetailPageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowReportDetailPageActivity_ViewBinding(final ShowReportDetailPageActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.header_show_detail_page_camera_image, "field 'header_show_detail_page_camera_image' and method 'setHeader_show_detail_page_camera_image'");
    target.header_show_detail_page_camera_image = Utils.castView(view, R.id.header_show_detail_page_camera_image, "field 'header_show_detail_page_camera_image'", ImageView.class);
    view2131820881 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setHeader_show_detail_page_camera_image();
      }
    });
    target.show_report_detail_page_top_title = Utils.findRequiredViewAsType(source, R.id.show_report_detail_page_top_title, "field 'show_report_detail_page_top_title'", TextView.class);
    target.show_report_detail_page_writer_name = Utils.findRequiredViewAsType(source, R.id.show_report_detail_page_writer_name, "field 'show_report_detail_page_writer_name'", TextView.class);
    target.show_report_detail_page_publish_date = Utils.findRequiredViewAsType(source, R.id.show_report_detail_page_publish_date, "field 'show_report_detail_page_publish_date'", TextView.class);
    target.show_report_page_about_writer_image = Utils.findRequiredViewAsType(source, R.id.show_report_page_about_writer_image, "field 'show_report_page_about_writer_image'", ImageView.class);
    target.show_report_page_about_writer_nickname = Utils.findRequiredViewAsType(source, R.id.show_report_page_about_writer_nickname, "field 'show_report_page_about_writer_nickname'", TextView.class);
    target.show_report_page_about_writer_introduction = Utils.findRequiredViewAsType(source, R.id.show_report_page_about_writer_introduction, "field 'show_report_page_about_writer_introduction'", TextView.class);
    target.show_report_page_recycle_view = Utils.findRequiredViewAsType(source, R.id.show_report_page_recycle_view, "field 'show_report_page_recycle_view'", RecyclerView.class);
    // The typed lookup fails when the view under show_report_detail_page_my_scroll_view is not a
    // MyScrollView, instead of handing back a wrongly typed view.
    target.show_report_detail_page_my_scroll_view = Utils.findRequiredViewAsType(source, R.id.show_report_detail_page_my_scroll_view, "field 'show_report_detail_page_my_scroll_view'", MyScrollView.class);
    target.header_show_detail_page_title = Utils.findRequiredViewAsType(source, R.id.header_show_detail_page_title, "field 'header_show_detail_page_title'", TextView.class);
    // The description mentions only the method, because this view is bound for its click alone.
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
    ShowReportDetailPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_show_detail_page_camera_image = null;
    target.show_report_detail_page_top_title = null;
    target.show_report_detail_page_writer_name = null;
    target.show_report_detail_page_publish_date = null;
    target.show_report_page_about_writer_image = null;
    target.show_report_page_about_writer_nickname = null;
    target.show_report_page_about_writer_introduction = null;
    target.show_report_page_recycle_view = null;
    target.show_report_detail_page_my_scroll_view = null;
    target.header_show_detail_page_title = null;

    // Listeners are removed through the saved views rather than through the activity, because the
    // back icon has no field and the camera field was already nulled above.
    view2131820881.setOnClickListener(null);
    view2131820881 = null;
    view2131820878.setOnClickListener(null);
    view2131820878 = null;
  }
}
