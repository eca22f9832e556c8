/*
 * Wires MenuSettingPageActivity to its layout. The two-argument constructor looks up fifteen views
 * in the source hierarchy and stores them in the activity's fields. It then attaches click
 * listeners to seven rows and header controls, each of which forwards a tap to a no-argument
 * method on the activity. The views that carry listeners are also kept in this object's own
 * fields, because unbind needs them again to detach those listeners. Binding happens once, after
 * the layout exists, and unbind may run at most once afterwards, clearing both the activity's
 * fields and the listeners.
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

public class MenuSettingPageActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  private MenuSettingPageActivity target;

  /**
   * Holds this clickable view only so unbind can remove its listener later. The fields below serve
   * the same purpose.
   */
  private View view2131820916;

  private View view2131820919;

  private View view2131820922;

  private View view2131820925;

  private View view2131820928;

  private View view2131820931;

  private View view2131820878;

  /**
   * Binds against the activity's window decor view, so the whole window is searched. The
   * activity's content must already be set, or the required lookups fail.
   */
  @UiThread
  public MenuSettingPageActivity_ViewBinding(MenuSettingPageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup here is required. A missing id stops binding with an error whose text is the
   * quoted field or method description, so the layout ids and the activity's field and method
   * names must stay in step.
   */
  @UiThread
  public MenuSettingPageActivity_ViewBinding(final MenuSettingPageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType also checks the view's class. Changing a widget type in the layout
    // without changing the field type therefore fails here rather than at a later use.
    target.menu_setting_list_checkbox_recycler = Utils.findRequiredViewAsType(source, R.id.menu_setting_list_checkbox_recycler, "field 'menu_setting_list_checkbox_recycler'", RecyclerView.class);
    target.header_show_detail_page_camera_image = Utils.findRequiredViewAsType(source, R.id.header_show_detail_page_camera_image, "field 'header_show_detail_page_camera_image'", ImageView.class);
    target.header_show_detail_page_title = Utils.findRequiredViewAsType(source, R.id.header_show_detail_page_title, "field 'header_show_detail_page_title'", TextView.class);
    target.menu_setting_text_item_sex_text1 = Utils.findRequiredViewAsType(source, R.id.menu_setting_text_item_sex_text1, "field 'menu_setting_text_item_sex_text1'", TextView.class);
    target.menu_setting_text_item_sex_text2 = Utils.findRequiredViewAsType(source, R.id.menu_setting_text_item_sex_text2, "field 'menu_setting_text_item_sex_text2'", TextView.class);
    target.menu_setting_text_item_birth_text1 = Utils.findRequiredViewAsType(source, R.id.menu_setting_text_item_birth_text1, "field 'menu_setting_text_item_birth_text1'", TextView.class);
    target.menu_setting_text_item_birth_text2 = Utils.findRequiredViewAsType(source, R.id.menu_setting_text_item_birth_text2, "field 'menu_setting_text_item_birth_text2'", TextView.class);
    target.menu_setting_text_item_nationality_text1 = Utils.findRequiredViewAsType(source, R.id.menu_setting_text_item_nationality_text1, "field 'menu_setting_text_item_nationality_text1'", TextView.class);
    target.menu_setting_text_item_nationality_text2 = Utils.findRequiredViewAsType(source, R.id.menu_setting_text_item_nationality_text2, "field 'menu_setting_text_item_nationality_text2'", TextView.class);
    target.menu_setting_text_item_country_text1 = Utils.findRequiredViewAsType(source, R.id.menu_setting_text_item_country_text1, "field 'menu_setting_text_item_country_text1'", TextView.class);
    target.menu_setting_text_item_country_text2 = Utils.findRequiredViewAsType(source, R.id.menu_setting_text_item_country_text2, "field 'menu_setting_text_item_country_text2'", TextView.class);
    target.menu_setting_text_item_visit_text1 = Utils.findRequiredViewAsType(source, R.id.menu_setting_text_item_visit_text1, "field 'menu_setting_text_item_visit_text1'", TextView.class);
    target.menu_setting_text_item_visit_text2 = Utils.findRequiredViewAsType(source, R.id.menu_setting_text_item_visit_text2, "field 'menu_setting_text_item_visit_text2'", TextView.class);
    target.menu_setting_text_item_interest_text1 = Utils.findRequiredViewAsType(source, R.id.menu_setting_text_item_interest_text1, "field 'menu_setting_text_item_interest_text1'", TextView.class);
    target.menu_setting_text_item_interest_text2 = Utils.findRequiredViewAsType(source, R.id.menu_setting_text_item_interest_text2, "field 'menu_setting_text_item_interest_text2'", TextView.class);
    // The local variable view is reused for each clickable view. It is saved into its own field
    // before the listener is attached, since unbind later reads that field.
    view = Utils.findRequiredView(source, R.id.menu_setting_text_item_sex_layout, "method 'setMenu_setting_text_item_sex_layout'");
    view2131820916 = view;
    // DebouncingOnClickListener filters out rapid repeated clicks, so a quick double tap on a row
    // calls the activity method once. The clicked view p0 is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setMenu_setting_text_item_sex_layout();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_setting_text_item_birth_layout, "method 'setMenu_setting_text_item_birth_layout'");
    view2131820919 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setMenu_setting_text_item_birth_layout();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_setting_text_item_nationality_layout, "method 'setMenu_setting_text_item_nationality_layout'");
    view2131820922 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setMenu_setting_text_item_nationality_layout();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_setting_text_item_country_layout, "method 'setMenu_setting_text_item_country_layout'");
    view2131820925 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setMenu_setting_text_item_country_layout();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_setting_text_item_visit_time_layout, "method 'setMenu_setting_text_item_visit_time_layout'");
    view2131820928 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setMenu_setting_text_item_visit_time_layout();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_setting_text_item_interest_layout, "method 'setMenu_setting_text_item_interest_layout'");
    view2131820931 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setMenu_setting_text_item_interest_layout();
      }
    });
    // The header back control has no field on the activity; only its click handler is bound.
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
    MenuSettingPageActivity target = this.target;
    // A second call finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views. Any use of these fields
    // after unbind sees null.
    target.menu_setting_list_checkbox_recycler = null;
    target.header_show_detail_page_camera_image = null;
    target.header_show_detail_page_title = null;
    target.menu_setting_text_item_sex_text1 = null;
    target.menu_setting_text_item_sex_text2 = null;
    target.menu_setting_text_item_birth_text1 = null;
    target.menu_setting_text_item_birth_text2 = null;
    target.menu_setting_text_item_nationality_text1 = null;
    target.menu_setting_text_item_nationality_text2 = null;
    target.menu_setting_text_item_country_text1 = null;
    target.menu_setting_text_item_country_text2 = null;
    target.menu_setting_text_item_visit_text1 = null;
    target.menu_setting_text_item_visit_text2 = null;
    target.menu_setting_text_item_interest_text1 = null;
    target.menu_setting_text_item_interest_text2 = null;

    // Each listener is removed before its field is dropped. Otherwise the views would keep holding
    // the anonymous listeners, which capture the activity.
    view2131820916.setOnClickListener(null);
    view2131820916 = null;
    view2131820919.setOnClickListener(null);
    view2131820919 = null;
    view2131820922.setOnClickListener(null);
    view2131820922 = null;
    view2131820925.setOnClickListener(null);
    view2131820925 = null;
    view2131820928.setOnClickListener(null);
    view2131820928 = null;
    view2131820931.setOnClickListener(null);
    view2131820931 = null;
    view2131820878.setOnClickListener(null);
    view2131820878 = null;
  }
}
