/*
 * Builds three kinds of modal reward pop-ups on an Activity: a reward dialog with an ad, a daily
 * sign-in result dialog and a coupon hint dialog. Each one creates a non-cancelable dialog, shows
 * it, inflates its layout and sets it as content, and starts a halo animation. It then runs a
 * countdown on a close control, which gets its click handler only when the countdown finishes, and
 * loads a native ad into the layout's ad container. The two showRewardAdDialog variants forward to
 * createRewardAdDialog with the dark theme, no stages and no entry. showSignDialogSimple forwards
 * to showSignDialog with no icon, no confirm label and no listener.
 */
package com.obrevel.customerview;

import app.adapter.StageAdapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obrevel.R;
import com.obrevel.coupon.CouponActivity;
import com.obrevel.gold_tree.GoldTreeActivity;
import com.obrevel.model.HomeEntryBean;
import com.ff.common.model.Stage;
import com.ff.imgloader.ImageLoader;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.List;

import app.AppEnvironmentHolder;
import app.ad.NativeAdHelper;
import app.permission.PermissionUtils;
import app.shortcut.NetworkStatus;
import app.util2.DisplayUtils;
import app.util2.StringUtils;

import ad.AdLoader;
import analytics.EventTracker;
import common.CountDownCallback;

public class AdDialogs {
    /**
     * Ad slot id substituted when a caller passes adId 0, and the only id the sign and coupon
     * dialogs use; it is public and mutable, so reassigning it changes every dialog built
     * afterwards.
     */
    public static String appId = "YOUR_NATIVE_AD_ID";
    /**
     * Uses the dark theme, no stage list, no entry shortcut and the default close label; magnify 2
     * sends ad loading to AdLoader, but only when the activity is a GoldTreeActivity.
     */
    public static AlertDialog showRewardAdDialog(
            final Activity activity,
            final int magnify,
            final long adId,
            final int iconResId,
            final String sign,
            final String title,
            final String subTitle,
            boolean hasConfirmArea,
            boolean hasVideoSymbol,
            final String btnTxt,
            final View.OnClickListener confirmListener,
            boolean hasClose,
            final View.OnClickListener closeListener) {
        return createRewardAdDialog(activity, false, magnify, adId, iconResId, sign, title, subTitle, null, hasConfirmArea, hasVideoSymbol, null, btnTxt, confirmListener, hasClose, null, closeListener);
    }
    /**
     * Same as showRewardAdDialog with magnify fixed at 1, so the ad is always loaded through
     * NativeAdHelper.
     */
    public static AlertDialog showRewardAdDialogSimple(
            final Activity activity,
            final long adId,
            final int iconResId,
            final String sign,
            final String title,
            final String subTitle,
            boolean hasConfirmArea,
            boolean hasVideoSymbol,
            final String btnTxt,
            final View.OnClickListener confirmListener,
            boolean hasClose,
            final View.OnClickListener closeListener) {
        return createRewardAdDialog(activity, false, 1, adId, iconResId, sign, title, subTitle, null, hasConfirmArea, hasVideoSymbol, null, btnTxt, confirmListener, hasClose, null, closeListener);
    }
    /**
     * Returns null when activity is null. Otherwise it returns the dialog, even when show() threw,
     * in which case none of the content below is set up. Note the argument mapping: sign goes to
     * the title view, title to the reward view, and subTitle is rendered as HTML.
     */
    public static AlertDialog createRewardAdDialog(
            final Activity activity,
            boolean useLightTheme,
            final int magnify,
            final long adId,
            final int iconResId,
            final String sign,
            final String title,
            final String subTitle,
            final List<Stage> stages,
            boolean hasConfirmArea,
            boolean hasVideoSymbol,
            final HomeEntryBean entry,
            final String btnTxt,
            final View.OnClickListener confirmListener,
            boolean hasClose,
            final String closeTxt,
            final View.OnClickListener closeListener) {
        if (null != activity) {
            final AlertDialog dlg = new AlertDialog.Builder(activity, R.style.AlertDialogCustom).create();
            try {
                // show() runs before setContentView so the inflated layout replaces the one the
                // dialog installs when first shown; if show() throws, the exception is sent to the
                // crash reporter and the bare dialog is returned.
                dlg.show();
            } catch (Exception e) {
                CrashReport.postCatchedException(new Exception("showAdDlg.exception:" + Log.getStackTraceString(e)));
                return dlg;
            }

            // Back presses and outside taps are ignored; only the confirm button, the entry
            // shortcut or the timed close control dismiss it.
            dlg.setCancelable(false);
            dlg.setCanceledOnTouchOutside(false);
            {
                if (dlg.getWindow() != null) {
                    WindowManager.LayoutParams p = dlg.getWindow().getAttributes();
                    p.dimAmount = 0.8f;
                    // The window spans the full real screen width with a strong dim behind it.
                    p.width = DisplayUtils.getInstance().getRealWidth();
                    dlg.getWindow().setAttributes(p);
                }
                View view = View.inflate(activity, R.layout.ad_dialog, null);
                if (dlg.getWindow() != null) {
                    // A transparent window background means only the inflated layout's own
                    // background is visible.
                    dlg.getWindow().setBackgroundDrawableResource(R.drawable.transparency_drawable);
                }
                dlg.setContentView(view);

                View ivLogo = view.findViewById(R.id.iv_logo);
                // An iconResId of 0 keeps the logo view's inflated background.
                if (iconResId != 0) {
                    ivLogo.setBackgroundResource(iconResId);
                }
                View layoutRoot = view.findViewById(R.id.layout_root);
                TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                TextView tvSubtitle = (TextView) view.findViewById(R.id.tv_subtitle);
                TextView tvReward = (TextView) view.findViewById(R.id.tv_reward);

                tvTitle.setText(sign);
                // Parsing failures are swallowed, so a bad subtitle leaves the view as inflated
                // instead of aborting the rest of the setup.
                try {
                    tvSubtitle.setText(Html.fromHtml(subTitle));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tvReward.setText(title);

                View layoutConfirmArea = view.findViewById(R.id.layout_confirm);
                View symbolVideo = view.findViewById(R.id.symbol_video);
                TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
                View downloadButton = view.findViewById(R.id.btn_confirm);

                ListView lv = (ListView) view.findViewById(R.id.lv);
                View layoutLv = view.findViewById(R.id.layout_lv);

                // The light theme swaps the root background and darkens the title and subtitle
                // text; without it the inflated colours stay.
                if (useLightTheme) {
                    layoutRoot.setBackgroundResource(R.drawable.public_pop_bg);
                    tvTitle.setTextColor(Color.parseColor("#383838"));
                    tvSubtitle.setTextColor(Color.parseColor("#888888"));
                }

                NativeAdContainer nativeAdContainer = view.findViewById(R.id.container_ad);
                CountDownTextView btnClose = view.findViewById(R.id.btn_close);//Button
                CountDownTextView btnClose2 = view.findViewById(R.id.btn_close2);//Button
                // With a confirm area, the top-right close control (btn_close) is hidden and the
                // countdown runs on btn_close2 instead; without one, btn_close is used.
                if (hasConfirmArea) {
                    layoutConfirmArea.setVisibility(View.VISIBLE);
                    btnClose.setVisibility(View.GONE);

                    // customize button label text
                    if (!StringUtils.isEmpty(btnTxt)) {
                        tvConfirm.setText(btnTxt);
                    }

                    if (hasVideoSymbol) {
                        symbolVideo.setVisibility(View.VISIBLE);
                    } else {
                        symbolVideo.setVisibility(View.GONE);
                    }
                    // The caller's confirm listener runs before the dialog is dismissed.
                    downloadButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (confirmListener != null) {
                                confirmListener.onClick(v);
                            }
                            dlg.dismiss();
                        }
                    });
                    // From here on btnClose refers to btn_close2, so the visibility toggle and the
                    // countdown below act on the second close control.
                    btnClose = btnClose2;
                } else {
                    layoutConfirmArea.setVisibility(View.GONE);
                }

                // Only visibility changes here; the countdown below starts either way.
                if (hasClose) {
                    btnClose.setVisibility(View.VISIBLE);
                } else {
                    btnClose.setVisibility(View.GONE);
                }

                View ivHalo = view.findViewById(R.id.iv_halo);
                //动画
                Animation ro_animation = AnimationUtils.loadAnimation(AppEnvironmentHolder.getEnvironment().getContext(), R.anim.halo_anim);
                ivHalo.startAnimation(ro_animation);

                final CountDownTextView countDownTextView = btnClose;
                // start2 is given 4 and 1000, and it reports remaining seconds to onTick, shown
                // for example as "3s". The close listener is attached only in onFinish, so this
                // code gives the control no click handler until the countdown ends.
                countDownTextView.start2(4, 1000, new CountDownCallback() {
                    @Override
                    public void onFinish() {
                        // The second close control ends with a text label, closeTxt or a fixed
                        // default when closeTxt is empty; the top-right one clears its text and
                        // shows the close icon instead.
                        if (countDownTextView.getId() == R.id.btn_close2) {
                            countDownTextView.setText(StringUtils.isEmpty(closeTxt) ? "我知道了" : closeTxt);
                        } else {
                            countDownTextView.setText("");
                            countDownTextView.setBackgroundResource(R.mipmap.public_pop_close_right_icon);
                        }
                        countDownTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The caller's close listener runs before dismissal.
                                if (closeListener != null) {
                                    closeListener.onClick(v);
                                }
                                dlg.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onTick(int seconds) {
                        countDownTextView.setText(seconds + "s");
                    }
                });


                // A null list hides the list area; an empty but non-null list still shows it, with
                // an adapter that has no rows.
                if (null == stages) {
                    layoutLv.setVisibility(View.GONE);
                } else {
                    layoutLv.setVisibility(View.VISIBLE);
                    StageAdapter stageAdapter = new StageAdapter(stages);
                    lv.setAdapter(stageAdapter);
                }

                // The optional entry shortcut shows the entry's title and loads its icon into the
                // shortcut layout; tapping it launches the entry on the activity and then
                // dismisses.
                if (null != entry) {
                    View layoutEntry = view.findViewById(R.id.layout_entry);
                    TextView tvEntryTitle = (TextView) view.findViewById(R.id.tv_entry_title);
                    layoutEntry.setVisibility(View.VISIBLE);
                    tvEntryTitle.setText(entry.title);

                    ImageLoader.getInstance().loadIcon(entry.url, layoutEntry);

                    layoutEntry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (activity != null) {
                                entry.launch(activity);
                            }
                            dlg.dismiss();
                        }
                    });

                }

                // With magnify 2 on a GoldTreeActivity, the ad loads through AdLoader with adId as
                // text, so 0 becomes "0". Every other case uses NativeAdHelper and swaps in appId
                // only for 0; for example, adId 0 uses appId and adId 123 uses "123".
                if (magnify == 2 && activity instanceof GoldTreeActivity) {
                    AdLoader.loadNativeAd((GoldTreeActivity) activity, "" + adId, nativeAdContainer);
                } else {
                    NativeAdHelper.loadAd(activity, adId == 0 ? appId : "" + adId, nativeAdContainer);
                }
            }
            return dlg;
        }

        // Reached only when activity is null; no dialog is created.
        return null;
    }

    /**
     * Uses the framework AlertDialog with its default theme and does not guard show(). A
     * signStatus of "0" shows the sign text as the title and may offer a calendar reminder opt-in.
     * confirmStr, when set, both labels the confirm button and enables listener.
     */
    public static void showSignDialog(
            final Activity activity,
            final int iconResId,
            final String sign,
            final String title,
            final String subTitle,
            final String signStatus,
            final String confirmStr,
            final View.OnClickListener listener) {
        if (null != activity) {
            final android.app.AlertDialog dlg = new android.app.AlertDialog.Builder(activity).create();
            dlg.show();

            dlg.setCancelable(false);
            dlg.setCanceledOnTouchOutside(false);
            {
                if (dlg.getWindow() != null) {
                    WindowManager.LayoutParams p = dlg.getWindow().getAttributes();
                    p.dimAmount = 0.8f;
                    dlg.getWindow().setAttributes(p);
                }
                View view = View.inflate(activity, R.layout.ad_dialog_self_render_daily_sign, null);
                // Here the width is applied through the content view's layout params rather than
                // the window attributes.
                dlg.setContentView(view, new ViewGroup.LayoutParams(
                        DisplayUtils.getInstance().getRealWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

                View ivLogo = view.findViewById(R.id.iv_logo);
                if (iconResId != 0) {
                    ivLogo.setBackgroundResource(iconResId);
                }
                TextView tvReward = (TextView) view.findViewById(R.id.tv_reward);
                final TextView tvConfirm = (TextView) view.findViewById(R.id.btn_confirm);
                final View btnAgree = view.findViewById(R.id.btn_agree);
                final View layoutSignReminder = view.findViewById(R.id.layout_sign_reminder);
                // The reminder row starts hidden; the close and confirm handlers act on the opt-in
                // only while this row is visible.
                layoutSignReminder.setVisibility(View.GONE);

                NativeAdContainer nativeAdContainer = view.findViewById(R.id.container_ad);
                final CountDownTextView btnClose = view.findViewById(R.id.btn_close);//Button
                View ivHalo = view.findViewById(R.id.iv_halo);
                TextView tvSubtitle = (TextView) view.findViewById(R.id.tv_subtitle);
                tvSubtitle.setText(subTitle);
                TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                // Status "0" uses sign as the title, or a default when sign is empty; any other
                // status, null included, uses the default title.
                if ("0".equals(signStatus)) {
                    if (!StringUtils.isEmpty(sign)) {
                        tvTitle.setText(sign);
                    } else {
                        tvTitle.setText("恭喜获得奖励");
                    }
                    //如果未开启提醒或没有日历读写权限，就显示提醒设置
                    if (!NetworkStatus.isSignReminderEnabled() || !PermissionUtils.hasPermission(activity, Manifest.permission.WRITE_CALENDAR) || !PermissionUtils.hasPermission(activity, Manifest.permission.READ_CALENDAR)) {
                        layoutSignReminder.setVisibility(View.VISIBLE);
                        btnAgree.setSelected(true);
                        btnAgree.setOnClickListener(new View.OnClickListener(){

                            @Override
                            public void onClick(View v) {
                                btnAgree.setSelected(!btnAgree.isSelected());
                            }
                        });
                    }
                } else {
                    tvTitle.setText("恭喜获得奖励");
                }

                //动画
                Animation ro_animation = AnimationUtils.loadAnimation(AppEnvironmentHolder.getEnvironment().getContext(), R.anim.halo_anim);
                ivHalo.startAnimation(ro_animation);

                tvReward.setText(title);

                // Same timed close pattern as the reward dialog, started with 5 instead of 4 and
                // always ending on the close icon.
                btnClose.start2(5, 1000, new CountDownCallback() {
                    @Override
                    public void onFinish() {
                        btnClose.setText("");
                        btnClose.setBackgroundResource(R.mipmap.public_pop_close_right_icon);
                        btnClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //如果选中提醒，就发出提醒请求
                                if ((layoutSignReminder.getVisibility() ==  View.VISIBLE) && btnAgree.isSelected()) {
                                    NetworkStatus.setSignReminderEnabled(true);
                                    if (activity != null && activity instanceof Activity) {
                                        Activity mainActivity = activity;
                                        mainActivity.sendBroadcast(new Intent("com.obrevel.daily_sign_activity_reset_reminder"));
                                    }
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("type", "auto_open");
                                    EventTracker.trackEventWithParams("daily_sign_reminder", map);
                                }
                                dlg.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onTick(int seconds) {
                        btnClose.setText(seconds + "s");
                    }
                });
                //自渲染广告
                NativeAdHelper.loadAd(activity, appId, nativeAdContainer);

                //根据签到子标题内容，显示不同的按钮文字
                if (!StringUtils.isEmpty(confirmStr)) {
                    tvConfirm.setText(confirmStr);
                } else if (subTitle.contains("加成券") || subTitle.contains("卡券")) {
                    tvConfirm.setText("查看我的卡券");
                } else {
                    tvConfirm.setText("继续赚钱");
                }

                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //如果选中提醒，就发出提醒请求
                        if ((layoutSignReminder.getVisibility() ==  View.VISIBLE) && btnAgree.isSelected()) {
                            NetworkStatus.setSignReminderEnabled(true);
                            if (activity != null) {
                                Activity mainActivity = activity;
                                mainActivity.sendBroadcast(new Intent("com.obrevel.daily_sign_activity_reset_reminder"));
                            }
                            HashMap<String, String> map = new HashMap<>();
                            map.put("type", "auto_open");
                            EventTracker.trackEventWithParams("daily_sign_reminder", map);
                        }
                        // A coupon subtitle opens CouponActivity whether or not confirmStr is set.
                        // The listener runs only when confirmStr is non-empty; for example, an
                        // empty confirmStr with a coupon subtitle opens the coupon screen and
                        // skips the listener.
                        if (subTitle.contains("加成券") || subTitle.contains("卡券")) {
                            //跳转到”我的卡券“
                            if (activity != null && activity instanceof Activity) {
                                CouponActivity.launch(activity);
                            }
                        }
                        if (!StringUtils.isEmpty(confirmStr)) {
                            if (null != listener) {
                                listener.onClick(v);
                            }
                        }
                        dlg.dismiss();
                    }
                });
            }
        }
    }
    /**
     * Passes no icon, so the inflated logo stays. With no confirm label, the button text comes
     * from the subtitle, and with no listener the confirm button only applies the opt-in, may open
     * coupons, and then dismisses.
     */
    public static void showSignDialogSimple(final Activity activity, final String sign, final String title, final String subTitle,final String signStatus) {
        showSignDialog(activity, 0, sign, title, subTitle, signStatus, null, null);
    }

    /**
     * The title parameter is not shown; the message comes from two fixed coupon strings instead.
     * The confirm button calls listener and then dismisses, while the timed close control only
     * dismisses.
     */
    public static void showCouponDialog(
            final Activity activity,
            final String title,
            final View.OnClickListener listener) {
        if (null != activity) {

            final int imageWidth = DisplayUtils.getInstance().getRealWidth() - DisplayUtils.getInstance().dpToPx(40.0F);
            final android.app.AlertDialog dlg = new android.app.AlertDialog.Builder(activity).create();
            dlg.show();

            dlg.setCancelable(false);
            dlg.setCanceledOnTouchOutside(false);
            {
                if (dlg.getWindow() != null) {
                    WindowManager.LayoutParams p = dlg.getWindow().getAttributes();
                    p.dimAmount = 0.8f;
                    dlg.getWindow().setAttributes(p);
                }
                View view = View.inflate(activity, R.layout.activity_finish_dialog, null);
                dlg.setContentView(view, new ViewGroup.LayoutParams(
                        DisplayUtils.getInstance().getRealWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

                TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                String[] reward = new String[] {"你有一张0.5元加成券待使用", "你有一张1元加成券待使用"};
                // The message is picked by the parity of the current time in ms: an even value
                // picks index 0 and an odd value picks index 1.
                tvTitle.setText(reward[(int) (System.currentTimeMillis() % 2)]);

                final TextView btnConfirm = (TextView) view.findViewById(R.id.btn_confirm);

                NativeAdContainer nativeAdContainer = view.findViewById(R.id.container_ad);
                final CountDownTextView btnClose = view.findViewById(R.id.btn_close);//Button

                View ivHalo = view.findViewById(R.id.iv_halo);

                //动画
                Animation ro_animation = AnimationUtils.loadAnimation(AppEnvironmentHolder.getEnvironment().getContext(), R.anim.halo_anim);
                ivHalo.startAnimation(ro_animation);

                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            listener.onClick(v);
                        }
                        dlg.dismiss();
                    }
                });

                // Once the countdown ends, the close control shows the icon and dismisses without
                // calling listener.
                btnClose.start2(4, 1000, new CountDownCallback() {
                    @Override
                    public void onFinish() {
                        btnClose.setText("");
                        btnClose.setBackgroundResource(R.mipmap.public_pop_close_right_icon);
                        btnClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dlg.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onTick(int seconds) {
                        btnClose.setText(seconds + "s");
                    }
                });

                final int height = (int) (imageWidth / DisplayUtils.getInstance().getDensity()) * 210 / 280;

                NativeAdHelper.loadAd(activity, appId, nativeAdContainer);
            }


        }
    }
}
