/*
 * Abstract base for page fragments: subclasses implement initFragment and onClick, while
 * setHeadPic, selectTop and reset do nothing unless overridden.
 */
package com.obrevel.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * 页面{@link Fragment}的基类。
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * The list fragments clear it in initFragment to record that loading was requested.
     */
    public boolean uninit = true;
    public List list;

    public BaseFragment() {
        super();
        uninit = true;
    }

    /**
     * Fragment初始化方法
     */
    public abstract void initFragment();

    public void setHeadPic(String headPic) {

    }

    public void selectTop() {

    }

    public void reset() {

    }

}
