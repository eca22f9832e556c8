/*
 * Only passes the context and item layout id up to CustomAdapterTemp; subclasses supply the rest.
 */
package com.priviria.ikidanenippon.ui.adapter;

import android.content.Context;

/**
 * CustomAdapterTemp without the load-more footer.
 */
public abstract class CustomAdapter<T> extends CustomAdapterTemp<T> {

    protected CustomAdapter(Context context, int itemViewId) {
        super(context, itemViewId);
    }
}
