/*
 * Shows two lists of daily tasks, failed and already downloaded, whose contents and screen states
 * are driven by a DailyTaskPresenter through the DailyTaskView methods. onCreate binds the views
 * and then creates the presenter. onResume and the retry button both ask the presenter to load
 * data. The presenter then switches between the loading, network-error and content states, shows
 * or hides a blocking progress dialog, and fills each list. Each row is bound by an inner holder.
 * The row's status button either opens a screen matching the task's type or asks the presenter to
 * claim the task's reward.
 */
package com.obrevel.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.application.MyApp;
import com.obrevel.model.DailyTaskItem;
import com.ff.common.activity.BaseActivity;
import com.ff.imgloader.ImageLoader;

import lib.tasks.view.DailyTaskView;
import lib.tasks.model.DailyTaskData;
import lib.tasks.presenter.DailyTaskPresenter;

import java.util.List;

public class DailyTaskActivity extends BaseActivity implements DailyTaskView, View.OnClickListener {

    /**
     * The show methods keep exactly one of loadingView, netErrLay and successLay visible at a
     * time.
     */
    public View loadingView;
    public View netErrLay;
    public View successLay;
    public View failBtn;

    public View wasDownloadTaskLay;
    public View noToBeActivatedLay;

    public View failedTaskLay;
    public ViewGroup failedTaskItemContainer;
    public ViewGroup wasDownloadTaskItemContainer;

    public DailyTaskPresenter presenter;
    /**
     * Created on the first showProgress call and reused after that.
     */
    public ProgressDialog progressDialog;

    /**
     * Must run after setContentView, because findViewById searches the layout set there. It also
     * registers this activity as the click listener for the retry button and the header back
     * button.
     */
    public void initViews() {
        loadingView = findViewById(R.id.loading_progressBar);
        netErrLay = findViewById(R.id.net_err_lay);
        successLay = findViewById(R.id.taskmanage_fragment1_success_lay);

        failBtn = findViewById(R.id.fail_btn);
        failBtn.setOnClickListener(this);

        wasDownloadTaskLay = findViewById(R.id.was_download_task_lay);

        failedTaskLay = findViewById(R.id.failed_task_lay);
        failedTaskItemContainer = findViewById(R.id.failed_task_item_container);

        wasDownloadTaskItemContainer = findViewById(R.id.was_download_task_item_container);

        noToBeActivatedLay = findViewById(R.id.no_to_be_activated_lay);

        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
    }

    @Override
    public void updateEmptyView(DailyTaskData data) {
        // The placeholder shows only when both lists are null or empty. For example, no downloaded
        // tasks and one failed task falls through to GONE.
        if (data.wasDownloadTasks == null || data.wasDownloadTasks.size() == 0) {
            if (data.failedTasks == null || data.failedTasks.size() == 0) {
                noToBeActivatedLay.setVisibility(View.VISIBLE);
                return;
            }
        }
        noToBeActivatedLay.setVisibility(View.GONE);
    }

    @Override
    public void showNetError() {
        loadingView.setVisibility(View.GONE);
        netErrLay.setVisibility(View.VISIBLE);
        successLay.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        netErrLay.setVisibility(View.GONE);
        successLay.setVisibility(View.GONE);
    }

    @Override
    public void showContent() {
        loadingView.setVisibility(View.GONE);
        netErrLay.setVisibility(View.GONE);
        successLay.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissProgress() {
        // Does nothing when no dialog exists yet or it is already hidden, so the presenter can
        // call it freely.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void showProgress() {
        // Not cancelable, so the back key cannot close it; only dismissProgress or onDestroy hides
        // it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    @Override
    public void showFailedTasks(List<DailyTaskItem> data) {
        // A null or empty list hides the whole section and returns early, leaving any earlier rows
        // in the hidden container.
        if (data == null || data.size() <= 0) {
            failedTaskLay.setVisibility(View.GONE);
            return;
        }

        failedTaskLay.setVisibility(View.VISIBLE);
        // Clearing first keeps a reload from appending duplicate rows; old dividers are removed
        // too.
        failedTaskItemContainer.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            DailyTaskItem item = data.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.daily_task_item_lay, wasDownloadTaskItemContainer, false);
            DailyTaskViewHolder viewHolder = new DailyTaskViewHolder(view);
            viewHolder.bind(item);
            failedTaskItemContainer.addView(view);
            // A divider goes after each row but the last, so three tasks give five children: row,
            // divider, row, divider, row.
            addDivider(failedTaskItemContainer, i, data.size());
        }
    }

    @Override
    public void showWasDownloadTasks(List<DailyTaskItem> data) {
        if (data == null || data.size() <= 0) {
            wasDownloadTaskLay.setVisibility(View.GONE);
            return;
        }

        wasDownloadTaskLay.setVisibility(View.VISIBLE);
        wasDownloadTaskItemContainer.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            DailyTaskItem item = data.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.daily_task_item_lay, wasDownloadTaskItemContainer, false);
            DailyTaskViewHolder viewHolder = new DailyTaskViewHolder(view);
            viewHolder.bind(item);
            wasDownloadTaskItemContainer.addView(view);
            addDivider(wasDownloadTaskItemContainer, i, data.size());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.maintab_activity_head_left_btn: {
                finish();
                break;
            }
            case R.id.fail_btn: {
                // Retry after a network error reloads through the presenter, which picks the next
                // screen state.
                presenter.loadData();
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_task);
        initViews();
        // The presenter is built only after the views exist, since its callbacks touch them.
        presenter = new DailyTaskPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog's window from staying attached after the activity is
        // destroyed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading on every resume refreshes task statuses when the user returns from a task screen
        // opened by a row.
        presenter.loadData();
    }

    // Adds a separator line after every item except the last one
    public void addDivider(ViewGroup itemsLay, int current, int size) {
        // current is zero-based, so current >= size - 1 means the last row. With size 3, only
        // indices 0 and 1 get a divider.
        if (current >= size - 1) return;
        View view = new View(this);
        view.setBackgroundResource(R.mipmap.public_line_middle);
        // A full-width line one pixel high, inset 15dp on each side by dpToPx.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        layoutParams.leftMargin = MyApp.getInstance().dpToPx(15);
        layoutParams.rightMargin = MyApp.getInstance().dpToPx(15);
        view.setLayoutParams(layoutParams);
        itemsLay.addView(view);
    }

    /**
     * Holds one row's views and its bound item; clicks are taken only on the status button.
     */
    public class DailyTaskViewHolder implements View.OnClickListener {
        public ImageView icon;
        public TextView title;
        public TextView subTitle;
        public TextView statusBtn;

        public DailyTaskItem item;

        public DailyTaskViewHolder(View parent) {
            initViews(parent);
        }

        /**
         * Keeps the item so onClick later acts on the task this row shows.
         */
        public void bind(DailyTaskItem item) {
            this.item = item;

            title.setText(item.title);
            subTitle.setText(item.sub_title);

            ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(item.icon),
                    icon, ImageLoader.HEADPICSIZE, ImageLoader.HEADPICSIZE, false);

            // Normal status is checked first, then reward-available; any other status gets the
            // completed style.
            if (item.isNormalStatus()) {
                statusBtn.setText("去完成");
                statusBtn.setTextColor(Color.parseColor("#f9a61a"));
                statusBtn.setBackgroundResource(R.drawable.public_invite_orange_empty_1px);
            } else if (item.isRewardAvailableStatus()) {
                statusBtn.setText("可领取");
                statusBtn.setTextColor(Color.parseColor("#ffffff"));
                statusBtn.setBackgroundResource(R.drawable.public_button_orange);
            } else {
                statusBtn.setText("已完成");
                statusBtn.setTextColor(Color.parseColor("#999999"));
                // Removes the button background so the completed label shows as plain text.
                statusBtn.setBackgroundDrawable(null);
            }
        }

        @Override
        public void onClick(View v) {
            // Only normal and reward-available items react; a completed item's click does nothing.
            if (item.isNormalStatus()) {
                if (item.isAnswerQuestionType()) {
                    v.getContext().startActivity(TaskManageActivity.getLaunchIntent(v.getContext()));
                } else if (item.isScreenshotGameType()) {
                    v.getContext().startActivity(new Intent(v.getContext(), CplTaskActivity.class));
                } else if (item.isInviteType()) {
                    v.getContext().startActivity(InviteActivity.getLaunchIntent(v.getContext(), "notmaintabactivity"));
                } else if (item.isSpecifiedType()) {
                    // Specified tasks pass specified_id; the screenshot screens receive it as the
                    // "id" intent extra.
                    if (item.isSpecifiedAnswerQuestionType()) {
                        v.getContext().startActivity(TaskManageActivity.getLaunchIntent(v.getContext(), item.specified_id));
                    } else if (item.isSpecifiedScreenshotGameType()) {
                        Intent intent = new Intent(v.getContext(), ScreenshotGameTaskDetailsActivity.class);
                        intent.putExtra("id", item.specified_id);
                        v.getContext().startActivity(intent);
                    } else if (item.isSpecifiedScreenshotType()) {
                        Intent intent = new Intent(v.getContext(), ScreenshotTaskDetailsActivity.class);
                        intent.putExtra("id", item.specified_id);
                        v.getContext().startActivity(intent);
                    }
                }
            } else if (item.isRewardAvailableStatus()) {
                // Claims the reward by item id through the shared presenter of the enclosing
                // activity.
                presenter.receiveReward(item.id);
            }
        }

        /**
         * Called from the constructor, so the views are bound before bind runs.
         */
        public void initViews(View parent) {
            icon = parent.findViewById(R.id.icon_iv);
            title = parent.findViewById(R.id.tv_title);
            subTitle = parent.findViewById(R.id.tv_sub_title);
            statusBtn = parent.findViewById(R.id.btn_status);
            statusBtn.setOnClickListener(this);
        }
    }
}
