/*
 * Loads an image from a path into a view with Glide, doing nothing for empty paths or views that
 * are not ImageViews.
 */
package com.priviria.ikidanenippon.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideTool {

    public static void setImage(Context context, View viewItem, String path){
        // Null counts as empty too, so a missing path leaves the view unchanged.
        if (!TextUtils.isEmpty(path)){
            requestImage(context, viewItem, path);
        }
    }

    private static void requestImage(Context context, View viewItem, String path){
        if(viewItem != null && viewItem instanceof ImageView){
            Glide.with(context).load(path).into(((ImageView)viewItem));
        }
    }
}
