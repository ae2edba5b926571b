/*
 * Shows the management screen for one posted task, keyed by the "id" extra, and lets the owner
 * switch between per-state order lists and run actions on the task. onCreate binds every view and
 * creates the presenter. onResume asks the presenter to load, and the shared
 * presenter.repository.manageBean is then read by every tab click and popup action. Which tab is
 * selected is stored only in the tab views' selected flags, which updateList reads to choose the
 * list to show. Every confirmed action goes through
 * WantedTaskManageDetailsPresenter.submitSettings with an action constant and, on success, calls
 * presenter.load(true). bindTaskInfo, updateHeadRightVisibility and the three show*Layout methods
 * are public and are not called inside this class.
 */
package com.obrevel.wanted;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.EmptyActionCallback;
import app.util2.CommonDialog;
import app.util2.StringUtils;
import app.util2.ToastUtils;
import app.util3.CustomerServiceLauncher;

import com.obrevel.R;
import com.obrevel.customerview.PartTransparentLayout;
import com.ff.common.activity.BaseActivity;
import com.ff.imgloader.ImageLoader;

import org.json.JSONObject;

/**
 * onClick dispatches by view id. onCreate registers this listener itself on the retry button and
 * the head-left button.
 */
public class WantedTaskManageDetailsActivity extends BaseActivity implements OnClickListener {
    /**
     * Stores taskId under "id" and title under "title", the keys onCreate reads back. No
     * "auto_open_option" extra is written here, so onCreate reads its default of false.
     */
    public static Intent createIntent(Context context, String taskId, String title) {
        Intent intent = new Intent(context, WantedTaskManageDetailsActivity.class);
        intent.putExtra("id", taskId);
        intent.putExtra("title", title);
        return intent;
    }

    /**
     * Builds the intent with createIntent and starts it from the given context.
     */
    public static void start(Context context, String taskId, String title) {
        context.startActivity(createIntent(context, taskId, title));
    }

    /**
     * The confirm button runs the caller's listener. The cancel button only dismisses the dialog.
     * The four dialog helpers differ only in title, HTML subtitle and confirm label. In the
     * one-click check flow the caller's listener submits actionOneClickCheck.
     */
    public static void showOneClickCheckDialog(Context context, OnClickListener onClickListener) {
        final CommonDialog dialog = new CommonDialog(context);
        // Each setter returns the dialog so the calls can be chained, and show() comes last so all
        // text and buttons are set before it appears.
        dialog.setTitleText("任务一键审核？")
                .setSubTitleHtml("一键审核后，所有待审核任务将一次性审核成功，奖励发放给接单者。")
                .setConfirmButton("一键审核", onClickListener)
                .setCancelButton("取消", new OnClickListener() {
                    public void onClick(View view) {
                        try {
                            // Any exception from dismiss is swallowed, so a failing dismiss cannot
                            // crash the cancel click.
                            dialog.dismiss();
                        } catch (Exception ignored) {

                        }
                    }
                }).show();
    }

    /**
     * Confirmation before pausing. The caller passes a listener that submits actionPause.
     */
    public static void showPauseDialog(Context context, OnClickListener onClickListener) {
        final CommonDialog dialog = new CommonDialog(context);
        dialog.setTitleText("暂停任务？")
                .setSubTitleHtml("暂停后该任务将不会出现在接单广场。（不影响已被用户抢单的任务）")
                .setConfirmButton("立即暂停", onClickListener)
                .setCancelButton("取消", new OnClickListener() {
                    public void onClick(View view) {
                        try {
                            dialog.dismiss();
                        } catch (Exception ignored) {

                        }
                    }
                }).show();
    }

    /**
     * Confirmation before restarting a paused task. The caller passes a listener that submits
     * actionRestart.
     */
    public static void showRestartDialog(Context context, OnClickListener onClickListener) {
        final CommonDialog dialog = new CommonDialog(context);
        dialog.setTitleText("重新启动任务？")
                .setSubTitleHtml("重启后该任务将出现在接单广场供用户正常接单。（不影响已被用户抢单的任务）")
                .setConfirmButton("立即启动", onClickListener)
                .setCancelButton("取消", new OnClickListener() {
                    public void onClick(View view) {
                        try {
                            dialog.dismiss();
                        } catch (Exception ignored) {

                        }
                    }
                }).show();
    }

    /**
     * Confirmation before taking the task fully offline. The caller passes a listener that submits
     * actionStop.
     */
    public static void showOfflineDialog(Context context, OnClickListener onClickListener) {
        // The subtitle is HTML. The p tags split it into three paragraphs and the font tag colours
        // the last one, so it must go through setSubTitleHtml and not plain text.
        String subTitleHtml = "下架后该任务将不会出现在接单广场。（不影响已被用户抢单的任务）<p>未消耗任务赏金将在最后一单任务终结时进行整体结算。<p><font color='#FC6E51'>*结算时将扣除剩余单的5%平台手续费</font>";

        final CommonDialog dialog = new CommonDialog(context);
        dialog.setTitleText("彻底下架任务？")
                .setSubTitleHtml(subTitleHtml)
                .setConfirmButton("立即下架", onClickListener)
                .setCancelButton("取消", new OnClickListener() {
                    public void onClick(View view) {
                        try {
                            dialog.dismiss();
                        } catch (Exception ignored) {

                        }
                    }
                }).show();
    }

    public boolean autoOpenOption;
    public View bottomInfoLayout;
    public TextView bottomInfoText;
    public TextView bottomInfoTitleText;
    public TextView checkAmountText;
    public TextView closeAmountText;
    public View closeTab;
    public TextView completeAmountText;
    public View completeTab;
    public TextView contactOfficialButton;
    public TextView currentListTypeText;
    public TextView disputeFailAmountText;
    public TextView disputingAmountText;
    public View disputingTab;
    public View failButton;
    /**
     * True until the first onResume, so presenter.load receives true only once per activity
     * instance.
     */
    public boolean firstResume = true;
    public View headRightButton;
    public TextView idText;
    public ImageView iconImage;
    /**
     * Created when the field is initialised, so it exists before onCreate attaches it to the
     * RecyclerView and sets the presenter as its listener.
     */
    public WantedTaskManageDetailListAdapter listAdapter = new WantedTaskManageDetailListAdapter();
    public View listLayout;
    public TextView amountTotalText;
    public TextView autoStopText;
    public TextView launchTypeText;
    public TextView perRewardText;
    public TextView remainAmountText;
    public View loadingProgressBar;
    public View needCheckTab;
    public View netErrorLayout;
    public View oneClickCheckLayout;
    public TextView ongoingAmountText;
    public View ongoingTab;
    /**
     * While this overlay is visible, the back key hides it instead of closing the screen.
     */
    public PartTransparentLayout partTransparentLayout;
    /**
     * Created at the end of onCreate. Its repository.manageBean is the data every tab click and
     * popup entry reads.
     */
    public WantedTaskManageDetailsPresenter presenter;
    public View rejectTab;
    public RecyclerView recyclerView;
    public View stateLayout;
    public TextView stateText;
    public View successLayout;
    /**
     * Taken from the "id" extra in onCreate and returned by getId, which each settings submission
     * and the add-amount dialog use as the task key.
     */
    public String taskId;
    public TextView titleText;
    public View typesLayout;

    /**
     * Clears all six tabs so that the following setSelected(true) leaves exactly one tab selected
     * for updateList to read.
     */
    public void clearTabSelection() {
        this.needCheckTab.setSelected(false);
        this.ongoingTab.setSelected(false);
        this.completeTab.setSelected(false);
        this.disputingTab.setSelected(false);
        this.rejectTab.setSelected(false);
        this.closeTab.setSelected(false);
    }

    public String getId() {
        return this.taskId;
    }

    /**
     * Chooses the list by testing ongoing, complete, reject and disputing in that order; each
     * needs its tab selected and its list non-empty. Otherwise the check list is shown unless the
     * close tab is selected and close entries exist. Example: if the ongoing tab is still selected
     * after a reload but haveOngoing() is now false, every test fails and the check list is shown,
     * while the ongoing tab stays highlighted.
     */
    public void updateList(WantedTaskManageBean wantedTaskManageBean) {
        // Hidden first so the one-click check entry appears only when the check branch below runs.
        this.oneClickCheckLayout.setVisibility(View.GONE);
        if (this.ongoingTab.isSelected() && wantedTaskManageBean.haveOngoing()) {
            this.listAdapter.updateData(WantedTaskManageDetailListAdapter.STATE_ONGOING, wantedTaskManageBean.list_ongoing);
            this.currentListTypeText.setText("进行中列表");
        } else if (this.completeTab.isSelected() && wantedTaskManageBean.haveComplete()) {
            this.listAdapter.updateData(WantedTaskManageDetailListAdapter.STATE_COMPLETE, wantedTaskManageBean.list_complete);
            this.currentListTypeText.setText("已完成列表");
        } else if (this.rejectTab.isSelected() && wantedTaskManageBean.haveReject()) {
            this.listAdapter.updateData(WantedTaskManageDetailListAdapter.STATE_REJECT, wantedTaskManageBean.list_reject);
            this.currentListTypeText.setText("已驳回列表");
        } else if (this.disputingTab.isSelected() && wantedTaskManageBean.haveDisputing()) {
            this.listAdapter.updateData(WantedTaskManageDetailListAdapter.STATE_DISPUTING, wantedTaskManageBean.list_disputing);
            this.currentListTypeText.setText("仲裁中列表");
        } else if (!this.closeTab.isSelected() || !wantedTaskManageBean.haveClose()) {
            this.listAdapter.updateData(WantedTaskManageDetailListAdapter.STATE_CHECK, wantedTaskManageBean.list_check);
            this.oneClickCheckLayout.setVisibility(View.VISIBLE);
            this.currentListTypeText.setText("待审核列表");
        } else {
            this.listAdapter.updateData(WantedTaskManageDetailListAdapter.STATE_CLOSE, wantedTaskManageBean.list_close);
            this.currentListTypeText.setText("已关闭列表");
        }
    }

    /**
     * The "more" button is shown for ongoing, paused or complete tasks and hidden for every other
     * state; these are the states whose popup branches in onClick have entries.
     */
    public void updateHeadRightVisibility(WantedTaskManageBean wantedTaskManageBean) {
        if (wantedTaskManageBean.isOngoingState()) {
            this.headRightButton.setVisibility(View.VISIBLE);
        } else if (wantedTaskManageBean.isPauseState() || wantedTaskManageBean.isCompleteState()) {
            this.headRightButton.setVisibility(View.VISIBLE);
        } else {
            this.headRightButton.setVisibility(View.GONE);
        }
    }

    /**
     * A null bean returns before any view is touched, so the screen keeps whatever it showed
     * before.
     */
    public void bindTaskInfo(WantedTaskManageBean wantedTaskManageBean) {
        if (wantedTaskManageBean == null) {
            return;
        }
        //加载图片
        ImageLoader.getInstance().loadIcon(wantedTaskManageBean.logo, this.iconImage);
        this.titleText.setText(wantedTaskManageBean.title);
        // isPDDType() picks one of the two launch-type labels.
        if (wantedTaskManageBean.isPDDType()) {
            this.launchTypeText.setText("拼多多");
        } else {
            this.launchTypeText.setText("淘宝");
        }
        this.idText.setText(wantedTaskManageBean.id_show);
        // The value is joined into an HTML string and parsed by Html.fromHtml, so only the number
        // is grey. Example: perReward "2.5" becomes the label followed by <font
        // color='#555555'>2.5</font>. Java concatenation turns a null value into the text "null".
        this.perRewardText.setText(Html.fromHtml("单价:<font color='#555555'>" + wantedTaskManageBean.perReward + "</font>"));
        this.amountTotalText.setText(Html.fromHtml("总量:<font color='#555555'>" + wantedTaskManageBean.amount_total + "</font>"));
        // Three cases: while the countdown runs, autoStopTime is shown. Once it has run out, zero
        // minutes is shown. If neither holds, the task is labelled as having no deadline.
        if (wantedTaskManageBean.isAutoStopTimeRunning()) {
            this.autoStopText.setText(Html.fromHtml("任务截止剩余:<font color='#555555'>" + wantedTaskManageBean.autoStopTime + "</font>"));
        } else if (wantedTaskManageBean.isAutoStopTimeRunOut()) {
            this.autoStopText.setText(Html.fromHtml("任务截止剩余:<font color='#555555'>0分</font>"));
        } else {
            this.autoStopText.setText(Html.fromHtml("任务截止剩余:<font color='#555555'>长期有效</font>"));
        }
        // The remaining count is blanked while the task is under review or failed review, and
        // shown in all other states.
        if (wantedTaskManageBean.isCheckingState() || wantedTaskManageBean.isCheckFailState()) {
            this.remainAmountText.setText("");
        } else {
            this.remainAmountText.setText(Html.fromHtml("剩余:<font color='#555555'>" + wantedTaskManageBean.amount_remain + "</font>"));
        }
        this.checkAmountText.setText(wantedTaskManageBean.amount_check);
        this.ongoingAmountText.setText(wantedTaskManageBean.amount_ongoing);
        this.completeAmountText.setText(wantedTaskManageBean.amount_complete);
        this.disputeFailAmountText.setText(wantedTaskManageBean.amount_dispute_fail);
        this.disputingAmountText.setText(wantedTaskManageBean.getDisputingAmount());
        this.closeAmountText.setText(wantedTaskManageBean.getCloseAmount());
        // Hidden first and shown again only in the checking branch, so it never stays visible
        // after the state changes.
        this.contactOfficialButton.setVisibility(View.GONE);
        // Each branch sets the badge background, the state label, and whether the tab row, the
        // list and the bottom info box show. If no state check matches, these views keep their
        // previous values.
        if (wantedTaskManageBean.isOngoingState()) {
            this.stateLayout.setBackgroundResource(R.drawable.public_offer_state_shelf);
            this.stateText.setText("已上架");
            this.typesLayout.setVisibility(View.VISIBLE);
            this.listLayout.setVisibility(View.VISIBLE);
            this.bottomInfoLayout.setVisibility(View.GONE);
        } else if (wantedTaskManageBean.isCheckingState()) {
            this.stateLayout.setBackgroundResource(R.drawable.public_offer_state_examine);
            this.stateText.setText("审核中");
            this.typesLayout.setVisibility(View.GONE);
            this.listLayout.setVisibility(View.GONE);
            this.bottomInfoLayout.setVisibility(View.VISIBLE);
            this.bottomInfoTitleText.setText("审核须知");
            this.bottomInfoText.setText("审核将在工作日内进行，30分钟内完成审核\n如需加急审核，请联系客服");
            this.contactOfficialButton.setVisibility(View.VISIBLE);
        } else if (wantedTaskManageBean.isPauseState()) {
            this.stateLayout.setBackgroundResource(R.drawable.public_offer_state_suspend);
            this.stateText.setText("已暂停");
            this.typesLayout.setVisibility(View.VISIBLE);
            this.listLayout.setVisibility(View.VISIBLE);
            this.bottomInfoLayout.setVisibility(View.GONE);
        } else if (wantedTaskManageBean.isStoppingState()) {
            this.stateLayout.setBackgroundResource(R.drawable.public_offer_state_end);
            this.stateText.setText("下架中");
            this.typesLayout.setVisibility(View.VISIBLE);
            this.listLayout.setVisibility(View.VISIBLE);
            this.bottomInfoLayout.setVisibility(View.GONE);
        } else if (wantedTaskManageBean.isStopState()) {
            this.stateLayout.setBackgroundResource(R.drawable.public_offer_state_end);
            this.stateText.setText("已下架");
            this.typesLayout.setVisibility(View.VISIBLE);
            this.listLayout.setVisibility(View.VISIBLE);
            this.bottomInfoLayout.setVisibility(View.VISIBLE);
            this.bottomInfoTitleText.setText("结算详情");
            this.bottomInfoText.setText(wantedTaskManageBean.settlement_info);
        } else if (wantedTaskManageBean.isCompleteState()) {
            this.stateLayout.setBackgroundResource(R.drawable.public_offer_state_end);
            this.stateText.setText("已完成");
            this.typesLayout.setVisibility(View.VISIBLE);
            this.listLayout.setVisibility(View.VISIBLE);
            this.bottomInfoLayout.setVisibility(View.GONE);
        } else if (wantedTaskManageBean.isCheckFailState()) {
            this.stateLayout.setBackgroundResource(R.drawable.public_offer_state_end);
            this.stateText.setText("审核失败");
            this.typesLayout.setVisibility(View.GONE);
            this.listLayout.setVisibility(View.GONE);
            this.bottomInfoLayout.setVisibility(View.VISIBLE);
            this.bottomInfoTitleText.setText("失败原因");
            this.bottomInfoText.setText(wantedTaskManageBean.fail_reason);
        }
    }

    /**
     * The first back press hides a visible overlay. Only when the overlay is gone does back close
     * the activity.
     */
    public void onBackPressed() {
        if (this.partTransparentLayout.getVisibility() == View.VISIBLE) {
            this.partTransparentLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each tab case checks that the bean has entries for that state. If so, it clears all tabs,
     * selects this one and redraws through updateList. If not, it shows a toast and leaves the
     * current selection and list unchanged.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                if (this.presenter.repository.manageBean.haveClose()) {
                    clearTabSelection();
                    this.closeTab.setSelected(true);
                    updateList(this.presenter.repository.manageBean);
                    return;
                }
                ToastUtils.showLong("暂无已关闭任务");
                return;
            case R.id.btn_complete:
                if (this.presenter.repository.manageBean.haveComplete()) {
                    clearTabSelection();
                    this.completeTab.setSelected(true);
                    updateList(this.presenter.repository.manageBean);
                    return;
                }
                ToastUtils.showLong("暂无已完成任务");
                return;
            case R.id.btn_contact_official:
                // Opens customer service. The button is only visible in the checking state.
                CustomerServiceLauncher.launchCustomerService(this);
                return;
            case R.id.btn_disputing:
                if (this.presenter.repository.manageBean.haveDisputing()) {
                    clearTabSelection();
                    this.disputingTab.setSelected(true);
                    updateList(this.presenter.repository.manageBean);
                    return;
                }
                ToastUtils.showLong("暂无仲裁中任务");
                return;
            //更多
            case R.id.btn_head_layout_right:
                // A new popup and content view are built on every click, so each entry's text,
                // visibility and listener reflect the bean's state at that moment.
                final PopupWindow popupWindow = new PopupWindow(this);
                popupWindow.setOutsideTouchable(true);
                // Outside touches and a background drawable are set; the colour is passed as a raw
                // int value.
                popupWindow.setBackgroundDrawable(new ColorDrawable(-1879048192));
                View popupView = View.inflate(this, R.layout.wanted_task_manage_detail_popwindow, null);
                final View firstDivider = popupView.findViewById(R.id.divider1);
                final View secondDivider = popupView.findViewById(R.id.divider2);
                final TextView firstEntry = popupView.findViewById(R.id.btn1);
                final TextView addAmountEntry = popupView.findViewById(R.id.btn2);
                final TextView lastEntry = popupView.findViewById(R.id.btn3);
                // The popup fills the window, so a tap on its root layout is the main way to
                // dismiss it without choosing an entry.
                popupView.findViewById(R.id.layout_root).setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        try {
                            popupWindow.dismiss();
                        } catch (Exception ignored) {

                        }
                    }
                });
                // Three menu variants. Paused gives restart, add amount and full offline. Complete
                // gives add amount only. Every other state gives pause and add amount, plus task
                // group settings when ongoing.
                if (this.presenter.repository.manageBean.isPauseState()) {
                    //重新启动
                    firstEntry.setText("重新启动");
                    firstEntry.setOnClickListener(new OnClickListener() {
                        public void onClick(View view) {
                            // A paused task whose deadline has run out cannot be restarted. The
                            // toast is shown and the popup stays open, because the return comes
                            // before dismiss.
                            if (WantedTaskManageDetailsActivity.this.presenter.repository.manageBean.isAutoStopTimeRunOut()) {
                                ToastUtils.showLong("该任务已超出设置时效，不可进行重新启动操作，建议做下架处理");
                                return;
                            }
                            // Confirming the dialog submits actionRestart with an empty extra
                            // value, then reloads with load(true) on success. The popup is
                            // dismissed right after the dialog opens, whatever the user later
                            // chooses.
                            WantedTaskManageDetailsActivity.showRestartDialog(WantedTaskManageDetailsActivity.this, new OnClickListener() {
                                public void onClick(View view) {
                                    WantedTaskManageDetailsPresenter.submitSettings(WantedTaskManageDetailsActivity.this, WantedTaskManageDetailsActivity.this.getId(), WantedTaskManageDetailRepository.actionRestart, "", new EmptyActionCallback() {
                                        public void onSuccess(JSONObject data) {
                                            WantedTaskManageDetailsActivity.this.presenter.load(true);
                                        }
                                    });
                                }
                            });
                            try {
                                popupWindow.dismiss();
                            } catch (Exception ignored) {

                            }
                        }
                    });
                    lastEntry.setVisibility(View.VISIBLE);
                    lastEntry.setText("彻底下架");
                    // Full offline has no deadline check, so it stays possible after the deadline
                    // has passed.
                    lastEntry.setOnClickListener(new OnClickListener() {
                        public void onClick(View view) {
                            WantedTaskManageDetailsActivity.showOfflineDialog(WantedTaskManageDetailsActivity.this, new OnClickListener() {
                                public void onClick(View view) {
                                    WantedTaskManageDetailsPresenter.submitSettings(WantedTaskManageDetailsActivity.this, WantedTaskManageDetailsActivity.this.getId(), WantedTaskManageDetailRepository.actionStop, "", new EmptyActionCallback() {
                                        public void onSuccess(JSONObject data) {
                                            WantedTaskManageDetailsActivity.this.presenter.load(true);
                                        }
                                    });
                                }
                            });
                            try {
                                popupWindow.dismiss();
                            } catch (Exception ignored) {

                            }
                        }
                    });
                } else if (this.presenter.repository.manageBean.isCompleteState()) {
                    // Only the add-amount entry remains, so both dividers are hidden as well as
                    // the first and last entries.
                    firstEntry.setVisibility(View.GONE);
                    firstDivider.setVisibility(View.GONE);
                    secondDivider.setVisibility(View.GONE);
                    lastEntry.setVisibility(View.GONE);
                } else {
                    //暂停
                    firstEntry.setText("暂停");
                    firstEntry.setOnClickListener(new OnClickListener() {
                        public void onClick(View view) {
                            WantedTaskManageDetailsActivity.showPauseDialog(WantedTaskManageDetailsActivity.this, new OnClickListener() {
                                public void onClick(View view) {
                                    WantedTaskManageDetailsPresenter.submitSettings(WantedTaskManageDetailsActivity.this, WantedTaskManageDetailsActivity.this.getId(), WantedTaskManageDetailRepository.actionPause, "", new EmptyActionCallback() {
                                        public void onSuccess(JSONObject data) {
                                            WantedTaskManageDetailsActivity.this.presenter.load(true);
                                        }
                                    });
                                }
                            });
                            try {
                                popupWindow.dismiss();
                            } catch (Exception ignored) {

                            }
                        }
                    });
                    // Only an ongoing task gets the group settings entry. For other non-paused,
                    // non-complete states the last entry is hidden.
                    if (this.presenter.repository.manageBean.isOngoingState()) {
                        //任务组设置
                        lastEntry.setVisibility(View.VISIBLE);
                        lastEntry.setText("任务组设置");
                        lastEntry.setOnClickListener(new OnClickListener() {
                            public void onClick(View view) {
                                //任务组
                                WantedTaskGroupManageActivity.launch(WantedTaskManageDetailsActivity.this, presenter.repository.manageBean.categoryId, false);
                                try {
                                    popupWindow.dismiss();
                                } catch (Exception ignored) {

                                }
                            }
                        });
                    } else {
                        lastEntry.setVisibility(View.GONE);
                    }
                }
                // Wired in every branch, so add amount is offered in every popup variant. An
                // expired deadline blocks it with a toast and leaves the popup open. Otherwise the
                // dialog gets the task id and current perReward, and its success callback reloads
                // the data.
                addAmountEntry.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        if (WantedTaskManageDetailsActivity.this.presenter.repository.manageBean.isAutoStopTimeRunOut()) {
                            ToastUtils.showLong("该任务已超出设置时效，不可进行加量操作，建议做下架处理");
                            return;
                        }
                        new WantedAddAmountDialog(WantedTaskManageDetailsActivity.this, WantedTaskManageDetailsActivity.this.getId(), WantedTaskManageDetailsActivity.this.presenter.repository.manageBean.perReward, new EmptyActionCallback() {
                            public void onSuccess(JSONObject data) {
                                WantedTaskManageDetailsActivity.this.presenter.load(true);
                            }
                        }).show();
                        try {
                            popupWindow.dismiss();
                        } catch (Exception ignored) {

                        }
                    }
                });
                // The content must be set before the size and the show call.
                popupWindow.setContentView(popupView);
                // The popup covers the whole window from the top.
                popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                // The anchor only supplies the window to attach to. TOP gravity with zero offsets
                // places the full-screen popup at the top of the window.
                popupWindow.showAtLocation(this.headRightButton, Gravity.TOP, 0, 0);
                return;
            case R.id.btn_need_check:
                if (this.presenter.repository.manageBean.haveNeedCheck()) {
                    clearTabSelection();
                    this.needCheckTab.setSelected(true);
                    updateList(this.presenter.repository.manageBean);
                    return;
                }
                ToastUtils.showLong("暂无需要审核的任务");
                return;
            case R.id.btn_ongoing:
                if (this.presenter.repository.manageBean.haveOngoing()) {
                    clearTabSelection();
                    this.ongoingTab.setSelected(true);
                    updateList(this.presenter.repository.manageBean);
                    return;
                }
                ToastUtils.showLong("暂无进行中任务");
                return;
            case R.id.btn_reject:
                if (this.presenter.repository.manageBean.haveReject()) {
                    clearTabSelection();
                    this.rejectTab.setSelected(true);
                    updateList(this.presenter.repository.manageBean);
                    return;
                }
                ToastUtils.showLong("暂无已驳回任务");
                return;
            case R.id.btn_to_task_detail:
                try {
                    // Opens the public task detail with a bean built from the id alone. Any
                    // exception is printed and swallowed, so the screen stays as it was.
                    WantedTaskDetailsActivity.start(this, new WantedTaskBean(this.presenter.repository.manageBean.id), false, true);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.fail_btn:
                // Retry from the error layout forces a fresh load with true.
                this.presenter.load(true);
                return;
            case R.id.layout_one_click_check:
                // This layout is made visible only when the check list is shown. Confirming
                // submits actionOneClickCheck for this task, and success reloads the data.
                showOneClickCheckDialog(this, new OnClickListener() {
                    public void onClick(View view) {
                        WantedTaskManageDetailsPresenter.submitSettings(WantedTaskManageDetailsActivity.this, WantedTaskManageDetailsActivity.this.getId(), WantedTaskManageDetailRepository.actionOneClickCheck, "", new EmptyActionCallback() {
                            public void onSuccess(JSONObject data) {
                                WantedTaskManageDetailsActivity.this.presenter.load(true);
                            }
                        });
                    }
                });
                return;
            case R.id.maintab_activity_head_left_btn:
                finish();
                return;
            default:
                return;
        }
    }

    /**
     * setContentView must run before any findViewById. The presenter is created only after every
     * view field is bound, and the adapter listener is set after the presenter exists.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_wanted_task_manage_details);
        StringUtils.setStatusBarColor(this, R.color.pure_white);
        StringUtils.setLightStatusBar(this, true);
        this.loadingProgressBar = findViewById(R.id.loading_progressBar);
        this.netErrorLayout = findViewById(R.id.net_err_lay);
        this.successLayout = findViewById(R.id.success_lay);
        this.failButton = findViewById(R.id.fail_btn);
        this.failButton.setOnClickListener(this);
        this.taskId = getIntent().getStringExtra("id");
        // Defaults to false when the extra is absent, which is always the case for intents from
        // createIntent.
        this.autoOpenOption = getIntent().getBooleanExtra("auto_open_option", false);
        TextView headTitleText = (TextView) findViewById(R.id.maintab_activity_head_middle);
        String title = getIntent().getStringExtra("title");
        // The header keeps its layout text when the title extra is null or empty.
        if (!StringUtils.isEmpty(title)) {
            headTitleText.setText(title);
        }
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        this.iconImage = (ImageView) findViewById(R.id.iv_icon);
        this.needCheckTab = findViewById(R.id.btn_need_check);
        // Preselected so the first updateList call, before any tab click, takes the check list
        // path.
        this.needCheckTab.setSelected(true);
        this.stateLayout = findViewById(R.id.layout_state);
        this.titleText = (TextView) findViewById(R.id.tv_title);
        this.bottomInfoLayout = findViewById(R.id.layout_bottom_info);
        this.typesLayout = findViewById(R.id.layout_types);
        this.headRightButton = findViewById(R.id.btn_head_layout_right);
        // Hidden until updateHeadRightVisibility shows it for a state that has popup entries.
        this.headRightButton.setVisibility(View.GONE);
        this.listLayout = findViewById(R.id.layout_list);
        this.contactOfficialButton = (TextView) findViewById(R.id.btn_contact_official);
        this.bottomInfoText = (TextView) findViewById(R.id.tv_bottom_info);
        this.bottomInfoTitleText = (TextView) findViewById(R.id.tv_bottom_info_title);
        this.ongoingTab = findViewById(R.id.btn_ongoing);
        this.completeTab = findViewById(R.id.btn_complete);
        this.rejectTab = findViewById(R.id.btn_reject);
        this.disputingTab = findViewById(R.id.btn_disputing);
        this.closeTab = findViewById(R.id.btn_close);
        this.checkAmountText = (TextView) findViewById(R.id.tv_check_amount);
        this.ongoingAmountText = (TextView) findViewById(R.id.tv_ongoing_amount);
        this.completeAmountText = (TextView) findViewById(R.id.tv_complete_amount);
        this.disputeFailAmountText = (TextView) findViewById(R.id.tv_dispute_fail_amount);
        this.disputingAmountText = (TextView) findViewById(R.id.tv_disputing_amount);
        this.closeAmountText = (TextView) findViewById(R.id.tv_close_amount);
        this.perRewardText = (TextView) findViewById(R.id.tv_per_reward);
        this.amountTotalText = (TextView) findViewById(R.id.tv_amount_total);
        this.autoStopText = (TextView) findViewById(R.id.tv_auto_stop);
        this.remainAmountText = (TextView) findViewById(R.id.tv_remain_amount);
        this.launchTypeText = (TextView) findViewById(R.id.tv_launch_type);
        this.idText = (TextView) findViewById(R.id.tv_id);
        this.stateText = (TextView) findViewById(R.id.tv_state);
        this.currentListTypeText = (TextView) findViewById(R.id.tv_current_list_type);
        this.oneClickCheckLayout = findViewById(R.id.layout_one_click_check);
        this.recyclerView = (RecyclerView) findViewById(R.id.rv);
        // Non-focusable and without nested scrolling, using a vertical LinearLayoutManager and the
        // adapter created with the field.
        this.recyclerView.setFocusable(false);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setNestedScrollingEnabled(false);
        this.recyclerView.setAdapter(this.listAdapter);
        this.partTransparentLayout = (PartTransparentLayout) findViewById(R.id.layout_part_transparent);
        this.presenter = new WantedTaskManageDetailsPresenter(this);
        this.listAdapter.setListener(this.presenter);
    }

    /**
     * Loads on every resume. The argument is true only on the first resume after creation and
     * false afterwards, for example when returning from the task detail or group screens started
     * here.
     */
    public void onResume() {
        super.onResume();
        this.presenter.load(this.firstResume);
        this.firstResume = false;
    }

    /**
     * The three show*Layout methods each leave exactly one of the loading bar, the error layout
     * (with its retry button) or the content layout visible.
     */
    public void showErrorLayout() {
        this.loadingProgressBar.setVisibility(View.GONE);
        this.netErrorLayout.setVisibility(View.VISIBLE);
        this.successLayout.setVisibility(View.GONE);
    }

    public void showLoadingLayout() {
        this.loadingProgressBar.setVisibility(View.VISIBLE);
        this.netErrorLayout.setVisibility(View.GONE);
        this.successLayout.setVisibility(View.GONE);
    }

    public void showSuccessLayout() {
        this.loadingProgressBar.setVisibility(View.GONE);
        this.netErrorLayout.setVisibility(View.GONE);
        this.successLayout.setVisibility(View.VISIBLE);
    }
}
