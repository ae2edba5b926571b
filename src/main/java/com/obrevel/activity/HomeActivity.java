/*
 * Runs the home tab: onCreate binds the views, creates a HomePresenter and starts an asynchronous
 * load, and the presenter answers through the HomeView callbacks (reset*, set*, show*) that fill
 * the entry slots, banners, balance, user state, coupon ticker and dialogs. After the first
 * resume, each resume reloads the data and can re-show a deferred invite dialog. New users go
 * through a chain of steps: invite-code dialog, a reward window added straight to the
 * WindowManager, guide step 0, guide step 1, and then signIn(true), which stores a preference flag
 * so the guide does not run again. Calls to the hosting MainTabActivity go through getParent()
 * inside try/catch. The balance also drives the launcher's dynamic shortcuts.
 */
package com.obrevel.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;

import com.dd.third_party_task_sdks.acitivities.ThirdPartyTaskActivity;
import com.obrevel.R;
import com.obrevel.application.MyApp;
import com.obrevel.coupon.CouponActivity;
import com.obrevel.coupon.CouponBean;
import com.obrevel.customerview.CountDownTextView;
import com.obrevel.customerview.CountView;
import com.obrevel.customerview.EntryBannerView;
import com.obrevel.customerview.EntryBannerView60dp;
import com.obrevel.customerview.PartTransparentLayout;
import com.obrevel.customerview.ShopBannerView;
import com.obrevel.gold_tree.GoldTreeActivity;
import com.obrevel.home.CplTaskBean;
import com.obrevel.home.HomeActivityEnvelopeBean;
import com.obrevel.home.HomeActivityEnvelopeBean2;
import com.obrevel.home.HomeEntryBgBean;
import com.obrevel.home.HomeTaskModelBean;
import com.obrevel.home.HomeUserStateBean;
import com.obrevel.home.QuestionTaskBean;
import com.obrevel.model.HomeEntryBean;
import com.obrevel.model.ShopBannerBean;
import com.obrevel.vip.VipActivity;
import com.obrevel.withdraw_lottery.WithdrawLotteryActivity;
import com.ff.common.activity.BaseActivity;
import com.ff.common.gif.GifView2;
import com.ff.common.model.UserInfo;
import com.ff.imgloader.ImageLoader;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import app.wxlogin.WxAuthCallback;

import app.oaid.OaidDialogHelper;

import app.ad.NativeAdRenderer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util2.StringUtils;
import app.util2.DisplayUtils;
import app.util2.ToastUtils;
import app.util2.LogUtils2;

import app.AppEnvironmentHolder;

import org.json.JSONObject;

import app.pager.HomeRepository;

import app.presenter.HomePresenter;

import app.callback.HomeView;

import app.ui.banner.BannerClickListener;

import analytics.EmptyActionCallback;
import analytics.EventTracker;

import app.push.PushBinder;

import ui.home.HomeTaskDialog;

import dialog.finish.FinishDialogHelper;

import common.CountDownCallback;
import common.WebViewUtils;

/**
 * Serves as the click handler for its own views, as the HomeView the presenter reports to, and as
 * the auth-result callback. Many methods read presenter.model, so they assume onCreate has already
 * run.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, HomeView, WxAuthCallback {

    /**
     * Created near the end of onCreate, after every view has been looked up, so presenter
     * callbacks never find a null view field.
     */
    public HomePresenter presenter;

    public CountView balance_tv;
    public ImageView iv_float;
    public GifView2 iv_top_short_cut;
    public PartTransparentLayout partTransparentView;
    public View view_float_tips, btn_close_float_view_tip, layout_float_entry;//浮标气泡提示
    public View view_top_bg, icon_question_task, icon_third_party, icon_screenshot_game_task, icon_screenshot_task;
    public View view_home_new_user_reward, loading_progressBar, net_err_lay, success_lay, fail_btn;
    public View symbol_red_dot;
    public TextView tv_msg_number, tv_income_today;

    /**
     * The four fixed entry slots. resetEntry1..resetEntry4 fill them and replace their click
     * listeners on every refresh.
     */
    public View layout_entry1, layout_entry2, layout_entry3, layout_entry4;
    public TextView tv_entry1_title, tv_entry1_subtitle, tv_entry2_title, tv_entry2_subtitle,
            tv_entry3_title, tv_entry3_subtitle, tv_entry4_title, tv_entry4_subtitle;
    public View iv_entry1, iv_entry2, iv_entry3, iv_entry4;

    public SVGAImageView btn_acquire_task;
    public CountDownTextView countdown_hour;
    public TextView countdown_minute, countdown_second;
    public TextView tv_question_task_extra_reward, tv_screenshot_extra_reward;
    public TextView tv_user_state_subtitle, tv_user_state_title;
    public TextView tv_remain_day;
    public WebView wv;
    public View layout_wv, layout_remain_time_or_day, layout_remain_time, btn_left_wv;
    public ViewGroup container_svga;

    public RelativeLayout activity_banner_layout;
    public ViewGroup layout_entry_banner, layout_entry_banner2;

    /**
     * Built lazily by showWaitingDialog and reused after that. dismissWaitingDialog only dismisses
     * it while it is showing.
     */
    public ProgressDialog pd;
    /**
     * inviteDialog is the single slot that checkShowInviteDialog fills. showCouponDialog,
     * showInputInviteCodeDialog, showNoviceDialog and showTaskDialog dismiss it so that two home
     * dialogs are not stacked.
     */
    public AlertDialog inviteDialog, inputInviteCodeDialog, adHomeActivityEnvelope;

    /**
     * True only until the first onResume ends. onCreate has already started a load, so that first
     * resume skips reloading.
     */
    private boolean isFirst = true;
    /**
     * A one-shot static flag. The next switchToSection3 call clears it and returns without
     * switching tabs.
     */
    public static boolean interruptSwitch = false;

    /**
     * Starts MainTabActivity, not this class, and passes currentPage=0 as an extra for the tab
     * host to read.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, MainTabActivity.class);
        intent.putExtra("currentPage", 0);
        context.startActivity(intent);
    }

    /**
     * Shows the float bubble when more than 24 hours (86,400,000 ms) have passed since the user
     * last closed it. The stored default of 0 means the bubble shows on first use. For example, if
     * it was closed at time T, it stays hidden at T+23h and shows again at T+25h.
     */
    private void resetFloatTip() {
        long last = PreferenceManager.getDefaultSharedPreferences(this).getLong("home_activity_float_tip_show_time", 0);
        long current = System.currentTimeMillis();
        if (current - last > 24L * 60 * 60 * 1000) {
            view_float_tips.setVisibility(View.VISIBLE);
            // The time is saved only when the close button is tapped. A bubble the user never
            // closes keeps showing on every refresh.
            btn_close_float_view_tip.setOnClickListener(v -> {
                view_float_tips.setVisibility(View.GONE);
                PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("home_activity_float_tip_show_time", System.currentTimeMillis()).apply();
            });
        } else {
            view_float_tips.setVisibility(View.GONE);
        }
    }

    public ShopBannerView activityBannerView;

    /**
     * Rebuilds the activity banner from scratch on every call. An empty or null list hides the
     * whole banner container.
     */
    @Override
    public void addActivityBanner(List<ShopBannerBean> banners) {
        // Old children are removed first so that repeated refreshes do not stack banner views.
        activity_banner_layout.removeAllViews();
        // ShopBannerView gets this ArrayList copy, not the caller's list.
        ArrayList<ShopBannerBean> listBanners = new ArrayList<>();
        if(banners != null && banners.size() > 0) {
            activity_banner_layout.setVisibility(View.VISIBLE);
            listBanners.addAll(banners);
            activityBannerView = new ShopBannerView(this, listBanners, 140);
            // This callback only records a tracking event keyed by the banner's link_url.
            activityBannerView.setClickCallback(new BannerClickListener.BannerCallback() {
                @Override
                public void invoke(ShopBannerBean b) {
                    Map<String, String> map = new HashMap<>();
                    map.put("link_url", b.link_url);
                    EventTracker.trackEventWithParams("home_banner", map);
                }
            });
            activity_banner_layout.addView(activityBannerView);
        } else {
            activity_banner_layout.setVisibility(View.GONE);
        }
    }

    /**
     * When true, hides success_lay, shows the web-view layout, loads a fixed page and notifies the
     * parent tab host. When false, restores success_lay and hides the web view.
     */
    @Override
    public void checkFake(boolean fake) {
        if (fake) {
            success_lay.setVisibility(View.GONE);
            layout_wv.setVisibility(View.VISIBLE);
            wv.loadUrl("https://cpu.baidu.com/1033/APP_ID_PLACEHOLDER?scid=30850");
            // When this activity is not hosted by MainTabActivity, the cast or the null parent
            // throws, and the exception is swallowed.
            try {
                ((MainTabActivity) getParent()).fake();
            } catch (Exception e) {
            }
        } else {
            success_lay.setVisibility(View.VISIBLE);
            layout_wv.setVisibility(View.GONE);
        }
    }

    /**
     * Set by switchToSection3 after it moves the user to another tab. onResume clears it and
     * re-runs checkShowInviteDialog with the current model values.
     */
    public boolean checkInviteDialogOnResume = false;

    /**
     * A zero flag means no dialog. The layout is chosen in priority order: when both task beans
     * are null it shows the image entry dialog (this needs inviteDialogEntry to be non-null),
     * otherwise the CPL layout if cplTaskBean is set, otherwise the question-task layout.
     */
    @Override
    public void checkShowInviteDialog(int showInviteDialog, final HomeEntryBean inviteDialogEntry, final CplTaskBean cplTaskBean, final QuestionTaskBean questionTaskBean) {
        if (showInviteDialog == 0) return;
        // A finishing activity's window can no longer host a dialog, so the call returns early.
        if (isFinishing()) return;
        // Any earlier dialog held in the same field is closed before the field is overwritten.
        dismissInviteDialog();
        inviteDialog = new AlertDialog.Builder(this).create();
        inviteDialog.setCanceledOnTouchOutside(false);
        if (inviteDialog.getWindow() != null) {
            inviteDialog.getWindow().setWindowAnimations(R.style.home_activity_dialog_style);
        }
        // show() comes before setContentView because AlertDialog installs its own content when it
        // is first shown. A custom view set before show() would be replaced.
        inviteDialog.show();
        if (cplTaskBean == null && questionTaskBean == null) {
            View view = View.inflate(this, R.layout.home_activity_invite_dialog, null);
            ImageView iv_close = view.findViewById(R.id.iv_close);
            iv_close.setOnClickListener(v -> dismissInviteDialog());
            ImageView iv_icon = view.findViewById(R.id.iv_icon);
            // The launch and the tracking are wrapped together, so a failure while building or
            // starting the intent skips tracking. The dialog is dismissed either way.
            iv_icon.setOnClickListener(v -> {
                try {
                    Intent i = inviteDialogEntry.getLaunchIntent(v.getContext());
                    v.getContext().startActivity(i);
                    Map<String, String> map = new HashMap<>();
                    map.put("type", inviteDialogEntry.type);
                    EventTracker.trackEventWithParams("home_activity_dialog_entry", map);
                } catch (Exception ignored) {
                }
                dismissInviteDialog();
            });
            // The close button appears only when the entry supplies an image for it. Taps outside
            // the dialog do not cancel it.
            if (!StringUtils.isEmpty(inviteDialogEntry.closeBtnImg)) {
                iv_close.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(inviteDialogEntry.closeBtnImg), iv_close, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
            } else {
                iv_close.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(inviteDialogEntry.url), iv_icon, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
            inviteDialog.setContentView(view);
        } else if (cplTaskBean != null) {
            View view = View.inflate(this, R.layout.home_activity_cpl_dialog, null);
            view.findViewById(R.id.btn_close).setOnClickListener(v -> dismissInviteDialog());
            ImageView iv_app_logo = view.findViewById(R.id.iv_app_logo);
            TextView tv_title = view.findViewById(R.id.tv_title);
            TextView tv_subtitle = view.findViewById(R.id.tv_subtitle);
            TextView tv_reward = view.findViewById(R.id.tv_reward);
            TextView tv_tips = view.findViewById(R.id.tv_tips);
            TextView btn = view.findViewById(R.id.btn);
            ImageView iv_avatar = view.findViewById(R.id.iv_avatar);
            TextView tv_nickname = view.findViewById(R.id.tv_nickname);
            TextView tv_user_reward = view.findViewById(R.id.tv_user_reward);
            View layout_highest_user = view.findViewById(R.id.layout_highest_user);
            tv_title.setText(cplTaskBean.title);
            tv_subtitle.setText(cplTaskBean.subtitle);
            tv_reward.setText(cplTaskBean.reward);
            tv_tips.setText(cplTaskBean.tips);
            btn.setText(cplTaskBean.btn_text);
            // The top-user row is shown only when a nickname is present. Its reward and avatar
            // fields are read only in that case.
            if (StringUtils.isEmpty(cplTaskBean.nickname)) {
                layout_highest_user.setVisibility(View.GONE);
            } else {
                layout_highest_user.setVisibility(View.VISIBLE);
                tv_nickname.setText(cplTaskBean.nickname);
                tv_user_reward.setText(cplTaskBean.user_reward);
                // The avatar URL is passed to the loader as given, while the logo on the next line
                // goes through getPrefixedUrl.
                ImageLoader.getInstance().loadIcon(cplTaskBean.avatar, iv_avatar, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
            }
            ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(cplTaskBean.logo_app), iv_app_logo, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
            // The button launches the CPL task's own entry bean and tracks that entry's type.
            // Failures are swallowed and the dialog still closes.
            btn.setOnClickListener(v -> {
                try {
                    Intent i = cplTaskBean.entryBean.getLaunchIntent(v.getContext());
                    v.getContext().startActivity(i);
                    Map<String, String> map = new HashMap<>();
                    map.put("type", cplTaskBean.entryBean.type);
                    EventTracker.trackEventWithParams("home_activity_dialog_entry", map);
                } catch (Exception ignored) {
                }
                dismissInviteDialog();
            });
            inviteDialog.setContentView(view);
        } else if (questionTaskBean != null) {
            View view = View.inflate(this, R.layout.home_activity_question_task_dialog, null);
            ImageView iv_app_logo = view.findViewById(R.id.iv_app_logo);
            TextView tv_title = view.findViewById(R.id.tv_title);
            TextView tv_reward = view.findViewById(R.id.tv_reward);
            TextView btn = view.findViewById(R.id.btn);
            ImageView iv1 = view.findViewById(R.id.iv1);
            ImageView iv2 = view.findViewById(R.id.iv2);
            ImageView iv3 = view.findViewById(R.id.iv3);
            TextView tv_total_reward = view.findViewById(R.id.tv_total_reward);
            View layout_highest_user = view.findViewById(R.id.layout_highest_user);
            tv_title.setText(questionTaskBean.title);
            tv_reward.setText(questionTaskBean.reward);
            tv_total_reward.setText(questionTaskBean.totalReward);
            // The preview row needs at least one image. The first image is loaded directly. The
            // second and third depend on get() throwing when the index is missing, which hides
            // that view. For example, a list of two images hides only iv3.
            if(questionTaskBean.moreTask != null && !questionTaskBean.moreTask.isEmpty()) {
                layout_highest_user.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(questionTaskBean.moreTask.get(0)), iv1, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
                try {
                    ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(questionTaskBean.moreTask.get(1)), iv2, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
                } catch (Exception e) {
                    iv2.setVisibility(View.GONE);
                }
                try {
                    ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(questionTaskBean.moreTask.get(2)), iv3, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
                } catch (Exception e) {
                    iv3.setVisibility(View.GONE);
                }
            } else {
                layout_highest_user.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(questionTaskBean.logo_app), iv_app_logo, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
            // This works like the CPL button but uses the question task's entry bean.
            btn.setOnClickListener(v -> {
                try {
                    Intent i = questionTaskBean.entryBean.getLaunchIntent(v.getContext());
                    v.getContext().startActivity(i);
                    Map<String, String> map = new HashMap<>();
                    map.put("type", questionTaskBean.entryBean.type);
                    EventTracker.trackEventWithParams("home_activity_dialog_entry", map);
                } catch (Exception ignored) {
                }
                dismissInviteDialog();
            });
            inviteDialog.setContentView(view);
        }
    }

    /**
     * Dismiss errors, such as a window that is already detached, are swallowed. The field keeps
     * its reference after dismissal.
     */
    public void dismissInviteCodeDialog() {
        try {
            if (inputInviteCodeDialog != null) {
                inputInviteCodeDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Safe to call when no dialog was ever created or it is already closed. The field is not
     * cleared.
     */
    public void dismissInviteDialog() {
        try {
            if (inviteDialog != null) {
                inviteDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The isShowing check keeps it from dismissing a dialog that was never shown.
     */
    public void dismissWaitingDialog() {
        try {
            if (pd != null && pd.isShowing()) pd.dismiss();
        } catch (Exception ignored) {
        }
    }

    /**
     * Hides the tab host's footer, for example while the guide overlay covers the screen. It does
     * nothing when the parent is not a MainTabActivity.
     */
    public void hideFootLay() {
        try {
            ((MainTabActivity) getParent()).hideFootLay();
        } catch (Exception ignored) {
        }
    }

    /**
     * One handler for every view registered with this activity. The map is built fresh for each
     * click and filled only by the cases that track an event.
     */
    @Override
    public void onClick(View v) {
        Map<String, String> map = new HashMap<>();
        switch (v.getId()) {
            case R.id.btn_acquire_task:
                // false marks a normal tap. The guide's final step calls signIn(true) instead.
                presenter.signIn(false);
                map.put("position", "赚");
                EventTracker.trackEventWithParams("home_activity_entry_click", map);
                break;
            case R.id.fail_btn:
                presenter.loadHomeDataAsync();
                break;
            case R.id.btn_msg:
                startActivity(new Intent(this, MsgCenterActivity.class));
                break;
            case R.id.btn_contact_official:
                startActivity(CustomerServiceWebviewActivity.getStartIntent(this, "http://help.example/faq/help.html"));
                break;
            case R.id.btn_coupon:
                // Opens the coupon list only when the model has a coupon. Otherwise it shows a
                // centered long toast telling the user to earn one first.
                if (presenter.model.haveCoupon) {
                    CouponActivity.launch(this);
                } else {
                    Toast t = Toast.makeText(this, "还未获取加成券，快去做个高额奖励任务获取吧", Toast.LENGTH_LONG);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();
                }
                break;
            case R.id.entry_question_task:
                TaskManageActivity.launch(this);
                map.put("position", "答题赚钱");
                EventTracker.trackEventWithParams("home_activity_entry_click", map);
                break;
            case R.id.entry_screen_task:
                ScreenshotTaskActivity.launch(this);
                map.put("position", "截图赚钱");
                EventTracker.trackEventWithParams("home_activity_entry_click", map);
                break;
            case R.id.entry_screen_game_task:
                CplTaskActivity.launch(this);
                map.put("position", "游戏赚钱");
                EventTracker.trackEventWithParams("home_activity_entry_click", map);
                break;
            case R.id.layout_third_party_task:
                ThirdPartyTaskActivity.launch(this);
                map.put("position", "更多任务");
                EventTracker.trackEventWithParams("home_activity_entry_click", map);
                break;
            case R.id.iv_top_short_cut:
                // The entry is stored in the view's tag by resetTopShortCut. Before that has run
                // the tag is null and the tap does nothing.
                HomeEntryBean entry = (HomeEntryBean) iv_top_short_cut.getTag(R.id.tag1);
                if(entry != null) {
                    map.put("position", entry.label);
                    EventTracker.trackEventWithParams("home_activity_entry_click", map);
                    try {
                        Intent i = entry.getLaunchIntent(this);
                        v.getContext().startActivity(i);
                    } catch (Exception ignored) {
                    }
                }
                break;
        }
    }

    /**
     * Set to true only when resetUserState receives a countdown state. updateShortCut reads it to
     * choose between the new-user shortcut set and the regular one.
     */
    public boolean isNewUser = false;

    /**
     * The order matters: the content view and every view lookup come first, then listeners, the
     * SVGA animation, push setup and the broadcast receiver, and the data load starts last so that
     * presenter callbacks find every field bound.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        StringUtils.setStatusBarColor(this, R.color.transparent);
        StringUtils.setStatusBarDarkFont(this, false);
        loading_progressBar = findViewById(R.id.loading_progressBar);
        net_err_lay = findViewById(R.id.net_err_lay);
        success_lay = findViewById(R.id.home_success_lay);
        // Stays hidden until showSuccessLayout runs, so the loading or error layout is what the
        // user sees first.
        success_lay.setVisibility(View.GONE);

        fail_btn = findViewById(R.id.fail_btn);
        fail_btn.setOnClickListener(this);

        wv = findViewById(R.id.wv);
        btn_acquire_task = findViewById(R.id.btn_acquire_task);
        btn_acquire_task.setOnClickListener(this);

        symbol_red_dot = findViewById(R.id.symbol_red_dot);

        layout_entry1 = findViewById(R.id.layout_entry1);
        layout_entry2 = findViewById(R.id.layout_entry2);
        layout_entry3 = findViewById(R.id.layout_entry3);
        layout_entry4 = findViewById(R.id.layout_entry4);

        container_svga = findViewById(R.id.container_svga);

        layout_entry_banner = findViewById(R.id.layout_entry_banner);
        layout_entry_banner2 = findViewById(R.id.layout_entry_banner2);

        tv_entry1_title = findViewById(R.id.tv_entry1_title);
        tv_entry1_subtitle = findViewById(R.id.tv_entry1_subtitle);
        iv_entry1 = findViewById(R.id.iv_entry1);

        tv_entry2_title = findViewById(R.id.tv_entry2_title);
        tv_entry2_subtitle = findViewById(R.id.tv_entry2_subtitle);
        iv_entry2 = findViewById(R.id.iv_entry2);

        tv_entry3_title = findViewById(R.id.tv_entry3_title);
        tv_entry3_subtitle = findViewById(R.id.tv_entry3_subtitle);
        iv_entry3 = findViewById(R.id.iv_entry3);

        tv_entry4_title = findViewById(R.id.tv_entry4_title);
        tv_entry4_subtitle = findViewById(R.id.tv_entry4_subtitle);
        iv_entry4 = findViewById(R.id.iv_entry4);

        countdown_hour = findViewById(R.id.countdown_hour);
        countdown_minute = findViewById(R.id.countdown_minute);
        countdown_second = findViewById(R.id.countdown_second);

        tv_question_task_extra_reward = findViewById(R.id.tv_question_task_extra_reward);
        tv_screenshot_extra_reward = findViewById(R.id.tv_screenshot_extra_reward);

        tv_user_state_subtitle = findViewById(R.id.tv_user_state_subtitle);
        tv_user_state_title = findViewById(R.id.tv_user_state_title);

        tv_remain_day = findViewById(R.id.tv_remain_day);

        layout_wv = findViewById(R.id.layout_wv);

        layout_remain_time_or_day = findViewById(R.id.layout_remain_time_or_day);
        layout_remain_time = findViewById(R.id.layout_remain_time);

        btn_left_wv = findViewById(R.id.btn_left_wv);
        // The back arrow first walks back through the web view's history and finishes the activity
        // only when there is no page to go back to.
        btn_left_wv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wv.canGoBack()) wv.goBack();
                else finish();
            }
        });

        WebViewUtils.initWebView(this, wv, null);

        partTransparentView = findViewById(R.id.layout_part_transparent);

        activity_banner_layout = findViewById(R.id.activity_banner_layout);

        tv_income_today = findViewById(R.id.tv_income_today);

        textSwitcher = findViewById(R.id.textSwitcher);
        // ViewSwitcher calls the factory for each of its two children. setCouponSwitcher fills
        // whichever one is hidden before switching to it.
        textSwitcher.setFactory(() -> {
            return View.inflate(HomeActivity.this, R.layout.home_switcher_item_lay, null);
        });

        textSwitcher.setInAnimation(this, R.anim.text_switcher_in);
        textSwitcher.setOutAnimation(this, R.anim.text_switcher_out);

        balance_tv = findViewById(R.id.balance_tv);
        view_top_bg = findViewById(R.id.view_top_bg);
        icon_question_task = findViewById(R.id.icon_question_task);
        icon_third_party = findViewById(R.id.icon_third_party);
        icon_screenshot_game_task = findViewById(R.id.icon_screenshot_game_task);
        icon_screenshot_task = findViewById(R.id.icon_screenshot_task);

        iv_top_short_cut = findViewById(R.id.iv_top_short_cut);
        iv_top_short_cut.setOnClickListener(this);

        tv_msg_number = findViewById(R.id.tv_msg_number);

        layout_float_entry = findViewById(R.id.layout_float_entry);

        view_float_tips = findViewById(R.id.view_float_tips);
        btn_close_float_view_tip = findViewById(R.id.btn_close_float_view_tip);
        iv_float = findViewById(R.id.iv_float);

        findViewById(R.id.btn_msg).setOnClickListener(this);
        findViewById(R.id.btn_coupon).setOnClickListener(this);

        // Parsing the bundled animation runs asynchronously. On error the button keeps no drawable
        // from it but still responds to clicks.
        SVGAParser parser = new SVGAParser(this);
        parser.parse("index_zhuan.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity svgaVideoEntity) {
                SVGADrawable d = new SVGADrawable(svgaVideoEntity);
                btn_acquire_task.setImageDrawable(d);
                btn_acquire_task.startAnimation();
            }

            @Override
            public void onError() {
            }
        });

        PushBinder.initPush();
        // An app broadcast with this action makes the activity act as if the acquire-task button
        // had been tapped. onDestroy unregisters the receiver.
        registerReceiver(receiver, new IntentFilter("com.obrevel.home_activity.start_dialog_task"));
        presenter = new HomePresenter(this);
        // The first load is asynchronous. onResume skips its own reload on that first pass because
        // of isFirst.
        presenter.loadHomeDataAsync();
    }

    /**
     * Undoes everything onCreate and the callbacks started that outlives the activity: the
     * countdown timer, the receiver, the switcher runnable on the shared app handler, and the
     * model's coupon countdowns.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        countdown_hour.cancelTimer();
        unregisterReceiver(receiver);
        // The handler belongs to the app environment, not to this activity. A pending switcher
        // post would otherwise keep firing and touching views after destroy.
        AppEnvironmentHolder.getEnvironment().getHandler().removeCallbacks(switcherRunnable);
        presenter.model.stopCouponCountdowns();
        // The novice window was added straight to the WindowManager, so it is not removed with the
        // activity. It is torn down here and the field cleared.
        if (view_home_new_user_reward != null) {
            try {
                ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeViewImmediate(view_home_new_user_reward);
            } catch (Exception ignored) {
            }
            view_home_new_user_reward = null;
        }
    }

    /**
     * From the second resume on, the home data is reloaded, and the invite dialog deferred by
     * switchToSection3 is re-shown once. Push setup and the finish-dialog data request run on
     * every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isFirst) {
            presenter.loadHomeData();
            if (checkInviteDialogOnResume) {
                checkInviteDialogOnResume = false;
                try {
                    // Uses the values the model holds now. An exception from building the dialog
                    // is logged instead of breaking onResume.
                    checkShowInviteDialog(presenter.model.showInviteDialog, presenter.model.inviteDialogEntry, presenter.model.cplTask, presenter.model.questionTask);
                } catch (Exception e) {
                    Log.e("Main", "onResume:checkShowInviteDialog.err", e);
                }
            }
        }
        isFirst = false;
        PushBinder.initPush();
        FinishDialogHelper.requestDialogData();
    }

    /**
     * Called by WxAuthCallback on a successful auth response. It opens IGetDetailActivity with
     * type "active".
     */
    @Override
    public void onSuccess(BaseResp baseResp) {
        Intent jumpCashIt = new Intent(this, IGetDetailActivity.class);
        jumpCashIt.putExtra("type", "active");
        startActivity(jumpCashIt);
    }

    /**
     * Forwards the daily-reward dot to the tab host. Unlike the other parent calls, a failure here
     * prints its stack trace.
     */
    @Override
    public void resetDailyRewardIndicator(boolean show) {
        try {
            ((MainTabActivity) getParent()).resetDailyRewardIndicator(show);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null bean keeps whatever the slot showed before. Titles are parsed as HTML, and a parse
     * failure such as a null title leaves the old text. The red dot follows whether hint is empty.
     */
    @Override
    public void resetEntry1(HomeEntryBean bean) {
        if (bean == null) return;
        try {
            tv_entry1_title.setText(Html.fromHtml(bean.title));
            tv_entry1_subtitle.setText(Html.fromHtml(bean.subTitle));
        } catch (Exception ignored) {
        }
        if (StringUtils.isEmpty(bean.hint)) {
            symbol_red_dot.setVisibility(View.GONE);
        } else {
            symbol_red_dot.setVisibility(View.VISIBLE);
        }
        ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(bean.url), iv_entry1, ImageLoader.FULL_HEIGHT, ImageLoader.FULL_HEIGHT, false);
        // The listener captures this bean, so each refresh replaces the target. Launch or tracking
        // failures are swallowed.
        layout_entry1.setOnClickListener(v -> {
            try {
                Intent i = bean.getLaunchIntent(this);
                startActivity(i);
                Map<String, String> map = new HashMap<>();
                map.put("position", "入口1");
                EventTracker.trackEventWithParams("home_activity_entry_click", map);
            } catch (Exception ignored) {
            }
        });
    }

    /**
     * Same as entry 1, but without the red-dot handling. Clicks are tracked with the 入口2 position
     * label.
     */
    @Override
    public void resetEntry2(HomeEntryBean bean) {
        if (bean == null) return;
        try {
            tv_entry2_title.setText(Html.fromHtml(bean.title));
            tv_entry2_subtitle.setText(Html.fromHtml(bean.subTitle));
        } catch (Exception ignored) {
        }
        ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(bean.url), iv_entry2, ImageLoader.FULL_HEIGHT, ImageLoader.FULL_HEIGHT, false);
        layout_entry2.setOnClickListener(v -> {
            try {
                Intent i = bean.getLaunchIntent(this);
                startActivity(i);
                Map<String, String> map = new HashMap<>();
                map.put("position", "入口2");
                EventTracker.trackEventWithParams("home_activity_entry_click", map);
            } catch (Exception ignored) {
            }
        });
    }

    /**
     * Same pattern for the third slot, tracked with the 入口3 position label.
     */
    @Override
    public void resetEntry3(HomeEntryBean bean) {
        if (bean == null) return;
        try {
            tv_entry3_title.setText(Html.fromHtml(bean.title));
            tv_entry3_subtitle.setText(Html.fromHtml(bean.subTitle));
        } catch (Exception ignored) {
        }
        ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(bean.url), iv_entry3, ImageLoader.FULL_HEIGHT, ImageLoader.FULL_HEIGHT, false);
        layout_entry3.setOnClickListener(v -> {
            try {
                Intent i = bean.getLaunchIntent(this);
                startActivity(i);
                Map<String, String> map = new HashMap<>();
                map.put("position", "入口3");
                EventTracker.trackEventWithParams("home_activity_entry_click", map);
            } catch (Exception ignored) {
            }
        });
    }

    /**
     * Same pattern for the fourth slot, except that exceptions print a stack trace. Clicks are
     * tracked with the 入口5 position label.
     */
    @Override
    public void resetEntry4(HomeEntryBean bean) {
        if (bean == null) return;
        try {
            tv_entry4_title.setText(Html.fromHtml(bean.title));
            tv_entry4_subtitle.setText(Html.fromHtml(bean.subTitle));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(bean.url), iv_entry4, ImageLoader.FULL_HEIGHT, ImageLoader.FULL_HEIGHT, false);
        layout_entry4.setOnClickListener(v -> {
            try {
                Intent i = bean.getLaunchIntent(this);
                startActivity(i);
                Map<String, String> map = new HashMap<>();
                map.put("position", "入口5");
                EventTracker.trackEventWithParams("home_activity_entry_click", map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Clears the first entry banner. When entries are given, it adds a new EntryBannerView whose
     * click callback only records a 入口4 tracking event. An empty list leaves the container empty
     * without hiding it.
     */
    @Override
    public void resetEntryBanner(List<HomeEntryBean> listEntries) {
        layout_entry_banner.removeAllViews();
        ArrayList<HomeEntryBean> listBanners = new ArrayList<>();
        if(listEntries != null && listEntries.size() > 0) {
            listBanners.addAll(listEntries);
            EntryBannerView entryBannerView = new EntryBannerView(this, listBanners, new EmptyActionCallback() {
                @Override
                public void onClick() {
                    Map<String, String> map = new HashMap<>();
                    map.put("position", "入口4");
                    EventTracker.trackEventWithParams("home_activity_entry_click", map);
                }
            });
            layout_entry_banner.addView(entryBannerView);
        }
    }

    /**
     * Same as resetEntryBanner, but uses EntryBannerView60dp in the second container and tracks
     * 入口6.
     */
    @Override
    public void resetEntryBanner2(List<HomeEntryBean> listEntries) {
        layout_entry_banner2.removeAllViews();
        ArrayList<HomeEntryBean> listBanners = new ArrayList<>();
        if (listEntries != null && listEntries.size() > 0) {
            listBanners.addAll(listEntries);
            EntryBannerView60dp entryBannerView = new EntryBannerView60dp(this, listBanners, new EmptyActionCallback() {
                @Override
                public void onClick() {
                    Map<String, String> map = new HashMap<>();
                    map.put("position", "入口6");
                    EventTracker.trackEventWithParams("home_activity_entry_click", map);
                }
            });
            layout_entry_banner2.addView(entryBannerView);
        }
    }

    /**
     * A null entry hides the float icon. Otherwise it loads the icon, sets its click action,
     * refreshes the bubble tip and records a "show" event on every refresh.
     */
    @Override
    public void resetFloatView(HomeEntryBean floatEntry) {
        if(floatEntry == null) {
            layout_float_entry.setVisibility(View.GONE);
        } else {
            layout_float_entry.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(floatEntry.url), iv_float, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
            iv_float.setOnClickListener(v -> {
                // Envelope-dialog entries open a full-screen dialog with up to three reward cards.
                // Any other entry simply launches its intent.
                if (floatEntry.isEnvelopeDialog()) {
                    AlertDialog ad = new AlertDialog.Builder(HomeActivity.this).create();
                    // The dialog is shown before its content is set, for the same AlertDialog
                    // reason as in checkShowInviteDialog.
                    ad.show();
                    View view = View.inflate(HomeActivity.this, R.layout.dialog_home_activity_envelope, null);
                    ViewGroup container_ad = view.findViewById(R.id.container_ad);
                    view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ad.dismiss();
                        }
                    });
                    View iv1 = view.findViewById(R.id.iv1);
                    iv1.setBackgroundResource(R.mipmap.redenvelopes_new_money_middle);
                    TextView tv_progress1 = view.findViewById(R.id.tv_progress1);
                    TextView btn1 = view.findViewById(R.id.btn1);
                    // Assumes envelopeBeans has at least two items. Both get calls sit outside any
                    // try, so a shorter list throws inside this click handler.
                    HomeActivityEnvelopeBean2 bean1 = floatEntry.envelopeBeans.get(0);
                    tv_progress1.setText(bean1.progress);
                    // Both states of the first card open VipActivity. Only the button text
                    // changes.
                    if(bean1.isPendingState()) {
                        btn1.setText("去提现");
                        btn1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                VipActivity.launch(HomeActivity.this);
                                ad.dismiss();
                                Map<String, String> map = new HashMap<>();
                                map.put("type", "首页 浮标打开后 click1");
                                EventTracker.trackEventWithParams("novice_red_envelope", map);
                            }
                        });
                    } else {
                        btn1.setText("做任务");
                        btn1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                VipActivity.launch(HomeActivity.this);
                                ad.dismiss();
                                Map<String, String> map = new HashMap<>();
                                map.put("type", "首页 浮标打开后 click1");
                                EventTracker.trackEventWithParams("novice_red_envelope", map);
                            }
                        });
                    }
                    View iv2 = view.findViewById(R.id.iv2);
                    TextView tv_progress2 = view.findViewById(R.id.tv_progress2);
                    TextView btn2 = view.findViewById(R.id.btn2);
                    HomeActivityEnvelopeBean2 bean2 = floatEntry.envelopeBeans.get(1);
                    tv_progress2.setText(bean2.progress);
                    // The second card has three states: pending opens the cash-out screen with
                    // "money", pending-tomorrow is restyled and only closes the dialog, and any
                    // other state opens GoldTreeActivity.
                    if(bean2.isPendingState()) {
                        btn2.setText("去提现");
                        btn2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TransferOutToWXActivity.launch(HomeActivity.this, "money");
                                ad.dismiss();
                                Map<String, String> map = new HashMap<>();
                                map.put("type", "首页 浮标打开后 click2");
                                EventTracker.trackEventWithParams("novice_red_envelope", map);
                            }
                        });
                    } else if(bean2.isPendingTomorrowState()) {
                        btn2.setText("明天可提");
                        btn2.setTextColor(Color.parseColor("#FFCF9C"));
                        btn2.setBackgroundResource(R.drawable.home_activity_pending_tomorrow_btn_bg);
                        btn2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ad.dismiss();
                                Map<String, String> map = new HashMap<>();
                                map.put("type", "首页 浮标打开后 click2");
                                EventTracker.trackEventWithParams("novice_red_envelope", map);
                            }
                        });
                    } else {
                        btn2.setText("赚金币");
                        btn2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GoldTreeActivity.launch(HomeActivity.this);
                                ad.dismiss();
                                Map<String, String> map = new HashMap<>();
                                map.put("type", "首页 浮标打开后 click2");
                                EventTracker.trackEventWithParams("novice_red_envelope", map);
                            }
                        });
                    }
                    View layout3 = view.findViewById(R.id.layout3);
                    TextView tv_progress3 = view.findViewById(R.id.tv_progress3);
                    TextView btn3 = view.findViewById(R.id.btn3);
                    // The third card comes from the presenter's model, not from the float entry.
                    // When that bean is absent the card is hidden and the other two are set to a
                    // fixed 130×168 dp each.
                    HomeActivityEnvelopeBean bean3 = presenter.model.withdrawLotteryBean;
                    if (bean3 == null) {
                        layout3.setVisibility(View.GONE);
                        iv1.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.getInstance().dpToPx(130.0F), DisplayUtils.getInstance().dpToPx(168.0F)));
                        iv2.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.getInstance().dpToPx(130.0F), DisplayUtils.getInstance().dpToPx(168.0F)));
                    } else {
                        layout3.setVisibility(View.VISIBLE);
                        tv_progress3.setText(bean3.progress);
                        if (bean3.isPendingState()) {
                            btn3.setText("去提现");
                            btn3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    WithdrawLotteryActivity.launch(HomeActivity.this);
                                    ad.dismiss();
                                }
                            });
                        } else {
                            btn3.setText("去赚钱");
                            btn3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Reuses the acquire-task click path, so the same
                                    // signIn(false) call and tracking event happen as for a real
                                    // tap.
                                    btn_acquire_task.performClick();
                                    ad.dismiss();
                                }
                            });
                        }
                    }
                    // The content is sized to the screen's full real dimensions. The native ad
                    // loads only after this so that container_ad is already inside the dialog
                    // window.
                    ad.setContentView(view, new ViewGroup.LayoutParams(DisplayUtils.getInstance().getRealWidth(), DisplayUtils.getInstance().getRealHeight()));
                    NativeAdRenderer.loadAd(HomeActivity.this, "AD_PLACEMENT_ID", container_ad);
                } else {
                    try {
                        Intent i = floatEntry.getLaunchIntent(HomeActivity.this);
                        startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The click is tracked on both paths, after the dialog or intent has been handled.
                Map<String, String> map = new HashMap<>();
                map.put("type", "首页 浮标 click");
                EventTracker.trackEventWithParams("novice_red_envelope", map);
            });
            resetFloatTip();
            Map<String, String> map = new HashMap<>();
            map.put("type", "首页 浮标 show");
            EventTracker.trackEventWithParams("novice_red_envelope", map);
        }
    }

    /**
     * Each background image is replaced only when its URL is non-empty, so a missing field keeps
     * the current image. The same bean is then passed to the tab host for its section icons.
     */
    @Override
    public void resetIconBg(HomeEntryBgBean bean) {
        if (bean == null) return;
        if (!StringUtils.isEmpty(bean.bgTop))
            ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(bean.bgTop), view_top_bg, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
        if (!StringUtils.isEmpty(bean.bgQuestionTask))
            ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(bean.bgQuestionTask), icon_question_task, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
        if (!StringUtils.isEmpty(bean.bgThirdParty))
            ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(bean.bgThirdParty), icon_third_party, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
        if (!StringUtils.isEmpty(bean.bgScreenshotGameTask))
            ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(bean.bgScreenshotGameTask), icon_screenshot_game_task, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
        if (!StringUtils.isEmpty(bean.bgScreenshotTask))
            ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(bean.bgScreenshotTask), icon_screenshot_task, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
        resetMainTabSectionIcon(bean);
    }

    /**
     * Does nothing when the parent is not a MainTabActivity.
     */
    public void resetMainTabSectionIcon(HomeEntryBgBean bean) {
        try {
            ((MainTabActivity) getParent()).resetSectionIcon(bean);
        } catch (Exception ignored) {
        }
    }

    /**
     * Forwards the my-task indicator flag to the tab host. Failures are ignored.
     */
    @Override
    public void resetSection2IconBg(boolean myTaskIndicator) {
        try {
            ((MainTabActivity) getParent()).resetSection2IconBg(myTaskIndicator);
        } catch (Exception ignored) {
        }
    }

    /**
     * The entry is stored in tag1 for onClick to read, and its image is loaded as a GIF. A null
     * entry hides the view but leaves the old tag in place.
     */
    @Override
    public void resetTopShortCut(HomeEntryBean entry) {
        if(entry == null) {
            iv_top_short_cut.setVisibility(View.GONE);
        } else {
            iv_top_short_cut.setVisibility(View.VISIBLE);
            iv_top_short_cut.setTag(R.id.tag1, entry);
            ImageLoader.getInstance().loadGif(ImageLoader.getPrefixedUrl(entry.url), iv_top_short_cut);
        }
    }

    @Override
    public void resetUserState(HomeUserStateBean bean) {
        // The running countdown is cancelled before the null check, so even a null state stops a
        // stale timer.
        countdown_hour.cancelTimer();
        if (bean == null) return;
        tv_user_state_title.setText(bean.title);
        tv_user_state_subtitle.setText(bean.subTitle);
        // Three display modes: a live countdown (this also marks the user as new), a
        // remaining-days label, or neither. Neither uses INVISIBLE, so the row keeps its space.
        // For example, remainDay 3 shows "剩余3天".
        if(bean.isCountdown()) {
            isNewUser = true;
            layout_remain_time_or_day.setVisibility(View.VISIBLE);
            tv_remain_day.setVisibility(View.GONE);
            layout_remain_time.setVisibility(View.VISIBLE);
            // Expects formatSeconds to return three colon-separated fields. If the split yields
            // fewer, the index throws and all three boxes show "99".
            countdown_hour.start2(bean.remainTime, 1000L, new CountDownCallback() {
                @Override
                public void onTick(int i) {
                    try {
                        String[] ss = StringUtils.formatSeconds(i).split(":");
                        String hours = ss[0];
                        String minutes = ss[1];
                        String seconds = ss[2];
                        countdown_hour.setText(hours);
                        countdown_minute.setText(minutes);
                        countdown_second.setText(seconds);
                    } catch (Exception e) {
                        countdown_hour.setText("99");
                        countdown_minute.setText("99");
                        countdown_second.setText("99");
                    }

                }

                @Override
                public void onFinish() {
                }
            });
        } else {
            if(bean.isRemainDay()) {
                layout_remain_time_or_day.setVisibility(View.VISIBLE);
                tv_remain_day.setVisibility(View.VISIBLE);
                layout_remain_time.setVisibility(View.GONE);
                tv_remain_day.setText("剩余" + bean.remainDay + "天");
            } else {
                layout_remain_time_or_day.setVisibility(View.INVISIBLE);
            }
        }
        // The extra-reward labels also use INVISIBLE rather than GONE, so hiding one does not
        // shift the entries around it.
        if (StringUtils.isEmpty(bean.questionTaskExtra))
            tv_question_task_extra_reward.setVisibility(View.INVISIBLE);
        else {
            tv_question_task_extra_reward.setVisibility(View.VISIBLE);
            tv_question_task_extra_reward.setText(bean.questionTaskExtra);
        }
        if (StringUtils.isEmpty(bean.screenshotTaskExtra))
            tv_screenshot_extra_reward.setVisibility(View.INVISIBLE);
        else {
            tv_screenshot_extra_reward.setVisibility(View.VISIBLE);
            tv_screenshot_extra_reward.setText(bean.screenshotTaskExtra);
        }
    }

    /**
     * An empty balance changes nothing. A non-numeric string makes Float.parseFloat throw, which
     * is not caught here. A valid value animates the counter and then refreshes the launcher
     * shortcuts with the raw string.
     */
    @Override
    public void setBalance(String balance) {
        if (!StringUtils.isEmpty(balance)) {
            float c = Float.parseFloat(balance);
            balance_tv.animateNumber(c);
            updateShortCut(balance);
        }
    }

    /**
     * The ticker: listSwitcher holds the coupons, switcherPosition is the index to show next (it
     * wraps to 0 past the end), and switcherRunnable is one instance that re-posts itself.
     */
    public ViewSwitcher textSwitcher;
    public List<CouponBean> listSwitcher;
    public int switcherPosition;

    public Runnable switcherRunnable;

    /**
     * Swaps in the new list and removes any pending post before posting again, so only one loop
     * runs. The runnable is created once and reads the fields on each run, so it picks up the
     * latest list.
     */
    @Override
    public void setCouponSwitcher(List<CouponBean> list) {
        if (list != null && !list.isEmpty()) {
            textSwitcher.setVisibility(View.VISIBLE);
            listSwitcher = list;
            AppEnvironmentHolder.getEnvironment().getHandler().removeCallbacks(switcherRunnable);
            if (switcherRunnable == null) {
                switcherRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (listSwitcher == null || listSwitcher.isEmpty()) return;
                        // Wraps the index, including when a refresh has shortened the list. For
                        // example, with three coupons the positions run 0, 1, 2, and the fourth
                        // run shows index 0 again.
                        if (switcherPosition > listSwitcher.size() - 1) switcherPosition = 0;
                        CouponBean switcherBean = listSwitcher.get(switcherPosition);
                        // getNextView returns the hidden child. It is filled in before showNext
                        // animates it into view.
                        View view = textSwitcher.getNextView();
                        View iv = view.findViewById(R.id.iv);
                        TextView tv_amount = view.findViewById(R.id.tv_amount);
                        TextView tv_title = view.findViewById(R.id.tv_title);
                        CountDownTextView tv_countdown = view.findViewById(R.id.tv_countdown);
                        tv_amount.setText(switcherBean.amount);
                        // Answer and screenshot coupons open the specific task when task_id is set
                        // and the task list otherwise. Other coupons open the CPL detail when
                        // specificTask() is true and the CPL list otherwise.
                        if (switcherBean.isAnswerTaskType()) {
                            tv_title.setText("快速赚钱券即将失效");
                            iv.setBackgroundResource(R.mipmap.index_card_over_answer);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (StringUtils.isEmpty(switcherBean.task_id)) {
                                        TaskManageActivity.launch(v.getContext());
                                    } else {
                                        Intent i = TaskManageActivity.getLaunchIntent(v.getContext(), switcherBean.task_id);
                                        v.getContext().startActivity(i);
                                    }
                                }
                            });
                        } else if (switcherBean.isScreenshotTaskType()) {
                            tv_title.setText("限时赚钱券即将失效");
                            iv.setBackgroundResource(R.mipmap.index_card_over_screen);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (StringUtils.isEmpty(switcherBean.task_id)) {
                                        ScreenshotTaskActivity.launch(v.getContext());
                                    } else {
                                        Intent i = new Intent(v.getContext(), ScreenshotTaskDetailsActivity.class);
                                        i.putExtra("id", switcherBean.task_id);
                                        v.getContext().startActivity(i);
                                    }
                                }
                            });
                        } else {
                            if (switcherBean.specificTask()) {
                                tv_title.setText("高额奖励券即将失效");
                                iv.setBackgroundResource(R.mipmap.index_card_over_game);
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ScreenshotCPLTaskDetailsActivity.launch(v.getContext(), switcherBean.task_id);
                                    }
                                });
                            } else {
                                tv_title.setText("高额奖励券即将失效");
                                iv.setBackgroundResource(R.mipmap.index_card_over_game);
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        CplTaskActivity.launch(v.getContext());
                                    }
                                });
                            }
                        }
                        // Ties the coupon's countdown to the view just filled in. Each tick writes
                        // the formatted time, and expiry triggers an asynchronous reload of the
                        // home data.
                        switcherBean.setCountdownCallback(new CountDownCallback() {
                            @Override
                            public void onFinish() {
                                presenter.loadHomeDataAsync();
                            }

                            @Override
                            public void onTick(int remain) {
                                tv_countdown.setText(StringUtils.formatSeconds(remain));
                            }
                        });
                        textSwitcher.showNext();
                        switcherPosition++;
                        // Re-posts itself every 5000 ms. Removing the callback, as onDestroy and
                        // the next setCouponSwitcher do, stops the loop.
                        AppEnvironmentHolder.getEnvironment().getHandler().postDelayed(switcherRunnable, 5000);
                    }
                };
            }
            AppEnvironmentHolder.getEnvironment().getHandler().post(switcherRunnable);
        } else {
            textSwitcher.setVisibility(View.GONE);
        }
    }

    @Override
    public void setIncomeToday(String s) {
        tv_income_today.setText(s);
    }

    @Override
    public void setIncomeTotal(String s) {
    }

    /**
     * Zero hides the badge. Larger counts are capped, so 150 shows "99".
     */
    @Override
    public void setMsgNumber(int total) {
        if (total == 0) {
            tv_msg_number.setVisibility(View.GONE);
        } else {
            tv_msg_number.setVisibility(View.VISIBLE);
            if (total > 99) total = 99;
            tv_msg_number.setText("" + total);
        }
    }

    /**
     * Animates to the cached UserInfo balance. Unlike setBalance, it does not touch the launcher
     * shortcuts.
     */
    @Override
    public void setOldBalance() {
        String balance = UserInfo.getUserInfo().getBalance();
        if (!StringUtils.isEmpty(balance)) {
            float c = Float.parseFloat(balance);
            balance_tv.animateNumber(c);
        }
    }

    /**
     * An empty type means no dialog. Otherwise type becomes the title and the first two coupons
     * fill the two cards. A missing or null list leaves the cards at their layout defaults.
     */
    @Override
    public void showCouponDialog(String type, List<CouponBean> list) {
        if(!StringUtils.isEmpty(type)) {
            dismissInviteDialog();
            AlertDialog ad = new AlertDialog.Builder(this).create();
            ad.setCanceledOnTouchOutside(false);
            if (ad.getWindow() != null) {
                ad.getWindow().setWindowAnimations(R.style.home_activity_dialog_style);
            }
            // If show() fails, for example because the activity window is gone, the method returns
            // before inflating anything.
            try {
                ad.show();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            View view = View.inflate(this, R.layout.home_activity_coupon_dialog, null);
            view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ad.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            TextView tv_title = view.findViewById(R.id.tv_title);
            TextView tv1 = view.findViewById(R.id.tv1);
            TextView tv2 = view.findViewById(R.id.tv2);
            try {
                CouponBean bean1 = list.get(0);
                // The first card always opens the task list for its type. The second card below
                // opens a specific task when task_id is set.
                if(bean1.isAnswerTaskType()) {
                    tv1.setBackgroundResource(R.mipmap.pop_daytwo_card_answer);
                    tv1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TaskManageActivity.launch(v.getContext());
                        }
                    });
                } else {
                    tv1.setBackgroundResource(R.mipmap.pop_daytwo_card_screen);
                    tv1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ScreenshotTaskActivity.launch(v.getContext());
                        }
                    });
                }
                tv1.setText(bean1.amount);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                CouponBean bean2 = list.get(1);
                if(bean2.isAnswerTaskType()) {
                    tv2.setBackgroundResource(R.mipmap.pop_daytwo_card_answer);
                    tv2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(StringUtils.isEmpty(bean2.task_id)) {
                                TaskManageActivity.launch(v.getContext());
                            } else {
                                Intent i = TaskManageActivity.getLaunchIntent(v.getContext(), bean2.task_id);
                                v.getContext().startActivity(i);
                            }
                        }
                    });
                } else {
                    tv2.setBackgroundResource(R.mipmap.pop_daytwo_card_screen);
                    tv2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (StringUtils.isEmpty(bean2.task_id)) {
                                ScreenshotTaskActivity.launch(v.getContext());
                            } else {
                                Intent i = new Intent(v.getContext(), ScreenshotTaskDetailsActivity.class);
                                i.putExtra("id", bean2.task_id);
                                v.getContext().startActivity(i);
                            }
                        }
                    });
                }
                tv2.setText(bean2.amount);
            } catch (Exception e) {
                e.printStackTrace();
            }
            View btn_confirm = view.findViewById(R.id.btn_confirm);
            tv_title.setText(type);
            // Confirm acts like a tap on the acquire-task button, then closes the dialog.
            btn_confirm.setOnClickListener(v -> {
                btn_acquire_task.performClick();
                try {
                    ad.dismiss();
                } catch (Exception ignored) {
                }
            });
            ad.setContentView(view);
        }
    }

    /**
     * showLoadingLayout, showErrorLayout and showSuccessLayout each leave exactly one of the three
     * layouts visible.
     */
    @Override
    public void showErrorLayout() {
        loading_progressBar.setVisibility(View.GONE);
        net_err_lay.setVisibility(View.VISIBLE);
        success_lay.setVisibility(View.GONE);
    }

    /**
     * Does nothing when the parent is not a MainTabActivity.
     */
    public void showFootLay() {
        try {
            ((MainTabActivity) getParent()).showFootLay();
        } catch (Exception ignored) {
        }
    }

    /**
     * Closes both dialogs before building a new one that cannot be cancelled, so the user leaves
     * only through its buttons. Cancel and a successful submit both lead on to showNoviceDialog.
     */
    public void showInputInviteCodeDialog() {
        dismissInviteCodeDialog();
        dismissInviteDialog();
        try {
            inputInviteCodeDialog = new AlertDialog.Builder(this).create();
            inputInviteCodeDialog.setCanceledOnTouchOutside(false);
            inputInviteCodeDialog.setCancelable(false);
            inputInviteCodeDialog.show();
            View view = View.inflate(this, R.layout.input_invite_code_dialog, null);
            final EditText et = view.findViewById(R.id.et);
            view.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
                dismissInviteCodeDialog();
                showNoviceDialog();
            });
            view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String inviteCode = et.getText().toString();
                    // An empty code is rejected locally. On failure the server's message is shown
                    // and the dialog stays open for another try.
                    if (StringUtils.isEmpty(inviteCode)) {
                        ToastUtils.showLong("请输入邀请码");
                    } else {
                        presenter.receiveReward(inviteCode, new EmptyActionCallback() {
                            @Override
                            public void onFail(String res) {
                                ToastUtils.showLong(res);
                            }

                            @Override
                            public void onSuccess(JSONObject j) {
                                dismissInviteCodeDialog();
                                showNoviceDialog();
                            }
                        });
                    }
                }
            });

            inputInviteCodeDialog.setContentView(view);
            if (inputInviteCodeDialog.getWindow() != null) {
                // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its content has no text field at
                // creation. Clearing it lets the EditText open the soft keyboard, and pan mode
                // keeps the field visible above it.
                inputInviteCodeDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                inputInviteCodeDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoadingLayout() {
        loading_progressBar.setVisibility(View.VISIBLE);
        net_err_lay.setVisibility(View.GONE);
        success_lay.setVisibility(View.GONE);
    }

    /**
     * view_home_new_user_reward being non-null means the window is already up, so a second call
     * does nothing. The view is added straight to the WindowManager with a translucent format,
     * above the activity's own content.
     */
    public void showNoviceDialog() {
        if (view_home_new_user_reward != null) return;
        partTransparentView.setVisibility(View.GONE);
        showFootLay();
        WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // The decor view is passed only so the layout's root parameters resolve. attachToRoot
        // false keeps the view out of the activity hierarchy so it can be added as its own window.
        view_home_new_user_reward = LayoutInflater.from(this).inflate(R.layout.home_activity_new_user_reward_old_version, (ViewGroup) getWindow().getDecorView(), false);
        TextView tv_reward = view_home_new_user_reward.findViewById(R.id.tv_reward);
        TextView tv1 = view_home_new_user_reward.findViewById(R.id.tv1);
        TextView tv2 = view_home_new_user_reward.findViewById(R.id.tv2);
        TextView tv3 = view_home_new_user_reward.findViewById(R.id.tv3);
        try {
            // Up to three registration coupons fill the cards. Each index is guarded on its own,
            // so a list of two still fills tv1 and tv2.
            CouponBean bean = presenter.model.regCoupons.get(0);
            if(bean.isAnswerTaskType()) {
                tv1.setBackgroundResource(R.mipmap.guide_newpeople_answer);
            } else {
                tv1.setBackgroundResource(R.mipmap.guide_newpeople_screen);
            }
            tv1.setText(bean.amount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            CouponBean bean = presenter.model.regCoupons.get(1);
            if(bean.isAnswerTaskType()) {
                tv2.setBackgroundResource(R.mipmap.guide_newpeople_answer);
            } else {
                tv2.setBackgroundResource(R.mipmap.guide_newpeople_screen);
            }
            tv2.setText(bean.amount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            CouponBean bean = presenter.model.regCoupons.get(2);
            if(bean.isAnswerTaskType()) {
                tv3.setBackgroundResource(R.mipmap.guide_newpeople_answer);
            } else {
                tv3.setBackgroundResource(R.mipmap.guide_newpeople_screen);
            }
            tv3.setText(bean.amount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_reward.setText(presenter.getInviteCode());
        // Tapping the image removes the window and clears the field before starting guide step 0.
        // That method returns early while the field is non-null.
        view_home_new_user_reward.findViewById(R.id.iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWindowManager != null && view_home_new_user_reward != null)
                    mWindowManager.removeView(view_home_new_user_reward);
                view_home_new_user_reward = null;
                showNoviceGuide0();
            }
        });
        try {
            if (mWindowManager != null && view_home_new_user_reward != null)
                mWindowManager.addView(view_home_new_user_reward, layoutParams);
            dismissInviteDialog();
            Map<String, String> map = new HashMap<>();
            map.put("type", "novice");
            EventTracker.trackEventWithParams("home_activity_dialog_entry_show", map);
        } catch (Exception ignored) {
        }
    }

    /**
     * Skipped while the novice window is still attached or after the guide has been completed.
     * Every highlight below takes its position from an item placed before it, so the add order and
     * the x/y assignments must stay as they are.
     */
    @Override
    public void showNoviceGuide0() {
        if (view_home_new_user_reward != null) return;
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("home_activity_novice_reward_guide", false)) return;
        hideFootLay();
        partTransparentView.reset();
        partTransparentView.setHighlightPadding(DisplayUtils.getInstance().dpToPx(2.0F), DisplayUtils.getInstance().dpToPx(2.0F), DisplayUtils.getInstance().dpToPx(2.0F), DisplayUtils.getInstance().dpToPx(2.0F));
        partTransparentView.addViewRect(iv_float, false);
        Bitmap bmp33 = BitmapFactory.decodeResource(getResources(), R.mipmap.guide_index_00_02);
        PartTransparentLayout.HighlightItem hlgt33 = new PartTransparentLayout.HighlightItem(bmp33, DisplayUtils.getInstance().dpToPx(230.0F), DisplayUtils.getInstance().dpToPx(46.0F));
        partTransparentView.addHighlightItem(hlgt33);
        // Anchors the first tip to the float icon's position in the window. Items 11, 21 and 22
        // read its draw coordinates.
        hlgt33.computeRectInWindow(iv_float, false);
        hlgt33.positionType = 0;
        hlgt33.y = DisplayUtils.getInstance().dpToPx(-40.0F);
        hlgt33.x = DisplayUtils.getInstance().dpToPx(-15.0F);
        Bitmap bmp11 = BitmapFactory.decodeResource(getResources(), R.mipmap.redenvelopes_new_gold_middle);
        PartTransparentLayout.HighlightItem hlgt11 = new PartTransparentLayout.HighlightItem(bmp11, DisplayUtils.getInstance().dpToPx(110.0F), DisplayUtils.getInstance().dpToPx(140.0F));
        partTransparentView.addHighlightItem(hlgt11);
        hlgt11.setRect(new RectF(0, hlgt33.getDrawY(), 0, hlgt33.getDrawBottom()));
        hlgt11.positionType = 1;
        hlgt11.y = DisplayUtils.getInstance().dpToPx(-40.0F);
        // Centres the item horizontally. For example, a 1080 px screen with a 110 dp item at
        // density 3 (330 px) gives x = 375.
        hlgt11.x = (DisplayUtils.getInstance().getRealWidth() - DisplayUtils.getInstance().dpToPx(110.0F)) / 2;
        Bitmap bmp12 = BitmapFactory.decodeResource(getResources(), R.mipmap.redenvelopes_new_money_middle);
        PartTransparentLayout.HighlightItem hlgt12 = new PartTransparentLayout.HighlightItem(bmp12, DisplayUtils.getInstance().dpToPx(110.0F), DisplayUtils.getInstance().dpToPx(140.0F));
        partTransparentView.addHighlightItem(hlgt12);
        // Items 12 and 13 share item 11's drawn rectangle, with small x offsets either side of it.
        hlgt12.setRect(new RectF(hlgt11.getDrawX(), hlgt11.getDrawY(), hlgt11.getDrawRight(), hlgt11.getDrawBottom()));
        hlgt12.positionType = 0;
        hlgt12.x = DisplayUtils.getInstance().dpToPx(-8.0F);
        Bitmap bmp13 = BitmapFactory.decodeResource(getResources(), R.mipmap.redenvelopes_new_people_middle_six);
        PartTransparentLayout.HighlightItem hlgt13 = new PartTransparentLayout.HighlightItem(bmp13, DisplayUtils.getInstance().dpToPx(110.0F), DisplayUtils.getInstance().dpToPx(140.0F));
        partTransparentView.addHighlightItem(hlgt13);
        hlgt13.setRect(new RectF(hlgt11.getDrawX(), hlgt11.getDrawY(), hlgt11.getDrawRight(), hlgt11.getDrawBottom()));
        hlgt13.positionType = 2;
        hlgt13.x = DisplayUtils.getInstance().dpToPx(8.0F);
        Bitmap bmp21 = BitmapFactory.decodeResource(getResources(), R.mipmap.guide_index_00_01);
        PartTransparentLayout.HighlightItem hlgt21 = new PartTransparentLayout.HighlightItem(bmp21, DisplayUtils.getInstance().dpToPx(230.0F), DisplayUtils.getInstance().dpToPx(50.0F));
        partTransparentView.addHighlightItem(hlgt21);
        hlgt21.setRect(new RectF(0, hlgt12.getDrawY(), hlgt12.getDrawRight(), hlgt12.getDrawBottom()));
        hlgt21.positionType = 1;
        hlgt21.y = DisplayUtils.getInstance().dpToPx(-40.0F);
        hlgt21.x = (DisplayUtils.getInstance().getRealWidth() - DisplayUtils.getInstance().dpToPx(230.0F)) / 2;
        Bitmap bmp22 = BitmapFactory.decodeResource(getResources(), R.mipmap.redenvelopes_new_btn_big_hao);
        PartTransparentLayout.HighlightItem hlgt22 = new PartTransparentLayout.HighlightItem(bmp22, DisplayUtils.getInstance().dpToPx(200.0F), DisplayUtils.getInstance().dpToPx(42.0F));
        partTransparentView.addHighlightItem(hlgt22);
        hlgt22.setRect(new RectF(0, hlgt33.getDrawY(), 0, hlgt33.getDrawBottom()));
        hlgt22.positionType = 3;
        hlgt22.y = DisplayUtils.getInstance().dpToPx(80.0F);
        hlgt22.x = (DisplayUtils.getInstance().getRealWidth() - DisplayUtils.getInstance().dpToPx(200.0F)) / 2;
        // The click region reuses item 22's drawn bounds, which exist only after its x and y are
        // set above. Tapping it moves on to step 1.
        PartTransparentLayout.ClickRegion clickRegion = new PartTransparentLayout.ClickRegion(hlgt22.getDrawX(), hlgt22.getDrawY(), hlgt22.getDrawRight(), hlgt22.getDrawBottom(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNoviceGuide1();
            }
        });
        partTransparentView.addClickRegion(clickRegion);
        partTransparentView.setVisibility(View.VISIBLE);
        partTransparentView.invalidate();
    }

    /**
     * Resets the overlay and highlights the acquire-task button with 50 dp rounded corners. The
     * rectangle returned by addViewRect both bounds the click region and places the animated hand.
     */
    public void showNoviceGuide1() {
        hideFootLay();
        partTransparentView.reset();
        partTransparentView.setCornerRadius(DisplayUtils.getInstance().dpToPx(50.0F));
        partTransparentView.setHighlightPadding(DisplayUtils.getInstance().dpToPx(2.0F), DisplayUtils.getInstance().dpToPx(2.0F), DisplayUtils.getInstance().dpToPx(2.0F), DisplayUtils.getInstance().dpToPx(2.0F));
        RectF rect3 = partTransparentView.addViewRect(btn_acquire_task, false);
        Bitmap bmp11 = BitmapFactory.decodeResource(getResources(), R.mipmap.guide_index_1);
        PartTransparentLayout.HighlightItem hlgt11 = new PartTransparentLayout.HighlightItem(bmp11, DisplayUtils.getInstance().dpToPx(300.0F), DisplayUtils.getInstance().dpToPx(110.0F));
        partTransparentView.addHighlightItem(hlgt11);
        hlgt11.computeRectInWindow(btn_acquire_task, false);
        hlgt11.positionType = 3;
        hlgt11.x = DisplayUtils.getInstance().dpToPx(-75.0F);
        hlgt11.y = DisplayUtils.getInstance().dpToPx(10.0F);
        // Completing this step hides the overlay, restores the footer, removes the hand, calls
        // signIn(true), and stores the flag that keeps guide step 0 from running again.
        PartTransparentLayout.ClickRegion clickRegion = new PartTransparentLayout.ClickRegion(rect3.left, rect3.top, rect3.right, rect3.bottom, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                partTransparentView.setVisibility(View.GONE);
                showFootLay();
                container_svga.setVisibility(View.GONE);
                container_svga.removeAllViews();
                presenter.signIn(true);
                PreferenceManager.getDefaultSharedPreferences(HomeActivity.this).edit().putBoolean("home_activity_novice_reward_guide", true).apply();
            }
        });
        // The region is registered with enabled set to false. Nothing in this method sets it back
        // to true.
        clickRegion.enabled = false;
        partTransparentView.addClickRegion(clickRegion);
        partTransparentView.setVisibility(View.VISIBLE);
        partTransparentView.invalidate();

        final SVGAImageView svgaImageView = new SVGAImageView(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DisplayUtils.getInstance().dpToPx(70.0F), DisplayUtils.getInstance().dpToPx(70.0F));
        // The hand is placed at an offset from the highlighted button. For example, at density 3
        // with rect3.top 600 px the top margin becomes 600 + 360 = 960 px.
        lp.topMargin = (int) (rect3.top + DisplayUtils.getInstance().dpToPx(120.0F));
        lp.leftMargin = (int) (rect3.left + DisplayUtils.getInstance().dpToPx(100.0F));
        svgaImageView.setLayoutParams(lp);
        SVGAParser svgaParser = new SVGAParser(this);
        svgaParser.parse("guide_hand.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                SVGADrawable d = new SVGADrawable(svgaVideoEntity);
                svgaImageView.setImageDrawable(d);
                svgaImageView.startAnimation();
            }

            @Override
            public void onError() {
            }
        });
        container_svga.setVisibility(View.VISIBLE);
        container_svga.addView(svgaImageView);
    }

    /**
     * With hasDialog set, nothing happens while another onboarding element is on screen. Otherwise
     * the invite-code dialog is chosen when an input time is set and the guide is not yet done,
     * and the novice dialog in every other case. Without hasDialog it runs the OAID check and may
     * switch tabs.
     */
    @Override
    public void showQuestionTaskGuide(boolean hasDialog, boolean autoUpdate, boolean hasUpdateDialog) {
        if (hasDialog) {
            if (inputInviteCodeDialog != null && inputInviteCodeDialog.isShowing()) return;
            if (adHomeActivityEnvelope != null && adHomeActivityEnvelope.isShowing()) return;
            if (view_home_new_user_reward != null) return;
            if (partTransparentView != null && partTransparentView.getVisibility() == View.VISIBLE)
                return;
            boolean has = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("home_activity_novice_reward_guide", false);
            if (HomeRepository.inputInviteCodeTime > 0 && !has) {
                showInputInviteCodeDialog();
            } else {
                showNoviceDialog();
            }
        } else {
            OaidDialogHelper.checkOaidDialog(HomeActivity.this, false);
            switchToSection3();
        }
    }

    @Override
    public void showSuccessLayout() {
        loading_progressBar.setVisibility(View.GONE);
        net_err_lay.setVisibility(View.GONE);
        success_lay.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the invite dialog first. Any failure while building or showing the task dialog is
     * only printed.
     */
    @Override
    public void showTaskDialog(HomeTaskModelBean taskBean, boolean autoUpdate) {
        dismissInviteDialog();
        try {
            HomeTaskDialog d = new HomeTaskDialog(this, taskBean);
            d.setShowGuide(autoUpdate);
            d.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses one dialog that cannot be cancelled. Each call shows it again, so every call needs a
     * matching dismissWaitingDialog.
     */
    public void showWaitingDialog() {
        if (pd == null) {
            pd = new ProgressDialog(this);
            pd.setCancelable(false);
        }
        pd.show();
    }

    /**
     * Switches to the third tab at most once per 24 hours, using the stored time. Afterwards it
     * closes the invite dialog and marks it to be shown again when the user comes back to this
     * tab.
     */
    public void switchToSection3() {
        if (interruptSwitch) {
            interruptSwitch = false;
            return;
        }
        try {
            long time = PreferenceManager.getDefaultSharedPreferences(this).getLong("last_time_switch_to_daily_sign", 0);
            long now = System.currentTimeMillis();
            // If the parent is not a MainTabActivity the cast throws before the time is saved, so
            // the next call tries again.
            if (now - time > 24L * 60 * 60 * 1000) {
                ((MainTabActivity) getParent()).choose3();
                PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("last_time_switch_to_daily_sign", System.currentTimeMillis()).apply();
                dismissInviteDialog();
                checkInviteDialogOnResume = true;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Fired by the action registered in onCreate. It reuses the acquire-task click path, so the
     * effect matches a real tap.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            btn_acquire_task.performClick();
        }
    };

    public static boolean guide_daily_wx_red_envelope = false;
    public static boolean guide_daily_wx_red_envelope_back = false;

    /**
     * ShortcutManager exists from API 25 (N_MR1), so older devices skip this. A null or empty
     * balance is shown as "?".
     */
    public void updateShortCut(String balance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            final String b = TextUtils.isEmpty(balance) ? "?" : balance;
            LogUtils2.logInfo("updateShortCut: (" + isNewUser + ")" + b);
            String lastSaveBalance = PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance()).getString("last_balance_key", null);
            String lastIsNewer = PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance()).getString("is_newer_key", null);
            //余额不变，且没有从新用户变为老用户时，不用改快捷方式
            boolean isNewer = "true".equals(lastIsNewer);
            // Returns early when the saved balance is unchanged, unless the saved state was new
            // user and the user is now regular. For example, saved "12.5" and "true" with
            // isNewUser false publishes again. A change the other way with an unchanged balance
            // does not.
            if (b.equals(lastSaveBalance) && !(!isNewUser && isNewer)) return;
            try {
                ShortcutInfo rocket = new ShortcutInfo.Builder(this, "com.obrevel.clear")
                        .setShortLabel("赚钱加速")
                        .setIcon(Icon.createWithResource(this, R.mipmap.clear_rocket))
                        .setIntent(new Intent(Intent.ACTION_VIEW, null, this, ClearCacheActivity.class))
                        .build();
                ShortcutInfo withdraw = new ShortcutInfo.Builder(this, "com.obrevel.cash")
                        .setShortLabel("还有" + b + "元未提现")
                        .setIcon(Icon.createWithResource(this, R.mipmap.extract_expend_icon))
                        .setIntent(new Intent(Intent.ACTION_VIEW, null, this, TransferOutToWXActivity.class))
                        .build();
                ShortcutInfo hotCash = new ShortcutInfo.Builder(this, "com.obrevel.mokucash")
                        .setShortLabel("搜索一下3毛起")
                        .setIcon(Icon.createWithResource(this, R.mipmap.public_tips_hot))
                        .setIntent(new Intent(Intent.ACTION_VIEW, null, this, ThirdPartyTaskActivity.class))
                        .build();
                if (isNewUser) {
                    //新用户特殊文案
                    ShortcutInfo gain = new ShortcutInfo.Builder(this, "com.obrevel.allcash")
                            .setShortLabel("明天至少可提" + 1 + "元")
                            .setIcon(Icon.createWithResource(this, R.mipmap.user_more_icon_redemption))
                            .setIntent(new Intent(Intent.ACTION_MAIN, null, this, Welcome.class))
                            .build();
                    // The same four shortcut ids are always published; only the label and target
                    // of "com.obrevel.allcash" differ between new and regular users.
                    getSystemService(ShortcutManager.class).setDynamicShortcuts(Arrays.asList(gain, hotCash, withdraw, rocket));
                    String isNewerBoolean = "true";
                    // commit() writes synchronously and its result is ignored. The regular branch
                    // does the same with "false".
                    PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance()).edit().putString("is_newer_key", isNewerBoolean).commit();
                } else {
                    ShortcutInfo gain = new ShortcutInfo.Builder(this, "com.obrevel.allcash")
                            .setShortLabel("3分钟5元真快")
                            .setIcon(Icon.createWithResource(this, R.mipmap.user_more_icon_redemption))
                            .setIntent(new Intent(Intent.ACTION_MAIN, null, this, TaskManageActivity.class))
                            .build();
                    getSystemService(ShortcutManager.class).setDynamicShortcuts(Arrays.asList(gain, hotCash, withdraw, rocket));
                    String isNewerBoolean = "false";
                    PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance()).edit().putString("is_newer_key", isNewerBoolean).commit();
                }
                // The balance is saved only after publishing succeeds. If anything above throws,
                // the old value stays and the next call tries again.
                PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance()).edit().putString("last_balance_key", b).commit();
                LogUtils2.logInfo("updateShortCut: Over");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false without passing the event on, so no key event reaches this activity's views or
     * its default key handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * Meets the HomeView contract by returning this activity as the context.
     */
    @Override
    public Context getContext() {
        return this;
    }

}
