/*
 * Subclasses name their layout through getResourceID; onCreate inflates it and binds the
 * ButterKnife views, so call super.onCreate before using them.
 */
package com.priviria.ikidanenippon.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

public abstract class BaseActivity extends AppCompatActivity {

    abstract int getResourceID();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResourceID());
        ButterKnife.bind(this);
    }
}
