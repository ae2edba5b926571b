// Stand-in for the Pangle (Chuanshanjia) ad SDK's TTAdConstant (com.bytedance.sdk.openadsdk),
// which is not on the class path.
package com.bytedance.sdk.openadsdk;

/**
 * Constants of the ad SDK.
 */
public interface TTAdConstant {

    int NETWORK_STATE_WIFI = 4;
    int NETWORK_STATE_4G = 5;

    /** The scene a full-screen or reward video is shown in. */
    enum RitScenes {
        HOME_OPEN_BONUS, GAME_GIFT_BONUS, CUSTOMIZE_SCENES
    }
}
