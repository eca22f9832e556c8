/*
 * Connects SelectSexActivity to its layout. It looks up the sex list and the skip text view,
 * stores them in the activity's fields, and routes clicks on the skip and back views to
 * setSetting_skip and setHeader_back. The one-argument constructor binds against the window's
 * decor view, so the content view must already be set. unbind clears the fields and the listeners,
 * and may run only once.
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

public class SelectSexActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is how the binding is known to
   * be cleared.
   */
  private SelectSexActivity target;

  private View view2131820877;

  private View view2131820876;

  @UiThread
  public SelectSexActivity_ViewBinding(SelectSexActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectSexActivity_ViewBinding(final SelectSexActivity target, View source) {
    this.target = target;

    View view;
    // Fails at bind time, using the given description, if the id is missing or the view is not a
    // RecyclerView.
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.setting_sex_skip, "field 'setting_sex_skip' and method 'setSetting_skip'");
    target.setting_sex_skip = Utils.castView(view, R.id.setting_sex_skip, "field 'setting_sex_skip'", TextView.class);
    // The view is kept so that unbind can remove its listener.
    view2131820877 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSetting_skip();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_sex_back, "method 'setHeader_back'");
    view2131820876 = view;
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
    SelectSexActivity target = this.target;
    // A second unbind throws instead of clearing already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sex = null;
    target.setting_sex_skip = null;

    view2131820877.setOnClickListener(null);
    view2131820877 = null;
    view2131820876.setOnClickListener(null);
    view2131820876 = null;
  }
}
