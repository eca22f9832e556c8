/*
 * Wires SelectNationalityActivity's views and click handlers. The constructor finds the list and
 * skip views in the source view, throwing if an id is missing. It then attaches debouncing
 * listeners that call setSetting_skip and setHeader_show_detail_page_back; unbind reverses all of
 * it.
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

public class SelectNationalityActivity_ViewBinding implements Unbinder {
  private SelectNationalityActivity target;

  /**
   * These two fields keep the clicked views so unbind can detach their listeners: view2131820875
   * is the skip button and view2131820874 the back header.
   */
  private View view2131820875;

  private View view2131820874;

  @UiThread
  public SelectNationalityActivity_ViewBinding(SelectNationalityActivity target) {
    // With no source view given, the activity's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectNationalityActivity_ViewBinding(final SelectNationalityActivity target,
      View source) {
    this.target = target;

    View view;
    target.nationality = Utils.findRequiredViewAsType(source, R.id.nationality, "field 'nationality'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.setting_nationality_skip, "field 'setting_nationality_skip' and method 'setSetting_skip'");
    target.setting_nationality_skip = Utils.castView(view, R.id.setting_nationality_skip, "field 'setting_nationality_skip'", TextView.class);
    view2131820875 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSetting_skip();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_nationality_back, "method 'setHeader_show_detail_page_back'");
    view2131820874 = view;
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
    SelectNationalityActivity target = this.target;
    // unbind works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nationality = null;
    target.setting_nationality_skip = null;

    view2131820875.setOnClickListener(null);
    view2131820875 = null;
    view2131820874.setOnClickListener(null);
    view2131820874 = null;
  }
}
