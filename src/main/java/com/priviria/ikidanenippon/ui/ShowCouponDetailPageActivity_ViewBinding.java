/*
 * Connects ShowCouponDetailPageActivity to its layout. The constructor looks up each required view
 * under a root, checks its type and stores it in the activity's fields. It also attaches click
 * handlers that forward to the activity's methods for the use-coupon button, the address, tel and
 * site texts, and the back header. The five clickable views are also kept in this object's own
 * fields so unbind can detach their listeners. Calls must go construct once, then unbind once, and
 * a second unbind throws. A missing id or wrong view type makes construction fail, and the quoted
 * text names the field or method involved.
 */
package com.priviria.ikidanenippon.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priviria.ikidanenippon.R;

public class ShowCouponDetailPageActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared, which unbind checks before
   * doing anything.
   */
  private ShowCouponDetailPageActivity target;

  /**
   * Kept apart from the activity's own field because unbind nulls the activity fields first and
   * still needs this reference to remove the click listener.
   */
  private View buttonUseCouponView;

  private View showCouponDetailPageBottomAddressContentView;

  private View showCouponDetailPageBottomTelContentView;

  private View showCouponDetailPageBottomSiteContentView;

  /**
   * The back header has no activity field at all, so this reference is the only handle for
   * clearing its listener later.
   */
  private View headerShowDetailPageBackView;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole window and
   * the content layout must already be set when this runs.
   */
  @UiThread
  public ShowCouponDetailPageActivity_ViewBinding(ShowCouponDetailPageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Main constructor; source is the root searched for every id, and target is final so the
   * anonymous click listeners below can capture it.
   */
  @UiThread
  public ShowCouponDetailPageActivity_ViewBinding(final ShowCouponDetailPageActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent or the view is not an ImageView, and the
    // quoted text names the field in that error.
    target.header_show_detail_page_camera_image = Utils.findRequiredViewAsType(source, R.id.header_show_detail_page_camera_image, "field 'header_show_detail_page_camera_image'", ImageView.class);
    target.header_show_detail_page_title = Utils.findRequiredViewAsType(source, R.id.header_show_detail_page_title, "field 'header_show_detail_page_title'", TextView.class);
    // For a view that is both a field and a click target, the untyped lookup comes first and
    // castView checks the type after, so one view instance serves both roles and the error text
    // mentions both.
    view = Utils.findRequiredView(source, R.id.button_use_coupon, "field 'button_use_coupon' and method 'button_use_coupon'");
    target.button_use_coupon = Utils.castView(view, R.id.button_use_coupon, "field 'button_use_coupon'", Button.class);
    buttonUseCouponView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run again, so a
    // quick double tap calls button_use_coupon once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.button_use_coupon();
      }
    });
    target.show_coupon_detail_page_bottom_store_name_title = Utils.findRequiredViewAsType(source, R.id.show_coupon_detail_page_bottom_store_name_title, "field 'show_coupon_detail_page_bottom_store_name_title'", TextView.class);
    target.show_coupon_detail_page_bottom_store_name_content = Utils.findRequiredViewAsType(source, R.id.show_coupon_detail_page_bottom_store_name_content, "field 'show_coupon_detail_page_bottom_store_name_content'", TextView.class);
    // Divider lines are bound as plain View with no type check, so any view type in the layout is
    // accepted.
    target.show_coupon_detail_page_line1 = Utils.findRequiredView(source, R.id.show_coupon_detail_page_line1, "field 'show_coupon_detail_page_line1'");
    target.show_coupon_detail_page_bottom_address_title = Utils.findRequiredViewAsType(source, R.id.show_coupon_detail_page_bottom_address_title, "field 'show_coupon_detail_page_bottom_address_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.show_coupon_detail_page_bottom_address_content, "field 'show_coupon_detail_page_bottom_address_content' and method 'show_coupon_detail_page_bottom_address_content'");
    target.show_coupon_detail_page_bottom_address_content = Utils.castView(view, R.id.show_coupon_detail_page_bottom_address_content, "field 'show_coupon_detail_page_bottom_address_content'", TextView.class);
    showCouponDetailPageBottomAddressContentView = view;
    // Same pattern as the use-coupon button: tapping the address text calls the activity method of
    // the same name.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.show_coupon_detail_page_bottom_address_content();
      }
    });
    target.show_coupon_detail_page_line2 = Utils.findRequiredView(source, R.id.show_coupon_detail_page_line2, "field 'show_coupon_detail_page_line2'");
    target.show_coupon_detail_page_bottom_access_title = Utils.findRequiredViewAsType(source, R.id.show_coupon_detail_page_bottom_access_title, "field 'show_coupon_detail_page_bottom_access_title'", TextView.class);
    target.show_coupon_detail_page_bottom_access_content = Utils.findRequiredViewAsType(source, R.id.show_coupon_detail_page_bottom_access_content, "field 'show_coupon_detail_page_bottom_access_content'", TextView.class);
    target.show_coupon_detail_page_line3 = Utils.findRequiredView(source, R.id.show_coupon_detail_page_line3, "field 'show_coupon_detail_page_line3'");
    target.show_coupon_detail_page_bottom_tel_title = Utils.findRequiredViewAsType(source, R.id.show_coupon_detail_page_bottom_tel_title, "field 'show_coupon_detail_page_bottom_tel_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.show_coupon_detail_page_bottom_tel_content, "field 'show_coupon_detail_page_bottom_tel_content' and method 'show_coupon_detail_page_bottom_tel_content'");
    target.show_coupon_detail_page_bottom_tel_content = Utils.castView(view, R.id.show_coupon_detail_page_bottom_tel_content, "field 'show_coupon_detail_page_bottom_tel_content'", TextView.class);
    showCouponDetailPageBottomTelContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.show_coupon_detail_page_bottom_tel_content();
      }
    });
    target.show_coupon_detail_page_line4 = Utils.findRequiredView(source, R.id.show_coupon_detail_page_line4, "field 'show_coupon_detail_page_line4'");
    target.show_coupon_detail_page_bottom_hours_title = Utils.findRequiredViewAsType(source, R.id.show_coupon_detail_page_bottom_hours_title, "field 'show_coupon_detail_page_bottom_hours_title'", TextView.class);
    target.show_coupon_detail_page_bottom_hours_content = Utils.findRequiredViewAsType(source, R.id.show_coupon_detail_page_bottom_hours_content, "field 'show_coupon_detail_page_bottom_hours_content'", TextView.class);
    target.show_coupon_detail_page_line5 = Utils.findRequiredView(source, R.id.show_coupon_detail_page_line5, "field 'show_coupon_detail_page_line5'");
    target.show_coupon_detail_page_bottom_holiday_title = Utils.findRequiredViewAsType(source, R.id.show_coupon_detail_page_bottom_holiday_title, "field 'show_coupon_detail_page_bottom_holiday_title'", TextView.class);
    target.show_coupon_detail_page_bottom_holiday_content = Utils.findRequiredViewAsType(source, R.id.show_coupon_detail_page_bottom_holiday_content, "field 'show_coupon_detail_page_bottom_holiday_content'", TextView.class);
    target.show_coupon_detail_page_line6 = Utils.findRequiredView(source, R.id.show_coupon_detail_page_line6, "field 'show_coupon_detail_page_line6'");
    target.show_coupon_detail_page_bottom_tex_free_content = Utils.findRequiredViewAsType(source, R.id.show_coupon_detail_page_bottom_tex_free_content, "field 'show_coupon_detail_page_bottom_tex_free_content'", TextView.class);
    target.show_coupon_detail_page_bottom_tex_free_over_view0 = Utils.findRequiredViewAsType(source, R.id.show_coupon_detail_page_bottom_tex_free_over_view0, "field 'show_coupon_detail_page_bottom_tex_free_over_view0'", TextView.class);
    target.show_coupon_detail_page_bottom_tex_free_over_view = Utils.findRequiredViewAsType(source, R.id.show_coupon_detail_page_bottom_tex_free_over_view, "field 'show_coupon_detail_page_bottom_tex_free_over_view'", TextView.class);
    target.show_coupon_detail_page_bottom_site_title = Utils.findRequiredViewAsType(source, R.id.show_coupon_detail_page_bottom_site_title, "field 'show_coupon_detail_page_bottom_site_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.show_coupon_detail_page_bottom_site_content, "field 'show_coupon_detail_page_bottom_site_content' and method 'show_coupon_detail_page_bottom_site_content'");
    target.show_coupon_detail_page_bottom_site_content = Utils.castView(view, R.id.show_coupon_detail_page_bottom_site_content, "field 'show_coupon_detail_page_bottom_site_content'", TextView.class);
    showCouponDetailPageBottomSiteContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.show_coupon_detail_page_bottom_site_content();
      }
    });
    target.show_coupon_detail_page_line9 = Utils.findRequiredView(source, R.id.show_coupon_detail_page_line9, "field 'show_coupon_detail_page_line9'");
    target.show_coupon_detail_page_bottom_other_title = Utils.findRequiredViewAsType(source, R.id.show_coupon_detail_page_bottom_other_title, "field 'show_coupon_detail_page_bottom_other_title'", TextView.class);
    target.show_coupon_detail_page_bottom_other_content = Utils.findRequiredViewAsType(source, R.id.show_coupon_detail_page_bottom_other_content, "field 'show_coupon_detail_page_bottom_other_content'", TextView.class);
    target.show_coupon_detail_page_line10 = Utils.findRequiredView(source, R.id.show_coupon_detail_page_line10, "field 'show_coupon_detail_page_line10'");
    // The back header is bound only for its click; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.header_show_detail_page_back, "method 'setHeader_show_detail_page_back'");
    headerShowDetailPageBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setHeader_show_detail_page_back();
      }
    });
  }

  /**
   * Releases everything the constructor set up. The activity should call this once when its views
   * go away.
   */
  @Override
  @CallSuper
  public void unbind() {
    ShowCouponDetailPageActivity target = this.target;
    // Reading into a local and nulling this.target before the work means a second call sees null
    // and throws IllegalStateException instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments every bound field in the activity is null, so activity code that
    // touches them after unbind throws NullPointerException.
    target.header_show_detail_page_camera_image = null;
    target.header_show_detail_page_title = null;
    target.button_use_coupon = null;
    target.show_coupon_detail_page_bottom_store_name_title = null;
    target.show_coupon_detail_page_bottom_store_name_content = null;
    target.show_coupon_detail_page_line1 = null;
    target.show_coupon_detail_page_bottom_address_title = null;
    target.show_coupon_detail_page_bottom_address_content = null;
    target.show_coupon_detail_page_line2 = null;
    target.show_coupon_detail_page_bottom_access_title = null;
    target.show_coupon_detail_page_bottom_access_content = null;
    target.show_coupon_detail_page_line3 = null;
    target.show_coupon_detail_page_bottom_tel_title = null;
    target.show_coupon_detail_page_bottom_tel_content = null;
    target.show_coupon_detail_page_line4 = null;
    target.show_coupon_detail_page_bottom_hours_title = null;
    target.show_coupon_detail_page_bottom_hours_content = null;
    target.show_coupon_detail_page_line5 = null;
    target.show_coupon_detail_page_bottom_holiday_title = null;
    target.show_coupon_detail_page_bottom_holiday_content = null;
    target.show_coupon_detail_page_line6 = null;
    target.show_coupon_detail_page_bottom_tex_free_content = null;
    target.show_coupon_detail_page_bottom_tex_free_over_view0 = null;
    target.show_coupon_detail_page_bottom_tex_free_over_view = null;
    target.show_coupon_detail_page_bottom_site_title = null;
    target.show_coupon_detail_page_bottom_site_content = null;
    target.show_coupon_detail_page_line9 = null;
    target.show_coupon_detail_page_bottom_other_title = null;
    target.show_coupon_detail_page_bottom_other_content = null;
    target.show_coupon_detail_page_line10 = null;

    // Listeners are removed through the privately held views because the activity fields were
    // already nulled above; this also cuts the link from each view back to target held by its
    // anonymous listener.
    buttonUseCouponView.setOnClickListener(null);
    buttonUseCouponView = null;
    showCouponDetailPageBottomAddressContentView.setOnClickListener(null);
    showCouponDetailPageBottomAddressContentView = null;
    showCouponDetailPageBottomTelContentView.setOnClickListener(null);
    showCouponDetailPageBottomTelContentView = null;
    showCouponDetailPageBottomSiteContentView.setOnClickListener(null);
    showCouponDetailPageBottomSiteContentView = null;
    headerShowDetailPageBackView.setOnClickListener(null);
    headerShowDetailPageBackView = null;
  }
}
