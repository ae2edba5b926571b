/*
 * Fragment that draws the daily sign-in screen and acts as the DailySignView for a presenter it
 * takes from its host DailySignActivity. The presenter pushes data in through the view callbacks.
 * showSignModel chooses between a seven-day calendar mode and a three-day light-up mode and
 * rewires the sign buttons; showSwitchers starts a rotating message ticker; showLotteryRewards
 * opens a spin dialog. User actions go back out as presenter calls such as loadDailySign,
 * gainReward, fetchDailySign and claimThreeDaySignReward, and several of them reload the model so
 * the page redraws. All views are looked up in onActivityCreated, so every callback assumes that
 * has run, and a reminder checkbox keeps device calendar events in step with a stored on/off flag.
 */
package com.obrevel.daily_sign;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.R;
import com.obrevel.activity.DailySignActivity;
import com.obrevel.activity.MainTabActivity;
import com.obrevel.customerview.AdDialogs;
import com.obrevel.customerview.CountDownTextView;
import com.obrevel.customerview.WxGroupQrDialog;
import com.obrevel.model.HomeEntryBean;
import com.obrevel.withdraw_lottery.LotteryBean;
import com.obrevel.withdraw_lottery.SudokuLotteryView;
import com.obrevel.withdraw_lottery.SwitcherBean;
import com.obrevel.withdraw_lottery.WithdrawLotteryResultBean;
import com.ff.imgloader.ImageLoader;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import app.AppEnvironmentHolder;
import app.permission.PermissionUtils;
import app.shortcut.NetworkStatus;
import app.util.CalendarHelper;
import app.util2.DisplayUtils;
import app.util2.LogUtils2;
import app.util2.StringUtils;
import app.util2.ToastUtils;
import analytics.EmptyActionCallback;
import analytics.EventTracker;
import analytics.RequestCallback;
import common.CountDownCallback;
import common.DelayedTaskQueue;

/**
 * Serves both as the click handler for the retry, fold and header buttons (dispatched by id in
 * onClick) and as the view the presenter drives.
 */
public class DailySignFragment extends Fragment implements View.OnClickListener, DailySignView {
    /**
     * One of three mutually exclusive page states (loading, network error, content); each
     * show*Layout method sets all three together.
     */
    public View loadingProgressBar;
    public View netErrorLayout;
    public ScrollView signSuccessLayout;
    public ViewGroup calendarContainer;
    public TextView redPackageDetailText;

    public RecyclerView mainTaskRecycler, threeDaySignRecycler;
    public View redPackageDetailLayout, threeDaySignLayout, signLayout;
    public CountDownTextView countDownText;
    public TextView signDetailTitle, signDetailSubtitle;
    public View changeButton, changeSymbol;
    public TextView signButton;
    public TextView foldText;
    public View foldButton;
    public View signDetailLayout, todayArrowView;

    /**
     * Messages for the ticker, replaced wholesale by showSwitchers and read by switcherRunnable on
     * each tick, so a new list takes effect on the next tick.
     */
    public List<SwitcherBean> switcherList;

    public View signReminderCheckBox;

    /**
     * Created on the first showSwitchers call and reused afterwards, so removeCallbacks can find
     * the pending tick by identity.
     */
    public Runnable switcherRunnable;

    public View gameFloatLayout;
    public View redPackage3DayView;
    public ImageView gameFloatImage;

    /**
     * Fired by the "com.obrevel.daily_sign_activity_reset_reminder" broadcast. It re-syncs the
     * calendar reminder and shows a toast on success.
     */
    public BroadcastReceiver resetReminderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshSignReminder(true);
        }
    };
    public TextView signPreText;
    public TextView rewardText2;
    public TextView threeDaySignButton;
    public TextView rewardText1;

    /**
     * Backing list of the three-day grid adapter; null until showSignModel sets it, so the adapter
     * reports zero items before then.
     */
    public List<ThreeDaySignBean> threeDaySignList;
    /**
     * Wall-clock time of the last onStop; zero before any stop, so the first onResume sees a huge
     * gap and never cancels the queued report.
     */
    public long lastStopMillis;
    /**
     * True only until the first onResume, which passes it to loadDailySign; every later resume
     * passes false.
     */
    public boolean isFirstResume = true;

    public ViewSwitcher textSwitcher;
    /**
     * Next ticker entry to show; it keeps growing and is wrapped back to 0 inside the runnable,
     * not when the list is replaced.
     */
    public int switcherIndex;

    /**
     * Shared with the host DailySignActivity rather than created here; it is set in
     * onActivityCreated and every listener uses it, so no click can work before then.
     */
    public DailySignPresenter presenter;
    public MainTaskListAdapter mainTaskAdapter;


    public static DailySignFragment newInstance() {
        return new DailySignFragment();
    }

    /**
     * Inflated in onCreateView; onActivityCreated finds every other view through it.
     */
    public View rootView;

    /**
     * Narrows the return type to the host Activity for the presenter; it is null while the
     * fragment is detached.
     */
    @Override
    public Activity getContext() {
        return getActivity();
    }

    /**
     * Each of the three show methods sets all three state views, so whichever is called last wins
     * and no two states are visible together.
     */
    @Override
    public void showErrorLayout() {
        loadingProgressBar.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.VISIBLE);
        signSuccessLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingLayout() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        netErrorLayout.setVisibility(View.GONE);
        signSuccessLayout.setVisibility(View.GONE);
    }

    @Override
    public void showSuccessLayout() {
        loadingProgressBar.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.GONE);
        signSuccessLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A null entry hides the floating badge; otherwise the icon is loaded and the click listener
     * is rebuilt so that it captures the newest entry.
     */
    @Override
    public void resetFloatEntry(final HomeEntryBean entry) {
        if (entry == null) {
            gameFloatLayout.setVisibility(View.GONE);
        } else {
            gameFloatLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(entry.url), gameFloatImage, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
            gameFloatImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Building or starting the launch intent may throw; the exception is printed
                    // and dropped, and the analytics event is then skipped as well.
                    try {
                        Intent intent = entry.getLaunchIntent(getActivity());
                        startActivity(intent);

                        HashMap<String, String> params = new HashMap<>();
                        // The tracked type is a fixed label with entry.type appended, so each
                        // entry type is counted separately.
                        params.put("type", "每日签到浮标" + entry.type);
                        EventTracker.trackEventWithParams("gold_box", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void showSignTasks(List<DailySignTaskBean> taskList) {

    }

    @Override
    public void showEntry(HomeEntryBean bean) {

    }

    @Override
    public void showRecommendTasks(List<RecommendTaskBean> data) {

    }

    /**
     * Hands the list straight to the adapter built in onActivityCreated.
     */
    @Override
    public void showMainTasks(List<MainTaskBean> data) {
        mainTaskAdapter.setData(data);
    }

    /**
     * Reuses whatever listener showSignModel last put on the sign button, so the action depends on
     * the current state: claim, start the task, or nothing when the reward was already taken and
     * the listener is null.
     */
    @Override
    public void refreshPage() {
        signButton.performClick();
    }

    /**
     * Stores the new list and restarts the ticker at once: the first message shows immediately and
     * then a new one every 5000 ms.
     */
    @Override
    public void showSwitchers(List<SwitcherBean> data) {
        switcherList = data;
        // Dropping the pending tick first keeps a single rotation running when messages arrive
        // more than once; without it each call would add another 5-second loop.
        AppEnvironmentHolder.getEnvironment().getHandler().removeCallbacks(switcherRunnable);
        if (switcherRunnable == null) {
            switcherRunnable = new Runnable() {
                @Override
                public void run() {
                    // A null or empty list stops the loop, because this early return posts no
                    // further tick.
                    if (switcherList == null || switcherList.isEmpty()) return;
                    // Wrap check: with three messages, index 3 exceeds 2 and resets to 0. It also
                    // covers a list that shrank since the last tick.
                    if (switcherIndex > switcherList.size() - 1) {
                        switcherIndex = 0;
                    }
                    SwitcherBean bean = switcherList.get(switcherIndex);
                    // getNextView returns the hidden child of the switcher; filling it before
                    // showNext lets the in and out animations bring the new message in.
                    View view = textSwitcher.getNextView();


                    ImageView switcherImage = view.findViewById(R.id.iv_broadcast);
                    TextView switcherText = (TextView) view.findViewById(R.id.tv_broadcast);
                    ImageLoader.getInstance().loadIcon(bean.avatar, switcherImage);
                    switcherText.setText(bean.msg);
                    textSwitcher.showNext();
                    switcherIndex++;
                    // Schedules itself again; the loop ends only through removeCallbacks or an
                    // empty list.
                    AppEnvironmentHolder.getEnvironment().getHandler().postDelayed(switcherRunnable, 5000);
                }
            };
        }
        AppEnvironmentHolder.getEnvironment().getHandler().post(switcherRunnable);
    }

    /**
     * Redraws the whole sign card from a fresh model. The same views and buttons are reused on
     * every reload, so each branch resets the text, alpha and listeners it may have changed;
     * otherwise state from the previous model would leak through.
     */
    @Override
    public void showSignModel(DailySignModelBean dailySignModelBean) {

        // Clears any pulse or dimming left by the previous render before the branches decide
        // again.
        signButton.setAlpha(1f);
        signButton.clearAnimation();
        // Pulses around the button centre: it scales to 105% over 500 ms and back in reverse,
        // repeating forever, so one full pulse takes one second.
        final Animation scaleAnimation = new ScaleAnimation(1, 1.05f, 1, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setInterpolator(new DecelerateInterpolator());
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);


        // Visible by default; only the three-day mode hides it, using INVISIBLE so it keeps its
        // space in the layout.
        foldButton.setVisibility(View.VISIBLE);
        if (dailySignModelBean.isThreeDaySignMode()) {
            signPreText.setText("连续点亮3天得");
            threeDaySignLayout.setVisibility(View.VISIBLE);
            signLayout.setVisibility(View.GONE);
            foldButton.setVisibility(View.INVISIBLE);

            // The grid adapter reads this field directly, so it must be set before
            // notifyDataSetChanged.
            threeDaySignList = dailySignModelBean.three_day_sign_data;
            threeDaySignRecycler.getAdapter().notifyDataSetChanged();

            // Starts enabled with no listener; the branches below attach one only where an action
            // is allowed.
            threeDaySignButton.setAlpha(1f);
            threeDaySignButton.setOnClickListener(null);

            final ThreeDaySignBean threeDaySign = dailySignModelBean.getTodaySignData3DayMode();
            if (threeDaySign != null) {
                rewardText1.setText(threeDaySign.reward + "红包");
                rewardText2.setText(threeDaySign.reward);
                // Only position 2 makes the envelope claimable; any other position shows the
                // locked artwork.
                int todayPosition = dailySignModelBean.getTodayPosition();
                if (todayPosition == 2) {
                    redPackage3DayView.setBackgroundResource(R.mipmap.checkin_two_redenvelopes_daily_max);
                    // Three states on the claim day: already paid out (dimmed, no listener), lit
                    // and waiting (opens the lottery), or not lit yet (plays a reward video
                    // first).
                    if (threeDaySign.received) {
                        threeDaySignButton.setText("红包已发放");
                        threeDaySignButton.setAlpha(0.5f);
                    } else if (threeDaySign.finish) {
                        // The listener captures threeDaySign, so the lottery uses this render's
                        // data even if a later model replaces it.
                        threeDaySignButton.setText("立即领取红包");
                        threeDaySignButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showLotteryRewards(threeDaySign.lotteryData);
                            }
                        });
                    } else {
                        threeDaySignButton.setText("点亮领红包");
                        threeDaySignButton.setOnClickListener(new RedEnvelopeVideoClickListener(this, threeDaySign));
                    }

                } else {
                    // Before the claim day, a lit day only shows the days still missing from
                    // getLackSignDay (a value of 2 reads as two more days to light) and is dimmed;
                    // an unlit day plays a video to light it.
                    redPackage3DayView.setBackgroundResource(R.mipmap.checkin_two_redenvelopes_daily_max_no);
                    if (threeDaySign.finish) {
                        threeDaySignButton.setText("再点亮" + dailySignModelBean.getLackSignDay() + "天可领红包");
                        threeDaySignButton.setOnClickListener(null);
                        threeDaySignButton.setAlpha(0.5f);
                    } else {
                        threeDaySignButton.setText("点亮领红包");
                        threeDaySignButton.setOnClickListener(new LightUpVideoClickListener(this, threeDaySign));
                    }
                }
            }

        } else {
            // Seven-day calendar mode; the headline reward text is fixed here rather than taken
            // from the model.
            rewardText1.setText("9元现金");
            signPreText.setText("连续签到第7天得");
            threeDaySignLayout.setVisibility(View.GONE);
            signLayout.setVisibility(View.VISIBLE);

            // signData must hold at least seven entries; see renderCalendar.
            renderCalendar(dailySignModelBean.signData);

            // With no entry for today, the detail card keeps whatever it showed before, apart from
            // the cancelled timer.
            final DailySignBean signData = dailySignModelBean.getTodaySignData();
            // Cancelled before any new start2 so two countdowns never drive the same view; in the
            // reward-taken state the timer simply stays stopped.
            countDownText.cancelTimer();
            if (signData != null) {
                final DailySignTaskBean task = signData.taskBean;
                signDetailSubtitle.setText(task.subtitle);
                // Appends the progress in brackets when there is any: title T with progress 1/3
                // reads T(1/3).
                if (StringUtils.isEmpty(task.progress_info)) {
                    signDetailTitle.setText(task.title);
                } else {
                    signDetailTitle.setText(task.title + "(" + task.progress_info + ")");
                }

                redPackageDetailText.setText(signData.reward);
                // Reward already taken: opened envelope with red text near the top. Otherwise the
                // closed envelope with cream text pushed down to sit below the countdown.
                if (signData.finish && !signData.availableReward()) {
                    redPackageDetailLayout.setBackgroundResource(R.mipmap.checkin_two_redenvelopes_back);
                    countDownText.setText("");
                    redPackageDetailText.setTextColor(Color.parseColor("#FE1A06"));
                    redPackageDetailText.setPadding(0, DisplayUtils.getInstance().dpToPx(11), 0, 0);
                } else {
                    redPackageDetailLayout.setBackgroundResource(R.mipmap.checkin_two_redenvelopes_daily);
                    redPackageDetailText.setTextColor(Color.parseColor("#FEF0CB"));
                    redPackageDetailText.setPadding(0, DisplayUtils.getInstance().dpToPx(63), 0, 0);
                    // Counts remainTime down in 1000 ms steps; each tick receives the seconds
                    // left, formatted by StringUtils.formatDuration, and reaching zero reloads the
                    // model.
                    countDownText.start2(signData.remainTime, 1000, new CountDownCallback() {
                        @Override
                        public void onTick(int second) {
                            countDownText.setText(StringUtils.formatDuration(second));
                        }

                        @Override
                        public void onFinish() {
                            presenter.loadDailySign(false);
                        }
                    });
                }


                // Hidden by default; only the unfinished-task branch shows the change-task button.
                changeButton.setVisibility(View.GONE);
                // Button priority: a taken reward first (disabled, panel folded), then a finished
                // task (claim), then an unfinished task (start it).
                if (signData.finish && !signData.availableReward()) {
                    signButton.setOnClickListener(null);
                    signButton.setText("签到奖励已领取");
                    signButton.setAlpha(0.5f);
                    // Folds only when not already folded, so repeated renders do not toggle the
                    // panel back open.
                    foldPanel();
                } else if (task.finish) {
                    signButton.setText("领取" + signData.reward + "奖励");
                    signButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Claims by the day id captured from this render's model.
                            presenter.gainReward(signData.id);
                        }
                    });
                    signButton.startAnimation(scaleAnimation);
                } else {
                    signButton.startAnimation(scaleAnimation);
                    signButton.setText("立即签到");
                    // The task listener runs the task itself; on success the model is reloaded so
                    // the button reflects the new task state, and a failure leaves the screen
                    // unchanged.
                    signButton.setOnClickListener(new DailySignTaskClickListener(getContext(), "0", task, new RequestCallback() {

                        @Override
                        public void onSuccess() {
                            presenter.loadDailySign(false);
                        }

                        @Override
                        public void onFail() {

                        }
                    }));
                    changeButton.setVisibility(View.VISIBLE);
                    // The red symbol on the change button stays until the user has pressed it
                    // once; the flag lives in the default SharedPreferences and survives restarts.
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppEnvironmentHolder.getEnvironment().getContext());
                    String key = "daily_sign_change_task_symbol";
                    boolean clicked = sp.getBoolean(key, false);
                    if (clicked) {
                        changeSymbol.setVisibility(View.GONE);
                    } else {
                        changeSymbol.setVisibility(View.VISIBLE);
                    }
                    changeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeSymbol.setVisibility(View.GONE);
                            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppEnvironmentHolder.getEnvironment().getContext());
                            String key = "daily_sign_change_task_symbol";
                            // The flag is written before the fetch, so the symbol stays hidden
                            // whatever the fetch returns.
                            sp.edit().putBoolean(key, true).apply();
                            presenter.fetchDailySign(false, true);
                        }
                    });

                }
            }
        }

    }

    /**
     * Reloads the model first so the page behind the dialog already shows the claimed state.
     */
    @Override
    public void showRewardResult(String icon, String title, String subTitle) {
        presenter.loadDailySign(false);
        AdDialogs.showSignDialogSimple(getActivity(), null, icon, title, subTitle);
    }

    /**
     * Goes through performClick so the fold branch of onClick does the work, including hiding
     * today's arrow; a selected foldButton means folded.
     */
    public final void foldPanel() {
        if (!foldButton.isSelected()) {
            foldButton.performClick();
        }
    }

    /**
     * Submit asks the presenter for a lottery result, spins the grid to that result's id, then
     * swaps this dialog for one showing the reward (a reward of 5 reads as a 5-yuan red envelope).
     * Cancel only closes the dialog.
     */
    @Override
    public void showLotteryRewards(List<LotteryBean> lotteryData) {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        // show() comes before setContentView at the end because AlertDialog installs its own
        // layout when first shown, which would replace a view set earlier.
        dialog.show();
        View root = View.inflate(getActivity(), R.layout.dialog_withdraw_dialog, null);
        ((TextView) root.findViewById(R.id.tv_title)).setText("点击抽奖，祝您好运哦~");
        final SudokuLotteryView sudokuView = root.findViewById(R.id.sudokuLotteryView);
        sudokuView.setItemBg(R.mipmap.exchange_turntable_lump);
        sudokuView.setRewardType(1);
        sudokuView.setBalanceColor(Color.parseColor("#FFEFDC"));
        sudokuView.setData(null, lotteryData);

        root.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result object is cast to WithdrawLotteryResultBean, so the presenter has to
                // deliver that type here; nothing spins before it answers.
                presenter.withdrawLotterySign(null, new EmptyActionCallback() {
                    @Override
                    public void onSuccessObject(Object resultObject) {
                        final WithdrawLotteryResultBean bean = (WithdrawLotteryResultBean) resultObject;
                        sudokuView.startSpin(bean.id, new EmptyActionCallback() {
                            @Override
                            public void onSuccess(JSONObject result) {
                                // The spin dialog closes only after the spin reports success.
                                dialog.dismiss();
                                final AlertDialog successDialog = new AlertDialog.Builder(getContext()).create();
                                successDialog.show();
                                // Back presses and outside touches are ignored; only the dialog's
                                // own button closes it.
                                successDialog.setCancelable(false);
                                successDialog.setCanceledOnTouchOutside(false);
                                View root = View.inflate(getContext(), R.layout.withdraw_lottery_result_dialog_daily_sign_activity, null);
                                TextView titleText = (TextView) root.findViewById(R.id.tv_title);
                                TextView rewardText = root.findViewById(R.id.tv_reward);
                                titleText.setText("恭喜您，抽中" + bean.reward + "元红包");
                                rewardText.setText(bean.reward + "元");
                                root.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        successDialog.dismiss();
                                    }
                                });
                                successDialog.setContentView(root);
                            }
                        });
                    }
                });
            }
        });
        dialog.setContentView(root);
    }


    /**
     * Rebuilds the seven-day strip from scratch on each call.
     */
    public void renderCalendar(List<DailySignBean> beans) {
        // Skips drawing while detached, since inflating the items needs the activity.
        if (getActivity() == null) return;
        // Clears the previous items so a reload replaces the strip rather than appending to it.
        calendarContainer.removeAllViews();
        // Draws exactly seven days, so beans must hold at least seven entries; any extra entries
        // are not shown.
        for (int i = 0; i < 7; i++) {
            DailySignBean bean = beans.get(i);
            View item = LayoutInflater.from(getActivity()).inflate(R.layout.daily_sign_item_layout, calendarContainer, false);
            View symbol = item.findViewById(R.id.symbol_arrow);
            View mainLay = item.findViewById(R.id.layout_main);
            TextView dateText = (TextView) item.findViewById(R.id.tv_date);
            TextView rewardText = (TextView) item.findViewById(R.id.tv_reward);
            View hintText = item.findViewById(R.id.tv_hint);
            dateText.setText(bean.date);
            rewardText.setText(bean.reward);


            // Finished days use the opened envelope with red text near the top. Unfinished days
            // use the closed envelope with cream text lower down: 22 dp for triple days, 19 dp
            // otherwise.
            if (bean.finish) {
                rewardText.setBackgroundResource(R.mipmap.checkin_two_redenvelopes_back);
                rewardText.setTextColor(Color.parseColor("#EC291F"));
                if (bean.triple) {
                    rewardText.setPadding(0, DisplayUtils.getInstance().dpToPx(2), 0, 0);
                } else {
                    rewardText.setPadding(0, DisplayUtils.getInstance().dpToPx(2), 0, 0);
                }
            } else {
                rewardText.setBackgroundResource(R.mipmap.checkin_two_redenvelopes_daily);
                rewardText.setTextColor(Color.parseColor("#FEF0CB"));
                if (bean.triple) {
                    rewardText.setPadding(0, DisplayUtils.getInstance().dpToPx(22), 0, 0);
                } else {
                    rewardText.setPadding(0, DisplayUtils.getInstance().dpToPx(19), 0, 0);
                }
            }

            // Hint label: a claimable reward takes precedence over a coupon reward, and days with
            // neither hide the label. The triple block below may replace it.
            if (bean.availableReward()) {
                hintText.setBackgroundResource(R.mipmap.checkin_two_label_receive);
            } else if (bean.availableCouponReward()) {
                hintText.setBackgroundResource(R.mipmap.checkin_two_label_three);
                hintText.setVisibility(View.VISIBLE);
            } else {
                hintText.setVisibility(View.GONE);
            }

            // Tapping a day claims it only while its reward is available; otherwise the tap does
            // nothing.
            mainLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.availableReward()) {
                        presenter.gainReward(bean.id);
                    }
                }
            });


            // Triple days get a larger 36x42 dp reward badge with 12 dp text and always show the
            // seven label, overriding the hint chosen above.
            if (bean.triple) {
                rewardText.getLayoutParams().width = DisplayUtils.getInstance().dpToPx(36);
                rewardText.getLayoutParams().height = DisplayUtils.getInstance().dpToPx(42);
                rewardText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                hintText.setBackgroundResource(R.mipmap.checkin_two_label_seven);
                hintText.setVisibility(View.VISIBLE);
            }

            // Only today's item shows the arrow; its view is kept in todayArrowView so folding can
            // hide it later.
            if (bean.isToday()) {
                symbol.setVisibility(View.VISIBLE);
                dateText.setTextColor(Color.parseColor("#FC6E51"));
                todayArrowView = symbol;
            } else {
                symbol.setVisibility(View.INVISIBLE);
                dateText.setTextColor(Color.parseColor("#383838"));
            }


            // Width 0 with weight 1 gives the seven items equal shares of the container width.
            calendarContainer.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        }
    }

    /**
     * Brings the calendar reminder and the checkbox in line with the flag stored in NetworkStatus.
     * If enabled and both calendar permissions are held, it schedules reminders in the background
     * and selects the box on success. If enabled without them, it asks the host tab activity for
     * permission and retries on grant. If disabled, it deletes the events and clears the box.
     * needToast only controls the success toast.
     */
    public void refreshSignReminder(boolean needToast) {
        // Any exception here is caught and dropped, leaving the checkbox in its previous state.
        try {
            if (NetworkStatus.isSignReminderEnabled()) {
                if (PermissionUtils.hasPermission(getActivity(), Manifest.permission.WRITE_CALENDAR)
                        && PermissionUtils.hasPermission(getActivity(), Manifest.permission.READ_CALENDAR)) {

                    // Calendar writes run on the shared executor; the result is posted back
                    // through the shared handler before the checkbox is touched.
                    AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            // The returned flag alone decides whether the box ends up selected.
                            boolean success = CalendarHelper.scheduleDailyReminders(CalendarHelper.promoMessage, 5);
                            AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (success) {
                                        signReminderCheckBox.setSelected(true);
                                        if (needToast) {
                                            ToastUtils.showLong("签到提醒开启成功");
                                        }
                                    } else {
                                        signReminderCheckBox.setSelected(false);
                                    }
                                }
                            });

                        }
                    });
                } else {
                    // The fragment's activity is expected to sit inside a MainTabActivity parent,
                    // which owns the permission request.
                    MainTabActivity activity = (MainTabActivity) getActivity().getParent();
                    activity.requestCalendarPermission(new EmptyActionCallback() {
                        @Override
                        public void onSuccessObject(Object bean) {
                            // After a grant the method runs again, now taking the scheduling
                            // branch, with the toast on.
                            refreshSignReminder(true);
                        }

                        @Override
                        public void onFail(String errMsg) {
                            // A denied request leaves the stored flag enabled but the box
                            // unselected.
                            signReminderCheckBox.setSelected(false);
                        }
                    });
                }
            } else {
                // When NetworkStatus.isSignReminderEnabled() is false, existing reminder events are deleted
                // in the background and the box is cleared at once.
                AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        CalendarHelper.deleteEventsByTitle(CalendarHelper.promoMessage);
                    }
                });

                signReminderCheckBox.setSelected(false);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Binds every view, wires the listeners, takes the presenter from the host and syncs the
     * reminder silently. It relies on rootView from onCreateView and on the host being a
     * DailySignActivity.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadingProgressBar = rootView.findViewById(R.id.loading_progressBar);
        netErrorLayout = rootView.findViewById(R.id.net_err_lay);
        signSuccessLayout = (ScrollView) rootView.findViewById(R.id.success_lay);
        rootView.findViewById(R.id.fail_btn).setOnClickListener(this);

        calendarContainer = (ViewGroup) rootView.findViewById(R.id.container_calendar);
        redPackageDetailText = (TextView) rootView.findViewById(R.id.tv_daily_sign_detail_red_package);
        redPackageDetailLayout = rootView.findViewById(R.id.layout_daily_sign_detail_red_package);
        countDownText = (CountDownTextView) rootView.findViewById(R.id.tv_countdown);
        signDetailTitle = (TextView) rootView.findViewById(R.id.tv_sign_detail_title);
        signDetailSubtitle = (TextView) rootView.findViewById(R.id.tv_sign_detail_subtitle);
        changeButton = rootView.findViewById(R.id.btn_change);
        changeSymbol = rootView.findViewById(R.id.symbol_change);

        signLayout = rootView.findViewById(R.id.layout_sign);
        threeDaySignLayout = rootView.findViewById(R.id.layout_sign_3day);
        signPreText = (TextView) rootView.findViewById(R.id.tv_sign_pre);
        rewardText1 = (TextView) rootView.findViewById(R.id.tv_sign_reward);
        rewardText2 = (TextView) rootView.findViewById(R.id.tv_sign_reward2);
        threeDaySignButton = (TextView) rootView.findViewById(R.id.btn_3day_sign);
        signButton = (TextView) rootView.findViewById(R.id.btn_sign);

        foldText = (TextView) rootView.findViewById(R.id.tv_fold);
        signReminderCheckBox = rootView.findViewById(R.id.checkbox_sign_reminder);


        foldButton = rootView.findViewById(R.id.btn_fold);
        // Fold and retry clicks both go to this fragment's onClick, which dispatches by view id.
        foldButton.setOnClickListener(this);
        signDetailLayout = rootView.findViewById(R.id.layout_sign_detail);
        gameFloatImage = (ImageView) rootView.findViewById(R.id.iv_game_float);

        mainTaskRecycler = (RecyclerView) rootView.findViewById(R.id.rv_main_task);
        threeDaySignRecycler = (RecyclerView) rootView.findViewById(R.id.rv_three_day_sign);
        redPackage3DayView = rootView.findViewById(R.id.iv_red_package_3_day);
        gameFloatLayout = rootView.findViewById(R.id.layout_game_float);

        mainTaskRecycler.setFocusable(false);

        signReminderCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected means reminders are on. Turning them off asks for confirmation first;
                // turning them on happens directly, with a success toast.
                if (signReminderCheckBox.isSelected()) {
                    View root = View.inflate(getActivity(), R.layout.dialog_sign_reminder, null);
                    final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                    root.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    root.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The flag is stored before refreshing because refreshSignReminder
                            // reads it to choose the delete branch.
                            NetworkStatus.setSignReminderEnabled(false);
                            refreshSignReminder(false);
                            dialog.dismiss();
                            HashMap<String, String> params = new HashMap<>();
                            params.put("type", "close");
                            EventTracker.trackEventWithParams("daily_sign_reminder", params);
                        }
                    });
                    dialog.show();
                    dialog.setContentView(root);
                } else {
                    // Stored first so refreshSignReminder takes the scheduling branch.
                    NetworkStatus.setSignReminderEnabled(true);
                    refreshSignReminder(true);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("type", "open");
                    EventTracker.trackEventWithParams("daily_sign_reminder", params);
                }
            }
        });


        // Registered here and unregistered in onDestroy, so the broadcast is heard for the
        // fragment's whole life.
        getActivity().registerReceiver(resetReminderReceiver, new IntentFilter("com.obrevel.daily_sign_activity_reset_reminder"));
        // The cast requires the host to be a DailySignActivity; reusing its presenter means
        // fragment and activity share one state.
        DailySignActivity activity = (DailySignActivity) getActivity();
        this.presenter = activity.presenter;
        mainTaskAdapter = new MainTaskListAdapter(presenter);
        mainTaskRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mainTaskRecycler.setAdapter(mainTaskAdapter);
        // With nested scrolling off, the list moves with the outer ScrollView instead of scrolling
        // on its own.
        mainTaskRecycler.setNestedScrollingEnabled(false);


        // Three-column grid; an item is marked selected when its day is finished.
        threeDaySignRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3, OrientationHelper.VERTICAL, false));
        threeDaySignRecycler.setAdapter(new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                // Reports zero until showSignModel fills threeDaySignList.
                return threeDaySignList == null ? 0 : threeDaySignList.size();
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                TextView dateText = (TextView) holder.itemView.findViewById(R.id.tv_date);
                ThreeDaySignBean sign = threeDaySignList.get(position);
                dateText.setText(sign.date);
                if (sign.finish) {
                    holder.itemView.setSelected(true);
                } else {
                    holder.itemView.setSelected(false);
                }
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Inflated without a parent, so layout params from the item's XML root are not
                // applied.
                return new RecyclerView.ViewHolder(View.inflate(parent.getContext(), R.layout.three_day_sign_item, null)) {
                };
            }
        });

        // Silent sync on creation: no toast, but the checkbox reflects the real result.
        refreshSignReminder(false);

        // The factory makes the two children the ticker alternates between; the animations drive
        // each swap.
        textSwitcher = (ViewSwitcher) rootView.findViewById(R.id.textSwitcher);
        textSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                return View.inflate(getActivity(), R.layout.daily_sign_switcher_item_lay, null);
            }
        });
        textSwitcher.setInAnimation(getActivity(), R.anim.text_switcher_in);
        textSwitcher.setOutAnimation(getActivity(), R.anim.text_switcher_out);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Retry after a network error; it passes true, unlike the false used for silent
            // reloads elsewhere.
            case R.id.fail_btn:
                presenter.loadDailySign(true);
                break;

            case R.id.btn_fold:

                // Selected means folded. A click while folded shows the detail and today's arrow;
                // otherwise it hides both. The selection then flips.
                if (foldButton.isSelected()) {
                    signDetailLayout.setVisibility(View.VISIBLE);
                    if (todayArrowView != null) {
                        todayArrowView.setVisibility(View.VISIBLE);
                    }
                    foldText.setText("点击收起");
                    foldButton.setSelected(false);
                } else {
                    signDetailLayout.setVisibility(View.GONE);
                    if (todayArrowView != null) {
                        todayArrowView.setVisibility(View.INVISIBLE);
                    }
                    foldText.setText("点击展开");
                    foldButton.setSelected(true);
                }


                break;


            case R.id.btn_head_layout_right:
                // Opens the group QR dialog with the URL held on the presenter's model.
                WxGroupQrDialog wxGroupQrDialog = new WxGroupQrDialog(getActivity(), presenter.api.dailySignModel.wx_group_url, WxGroupQrDialog.TYPE_DAILY_SIGN, new WxGroupQrDialog.CloseListener() {
                    @Override
                    public void close(String event) {
                        // Clearing the URL on close means later taps pass null to the dialog; the
                        // close reason is reported.
                        presenter.api.dailySignModel.wx_group_url = null;
                        resetWxGroupQr(null);
                        WxGroupQrDialog.reportReason(WxGroupQrDialog.TYPE_DAILY_SIGN, event);
                    }
                });
                wxGroupQrDialog.show();
                break;


        }
    }

    @Override
    public void resetWxGroupQr(String url) {
    }

    /**
     * Only inflates; view lookups wait for onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_daily_sign, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated.
        getActivity().unregisterReceiver(resetReminderReceiver);
        // Stops the ticker so the runnable no longer reposts itself after the fragment is gone.
        AppEnvironmentHolder.getEnvironment().getHandler().removeCallbacks(switcherRunnable);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume; only the first resume passes true.
        presenter.loadDailySign(isFirstResume);
        isFirstResume = false;
        // Time away since onStop: stopped at 100000 ms and resumed at 105000 ms gives 5000, which
        // is under the 10-second limit.
        long duration = System.currentTimeMillis() - lastStopMillis;
        // coming back within 10 seconds of stopping cancels the pending ad report
        if (duration < 10 * 1000) {
            DelayedTaskQueue.cancelByKey("zalsalia_report");
        }
        LogUtils2.logInfo("v1 onResume");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Read by the next onResume to measure the time away.
        lastStopMillis = System.currentTimeMillis();
        LogUtils2.logInfo("v1 onStop");
    }
}
