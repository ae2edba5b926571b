/*
 * Wraps the ADSuyi native-ad SDK so a screen can show one native feed ad in a dialog and learn the
 * outcome through an AdCallback. initAdSdk passes the environment's OAID and settings to the SDK.
 * loadAd shows a waiting dialog and requests one ad for the static placementId; when the ad
 * arrives, it hides the waiting dialog and hands the first ad to showAdDialog, which picks a media
 * or image view holder and binds it. A click closes the ad dialog and reports success, a load
 * failure reports failure, and closing the ad asks the user to confirm leaving.
 */
package com.zalsalia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.admobiletop.adsuyi.ADSuyiSdk;
import cn.admobiletop.adsuyi.ad.ADSuyiNativeAd;
import cn.admobiletop.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.admobiletop.adsuyi.ad.data.ADSuyiNativeFeedAdInfo;
import cn.admobiletop.adsuyi.ad.entity.ADSuyiAdSize;
import cn.admobiletop.adsuyi.ad.entity.ADSuyiExtraParams;
import cn.admobiletop.adsuyi.ad.error.ADSuyiError;
import cn.admobiletop.adsuyi.ad.listener.ADSuyiNativeAdListener;
import cn.admobiletop.adsuyi.adapter.oaid.OAIDManager;
import cn.admobiletop.adsuyi.config.ADSuyiInitConfig;
import cn.admobiletop.adsuyi.listener.ADSuyiInitListener;
import cn.admobiletop.adsuyi.util.ADSuyiAdUtil;
import cn.admobiletop.adsuyi.util.ADSuyiViewUtil;

import com.adadapter.lib.R;
import com.ff.imgloader.ImageLoader;

import ad.AdCallback;

import java.util.List;

import app.util2.CommonDialog;
import app.util2.LogUtils2;

import app.AppEnvironmentHolder;

import common.WaitingDialogHelper;

public class AdMobileAdUtil {
    /**
     * loadAd reads this at call time, so whatever value is set before a load is the placement
     * requested.
     */
    public static String placementId = "";
    //单例
    public static AdMobileAdUtil getInstance() {
        return AdUtilHolder.getInstance();
    }

    public AdMobileAdUtil() {
    }

    /**
     * Holder idiom: the instance is created when AdUtilHolder is first initialized, which the JVM
     * does once under its class-init lock, so concurrent first calls see the same object.
     */
    public static class AdUtilHolder {
        public static AdMobileAdUtil instance = new AdMobileAdUtil();

        public static AdMobileAdUtil getInstance() {
            return instance;
        }
    }

    /**
     * The dialog is shown before its content is set because an AlertDialog installs its own layout
     * when first shown; calling setContentView afterwards replaces that layout with the ad layout.
     */
    public final void showAdDialog(Activity activity, AlertDialog dialog, ADSuyiNativeAdInfo adInfo) {
        dialog.show();
        View inflate = View.inflate(activity, R.layout.zalsalia_dialog16x9, null);
        ViewGroup viewGroup = inflate.findViewById(R.id.container);
        try {
            // If the cast or any later step throws, the exception is only printed, and the dialog,
            // already shown, keeps whatever content it had reached.
            ADSuyiNativeFeedAdInfo adSuyiNativeFeedAdInfo = (ADSuyiNativeFeedAdInfo) adInfo;
            // An ad that supplies a media view gets the holder with a media container; otherwise
            // its image URL is loaded into a plain ImageView.
            BaseNativeAdViewHolder baseAdViewHolder = adSuyiNativeFeedAdInfo.hasMediaView() ? new NativeAdMediaViewHolder(viewGroup) : new NativeAdViewHolder(viewGroup);
            viewGroup.addView(baseAdViewHolder.itemView);
            dialog.setContentView(inflate);
            baseAdViewHolder.bindAd(activity, adSuyiNativeFeedAdInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the custom OAID from the environment before starting the SDK, with debug mode following
     * the test-environment flag and the consent and data-access options all enabled. The init
     * outcome is only logged, and loadAd does not check it.
     */
    public void initAdSdk() {
        OAIDManager.getInstance().setCustomOAID(AppEnvironmentHolder.getEnvironment().getOaid());
        //初始化配置
        ADSuyiInitConfig adSuyiInitConfig = new ADSuyiInitConfig.Builder()
                .appId("")
                .debug(AppEnvironmentHolder.getEnvironment().isTestEnvironment())
                .agreePrivacyStrategy(true)//是否同意隐私策略
                .isCanUseOaid(true)//是否可使用oaid
                .isCanUseWifiState(true)//是否可获取wifi状态
                .isCanUseLocation(true)//是否可定位
                .isCanUsePhoneState(true)//是否可获取设备信息
                .filterThirdQuestion(true)//是否过滤三方问题
                .setOaidCertPath("com.obrevel.cert.pem")
                .build();
                //初始化
        ADSuyiSdk.getInstance().init(AppEnvironmentHolder.getEnvironment().getContext(), adSuyiInitConfig, new ADSuyiInitListener() {
            @Override
            public void onFailed(String error) {
                // Failure is only logged; nothing here retries init.
                LogUtils2.logInfo("ad mobile init failed "+error);
            }

            @Override
            public void onSuccess() {
                // Personalized ads are switched on only after a successful init.
                ADSuyiSdk.setPersonalizedAdEnabled(true);
                LogUtils2.logInfo("ad mobile init success");
            }
        });
    }

    public void loadAd(Activity activity, AdCallback adCallback) {
        // The ad dialog is created up front so the listener callbacks below can dismiss it. The
        // waiting dialog stays up until the SDK reports receipt, failure or a render failure.
        AlertDialog create = new AlertDialog.Builder(activity).create();
        WaitingDialogHelper.showWaitingDialog(activity);
        ADSuyiNativeAd aDSuyiNativeAd = new ADSuyiNativeAd(activity);
        // The screen width sets the requested size: on a 1080-pixel-wide screen, the ad gets
        // ADSuyiAdSize(1080, 0) and the media view ADSuyiAdSize(1080), with video played muted.
        int i = activity.getResources().getDisplayMetrics().widthPixels;
        aDSuyiNativeAd.setLocalExtraParams(new ADSuyiExtraParams.Builder().adSize(new ADSuyiAdSize(i, 0)).nativeAdMediaViewSize(new ADSuyiAdSize(i)).nativeAdPlayWithMute(true).build());
        aDSuyiNativeAd.setListener(new ADSuyiNativeAdListener() {
            // Closing asks for confirmation. Cancel dismisses only the prompt and leaves the ad
            // dialog open, while confirm dismisses both; neither path calls adCallback.
            @Override
            public void onAdClose(ADSuyiNativeAdInfo aDSuyiNativeAdInfo) {
                LogUtils2.logInfo("ad mobile onAdClose");

                CommonDialog d = new CommonDialog(activity);
                d.setCancelButton("", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Dismiss errors are swallowed here and in the other
                                    // callbacks, so a dialog whose window is already gone cannot
                                    // crash the listener.
                                    d.dismiss();
                                } catch (Exception e) {

                                }
                            }
                        }).setConfirmButton("", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                try {
                                    d.dismiss();
                                    create.dismiss();
                                } catch (Exception e) {

                                }
                            }
                        })
                        .setSubTitleHtml("没有点击广告，不能获得奖励，确定退出吗？")
                        .show();
            }

            // A click is the only path in this listener that calls onSuccess; it closes the ad
            // dialog first and passes null as the result.
            @Override
            public void onAdClick(ADSuyiNativeAdInfo aDSuyiNativeAdInfo) {
                LogUtils2.logInfo("ad mobile onAdClick");
                try {
                    create.dismiss();
                } catch (Exception e) {

                }
                if (adCallback != null) {
                    adCallback.onSuccess(null);
                }
            }

            @Override
            public void onAdExpose(ADSuyiNativeAdInfo aDSuyiNativeAdInfo) {

            }

            // On load failure, the waiting dialog is hidden, then the error text, or an empty
            // string for a null error, goes to onFail.
            @Override
            public void onAdFailed(ADSuyiError aDSuyiError) {
                LogUtils2.logInfo("onAdFailed " + (aDSuyiError == null ? "" : aDSuyiError.toString()));
                try {
                    WaitingDialogHelper.dismissWaitingDialog();
                } catch (Exception e) {

                }
                if (adCallback != null) {
                    adCallback.onFail(aDSuyiError != null ? aDSuyiError.toString() : "");
                }
            }

            // loadAd asks for one ad, so only the first entry is displayed.
            @Override
            public void onAdReceive(List<ADSuyiNativeAdInfo> list) {
                LogUtils2.logInfo("ad mobile " + list.size());
                try {
                    WaitingDialogHelper.dismissWaitingDialog();
                } catch (Exception e) {

                }
                showAdDialog(activity, create, list.get(0));
            }

            // A render failure only hides the waiting dialog; adCallback is not told, so the
            // caller hears nothing from this path.
            @Override
            public void onRenderFailed(ADSuyiNativeAdInfo aDSuyiNativeAdInfo, ADSuyiError aDSuyiError) {
                try {
                    WaitingDialogHelper.dismissWaitingDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Requests exactly one ad for the current placementId; results arrive through the listener
        // set above.
        aDSuyiNativeAd.loadAd(placementId, 1);
    }

    /**
     * Holder for ads with a media view: the SDK creates the view for flMediaContainer, and
     * ADSuyiViewUtil places it inside that container.
     */
    public static class NativeAdMediaViewHolder extends BaseNativeAdViewHolder {
        public final FrameLayout mediaContainer;

        public NativeAdMediaViewHolder(@NonNull ViewGroup container) {
            super(container, R.layout.item_native_ad_native_ad_media);
            this.mediaContainer = this.itemView.findViewById(R.id.flMediaContainer);
        }

        @Override
        public void bindMedia(Context context, ADSuyiNativeFeedAdInfo aDSuyiNativeFeedAdInfo) {
            View mediaView = aDSuyiNativeFeedAdInfo.getMediaView(this.mediaContainer);
            ADSuyiViewUtil.addAdViewToAdContainer(this.mediaContainer, mediaView);
        }
    }

    /**
     * Holder for ads without a media view: the ad's image URL is loaded into ivImage through
     * ImageLoader.
     */
    public static class NativeAdViewHolder extends BaseNativeAdViewHolder {
        public final ImageView imageView;

        public NativeAdViewHolder(@NonNull ViewGroup viewGroup) {
            super(viewGroup, R.layout.item_native_ad_native_ad);
            this.imageView = this.itemView.findViewById(R.id.ivImage);
        }

        @Override
        public void bindMedia(Context context, ADSuyiNativeFeedAdInfo aDSuyiNativeFeedAdInfo) {
            ImageLoader.getInstance().loadIcon(aDSuyiNativeFeedAdInfo.getImageUrl(), this.imageView);
        }
    }

    /**
     * Shared holder for both ad layouts. Subclasses choose the layout and fill only the media
     * area, while this class binds the icon, platform mark, title, description and call-to-action
     * text.
     */
    public static abstract class BaseNativeAdViewHolder extends RecyclerView.ViewHolder {
        public final RelativeLayout adContainer;
        public final ImageView closeView;
        public final TextView descView;
        public final ImageView iconView;
        public final TextView titleView;
        public final ImageView adTargetView;
        public final TextView adTypeView;

        public abstract void bindMedia(Context context, ADSuyiNativeFeedAdInfo aDSuyiNativeFeedAdInfo);

        public BaseNativeAdViewHolder(@NonNull ViewGroup viewGroup, @LayoutRes int i) {
            // Inflates with attachToRoot false so itemView is the inflated item rather than the
            // parent; showAdDialog then adds it to the container itself.
            super(LayoutInflater.from(viewGroup.getContext()).inflate(i, viewGroup, false));
            this.adContainer = this.itemView.findViewById(R.id.rlAdContainer);
            this.iconView = this.itemView.findViewById(R.id.ivIcon);
            this.adTargetView = this.itemView.findViewById(R.id.ivAdTarget);
            this.titleView = this.itemView.findViewById(R.id.tvTitle);
            this.descView = this.itemView.findViewById(R.id.tvDesc);
            this.adTypeView = this.itemView.findViewById(R.id.tvAdType);
            this.closeView = this.itemView.findViewById(R.id.ivClose);
        }

        /**
         * Binds nothing when the SDK reports the ad as released. Otherwise it fills the media and
         * text, then registers the close view and the item, container and call-to-action views
         * with the SDK.
         */
        public void bindAd(Context context, ADSuyiNativeFeedAdInfo aDSuyiNativeFeedAdInfo) {
            if (!ADSuyiAdUtil.adInfoIsRelease(aDSuyiNativeFeedAdInfo)) {
                bindMedia(context, aDSuyiNativeFeedAdInfo);
                ImageLoader.getInstance().loadIcon(aDSuyiNativeFeedAdInfo.getIconUrl(), this.iconView);
                this.adTargetView.setImageResource(aDSuyiNativeFeedAdInfo.getPlatformIcon());
                this.titleView.setText(aDSuyiNativeFeedAdInfo.getTitle());
                this.descView.setText(aDSuyiNativeFeedAdInfo.getDesc());
                this.adTypeView.setText(aDSuyiNativeFeedAdInfo.getCtaText());
                aDSuyiNativeFeedAdInfo.registerCloseView(this.closeView);
                aDSuyiNativeFeedAdInfo.registerViewForInteraction((ViewGroup) this.itemView, this.adContainer, this.adTypeView);
            }
        }
    }
}
