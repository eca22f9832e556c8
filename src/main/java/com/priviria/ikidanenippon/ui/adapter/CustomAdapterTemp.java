/*
 * RecyclerView adapter base with a data list and an optional load-more footer in the last row.
 * Binding puts the row's item and position in the holder and then calls the subclass's convert.
 * View types double as layout ids for inflation, and the created footer view is kept so
 * setLoadComplete can toggle it.
 */
package com.priviria.ikidanenippon.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class CustomAdapterTemp<T> extends RecyclerView.Adapter<CustomViewHolder> {

    private LayoutInflater mInflater = null;
    private int mItemViewId;
    private List<T> mDataList = new ArrayList<>();
    private View footItemView;
    private boolean loadMore = false;
    private int loadMoreRes;
    protected CustomAdapterTemp(Context context, int itemViewId) {
        this.mInflater = LayoutInflater.from(context);
        this.mItemViewId = itemViewId;
    }

    public void replaceAllData(ArrayList<T> appendData) {
        if (appendData == null) return;
        // Stores the caller's list object itself; null is ignored.
        mDataList = appendData;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        if (position < mDataList.size()) {
            holder.tag = mDataList.get(position);
        }
        holder.position = position;
        convert(holder, position);
    }

    protected abstract void convert(CustomViewHolder holder, int position);

    @Override
    public int getItemCount() {
        // While loadMore is on, one row more than there are items: 5 items give 6 rows.
        return mDataList.size() + ((loadMore) ? 1 : 0);
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void setLoadMoreRes(int loadMoreRes) {
        this.loadMoreRes = loadMoreRes;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates viewType as a layout, so loadMoreRes must be a layout id before loadMore is
        // enabled.
        View itemView = mInflater.inflate(viewType,parent,false);
        if (loadMore && viewType == loadMoreRes) {
            this.footItemView = itemView;
        }
        return new CustomViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the final row: with 5 items and loadMore on, position 5 gets loadMoreRes
        // and positions 0 to 4 get the item layout.
        if (loadMore && position == getItemCount() - 1) {
            return loadMoreRes;
        } else {
            return mItemViewId;
        }
    }

    public void setLoadComplete(boolean isNoData) {
        if (footItemView != null) {
            // isNoData false shows the footer and true hides it; this is a no-op until the footer
            // has been inflated.
            if (!isNoData) {
                footItemView.setVisibility(View.VISIBLE);
            } else {
                footItemView.setVisibility(View.GONE);
            }
        }
    }
}
