/*
 * Loads one Kuaishou reward video for a slot and shows it as soon as it arrives, passing the SDK's
 * events on to an ActionCallback. playVideo registers a load listener. When ads arrive, it
 * attaches an interaction listener to the first one, which records clicks in a RewardClickState
 * and reward verification in a one-element flag. Both are reported together when the ad page is
 * dismissed. Each call keeps its own state inside its listeners, so the shared instance from
 * getInstance holds nothing between calls.
 */
package com.kuaishou;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;

import java.util.List;

import analytics.ActionCallback;
import analytics.EmptyActionCallback;
import app.util2.LogUtils2;
import reward.RewardClickState;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays Kuaishou reward videos for the app's tasks and answers through an ActionCallback.
 */
public class KsAdUtil {

    /**
     * Eagerly created single instance; it has no fields, so calls made through it never share
     * state.
     */
    private static final KsAdUtil INSTANCE = new KsAdUtil();

    public static KsAdUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the reward video of slotId and shows it once loaded. callback (may be null) hears
     * onFail when nothing loads or the video can't play; when the ad page closes, onSuccess if the
     * SDK verified the reward, then onClose, both with {"clicked": true|false}.
     */
    public void playVideo(Activity activity, long slotId, ActionCallback callback) {
        // With EmptyActionCallback substituted for null, every listener below can call cb without
        // checking it.
        ActionCallback cb = callback != null ? callback : new EmptyActionCallback();
        // Only one ad is requested, and only ads.get(0) is ever shown.
        KsScene scene = new KsScene.Builder(slotId).adNum(1).build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils2.logInfo("ks reward onError " + code + " " + msg);
                cb.onFail(code + " " + msg);
            }

            @Override
            public void onRequestResult(int adNumber) {
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    // A null or empty list goes through the same onError path with KsAdSDK.NO_AD,
                    // so the caller gets one onFail("<NO_AD> no ad") and the same log line as for
                    // an SDK error.
                    onError(KsAdSDK.NO_AD, "no ad");
                    return;
                }
                RewardClickState state = new RewardClickState();
                // A one-element array because the anonymous listener cannot assign a captured
                // local: onRewardVerify sets it and onPageDismiss reads it.
                boolean[] rewarded = {false};
                KsRewardVideoAd ad = ads.get(0);
                ad.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        state.clicked = true;
                        cb.onClick();
                    }

                    @Override
                    public void onPageDismiss() {
                        JSONObject result = new JSONObject();
                        try {
                            result.put("clicked", state.clicked);
                        } catch (JSONException e) {
                        }
                        // onSuccess fires only if onRewardVerify came before dismissal. For
                        // example, if the user clicks and then closes early, only onClose is
                        // called, with {"clicked": true}.
                        if (rewarded[0]) {
                            cb.onSuccess(result);
                        }
                        cb.onClose(result);
                    }

                    @Override
                    public void onVideoPlayError(int code, int extra) {
                        LogUtils2.logInfo("ks reward onVideoPlayError " + code + " " + extra);
                        cb.onFail("video play error " + code);
                    }

                    @Override
                    public void onVideoPlayEnd() {
                    }

                    @Override
                    public void onVideoPlayStart() {
                    }

                    @Override
                    public void onRewardVerify() {
                        rewarded[0] = true;
                    }
                });
                // The ad is shown directly from the load callback, over the activity passed to
                // playVideo.
                ad.showRewardVideoAd(activity, null);
            }
        });
    }
}
