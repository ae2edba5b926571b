/*
 * Shows the page for users who are not yet VIP. It has a countdown header with a five-step
 * withdraw progress row, three task cards, a withdraw button and a withdraw history list. The host
 * passes data in through setModel, and refreshViews draws it only once the view exists.
 * onActivityCreated picks up the host VipActivity's presenter and calls refreshViews again, so a
 * model set before the view was created is still shown. When enough tasks are done, the withdraw
 * button calls requestWithdraw, which runs WithdrawTask off the main thread; the outcome comes
 * back through WithdrawResultRunnable. Task cards are bound by the static bindTask, which keeps
 * the entry to launch in each card's view tag.
 */
package com.obrevel.vip;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.R;
import com.obrevel.activity.MyWebview;
import com.obrevel.activity.WithdrawRecord1CNYActivity;
import com.obrevel.adapter.WithdrawRecordList1CNYAdapterRV;
import com.obrevel.application.MyApp;
import com.obrevel.customerview.CountDownTextView;
import com.obrevel.model.HomeEntryBean;
import com.obrevel.model.WithdrawRecord1CNYItemBean;
import com.ff.imgloader.ImageLoader;

import java.util.List;
import java.util.Random;

import app.util2.DisplayUtils;
import app.util2.StringUtils;

import common.WaitingDialogHelper;
import common.CountDownCallback;

import presenter.VipPresenter;

public class NotVipFragment extends Fragment implements View.OnClickListener {

    public static NotVipFragment newInstance() {
        return new NotVipFragment();
    }

    public View rootView;
    public TextView tvTasksTitle, btnDoTask;
    public TextView tvTask1, tvTask2, tvTask3;
    public View layoutTask1, layoutTask2, layoutTask3;
    public View symbolState1, symbolState2, symbolState3;
    public View ivTask1, ivTask2, ivTask3;
    public TextView tvTaskName1, tvTaskName2, tvTaskName3;

    public View layoutTop;
    public View ivTop;

    public CountDownTextView countDownText;

    public View ivRedBoxPaper;

    public TextView tvPaperHint;

    public View stepDot1, stepDot2, stepDot3, stepDot4, stepDot5;
    public TextView tvStep1, tvStep2, tvStep3, tvStep4, tvStep5;

    public View progressBar;

    public View layoutHistory;
    public RecyclerView rvHistory;

    public WithdrawRecordList1CNYAdapterRV historyAdapter;

    /**
     * The last model passed to setModel. It is null until the host supplies one, and while it is
     * null refreshViews draws nothing.
     */
    public VipActivityModelBean activityModel;
    /**
     * The presenter of the host VipActivity, set in onActivityCreated. It is handed to
     * WithdrawTask so that a finished withdraw refreshes the page.
     */
    public VipPresenter callback;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable  ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        rootView = inflater.inflate(R.layout.not_vip_fragment, container, false);

        btnDoTask = rootView.findViewById(R.id.btn_do_task);
        tvTasksTitle = rootView.findViewById(R.id.tv_tasks_title);
        layoutTask1 = rootView.findViewById(R.id.layout_task1);
        layoutTask2 = rootView.findViewById(R.id.layout_task2);
        layoutTask3 = rootView.findViewById(R.id.layout_task3);
        symbolState1 = rootView.findViewById(R.id.symbol_state1);
        symbolState2 = rootView.findViewById(R.id.symbol_state2);
        symbolState3 = rootView.findViewById(R.id.symbol_state3);
        ivTask1 = rootView.findViewById(R.id.iv_task1);
        ivTask2 = rootView.findViewById(R.id.iv_task2);
        ivTask3 = rootView.findViewById(R.id.iv_task3);
        tvTask1 = rootView.findViewById(R.id.tv_task1);
        tvTask2 = rootView.findViewById(R.id.tv_task2);
        tvTask3 = rootView.findViewById(R.id.tv_task3);
        tvTaskName1 = rootView.findViewById(R.id.tv_task_name1);
        tvTaskName2 = rootView.findViewById(R.id.tv_task_name2);
        tvTaskName3 = rootView.findViewById(R.id.tv_task_name3);

        layoutTop = rootView.findViewById(R.id.layout_top);
        ivTop = rootView.findViewById(R.id.iv_top);

        countDownText = rootView.findViewById(R.id.tv_countdown);

        ivRedBoxPaper = rootView.findViewById(R.id.iv6);

        tvPaperHint = rootView.findViewById(R.id.tv6);

        stepDot1 = rootView.findViewById(R.id.dot1);
        stepDot2 = rootView.findViewById(R.id.dot2);
        stepDot3 = rootView.findViewById(R.id.dot3);
        stepDot4 = rootView.findViewById(R.id.dot4);
        stepDot5 = rootView.findViewById(R.id.dot5);

        tvStep1 = rootView.findViewById(R.id.tv1);
        tvStep2 = rootView.findViewById(R.id.tv2);
        tvStep3 = rootView.findViewById(R.id.tv3);
        tvStep4 = rootView.findViewById(R.id.tv4);
        tvStep5 = rootView.findViewById(R.id.tv5);

        progressBar = rootView.findViewById(R.id.progress);

        rvHistory = rootView.findViewById(R.id.rv_history);
        layoutHistory = rootView.findViewById(R.id.layout_history);

        // Only these two views route to this fragment's onClick; btnDoTask gets its own listener
        // in refreshViews.
        rootView.findViewById(R.id.btn_rule).setOnClickListener(this);
        rootView.findViewById(R.id.layout_withdraw_record).setOnClickListener(this);

        rvHistory.setLayoutManager(new LinearLayoutManager(getActivity()));
        historyAdapter = new WithdrawRecordList1CNYAdapterRV(getActivity());
        rvHistory.setAdapter(historyAdapter);
        rvHistory.setNestedScrollingEnabled(false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be a VipActivity; any other host throws ClassCastException
        // here.
        callback = ((VipActivity)getActivity()).presenter;
        refreshViews();
    }

    public void refreshViews() {
        // Before onCreateView the view fields are null, so a setModel call made that early only
        // stores the model, and this method draws it later.
        if (rootView != null) {
            if (activityModel != null) {
                updateCountdown(activityModel);
                // When tasks are complete the button is fully opaque and a tap starts a withdraw.
                if (activityModel.isTaskComplete()) {
                    btnDoTask.setAlpha(1f);
                    btnDoTask.setText("立即提现");
                    btnDoTask.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // activityModel and callback are read at tap time, and the id sent is
                            // null. needExamineWithdraw decides which result dialog follows a
                            // successful request.
                            requestWithdraw(activityModel.needExamineWithdraw, null, getActivity(), callback);
                        }
                    });
                } else {
                    // Otherwise the button is dimmed and its listener cleared, so a listener left
                    // from an earlier complete state cannot fire. For example, targetTask 3 and
                    // currentTask 1 give the label 再完成2个可提现.
                    btnDoTask.setAlpha(0.6f);
                    btnDoTask.setText("再完成" + (activityModel.targetTask - activityModel.currentTask) + "个可提现");
                    btnDoTask.setOnClickListener(null);
                }
                // With targetTask 3 and currentTask 1, the title ends in (1/3).
                tvTasksTitle.setText("任意完成" + activityModel.targetTask + "个快速/限时/高额任务(" + activityModel.currentTask + "/" + activityModel.targetTask + ")");
                // The first three tasks are bound in order. If task_list is null or has fewer than
                // three entries, get throws: cards bound before the throw keep their new data,
                // later cards keep what they showed before, and the stack trace is printed.
                try {
                    VipActivityModelBean.Task task1 = activityModel.task_list.get(0);
                    bindTask(getActivity(), task1, layoutTask1, symbolState1, tvTaskName1, tvTask1, ivTask1);
                    VipActivityModelBean.Task task2 = activityModel.task_list.get(1);
                    bindTask(getActivity(), task2, layoutTask2, symbolState2, tvTaskName2, tvTask2, ivTask2);
                    VipActivityModelBean.Task task3 = activityModel.task_list.get(2);
                    bindTask(getActivity(), task3, layoutTask3, symbolState3, tvTaskName3, tvTask3, ivTask3);
                } catch (Exception e) {e.printStackTrace();}
                List<WithdrawRecord1CNYItemBean> history = activityModel.history_list;
                // With no history the section is hidden and the adapter is not updated, so any
                // rows it held earlier remain in it.
                if (history == null || history.isEmpty()) {
                    layoutHistory.setVisibility(View.GONE);
                } else {
                    layoutHistory.setVisibility(View.VISIBLE);
                    historyAdapter.setData(activityModel.history_list);
                    historyAdapter.setIdCard(activityModel.idCard);
                }
            }
        }
    }

    /**
     * Draws the header and step row from countdown and withdrawTime. Cancelling the running timer
     * first stops repeated refreshes from leaving several timers writing to the same text view.
     */
    public void updateCountdown(VipActivityModelBean activityModel) {
        countDownText.cancelTimer();
        if (activityModel.countdown > 0) {
            layoutTop.setVisibility(View.VISIBLE);
            ivTop.setBackgroundResource(R.mipmap.oneyuan_top_new);
            // Above 5 withdrawals the header shows a fixed message and the open paper image, and
            // no timer runs. Otherwise the closed image is shown and the countdown starts.
            if (activityModel.withdrawTime > 5) {
                countDownText.setText("恭喜达标6元奖励");
                tvPaperHint.setVisibility(View.VISIBLE);
                ivRedBoxPaper.setBackgroundResource(R.mipmap.oneyuan_redbox_paper_open);
            } else {
                tvPaperHint.setVisibility(View.INVISIBLE);
                ivRedBoxPaper.setBackgroundResource(R.mipmap.oneyuan_redbox_paper_close);
                // Counts down from countdown with a 1000 ms step; onTick gets the remaining
                // seconds to format. onFinish hides the header the same way a countdown of 0 or
                // less does.
                countDownText.start2(activityModel.countdown, 1000L, new CountDownCallback() {
                    @Override
                    public void onTick(int remainSec) {
                        countDownText.setText("剩余" + StringUtils.formatSeconds(remainSec));
                    }

                    @Override
                    public void onFinish() {
                        layoutTop.setVisibility(View.GONE);
                        ivTop.setBackgroundResource(R.mipmap.oneyuan_top_old);
                    }
                });
            }

            ViewGroup.LayoutParams params = progressBar.getLayoutParams();
            // The bar is (withdrawTime - 1) * 50 dp wide, so withdrawTime 3 gives 100 dp. For
            // withdrawTime 0 the dp value is -50, and Math.max keeps the final width at no less
            // than 0.
            params.width = Math.max(0, DisplayUtils.getInstance().dpToPx((activityModel.withdrawTime - 1) * 50));
            progressBar.setLayoutParams(params);
            // For a case n from 1 to 5, dots 1 to n are marked finished and only label n is shown.
            // Case 6 marks all five dots and shows no label, and case 0 hides every label. Dots
            // are only ever set to the finished image here, and values outside 0 to 6 leave labels
            // and dots as they were.
            switch (activityModel.withdrawTime) {
                case 0:
                    tvStep1.setVisibility(View.INVISIBLE);
                    tvStep2.setVisibility(View.INVISIBLE);
                    tvStep3.setVisibility(View.INVISIBLE);
                    tvStep4.setVisibility(View.INVISIBLE);
                    tvStep5.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    tvStep1.setVisibility(View.VISIBLE);
                    tvStep2.setVisibility(View.INVISIBLE);
                    tvStep3.setVisibility(View.INVISIBLE);
                    tvStep4.setVisibility(View.INVISIBLE);
                    tvStep5.setVisibility(View.INVISIBLE);
                    stepDot1.setBackgroundResource(R.mipmap.oneyuan_redbox_round_finish);
                    break;
                case 2:
                    tvStep1.setVisibility(View.INVISIBLE);
                    tvStep2.setVisibility(View.VISIBLE);
                    tvStep3.setVisibility(View.INVISIBLE);
                    tvStep4.setVisibility(View.INVISIBLE);
                    tvStep5.setVisibility(View.INVISIBLE);
                    stepDot1.setBackgroundResource(R.mipmap.oneyuan_redbox_round_finish);
                    stepDot2.setBackgroundResource(R.mipmap.oneyuan_redbox_round_finish);
                    break;
                case 3:
                    tvStep1.setVisibility(View.INVISIBLE);
                    tvStep2.setVisibility(View.INVISIBLE);
                    tvStep3.setVisibility(View.VISIBLE);
                    tvStep4.setVisibility(View.INVISIBLE);
                    tvStep5.setVisibility(View.INVISIBLE);
                    stepDot1.setBackgroundResource(R.mipmap.oneyuan_redbox_round_finish);
                    stepDot2.setBackgroundResource(R.mipmap.oneyuan_redbox_round_finish);
                    stepDot3.setBackgroundResource(R.mipmap.oneyuan_redbox_round_finish);
                    break;
                case 4:
                    tvStep1.setVisibility(View.INVISIBLE);
                    tvStep2.setVisibility(View.INVISIBLE);
                    tvStep3.setVisibility(View.INVISIBLE);
                    tvStep4.setVisibility(View.VISIBLE);
                    tvStep5.setVisibility(View.INVISIBLE);
                    stepDot1.setBackgroundResource(R.mipmap.oneyuan_redbox_round_finish);
                    stepDot2.setBackgroundResource(R.mipmap.oneyuan_redbox_round_finish);
                    stepDot3.setBackgroundResource(R.mipmap.oneyuan_redbox_round_finish);
                    stepDot4.setBackgroundResource(R.mipmap.oneyuan_redbox_round_finish);
                    break;
                case 5:
                    tvStep1.setVisibility(View.INVISIBLE);
                    tvStep2.setVisibility(View.INVISIBLE);
                    tvStep3.setVisibility(View.INVISIBLE);
                    tvStep4.setVisibility(View.INVISIBLE);
                    tvStep5.setVisibility(View.VISIBLE);
                    stepDot1.setBackgroundResource(R.mipmap.oneyuan_redbox_round_finish);
                    stepDot2.setBackgroundResource(R.mipmap.oneyuan_redbox_round_finish);
                    stepDot3.setBackgroundResource(R.mipmap.oneyuan_redbox_round_finish);
                    stepDot4.setBackgroundResource(R.mipmap.oneyuan_redbox_round_finish);
                    stepDot5.setBackgroundResource(R.mipmap.oneyuan_redbox_round_finish);
                    break;
                case 6:
                    tvStep1.setVisibility(View.INVISIBLE);
                    tvStep2.setVisibility(View.INVISIBLE);
                    tvStep3.setVisibility(View.INVISIBLE);
                    tvStep4.setVisibility(View.INVISIBLE);
                    tvStep5.setVisibility(View.INVISIBLE);
                    stepDot1.setBackgroundResource(R.mipmap.oneyuan_redbox_round_finish);
                    stepDot2.setBackgroundResource(R.mipmap.oneyuan_redbox_round_finish);
                    stepDot3.setBackgroundResource(R.mipmap.oneyuan_redbox_round_finish);
                    stepDot4.setBackgroundResource(R.mipmap.oneyuan_redbox_round_finish);
                    stepDot5.setBackgroundResource(R.mipmap.oneyuan_redbox_round_finish);
                    break;
            }
        } else {
            layoutTop.setVisibility(View.GONE);
            ivTop.setBackgroundResource(R.mipmap.oneyuan_top_old);
        }
    }

    /**
     * Binds one task into a card's views; it is static, so the caller's three card slots share it.
     * Complete tasks are dimmed and lose both click listeners, so a card reused after completion
     * can neither launch nor swap.
     */
    public static void bindTask(Activity activity,
                                VipActivityModelBean.Task task,
                                View layoutTask, View symbolState,
                                TextView tvTaskName, TextView tvChangeTask, View ivTask) {
        if (task.complete) {
            layoutTask.setAlpha(0.6f);
            layoutTask.setBackgroundResource(R.drawable.round_ffefef);
            ImageLoader.getInstance().loadIcon(task.icon, ivTask);
            symbolState.setBackgroundResource(R.mipmap.vip_task_label_finish);
            tvTaskName.setText(task.name);
            tvChangeTask.setText("真棒");
            tvChangeTask.setOnClickListener(null);
            layoutTask.setOnClickListener(null);
        } else {
            layoutTask.setAlpha(1f);
            layoutTask.setBackgroundResource(R.drawable.round_f6f6f6);
            ImageLoader.getInstance().loadIcon(task.icon, ivTask);
            symbolState.setBackgroundResource(R.mipmap.vip_task_label_ing);
            tvTaskName.setText(task.name);
            tvChangeTask.setText("换一个");
            // The swap picks a random entry of change_list, shows it in the card and stores its
            // entryBean as the card's tag, so the next card tap launches the new task. The task
            // object itself is not changed, so the next refresh shows the original task again.
            tvChangeTask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // An empty change_list makes nextInt(0) throw IllegalArgumentException,
                        // and a null one throws NullPointerException. Both are caught, and the
                        // card stays as it was.
                        int index = new Random().nextInt(task.change_list.size());
                        VipActivityModelBean.Task newTask = task.change_list.get(index);
                        ImageLoader.getInstance().loadIcon(newTask.icon, ivTask);
                        tvTaskName.setText(newTask.name);
                        layoutTask.setTag(newTask.entryBean);
                    } catch (Exception e) {e.printStackTrace();}

                }
            });
            // The card's listener reads this tag at tap time rather than capturing entryBean,
            // which is why a swap takes effect without rebinding.
            layoutTask.setTag(task.entryBean);
            layoutTask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeEntryBean bean = (HomeEntryBean) layoutTask.getTag();
                    bean.launch(activity);
                }
            });
        }
    }


    /**
     * Stores the model and redraws at once. It can be called before the view exists, in which case
     * refreshViews draws nothing and onActivityCreated draws it later.
     */
    public void setModel(VipActivityModelBean model) {
        this.activityModel = model;
        refreshViews();
    }

    /**
     * Shows the waiting dialog on the calling thread, then runs WithdrawTask on the app's executor
     * so the network call stays off the main thread. WithdrawResultRunnable later dismisses that
     * dialog on the main thread.
     */
    public static void requestWithdraw(boolean needExamine, String id, Activity activity, VipPresenter presenter) {
        WaitingDialogHelper.showWaitingDialog(activity);
        MyApp.getInstance().executor.execute(new WithdrawTask(id, presenter, activity, needExamine));
    }

    /**
     * The rule page opens only once a model has supplied rule_url; the record screen opens whether
     * or not a model is set.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_rule:
                if (activityModel != null) MyWebview.launch(getActivity(), activityModel.rule_url);
                break;
            case R.id.layout_withdraw_record:
                WithdrawRecord1CNYActivity.launch(getActivity());
                break;
        }
    }

}
