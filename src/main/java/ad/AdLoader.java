/*
 * Loads ads through the ObvaDex SDK and renders native ads into a container. loadNativeAd requests
 * one native ad and stores it on the activity. It then builds an AdViewHolder, which inflates the
 * ad layout into the container, and passes it through bindSelfRenderAd to bindAdViews. bindAdViews
 * fills text and images with fillAdViews and registers the clickable views with the SDK.
 * loadRewardVideo shows the waiting dialog, requests a reward video and reports the outcome to an
 * ActionCallback from the state its listener collects. getInstance returns one shared instance.
 */
package ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.gold_tree.GoldTreeActivity;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.main.info.ObvaDexAdNativeData;
import com.obvadex.b.main.info.NativeAdListener;
import com.obvadex.b.start.ObvaDexAdManagerHolder;
import com.ff.imgloader.ImageLoader;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

import analytics.ActionCallback;
import app.util2.LogUtils2;
import app.util2.StringUtils;
import common.WaitingDialogHelper;
import reward.RewardClickState;

import org.json.JSONObject;

public class AdLoader {

    /**
     * Views are filled before binding, and the container, media view and five clickable views are
     * handed to the SDK so that taps on any of them go to the ad. The listener methods are empty,
     * so clicks, errors and exposures are not reported back from here.
     */
    public static void bindAdViews(Context context, ObvaDexAdNativeData data, AdViewHolder holder) {
        fillAdViews(data, holder);
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(holder.confirmButton);
        clickableViews.add(holder.titleView);
        clickableViews.add(holder.actionButton);
        clickableViews.add(holder.imageView);
        clickableViews.add(holder.mediaView);

        data.bindView(context, holder.container, holder.mediaView, clickableViews, new NativeAdListener() {
            @Override
            public void onADClicked() {

            }

            @Override
            public void onADError(String error) {

            }

            @Override
            public void onADExposed() {

            }
        });
        data.getAdFrom();
    }

    public static void fillAdViews(ObvaDexAdNativeData data, AdViewHolder holder) {
        // An empty or null title falls back to the description text, so the title view always
        // receives one of the two.
        if (!TextUtils.isEmpty(data.getTitle())) {
            holder.titleView.setText(data.getTitle());
        } else {
            holder.titleView.setText(data.getDese());
        }

        // Pattern type 1 shows the static image and hides the media view. Any other value does the
        // reverse and leaves image loading to the SDK's media binding.
        if (data.getAdPatternType() == 1) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.mediaView.setVisibility(View.GONE);
            // The single image URL wins over the list, and only the first list entry is used. If
            // both are empty, the image view stays visible but nothing is loaded into it.
            if (!TextUtils.isEmpty(data.getImgUrl())) {
                ImageLoader.getInstance().loadIcon(data.getImgUrl(), holder.imageView,
                        ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
            } else if (data.getImgList() != null && !data.getImgList().isEmpty()) {
                ImageLoader.getInstance().loadIcon(data.getImgList().get(0), holder.imageView,
                        ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
            }
        } else {
            holder.imageView.setVisibility(View.GONE);
            holder.mediaView.setVisibility(View.VISIBLE);

        }
        // The logo is loaded for every pattern type, whether or not the ad has an image.
        ImageLoader.getInstance().loadIcon(data.getLogoUrl(), holder.logoView,
                ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
    }

    /**
     * Delegates entirely to bindAdViews.
     */
    public static void bindSelfRenderAd(Context context, ObvaDexAdNativeData data, AdViewHolder holder) {
        bindAdViews(context, data, holder);
    }

    /**
     * Shows a waiting dialog, then requests a reward video. The listener hides the dialog on show
     * or error and reports to the callback on close or error. The callback may be null, in which
     * case outcomes are only logged.
     */
    public void loadRewardVideo(Activity activity, String styleId, ActionCallback callback) {
        WaitingDialogHelper.showWaitingDialog(activity);

        RewardClickState clickState = new RewardClickState();
        // One-element array because the anonymous listener needs an effectively final holder it
        // can still mutate. onRewardVerify writes it and onAdClose reads it.
        final boolean[] rewardVerified = {false};
        String aid;
        // A null or empty styleId falls back to the fixed default position id.
        if (StringUtils.isEmpty(styleId)) {
            aid = "41898";
        } else aid = styleId;
        ObvaDexAD obvaDexAD = new ObvaDexAD.Builder()
                .setPositionid(aid)
                .build();

        ObvaDexAdNative obvaDexAdNative = ObvaDexAdManagerHolder.get().createObvaDexAdNative();
        obvaDexAdNative.onCreateRewardAd(activity, obvaDexAD, new ObvaDexAdNative.RewardVideoAdListener() {
            @Override
            public void onAdShow() {

                // Exceptions from dismissing are swallowed so that showing the ad is not
                // interrupted.
                try {
                    WaitingDialogHelper.dismissWaitingDialog();
                } catch (Exception ee) {
                }
            }

            @Override
            public void onAdVideoBarClick() {
                LogUtils2.logInfo("onAdClicked");
                // Remembered so the close handler can report whether the user tapped the ad.
                clickState.clicked = true;
            }

            @Override
            public void onAdClose() {
                LogUtils2.logInfo("onPageDismiss");
                // The same payload, for example {"clicked":true}, goes to both onSuccess and
                // onClose.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("clicked", clickState.clicked);
                } catch (Exception ee) {
                }
                if (callback != null) {
                    // onSuccess fires only when the reward was verified, and onClose always
                    // follows. A verified close therefore yields two callbacks in that order, and
                    // an unverified close yields only onClose.
                    if (rewardVerified[0]) {
                        callback.onSuccess(jsonObject);
                    }
                    callback.onClose(jsonObject);
                }
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onError(int code, String error) {
                // The code and message are joined with no separator, so code 5 with "timeout"
                // becomes "5timeout". The dialog is dismissed so the UI is not left waiting.
                LogUtils2.logInfo(code + error);
                try {
                    WaitingDialogHelper.dismissWaitingDialog();
                } catch (Exception ee) {
                }
                if (callback != null) {
                    callback.onFail(code + error);
                }
            }

            @Override
            public void onSkippedVideo() {

            }

            @Override
            public void onRewardVerify(boolean rewardVerify) {
                rewardVerified[0] = rewardVerify;
            }
        });

    }

    /**
     * Requests exactly one native ad (adCount 1) for the given position id and renders it into the
     * container on success.
     */
    public static void loadNativeAd(final GoldTreeActivity activity, String aid, NativeAdContainer container) {
        ObvaDexAD obvaDexAD = new ObvaDexAD.Builder()
                .setPositionid(aid)
                .setAdCount(1)
                .build();

        ObvaDexAdNative obvaDexAdNative = ObvaDexAdManagerHolder.get().createObvaDexAdNative();
        obvaDexAdNative.onCreateAdInformation(activity, obvaDexAD, new ObvaDexAdNative.ObvaDexNativesListener() {
            @Override
            public void OnFailed(String msg) {
                // Failure is only logged; the container is left untouched.
                LogUtils2.logInfo("OnFailed " + msg);

            }

            @Override
            public void Success(List<ObvaDexAdNativeData> adList) {
                // A null or empty list does nothing; otherwise only the first ad is used.
                if (adList != null && adList.size() > 0) {
                    ObvaDexAdNativeData nativeData = adList.get(0);
                    LogUtils2.logInfo("title为：" + nativeData.getTitle());
                    LogUtils2.logInfo("Desc:" + nativeData.getDese());
                    LogUtils2.logInfo("Adform:" + nativeData.getAdFrom());
                    // Kept on the activity so it holds a reference to the ad currently shown.
                    activity.adData = nativeData;
                    AdViewHolder viewHolder = new AdViewHolder(activity, container);
                    AdLoader.bindSelfRenderAd(activity, nativeData, viewHolder);
                }
            }

        });
    }

    /**
     * Holds references to the views of the self-render ad layout once it has been inflated into a
     * NativeAdContainer.
     */
    public static class AdViewHolder {
        public NativeAdContainer container;
        public ImageView imageView;
        public ImageView logoView;
        public TextView titleView;
        public TextView actionButton;
        public TextView confirmButton;
        public FrameLayout mediaView;

        public AdViewHolder(Context context, NativeAdContainer container) {
            this.container = container;
            // Inflating with the container as root attaches the layout to it, so the lookups below
            // can go through the container.
            View.inflate(context, R.layout.ad_sesame_self_render, container);
            titleView = container.findViewById(R.id.tv_title);
            imageView = container.findViewById(R.id.iv);
            logoView = container.findViewById(R.id.iv_ad_logo);
            actionButton = container.findViewById(R.id.btn);
            mediaView = container.findViewById(R.id.gdt_media_view);
            confirmButton = container.findViewById(R.id.btn_ad_confirm);

        }
    }

    /**
     * Returns the instance that SingletonHolder creates eagerly when its class is initialised.
     */
    public static AdLoader getInstance() {
        return SingletonHolder.get();
    }

    public static class SingletonHolder {

        public static AdLoader instance = new AdLoader();

        public static AdLoader get() {
            return instance;
        }
    }


}
