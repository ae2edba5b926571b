// Stand-in for the Pangle (Chuanshanjia) ad SDK's TTAdManager (com.bytedance.sdk.openadsdk), which
// is not on the class path.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * The initialised SDK: makes ad loaders.
 */
public interface TTAdManager {

    TTAdNative createAdNative(Context context);
}
