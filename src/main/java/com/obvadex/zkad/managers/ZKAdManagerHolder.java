package com.obvadex.zkad.managers;

/**
 * Entry point of the direct ad module.
 */
public class ZKAdManagerHolder {

    private static final ZKAdManagerHolder INSTANCE = new ZKAdManagerHolder();

    public static ZKAdManagerHolder get() {
        return INSTANCE;
    }

    public ZKAdNative createZKAdNative() {
        return new ZKAdNative();
    }
}
