package novelad;

import android.app.Activity;

import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.start.ObvaDexAdManagerHolder;

import analytics.ActionCallback;
import app.util2.LogUtils2;

import org.json.JSONObject;

/**
 * Plays the reward video of the novel tasks through the ad module and answers through an
 * ActionCallback.
 */
public class AdManager2 {

    /** The ad module's default reward video position, as ad.AdLoader uses. */
    private static final String POSITION_ID = "41898";

    private static final AdManager2 INSTANCE = new AdManager2();

    public static AdManager2 getInstance() {
        return INSTANCE;
    }

    /**
     * Loads and shows a reward video. callback hears onFail when none can play; when it closes,
     * onSuccess if the platform verified the reward, then onClose.
     */
    public void playRewardVideo(Activity activity, ActionCallback callback) {
        ObvaDexAD ad = new ObvaDexAD.Builder().setPositionid(POSITION_ID).build();
        boolean[] rewarded = {false};
        ObvaDexAdManagerHolder.get().createObvaDexAdNative().onCreateRewardAd(activity, ad,
                new ObvaDexAdNative.RewardVideoAdListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        callback.onClick();
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify) {
                        rewarded[0] = rewardVerify;
                    }

                    @Override
                    public void onAdClose() {
                        JSONObject result = new JSONObject();
                        if (rewarded[0]) {
                            callback.onSuccess(result);
                        }
                        callback.onClose(result);
                    }

                    @Override
                    public void onError(int code, String error) {
                        LogUtils2.logInfo("novel reward onError " + code + " " + error);
                        callback.onFail(error);
                    }
                });
    }
}
