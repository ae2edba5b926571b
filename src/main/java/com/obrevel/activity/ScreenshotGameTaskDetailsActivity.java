/*
 * Detail screen for a screenshot game task. A presenter loads the task for the Intent's id and
 * calls back through the view methods. Those calls switch between the loading, error and success
 * layouts and fill in the icon, texts, screenshots, sub-task and related-screenshot-task sections.
 * The sub-task layout owns the selected bean. onQuotaStatus acts on the server's quota reply for
 * that bean: it marks the bean going, then starts the download, opens the operation page or
 * launches the app, depending on the action code. Download and status listeners are registered in
 * onResume under the local class name and removed under the same key in onDestroy. onDestroy also
 * cancels the sub-task countdowns and detaches the countdown UI that onCreate attached.
 */
package com.obrevel.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.customerview.PartTransparentLayout;
import com.obrevel.customerview.ScreenshotGameSubtaskItemLayout;
import com.obrevel.gold_tree.CountdownTaskUI;
import com.obrevel.gold_tree.CountdownManager;
import com.obrevel.model.ScreenshotGameTaskBean;
import com.ff.common.activity.BaseActivity;
import com.ff.common.http.SendDownloadReport;
import com.ff.imgloader.ImageLoader;

import java.util.List;

import app.util2.DisplayUtils;
import app.util2.ToastUtils;
import app.util2.StringUtils;

import app.download2.DownloadFile;
import app.download2.DownloadManager2;
import app.download2.TaskButtonListener;

import app.presenter.ScreenshotGameTaskPresenter;

import app.callback.ScreenshotGameTaskView;

public class ScreenshotGameTaskDetailsActivity extends BaseActivity implements View.OnClickListener, ScreenshotGameTaskView, DownloadManager2.DownloadListener2, DownloadManager2.StatusListener {
    public View loading_progressBar;
    public View net_err_lay;
    public View success_lay;
    public View fail_btn;
    public CountdownTaskUI countdown_task_ui;
    public TextView maintab_activity_head_middle;
    public View symbol_vip;
    public PartTransparentLayout partTransparentView;

    public ImageView icon_iv;
    public TextView title_tv;
    public TextView name_tv;
    public TextView rewards_tv;
    public TextView tv_reward;
    public TextView tv_reward_total;

    public ImageView appshot_iv1;
    public ImageView appshot_iv2;

    public TextView operation_request_tv;

    public View layout_app_screenshot;

    public ScreenshotGameSubtaskItemLayout screenshot_game_sub_task_item_lay;
    public ScreenshotGameTaskPresenter presenter;
    public View btn_contact_official;

    public View screen_shot_coupon_lay;
    public TextView tv_screen_shot_coupon_main_hint;
    public TextView tv_screen_shot_coupon_sub_hint;

    /**
     * Read fresh from the Intent each time; it is also the value that onStatusChanged compares
     * package names against.
     */
    public String getId() {
        return getIntent().getStringExtra("id");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_screenshot_game_task_details);

        loading_progressBar = findViewById(R.id.loading_progressBar);
        net_err_lay = findViewById(R.id.net_err_lay);
        success_lay = findViewById(R.id.success_lay);
        fail_btn = findViewById(R.id.fail_btn);
        fail_btn.setOnClickListener(this);
        countdown_task_ui = (CountdownTaskUI) findViewById(R.id.countdown_task_ui);
        maintab_activity_head_middle = (TextView) findViewById(R.id.maintab_activity_head_middle);
        layout_app_screenshot = findViewById(R.id.layout_app_screenshot);

        screen_shot_coupon_lay = findViewById(R.id.screen_shot_coupon_lay);
        screen_shot_coupon_lay.setOnClickListener(this);

        tv_screen_shot_coupon_main_hint = (TextView) findViewById(R.id.tv_screen_shot_coupon_main_hint);
        tv_screen_shot_coupon_sub_hint = (TextView) findViewById(R.id.tv_screen_shot_coupon_sub_hint);
        icon_iv = (ImageView) findViewById(R.id.icon_iv);
        appshot_iv1 = (ImageView) findViewById(R.id.appshot_iv1);
        appshot_iv2 = (ImageView) findViewById(R.id.appshot_iv2);
        name_tv = (TextView) findViewById(R.id.name_tv);
        tv_reward = (TextView)findViewById(R.id.tv_reward);
        tv_reward_total = (TextView)findViewById(R.id.tv_reward_total);
        title_tv = (TextView) findViewById(R.id.title_tv);
        rewards_tv = (TextView) findViewById(R.id.rewards_tv);
        operation_request_tv = (TextView) findViewById(R.id.operation_request_tv);

        screenshot_game_sub_task_item_lay = (ScreenshotGameSubtaskItemLayout) findViewById(R.id.screenshot_game_sub_task_item_lay);
        // Gives the sub-task layout a back-reference, so its buttons can reach this activity.
        screenshot_game_sub_task_item_lay.activity = this;

        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        findViewById(R.id.btn_head_layout_right).setOnClickListener(this);
        findViewById(R.id.task_guide_url_lay).setOnClickListener(this);

        symbol_vip = findViewById(R.id.symbol_vip);

        btn_contact_official = findViewById(R.id.btn_contact_official);
        btn_contact_official.setOnClickListener(this);

        partTransparentView = (PartTransparentLayout)findViewById(R.id.layout_part_transparent);

        String title = getIntent().getStringExtra("title");
        if (!StringUtils.isEmpty(title)) {
            maintab_activity_head_middle.setText(title);
        }

        // The presenter takes this activity as its view and drives the layout-state methods;
        // fail_btn repeats the same load on error.
        presenter = new ScreenshotGameTaskPresenter(this);
        presenter.loadTaskDetail(getId());

        // Paired with detachUi in onDestroy, so the shared countdown stops updating this screen
        // once it is gone.
        CountdownManager.attachUi(countdown_task_ui);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Keys match those used in onResume, so these calls remove exactly the listeners this
        // screen added.
        DownloadManager2.getInstance().removeDownloadListener(this.getLocalClassName());
        DownloadManager2.getInstance().removeStatusListener(this.getLocalClassName());
        ScreenshotGameSubtaskItemLayout.cancelAllCountDowns();
        CountdownManager.detachUi(countdown_task_ui);
    }

    @Override
    public void onResume() {
        super.onResume();
         // Listeners are registered on each resume under the class-name key, so they are in place
         // whenever the screen is in front.
         DownloadManager2.getInstance().addDownloadListener(this.getLocalClassName(), this);
         DownloadManager2.getInstance().addStatusListener(this.getLocalClassName(), this);
    }

    /**
     * Built once and reused. The content view is set after show() because an AlertDialog installs
     * its own content when it is first shown, which would replace earlier content. Later calls
     * only re-show the dialog if it is hidden. It cannot be cancelled and is dismissed at the
     * start of onQuotaStatus.
     */
    private AlertDialog robbingDialog = null;
    @Override
    public void showRobbingLayout() {
        if (robbingDialog == null) {
            View robBingView = View.inflate(this, R.layout.task_fetching_layout, null);
            robbingDialog = new AlertDialog.Builder(this).create();
            if (robbingDialog.getWindow() != null) {
                robbingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            robbingDialog.setCancelable(false);
            robbingDialog.show();
            robbingDialog.setContentView(robBingView);

        }else if(!robbingDialog.isShowing()){

            robbingDialog.show();
        }
    }

    /**
     * Not cancellable by the back key or an outside touch, so OK is the only way out, and OK also
     * finishes the activity. The content is set after show() for the same reason as the fetching
     * dialog.
     */
    public void alertNoQuota(String msg) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        View dialogView = View.inflate(this, R.layout.qtask_invalid_dialog, null);

        TextView tv = (TextView) dialogView.findViewById(R.id.hint_text);
        tv.setText(msg);

        View okBtn = dialogView.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setContentView(dialogView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            case R.id.fail_btn:
                presenter.loadTaskDetail(getId());
                break;
            case R.id.btn_head_layout_right:
                final View dialogView = View.inflate(this, R.layout.screenshot_game_task_detail_activity_tips_dialog, null);
                final AlertDialog dialog = new AlertDialog.Builder(this).create();
                dialogView.findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                dialog.setContentView(dialogView);
                break;
            case R.id.task_guide_url_lay:
                try {
                    // Nothing happens when no guide URL is set; any exception raised while reading
                    // the model or starting the page is caught, so the tap has no effect.
                    if (presenter.model.gameTask.task_guide_url != null) {
                        Intent intent = MyWebview.getStartIntent(v.getContext(), presenter.model.gameTask.task_guide_url, "normaltype");
                        v.getContext().startActivity(intent);
                    }
                } catch (Exception err) {

                }
                break;
            case R.id.btn_contact_official:
                ScreenshotTaskDetailsActivity.openContactOfficialDialog(this);
                break;
            case R.id.screen_shot_coupon_lay: {
                Intent screenShotIntent = new Intent(this, ScreenshotTaskDetailsActivity.class);
                // This layout is visible only when the related id is non-empty and not "0" (see
                // resetRelativeScreenshotTaskLayout), so the id passed here is a real one.
                screenShotIntent.putExtra("id", presenter.model.gameTask.relative_screenshot_task_id);
                startActivity(screenShotIntent);
            }
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only for request code 1 with a non-zero result equal to the selected bean's
        // sub_task_main_id. For example, id 42 with result 42 clears the launched flag, moves the
        // bean to check-pending and redraws it. A result of 0 never matches, even for a bean whose
        // id is 0.
        if (getSelectedBean() != null && 0 != resultCode && resultCode == getSelectedBean().sub_task_main_id && 1 == requestCode) {
            getSelectedBean().setHaveLaunchedApp(false);
            getSelectedBean().setStatusToCheckPending();
            screenshot_game_sub_task_item_lay.showTask(getSelectedBean());
        }
    }

    /**
     * The three layout methods make loading, error and success mutually exclusive; the contact
     * button appears only with the success layout.
     */
    @Override
    public void showLoadingLayout() {
        loading_progressBar.setVisibility(View.VISIBLE);
        net_err_lay.setVisibility(View.GONE);
        success_lay.setVisibility(View.GONE);
        btn_contact_official.setVisibility(View.GONE);
    }

    @Override
    public void showErrorLayout() {
        loading_progressBar.setVisibility(View.GONE);
        net_err_lay.setVisibility(View.VISIBLE);
        success_lay.setVisibility(View.GONE);
        btn_contact_official.setVisibility(View.GONE);
    }

    @Override
    public void showSuccessLayout() {
        loading_progressBar.setVisibility(View.GONE);
        net_err_lay.setVisibility(View.GONE);
        success_lay.setVisibility(View.VISIBLE);
        btn_contact_official.setVisibility(View.VISIBLE);
    }

    @Override
    public void setAppShots(List<String> snapshots) {
        // Only the first two screenshots are shown, in appshot_iv1 and appshot_iv2, and any
        // further ones are ignored. With exactly one, the second image is set INVISIBLE, so it
        // keeps its space; with null or none, the whole section is hidden.
        if (snapshots != null && snapshots.size() > 0) {
            layout_app_screenshot.setVisibility(View.VISIBLE);
            for (int i = 0; i < snapshots.size(); i++) {
                if (i == 0) {
                    ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(snapshots.get(i)), appshot_iv1, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
                }
                if (i == 1) {
                    appshot_iv2.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(snapshots.get(i)), appshot_iv2, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
                }
            }
            if (snapshots.size() == 1) {
                appshot_iv2.setVisibility(View.INVISIBLE);
            }
        }else {
            layout_app_screenshot.setVisibility(View.GONE);
        }

    }

    @Override
    public void setIcon(String icon_url) {
        ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(icon_url), icon_iv, ImageLoader.PREVIEWPICSIZE, ImageLoader.PREVIEWPICSIZE, false);
    }

    @Override
    public void setName(String name) {
        name_tv.setText(name);
    }

    @Override
    public void setRewards(String rewards, String tv_reward_total) {
        rewards_tv.setText(rewards);
        // The total is prefixed with a fixed label; rewards_tv gets the rewards text unchanged.
        this.tv_reward_total.setText("任务总奖励" + tv_reward_total);
    }

    @Override
    public void setTitle(String title) {
        title_tv.setText(title);
    }

    @Override
    public void setOperation_request(String operation_request) {
        // Null or empty input keeps the text already shown; otherwise the string is rendered as
        // HTML.
        if (!StringUtils.isEmpty(operation_request)) {
            operation_request_tv.setText(Html.fromHtml(operation_request));
        }
    }

    @Override
    public void resetSymbolVip(boolean show) {
        if (show) {
            symbol_vip.setVisibility(View.VISIBLE);
        } else {
            symbol_vip.setVisibility(View.GONE);
        }
    }

    @Override
    public void resetSubTaskLockedLayout(ScreenshotGameTaskBean bean) {
        screenshot_game_sub_task_item_lay.setData(bean);
    }

    @Override
    public void resetRelativeScreenshotTaskLayout(ScreenshotGameTaskBean bean){
        // Hidden when the related id is empty or "0". Otherwise the related reward is shown, and
        // both hint texts are replaced only for top-up-return tasks; other tasks keep the hints
        // from the layout.
        if(StringUtils.isEmpty(bean.relative_screenshot_task_id) || "0".equals(bean.relative_screenshot_task_id) ){
            screen_shot_coupon_lay.setVisibility(View.GONE);
        }else {
            screen_shot_coupon_lay.setVisibility(View.VISIBLE);
            tv_reward.setText(bean.relative_screenshot_task_reward);
            if(bean.isTopUpReturnTask()){
                tv_screen_shot_coupon_main_hint.setText("该APP现在充值还有返利");
                tv_screen_shot_coupon_sub_hint.setText("你充值,我买单!");
            }
        }
    }

    @Override
    public void onQuotaStatus(Bundle info, int acttion) {
        // The fetching dialog is closed before the reply is handled, whatever the outcome.
        if(null != robbingDialog){
            robbingDialog.dismiss();
        }
        // The status code is a string: "407" (timed out) and "401"/"402" (quota taken) end in
        // alertNoQuota, which finishes the screen on OK; "200" proceeds; anything else shows MSG
        // as a toast, or a default network-error text when MSG is empty.
        String status = info.getString("ISSUCCESS");
        if("407".equals(status)){  //任务已超时
            alertNoQuota("任务已超时");
        } else if ("401".equals(status) || "402".equals(status)) {
            // 提示任务份额被抢完
            alertNoQuota("任务已被抢完");
        } else if ("200".equals(status)) {
            getSelectedBean().setStatusToGoing();
            // Action 0 clicks the download button in code, then redraws. Action 3 reports stage
            // "0", opens the operation page, then redraws. Any other action reports stage "0" and
            // then calls performLaunch, which sends a second report with stage "3".
            if (acttion == 0) {
                // 点击下载
                screenshot_game_sub_task_item_lay.downloadBtn.performClick();
                screenshot_game_sub_task_item_lay.showTask(getSelectedBean());
            } else if (acttion == 3) {
                // 提交上报
                SendDownloadReport.sendReport(presenter.model.gameTask.task_id, presenter.model.gameTask.app_name, "screenshot_game_task", "0", null);
                // 打开任务页操作页面
                openTask_operation_url();
                screenshot_game_sub_task_item_lay.showTask(getSelectedBean());
            } else {
                SendDownloadReport.sendReport(presenter.model.gameTask.task_id, presenter.model.gameTask.app_name, "screenshot_game_task", "0", null);
                performLaunch();
            }
        } else {
            // 提示网络异常
            String msg = info.getString("MSG");
            msg = StringUtils.isEmpty(msg) ? "网络异常！" : msg;
            StringUtils.showToast(msg);
        }
    }

    @Override
    public ScreenshotGameTaskBean getSelectedBean() {
        return screenshot_game_sub_task_item_lay.getSelectedBean();
    }

    /**
     * 执行打开任务
     */
    public void performLaunch() {
        // 任务日志上报状态
        SendDownloadReport.sendReport(presenter.model.gameTask.task_id, presenter.model.gameTask.app_name, "screenshot_game_task", "3", null);
        // Marks the bean as launched before redrawing. When setStage(1) returns true, the sub-task
        // countdown is cancelled. The app is then launched through the layout's download task.
        getSelectedBean().setHaveLaunchedApp(true);
        if (getSelectedBean().setStage(1)) {// 先去掉此阶段时间
            screenshot_game_sub_task_item_lay.cancelCountDown();
        }
        screenshot_game_sub_task_item_lay.showTask(getSelectedBean());
        TaskButtonListener.launchApp(this, screenshot_game_sub_task_item_lay.downloadTask,
                "screenshot_game_task");
    }

    public void openTask_operation_url() {
        // 试试打开动态页面
        try {
            // With no operation URL nothing happens and the launched flag stays unchanged;
            // exceptions are caught and ignored.
            String operation_url = presenter.model.gameTask.task_operation_url;
            if (operation_url != null) {
                Intent intent = MyWebview.getStartIntent(this, operation_url, "normaltype");
                startActivity(intent);
                // 更改本地状态为已启动
                getSelectedBean().setHaveLaunchedApp(true);
                screenshot_game_sub_task_item_lay.showTask(getSelectedBean());
            }
        } catch (Exception err) {
        }
    }

    @Override
    public void notifyDownloadView(DownloadFile downloadFile) {
        // Progress goes to the sub-task layout along with the presenter's package name, so the
        // layout can match the download to this task.
        screenshot_game_sub_task_item_lay.updateProgress(downloadFile, presenter.getPackageName());
    }

    @Override
    public void onStatusChanged(String packge, String status) {
        // Only status changes whose package equals this screen's task id reach the presenter;
        // empty or other packages are ignored.
        if (!TextUtils.isEmpty(packge) && packge.equals(getId())) {
            presenter.markAsMine(status);
        }
    }

    public void showOpenAppGuide(View menuView) {
        // The overlay is reset before each use, so highlights from an earlier call do not pile up.
        partTransparentView.reset();
        partTransparentView.setBg_mask(R.drawable.transparency_drawable);
        Bitmap backgroup = BitmapFactory.decodeResource(getResources(), R.mipmap.pop_game_prompt_open);
        // The guide bitmap is drawn at 180 by 85 dp, placed against menuView's on-screen rectangle
        // and shifted by 30 dp and -25 dp.
        PartTransparentLayout.HighlightItem highlightItem = new PartTransparentLayout.HighlightItem(backgroup, DisplayUtils.getInstance().dpToPx(180.0F), DisplayUtils.getInstance().dpToPx(85.0F));
        partTransparentView.addHighlightItem(highlightItem);

        // 设定高亮区域
        highlightItem.computeRectInWindow(menuView, true);

        highlightItem.positionType = 3;
        highlightItem.x = DisplayUtils.getInstance().dpToPx(30.0F);
        highlightItem.y = DisplayUtils.getInstance().dpToPx(-25.0F);

        // 添加消失事件的region
        partTransparentView.touchListener = new PartTransparentLayout.TouchRegionListener(0, 0,
                DisplayUtils.getInstance().getRealWidth(), DisplayUtils.getInstance().getRealHeight(),
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        // The touch region covers the full real screen, so any touch hides the
                        // overlay; returning false leaves the touch unconsumed by this listener.
                        if (partTransparentView.getVisibility() != View.GONE) {
                            partTransparentView.setVisibility(View.GONE);
                        }
                        return false;
                    }
                });

        partTransparentView.setVisibility(View.VISIBLE);
        partTransparentView.invalidate();
    }

    public void showToast(String msg) {
        ToastUtils.showLong(msg);
    }

    public ProgressDialog pd;

    /**
     * One non-cancellable ProgressDialog is created on first use and reused; dismissWaitingDialog
     * closes it only while it is showing.
     */
    public void showWaitingDialog() {
        if (pd == null) {
            pd = new ProgressDialog(this);
            pd.setCancelable(false);
        }
        pd.show();
    }

    public void dismissWaitingDialog() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }
}
