/*
 * Binds SelectInterestsActivity's annotated fields and click methods to its layout. The
 * one-argument constructor looks views up from the window's decor view. The two-argument
 * constructor assigns the required views to the target and attaches click listeners that call
 * setSetting_skip and the back method. unbind clears the target's fields and removes the listeners
 * through the view references kept here.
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

public class SelectInterestsActivity_ViewBinding implements Unbinder {
  private SelectInterestsActivity target;

  private View view2131820873;
  private View view2131820872;

  @UiThread
  public SelectInterestsActivity_ViewBinding(SelectInterestsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectInterestsActivity_ViewBinding(final SelectInterestsActivity target, View source) {
    this.target = target;

    View view;
    // A missing id fails at bind time with a message naming the field, so a layout change must
    // keep these ids.
    target.interests = Utils.findRequiredViewAsType(source, R.id.interests, "field 'interests'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.setting_interests_skip, "field 'setting_interests_skip' and method 'setSetting_skip'");
    target.setting_interests_skip = Utils.castView(view, R.id.setting_interests_skip, "field 'setting_interests_skip'", TextView.class);
    view2131820873 = view;
    // Repeated clicks in quick succession are ignored, so a double tap does not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSetting_skip();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_interest_back, "method 'setHeader_show_detail_page_back'");
    view2131820872 = view;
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
    SelectInterestsActivity target = this.target;
    // The first unbind sets target to null, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.interests = null;
    target.setting_interests_skip = null;

    // Removing the listeners stops them from holding the activity after unbind.
    view2131820873.setOnClickListener(null);
    view2131820873 = null;
    view2131820872.setOnClickListener(null);
    view2131820872 = null;
  }
}
