/*
 * Callbacks a host activity provides to its fragments: switch fragments, optionally onto the back
 * stack, start activities, and confirm.
 */
package com.priviria.ikidanenippon.ui.adapter;

import android.content.Intent;

import com.priviria.ikidanenippon.ui.BaseActivity;

public interface ICoreSwitch {

    void startFragment(Class<? extends BaseFragment> clazz, boolean isAddStack);

    void startCustomerActivity(Class<? extends BaseActivity> activity);

    void startCustomerActivity(Intent intent);

    void confirm();
}
