/*
 * Fills a grid with one cell per entry of three parallel string lists: image source, title and
 * brief text. Each cell is inflated afresh from the area grid layout. The image is loaded through
 * GlideTool, except in the first cell, which always shows a bundled mipmap.
 */
package com.priviria.ikidanenippon.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priviria.ikidanenippon.R;
import com.priviria.ikidanenippon.util.GlideTool;

import java.util.ArrayList;

public class AreaAdapter extends android.widget.BaseAdapter {
    private final ArrayList<String> images;
    private final ArrayList<String> text_title;
    private final ArrayList<String> text_brief;
    private final LayoutInflater layoutInflater;
    private final Context context;

    public AreaAdapter(Context context, ArrayList<String> images, ArrayList<String> text_title, ArrayList<String> text_brief) {
        this.context = context;
        this.images = images;
        this.text_title = text_title;
        this.text_brief = text_brief;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count comes from images alone, so titles and briefs must be at least as long;
        // otherwise getView throws IndexOutOfBoundsException for the later positions.
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = layoutInflater.inflate(R.layout.area_list_page_gridview, null);
        ImageView iv = v.findViewById(R.id.area_item_image);
        TextView tv_title = v.findViewById(R.id.area_item_text_title);
        TextView tv_brief = v.findViewById(R.id.area_item_text_brief);
        // Position 0 never reads images.get(0) and shows a fixed resource instead, so the first
        // entry's image string is not loaded.
        if (position == 0){
            iv.setImageResource(R.mipmap.main_page_in_country_image);
        }else{
            GlideTool.setImage(context,iv, images.get(position));
        }
        tv_title.setText(text_title.get(position));
        tv_brief.setText(text_brief.get(position));
        return  v;
    }
}
