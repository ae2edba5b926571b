/*
 * Loads a rewarded video ad, shows it as soon as it has loaded, and reports the outcome through an
 * optional ActionCallback. Each call creates a new ad, stores it in the static field and starts
 * loading. The listener forwards reward, click, close and error events to the callback when one is
 * given. A per-call RewardClickState records whether the ad was clicked so the close event can
 * report it.
 */
package app.ad;

import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

import analytics.ActionCallback;
import app.util2.LogUtils2;
import reward.RewardClickState;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardVideoLoader {
    /**
     * Holds the ad from the latest call; an earlier call's ad is replaced here but is still shown
     * by its own listener.
     */
    public static RewardVideoAD rewardVideoAD;

    public static void loadRewardVideo(Context context, String codeId, final ActionCallback actionCallback) {
        // One state per call, so a click on one ad never shows up in another call's close report.
        RewardClickState state = new RewardClickState();

        // Each call replaces the static field. onADLoad shows the instance created by this call.
        final RewardVideoAD[] thisAd = new RewardVideoAD[1];
        rewardVideoAD = new RewardVideoAD(context, codeId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                LogUtils2.logInfo("onADLoad");
                // Reads thisAd rather than the static field, which a later call may already have
                // replaced.
                thisAd[0].showAD();
            }

            @Override
            public void onVideoCached() {
                LogUtils2.logInfo("onVideoCached");
            }

            @Override
            public void onADShow() {
                LogUtils2.logInfo("onADShow");
            }

            @Override
            public void onADExpose() {
                LogUtils2.logInfo("onADExpose");
            }

            @Override
            public void onReward(Map<String, Object> map) {
                LogUtils2.logInfo("onReward");
                // The reward is reported as onSuccess with a null result.
                if (actionCallback != null)
                    actionCallback.onSuccess(null);
            }

            @Override
            public void onADClick() {
                LogUtils2.logInfo("onADClick");
                state.clicked = true;
                if (actionCallback != null)
                    actionCallback.onClick();
            }

            @Override
            public void onVideoComplete() {
                LogUtils2.logInfo("onVideoComplete");
            }

            @Override
            public void onADClose() {
                LogUtils2.logInfo("onADClose");
                // Close is reported twice: first with no data, then with a JSON object such as
                // {"clicked":true} when a click came earlier.
                if (actionCallback != null) {
                    actionCallback.onClose();
                    JSONObject object = new JSONObject();
                    try {
                        object.put("clicked", state.clicked);
                    } catch (JSONException e) {

                    }
                    actionCallback.onClose(object);
                }
            }

            @Override
            public void onError(AdError adError) {
                LogUtils2.logInfo("onError" + adError.getErrorCode() + "---" + adError.getErrorMsg());
                if (actionCallback != null) {
                    actionCallback.onFail(adError.getErrorMsg());
                }
            }
        });
        // Assigned before loadAD so the array is already filled when onADLoad reads it.
        thisAd[0] = rewardVideoAD;
        rewardVideoAD.loadAD();
    }
}
