/*
 * Connects SelectVisitTimesActivity to its layout. It finds the visit-times list and the skip text
 * view, assigns them to the activity's fields, and routes clicks on the skip and back views to
 * setSetting_skip and setHeader_back. The one-argument constructor binds against the window's
 * decor view, so the content view must already be set. unbind clears everything and may run only
 * once.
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

public class SelectVisitTimesActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind. A null value here marks the binding as cleared.
   */
  private SelectVisitTimesActivity target;

  private View view2131820883;

  private View view2131820882;

  @UiThread
  public SelectVisitTimesActivity_ViewBinding(SelectVisitTimesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectVisitTimesActivity_ViewBinding(final SelectVisitTimesActivity target, View source) {
    this.target = target;

    View view;
    // Throws at bind time, using the given description, if the id is missing or the view has the
    // wrong type.
    target.visit_times = Utils.findRequiredViewAsType(source, R.id.visit_times, "field 'visit_times'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.setting_skip, "field 'setting_skip' and method 'setSetting_skip'");
    target.setting_skip = Utils.castView(view, R.id.setting_skip, "field 'setting_skip'", TextView.class);
    // The view is kept so that unbind can detach its click listener.
    view2131820883 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSetting_skip();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_back, "method 'setHeader_back'");
    view2131820882 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setHeader_back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectVisitTimesActivity target = this.target;
    // Calling unbind a second time throws rather than clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.visit_times = null;
    target.setting_skip = null;

    view2131820883.setOnClickListener(null);
    view2131820883 = null;
    view2131820882.setOnClickListener(null);
    view2131820882 = null;
  }
}
