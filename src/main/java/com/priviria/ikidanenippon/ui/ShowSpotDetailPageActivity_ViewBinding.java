/*
 * Binds the views of the spot detail screen's layout to fields of a ShowSpotDetailPageActivity,
 * routes taps on ten of those views to the activity's handler methods, and undoes all of it in
 * unbind. The two-argument constructor does the lookup and wiring in one pass. The one-argument
 * form only supplies the window's decor view as the root. Every view that gets a click handler is
 * also kept in a field of this object, because unbind must reach it to remove the listener even
 * where the activity has no field for that view. unbind can run once per binding; a second call
 * throws.
 */
package com.priviria.ikidanenippon.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priviria.ikidanenippon.R;

public class ShowSpotDetailPageActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views and the click calls; it becomes null in unbind, and that null
   * is how a second unbind is detected.
   */
  private ShowSpotDetailPageActivity target;

  /**
   * Each of the ten view fields holds one view that got a click listener in the constructor, kept
   * only so unbind can detach it; for the back view and the two favorite views these fields are
   * the only references, since the activity has no field for them.
   */
  private View view2131820881;

  private View view2131821075;

  private View view2131821079;

  private View view2131821082;

  private View view2131821089;

  private View view2131821090;

  private View view2131821091;

  private View view2131820878;

  private View view2131821070;

  private View view2131821071;

  @UiThread
  public ShowSpotDetailPageActivity_ViewBinding(ShowSpotDetailPageActivity target) {
    // Looks views up under the decor view, so the whole window is searched; setContentView must
    // already have run, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowSpotDetailPageActivity_ViewBinding(ShowSpotDetailPageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming this description when the id is
    // absent, and castView throws if the view is not an ImageView, so a layout change shows up at
    // bind time rather than as a null field later.
    view = Utils.findRequiredView(source, R.id.header_show_detail_page_camera_image, "field 'header_show_detail_page_camera_image' and method 'setHeader_show_detail_page_camera_image'");
    target.header_show_detail_page_camera_image = Utils.castView(view, R.id.header_show_detail_page_camera_image, "field 'header_show_detail_page_camera_image'", ImageView.class);
    view2131820881 = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before the first has
    // been handled, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setHeader_show_detail_page_camera_image();
      }
    });
    // A view without a handler is looked up and type-checked in a single call; it needs no field
    // here, because unbind clears it through the target.
    target.show_detail_page_text_describe = Utils.findRequiredViewAsType(source, R.id.show_detail_page_text_describe, "field 'show_detail_page_text_describe'", TextView.class);
    target.show_detail_page_image_top_main_title = Utils.findRequiredViewAsType(source, R.id.show_detail_page_image_top_main_title, "field 'show_detail_page_image_top_main_title'", TextView.class);
    target.header_show_detail_page_title = Utils.findRequiredViewAsType(source, R.id.header_show_detail_page_title, "field 'header_show_detail_page_title'", TextView.class);
    target.show_detail_page_main_image_top = Utils.findRequiredViewAsType(source, R.id.show_detail_page_main_image_top, "field 'show_detail_page_main_image_top'", ImageView.class);
    target.show_detail_page_main_image_bottom = Utils.findRequiredViewAsType(source, R.id.show_detail_page_main_image_bottom, "field 'show_detail_page_main_image_bottom'", ImageView.class);
    target.show_detail_page_text_source_url_from = Utils.findRequiredViewAsType(source, R.id.show_detail_page_text_source_url_from, "field 'show_detail_page_text_source_url_from'", TextView.class);
    view = Utils.findRequiredView(source, R.id.show_detail_page_text_source_url, "field 'show_detail_page_text_source_url' and method 'show_detail_page_text_source_url'");
    target.show_detail_page_text_source_url = Utils.castView(view, R.id.show_detail_page_text_source_url, "field 'show_detail_page_text_source_url'", TextView.class);
    // Kept here as well as in the activity field because unbind nulls the activity field first and
    // still needs this reference afterwards to remove the listener.
    view2131821075 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.show_detail_page_text_source_url();
      }
    });
    target.show_detail_page_bottom_site_title = Utils.findRequiredViewAsType(source, R.id.show_detail_page_bottom_site_title, "field 'show_detail_page_bottom_site_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.show_detail_page_bottom_site_content, "field 'show_detail_page_bottom_site_content' and method 'setShow_detail_page_bottom_site_content'");
    target.show_detail_page_bottom_site_content = Utils.castView(view, R.id.show_detail_page_bottom_site_content, "field 'show_detail_page_bottom_site_content'", TextView.class);
    view2131821079 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setShow_detail_page_bottom_site_content();
      }
    });
    target.show_detail_page_bottom_address_title = Utils.findRequiredViewAsType(source, R.id.show_detail_page_bottom_address_title, "field 'show_detail_page_bottom_address_title'", TextView.class);
    target.show_detail_page_bottom_address_content = Utils.findRequiredViewAsType(source, R.id.show_detail_page_bottom_address_content, "field 'show_detail_page_bottom_address_content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.show_detail_page_bottom_address_locate_on_map, "field 'show_detail_page_bottom_address_locate_on_map' and method 'setShow_detail_page_bottom_address_locate_on_map'");
    target.show_detail_page_bottom_address_locate_on_map = Utils.castView(view, R.id.show_detail_page_bottom_address_locate_on_map, "field 'show_detail_page_bottom_address_locate_on_map'", TextView.class);
    view2131821082 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setShow_detail_page_bottom_address_locate_on_map();
      }
    });
    target.show_detail_page_bottom_access_title = Utils.findRequiredViewAsType(source, R.id.show_detail_page_bottom_access_title, "field 'show_detail_page_bottom_access_title'", TextView.class);
    target.show_detail_page_bottom_access_content = Utils.findRequiredViewAsType(source, R.id.show_detail_page_bottom_access_content, "field 'show_detail_page_bottom_access_content'", TextView.class);
    target.show_detail_page_bottom_other_title = Utils.findRequiredViewAsType(source, R.id.show_detail_page_bottom_other_title, "field 'show_detail_page_bottom_other_title'", TextView.class);
    // The three share views follow the same pattern, each a TextView with its own handler; the
    // lookups are independent of each other, but every id must exist in the layout.
    view = Utils.findRequiredView(source, R.id.facebook_share, "field 'facebook_share' and method 'facebook_share'");
    target.facebook_share = Utils.castView(view, R.id.facebook_share, "field 'facebook_share'", TextView.class);
    view2131821089 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.facebook_share();
      }
    });
    view = Utils.findRequiredView(source, R.id.tweet_share, "field 'tweet_share' and method 'tweet_share'");
    target.tweet_share = Utils.castView(view, R.id.tweet_share, "field 'tweet_share'", TextView.class);
    view2131821090 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tweet_share();
      }
    });
    view = Utils.findRequiredView(source, R.id.line_share, "field 'line_share' and method 'line_share'");
    target.line_share = Utils.castView(view, R.id.line_share, "field 'line_share'", TextView.class);
    view2131821091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.line_share();
      }
    });
    target.share_concerning_title1 = Utils.findRequiredViewAsType(source, R.id.share_concerning_title1, "field 'share_concerning_title1'", TextView.class);
    // share_concerning_button and like_button_and_other_concerning_text are cast to LinearLayout,
    // so the layout must declare those ids on a LinearLayout or a subclass of it, or binding
    // throws.
    target.share_concerning_button = Utils.findRequiredViewAsType(source, R.id.share_concerning_button, "field 'share_concerning_button'", LinearLayout.class);
    target.share_concerning_title2 = Utils.findRequiredViewAsType(source, R.id.share_concerning_title2, "field 'share_concerning_title2'", TextView.class);
    target.share_concerning_text = Utils.findRequiredViewAsType(source, R.id.share_concerning_text, "field 'share_concerning_text'", TextView.class);
    target.like_button_and_other_concerning_text = Utils.findRequiredViewAsType(source, R.id.like_button_and_other_concerning_text, "field 'like_button_and_other_concerning_text'", LinearLayout.class);
    target.show_detail_page_bottom_other_content = Utils.findRequiredViewAsType(source, R.id.show_detail_page_bottom_other_content, "field 'show_detail_page_bottom_other_content'", TextView.class);
    // The back view is bound only for its click; the activity gets no field for it, so this
    // object's field is the only reference unbind can use.
    view = Utils.findRequiredView(source, R.id.header_show_detail_page_back, "method 'setHeader_show_detail_page_back'");
    view2131820878 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setHeader_show_detail_page_back();
      }
    });
    view = Utils.findRequiredView(source, R.id.show_detail_page_favorite, "method 'setShow_detail_page_favorite'");
    view2131821070 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setShow_detail_page_favorite();
      }
    });
    // The favorite icon and its label both call setShow_detail_page_favorite, so tapping either
    // runs the same handler; each still needs its own field here so unbind can detach both
    // listeners.
    view = Utils.findRequiredView(source, R.id.show_detail_page_favorite_text, "method 'setShow_detail_page_favorite'");
    view2131821071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setShow_detail_page_favorite();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowSpotDetailPageActivity target = this.target;
    // Because target is nulled just below, a second unbind finds null here and throws instead of
    // running the listener code on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_show_detail_page_camera_image = null;
    target.show_detail_page_text_describe = null;
    target.show_detail_page_image_top_main_title = null;
    target.header_show_detail_page_title = null;
    target.show_detail_page_main_image_top = null;
    target.show_detail_page_main_image_bottom = null;
    target.show_detail_page_text_source_url_from = null;
    target.show_detail_page_text_source_url = null;
    target.show_detail_page_bottom_site_title = null;
    target.show_detail_page_bottom_site_content = null;
    target.show_detail_page_bottom_address_title = null;
    target.show_detail_page_bottom_address_content = null;
    target.show_detail_page_bottom_address_locate_on_map = null;
    target.show_detail_page_bottom_access_title = null;
    target.show_detail_page_bottom_access_content = null;
    target.show_detail_page_bottom_other_title = null;
    target.facebook_share = null;
    target.tweet_share = null;
    target.line_share = null;
    target.share_concerning_title1 = null;
    target.share_concerning_button = null;
    target.share_concerning_title2 = null;
    target.share_concerning_text = null;
    target.like_button_and_other_concerning_text = null;
    target.show_detail_page_bottom_other_content = null;

    // Each anonymous listener captures target, so removing it keeps the view from holding the
    // activity reachable for as long as the view lives.
    view2131820881.setOnClickListener(null);
    view2131820881 = null;
    view2131821075.setOnClickListener(null);
    view2131821075 = null;
    view2131821079.setOnClickListener(null);
    view2131821079 = null;
    view2131821082.setOnClickListener(null);
    view2131821082 = null;
    view2131821089.setOnClickListener(null);
    view2131821089 = null;
    view2131821090.setOnClickListener(null);
    view2131821090 = null;
    view2131821091.setOnClickListener(null);
    view2131821091 = null;
    view2131820878.setOnClickListener(null);
    view2131820878 = null;
    view2131821070.setOnClickListener(null);
    view2131821070 = null;
    view2131821071.setOnClickListener(null);
    view2131821071 = null;
  }
}
