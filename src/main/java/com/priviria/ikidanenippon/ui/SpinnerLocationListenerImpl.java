/*
 * Shows a short toast naming the area picked in a spinner, looking the area up by position in the
 * AreasList passed to the constructor.
 */
package com.priviria.ikidanenippon.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.priviria.ikidanenippon.model.Json.AreasList;

@SuppressLint("Registered")
public class SpinnerLocationListenerImpl extends FragmentActivity implements AdapterView.OnItemSelectedListener {
    private Context targetContext;
    private AreasList targetArray;


    public SpinnerLocationListenerImpl(Context context,AreasList areasList) {
        targetContext = context;
        targetArray = areasList;

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        /*
            targetArray.areas.get(position) で，スピナーで選択された地域の name を msg に表示する．
         */
        String msg = "select spanner :" + targetArray.areas.get(position).name;
        // position indexes targetArray.areas directly, so the spinner's adapter must list the
        // areas in the same order; a shorter list throws IndexOutOfBoundsException.
        Toast.makeText(targetContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Does nothing, so a toast appears only when an item is actually selected.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
