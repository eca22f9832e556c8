/*
 * Binds SelectBirthYearActivity to its layout. The year RecyclerView is stored into the activity,
 * the skip label is stored and also made clickable to call setSetting_skip, and the back header
 * calls setHeader_show_detail_page_back. unbind reverses this once by nulling fields and removing
 * listeners, and a second call throws.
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

public class SelectBirthYearActivity_ViewBinding implements Unbinder {
  private SelectBirthYearActivity target;

  private View view2131820869;

  private View view2131820868;

  @UiThread
  public SelectBirthYearActivity_ViewBinding(SelectBirthYearActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectBirthYearActivity_ViewBinding(final SelectBirthYearActivity target, View source) {
    this.target = target;

    View view;
    target.birthyear = Utils.findRequiredViewAsType(source, R.id.birthyear, "field 'birthyear'", RecyclerView.class);
    // One lookup serves both a field and a click method. castView then checks the type of the view
    // already found instead of searching again.
    view = Utils.findRequiredView(source, R.id.setting_birthyear_skip, "field 'setting_birthyear_skip' and method 'setSetting_skip'");
    target.setting_birthyear_skip = Utils.castView(view, R.id.setting_birthyear_skip, "field 'setting_birthyear_skip'", TextView.class);
    view2131820869 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSetting_skip();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_birthyear_back, "method 'setHeader_show_detail_page_back'");
    view2131820868 = view;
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
    SelectBirthYearActivity target = this.target;
    // A null target marks that unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.birthyear = null;
    target.setting_birthyear_skip = null;

    view2131820869.setOnClickListener(null);
    view2131820869 = null;
    view2131820868.setOnClickListener(null);
    view2131820868 = null;
  }
}
