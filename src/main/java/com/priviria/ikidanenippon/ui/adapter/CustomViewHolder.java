/*
 * Looks up a row's child views by id once and caches them. Each setter casts the cached view to
 * TextView, Checkable or ImageView, so the id must name a view of that kind or the cast throws
 * ClassCastException.
 */
package com.priviria.ikidanenippon.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomViewHolder extends RecyclerView.ViewHolder {

    /**
     * Free slots for callers; this class never reads either of them.
     */
    public Object tag;
    public int position;

    /**
     * Cache keyed by view id. An id that is not found stays null here and is looked up again on
     * each call.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public CustomViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public void setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public void setChecked(int viewId, boolean checked) {
        ((Checkable) getView(viewId)).setChecked(checked);
    }

    public void setTag(int viewId, Object tag) {
        getView(viewId).setTag(tag);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }

    public void setVisible(int viewId, boolean visible) {
        // Hides the view with GONE, so it takes no space in the row.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
    }
}
