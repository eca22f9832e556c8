/*
 * Subclasses the support LinearLayoutManager without changing behavior; the constructor only
 * forwards context, orientation and the reverse-layout flag.
 */
package com.priviria.ikidanenippon.Manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class CustomLinearLayoutManager extends LinearLayoutManager {

    //独自のLayoutManagaerを作成する

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

}
