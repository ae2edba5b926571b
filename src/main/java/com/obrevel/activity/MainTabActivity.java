/*
 * Hosts five bottom-tab sections as child activities in a TabHost and routes footer clicks, intent
 * extras and deep links to the matching tab. onCreate builds the tabs, binds the views, selects
 * the home tab and then applies any requested section; onClick is the one place that changes the
 * selected footer entry, the visible tab and the static currentSection. The presenter and other
 * callers use the public methods to show task and reward dialogs, hide or show the footer bar,
 * update indicators and swap tab icons for server-configured images. Back-key handling runs in
 * layers: close the overlay, offer a throttled pending-task prompt, then require a double press to
 * exit.
 */
package com.obrevel.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrevel.R;
import com.obrevel.customerview.CountDownTextView;
import com.obrevel.customerview.PartTransparentLayout;
import com.obrevel.customerview.TaskDialog;
import com.obrevel.gold_tree.GoldTreeActivity;
import com.obrevel.home.HomeEntryBgBean;
import com.obrevel.model.HomeEntryBean;
import com.obrevel.vip.VipActivity;
import com.ff.common.model.UserInfo;
import com.ff.imgloader.ImageLoader;

import app.AppEnvironmentHolder;
import app.pager.NoviceCostRepository;
import app.pager.TaskListRepository;
import app.permission.PermissionCallback;
import app.permission.PermissionRequester;
import app.presenter.MainTabPresenter;
import app.util.RedPointManager;
import app.util.UpdateDialog;
import app.util2.LogUtils2;
import app.util2.StringUtils;
import app.util2.ToastUtils;
import analytics.ActionCallback;
import analytics.EventTracker;

import java.util.HashMap;
import java.util.List;

/**
 * Serves as the click listener for all five footer layouts and is registered with RedPointManager
 * under the key "MainTabActivity", which onDestroy uses again to unregister.
 */
public class MainTabActivity extends TabActivity implements OnClickListener, RedPointManager.RedPointListener {
	@BindView(R.id.icon_home)
    public View icon_home;
    @BindView(R.id.layout_home)
    public View layout_home;
    @BindView(R.id.tv_home_section)
    public TextView tv_home_section;

    @BindView(R.id.symbol_section2)
    public TextView symbol_section2;
    @BindView(R.id.icon_invite)
    public View icon_invite;
    @BindView(R.id.layout_invite)
    public View layout_invite;
    @BindView(R.id.tv_invite_section)
    public TextView tv_invite_section;

    @BindView(R.id.icon_daily_sign)
    public View icon_daily_sign;
    @BindView(R.id.layout_daily_sign)
    public View layout_daily_sign;
    @BindView(R.id.tv_daily_reward)
    public View tv_daily_reward;

    @BindView(R.id.icon_discover)
    public View icon_discover;
    @BindView(R.id.layout_discover)
    public View layout_discover;
    @BindView(R.id.tv_section3)
    public TextView tv_section3;
    @BindView(R.id.layout_more)
    public View layout_more;
    @BindView(R.id.icon_mine)
    public View icon_mine;
    /**
     * The footer layout currently marked selected; null until the first onClick, which lets
     * onClick skip analytics for the initial home selection made in onCreate.
     */
    public View selected;

    private TabHost tabHost;


    /**
     * Looked up with findViewById rather than bound, so it is usable even before ButterKnife.bind
     * runs.
     */
    public View maintab_activity_foot_lay;

    /**
     * Tab tags loaded from string resources in initTabHost; onClick switches tabs by these same
     * tags, so each pair must stay identical.
     */
    private String maintab_activity_foot_radiogbutton1_string;
    private String maintab_activity_foot_radiogbutton2_string;
    private String maintab_activity_foot_radiogbutton3_string;
    private String maintab_activity_foot_radiogbutton4_string;
    private String maintab_activity_foot_radiogbutton5_string;

    public MainTabPresenter presenter;
    public PermissionRequester permissionHelper;


    /**
     * Set only by fake(); while true, onKeyDown never offers the pending-task prompt on back.
     */
    public boolean fake;

    /**
     * 当前页选项标识
     */
    public static int currentSection;

    @BindView(R.id.partTransparentView)
    public PartTransparentLayout partTransparentView;
    /**
     * Window in milliseconds within which a second back press exits rather than showing the toast
     * again.
     */
    private long waitTime = 2000;
    /**
     * Static, so the last back-press time is shared by every instance of this activity.
     */
    private static long touchTime = 0;

    /**
     * Two hours, 7,200,000 ms, the minimum gap between two pending-task prompts shown from the
     * back key.
     */
    private long waitTimeDialogTask = 2 * 60 * 60 * 1000;
    /**
     * Starts at 0, so the first back press after process start is always eligible for the
     * pending-task prompt.
     */
    private static long touchTimeDialogTask = 0;
    private final int REQUEST_SDCARD_PERMISSION = 20160223;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintab_activity);
        StringUtils.setStatusBarColor(this, R.color.transparent);
        StringUtils.setStatusBarDarkText(this, false);
        // Must run before any performClick, because onClick needs tabHost and the tag strings
        // filled in here.
        this.initTabHost();

        tv_daily_reward = findViewById(R.id.tv_daily_reward);
        TaskListRepository.refreshTasksInBackground();
        NoviceCostRepository.loadRegTxtAsync();
        maintab_activity_foot_lay = (View) findViewById(R.id.maintab_activity_foot_lay);
        RedPointManager.getInstance().checkRedPoint();
        // Fills every @BindView field; the setOnClickListener calls below would hit null fields if
        // this came after them.
        ButterKnife.bind(this);

        layout_discover.setOnClickListener((OnClickListener) this);
        layout_invite.setOnClickListener((OnClickListener) this);
        layout_daily_sign.setOnClickListener((OnClickListener) this);
        layout_home.setOnClickListener((OnClickListener) this);
        layout_more.setOnClickListener((OnClickListener) this);
        // Selects home first so the footer is never left unselected; dealCurrentPage may then
        // switch to another section.
        layout_home.performClick();
        dealCurrentPage();

        // Created last; onResume, which always follows onCreate, is the first place that uses it.
        presenter = new MainTabPresenter(this);
    }

    /**
     * Chooses the section from the "currentPage" int extra, or, when that is missing or negative,
     * from the "section" query parameter of the intent's data URI. For example, a URI ending in
     * ?section=3 opens discover, and a non-numeric value makes parseInt throw; the exception is
     * swallowed, the value stays -1 and the current tab is kept.
     */
    private void dealCurrentPage() {
        int currentPage = getIntent().getIntExtra("currentPage", -1);

        if (currentPage < 0) {
            Uri uri = getIntent().getData();

            if (uri != null) {
                try {
                    String uriStr = uri.toString();
                    String jpush_uri = uri.getQueryParameter("section");
                    LogUtils2.logInfo(uriStr + "   " + jpush_uri);
                    currentPage = Integer.parseInt(jpush_uri);
                } catch (Exception e) {
                }

            }
        }

        // Any value outside 0 to 4 leaves the selection unchanged; a value that names the
        // already-selected tab also changes nothing, because onClick returns early when the view
        // is already selected.
        switch (currentPage) {

            case 0:
                layout_home.performClick();
                break;
            case 1:
                layout_invite.performClick();
                break;
            case 2:
                layout_daily_sign.performClick();
                break;
            case 3:
                layout_discover.performClick();
                break;
            case 4:
                layout_more.performClick();
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        RedPointManager.getInstance().removeListener("MainTabActivity");
    }

    /**
     * Called from every onResume, so the storage permission is checked each time the activity
     * comes to the front.
     */
    private void checkPermissions() {
        checkSdcardPermission();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so dealCurrentPage reads the extras and URI of the new
        // launch, not those of the first one.
        setIntent(intent);
        dealCurrentPage();

    }

    public void showAnswerTaskDialog(List<HomeEntryBean> homeItems) {
        TaskDialog taskDialog = new TaskDialog(this, homeItems);
        taskDialog.show();
    }

    public void choose1() {
        layout_home.performClick();
    }

    public void choose2() {
        layout_invite.performClick();
    }

    public void choose3() {
        layout_daily_sign.performClick();
    }

    public void choose4() {
        layout_discover.performClick();
    }

    public void choose5() {
        layout_more.performClick();
    }

    /**
     * Sets the flag read by onKeyDown, removes the daily-sign entry from the footer and relabels
     * the home section.
     */
    public void fake() {
        fake = true;
        layout_daily_sign.setVisibility(View.GONE);
        tv_home_section.setText("首页");
    }

    public void checkSdcardPermission() {
        // Requests storage access only on API 23 and above, and only when the permission is
        // missing and the system also says a rationale should be shown; in every other case
        // nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean perm = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
            if (perm && shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_SDCARD_PERMISSION);
            }
        }
    }

    /**
     * Builds a new PermissionRequester on each call and keeps it in permissionHelper so
     * onRequestPermissionsResult can route the result to it; the outcome reaches onResult as
     * onFail(null) or onSuccessObject(null).
     */
    public void requestCalendarPermission(final ActionCallback onResult) {
        LogUtils2.logInfo("main tab requestCalendarPermission");
        permissionHelper = new PermissionRequester(this, new PermissionCallback() {
            @Override
            public String[] getPermissions() {
                return new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR};
            }

            @Override
            public void requestPermissionsFail() {
                onResult.onFail(null);
            }

            @Override
            public void requestPermissionsSuccess() {
                onResult.onSuccessObject(null);
            }

            @Override
            public int getPermissionsRequestCode() {
                // Request code for this calendar request, distinct from REQUEST_SDCARD_PERMISSION.
                return 12939;
            }
        });
        permissionHelper.requestPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results go to the current helper first and reach the superclass only when no helper
        // exists or the helper reports them as unhandled.
        boolean handled = false;
        if (permissionHelper != null) {
            handled = permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (!handled) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the task list and re-registers the red-point listener on every resume, matching
        // the removal in onDestroy.
        presenter.loadTaskList();
        RedPointManager.getInstance().addListener("MainTabActivity", this);
        checkPermissions();
        // The false argument is passed through on every resume; its meaning lies inside
        // UpdateDialog.
        UpdateDialog.checkUpdate(this, false);
    }

    @Override
    public void onMsgIndicatorStateResult() {
    }

    /**
     * 屏蔽back键的快速点击
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checked before the key code, so any key, not only back, first closes a visible overlay,
        // restores the footer bar and is consumed.
        if (partTransparentView.getVisibility() == View.VISIBLE) {
            partTransparentView.setVisibility(View.GONE);
            showFootLay();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTime = System.currentTimeMillis();
            // A pending-task prompt counts only when the presenter reports that it showed one;
            // otherwise the timestamp stays unchanged and the press falls through to the exit
            // check.
            if (currentTime - touchTimeDialogTask >= waitTimeDialogTask) {
                if (!fake && presenter.showPendingTask()) {
                    touchTimeDialogTask = currentTime;
                    return true;
                }

            }

            // Double-press exit: with touchTime at 10,000, a press at 11,500 is only 1,500 ms
            // later, below 2,000, so the image cache is cleared and the superclass handles back; a
            // press at 12,500 would show the toast again and restart the window.
            if (currentTime - touchTime >= waitTime) {
                ToastUtils.showShort("再按一次退出");
                touchTime = currentTime;
                return true;
            } else {
                ImageLoader.getInstance().clearCache();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Lets the normal dispatch run but always reports the event as consumed, whatever the
        // superclass returned.
        super.dispatchKeyEvent(event);
        return true;
    }

    /**
     * 隐藏底部操作栏
     */
    public void hideFootLay() {
        maintab_activity_foot_lay.setVisibility(View.GONE);
    }

    /**
     * 显示底部操作栏
     */
    public void showFootLay() {
        // Changes visibility only when the bar is not already visible.
        if (maintab_activity_foot_lay.getVisibility() != View.VISIBLE) {
            maintab_activity_foot_lay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新日常福利小感叹号
     */
    public void resetDailyRewardIndicator(boolean show) {
        // Shows or hides the small indicator on the daily-reward entry.
        if (show) {
            tv_daily_reward.setVisibility(View.VISIBLE);
        } else {
            tv_daily_reward.setVisibility(View.GONE);
        }
    }

    /**
     * 更新第二栏img的背景
     */
    public void resetSection2IconBg(boolean show) {
        // Switches the daily-sign icon between the "new" and "unclaimed" check-in images.
        if (show) {
            icon_daily_sign.setBackgroundResource(R.mipmap.public_checkin_new);
        } else {
            icon_daily_sign.setBackgroundResource(R.mipmap.public_checkin_unclaimed);
        }
    }

    public void setWindowStatusBarDark(boolean dark) {
        // Dark mode pairs a white status bar with dark text; light mode restores the transparent
        // bar with light text used in onCreate.
        if (dark) {
            StringUtils.setStatusBarColor(this, R.color.pure_white);
            StringUtils.setStatusBarDarkText(this, true);
        } else {
            StringUtils.setStatusBarColor(this, R.color.transparent);
            StringUtils.setStatusBarDarkText(this, false);
        }
    }

    /**
     * 根据接口配置,初始化底部栏的图片、滑动选择器
     */

    public void resetSectionIcon(final HomeEntryBgBean bean) {
        // The sign-in icon takes a single URL and is loaded directly; the four other tab fields
        // each hold a "normal,selected" pair of URLs.
        if (!StringUtils.isEmpty(bean.bgTabSign)) {
            ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(bean.bgTabSign), icon_daily_sign,
                    ImageLoader.FULL_HEIGHT, ImageLoader.FULL_HEIGHT, false);
        }

        //首页entry
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {

            @Override
            public void run() {

                // Runs on the shared executor because both bitmaps are fetched from disk or the
                // network; any failure, such as a null field or a value without a comma that makes
                // split[1] throw, is swallowed and the current icon stays.
                try {
                    final String[] split = bean.bgTabHome.split(",");
                    Bitmap normal = ImageLoader.getInstance()
                            .loadImageFromDiskThenInternet(ImageLoader.getPrefixedUrl(split[0]),
                                    ImageLoader.FULL_HEIGHT, ImageLoader.FULL_HEIGHT, false);
                    Bitmap selected = ImageLoader.getInstance()
                            .loadImageFromDiskThenInternet(ImageLoader.getPrefixedUrl(split[1]),
                                    ImageLoader.FULL_HEIGHT, ImageLoader.FULL_HEIGHT, false);

                    // Both images must load; if either is null the tab keeps its existing icon
                    // rather than getting a half-built selector.
                    if (normal != null && selected != null) {
                        // The two states exclude each other, so the drawable shows the first image
                        // when the view is not selected and the second when it is, following the
                        // selected flags that onClick sets.
                        final StateListDrawable iconHomeSelector = new StateListDrawable();
                        iconHomeSelector.addState(new int[]{-android.R.attr.state_selected},
                                new BitmapDrawable(normal));
                        iconHomeSelector.addState(new int[]{android.R.attr.state_selected},
                                new BitmapDrawable(selected));
                        // The finished drawable is handed to the shared handler instead of being
                        // set on the executor thread.
                        AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                icon_home.setBackgroundDrawable(iconHomeSelector);
                            }
                        });
                    }
                } catch (Exception e) {

                }

            }
        });

        //收金币entry
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {

            @Override
            public void run() {

                // Same pair-of-URLs scheme as the home icon, applied to the invite tab icon.
                try {
                    final String[] split = bean.bgTabInvite.split(",");
                    Bitmap normal = ImageLoader.getInstance()
                            .loadImageFromDiskThenInternet(ImageLoader.getPrefixedUrl(split[0]),
                                    ImageLoader.FULL_HEIGHT, ImageLoader.FULL_HEIGHT, false);
                    Bitmap selected = ImageLoader.getInstance()
                            .loadImageFromDiskThenInternet(ImageLoader.getPrefixedUrl(split[1]),
                                    ImageLoader.FULL_HEIGHT, ImageLoader.FULL_HEIGHT, false);

                    if (normal != null && selected != null) {
                        final StateListDrawable iconSelector = new StateListDrawable();
                        iconSelector.addState(new int[]{-android.R.attr.state_selected},
                                new BitmapDrawable(normal));
                        iconSelector.addState(new int[]{android.R.attr.state_selected},
                                new BitmapDrawable(selected));
                        AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                icon_invite.setBackgroundDrawable(iconSelector);
                            }
                        });
                    }
                } catch (Exception e) {

                }

            }
        });

        //VIP entry
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {

            @Override
            public void run() {
                // Same scheme for the discover tab icon, read from bgTabDiscover.
                try {
                    final String[] split = bean.bgTabDiscover.split(",");
                    Bitmap normal = ImageLoader.getInstance()
                            .loadImageFromDiskThenInternet(ImageLoader.getPrefixedUrl(split[0]),
                                    ImageLoader.FULL_HEIGHT, ImageLoader.FULL_HEIGHT, false);
                    Bitmap selected = ImageLoader.getInstance()
                            .loadImageFromDiskThenInternet(ImageLoader.getPrefixedUrl(split[1]),
                                    ImageLoader.FULL_HEIGHT, ImageLoader.FULL_HEIGHT, false);

                    if (normal != null && selected != null) {
                        final StateListDrawable iconSelector = new StateListDrawable();
                        iconSelector.addState(new int[]{-android.R.attr.state_selected},
                                new BitmapDrawable(normal));
                        iconSelector.addState(new int[]{android.R.attr.state_selected},
                                new BitmapDrawable(selected));
                        AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                icon_discover.setBackgroundDrawable(iconSelector);
                            }
                        });
                    }
                } catch (Exception e) {

                }

            }
        });

        //我的
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {

            @Override
            public void run() {
                // Same scheme for the "mine" tab icon, read from bgTabMine.
                try {
                    final String[] split = bean.bgTabMine.split(",");
                    Bitmap normal = ImageLoader.getInstance()
                            .loadImageFromDiskThenInternet(ImageLoader.getPrefixedUrl(split[0]),
                                    ImageLoader.FULL_HEIGHT, ImageLoader.FULL_HEIGHT, false);
                    Bitmap selected = ImageLoader.getInstance()
                            .loadImageFromDiskThenInternet(ImageLoader.getPrefixedUrl(split[1]),
                                    ImageLoader.FULL_HEIGHT, ImageLoader.FULL_HEIGHT, false);

                    if (normal != null && selected != null) {
                        final StateListDrawable iconSelector = new StateListDrawable();
                        iconSelector.addState(new int[]{-android.R.attr.state_selected},
                                new BitmapDrawable(normal));
                        iconSelector.addState(new int[]{android.R.attr.state_selected},
                                new BitmapDrawable(selected));
                        AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                icon_mine.setBackgroundDrawable(iconSelector);
                            }
                        });
                    }
                } catch (Exception e) {

                }

            }
        });

    }

    public static void showWithdraw66Dialog(final Activity context, float rewardMoney) {

        // Shortfall is the reward minus the parsed user balance: a reward of 66 with balance
        // "60.5" gives 5.5, so the dialog shows "仅差5.50元"; when the balance already covers the
        // reward, no dialog is shown.
        float shortfall = rewardMoney - Float.parseFloat(UserInfo.getUserInfo().getBalance());
        if (shortfall <= 0) {
            return;
        }
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Cancelling, through the cancel button or the back key, finishes the calling activity;
        // dismiss() does not fire this listener, so the submit path leaves that activity open.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                context.finish();
            }
        });
        // show() runs before setContentView so that the inflated layout replaces the dialog's
        // built-in content.
        alertDialog.show();
        View view = View.inflate(context, R.layout.withdraw_hint_dialog, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_reward = (TextView) view.findViewById(R.id.tv_reward);
        TextView tv_wechat_id = (TextView) view.findViewById(R.id.tv_nickname);
        TextView tv_tips = (TextView) view.findViewById(R.id.tv_tips);
        TextView tv_tips2 = (TextView) view.findViewById(R.id.tv_tips2);

        TextView btn_submit = (TextView) view.findViewById(R.id.btn_submit);

        CountDownTextView tv_countdown = (CountDownTextView) view.findViewById(R.id.tv_countdown);
        // The countdown view in this shared layout is not used here and stays hidden.
        tv_countdown.setVisibility(View.GONE);

        View iv_avadar = view.findViewById(R.id.iv_avatar);
        ImageLoader.getInstance().loadIcon(UserInfo.getUserInfo().getWx_icon(), iv_avadar);

        tv_wechat_id.setText(UserInfo.getUserInfo().getWXOfficialAccounts());
        tv_title.setText("快提现啦,即将为您发起打款");

        tv_reward.setText(rewardMoney + "");

        tv_tips2.setText(rewardMoney + "元入账微信");

        String shortfallText = String.format("%.2f", shortfall);

        tv_tips.setText("仅差" + shortfallText + "元发起打款");
        btn_submit.setText("继续赚钱加速提现");
        btn_submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Brings this activity up on the home tab through the "currentPage" extra read by
                // dealCurrentPage, then sends the broadcast action that asks for the task dialog.
                Intent intent = new Intent(context, MainTabActivity.class);
                intent.putExtra("currentPage", 0);
                context.startActivity(intent);
                context.sendBroadcast(new Intent("com.obrevel.home_activity.start_dialog_task"));
                alertDialog.dismiss();
            }
        });

        alertDialog.setContentView(view);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();

            }
        });
    }

    /**
     * Shows the count of unclaimed gold; confirm moves to the invite tab and only dismisses, while
     * cancel finishes this activity through the cancel listener.
     */
    public void showPendingGoldDialog(int gold) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                MainTabActivity.this.finish();
            }
        });

        alertDialog.show();

        View view = View.inflate(this, R.layout.pending_gold_task_dialog, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("你还有" + gold + "金币未领哦~");

        alertDialog.setContentView(view);

        TextView btn_confirm = (TextView) view.findViewById(R.id.btn_confirm);

        btn_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                choose2();

                alertDialog.dismiss();

            }
        });

        view.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();

            }
        });
    }

    /**
     * Fills the dialog from the entry's title, subtitle, icon URL and hint; confirm launches the
     * entry's intent and records its type, cancel finishes this activity.
     */
    public void showWebViewTaskDialog(final HomeEntryBean homeEntryBean) {
        final AlertDialog alertDialog = new AlertDialog.Builder(MainTabActivity.this).create();
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                MainTabActivity.this.finish();
            }
        });

        alertDialog.show();

        View view = View.inflate(MainTabActivity.this, R.layout.webview_task_dialog, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_sub_title = (TextView) view.findViewById(R.id.tv_sub_title);

        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv);

        tv_title.setText(homeEntryBean.title);
        tv_sub_title.setText(homeEntryBean.subTitle);

        ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(homeEntryBean.url), iv_icon,
                ImageLoader.FULL_HEIGHT, ImageLoader.FULL_HEIGHT, false);

        alertDialog.setContentView(view);

        TextView btn_confirm = (TextView) view.findViewById(R.id.btn_confirm);

        btn_confirm.setText(homeEntryBean.hint);
        btn_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before launching so the dialog is closed even if building or starting
                // the intent throws; such exceptions are swallowed, and the event is recorded only
                // when the launch succeeds.
                alertDialog.dismiss();
                try {
                    Intent intent = homeEntryBean.getLaunchIntent(MainTabActivity.this);

                    MainTabActivity.this.startActivity(intent);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("type", homeEntryBean.type);

                    EventTracker.trackEventWithParams("dialog_task_webview_type_confirm", params);
                } catch (Exception e) {
                }
            }
        });

        view.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();

            }
        });
    }

    public void onStateChange(boolean pointExist) {

    }

    @Override
    public void onClick(View v) {
        // Clicking the already-selected entry does nothing; otherwise the old entry is deselected
        // and the new position is tracked.
        if (selected != null) {
            if (v == selected) {
                return;
            }
            selected.setSelected(false);
            // Tracking runs only when an earlier selection exists, so the first selection made in
            // onCreate is never recorded.
            HashMap<String, String> map = new HashMap<>();
            switch (v.getId()) {
                case R.id.layout_home:
                    map.put("position", "首页");
                    break;
                case R.id.layout_invite:
                    map.put("position", "收金币");
                    break;
                case R.id.layout_daily_sign:
                    map.put("position", "每日签到");
                    break;
                case R.id.layout_discover:
                    map.put("position", "VIP");
                    break;
                case R.id.layout_more:
                    map.put("position", "我的");
                    break;
            }
            EventTracker.trackEventWithParams("main_tab_section", map);
        }
        // Each case marks the clicked layout as selected, shows the tab with the matching tag,
        // sets the status-bar text colour and records the section index used by dealCurrentPage.
        switch (v.getId()) {
            // Unlike the other sections, home leaves the overlay's visibility as it is.
            case R.id.layout_home:
                selected = v;
                selected.setSelected(true);
                tabHost.setCurrentTabByTag(maintab_activity_foot_radiogbutton1_string);
                StringUtils.setStatusBarDarkText(this, false);
                currentSection = 0;
                break;
            case R.id.layout_invite:
                selected = v;
                selected.setSelected(true);
                tabHost.setCurrentTabByTag(maintab_activity_foot_radiogbutton2_string);
                StringUtils.setStatusBarDarkText(this, false);
                currentSection = 1;
                partTransparentView.setVisibility(View.GONE);

                break;

            case R.id.layout_daily_sign:
                selected = v;
                selected.setSelected(true);
                tabHost.setCurrentTabByTag(maintab_activity_foot_radiogbutton3_string);
                StringUtils.setStatusBarDarkText(this, false);
                currentSection = 2;
                partTransparentView.setVisibility(View.GONE);
                break;
            case R.id.layout_discover:
                selected = v;
                selected.setSelected(true);
                tabHost.setCurrentTabByTag(maintab_activity_foot_radiogbutton4_string);
                StringUtils.setStatusBarDarkText(this, false);
                currentSection = 3;
                partTransparentView.setVisibility(View.GONE);
                break;
            case R.id.layout_more:
                selected = v;
                selected.setSelected(true);
                tabHost.setCurrentTabByTag(maintab_activity_foot_radiogbutton5_string);
                // The only section that switches the status bar to dark text.
                StringUtils.setStatusBarDarkText(this, true);
                currentSection = 4;
                partTransparentView.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Registers one tab per section, each hosting a separate activity, under the resource-string
     * tags that onClick switches by; tab order follows the 0 to 4 section indexes.
     */
    private void initTabHost() {

        this.tabHost = this.getTabHost();


        maintab_activity_foot_radiogbutton1_string = getString(R.string.maintab_activity_foot_radiogbutton1_string);
        maintab_activity_foot_radiogbutton2_string = getString(R.string.maintab_activity_foot_radiogbutton2_string);
        maintab_activity_foot_radiogbutton3_string = getString(R.string.maintab_activity_foot_radiogbutton3_string);
        maintab_activity_foot_radiogbutton4_string = getString(R.string.maintab_activity_foot_radiogbutton4_string);
        maintab_activity_foot_radiogbutton5_string = getString(R.string.maintab_activity_foot_radiogbutton5_string);

        // Intent for the fourth, discover tab, which hosts VipActivity.
        Intent ddmgIntent = new Intent(MainTabActivity.this, VipActivity.class);

        // A failure while adding tabs is only printed, leaving whatever tabs were added before it.
        try {
            this.tabHost.addTab(this.tabHost.newTabSpec(maintab_activity_foot_radiogbutton1_string)

                    .setIndicator(this.maintab_activity_foot_radiogbutton1_string)
                    .setContent(new Intent(this, HomeActivity.class)));
            this.tabHost.addTab(this.tabHost.newTabSpec(maintab_activity_foot_radiogbutton2_string)

                    .setIndicator(this.maintab_activity_foot_radiogbutton2_string)
                    .setContent(new Intent(this, GoldTreeActivity.class)));
            this.tabHost.addTab(this.tabHost.newTabSpec(maintab_activity_foot_radiogbutton3_string)

                    .setIndicator(this.maintab_activity_foot_radiogbutton3_string)
                    .setContent(new Intent(this, DailySignActivity.class)));
            this.tabHost.addTab(this.tabHost.newTabSpec(maintab_activity_foot_radiogbutton4_string)
                    .setIndicator(this.maintab_activity_foot_radiogbutton4_string).setContent(ddmgIntent));
            this.tabHost.addTab(this.tabHost.newTabSpec(maintab_activity_foot_radiogbutton5_string)
                    .setIndicator(this.maintab_activity_foot_radiogbutton5_string)
                    .setContent(new Intent(this, PersonCenterActivity.class)));

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
