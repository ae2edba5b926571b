package com.yj.mcsdk.permission;

import android.Manifest;

/**
 * The runtime permissions the ASO task screens ask for, and how the answer comes back.
 */
public class Permissions {

    /** Reading the pictures the user picks as screenshots. */
    public static final String[] REQUIRED = {Manifest.permission.READ_EXTERNAL_STORAGE};

    public interface Callback {
        void onGranted();

        void onDenied();
    }
}
