package com.yj.zbsdk.core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the SDK's fragments: inflates onBindLayout and calls initData once the view exists, or,
 * for a lazy fragment, the first time it is shown. onVisible is called each time it is shown.
 */
public abstract class BaseFragment extends Fragment {

    private boolean loaded;

    public abstract int onBindLayout();

    public void initData() {
    }

    /** Whether initData waits until the fragment is first shown, e.g. as a page of a pager. */
    public boolean isLazyLoad() {
        return false;
    }

    /** Called each time the fragment comes into view. */
    public void onVisible() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(onBindLayout(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loaded = false;
        if (!isLazyLoad()) {
            loaded = true;
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            initData();
        }
        onVisible();
    }
}
