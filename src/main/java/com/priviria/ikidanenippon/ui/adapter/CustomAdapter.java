package com.priviria.ikidanenippon.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * CustomAdapterTemp without the load-more footer.
 */
public abstract class CustomAdapter<T> extends RecyclerView.Adapter<CustomViewHolder> {

    private LayoutInflater mInflater = null;
    private int mItemViewId;
    private List<T> mDataList = new ArrayList<>();

    protected CustomAdapter(Context context, int itemViewId) {
        this.mInflater = LayoutInflater.from(context);
        this.mItemViewId = itemViewId;
    }

    public void replaceAllData(ArrayList<T> appendData) {
        if (appendData == null) return;
        mDataList = appendData;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        holder.tag = mDataList.get(position);
        holder.position = position;
        convert(holder, position);
    }

    protected abstract void convert(CustomViewHolder holder, int position);

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(mItemViewId, parent, false);
        return new CustomViewHolder(itemView);
    }
}
