/*
 * Wires the flesh_control view in CaptureActivity's layout to setFlesh_control through a debounced
 * click listener; no fields of the activity are assigned, and unbind only detaches that listener.
 */
package com.priviria.ikidanenippon.ui;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priviria.ikidanenippon.R;

public final class CaptureActivity_ViewBinding implements Unbinder {
  private CaptureActivity target;

  private View view2131820785;

  @UiThread
  public CaptureActivity_ViewBinding(CaptureActivity target) {
    // With no root given, the activity window's decor view is searched for the view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CaptureActivity_ViewBinding(final CaptureActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, so the layout must contain it.
    view = Utils.findRequiredView(source, R.id.flesh_control, "method 'setFlesh_control'");
    view2131820785 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setFlesh_control();
      }
    });
  }

  @Override
  public void unbind() {
    // target is cleared on the first call, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131820785.setOnClickListener(null);
    view2131820785 = null;
  }
}
