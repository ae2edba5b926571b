/*
 * Renders one native ad into a person-center layout and, unlike NativeAdHelper, supports reloading
 * the same container. loadAd destroys any ad stored in the container's tag, clears the container,
 * inflates a fresh PersonCenterViewHolder and then requests one ad. The loaded ad is stored in the
 * tag and shown through showAd and bindAd. That tag, under the native_ad_container id, is the
 * shared state that marks which ad is current, and a detach listener destroys an ad only while it
 * is still current. Binding, button labels and video setup follow the same path as NativeAdHelper,
 * with the video events logged.
 */
package app.ad;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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

public class NativeAdRenderer {



    /**
     * Inflates into any ViewGroup. The container field is the inflated layout's own view with the
     * native_ad_container id. The other fields are looked up from the outer group, which still
     * finds them as descendants.
     */
    public static class PersonCenterViewHolder {
        public NativeAdContainer container;
        public TextView title;
        public ImageView icon;
        public TextView button;
        public MediaView mediaView;



        public PersonCenterViewHolder(Context context, ViewGroup container) {
            View.inflate(context, R.layout.ad_gdt_self_render_person_center, container);
            this.container = container.findViewById(R.id.native_ad_container);
            title = container.findViewById(R.id.tv_title);
            icon = container.findViewById(R.id.iv);
            button = container.findViewById(R.id.btn);
            mediaView = container.findViewById(R.id.gdt_media_view);
        }
    }

    /**
     * Only delegates to bindAd.
     */
    public static void showAd(final Context context, final NativeUnifiedADData data, final PersonCenterViewHolder holder) {
        bindAd(context, data, holder);
    }

    public static void updateButtonText(TextView button, NativeUnifiedADData data) {
        setAppStatusText(button, data);
    }

    /**
     * Registers four clickable views; this layout has no confirm button.
     */
    public static void bindAd(final Context context, final NativeUnifiedADData data, final PersonCenterViewHolder holder) {
        bindDescAndIcon(data, holder);

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(holder.title);
        clickableViews.add(holder.button);
        clickableViews.add(holder.icon);
        clickableViews.add(holder.mediaView);

        // holder.container is the inner NativeAdContainer, not the ViewGroup passed to loadAd.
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

            // Re-renders the button label from the ad's status on each change; the other three
            // events are ignored.
            @Override
            public void onADStatusChanged() {
                updateButtonText(holder.button, data);
            }
        });
        // Labels the button once, before any status change is reported.
        setAppStatusText(holder.button, data);

        // 视频广告：显示 MediaView 并绑定视频
        if (data.getAdPatternType() == 2) {
            holder.mediaView.setVisibility(View.VISIBLE);
            VideoOption.Builder builder = new VideoOption.Builder();
            // Policy 0 here, unlike the 1 in NativeAdHelper; all other options are the same.
            builder.setAutoPlayPolicy(0);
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
            // Init, loading, ready, loaded, start, completion, error and click are logged under
            // the initAd tag; pause, resume and stop do nothing.
            data.bindMediaView(holder.mediaView, videoOption, new NativeADMediaListener() {
                @Override
                public void onVideoInit() {
                    Log.d("initAd", "onVideoInit");
                }

                @Override
                public void onVideoLoading() {
                    Log.d("initAd", "onVideoLoading");
                }

                @Override
                public void onVideoReady() {
                    Log.d("initAd", "onVideoReady");
                }

                @Override
                public void onVideoLoaded(int videoDuration) {
                    Log.d("initAd", "onVideoLoaded");
                }

                @Override
                public void onVideoStart() {
                    Log.d("initAd", "onVideoStart");
                }

                @Override
                public void onVideoPause() {
                }

                @Override
                public void onVideoResume() {
                }

                @Override
                public void onVideoCompleted() {
                    Log.d("initAd", "onVideoCompleted");
                }

                @Override
                public void onVideoStop() {
                }

                @Override
                public void onVideoError(AdError adError) {
                    Log.d("initAd", "onVideoError");
                }

                @Override
                public void onVideoClicked() {
                    Log.d("initAd", "onVideoClicked");
                }
            });
        }
    }

    /**
     * Same as in NativeAdHelper: the description goes into the title view and the image URL into
     * the icon at full width.
     */
    public static void bindDescAndIcon(final NativeUnifiedADData data, final PersonCenterViewHolder holder) {
        data.getAdPatternType();

        holder.title.setText(data.getDesc());
        ImageLoader.getInstance().loadIcon(data.getImgUrl(), holder.icon, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);

    }

    /**
     * Can be called again on the same container. Each call tears down the previous ad and layout
     * before building a new one and requesting a fresh ad.
     */
    public static void loadAd(Context context, String posId, ViewGroup container) {
        Object previous = container.getTag(R.id.native_ad_container);
        // The tag is cleared before destroy and before removeAllViews. Trace with load A, then
        // load B: B's call reads A, nulls the tag and destroys A. Removing the views then detaches
        // A's inner container, whose listener finds null instead of A and skips a second destroy.
        container.setTag(R.id.native_ad_container, null);
        if (previous instanceof NativeUnifiedADData) {
            ((NativeUnifiedADData) previous).destroy();
        }
        container.removeAllViews();
        // The layout is inflated before the request, so the slot shows the layout without ad
        // content until an ad arrives, and keeps it that way if none does.
        PersonCenterViewHolder holder = new PersonCenterViewHolder(context, container);
        NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(context, posId,
                new NativeADUnifiedListener() {
                    @Override
                    public void onADLoaded(List<NativeUnifiedADData> ads) {
                        if (ads != null && ads.size() > 0) {
                            final NativeUnifiedADData ad = ads.get(0);
                            // Storing the ad in the tag marks it as current; the next loadAd call
                            // reads it from here to destroy it.
                            container.setTag(R.id.native_ad_container, ad);
                            // The listener sits on the inner container, so it fires both when
                            // removeAllViews drops the layout and when the whole group leaves the
                            // window.
                            holder.container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                                @Override
                                public void onViewAttachedToWindow(View v) {
                                }

                                @Override
                                public void onViewDetachedFromWindow(View v) {
                                    // Destroys only while this ad is still the current one. The
                                    // tag is cleared first, so a second detach of the same view
                                    // finds a mismatch and does nothing.
                                    if (container.getTag(R.id.native_ad_container) == ad) {
                                        container.setTag(R.id.native_ad_container, null);
                                        ad.destroy();
                                    }
                                }
                            });
                            showAd(context, ad, holder);
                        }
                    }

                    @Override
                    public void onNoAD(AdError error) {
                        // The freshly inflated layout stays in place; the error code and message
                        // are not logged.
                        Log.d("GdtAdRender", "onNoAD: ad.is.null");
                    }
                });
        // One ad is requested, and only the first of the result is used.
        nativeUnifiedAD.loadData(1);
    }

    // 按应用广告的状态设置按钮文字
    public static void setAppStatusText(TextView button, NativeUnifiedADData adData) {
        // Same mapping as NativeAdHelper.setAppStatusText: non-app ads and unlisted codes get the
        // browse label, and code 4 shows progress as a percentage.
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
