/*
 * Base for fragments whose host implements ICoreSwitch. onAttach keeps the context and casts it.
 * onCreate runs initTitle and then initStaticData, before any view exists. onCreateView binds
 * ButterKnife fields to the root view that the subclass builds in createView, and onDestroyView
 * releases that binding.
 */
package com.priviria.ikidanenippon.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.orhanobut.logger.Logger;

public abstract class BaseFragment extends Fragment {

    protected ICoreSwitch mICoreSwitch = null;
    private Unbinder unBinder;
    protected Context mContext=null;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.i("onCreate");
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void onAttach(Context context) {
        Logger.i("onAttach");
        super.onAttach(context);
        mContext=context;
        // Throws ClassCastException if the host activity does not implement ICoreSwitch.
        mICoreSwitch = (ICoreSwitch) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = createView(inflater);
        unBinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    private void init() {
        initTitle();
        initStaticData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view bindings when the view goes away; the next onCreateView binds them again
        // to the new root.
        unBinder.unbind();
    }

    protected abstract void initTitle();

    protected abstract void initStaticData();

    protected abstract View createView(LayoutInflater inflater);

}
