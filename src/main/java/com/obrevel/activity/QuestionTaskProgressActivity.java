/*
 * Runs the question-task progress screen: two question fragments in a tab pager, an app header
 * (logo, name, slogan, total reward) and a loading/error/content switch. A
 * QuestionTaskProgressPresenter drives all of it and receives this activity as its view along with
 * both fragments. The task id comes from the "taskId" extra and is read again in onNewIntent.
 * Every onResume re-checks usage-stats access and asks the presenter to load the task; the error
 * button and reloadLater also trigger loads. The presenter calls back through the show* methods.
 */
package com.obrevel.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.application.MyApp;
import com.obrevel.adapter.MyPersistentFragmentPagerAdapter;
import com.obrevel.customerview.RoundCornerImageViewFixXY;
import com.obrevel.fragment.QuestionFragmentOne;
import com.obrevel.fragment.QuestionFragmentTwo;
import com.obrevel.presenter.QuestionTaskProgressPresenter;
import com.obrevel.view.QuestionTaskProgressView;
import app.pager.TaskListRepository;
import app.util2.StringUtils;
import com.ff.imgloader.ImageLoader;

/**
 * 问答任务
 */
public class QuestionTaskProgressActivity extends MainTabBaseFragmentActivity implements View.OnClickListener, QuestionTaskProgressView {

    MyPersistentFragmentPagerAdapter pagerAdapter;

    /**
     * Created at the end of onCreate, after taskId has been read, so it already exists when
     * onResume first uses it.
     */
    QuestionTaskProgressPresenter presenter;

    //加载进度条
    View loadingView;
    //网络异常
    View errorView;
    View successView;

    //答题任务id
    private String taskId;

    //应用名字
    TextView appNameView;
    //应用slogan
    TextView appTitleView;
    //总奖励
    TextView totalRewardView;
    //app logo
    RoundCornerImageViewFixXY logoView;

    public static Intent newIntent(Context context, String taskId) {
        Intent intent = new Intent(context, QuestionTaskProgressActivity.class);
        intent.putExtra("taskId", taskId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qtask_detail);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        TaskListRepository.refreshTasksInBackground();
        viewPager = (ViewPager) findViewById(R.id.tab_activity_viewpager);
        initRadioButtons(getResources().getStringArray(R.array.task_progress_activity_radio_button_text));
        pagerAdapter = new MyPersistentFragmentPagerAdapter(getSupportFragmentManager());

        // Both fragments are held in locals because they are also passed to the presenter
        // constructor below.
        QuestionFragmentOne f1 = QuestionFragmentOne.newInstance("1");
        QuestionFragmentTwo f2 = QuestionFragmentTwo.newInstance("2");

        fragments.add(f1);
        fragments.add(f2);
        //添加tab切换数据
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);
        //给viewPager设置切换监听器
        viewPager.addOnPageChangeListener(this);
        // With two pages, this limit keeps both fragments alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        //默认选中第一个
        selectTab(0);

        bindViews();

        // taskId must be set here, before onResume fires its first load.
        loadTaskId();

        //init data
        presenter = new QuestionTaskProgressPresenter(this, f1, f2);

    }

    private void loadTaskId() {
        Bundle bundle = getIntent().getExtras();
        taskId = bundle.getString("taskId");
    }

    private void bindViews() {
        appNameView = (TextView) findViewById(R.id.app_name_tv);
        appTitleView = (TextView) findViewById(R.id.app_title_tv);
        totalRewardView = (TextView) findViewById(R.id.total_reward_tv);
        logoView = (RoundCornerImageViewFixXY) findViewById(R.id.app_logo_iv);
        loadingView = findViewById(R.id.loading_progressBar);
        errorView = findViewById(R.id.net_err_lay);
        findViewById(R.id.fail_btn).setOnClickListener(this);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        successView = findViewById(R.id.success_lay);
    }

    @Override
    public void refresh() {

    }

    public QuestionTaskProgressPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent comes before loadTaskId so that getIntent() returns the new Intent and its id
        // replaces the old one; the following onResume then loads that id.
        this.setIntent(intent);
        super.onNewIntent(intent);
        loadTaskId();
    }

    @Override
    public void onClick(View v) {
        // The base class's click handler runs first; the cases below add the back button and the
        // retry button on the error layout.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            case R.id.fail_btn:
                presenter.loadTask(taskId);
                break;
        }
    }

    @Override
    public void showLogo(String logoUrl) {
        // The logo URL is passed through getPrefixedUrl and then loaded at HEADPICSIZE by
        // HEADPICSIZE.
        ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(logoUrl), logoView, ImageLoader.HEADPICSIZE, ImageLoader.HEADPICSIZE, false);
    }

    @Override
    public void showAppName(String appName) {
        appNameView.setText(appName);
    }

    @Override
    public void showTitle(String title) {
        appTitleView.setText(title);
    }

    @Override
    public void showTotalReward(String totalRewardMoney) {
        totalRewardView.setText(new StringBuilder("总奖励").append(totalRewardMoney).append("元"));
    }

    @Override
    public void reloadLater() {
        // Runs on the app's shared executor so that the one-second wait does not block the UI
        // thread; presenter.loadTask is then called from that worker thread.
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                //延迟一秒再刷新，数据已经发送处理
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interruption only logs the exception, and the reload still runs, just
                    // sooner.
                    e.printStackTrace();
                }
                presenter.loadTask(taskId);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkPermission();
        // Loading on every resume also refreshes the screen when the user comes back from the
        // settings page opened by the permission dialog.
        presenter.loadTask(taskId);
    }

    @Override
    public void showContent() {
        // Each of the three state methods leaves exactly one of the loading, error and content
        // views visible.
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        successView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        successView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        successView.setVisibility(View.GONE);
    }

    public void checkPermission() {
        // The dialog is shown only on API 21 and above, and only when usage-stats access is both
        // missing and supported; this check runs again on every resume.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            //不是授权状态
            if (!StringUtils.hasUsageStatsPermission()) {
                if (StringUtils.isUsageStatsSupported()) {
                    showPermissionDialog("在设置-安全中开启豆豆趣玩权限，才能正常发放奖励。");
                }
            }
        }
    }

    AlertDialog dialog;

    public void showPermissionDialog(String msg) {
        // Dismissing the earlier dialog keeps repeated resumes from stacking copies.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(this).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        View view = View.inflate(this, R.layout.delete_confirm_dialog, null);
        TextView msgView = (TextView) view.findViewById(R.id.msg_tv);
        TextView confirmBtn = (TextView) view.findViewById(R.id.confirm_btn);
        confirmBtn.setText("去设置");
        msgView.setText(msg);
        view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The confirm button opens settings without dismissing the dialog; the next onResume
        // replaces the dialog only if access is still missing.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On API 9 and above this opens the usage access settings, where the permission
                // is granted. The dialog is only shown on API 21 and above.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                    Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setClassName("com.android.settings",
                                "com.android.setting.InstalledAppDetails");
                    }
                    startActivity(intent);
                }
            }
        });
        // The content is set after show() because AlertDialog installs its own layout when first
        // shown, which would replace any earlier content view.
        dialog.setContentView(view);
    }
}
