// Stand-in for the Pangle (Chuanshanjia) ad SDK's TTAdDislike (com.bytedance.sdk.openadsdk), which
// is not on the class path.
package com.bytedance.sdk.openadsdk;

/**
 * The "not interested" dialog of an ad.
 */
public interface TTAdDislike {

    interface DislikeInteractionCallback {

        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
