/*
 * Base activity that puts permission requests and started-for-result screens behind callbacks.
 * checkPermissions either calls back at once or stores the callback and asks for the permissions
 * under one fixed code; onRequestPermissionsResult hands the answer to that callback once.
 * startForResult keeps one callback per request code, and onActivityResult removes and runs it.
 * onCreate also initializes ActivityStackManager with the application.
 */
package com.yj.mcsdk.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.yj.mcsdk.permission.Permissions;
import com.yj.zbsdk.core.manager.ActivityStackManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the ASO task screens: asks for runtime permissions, and starts pickers whose result goes
 * to a callback instead of onActivityResult.
 */
public class BaseActivity extends AppCompatActivity {

    public interface ResultCallback {
        void onResult(int resultCode, Intent data);
    }

    /**
     * One fixed code serves every checkPermissions request; answers under other codes are left to
     * the superclass.
     */
    private static final int PERMISSION_REQUEST = 0x4D43;

    /**
     * Callbacks keyed by request code; starting again with a code that is still waiting replaces
     * its callback.
     */
    private final Map<Integer, ResultCallback> pending = new HashMap<>();
    /**
     * Only one permission request can wait at a time: a second request made before the answer
     * overwrites the first callback.
     */
    private Permissions.Callback permissionCallback;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackManager.init(getApplication());
    }

    /** Calls back at once when all are granted, else after the user answered. */
    public void checkPermissions(String[] permissions, Permissions.Callback callback) {
        boolean granted = true;
        for (String permission : permissions) {
            // Below Android M permissions are granted at install, so granted stays true; an empty
            // array also counts as granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            callback.onGranted();
        } else {
            permissionCallback = callback;
            requestPermissions(permissions, PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST || permissionCallback == null) return;
        // An empty result, as when the request is interrupted, counts as denied; e.g. {GRANTED,
        // DENIED} gives false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
        Permissions.Callback callback = permissionCallback;
        // The field is cleared before the call, so the callback can start a new request.
        permissionCallback = null;
        if (granted) callback.onGranted(); else callback.onDenied();
    }

    /** Starts intent; its result goes to callback. */
    public void startForResult(Intent intent, int requestCode, ResultCallback callback) {
        pending.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // remove runs each callback at most once; results with no stored callback only reach the
        // superclass.
        ResultCallback callback = pending.remove(requestCode);
        if (callback != null) callback.onResult(resultCode, data);
    }
}
