/*
 * Base activity for the SDK's screens. onCreate registers the activity with ActivityStackManager,
 * sets the layout from onBindLayout and sets up the action bar and status bar. It then calls
 * initView, initListener and initData, so all three can look up views. Result callbacks are kept
 * per key in a map: onActivityResult hands each result to those under
 * ResultEvents.ACTIVITY_RESULT, and onDestroy drops them all and removes the activity from the
 * stack.
 */
package com.yj.zbsdk.core.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.yj.zbsdk.core.manager.ActivityStackManager;
import com.yj.zbsdk.core.result.ActivityResult;
import com.yj.zbsdk.core.result.ResultCallback;
import com.yj.zbsdk.core.result.ResultEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the SDK's screens: shows the layout from onBindLayout, then calls initView, initListener
 * and initData in that order. Activity results go to the listeners added with addListener.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Each key holds its callbacks in the order they were added; the same callback may appear more
     * than once.
     */
    private final Map<String, List<ResultCallback<?>>> listeners = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackManager.init(getApplication());
        ActivityStackManager.add(this);
        setContentView(onBindLayout());
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            if (enableToolbar()) {
                bar.setDisplayHomeAsUpEnabled(true);
            } else {
                bar.hide();
            }
        }
        // The light status bar flag exists from API 23 (M); below that the bar is left as it is.
        // OR-ing keeps the flags already set on the decor view.
        if (isStatusBarIsDark() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        initView();
        initListener();
        initData();
    }

    /** The layout resource of this screen. */
    public abstract int onBindLayout();

    public void initView() {
    }

    public void initData() {
    }

    public void initListener() {
    }

    /** Whether the screen shows the title bar with a back arrow; screens with their own bar say false. */
    public boolean enableToolbar() {
        return true;
    }

    /** Whether the status bar draws dark icons, for screens with a light top. */
    public boolean isStatusBarIsDark() {
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public void MToast(String message) {
        // Uses the application context, so the toast does not hold this activity.
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public <T> void addListener(String key, ResultCallback<T> callback) {
        List<ResultCallback<?>> list = listeners.get(key);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(key, list);
        }
        // Adding the same callback twice means it is called twice for each result.
        list.add(callback);
    }

    public void removeListener(ResultCallback<?> callback) {
        for (List<ResultCallback<?>> list : listeners.values()) {
            // Removes one occurrence from the list under every key.
            list.remove(callback);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<ResultCallback<?>> list = listeners.get(ResultEvents.ACTIVITY_RESULT);
        if (list == null) return;
        ActivityResult result = new ActivityResult(requestCode, resultCode, data);
        // Iterates over a copy, so a callback may remove itself or others while results are being
        // delivered. Every callback under this key must take an ActivityResult; a callback typed
        // otherwise may throw ClassCastException when it is called.
        for (ResultCallback<?> callback : new ArrayList<>(list)) {
            ((ResultCallback<ActivityResult>) callback).onResult(result);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops every callback so none outlives the screen.
        listeners.clear();
        ActivityStackManager.remove(this);
        super.onDestroy();
    }
}
