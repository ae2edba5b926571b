/*
 * Shows a list of surprise tasks with a countdown, and sends a tap on each task to the screen for
 * its kind. onCreate binds the views and then creates a SurpriseTaskLoader. onResume calls load on
 * every return to the screen, and the fail button calls it again to retry. The public show methods
 * and startCountdown switch between the loading, error and result layouts, rebuild the task rows
 * and drive the timer. Each tick fills the hour, minute and second views, and the screen closes
 * when the timer runs out. Each row gets its own TaskItemHolder, which keeps the row's item for
 * routing its click.
 */
package com.obrevel.surprise_task;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import surprise.SurpriseTaskLoader;
import surprise.TaskResponse;

import com.obrevel.R;
import com.obrevel.activity.CplTaskActivity;
import com.obrevel.activity.InviteActivity;
import com.obrevel.activity.ScreenshotGameTaskDetailsActivity;
import com.obrevel.activity.ScreenshotTaskDetailsActivity;
import com.obrevel.activity.TaskManageActivity;
import com.obrevel.application.MyApp;
import com.obrevel.customerview.CountDownTextView;
import com.ff.common.activity.BaseActivity;
import com.ff.imgloader.ImageLoader;

import java.util.List;

import app.util2.StringUtils;
import app.util2.ToastUtils;

import common.CountDownCallback;

public class SurpriseTaskActivity extends BaseActivity implements View.OnClickListener {

    public View loadingLayout;
    public View errorLayout;
    public View successLayout;

    public View failButton;


    public View downloadTaskLayout;
    public ViewGroup taskItemContainer;

    public View noActivatedLayout;
    public CountDownTextView countdownText;
    public TextView minuteText;
    public TextView secondText;
    public SurpriseTaskLoader taskLoader;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surprise_task);

        initView();

        // Created after initView in onCreate, so it exists before onResume first calls load on it.
        taskLoader = new SurpriseTaskLoader(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, not only the first, so the list is fetched again after coming
        // back from any screen started here.
        taskLoader.load();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops ticking while the screen is hidden, so onFinish cannot fire and close it in the
        // background; only a later startCountdown call starts a timer again.
        countdownText.cancelTimer();
    }

    public void initView() {
        loadingLayout = findViewById(R.id.loading_progressBar);
        errorLayout = findViewById(R.id.net_err_lay);
        successLayout = findViewById(R.id.taskmanage_fragment1_success_lay);

        failButton = findViewById(R.id.fail_btn);
        failButton.setOnClickListener(this);


        downloadTaskLayout = findViewById(R.id.was_download_task_lay);
        taskItemContainer = findViewById(R.id.was_download_task_item_container);

        noActivatedLayout = findViewById(R.id.no_to_be_activated_lay);

        minuteText = findViewById(R.id.tv_minute);
        secondText = findViewById(R.id.tv_second);
        // The view with id tv_hour is the countdown widget itself and shows the hours part; the
        // minute and second parts go to the two plain TextViews.
        countdownText = findViewById(R.id.tv_hour);

        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);

    }

    /**
     * Only toggles the empty-state layout; response and response.data must be non-null or this
     * throws, and a null or empty task_list shows the empty state.
     */
    public void showTaskResponse(TaskResponse response) {
        List<SurpriseTaskItem> list = response.data.task_list;

        if (list == null || list.size() == 0) {
            noActivatedLayout.setVisibility(View.VISIBLE);
        } else {
            noActivatedLayout.setVisibility(View.GONE);
        }
    }

    /**
     * After each of these three methods, exactly one of the loading, error and success layouts is
     * visible.
     */
    public void showLoadingLayout() {
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
    }

    public void showSuccessLayout() {
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
    }

    public void showErrorLayout() {
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
    }

    public void onLoadFailed(String errorMsg) {

    }

    /**
     * Rebuilds the rows from scratch, and removeAllViews keeps a reload from stacking duplicate
     * rows; null or empty hides the whole section instead. With 3 items the container ends up as
     * row0, divider, row1, divider, row2, because addDivider skips the last index.
     */
    public void showTaskList(List<SurpriseTaskItem> list) {
        if (list == null || list.size() <= 0) {
            downloadTaskLayout.setVisibility(View.GONE);
        } else {
            downloadTaskLayout.setVisibility(View.VISIBLE);
            taskItemContainer.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                SurpriseTaskItem item = list.get(i);
                // Inflated with attachToRoot false so the row takes its layout params from the
                // container, and the addView below attaches it exactly once.
                View view = LayoutInflater.from(this).inflate(R.layout.surprise_task_item_lay, taskItemContainer, false);
                new TaskItemHolder(view).bind(item);
                taskItemContainer.addView(view);

                addDivider(taskItemContainer, i, list.size());
            }
        }
    }

    public void addDivider(ViewGroup payStrategiesContainer, int index, int count) {
        if (index >= count - 1) {
            return;
        }
        View line = new View(this);
        line.setBackgroundResource(R.mipmap.public_line_middle);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lp.leftMargin = MyApp.getInstance().scaleToDensity(15);
        lp.rightMargin = MyApp.getInstance().scaleToDensity(15);
        line.setLayoutParams(lp);
        payStrategiesContainer.addView(line);
    }

    @Override
    public void onClick(View v) {
        // fail_btn retries loading; the other-task button and the header back button both close
        // the screen.
        switch (v.getId()) {
            case R.id.fail_btn:
                taskLoader.load();
                break;
            case R.id.btn_other_task:
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
        }
    }


    /**
     * Cancels any running timer first, so repeated loads never leave two timers writing to the
     * same views; ticks come every 1000 ms.
     */
    public void startCountdown(int countdown) {
        countdownText.cancelTimer();
        countdownText.start2(countdown, 1000L, new CountDownCallback() {
            @Override
            public void onTick(int seconds) {
                String countDownRemain = StringUtils.formatDuration(seconds);
                // Expects three colon-separated parts for hours, minutes and seconds. Any
                // exception is swallowed: with only two parts, the hour and minute views update,
                // arr[2] throws, and the second view keeps its last value.
                try {
                    String[] arr = countDownRemain.split(":");
                    countdownText.setText(arr[0]);
                    minuteText.setText(arr[1]);
                    secondText.setText(arr[2]);
                } catch (Exception e) {
                }
            }

            @Override
            public void onFinish() {
                // When time runs out, a long toast says the surprise task has timed out and the
                // screen closes.
                ToastUtils.showLong("惊喜任务已超时");
                finish();
            }
        });
    }

    /**
     * Holds one row's views and its item; the row keeps the holder alive because the holder is the
     * row's click listener.
     */
    public class TaskItemHolder implements View.OnClickListener {
        public ImageView iconView;
        public TextView statusText;
        public TextView titleView;
        public TextView subTitleView;

        public SurpriseTaskItem item;

        public TaskItemHolder(View view) {
            bindViews(view);
        }

        public void bindViews(View convertView) {
            iconView = convertView.findViewById(R.id.icon_iv);
            titleView = convertView.findViewById(R.id.tv_title);
            subTitleView = convertView.findViewById(R.id.tv_sub_title);
            statusText = convertView.findViewById(R.id.btn_status);
            convertView.setOnClickListener(this);
        }

        public void bind(SurpriseTaskItem item) {
            this.item = item;
            titleView.setText(item.title);
            subTitleView.setText(item.sub_title);
            // The icon URL is prefixed before loading and drawn at HEADPICSIZE in both dimensions;
            // the status view shows the extra reward text.
            ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(item.icon), iconView, ImageLoader.HEADPICSIZE, ImageLoader.HEADPICSIZE, false);
            statusText.setText(item.extra_reward);
        }

        @Override
        public void onClick(View view) {
            // Routes by type: 1 opens task management, 2 the CPL task screen, 3 the invite screen,
            // and 4 goes by specified_type with specified_id. Type 5, unknown types, and type 4
            // with an unmatched specified_type do nothing.
            if (item.isAnswerQuestionType()) {
                view.getContext().startActivity(TaskManageActivity.getLaunchIntent(view.getContext()));
            } else if (item.isScreenshotGameType()) {
                view.getContext().startActivity(new Intent(view.getContext(), CplTaskActivity.class));
            } else if (item.isInviteType()) {
                view.getContext().startActivity(InviteActivity.getLaunchIntent(view.getContext(), "notmaintabactivity"));
            } else if (item.isSpecifiedType()) {
                if (item.isSpecifiedAnswerQuestionType()) {
                    view.getContext().startActivity(TaskManageActivity.getLaunchIntent(view.getContext(), item.specified_id));
                } else if (item.isSpecifiedScreenshotGameType()) {
                    Intent intent = new Intent(view.getContext(), ScreenshotGameTaskDetailsActivity.class);
                    intent.putExtra("id", item.specified_id);
                    view.getContext().startActivity(intent);
                } else if (item.isSpecifiedScreenshotType()) {
                    Intent intent = new Intent(view.getContext(), ScreenshotTaskDetailsActivity.class);
                    intent.putExtra("id", item.specified_id);
                    view.getContext().startActivity(intent);
                }

            }
        }
    }


}
