/*
 * RecyclerView adapter base holding a data list and an optional load-more footer row.
 * onBindViewHolder stores the row's item, when one exists, and its position in the holder, then
 * hands drawing to the subclass's convert. View types are layout resource ids that
 * onCreateViewHolder inflates directly. The footer view is kept so setLoadComplete can show or
 * hide it.
 */
package com.priviria.ikidanenippon.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class CustomAdapterHome<T> extends RecyclerView.Adapter<CustomViewHolder> {

    private LayoutInflater mInflater = null;
    private int mItemViewId;
    private List<T> mDataList = new ArrayList<>();
    private View footItemView;
    private boolean loadMore = false;
    private int loadMoreRes;
    protected CustomAdapterHome(Context context, int itemViewId) {
        this.mInflater = LayoutInflater.from(context);
        this.mItemViewId = itemViewId;
    }

    public void replaceAllData(ArrayList<T> appendData) {
        if (appendData == null) return;
        // Keeps the caller's list object itself; a null argument is ignored and the old data
        // stays.
        mDataList = appendData;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        // With the footer counted, position can reach mDataList.size(), where no item is fetched.
        if (position < mDataList.size()) {
            holder.tag = mDataList.get(position);
        }
        holder.position = position;
        convert(holder, position);
    }

    protected abstract void convert(CustomViewHolder holder, int position);

    @Override
    public int getItemCount() {
        // One extra row for the footer while loadMore is on: 5 items give 6 rows.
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
        // viewType is a layout id, so loadMoreRes must hold a layout before loadMore is turned on.
        View itemView = mInflater.inflate(viewType,parent,false);
        if (loadMore && viewType == loadMoreRes) {
            this.footItemView = itemView;
        }
        return new CustomViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // Here the footer type goes to position 0, not to the last row: the home page lays its list
        // out reversed, so position 0 is the bottom row, and its convert shows data item p - 1 at
        // position p while loadMore is on.
        if (loadMore&&position == 0) {
            return loadMoreRes;
        } else {
            return mItemViewId;
        }
    }

    public void setLoadComplete(boolean isNoData) {
        if (footItemView != null) {
            // isNoData false shows the footer and true hides it; before the footer view is first
            // created this does nothing.
            if (!isNoData) {
                footItemView.setVisibility(View.VISIBLE);
            } else {
                footItemView.setVisibility(View.GONE);
            }
        }
    }
}
