package com.priviria.ikidanenippon.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.priviria.ikidanenippon.R;

import java.util.ArrayList;

/**
 * Items of the home page's spinners; kind "location" (the area spinner) shows them large, any
 * other kind ("order") small.
 */
public class SubSpinnerArrayAdapter extends ArrayAdapter<String> {

    public SubSpinnerArrayAdapter(Context context, ArrayList<String> items, String kind) {
        super(context, "location".equals(kind) ? R.layout.home_spinner_location_item : R.layout.home_spinner_order_item, items);
        setDropDownViewResource("location".equals(kind) ? R.layout.home_spinner_location_item : R.layout.home_spinner_order_item);
    }
}
