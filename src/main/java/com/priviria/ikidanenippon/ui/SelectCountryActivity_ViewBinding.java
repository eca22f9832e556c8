/*
 * Binds SelectCountryActivity's annotated fields and click methods to its layout. The one-argument
 * constructor uses the window's decor view as the lookup root. The two-argument constructor finds
 * each required view, assigns it to the target and attaches click listeners that call the
 * annotated methods. The clickable views are kept in fields so that unbind can remove their
 * listeners and drop every reference.
 */
package com.priviria.ikidanenippon.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priviria.ikidanenippon.R;

public class SelectCountryActivity_ViewBinding implements Unbinder {
  private SelectCountryActivity target;

  private View view2131820871;
  private View view2131820870;
  @UiThread
  public SelectCountryActivity_ViewBinding (SelectCountryActivity target) {
    this(target, target.getWindow().getDecorView());
  }
  @UiThread
  public SelectCountryActivity_ViewBinding (final SelectCountryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with a message naming the field or method when the id is missing from
    // the layout, so the layout and the annotations must agree.
    target.country = Utils.findRequiredViewAsType(source, R.id.country, "field 'country'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.setting_country_skip, "field 'setting_country_skip' and method 'setSetting_skip'");
    target.setting_country_skip = Utils.castView(view, R.id.setting_country_skip, "field 'setting_country_skip'", TextView.class);
    view2131820871 = view;
    // The debouncing listener ignores repeated clicks in quick succession, so a double tap does
    // not start the next screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSetting_skip();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_country_back, "method 'setHeader_show_detail_page_back'");
    view2131820870 = view;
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
    SelectCountryActivity target = this.target;
    // target is set to null on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.country = null;
    target.setting_country_skip = null;
    view2131820871.setOnClickListener(null);
    view2131820871 = null;
    view2131820870.setOnClickListener(null);
    view2131820870 = null;
  }
}
