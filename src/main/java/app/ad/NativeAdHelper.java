/*
 * Loads one native ad for a slot and renders it into a given container through a self-render
 * layout. loadAd requests a single ad. On success it registers a detach listener that destroys the
 * ad, builds a ViewHolder that inflates the layout, and calls showAd, which delegates to bindAd.
 * bindAd fills the text and icon, registers the clickable views with the ad SDK, and keeps the
 * action button's label in step with the ad's status through setAppStatusText. For pattern type 2
 * it also binds a video to the MediaView.
 */
package app.ad;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevel.R;
import com.ff.imgloader.ImageLoader;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import app.util2.LogUtils2;

public class NativeAdHelper {

    /**
     * Inflates the layout directly into the given container, so that container is the root the ad
     * is later bound to. Each construction appends another copy of the layout, so build one holder
     * per container.
     */
    public static class ViewHolder {
        public NativeAdContainer container;
        public TextView title;
        public ImageView icon;
        public TextView button;
        public MediaView mediaView;
        public TextView confirmButton;

        public ViewHolder(Context context, NativeAdContainer container) {
            this.container = container;
            View.inflate(context, R.layout.ad_gdt_self_render, container);
            title = container.findViewById(R.id.tv_title);
            icon = container.findViewById(R.id.iv);
            button = container.findViewById(R.id.btn);
            mediaView = container.findViewById(R.id.gdt_media_view);
            confirmButton = container.findViewById(R.id.btn_ad_confirm);
        }
    }

    /**
     * Only delegates to bindAd, so either entry point gives the same result.
     */
    public static void showAd(final Context context, final NativeUnifiedADData data, final ViewHolder holder) {
        bindAd(context, data, holder);
    }

    /**
     * Same as setAppStatusText; it is the name the status-change callback in bindAd uses.
     */
    public static void updateButtonText(TextView button, NativeUnifiedADData data) {
        setAppStatusText(button, data);
    }

    /**
     * Fills the content, registers the clicks, and sets up status tracking and, for pattern type 2
     * only, video binding. All of it acts on views the holder already found, so the holder must
     * come from a layout that contains every id it looks up.
     */
    public static void bindAd(final Context context, final NativeUnifiedADData data, final ViewHolder holder) {
        bindDescAndIcon(data, holder);

        // Five views are passed to the SDK as the views that count as ad clicks, including the
        // confirm button, which only this layout has.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(holder.confirmButton);
        clickableViews.add(holder.title);
        clickableViews.add(holder.button);
        clickableViews.add(holder.icon);
        clickableViews.add(holder.mediaView);


        // The container passed here is the same view the layout was inflated into by ViewHolder.
        data.bindAdToView(context, holder.container, null, clickableViews);


        data.setNativeAdEventListener(new NativeADEventListener() {

            @Override
            public void onADExposed() {
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADError(AdError adError) {
            }

            // Exposure, click and error events are ignored. Each status change re-renders the
            // button from the ad's current status and progress.
            @Override
            public void onADStatusChanged() {
                updateButtonText(holder.button, data);
            }
        });
        // Sets the initial label so the button is correct before the first status change arrives.
        setAppStatusText(holder.button, data);

        // 视频广告：显示 MediaView 并绑定视频
        if (data.getAdPatternType() == 2) {
            // Visibility is set only on this path, so for other pattern types the MediaView keeps
            // whatever visibility the layout gives it.
            holder.mediaView.setVisibility(View.VISIBLE);
            VideoOption.Builder builder = new VideoOption.Builder();
            // Policy 1 here differs from NativeAdRenderer, which passes 0; every other option
            // below matches it.
            builder.setAutoPlayPolicy(1);
            // 自动播放时静音
            builder.setAutoPlayMuted(true);
            // 详情页不静音
            builder.setDetailPageMuted(false);
            // 设置需要显示封面图
            builder.setNeedCoverImage(true);
            // 设置需要显示进度条
            builder.setNeedProgressBar(true);
            // 不进入详情页
            builder.setEnableDetailPage(false);
            // 不允许用户控制播放
            builder.setEnableUserControl(false);
            final VideoOption videoOption = builder.build();
            // Every media callback is empty, so playback events have no effect in this class.
            data.bindMediaView(holder.mediaView, videoOption, new NativeADMediaListener() {
                @Override
                public void onVideoInit() {
                }

                @Override
                public void onVideoLoading() {
                }

                @Override
                public void onVideoReady() {
                }

                @Override
                public void onVideoLoaded(int videoDuration) {
                }

                @Override
                public void onVideoStart() {
                }

                @Override
                public void onVideoPause() {
                }

                @Override
                public void onVideoResume() {
                }

                @Override
                public void onVideoCompleted() {
                }

                @Override
                public void onVideoStop() {
                }

                @Override
                public void onVideoError(AdError adError) {
                }

                @Override
                public void onVideoClicked() {
                }
            });
        }
    }

    /**
     * Puts the ad's description, not a title, into the title view. The image URL goes into the
     * icon view through the image loader, at full width in both dimensions.
     */
    public static void bindDescAndIcon(final NativeUnifiedADData data, final ViewHolder holder) {
        data.getAdPatternType();

        holder.title.setText(data.getDesc());
        ImageLoader.getInstance().loadIcon(data.getImgUrl(), holder.icon, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);

    }


    /**
     * Returns without doing anything when context is null. posId is passed to the SDK unchanged
     * and is also the prefix of the log line written when no ad comes back.
     */
    public static void loadAd(final Context context, final String posId, final NativeAdContainer container) {
        if (context == null) return;

        NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(context, posId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                // A null or empty list leaves the container untouched and writes no log.
                if (ads != null && ads.size() > 0) {
                    final NativeUnifiedADData ad = ads.get(0);
                    if (context != null) {
                        // The ad is released when its container leaves the window (dialog closed).
                        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                            @Override
                            public void onViewAttachedToWindow(View v) {
                            }

                            @Override
                            public void onViewDetachedFromWindow(View v) {
                                // The listener removes itself before destroying the ad, so a later
                                // attach and detach of the same container cannot destroy this ad a
                                // second time.
                                v.removeOnAttachStateChangeListener(this);
                                ad.destroy();
                            }
                        });
                        // The holder is built only after an ad arrives, so an unfilled slot leaves
                        // the container without the inflated layout.
                        ViewHolder holder = new ViewHolder(context, container);
                        showAd(context, ad, holder);
                    }
                }
            }

            @Override
            public void onNoAD(AdError error) {
                // Code and message are joined with no separator: slot X with code 12 and message m
                // logs as "X 12m".
                LogUtils2.logInfo(posId + " " + error.getErrorCode() + error.getErrorMsg());
            }
        });

        // Requests one ad, which matches the use of only ads.get(0) above.
        nativeUnifiedAD.loadData(1);
    }

    // 按应用广告的状态设置按钮文字
    public static void setAppStatusText(TextView button, NativeUnifiedADData adData) {
        // A non-app ad always gets the browse label. An app ad maps each listed status code to a
        // label, and code 4 shows the download progress, e.g. progress 37 gives "37%". Any
        // unlisted code falls back to the browse label, the same as a non-app ad.
        if (!adData.isAppAd()) {
            button.setText("浏览");
            return;
        }

        switch (adData.getAppStatus()) {
            case 0:
                button.setText("下载");
                break;
            case 1:
                button.setText("启动");
                break;
            case 2:
                button.setText("更新");
                break;
            case 4:
                button.setText(adData.getProgress() + "%");
                break;
            case 8:
                button.setText("安装");
                break;
            case 16:
                button.setText("下载失败，重新下载");
                break;
            default:
                button.setText("浏览");
                break;
        }
    }
}
