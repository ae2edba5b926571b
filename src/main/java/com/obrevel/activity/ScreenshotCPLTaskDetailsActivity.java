/*
 * Shows one task's detail page: app icon, screenshots, a download/start button, tabs of normal and
 * high reward tiers, a rank-reward section, account sync state, a feedback entry, a coupon strip
 * and two guide overlays. onResume asks ScreenshotTaskPresenter to load the detail for the
 * intent's "id", and the presenter is built with this activity as its view so the overridden view
 * methods fill the screen. Tab handlers and the row ViewHolder read presenter.model.task directly,
 * so they rely on a detail having loaded. Download progress and status arrive through
 * DownloadManager2 listeners, registered in onResume and removed in onDestroy under the same key.
 */
package com.obrevel.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.EventTracker;
import rx.schedulers.Schedulers;
import butterknife.ButterKnife;
import app.callback.ScreenshotTaskView;

import com.obrevel.R;
import com.obrevel.application.MyApp;
import com.obrevel.convenient_withdraw.ConvenientWithdrawActivity;
import com.obrevel.coupon.CouponActivity;
import com.obrevel.cpl.CouponViewHolder;
import com.obrevel.cpl.CplFeedbackActivity;
import com.obrevel.cpl.CplRewardBean;
import com.obrevel.customerview.AdDialogs;
import com.obrevel.customerview.PartTransparentLayout;
import com.obrevel.model.ScreenshotTaskBean;
import com.obrevel.model.ScreenshotTaskCplBean;
import com.obrevel.model.ScreenshotTaskCplRankBean;
import com.ff.common.activity.BaseActivity;
import com.ff.common.model.UserInfo;
import com.ff.imgloader.ImageLoader;

import app.cpl.DeviceIds;
import app.download2.DownloadFile;
import app.download2.DownloadManager2;
import app.download2.TaskButtonListener;
import app.AppEnvironmentHolder;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import app.oaid.OaidDialogHelper;
import app.presenter.ScreenshotTaskPresenter;
import rx.Observable;
import rx.Subscriber;
import app.util3.CustomerServiceLauncher;
import app.util2.DisplayUtils;
import app.util2.StringUtils;
import app.util2.ToastUtils;

import java.util.HashMap;
import java.util.List;

/**
 * One onClick serves the header, refresh, strategy, tab and rank-detail views and dispatches by
 * view id; the other interfaces make this activity the presenter's view and a DownloadManager2
 * progress and status listener.
 */
public class ScreenshotCPLTaskDetailsActivity extends BaseActivity implements View.OnClickListener
        , ScreenshotTaskView, DownloadManager2.DownloadListener2, DownloadManager2.StatusChangeListener {

    public TextView                  title_tv;
    public ImageView                 icon_iv;
    public TextView                  name_tv;
    public TextView                  rewards_tv;

    public TextView                  tv_task_hint;
    public TextView                  tv_account_detail;
    public ImageView                 iv1, iv2, iv3;

    public View                      layout_account_detail;
    public View layout_coupon, layout_coupon_reward_bg;
    public TextView                  tv_coupon_reward, tv_coupon_title;
    public TextView                  tv_account_detail_bottom;
    public TextView                  tv_high_reward_extra_reward;
    public TextView                  tv_synchronization_state;
    public View                      layout_high_light;
    public View view_expired;
    public TextView                  tv_reward;

    public View btn_high_reward, btn_normal_reward,btn_rank_reward;

    public View layout_rank_reward;
    public ViewGroup container_rank_reward;

    public View                      layout_blank2, layout_blank3;
    public View                      layout_3tab, layout_1tab;
    public View                      net_err_lay;
    public View btn_feed_back, layout_feed_back, feed_back_hint;

    public ScrollView success_lay;
    public View                      loading_progressBar;
    public RecyclerView              rv;

    /**
     * Created last in onCreate; besides loading details, it is the only route the rest of the
     * class has to the current task, through presenter.model.task.
     */
    public ScreenshotTaskPresenter presenter;

    public View                      fail_btn;

    public View                      layout_task_remain;

    public TextView                  task_time_remain_tv;

    public View layout_app_screenshot;
    public ProgressBar               download_progress;

    public TextView                  download_btn;
    public ImageView                 appshot_iv1, appshot_iv2;

    /**
     * Reads the list field each time it is queried, so switching tabs only swaps that reference
     * and calls notifyDataSetChanged.
     */
    public RecyclerView.Adapter      adapter;

    public List<ScreenshotTaskCplBean> list; // 所有阶梯

    public PartTransparentLayout layout_part_transparent;
    public TextView                  operation_request_tv;
    public View                      layout_middle_hint;
    public TextView                  tv_middle_hint;
    public View                      btn_middle_hint;

    /**
     * Rebuilt on every setDownBtn call and attached as download_btn's click listener, so the
     * button always acts on the latest task bean.
     */
    public TaskButtonListener downLoadClickListener;
    /**
     * The file the re-download dialog restarts; it is replaced together with the listener whenever
     * setDownBtn runs.
     */
    public DownloadFile downLoadFile;

    public boolean isHighBackType; // 是否高返阶梯
    /**
     * Created on the first showWaitingDialog call and reused afterwards; it cannot be cancelled by
     * the user.
     */
    public ProgressDialog pd;
    /**
     * The "grabbing task" dialog, created once by showRobbingLayout and reused;
     * dismissRobbingLayout is a no-op until it exists.
     */
    private AlertDialog ad              = null;

    /**
     * Puts only "id" in the intent; the "title", "navigation" and "show_guide" extras this
     * activity also reads must be added by callers.
     */
    public static Intent getLaunchIntent(Context context, String id) {
        Intent intent = new Intent(context, ScreenshotCPLTaskDetailsActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    public static void launch(Context context, String id) {
        context.startActivity(getLaunchIntent(context, id));
    }

    /**
     * Opens a bottom-aligned dialog with a close button and two customer-service buttons; each
     * button dismisses the dialog before launching its service screen, the second one passing code
     * 1.
     */
    public static void openContactOfficialDialog(Context context) {
        AlertDialog displayDialog = new AlertDialog.Builder(context).create();
        // Failures while positioning or showing the dialog are swallowed, so the method still goes
        // on to build and attach the content view.
        try {
            Window window = displayDialog.getWindow();
            if(window != null) {
                window.setGravity(Gravity.BOTTOM);
            }
            displayDialog.show();
        } catch (Exception e) {

        }
        // Inflated without a parent because the view is handed to the dialog by setContentView
        // below.
        View view = View.inflate(context, R.layout.dialog_contact_official, null);
        view.findViewById(R.id.btn_close).setOnClickListener(v -> {
            try {
                displayDialog.dismiss();
            } catch (Exception e) {

            }
        });
        view.findViewById(R.id.btn_official1).setOnClickListener(v -> {
            try {
                displayDialog.dismiss();
            } catch (Exception e) {

            }
            CustomerServiceLauncher.launchCustomerService(context);
        });
        view.findViewById(R.id.btn_official2).setOnClickListener(v -> {
            try {
                displayDialog.dismiss();
            } catch (Exception e) {

            }
            CustomerServiceLauncher.launchCustomerServiceWithCode(context, 1);
        });
        // The content is set after show() because an AlertDialog installs its own layout when
        // first shown, which would replace content set earlier; the width is forced to the full
        // screen width.
        displayDialog.setContentView(view,
                new ViewGroup.LayoutParams(MyApp.getInstance().getScreenWidth(),
                        ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view lookup below depends on this layout; the fields stay null if an id is missing
        // from it.
        setContentView(R.layout.activity_screenshot_cpl_task_details);

        loading_progressBar = findViewById(R.id.loading_progressBar);
        net_err_lay         = findViewById(R.id.net_err_lay);
        success_lay         = (ScrollView) findViewById(R.id.success_lay);
        fail_btn            = findViewById(R.id.fail_btn);
        fail_btn.setOnClickListener(this);
        TextView headmidtitle = (TextView) findViewById(R.id.maintab_activity_head_middle);
        // An optional "title" extra overrides the header text; when it is empty the layout's own
        // title stays.
        String   title        = getIntent().getStringExtra("title");
        if (!StringUtils.isEmpty(title)) {
            headmidtitle.setText(title);
        }
        findViewById(R.id.layout_head_right).setOnClickListener(this);

        findViewById(R.id.btn_refresh).setOnClickListener(this);
        findViewById(R.id.btn_strategy).setOnClickListener(this);


        // Bound after the header listeners are set; the fields below are still assigned by
        // explicit findViewById calls.
        ButterKnife.bind(this);

        operation_request_tv  = (TextView) findViewById(R.id.operation_request_tv);
        download_btn          = (TextView) findViewById(R.id.download_btn);
        layout_task_remain     = (View) findViewById(R.id.layout_task_remain);
        layout_app_screenshot  = findViewById(R.id.layout_app_screenshot);
        download_progress     = (ProgressBar) findViewById(R.id.download_progress);
        icon_iv               = (ImageView) findViewById(R.id.icon_iv);
        appshot_iv1           = (ImageView) findViewById(R.id.appshot_iv1);
        appshot_iv2           = (ImageView) findViewById(R.id.appshot_iv2);

        iv1                    = (ImageView) findViewById(R.id.iv1);
        iv2                    = (ImageView) findViewById(R.id.iv2);
        iv3                    = (ImageView) findViewById(R.id.iv3);
        layout_rank_reward = findViewById(R.id.layout_rank_reward);
        layout_high_light      = findViewById(R.id.layout_high_light);
        layout_part_transparent = (PartTransparentLayout) findViewById(R.id.layout_part_transparent);
        tv_account_detail     = (TextView) findViewById(R.id.tv_account_detail);
        tv_task_hint          = (TextView) findViewById(R.id.tv_task_hint);

        layout_middle_hint     = findViewById(R.id.layout_middle_hint);
        tv_middle_hint        = (TextView) findViewById(R.id.tv_middle_hint);
        btn_middle_hint       = findViewById(R.id.btn_middle_hint);

        tv_synchronization_state = (TextView) findViewById(R.id.tv_synchronization_state);
        layout_account_detail = findViewById(R.id.layout_account_detail);

        layout_coupon = findViewById(R.id.layout_coupon);
        layout_coupon_reward_bg = findViewById(R.id.layout_coupon_reward_bg);
        tv_coupon_reward = (TextView) findViewById(R.id.tv_coupon_reward);
        tv_coupon_title = (TextView) findViewById(R.id.tv_coupon_title);
        // The coupon strip starts hidden and is only shown once resetCoupon receives a non-null
        // coupon.
        layout_coupon.setVisibility(View.GONE);

        tv_account_detail_bottom = (TextView) findViewById(R.id.tv_account_detail_bottom);

        rv                    = (RecyclerView) findViewById(R.id.rv);

        // The list sits inside the success ScrollView, so nested scrolling is turned off and the
        // outer view does all scrolling.
        rv.setNestedScrollingEnabled(false);
        btn_high_reward = findViewById(R.id.btn_high_reward);
        container_rank_reward = (ViewGroup) findViewById(R.id.container_rank_reward);
        btn_high_reward.setOnClickListener(this);
        btn_normal_reward       = findViewById(R.id.btn_normal_reward);
        btn_rank_reward = findViewById(R.id.btn_rank_reward);
        btn_rank_reward.setOnClickListener(this);
        layout_blank2          = findViewById(R.id.layout_blank2);
        layout_blank3          = findViewById(R.id.layout_blank3);
        btn_normal_reward.setOnClickListener(this);

        name_tv               = (TextView) findViewById(R.id.name_tv);
        tv_reward              = (TextView) findViewById(R.id.tv_reward);
        title_tv              = (TextView) findViewById(R.id.title_tv);

        rewards_tv            = (TextView) findViewById(R.id.rewards_tv);
        task_time_remain_tv    = (TextView) findViewById(R.id.task_remain_tv);
        layout_1tab            = findViewById(R.id.layout_1tab);
        layout_3tab            = findViewById(R.id.layout_3tab);
        tv_high_reward_extra_reward = (TextView) findViewById(R.id.tv_high_reward_extra_reward);
        view_expired           = findViewById(R.id.view_expired);
        btn_feed_back          = findViewById(R.id.btn_feed_back);
        layout_feed_back       = findViewById(R.id.layout_feed_back);
        feed_back_hint         = findViewById(R.id.feed_back_hint);
        findViewById(R.id.layout_account_detail_bottom).setOnClickListener(this);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);

        rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Keeping the RecyclerView unfocusable stops it from grabbing focus and scrolling the
        // outer ScrollView when data arrives.
        rv.setFocusable(false);

        // Tier-row adapter: it binds whichever of the high or normal tier lists was last assigned
        // to the list field.
        adapter = new RecyclerView.Adapter<ViewHolder>() {
            @Override
            public int getItemCount() {
                // 避免因null导致的空指针异常
                return list == null ? 0 : list.size();
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                // The row's position drives its styling, for example the first tier gets the red
                // or blue look, and list may be reassigned by the tab handlers between binds.
                holder.setItem(position, list.get(position));
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Rows are inflated with the application-wide context from AppEnvironmentHolder
                // rather than this activity.
                View itemLayout = LayoutInflater.from(AppEnvironmentHolder.getEnvironment().getContext())
                        .inflate(R.layout.screenshot_cpl_task_reward_item, parent, false);
                return new ViewHolder(itemLayout);
            }
        };
        rv.setAdapter(adapter);

        // Created last so every view field is assigned before the presenter can call back into
        // this view.
        presenter = new ScreenshotTaskPresenter(this);
    }

    /**
     * A successful phone-number submission reloads the whole detail so the page reflects the new
     * state.
     */
    public void submitPhoneNumberSuccess() {
        presenter.loadTaskDetail(getId());
    }

    public void submitPhoneNumberFail(String errMsg) {
        ToastUtils.showLong(errMsg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both listeners are removed with the same class-name key used to add them in onResume.
        DownloadManager2.getInstance().removeListener(getLocalClassName());
        DownloadManager2.getInstance().removeStatusListener(getLocalClassName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts an OAID fetch on every resume, with no callback, before the detail reload.
        OaidDialogHelper.fetchOaid(null);
        // The null check guards the reload, which runs on every resume so the page refreshes after
        // returning from the game or another screen.
        if (null != presenter) {
            presenter.loadTaskDetail(getId());
        }

        // Registered here rather than in onCreate, keyed by the local class name so onDestroy can
        // remove exactly these entries.
        DownloadManager2.getInstance().addListener(getLocalClassName(), this);
        DownloadManager2.getInstance().addStatusListener(getLocalClassName(), this);

        // If the stored OAID is still not a valid device id, the OAID dialog check is triggered
        // again for this activity.
        if(DeviceIds.isInvalidDeviceId(AppEnvironmentHolder.getEnvironment().getOaid())) {
            // 获取oaid失败尝试再获取一次
            OaidDialogHelper.checkOaidDialog(ScreenshotCPLTaskDetailsActivity.this, true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Goes through the overridden finish(), which can also open the CPL list depending on
            // the "navigation" extra.
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            // Refresh and the error-page retry button share one path: reload the detail for the
            // intent's id.
            case R.id.btn_refresh:
            case R.id.fail_btn:
                presenter.loadTaskDetail(getId());
                break;
            case R.id.layout_head_right:
                // The header's right button opens the contact dialog built by
                // openContactOfficialDialog.
                openContactOfficialDialog(this);
                break;
            case R.id.btn_high_reward:
                // These tabs read presenter.model.task, so they act on the most recently
                // loaded detail.
                setHighRewardList(presenter.model.task.high_reward);
                break;
            case R.id.btn_rank_reward:
                // Unlike the two list tabs, the rank tab rebuilds its rows from
                // presenter.model.task.rank on every click.
                showRankRewardUI();
                break;
            case R.id.btn_normal_reward:
                setNormalRewardList(presenter.model.task.normal_reward);
                break;
            case R.id.btn_strategy:
                // Any failure building or starting the web view intent, such as a missing task, is
                // only logged.
                try {
                    startActivity(MyWebview.getStartIntent(this,
                            presenter.model.task.strategyUrl,
                            "normaltype"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.layout_account_detail_bottom:
                // Opens the ranking screen for this same task id.
                Intent intent = new Intent(this, RankCPLActivity.class);
                intent.putExtra("id", getId());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While a guide overlay is showing, Back only hides it and the activity stays open.
        if(layout_part_transparent.getVisibility() == View.VISIBLE) {
            layout_part_transparent.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Finishes first; when the "navigation" extra is exactly "cpl_list" it then opens the CPL
        // task list, and errors doing so are swallowed.
        super.finish();
        try {
            String navigation = getIntent().getStringExtra("navigation");
            if("cpl_list".equals(navigation)) {
                startActivity(CplTaskActivity.getLaunchIntent(ScreenshotCPLTaskDetailsActivity.this));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Read from the intent on every call; the same value is the task id passed to the presenter
     * and the key compared in onStatusChanged.
     */
    public String getId() {
        return getIntent().getStringExtra("id");
    }

    @Override
    public void setName(String name){
        name_tv.setText(name);
    }

    @Override
    public void setRewards(String rewards){
        // Adds a plus sign and the yuan suffix, so a rewards value of "1.5" shows as "+1.5元".
        rewards_tv.setText("+"+rewards+"元");
    }

    @Override
    public void setIcon(String url){
        // Loads the icon at preview size after ImageLoader adds its URL prefix.
        ImageLoader.getInstance().loadIcon( ImageLoader.getPrefixedUrl(url),
                icon_iv, ImageLoader.PREVIEWPICSIZE,
                ImageLoader.PREVIEWPICSIZE,
                false);
    }

    @Override
    public void setAppShots(List<String> list){
        if(list != null && list.size() > 0) {
            layout_app_screenshot.setVisibility(View.VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                if(i == 0) {
                    ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(list.get(i)), appshot_iv1,
                            ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
                } else if (i == 1) {
                    appshot_iv2.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(list.get(i)), appshot_iv2,
                            ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
                }
            }

            if (list.size() == 1) {
                // With a single screenshot the second slot becomes INVISIBLE rather than GONE, so
                // it keeps its space and the first image keeps its width.
                appshot_iv2.setVisibility(View.INVISIBLE);
            }
        } else {
            layout_app_screenshot.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when the caller must stop, false when it may continue. The "已同步账号信息" label,
     * written by resetSynchronizeUI, lets the user through at once; otherwise prepareOaid's state
     * decides: 0 blocks, 1 reloads the detail and lets the click through, and any other value also
     * lets it through.
     */
    private boolean queryIfOkOaid() {
        if(tv_synchronization_state.getText() != null) {
            String synchronization_state = tv_synchronization_state.getText().toString();
            // This string must match the exact text resetSynchronizeUI sets for a synced account,
            // or synced users would go through the OAID check.
            if (!StringUtils.isEmpty(synchronization_state) && synchronization_state.equals("已同步账号信息")) {
                // 已同步账号信息时直接放行
                return false;
            }
        }

        int state = OaidDialogHelper.prepareOaid(this);
        if(0 == state) {
            return true;
        } else if (1 == state) {
            presenter.loadTaskDetail(getId());
            return false;
        } else {
            return false;
        }
    }

    /**
     * Shows the feedback entry only while the download button reads "打开", so it depends on
     * whatever last wrote that button's text; for any other text the entry is hidden.
     */
    public void resetFeedbackButton(ScreenshotTaskBean taskBean) {
        if("打开".equals(download_btn.getText().toString())) {
            layout_feed_back.setVisibility(View.VISIBLE);
            feed_back_hint.setVisibility(View.GONE);
            // The click first runs the OAID gate; only when that lets it through does it open
            // feedback for this task and record a click event.
            layout_feed_back.setOnClickListener(v -> {
                if(queryIfOkOaid()) {
                    return;
                }
                CplFeedbackActivity.launch(ScreenshotCPLTaskDetailsActivity.this, getId());
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "click_未同步反馈");
                EventTracker.trackEventWithParams("cpl_task_detail_activity", map);
            });
            // The icon follows the feedback state: pending, replied, invalid (entry hidden) or, in
            // every other case, not yet started, which also shows the hint bubble.
            if(taskBean.isPendingStateFeedback()) {
                // 待处理状态没有气泡
                btn_feed_back.setBackgroundResource(R.mipmap.cpl_feedback_icon_ing);
            } else if(taskBean.isRepliedStateFeedback()) {
                btn_feed_back.setBackgroundResource(R.mipmap.cpl_feedback_icon_ed);
            } else if(taskBean.isInvalidStateFeedback()) {
                // 无效状态隐藏反馈入口
                layout_feed_back.setVisibility(View.GONE);
            } else {
                btn_feed_back.setBackgroundResource(R.mipmap.cpl_feedback_icon_start);
                // 显示气泡提示，5秒后隐藏
                feed_back_hint.setVisibility(View.VISIBLE);
                // Each call queues its own hide, so a bubble shown again later can be hidden by a
                // hide that was queued earlier.
                feed_back_hint.postDelayed(() -> feed_back_hint.setVisibility(View.GONE), 5000);
            }
            // The show event is recorded whenever the button reads "打开", including the invalid
            // state where the entry is hidden again.
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "show_未同步反馈");
            EventTracker.trackEventWithParams("cpl_task_detail_activity", map);
        } else {
            // 按钮不是“打开”时隐藏反馈入口
            layout_feed_back.setVisibility(View.GONE);
        }
    }

    // 点击引导提示处理
    @Override
    public void resetMiddleHint(ScreenshotTaskBean taskBean) {
        // Hidden first so that every early return leaves no stale hint from an earlier tab or
        // load.
        layout_middle_hint.setVisibility(View.GONE);
        // No hint at all before the account data has synced or once a first top-up exists.
        if(!taskBean.cpl_data_synchronized) {
            return;
        }
        if(taskBean.haveFirstTopUp()) {
            return;
        }
        // On the normal tab with a normal hint, the hint gets an arrow and tapping it switches to
        // the high tab; that switch calls this method again with isHighBackType true, which shows
        // the high hint or leaves the bar hidden.
        if(!StringUtils.isEmpty(taskBean.normal_reward_hint) && !isHighBackType) {
            layout_middle_hint.setVisibility(View.VISIBLE);
            tv_middle_hint.setText(taskBean.normal_reward_hint);
            btn_middle_hint.setVisibility(View.VISIBLE);
            layout_middle_hint.setOnClickListener(v -> {
                // 处理引导点击事件
                btn_high_reward.performClick();
            });

        } else if(!StringUtils.isEmpty(taskBean.high_reward_hint) && isHighBackType) {
            // On the high tab the hint is text only: the arrow is hidden and the click listener
            // cleared so the earlier tab-switch handler does not stay attached.
            layout_middle_hint.setVisibility(View.VISIBLE);
            tv_middle_hint.setText(taskBean.high_reward_hint);
            btn_middle_hint.setVisibility(View.GONE);
            layout_middle_hint.setOnClickListener(null);
        }
    }

    @Override
    public void setDownBtn(ScreenshotTaskBean item){
        // Each call builds a new download file and button listener for the task's download bean
        // under the "screenshot_cpl_task" tag.
        downLoadFile = DownloadManager2.createDownloadFile(item.downloadTaskBean, "screenshot_cpl_task");
        downLoadFile.setStartLabel("开始赚钱");
        downLoadClickListener = new TaskButtonListener(downLoadFile, download_btn, download_progress, "screenshot_cpl_task");
        download_btn.setOnClickListener(downLoadClickListener);

        // Tasks that still have to be grabbed get a start label, or a restart label when the
        // earlier grab timed out; other tasks keep whatever text the download code gives the
        // button.
        if (item.needRob()) {
            if (item.isTimeoutStatus()) {
                download_btn.setText("重新开始任务");
            } else {
                download_btn.setText("开始赚钱");
            }
        }

        // In each hook, returning true means this handler dealt with the click itself.
        downLoadClickListener.setClickHandler(new TaskButtonListener.TaskClickHandler() {
            @Override
            public boolean prepare() {
                // For a task that still has to be grabbed, the click starts robTask; after a
                // successful grab robTask clicks the button again, so this handler runs a second
                // time on the updated task status.
                if(item.needRob()) {
                    robTask();
                    return true;
                }
                return false;
            }

            @Override
            public boolean launchClick() {
                // Launching is refused with a toast when the installed app did not come from this
                // platform; otherwise the bean records that the app was launched.
                if(!item.isFromMine()) {
                    ToastUtils.showLong("您之前已通过其他平台安装此应用，无法开始任务");
                    return true;
                }
                item.setHaveLaunchedApp(true);
                return false;
            }

            @Override
            public boolean isNotInstalledFromMine() {
                return false;
            }

            @Override
            public boolean normalClick() {
                // When the app is marked as uninstalled, a normal click asks whether to download
                // again instead of continuing.
                if (item.uninstalled) {
                    showReDownloadDialog(item);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The dialog is shown before its content is set, for the same AlertDialog reason as the
     * contact dialog; confirming restarts the download of the current downLoadFile.
     */
    private void showReDownloadDialog(ScreenshotTaskBean task) {
        final AlertDialog displayDialog = new AlertDialog.Builder(this).create();
        displayDialog.show();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_screenshot_cpl_redownload, null);
        view.findViewById(R.id.cancel_btn).setOnClickListener(v -> displayDialog.dismiss());
        view.findViewById(R.id.confirm_btn).setOnClickListener(v -> {
            displayDialog.dismiss();
            DownloadManager2.getInstance().startDownload(downLoadFile, "screenshot_cpl_task");
        });
        displayDialog.setContentView(view);
    }

    @Override
    public void unSynchronizedHint(ScreenshotTaskBean taskBean) {
        // The unsynced case reuses the feedback entry logic.
        resetFeedbackButton(taskBean);
    }

    @Override
    public void shouldShowGuide() {
        // showGuide consumes the intent extra, so the guide is scheduled at most once per
        // launching intent, and the 500 ms delay runs it after this call has returned.
        if(showGuide()) {
            AppEnvironmentHolder.getEnvironment().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showGuide1();
                }
            }, 500);
        }
    }

    @Override
    public void setAccountPics(List<String> stringList) {
        for(int i=0; i<3 && stringList != null && i < stringList.size(); i++) {
            ImageView imageView = iv3;
            if(i == 0) {
                imageView = iv1;
            } else if(i == 1) {
                imageView = iv2;
            }
            ImageLoader.getInstance().loadIcon(stringList.get(i), imageView, ImageLoader.HEADPICSIZE,
                    ImageLoader.HEADPICSIZE, false);
        }
    }

    @Override
    public void setAccountDetailsBottom(String text) {
        tv_account_detail_bottom.setText(text);
    }

    /**
     * The account details are HTML; an empty value leaves the previous text in place.
     */
    public void setAccountDetails(String account_details) {
        // 已登账号的基本信息
        if(!StringUtils.isEmpty(account_details)) {
            tv_account_detail.setText(Html.fromHtml(account_details));
        }
    }

    @Override
    public void resetCoupon(ScreenshotTaskBean.CouponInfo coupon) {
        if(coupon == null) {
            layout_coupon.setVisibility(View.GONE);
        } else {
            layout_coupon.setVisibility(View.VISIBLE);
            tv_coupon_reward.setText(coupon.reward);
            tv_coupon_title.setText(Html.fromHtml(coupon.title));
            if (coupon.isOrangeDarkType()) {
                layout_coupon_reward_bg.setBackgroundResource(R.mipmap.game_info_coupon_overdue_left);
                tv_coupon_title.setBackgroundResource(R.drawable.game_info_coupon_overdue_right);
            } else if (coupon.isOrangeLightType()) {
                layout_coupon_reward_bg.setBackgroundResource(R.mipmap.game_info_coupon_normal_left);
                tv_coupon_title.setBackgroundResource(R.drawable.game_info_coupon_normal_right);
            } else if (coupon.isGreenDarkType()) {
                layout_coupon_reward_bg.setBackgroundResource(R.mipmap.game_info_weixin_overdue_left);
                tv_coupon_title.setBackgroundResource(R.drawable.game_info_weixin_overdue_right);
            } else if (coupon.isGreenLightType()) {
                layout_coupon_reward_bg.setBackgroundResource(R.mipmap.game_info_weixin_normal_left);
                tv_coupon_title.setBackgroundResource(R.drawable.game_info_weixin_normal_right);
            }
        }
    }
    @Override
    public void resetHighRewardExtraReward(String dimensionReward) {
        // The extra reward label appears only when the value is non-empty.
        if(StringUtils.isEmpty(dimensionReward)) {
            tv_high_reward_extra_reward.setVisibility(View.GONE);
        } else {
            tv_high_reward_extra_reward.setVisibility(View.VISIBLE);
            tv_high_reward_extra_reward.setText(dimensionReward);
        }
    }
    @Override
    public void setHighRewardList(List<ScreenshotTaskCplBean> high_reward_list) {
        btn_high_reward.setSelected(true);
        btn_normal_reward.setSelected(false);
        btn_rank_reward.setSelected(false);
        // No copy is made; the adapter reads this reference directly, and a null list shows zero
        // rows.
        this.list = high_reward_list;
        isHighBackType = true;
        resetMiddleHint(presenter.model.task);
        rv.setVisibility(View.VISIBLE);
        layout_rank_reward.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();

    }
    @Override
    public void setNormalRewardList(List<ScreenshotTaskCplBean> normal_reward_list) {
        btn_normal_reward.setSelected(true);
        btn_high_reward.setSelected(false);
        btn_rank_reward.setSelected(false);
        this.list = normal_reward_list;
        isHighBackType = false;
        resetMiddleHint(presenter.model.task);
        rv.setVisibility(View.VISIBLE);
        layout_rank_reward.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setRankRewardRDBtnVisibility(ScreenshotTaskBean taskBean) {
        // The rank tab and its spacer exist only when the task carries rank data.
        if(taskBean.rank == null) {
            layout_blank3.setVisibility(View.GONE);
            btn_rank_reward.setVisibility(View.GONE);
        } else {
            layout_blank3.setVisibility(View.VISIBLE);
            btn_rank_reward.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setNewRewardToast(CplRewardBean bean) {
        if(bean == null) {
            return;
        }
        if(StringUtils.isActivityFinishing(this)) {
            return;
        }
        if(bean.haveCoupon()) {

            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            // Shown before its content is set, for the same AlertDialog reason as the other
            // dialogs in this class.
            alertDialog.show();
            View view = View.inflate(this, R.layout.dialog_cpl_reward_coupon, null);
            alertDialog.setContentView(view);
            TextView tv_reward = (TextView) view.findViewById(R.id.tv_reward);
            RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv);
            TextView btn_confirm = (TextView) view.findViewById(R.id.btn_confirm);
            TextView btn_my_coupon = (TextView) view.findViewById(R.id.btn_my_coupon);
            tv_reward.setText("恭喜获得" + bean.reward + "元奖励");
            rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            rv.setAdapter(new RecyclerView.Adapter<CouponViewHolder>() {
                @Override
                public int getItemCount() {
                    // Any failure reading the coupon list, such as a null list, is logged and the
                    // list counts as empty.
                    try {
                        return bean.couponList.size();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return 0;
                }

                @Override
                public void onBindViewHolder(CouponViewHolder holder, int position) {
                    holder.bind(bean.couponList.get(position));
                }

                @Override
                public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    View itemLayout = LayoutInflater.from(ScreenshotCPLTaskDetailsActivity.this)
                            .inflate(R.layout.cpl_activity_coupon_list_item_lay, parent, false);
                    return new CouponViewHolder(itemLayout);
                }
            });
            btn_my_coupon.setOnClickListener(v -> {
                alertDialog.dismiss();
                CouponActivity.launch(ScreenshotCPLTaskDetailsActivity.this);
            });
            // Confirming reloads the detail so the tiers reflect the reward just granted.
            btn_confirm.setOnClickListener(v -> {
                alertDialog.dismiss();
                presenter.loadTaskDetail(getId());
            });
        } else {
            // 查看余额
            String status = "当前余额：" + bean.balance + "元";
            String couponsStr = "";
            if(bean.haveExtraCoupon()) {
                // 卡券类需要拼接
                couponsStr = bean.extra_coupon;

            }
            // The WeChat coupon text goes first: with extra_coupon "A" and extra_coupon_wx "B" the
            // line becomes "B,A已存入卡券", and with only "B" it becomes "B已存入卡券".
            if(bean.haveExtraCouponWX()) {
                // 卡券类需要拼接
                couponsStr = bean.extra_coupon_wx
                        + (StringUtils.isEmpty(couponsStr) ? "" : ",") + couponsStr;
                // The WeChat guide runs 2 s later, after the dialog is up; showGuideCouponWx
                // itself decides whether it was already shown.
                AppEnvironmentHolder.getEnvironment().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showGuideCouponWx();
                    }
                }, 2000);
            }
            if(!StringUtils.isEmpty(couponsStr)) {
                status = couponsStr + "已存入卡券";
            }
            // The rank button of the dialog opens bean.url_rank_activity in the web view; whether
            // that button appears is passed as haveRankActivity().
            AdDialogs.createRewardAdDialog(this
                    , true, 1, 0L, R.mipmap.public_pop_top_money_icon
                    , "恭喜获得高额奖励", bean.reward+"元"
                    , status
                    , null
                    , bean.haveRankActivity()
                    , false
                    , bean.entryBean
                    , "查看周榜奖励"
                    , new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(MyWebview.getStartIntent(ScreenshotCPLTaskDetailsActivity.this,
                                    bean.url_rank_activity,
                                    "normaltype"));
                        }
                    }
                    , true
                    , null, null);
        }
    }

    public boolean showGuide() {
        // Reads and then removes the "show_guide" extra, so later calls on the same intent return
        // false.
        boolean isGuide = getIntent().getBooleanExtra("show_guide", false);
        getIntent().removeExtra("show_guide");
        return isGuide;
    }

    public void showGuide1() {
        // The first guide anchors at a zero-size rectangle 250 dp down the screen; each item's x
        // centres it horizontally by its own leftOffset.
        int offset = DisplayUtils.getInstance().dpToPx(250.0F);
        RectF rectF = new RectF(0, offset, 0, offset);
        // Clears items and click regions from any earlier guide before adding new ones.
        layout_part_transparent.reset();
        // 引导文字
        PartTransparentLayout.HighlightItem highlightItemHint = new PartTransparentLayout.HighlightItem(
                BitmapFactory.decodeResource(getResources(), R.mipmap.guide_cpl_recharge_0302),
                DisplayUtils.getInstance().dpToPx(340.0F), DisplayUtils.getInstance().dpToPx(170.0F));
        highlightItemHint.setRect(rectF);
        highlightItemHint.positionType = 3;
        highlightItemHint.x = (DisplayUtils.getInstance().getRealWidth() - highlightItemHint.leftOffset)/2;
        layout_part_transparent.addHighlightItem(highlightItemHint);
        // 引导人
        PartTransparentLayout.HighlightItem highlightItem = new PartTransparentLayout.HighlightItem(
                BitmapFactory.decodeResource(getResources(), R.mipmap.guide_cpl_recharge_0301),
                DisplayUtils.getInstance().dpToPx(240.0F), DisplayUtils.getInstance().dpToPx(170.0F));
        highlightItem.setRect(rectF);
        highlightItem.positionType = 1;
        highlightItem.x = (DisplayUtils.getInstance().getRealWidth() - highlightItem.leftOffset)/2 - DisplayUtils.getInstance().dpToPx(20.0F);
        highlightItem.y = DisplayUtils.getInstance().dpToPx(-20.0F);
        layout_part_transparent.addHighlightItem(highlightItem);
        PartTransparentLayout.HighlightItem nextItem = new PartTransparentLayout.HighlightItem(
                BitmapFactory.decodeResource(getResources(), R.mipmap.guide_btn_next_02),
                DisplayUtils.getInstance().dpToPx(120.0F), DisplayUtils.getInstance().dpToPx(44.0F));
        // The next button's rectangle copies the guide figure's drawn bounds, so it must be built
        // after the figure's rect, position type and offsets are set.
        nextItem.setRect(new RectF(highlightItem.getDrawX()
                , highlightItem.getDrawY()
                , highlightItem.getDrawRight()
                , highlightItem.getDrawBottom()));
        nextItem.positionType = 3;
        nextItem.x = DisplayUtils.getInstance().dpToPx(160.0F);
        nextItem.y = DisplayUtils.getInstance().dpToPx(-45.0F);
        layout_part_transparent.addHighlightItem(nextItem);


        // Tapping inside the next button's drawn bounds moves on to the second guide step.
        PartTransparentLayout.ClickRegion clickRegion1 = new PartTransparentLayout.ClickRegion(nextItem.getDrawX()
                , nextItem.getDrawY()
                , nextItem.getDrawRight()
                , nextItem.getDrawBottom(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGuide2();
            }
        });
        layout_part_transparent.addClickRegion(clickRegion1);
        layout_part_transparent.setVisibility(View.VISIBLE);
        layout_part_transparent.invalidate();
    }

    /**
     * Second guide step: highlights layout_high_light and adds one click region over the hint
     * image.
     */
    public void showGuide2() {
        layout_part_transparent.reset();

        PartTransparentLayout.HighlightItem buttonItemHighlight = new PartTransparentLayout.HighlightItem(
                BitmapFactory.decodeResource(getResources(), R.mipmap.guide_cpl_recharge_04),
                DisplayUtils.getInstance().dpToPx(275.0F), DisplayUtils.getInstance().dpToPx(170.0F));

        // The highlight rectangle comes from where layout_high_light currently sits on screen, so
        // it must be laid out by the time this runs.
        buttonItemHighlight.computeRectInWindow(layout_high_light, true);
        buttonItemHighlight.positionType = 3;
        buttonItemHighlight.x = (DisplayUtils.getInstance().getRealWidth() - buttonItemHighlight.leftOffset)/2;
        buttonItemHighlight.y = DisplayUtils.getInstance().dpToPx(20.0F);
        layout_part_transparent.addHighlightItem(buttonItemHighlight);
        PartTransparentLayout.ClickRegion clickRegion2 = new PartTransparentLayout.ClickRegion(buttonItemHighlight.getDrawX()
                , buttonItemHighlight.getDrawY()
                , buttonItemHighlight.getDrawRight()
                , buttonItemHighlight.getDrawBottom(), new View.OnClickListener() {
            // Tapping the region presses the download button for the user and then closes the
            // overlay.
            @Override
            public void onClick(View v) {
                download_btn.performClick();
                layout_part_transparent.setVisibility(View.GONE);
            }
        });
        layout_part_transparent.addClickRegion(clickRegion2);
        layout_part_transparent.setVisibility(View.VISIBLE);
        layout_part_transparent.invalidate();
    }

    /**
     * 引导微信步骤
     */
    public void showGuideCouponWx() {
        // Stored in the default shared preferences; the flag is written before a target is looked
        // for, so this guide is tried at most once per install even when no target row is found.
        boolean guide_coupon_wx = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("guide_coupon_wx", false);
        if(guide_coupon_wx) {
            // 已经引导过就不再引导了
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(this)
                .edit().putBoolean("guide_coupon_wx", true).apply();
        View target = null;
        // Checks the first visible rows for a used coupon whose text contains "微信"; if none of the
        // first three matches, the fourth row becomes the target, and with fewer rows and no match
        // nothing is shown.
        for(int i=0; i<rv.getChildCount(); i++) {
            View view = rv.getChildAt(i);
            if( i == 3) {
                target = view;
                break;
            }
            // Relies on ViewHolder storing itself as the item view's tag.
            ViewHolder tag = (ViewHolder) view.getTag();
            if(tag.itembean.isCouponUsed() && tag.itembean.coupon.contains("微信")) {
                target = view;
                break;
            }
        }
        if(target == null) {
            return;
        }

        RectF rectF = layout_part_transparent.addViewRect(target, false);
        // Scrolls the outer view so the target row ends up about 300 dp below the top of the
        // visible area.
        success_lay.scrollTo(0, (int)rectF.top - DisplayUtils.getInstance().dpToPx(300.0F));
        layout_part_transparent.reset();
        layout_part_transparent.setBg_mask(R.drawable.transparency_drawable);
        // 步骤1
        PartTransparentLayout.HighlightItem imageItem = new PartTransparentLayout.HighlightItem(
                BitmapFactory.decodeResource(getResources(), R.mipmap.guide_cpl_weixin_one),DisplayUtils.getInstance().dpToPx(260.0F), DisplayUtils.getInstance().dpToPx(90.0F)
                );
        imageItem.computeRectInWindow(target, false);
        imageItem.positionType = 3;
        imageItem.x = DisplayUtils.getInstance().dpToPx(30.0F);
        imageItem.y = DisplayUtils.getInstance().dpToPx(-45.0F);
        layout_part_transparent.addHighlightItem(imageItem);
        layout_part_transparent.setVisibility(View.VISIBLE);
        layout_part_transparent.invalidate();
        // The touch listener covers the overlay; the first touch hides it and returns false, so
        // the touch is not consumed there.
        layout_part_transparent.touchListener = new PartTransparentLayout.TouchRegionListener(0,0,9999999,99999999,new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 点击任意位置关闭
                layout_part_transparent.setVisibility(View.GONE);
                return false;
            }
        });
    }

    @Override
    public void setTitle(String title){
        title_tv.setText(title);
    }

    @Override
    public void setOperation_request(String operationRequest) {
        // HTML text; an empty value keeps the previous text.
        if(!StringUtils.isEmpty(operationRequest)) {
            operation_request_tv.setText(Html.fromHtml(operationRequest));
        }
    }

    @Override
    public void setTask_remain(ScreenshotTaskBean taskBean) {
        // An expired task hides the remaining-days block with INVISIBLE, keeping its space, and
        // shows the expired marker; otherwise the days are shown, for example 5 gives "剩余5天".
        if(taskBean.expired) {
            layout_task_remain.setVisibility(View.INVISIBLE);
            view_expired.setVisibility(View.VISIBLE);
        } else {
            layout_task_remain.setVisibility(View.VISIBLE);
            task_time_remain_tv.setText("剩余" + taskBean.task_time_remain + "天");
        }

    }

    @Override
    public void resetSynchronizeUI(ScreenshotTaskBean taskBean) {
        // The task hint is always HTML and is set before the sync branch.
        tv_task_hint.setText(Html.fromHtml(taskBean.task_hint));

        if(taskBean.cpl_data_synchronized) {
            // This exact string is what queryIfOkOaid tests to let feedback clicks through without
            // the OAID check.
            tv_synchronization_state.setText("已同步账号信息");
            layout_account_detail.setVisibility(View.VISIBLE);
            setAccountDetails(taskBean.account_details);
        } else {
            layout_account_detail.setVisibility(View.GONE);
            tv_synchronization_state.setText("尚未注册游戏账号");
            // The reason for not syncing is toasted on each call where it is non-empty, which
            // includes every reload.
            if(taskBean.notSyncReason != null && !taskBean.notSyncReason.isEmpty()) {
                showToast(taskBean.notSyncReason);
            }
        }
    }

    @Override
    public void resetTab(ScreenshotTaskBean taskBean) {
        if(taskBean.rank == null) {
            if(taskBean.high_reward == null) {
                layout_3tab.setVisibility(View.GONE);
                layout_1tab.setVisibility(View.VISIBLE);
            }
        } else {
            if(taskBean.high_reward == null) {
                layout_3tab.setVisibility(View.VISIBLE);
                layout_1tab.setVisibility(View.GONE);

                btn_high_reward.setVisibility(View.GONE);
                layout_blank2.setVisibility(View.GONE);
            }
        }
    }

    public void robTask() {
        // The task bundle query runs on the IO scheduler; the first subscribeOn, nearest the
        // source, decides that thread.
        Observable.create(new Observable.OnSubscribe<Bundle>() {
                    @Override
                    public void call(Subscriber<? super Bundle> subscriber) {
                        subscriber.onNext(presenter.queryTaskBundle());
                    }
                }).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showRobbingLayout();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bundle>() {
                    @Override
                    public void call(Bundle bundle) {
                        // The dialog is dismissed before the result code is examined.
                        dismissRobbingLayout();

                        // Codes: "407" means the task timed out, "401" or "402" mean no places
                        // left, "200" means the grab succeeded, and anything else shows the
                        // returned MSG or a network error text.
                        String code = bundle.getString("ISSUCCESS");
                        if("407".equals(code)) {
                            //任务过期了
                            alertNoQuota("任务已超时");
                        } else if("401".equals(code) || "402".equals(code)) {
                            alertNoQuota("任务已被抢完");
                        } else if("200".equals(code)) {
                            // 更新抢单状态为去赚钱
                            presenter.model.task.setStatusToGoing();
                            download_btn.performClick();
                        } else {
                            String msg = bundle.getString("MSG");
                            StringUtils.showToast(StringUtils.isEmpty(msg)?"网络异常！":msg);
                        }
                    }
                });
    }


    public void alertNoQuota(String title) {
        // A dialog that cannot be cancelled; its OK button is the only way out and finishes this
        // activity.
        final AlertDialog displayDialog = new AlertDialog.Builder(this).create();
        displayDialog.show();
        View view = View.inflate(this, R.layout.qtask_invalid_dialog, null);
        ((TextView)view.findViewById(R.id.hint_text)).setText(title);
        view.findViewById(R.id.ok_btn).setOnClickListener(v -> {
            displayDialog.dismiss();
            this.finish();
        });

        displayDialog.setCancelable(false);
        displayDialog.setCanceledOnTouchOutside(false);

        displayDialog.setContentView(view);
    }

    public void dismissRobbingLayout() {
        // Does nothing before the first showRobbingLayout call.
        if(ad != null) {
            ad.dismiss();
        }
    }


    @Override
    public void showLoadingLayout() {
        // The loading, error and success layouts are exclusive: each of the three methods shows
        // one and hides the other two.
        loading_progressBar.setVisibility(View.VISIBLE);
        net_err_lay.setVisibility(View.GONE);
        success_lay.setVisibility(View.GONE);
    }

    public void initRankRewardUI(List<ScreenshotTaskCplRankBean> rankBeans) {
        // Cleared first so each tab click rebuilds the rows from scratch.
        container_rank_reward.removeAllViews();
        if(rankBeans != null) {
            for (int i=0; i<rankBeans.size(); i++) {
                final ScreenshotTaskCplRankBean bean = rankBeans.get(i);
                // 内容动态添加
                View rankRewardRow = LayoutInflater.from(this).inflate(R.layout.screenshot_cpl_rank_reward_rule_item_lay, container_rank_reward, false);
                TextView tv_title = (TextView) rankRewardRow.findViewById(R.id.tv_title);
                TextView symbol_number = (TextView) rankRewardRow.findViewById(R.id.symbol_number);
                ViewGroup container = (ViewGroup) rankRewardRow.findViewById(R.id.container);
                // Each row's "more" button opens the full ranking for that rank bean.
                rankRewardRow.findViewById(R.id.btn_more).setOnClickListener(( View v) -> {
                    // 弹框显示
                    showFullRankDialog(bean);
                });
                // A title that fails HTML parsing falls back to plain text.
                try {
                    tv_title.setText(Html.fromHtml(bean.title));
                } catch (Exception e) {
                    tv_title.setText(bean.title);
                }
                // Rank sections are numbered from 1 in list order.
                symbol_number.setText((i+1)+"");
                if(bean.rankItems != null) {
                    // Only the first three entries show in the summary; the full list is in
                    // showFullRankDialog.
                    for(int j=0; j<bean.rankItems.size() && j < 3; j++) {
                        final ScreenshotTaskCplRankBean.RankItem rankItem = bean.rankItems.get(j);
                        View row = LayoutInflater.from(this).inflate(R.layout.screenshot_cpl_rank_reward_rank_simple_item, container, false);
                        TextView tv_rank_number = (TextView) row.findViewById(R.id.tv_rank_number);
                        TextView tv_rank_account = (TextView) row.findViewById(R.id.tv_rank_account);
                        TextView tv_reward = (TextView) row.findViewById(R.id.tv_reward);
                        // Positions 1 to 3 get medal backgrounds; any other position would get a
                        // grey badge with its number as text.
                        if(j+1 == 1) {
                            tv_rank_number.setBackgroundResource(R.mipmap.game_cpl_leveling_no1_icon);
                        } else if(j+1 == 2) {
                            tv_rank_number.setBackgroundResource(R.mipmap.game_cpl_leveling_no2_icon);
                        } else if(j+1 == 3) {
                            tv_rank_number.setBackgroundResource(R.mipmap.game_cpl_leveling_no3_icon);
                        } else {
                            tv_rank_number.setBackgroundResource(R.mipmap.game_cpl_leveling_no_gray_icon);
                            tv_rank_number.setText((j+1)+"");
                        }
                        tv_rank_account.setText(Html.fromHtml(rankItem.account));
                        tv_reward.setText("额外"+rankItem.reward);
                        // The "me" marker is only ever made visible, since each row is freshly
                        // inflated.
                        if(rankItem.is_me) {
                            row.findViewById(R.id.symbol_is_me).setVisibility(View.VISIBLE);
                        }
                        container.addView(row);
                    }
                }
                container_rank_reward.addView(rankRewardRow);
            }
        }


    }

    public void showRankRewardUI() {
        btn_rank_reward.setSelected(true);
        btn_high_reward.setSelected(false);
        btn_normal_reward.setSelected(false);
        // The tier list and middle hint are hidden and the rank section shown; the rows are
        // rebuilt from the current task's rank data.
        rv.setVisibility(View.GONE);
        layout_middle_hint.setVisibility(View.GONE);
        layout_rank_reward.setVisibility(View.VISIBLE);
        initRankRewardUI(presenter.model.task.rank);

    }

    public void showRobbingLayout() {
        // Built only on the first call; later calls just show the existing dialog again if it is
        // hidden.
        if(ad == null) {
            View view = View.inflate(this, R.layout.task_fetching_layout, null);
            ad = new AlertDialog.Builder(this).create();
            Window win = ad.getWindow();
            if(win != null) {
                // A transparent window background leaves only the inflated progress layout
                // visible.
                win.setBackgroundDrawableResource(android.R.color.transparent);
            }
            ad.setCancelable(false);
            ad.show();
            ad.setContentView(view);
        } else if (!ad.isShowing()) {
            ad.show();
        }
    }

    @Override
    public void showErrorLayout() {
        loading_progressBar.setVisibility(View.GONE);
        net_err_lay.setVisibility(View.VISIBLE);
        success_lay.setVisibility(View.GONE);
    }

    @Override
    public void showSuccessLayout() {
        loading_progressBar.setVisibility(View.GONE);
        net_err_lay.setVisibility(View.GONE);
        success_lay.setVisibility(View.VISIBLE);

        // 重新加载滚动到顶部
        success_lay.smoothScrollTo(0,0);
    }

    public void showToast(String message) {
        ToastUtils.showLong(message);
    }

    public void showWaitingDialog() {
        // The dialog is made once and kept in pd; later calls only show it again.
        if(pd == null) {
            pd = new ProgressDialog(this);
            pd.setCancelable(false);
        }
            // 显示进度条
        pd.show();
    }

    public void dismissWaitingDialog() {
        // Dismiss failures are ignored, and nothing happens when the dialog was never made or is
        // not showing.
        if(pd != null && pd.isShowing()) {
            try {
                pd.dismiss();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void notifyDownloadView(final DownloadFile item) {
        // Posted to the main handler so the button and progress bar are only changed on the main
        // thread.
        MyApp.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String taskId = presenter.getPackageName();
                // Only events for this task's package, as reported by the presenter, change the
                // button.
                if(!TextUtils.isEmpty(taskId) && taskId.equals(item.getPackageName())) {
                    // Label choice: during download the percentage, for example 42 gives "42%",
                    // then the installed label, otherwise the default label; the progress bar
                    // follows the progress in every case.
                    if (item.isDownloading()) {
                        download_btn.setText(item.getProgress() + "%");
                    } else if(item.isInstalled()) {
                        download_btn.setText(item.getInstalledLabel());
                    } else {
                        download_btn.setText(item.getDefaultLabel());
                    }
                    download_progress.setProgress(item.getProgress());
                }
            }
        });
    }

    @Override
    public void onStatusChanged(String packageName, String status) {
        // The status event counts as this task's when its package name equals the intent's task
        // id; the presenter then marks it by the new status.
        if(!StringUtils.isEmpty(packageName) && packageName.equals(getId())) {
            // 同一个id
            presenter.markAsMine(status);
        }
    }


    /**
     * Row holder for one reward tier; it stores itself as the item view's tag so showGuideCouponWx
     * can recover the bound bean from a child view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View view_received, layout_root, layout_wx, layout_balance, layout_coupon, btn_wx_withdraw;

        public TextView symbol_tag;
        public TextView                  tv_serial_number,
                tv_title,
                tv_sub_title,
                tv_reward, tv_wx, tv_balance, tv_extra_coupon;
        public TextView tv_coupon;
        public ScreenshotTaskCplBean itembean;

        public ViewHolder(View itemView) {
            super(itemView);
            view_received = itemView.findViewById(R.id.view_received);
            layout_root   = itemView.findViewById(R.id.layout_root);
            layout_wx = itemView.findViewById(R.id.layout_wx);
            layout_balance = itemView.findViewById(R.id.layout_balance);
            layout_coupon = itemView.findViewById(R.id.layout_coupon);

            tv_wx = (TextView) itemView.findViewById(R.id.tv_wx);
            tv_balance = (TextView) itemView.findViewById(R.id.tv_balance);
            tv_extra_coupon             = (TextView) itemView.findViewById(R.id.tv_extra_coupon);
            tv_coupon = (TextView) itemView.findViewById(R.id.tv_coupon);
            btn_wx_withdraw        = itemView.findViewById(R.id.btn_wx_withdraw);

            symbol_tag = (TextView) itemView.findViewById(R.id.symbol_tag);

            tv_serial_number = (TextView) itemView.findViewById(R.id.tv_serial_number);
            tv_title         = (TextView) itemView.findViewById(R.id.tv_title);
            tv_sub_title     = (TextView) itemView.findViewById(R.id.tv_sub_title);
            tv_reward = (TextView) itemView.findViewById(R.id.tv_reward);
            btn_wx_withdraw.setOnClickListener(this);
            // The tag is how showGuideCouponWx finds the holder and its bean from a RecyclerView
            // child.
            itemView.setTag(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_wx_withdraw:
                    // With WeChat bound, the withdraw screen opens for this task and tier with the
                    // pending WeChat reward if any, else reward_wx; without it the WeChat account
                    // screen opens.
                    if(UserInfo.getUserInfo().hasBindWXOfficialAccounts()) {
                        String rewardFinal;
                        if(itembean.havePendingRewardWx()) {
                            // 有待领取的微信奖励时优先使用
                            rewardFinal = itembean.pending_reward_wx;
                        } else {
                            rewardFinal = itembean.reward_wx;
                        }
                        ConvenientWithdrawActivity.launch(ScreenshotCPLTaskDetailsActivity.this, getId(), itembean.id, rewardFinal,0);
                    }else {
                        startActivity(new Intent(ScreenshotCPLTaskDetailsActivity.this, WxAccountActivity.class));
                    }
                    return;
            }
        }

        /**
         * Restyles every view it touches on each bind, because recycled holders carry the previous
         * tier's backgrounds, visibility and alpha.
         */
        public void setItem(final int position, final ScreenshotTaskCplBean itembean) {
            this.itembean = itembean;
            tv_serial_number.setText((position + 1) + "");
            tv_title.setText(itembean.title);
            tv_sub_title.setText(itembean.sub_title);
            tv_reward.setText(itembean.reward);
            // Hidden by default so a recycled row does not keep the first row's tag.
            symbol_tag.setVisibility(View.GONE);
            // Only the first tier differs: red with the high-back tag on the high tab, blue with
            // the easy label on the normal tab; all later tiers use orange.
            if ((position + 1) == 1) {
                // 第一阶梯设置不同
                if (isHighBackType) {
                    layout_root.setBackgroundResource(R.drawable.game_info_files_red);
                    // 如果有高返提示
                    if(!StringUtils.isEmpty(presenter.model.task.high_back_info)){
                        symbol_tag.setVisibility(View.VISIBLE);
                        symbol_tag.setBackgroundResource(R.drawable.high_back_bg);
                        symbol_tag.setText(presenter.model.task.high_back_info);

                    }
                    tv_serial_number.setBackgroundResource(R.drawable.public_user_task_btn_red);
                    tv_reward.setTextColor(Color.parseColor("#FC6E51"));
                } else {
                    layout_root.setBackgroundResource(R.drawable.game_info_files_bule);
                    // 显示简单图标
                    if(presenter.model.task.easy) {
                        symbol_tag.setVisibility(View.VISIBLE);
                        symbol_tag.setBackgroundResource(R.mipmap.cpl_label_extra_simple);
                        symbol_tag.setText("");
                    }
                    tv_serial_number.setBackgroundResource(R.drawable.public_user_task_btn_blue);
                    tv_reward.setTextColor(Color.parseColor("#5F9DFF"));
                }

            } else {
                layout_root.setBackgroundResource(R.drawable.game_info_files_orange);
                tv_serial_number.setBackgroundResource(R.drawable.public_user_task_btn_yellow);
                tv_reward.setTextColor(Color.parseColor("#F9A61A"));
            }

            // 微信奖励是否展示
            if(itembean.isWXType()) {
                layout_wx.setVisibility(View.VISIBLE);
                tv_wx.setText("微信" + itembean.reward_wx + "元");

                if(itembean.isPendingRewardState()) {
                    // 待领取状态允许提现
                    btn_wx_withdraw.setVisibility(View.VISIBLE);
                } else {
                    btn_wx_withdraw.setVisibility(View.GONE);
                }
                if(itembean.haveRewardWxCoupon()) {
                    layout_balance.setVisibility(View.VISIBLE);
                    tv_balance.setText(itembean.reward_wx_coupon);
                } else {
                    layout_balance.setVisibility(View.GONE);
                }
                if(itembean.haveRewardCoupon()) {
                    layout_coupon.setVisibility(View.VISIBLE);
                    tv_extra_coupon.setText(itembean.reward_coupon);
                } else {
                    layout_coupon.setVisibility(View.GONE);
                }
            } else {
                layout_wx.setVisibility(View.GONE);
                // Non-WeChat tiers still offer withdraw when a pending WeChat reward exists.
                if(itembean.havePendingRewardWx()) {
                    btn_wx_withdraw.setVisibility(View.VISIBLE);
                } else {
                    btn_wx_withdraw.setVisibility(View.GONE);
                }
            }
            if(itembean.isCouponUsed()) {
                tv_coupon.setText(itembean.coupon);
                // Coupons whose text contains "微信" get the WeChat gradient, all others the yellow
                // one; showGuideCouponWx looks for the same test.
                if(itembean.coupon.contains("微信")) {
                    tv_coupon.setBackgroundResource(R.drawable.gradient_round_wx);
                } else {
                    tv_coupon.setBackgroundResource(R.drawable.gradient_round2_yellow);
                }
                tv_coupon.setVisibility(View.VISIBLE);
            } else {
                tv_coupon.setVisibility(View.GONE);
            }
            // Alpha is reset before the state check so recycled rows do not stay dimmed.
            layout_root.setAlpha(1);
            // Received, pending-reward and under-review tiers are dimmed with a plain grey
            // subtitle; otherwise an expired task dims the row, and an active one colours the
            // subtitle by position and tab.
            if (itembean.isReceivedStatus()||itembean.isPendingRewardState()||itembean.isExamineStatus()) {
                // 已领取状态
                layout_root.setAlpha(0.5f);
                tv_sub_title.setBackgroundResource(R.drawable.transparency_drawable);
                tv_sub_title.setTextColor(Color.parseColor("#999999"));
            } else {
                // 待领取
                if(presenter.model.task.expired) {
                    // 过期的处理
                    layout_root.setAlpha(0.5f);
                    tv_sub_title.setBackgroundResource(R.drawable.game_cpl_leveling_title_gray);
                    tv_sub_title.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    tv_sub_title.setTextColor(Color.parseColor("#ffffff"));
                    if (position + 1 == 1) {
                        if (isHighBackType) {
                            tv_sub_title.setBackgroundResource(R.drawable.circle_fc6e51);
                        } else {
                            tv_sub_title.setBackgroundResource(R.drawable.circle_5d99ff);
                        }
                    } else {
                        tv_sub_title.setBackgroundResource(R.drawable.game_cpl_leveling_title_pressed);
                    }

                    // 点击提示领取方式
                    tv_sub_title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showToast("按要求试玩即可领取该步骤奖励~~ ");
                        }
                    });
                }

            }
        }
    }

    public void showFullRankDialog(ScreenshotTaskCplRankBean item) {
        // A null rank bean shows a "no data" toast instead of the dialog.
        if(item != null) {
            final AlertDialog displayDialog = new AlertDialog.Builder(this).create();
            displayDialog.show();
            // Inflated against container_rank_reward for layout parameters but not attached to it;
            // the dialog becomes its parent.
            View view = LayoutInflater.from(this).inflate(R.layout.screenshot_cpl_full_rank_dialog, container_rank_reward, false);
            view.findViewById(R.id.btn_close).setOnClickListener(v -> displayDialog.dismiss());
            TextView tv_title = (TextView)view.findViewById(R.id.tv_title);
            ViewGroup container = (ViewGroup) view.findViewById(R.id.container);
            tv_title.setText(item.title2);
            if(item.rankItems != null) {
                // Unlike the summary, every entry is listed, each with its achieve time.
                for(int j=0; j<item.rankItems.size(); j++) {
                    final ScreenshotTaskCplRankBean.RankItem rankItem = item.rankItems.get(j);
                    View row = LayoutInflater.from(this).inflate(R.layout.screenshot_cpl_rank_reward_rank_detail_item, container, false);
                    TextView tv_rank_number = (TextView) row.findViewById(R.id.tv_rank_number);
                    TextView tv_rank_account = (TextView) row.findViewById(R.id.tv_rank_account);
                    TextView tv_achieve_time = (TextView) row.findViewById(R.id.tv_achieve_time);
                    TextView tv_reward = (TextView) row.findViewById(R.id.tv_reward);
                    View layout_rank_detail_item = row.findViewById(R.id.layout_rank_detail_item);
                    if(j+1 == 1) {
                        tv_rank_number.setBackgroundResource(R.mipmap.game_cpl_leveling_no1_icon);
                    } else if(j+1 == 2) {
                        tv_rank_number.setBackgroundResource(R.mipmap.game_cpl_leveling_no2_icon);
                    } else if(j+1 == 3) {
                        tv_rank_number.setBackgroundResource(R.mipmap.game_cpl_leveling_no3_icon);
                    } else {
                        tv_rank_number.setBackgroundResource(R.mipmap.game_cpl_leveling_no_gray_icon);
                        tv_rank_number.setText((j+1)+"");
                    }
                    tv_rank_account.setText(rankItem.account);
                    tv_achieve_time.setText(rankItem.achieve_time);
                    tv_reward.setText(rankItem.reward);
                    if(rankItem.is_me) {
                        row.findViewById(R.id.symbol_is_me).setVisibility(View.VISIBLE);
                    }
                    // Rows alternate white for even and yellow for odd indices, and the last row
                    // uses the bottom variant; with four entries that gives white, yellow, white,
                    // then yellow bottom.
                    if(j%2 == 0) {
                        if(j == item.rankItems.size()-1) {
                            layout_rank_detail_item.setBackgroundResource(R.drawable.game_cpl_ranking_over_bottom_white);
                        } else {
                            layout_rank_detail_item.setBackgroundResource(R.drawable.game_cpl_ranking_over_con_white);
                        }
                    } else {
                        if(j == item.rankItems.size()-1) {
                            layout_rank_detail_item.setBackgroundResource(R.drawable.game_cpl_ranking_over_bottom_yellow);
                        } else {
                            layout_rank_detail_item.setBackgroundResource(R.drawable.game_cpl_ranking_over_con_yellow);
                        }
                    }
                    container.addView(row);
                }
            }
            displayDialog.setContentView(view);
        } else {
            ToastUtils.showLong("暂无数据");
        }
    }

}
