/*
 * Runs a daily cash-task screen with a counting balance, a progress bar toward a 20-unit
 * withdrawal threshold, a pulsing action button, a limited-time red packet countdown, two
 * switchable task lists and several reward dialogs. An Everyday188Presenter built in onCreate is
 * asked to load data on every onResume. The activity's public layout, bindData and dialog methods
 * take that presenter's beans and redraw the screen. User actions go back to the presenter through
 * gainReward, drawLottery, checkTask and withdraw, each reward kind tagged with its own string
 * code. Fields such as cplList, historyList, pulseAnimator, limitedRedPacketDialog and tapCount
 * hold state that carries across binds, countdown ticks and taps. Back and return both go through
 * handleExit, which shows a withdrawal hint dialog at most once in any 24 hours.
 */
package com.obrevel.everyday_188;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.R;
import com.obrevel.activity.DailySignActivity;
import com.obrevel.activity.InviteActivity;
import com.obrevel.activity.MyWebview;
import com.obrevel.activity.ScreenshotCPLTaskDetailsActivity;
import com.obrevel.customerview.CountDownTextView;
import com.obrevel.customerview.CountView;
import com.obrevel.withdraw_lottery.SudokuLotteryView;
import com.obrevel.withdraw_lottery.WithdrawLotteryResultBean;
import com.ff.common.activity.BaseActivity;
import com.ff.common.model.UserInfo;
import com.ff.imgloader.ImageLoader;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.json.JSONObject;

import java.util.List;
import java.util.Random;

import app.AppEnvironmentHolder;
import app.util2.StringUtils;
import app.util2.DisplayUtils;
import analytics.EmptyActionCallback;
import common.CountDownCallback;

public class Everyday188Activity extends BaseActivity implements View.OnClickListener {
    public View loadingProgressBar;
    public View netErrLayout;
    public View successLayout;
    public View failBtn;
    public Everyday188Presenter everydayController;
    public ValueAnimator pulseAnimator;
    /**
     * True only until the first onResume, so loadMainData gets true once per activity instance and
     * false on later resumes; the retry button passes true itself.
     */
    public boolean firstResume = true;
    public CountView balanceView;
    public TextView tipsText;
    public View progressBar;
    public View progressLayout;
    public RecyclerView withdrawRecyclerView;
    public View progressFinishSymbol;
    public View submitBtn;
    public CountDownTextView limitedTimeCountdown;
    /**
     * Non-null only while the limited red packet dialog is open; its dismiss listener clears it,
     * and the countdown callbacks in bindData check it before updating the dialog.
     */
    public InitialRedPackageDialog limitedRedPacketDialog;
    public View sectionOneBtn;
    public View sectionTwoBtn;
    /**
     * Both lists are replaced in bindData and read by the adapters at bind time; a null list
     * counts as empty in getItemCount.
     */
    public List<CplBean> cplList;
    public List<CplBean> historyList;
    public View invitePrivilegeView;
    /**
     * Two adapters share one RecyclerView and are swapped by the section buttons rather than
     * refilled, so each keeps its own list field.
     */
    public RecyclerView.Adapter section1Adapter;
    public RecyclerView.Adapter section2Adapter;

    public static Intent newIntent(Context context) {
        return new Intent(context, Everyday188Activity.class);
    }

    public static void launch(Context context) {
        context.startActivity(newIntent(context));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_everyday188);
        StringUtils.setStatusBarColor(this, R.color.transparent);
        StringUtils.setStatusBarTextDark(this, false);

        this.loadingProgressBar = findViewById(R.id.loading_progressBar);
        this.netErrLayout = findViewById(R.id.net_err_lay);
        this.successLayout = findViewById(R.id.home_success_lay);
        // The content layout starts hidden until one of the show...Layout methods picks a state.
        this.successLayout.setVisibility(View.GONE);
        this.failBtn = findViewById(R.id.fail_btn);
        this.failBtn.setOnClickListener(this);


        this.balanceView = (CountView) findViewById(R.id.tv_balance);
        tipsText = (TextView) findViewById(R.id.tv_tips);
        progressBar = findViewById(R.id.progress);
        progressLayout = findViewById(R.id.layout_progress);
        progressFinishSymbol = findViewById(R.id.symbol_progress_finish);
        submitBtn = findViewById(R.id.btn_submit);
        limitedTimeCountdown = (CountDownTextView) findViewById(R.id.countdown_time_limited);


        sectionOneBtn = findViewById(R.id.btn_section1);
        sectionTwoBtn = findViewById(R.id.btn_section2);
        invitePrivilegeView = findViewById(R.id.view_invite_privilege);
        invitePrivilegeView.setVisibility(View.GONE);

        sectionOneBtn.setOnClickListener(this);
        sectionTwoBtn.setOnClickListener(this);
        // Section one is selected at start to match section1Adapter, which is attached to the list
        // below.
        sectionOneBtn.setSelected(true);

        // Same item layout and view holder as section2Adapter; only the backing list differs.
        section1Adapter = new RecyclerView.Adapter<VHCplList>() {
            @Override
            public VHCplList onCreateViewHolder(ViewGroup parent, int viewType) {
                View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_middle_cpl_rv_item, parent, false);
                return new VHCplList(rootView);
            }

            @Override
            public void onBindViewHolder(VHCplList holder, int position) {
                holder.bind(cplList.get(position));
            }

            @Override
            public int getItemCount() {
                return null == cplList ? 0 : cplList.size();
            }
        };

        section2Adapter = new RecyclerView.Adapter<VHCplList>() {
            @Override
            public VHCplList onCreateViewHolder(ViewGroup parent, int viewType) {
                View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_middle_cpl_rv_item, parent, false);
                return new VHCplList(rootView);
            }

            @Override
            public void onBindViewHolder(VHCplList holder, int position) {
                holder.bind(historyList.get(position));
            }

            @Override
            public int getItemCount() {
                return null == historyList ? 0 : historyList.size();
            }
        };

        withdrawRecyclerView = (RecyclerView) findViewById(R.id.rv_20withdraw);
        withdrawRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        withdrawRecyclerView.setFocusable(false);
        // Nested scrolling is turned off and the view is not focusable, presumably so the list
        // scrolls with its parent; every row is then measured by the parent scroll.
        withdrawRecyclerView.setNestedScrollingEnabled(false);
        withdrawRecyclerView.setAdapter(section1Adapter);

        // Created last, after every view field is set, so the presenter can find the views in
        // place from the start.
        this.everydayController = new Everyday188Presenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the infinite pulse loop started in bindData, which would otherwise keep updating
        // submitBtn after the screen is gone.
        if (null != pulseAnimator) {
            pulseAnimator.cancel();
        }
        // The presenter's own countdown view may have a timer running; it is cancelled here
        // because the activity owns its lifetime.
        if (null != everydayController.countDownView) {
            everydayController.countDownView.cancelTimer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so data changed on other screens (task details, sign-in,
        // invite) shows on return; firstResume is cleared only after this call so the first load
        // sees true.
        everydayController.loadMainData(firstResume);
        firstResume = false;
    }

    /**
     * Each of the three state methods sets all three views, so exactly one of loading, error or
     * content is visible after any call.
     */
    public void showErrorLayout() {
        this.loadingProgressBar.setVisibility(View.GONE);
        this.netErrLayout.setVisibility(View.VISIBLE);
        this.successLayout.setVisibility(View.GONE);
    }

    public void showLoadingLayout() {
        this.loadingProgressBar.setVisibility(View.VISIBLE);
        this.netErrLayout.setVisibility(View.GONE);
        this.successLayout.setVisibility(View.GONE);
    }

    public void showSuccessLayout() {
        this.loadingProgressBar.setVisibility(View.GONE);
        this.netErrLayout.setVisibility(View.GONE);
        this.successLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Decides whether leaving shows the withdrawal hint: within 24 hours of the last hint it just
     * finishes; otherwise, if a model is loaded and cannot yet withdraw, it saves the time and
     * shows the hint, else it finishes.
     */
    public final void handleExit() {
        // A missing key reads as 0, so on first use the interval is the full current time and the
        // 24-hour check fails, letting the hint show.
        long lastTime = PreferenceManager.getDefaultSharedPreferences(this).getLong("Everyday188ActivityFinishDialog", 0);
        long interval = System.currentTimeMillis() - lastTime;
        // 24 * 3600 * 1000 is 86,400,000 ms and fits in an int; for example a hint saved 10 hours
        // ago gives 36,000,000 ms, so the activity just closes.
        if (interval <= 24 * 3600 * 1000) {
            finish();
            return;
        }

        if (null != everydayController.api.modelBean && !everydayController.api.modelBean.canWithdraw()) {
            // The time is saved before the dialog shows, so closing the hint any way still counts
            // as shown for the next 24 hours.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("Everyday188ActivityFinishDialog", System.currentTimeMillis()).apply();
            showWithdrawHintDialog(this, everydayController.api.modelBean.balance);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        handleExit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_return:
                handleExit();
                break;
            case R.id.fail_btn:
                everydayController.loadMainData(true);
                break;
            case R.id.btn_rule:
                try {
                    // If modelBean is still null (data not loaded), the NullPointerException is
                    // caught here and the click does nothing.
                    MyWebview.launch(this, everydayController.api.modelBean.url_rule);
                } catch (Exception e) {

                }
                break;
            case R.id.tv_user_state_subtitle:
                DailySignActivity.launch(this);
                break;
            case R.id.btn_section1:
                // Selection state and adapter change together; the new adapter reads its list
                // right away, so no notify call is needed after the swap.
                sectionOneBtn.setSelected(true);
                sectionTwoBtn.setSelected(false);
                withdrawRecyclerView.setAdapter(section1Adapter);
                break;
            case R.id.btn_section2:
                sectionOneBtn.setSelected(false);
                sectionTwoBtn.setSelected(true);
                withdrawRecyclerView.setAdapter(section2Adapter);
                break;

        }
    }

    /**
     * Picks one of three dialogs by the bean's type; a null bean or a type matching none of the
     * three checks shows nothing.
     */
    public void showDialog(DialogBean bean) {

        if (null == bean) {
            return;
        }

        if (bean.isInitialRedPackage()) {
            new InitialRedPackageDialog(this)
                    .loadAvatar(UserInfo.getUserInfo().getWx_icon())
                    .setNickname(UserInfo.getUserInfo().getWXOfficialAccounts())
                    .setTitleText(null)
                    .setMessageText("恭喜发财")
                    .setConfirmBackground(R.mipmap.tt_redbox_btnkai_icon)
                    .startPulseAnimation()
                    .setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The first red packet opens a second dialog with a fixed reward of
                            // 18.80 and a balance of 18.8f rather than values from the bean.
                            new RewardRedPackageDialog(v.getContext())
                                    .setTypeText("惊喜红包")
                                    .setRewardText("￥18.80")
                                    .bindBalance(18.8f)
                                    .bindPresenter(everydayController)
                                    .show();
                        }
                    })
                    .show();
        } else if (bean.isRewardType()) {
            new RewardRedPackageDialog(this)
                    .setTypeText("任务红包")
                    .setRewardText(bean.reward)
                    .bindBalance(bean.balance)
                    .bindPresenter(everydayController)
                    .show();

            // Saves the time this reward dialog was shown on the presenter, to be read there.
            everydayController.lastRewardTime = System.currentTimeMillis();
        } else if (bean.isInviteSuccessType()) {
            new InitialRedPackageDialog(this)
                    .loadAvatar(bean.invitedAvatar)
                    .setNickname(bean.invitedNickname)
                    .setTitleText(null)
                    .setMessageText("恭喜你邀请成功")
                    .setConfirmBackground(R.mipmap.tt_redbox_btnkai_icon)
                    .startPulseAnimation()
                    .setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Claims the invite reward with the bean id and type code "6"; the
                            // other red packets here use "2" (limited), "3" (rain) and "4"
                            // (group).
                            everydayController.gainReward(bean.id, "6");
                        }
                    })
                    .show();
        }
    }

    /**
     * Redraws the whole screen from one model; since onResume reloads, it can run many times on
     * the same views, so each part resets what an earlier call left (timer, animator, listeners,
     * visibility).
     */
    public void bindData(Everyday188ModelBean model) {
        // Animates to the new balance; the same value also sets the progress bar width below and
        // the lottery label.
        balanceView.animateNumber(model.balance);

        tipsText.setText(model.tips);

        if (model.invitePrivilege) {
            invitePrivilegeView.setVisibility(View.VISIBLE);
            invitePrivilegeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInvitePrivilegeDialog();
                }
            });
        } else {
            invitePrivilegeView.setVisibility(View.GONE);
        }

        // Hides the float and stops any timer from an earlier bind first, so a model with no
        // limited packet leaves it hidden and two timers never run together.
        limitedTimeCountdown.setVisibility(View.GONE);
        limitedTimeCountdown.cancelTimer();
        if (null != model.limitedRedPackage) {
            limitedTimeCountdown.setVisibility(View.VISIBLE);
            // A countdown of 0 means the packet can be opened now: it shows the open image with no
            // text and a tap claims it with type "2" right away, with no dialog.
            if (model.limitedRedPackage.countdown == 0) {
                limitedTimeCountdown.setBackgroundResource(R.mipmap.tt_float_timered_open);
                limitedTimeCountdown.setText(null);
                limitedTimeCountdown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        everydayController.gainReward(model.limitedRedPackage.id, "2");
                    }
                });
            } else {
                limitedTimeCountdown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLimitedRedPacketDialog(model.limitedRedPackage);
                    }
                });
                limitedTimeCountdown.setBackgroundResource(R.mipmap.tt_float_timered_noopen);
                // Ticks once every 1000 ms from the given countdown; each tick updates both the
                // float's text and the confirm text of the dialog when that dialog is open.
                limitedTimeCountdown.start2(model.limitedRedPackage.countdown, 1000, new CountDownCallback() {
                    @Override
                    public void onTick(int n) {
                        String countdown = StringUtils.formatDuration(n);
                        // Drops the first three characters of the formatted duration and shows the
                        // rest.
                        countdown = countdown.substring(3);
                        limitedTimeCountdown.setText(countdown);

                        if (null != limitedRedPacketDialog) {
                            limitedRedPacketDialog.setConfirmText(countdown);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // At zero the float switches to the same open state as the countdown == 0
                        // case, so later taps claim the reward directly.
                        limitedTimeCountdown.setBackgroundResource(R.mipmap.tt_float_timered_open);
                        limitedTimeCountdown.setText(null);
                        limitedTimeCountdown.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                everydayController.gainReward(model.limitedRedPackage.id, "2");
                            }
                        });


                        if (null != limitedRedPacketDialog) {
                            limitedRedPacketDialog.setConfirmText(null);
                            limitedRedPacketDialog.setConfirmBackground(R.mipmap.tt_redbox_btnkai_icon);

                            // An open dialog's empty button listener is swapped for one that
                            // claims the reward and closes the dialog, so the dialog turns
                            // claimable without being reopened.
                            limitedRedPacketDialog.setButtonClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    everydayController.gainReward(model.limitedRedPackage.id, "2");
                                    limitedRedPacketDialog.dismiss();
                                }
                            });
                        }
                    }
                });
            }
        }


        // Any earlier pulse is cancelled before a new one is made, so repeated binds do not leave
        // several infinite animators scaling the same button.
        if (null != pulseAnimator) {
            pulseAnimator.cancel();
        }
        // Scales the button 1 to 0.95 to 1 to 1.05 to 1 within each 1000 ms cycle, evenly spaced
        // by the linear interpolator, and repeats without end.
        pulseAnimator = ValueAnimator.ofFloat(1f, 0.95f, 1f, 1.05f, 1.0f);
        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float number = (Float) animation.getAnimatedValue();
                submitBtn.setScaleX(number);
                submitBtn.setScaleY(number);
            }
        });
        pulseAnimator.setInterpolator(new LinearInterpolator());
        pulseAnimator.setDuration(1000);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.start();

        // Three button states: over stops the pulse and removes the click action; withdrawable
        // opens the lottery dialog; otherwise a tap asks the presenter to check the task.
        if (model.over) {
            pulseAnimator.cancel();
            submitBtn.setBackgroundResource(R.mipmap.tt_btn_over);
            submitBtn.setOnClickListener(null);
        } else if (model.canWithdraw()) {
            progressFinishSymbol.setVisibility(View.VISIBLE);
            submitBtn.setBackgroundResource(R.mipmap.tt_btn_withdrawal);
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is shown before its window params and content view are set, so
                    // that the window exists for the dim change and the custom layout replaces the
                    // default content.
                    AlertDialog dialog = new AlertDialog.Builder(v.getContext()).create();
                    dialog.show();
                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                    params.dimAmount = 0.8f;
                    dialog.getWindow().setAttributes(params);

                    View contentView = View.inflate(v.getContext(), R.layout.dialog_sudoku_lottery_dialog, null);
                    SudokuLotteryView lotteryView = contentView.findViewById(R.id.sudokuLotteryView);
                    // The lottery view gets the balance as a label with a currency sign, e.g. 20.0
                    // gives "￥20.0", plus the model's lotteryData.
                    lotteryView.setData("￥"+model.balance, model.lotteryData);
                    lotteryView.setBalanceSub("我的现金");
                    View countdownView = contentView.findViewById(R.id.tv_countdown);
                    countdownView.setVisibility(View.GONE);

                    View cancelBtn = contentView.findViewById(R.id.btn_cancel);
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    View confirmBtn = contentView.findViewById(R.id.btn_submit);
                    confirmBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Flow: the presenter draws a result for model.task_id, the grid spins
                            // to resultBean.id, and when the spin ends the lottery dialog closes
                            // and a result dialog shows resultBean.reward; a failed draw just
                            // closes the lottery dialog.
                            everydayController.drawLottery(model.task_id, new EmptyActionCallback() {
                                @Override
                                public void onSuccessObject(Object bean) {
                                    WithdrawLotteryResultBean resultBean = (WithdrawLotteryResultBean) bean;
                                    lotteryView.startSpin(resultBean.id, new EmptyActionCallback(){
                                        @Override
                                        public void onSuccess(JSONObject result) {
                                            dialog.dismiss();

                                            // Built on Everyday188Activity.this, not on the
                                            // clicked view's context, as that view's dialog has
                                            // just been dismissed.
                                            AlertDialog resultDialog = new AlertDialog.Builder(Everyday188Activity.this).create();
                                            resultDialog.show();
                                            WindowManager.LayoutParams params = resultDialog.getWindow().getAttributes();
                                            params.dimAmount = 0.8f;
                                            resultDialog.getWindow().setAttributes(params);

                                            View resultView = View.inflate(Everyday188Activity.this, R.layout.withdraw_lottery_result_dialog_transfer_out_to_wx_activity2, null);
                                            TextView rewardText = resultView.findViewById(R.id.tv_reward);

                                            rewardText.setText(resultBean.reward);

                                            View btn = resultView.findViewById(R.id.btn);
                                            btn.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    resultDialog.dismiss();
                                                }
                                            });

                                            resultDialog.setContentView(resultView);
                                        }
                                    });
                                }

                                @Override
                                public void onFail(String s) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    });

                    dialog.setContentView(contentView);
                }
            });
        } else {
            progressFinishSymbol.setVisibility(View.INVISIBLE);
            submitBtn.setBackgroundResource(R.mipmap.tt_btn_zhuan);
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    everydayController.checkTask();
                }
            });
        }

        // The lists are swapped and only the attached adapter is notified; the other adapter reads
        // the new list when a section button attaches it.
        cplList = model.cplList;
        historyList = model.historyList;
        withdrawRecyclerView.getAdapter().notifyDataSetChanged();

        // Runs 500 ms later on the environment handler, so progressLayout.getWidth() is read at
        // that time rather than during the bind.
        AppEnvironmentHolder.getEnvironment().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Progress is the balance over the 20 threshold, e.g. balance 12 and a layout 600
                // px wide give 0.6 and a bar animated from 0 to 360 px over 1000 ms.
                float progress = model.balance / 20f;
                int progressP = (int) (progressLayout.getWidth() * progress);
                ValueAnimator progressAnimator = ValueAnimator.ofFloat(0, progressP);
                progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float number = (Float) animation.getAnimatedValue();
                        // The bar grows by rewriting its layout width on every animation frame,
                        // which forces a layout pass each frame.
                        ViewGroup.LayoutParams lp = progressBar.getLayoutParams();
                        lp.width = (int) number;
                        progressBar.setLayoutParams(lp);
                    }
                });
                progressAnimator.setDuration(1000);
                progressAnimator.setRepeatCount(0);
                progressAnimator.start();
            }
        }, 500);
    }

    /**
     * Same red packet dialog as the first-reward case, but confirming claims the bean's reward
     * with type "4".
     */
    public void showGroupRedPacketDialog(DialogBean bean) {
        new InitialRedPackageDialog(this)
                .loadAvatar(UserInfo.getUserInfo().getWx_icon())
                .setNickname(UserInfo.getUserInfo().getWXOfficialAccounts())
                .setTitleText(null)
                .setMessageText("拼手气红包")
                .setConfirmBackground(R.mipmap.tt_redbox_btnkai_icon)
                .startPulseAnimation()
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        everydayController.gainReward(bean.id, "4");
                    }
                })
                .show();
    }

    /**
     * Confirming opens the invite screen with the "notmaintabactivity" argument and then closes
     * this dialog; close just dismisses.
     */
    public void showInvitePrivilegeDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        View contentView = View.inflate(this, R.layout.invite_privilege_dialog, null);
        ImageLoader.getInstance().loadIcon(UserInfo.getUserInfo().getWx_icon(), contentView.findViewById(R.id.iv_avatar));

        View confirmBtnView = contentView.findViewById(R.id.btn_confirm);
        confirmBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteActivity.launch(v.getContext(), "notmaintabactivity");
                dialog.dismiss();
            }
        });

        View closeView = contentView.findViewById(R.id.btn_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(contentView);
        // The dim amount is set after show and setContentView so the window and its attributes
        // already exist.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.dimAmount = 0.8f;
        dialog.getWindow().setAttributes(params);
    }


    /**
     * A two-phase dialog: a 6-step prepare countdown, then an 11-step rain during which the user
     * taps a red packet, then a claim with type "3" and a dismiss 1000 ms later.
     */
    public void showRedPacketRainDialog(DialogBean bean) {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        // Touching outside cannot close it, but back still can; the isShowing checks below cover a
        // dialog closed mid-countdown.
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.dimAmount = 0.8f;
        dialog.getWindow().setAttributes(params);
        // A clear window background so the full-screen rain layout shows without the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        View contentView = View.inflate(this, R.layout.red_package_rain_dialog, null);

        CountDownTextView prepareCountdownView = contentView.findViewById(R.id.tv_countdown_prepare);
        CountDownTextView countdownView = contentView.findViewById(R.id.tv_countdown);

        View prepareLayoutView = contentView.findViewById(R.id.layout_prepare);
        View encourageView = contentView.findViewById(R.id.iv_encourage);
        View redPackageBtnView = contentView.findViewById(R.id.btn_red_package);
        View avatarView = contentView.findViewById(R.id.iv_avatar);
        TextView clickCountView = contentView.findViewById(R.id.tv_click_count);
        TextView nameView = contentView.findViewById(R.id.tv_nickname);
        nameView.setText(UserInfo.getUserInfo().getWXOfficialAccounts());
        ImageLoader.getInstance().loadIcon(UserInfo.getUserInfo().getWx_icon(), avatarView);

        View layoutRain = contentView.findViewById(R.id.layout_rain);
        layoutRain.setVisibility(View.GONE);

        SVGAImageView svgaImageView = contentView.findViewById(R.id.svga);
        SVGAParser svgaParser = new SVGAParser(this);
        // The animated background is parsed asynchronously; if parsing fails nothing is set and
        // the rain runs without it, and startAnimation later runs on whatever drawable is set.
        svgaParser.parse("rainbg.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                svgaImageView.setImageDrawable(drawable);
            }

            @Override
            public void onError() {

            }
        });

        prepareCountdownView.start2(6, 1000, new CountDownCallback() {
            @Override
            public void onTick(int n) {
                prepareCountdownView.setText(n + "s后 红包雨 开抢");
            }

            @Override
            public void onFinish() {
                // If the user closed the dialog during the prepare phase, the rain never starts
                // and no reward is claimed.
                if (!dialog.isShowing()) {
                    return;
                }
                prepareLayoutView.setVisibility(View.GONE);
                layoutRain.setVisibility(View.VISIBLE);
                svgaImageView.startAnimation();
                countdownView.start2(11, 1000, new CountDownCallback() {
                    @Override
                    public void onTick(int n) {
                        countdownView.setText(n + "s");
                    }

                    @Override
                    public void onFinish() {
                        // The claim is made only if the dialog is still open when the rain
                        // countdown ends, so closing early gives up the reward.
                        if (!dialog.isShowing()) {
                            return;
                        }
                        everydayController.gainReward(bean.id, "3");

                        AppEnvironmentHolder.getEnvironment().getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                            }
                        }, 1000);
                    }
                });
            }
        });

        // Reset for each rain dialog because tapCount is an activity field shared by every rain
        // dialog.
        tapCount = 0;
        // A short 100 ms squash from 1 to 0.9 and back on each tap; starting it again while
        // running restarts it from the first value.
        ValueAnimator tapBtnScaleAnimator = ValueAnimator.ofFloat(1f, 0.9f, 1f);
        tapBtnScaleAnimator.setDuration(100);
        tapBtnScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float number = (Float) animation.getAnimatedValue();
                redPackageBtnView.setScaleX(number);
                redPackageBtnView.setScaleY(number);
            }
        });
        redPackageBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tapCount++;
                clickCountView.setText("+" + tapCount);
                tapBtnScaleAnimator.start();

                // The image steps up every 5 taps (1–4, 5–9, 10–14, 15–19); from 20 on it changes
                // only on multiples of 5, e.g. tap 25 picks a random one of the four, while tap 23
                // keeps the current image.
                if (tapCount < 5) {
                    encourageView.setBackgroundResource(R.mipmap.tt_rain_text_good);
                } else if (tapCount < 10) {
                    encourageView.setBackgroundResource(R.mipmap.tt_rain_text_great);
                } else if (tapCount < 15) {
                    encourageView.setBackgroundResource(R.mipmap.tt_rain_text_comeon);
                } else if (tapCount < 20) {
                    encourageView.setBackgroundResource(R.mipmap.tt_rain_text_quick);
                } else if (tapCount % 5 == 0) {
                    try {
                        final int[] resIds = new int[]{
                                R.mipmap.tt_rain_text_good,
                                R.mipmap.tt_rain_text_great,
                                R.mipmap.tt_rain_text_comeon,
                                R.mipmap.tt_rain_text_quick,
                        };

                        Random random = new Random();
                        int n = random.nextInt(resIds.length);
                        encourageView.setBackgroundResource(resIds[n]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The content is sized to the real screen width and to the display height plus 200 px, so
        // the layout fills the screen past the window's usual bounds.
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(DisplayUtils.getInstance().getRealWidth(), DisplayUtils.getInstance().getHeight() + 200));
    }

    /**
     * Tap count for the rain dialog; in this class it drives only the on-screen counter and the
     * encouragement image.
     */
    public int tapCount = 0;

    /**
     * Opens the limited packet dialog while its countdown runs; the empty button listener makes
     * the button do nothing until the countdown in bindData ends and installs the claim listener.
     */
    public void showLimitedRedPacketDialog(DialogBean bean) {
        limitedRedPacketDialog = new InitialRedPackageDialog(this)
                .loadAvatar(UserInfo.getUserInfo().getWx_icon())
                .setNickname(UserInfo.getUserInfo().getWXOfficialAccounts())
                .setTitleText(bean.title)
                .setMessageText("限时红包")
                .showCloseButton()
                .setConfirmBackground(R.mipmap.tt_redbox_btn_bg_icon)
                .setButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        // Clearing the field on dismiss stops later countdown ticks from updating a closed dialog.
        limitedRedPacketDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                limitedRedPacketDialog = null;
            }
        });
        limitedRedPacketDialog.show();

        WindowManager.LayoutParams params = limitedRedPacketDialog.getWindow().getAttributes();
        params.dimAmount = 0.8f;
        limitedRedPacketDialog.getWindow().setAttributes(params);
    }

    /**
     * Inner (non-static) so a row's retry button can call the activity's presenter; one holder
     * type serves both section adapters.
     */
    public class VHCplList extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView subtitleText;
        public View iconView;
        public View actionButton;
        public TextView tagText;
        public TextView rewardText;
        public CplBean cplBean;
        public TextView failReasonText;

        public VHCplList(View itemView) {
            super(itemView);
            actionButton = itemView.findViewById(R.id.btn);
            iconView = itemView.findViewById(R.id.iv_icon);
            titleText = itemView.findViewById(R.id.tv_title);
            subtitleText = itemView.findViewById(R.id.tv_subtitle);
            tagText = itemView.findViewById(R.id.tv_tag);
            rewardText = itemView.findViewById(R.id.tv_reward);
            failReasonText = itemView.findViewById(R.id.tv_fail_reason);
        }

        /**
         * Holders are recycled, so each branch sets every view it touches; the reward/button
         * choice is made first and the fail state then overrides it.
         */
        public void bind(CplBean cpl) {
            this.cplBean = cpl;
            ImageLoader.getInstance().loadIcon(cpl.icon, iconView);
            titleText.setText(cpl.title);
            subtitleText.setText(cpl.subtitle);
            if (cpl.haveTag()) {
                tagText.setVisibility(View.VISIBLE);
                tagText.setText(cpl.tag);
            } else {
                tagText.setVisibility(View.GONE);
            }

            // With a reward, the amount replaces the button; without one, the button opens the
            // task details screen for this cpl id.
            if (cpl.haveReward()) {
                rewardText.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
                rewardText.setText(cpl.reward);
            } else {
                rewardText.setVisibility(View.GONE);
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ScreenshotCPLTaskDetailsActivity.launch(v.getContext(), cpl.id);
                    }
                });
            }

            // Resets the normal button image on every bind, since a recycled holder may still have
            // the retry image from a failed item.
            actionButton.setBackgroundResource(R.mipmap.tt_list_btn);
            // A failed item hides the reward, shows the fail reason and turns the button into a
            // retry that calls withdraw with the cpl id, whatever the reward branch set.
            if (cpl.isFailState()) {
                rewardText.setVisibility(View.GONE);
                failReasonText.setVisibility(View.VISIBLE);
                failReasonText.setText(cpl.fail_reason);

                actionButton.setVisibility(View.VISIBLE);
                actionButton.setBackgroundResource(R.mipmap.tt_list_again_btn);
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        everydayController.withdraw(cpl.id);
                    }
                });
            } else {
                failReasonText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows how far the balance is from 20, e.g. balance 12.5 gives "7.50" with two decimals; the
     * amount in the title area is fixed at 20.
     */
    public void showWithdrawHintDialog(Activity activity, float balance) {
        float currentBalance = balance;

        float minBalance = 20f;
        float differencePrice = minBalance - currentBalance;

        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        // Only cancel (back, outside touch, or the close button's cancel call) finishes the
        // activity; the continue button calls dismiss, which does not fire this listener, so the
        // user stays on the screen.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                activity.finish();
            }
        });
        // Shown before setContentView so the custom layout replaces the window content, as in the
        // other dialogs here.
        dialog.show();
        View view = View.inflate(activity, R.layout.withdraw_hint_dialog2, null);

        TextView titleText = (TextView) view.findViewById(R.id.tv_title);
        TextView rewardText = (TextView) view.findViewById(R.id.tv_reward);
        TextView nicknameText = (TextView) view.findViewById(R.id.tv_nickname);
        TextView tipsText = (TextView) view.findViewById(R.id.tv_tips);
        TextView tipsText2 = (TextView) view.findViewById(R.id.tv_tips2);
        TextView againBtn = (TextView) view.findViewById(R.id.btn_submit);
        CountDownTextView countDownTextView = (CountDownTextView) view.findViewById(R.id.tv_countdown);
        View avatarView = view.findViewById(R.id.iv_avatar);

        ImageLoader.getInstance().loadIcon(UserInfo.getUserInfo().getWx_icon(), avatarView);
        nicknameText.setText(UserInfo.getUserInfo().getWXOfficialAccounts());
        // The countdown view from the shared layout is not used in this hint, so it is hidden.
        countDownTextView.setVisibility(View.GONE);

        titleText.setText("快提现啦,即将为您发起打款");
        rewardText.setText(20 + "");
        tipsText2.setText("￥20入账微信");
        tipsText.setText("仅差￥" + String.format("%.2f", differencePrice) + "发起打款");
        againBtn.setText("继续赚钱加速提现");

        againBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);

        // Looked up after setContentView, but from the inflated view itself, so it works at either
        // point; cancel here leads to finishing the activity.
        View closeBtn = view.findViewById(R.id.btn_cancel);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }
}
