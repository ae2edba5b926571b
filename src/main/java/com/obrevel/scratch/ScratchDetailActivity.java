/*
 * Screen that shows one tier of scratch cards and runs the reveal cycle for it. onCreate binds the
 * views and tints them by the "type" extra, then creates a ScratchDetailPresenter, which onResume
 * asks to load. The presenter's loaded detail supplies the cards the activity checks. The start
 * button hands the first card to presenter.revealCard, and showResult then lays out six bean slots
 * under the scratch layer and attaches a ScratchProgressHandler that later opens the reward
 * dialog. The dialog can play and report a reward ad, holding its follow-up in pendingAction until
 * the screen is active again.
 */
package com.obrevel.scratch;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.activity.TaskManageActivity;
import com.obrevel.customerview.AdDialogs;
import com.obrevel.customerview.ScratchAwardView;
import com.obrevel.customerview.ScrollViewWithListener;
import com.obrevel.gold_box.GoldBoxApi;
import com.obrevel.gold_box.GoldBoxClickListener;
import com.ff.common.activity.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.AppEnvironmentHolder;
import app.scratch.ScratchDetailPresenter;
import app.util2.StringUtils;
import app.util2.ToastUtils;

import org.json.JSONObject;

import analytics.EmptyActionCallback;
import analytics.EventTracker;

public class ScratchDetailActivity extends BaseActivity implements View.OnClickListener {
    public ScratchDetailPresenter presenter;

    public View loadingLayout;
    public View errorLayout;
    public ScrollViewWithListener successLayout;
    public View failButton;
    public View headLayout, headTips;
    public View mainLayout;
    public View startButton;
    public ScratchAwardView scratchView;
    public View couponView;
    public TextView remainCountText;
    public View resultImage1, resultImage2, resultImage3, resultImage4, resultImage5, resultImage6;
    public View beanView1, beanView2, beanView3, beanView4, beanView5, beanView6;
    public View topBackground;
    public TextView rewardText1, rewardText2, rewardText3, rewardText4, rewardText5, rewardText6;

    /**
     * Pulse animation for the winning bean slots. Each non-coupon showResult replaces it, and it
     * is cancelled before that and in onDestroy.
     */
    public ValueAnimator pulseAnimator;
    /**
     * True from showResult until the first exit prompt clears it. finishWithPrompt logs its second
     * event only when this is false.
     */
    public boolean scratchStarted;
    /**
     * Counts exit prompts shown, so only the first back or close press with cards left is held
     * back with a toast.
     */
    public int exitPromptCount;

    /**
     * Card tier read from the intent: "0" is copper, "1" is silver, and anything else, null
     * included, is treated as gold.
     */
    public String getType() {
        return getIntent().getStringExtra("type");
    }

    /**
     * Whether other card tiers exist, defaulting to true when the extra is missing. It picks which
     * out-of-cards message is shown.
     */
    public final boolean isHaveOtherExtra() {
        return getIntent().getBooleanExtra("haveOther", true);
    }

    /**
     * Static accessor the dialog callbacks use to read isHaveOtherExtra from the activity.
     */
    public static boolean checkHaveOther(ScratchDetailActivity activity) {
        return activity.isHaveOtherExtra();
    }

    /**
     * Builds the intent with both extras that getType and isHaveOtherExtra read back, then starts
     * this screen from the given context.
     */
    public static void start(Context context, String type, boolean isHaveOtherExtra) {
        Intent intent = createIntent(context);
        intent.putExtra("type", type);
        intent.putExtra("haveOther", isHaveOtherExtra);
        context.startActivity(intent);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, ScratchDetailActivity.class);
    }

    /**
     * 退出前提示还有未刮的卡
     */
    public final void finishWithPrompt() {
        // With cards left, the first call only toasts, logs an event and returns, so the screen
        // stays. For example, with exitPromptCount at 0 the toast is shown, and the next call
        // finishes. Any exception from the card check falls through to finish().
        try {
            if (presenter.loader.detail.haveCard()) {
                if (exitPromptCount == 0) {
                    ToastUtils.showLong("还有卡未刮，刮卡100%有奖～试试手气");
                    exitPromptCount++;
                    scratchStarted = false;
                    Map<String, String> desc1 = new HashMap<String, String>();
                    desc1.put("type", "还有卡未刮，刮卡100%有奖～试试手气1");
                    EventTracker.trackEventWithParams("scratch", desc1);
                    return;
                } else if (!scratchStarted) {
                    Map<String, String> desc2 = new HashMap<String, String>();
                    desc2.put("type", "还有卡未刮，刮卡100%有奖～试试手气2");
                    EventTracker.trackEventWithParams("scratch", desc2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        finish();
    }

    /**
     * 重置刮卡视图
     */
    public void resetScratchView() {
        // The start button comes back and the scratch layer is cleared and hidden, so the next
        // card starts fully covered.
        startButton.setVisibility(View.VISIBLE);
        scratchView.reset();
        scratchView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same exit prompt as the two close buttons.
        finishWithPrompt();
    }

    public void updateRemainCount(List<ScratchCardBean> cards) {
        // A null list counts as zero. For example, three cards give the text 今日剩余可刮张数：3张.
        int count = cards == null ? 0 : cards.size();
        remainCountText.setText("今日剩余可刮张数：" + count + "张");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fail_btn:
                // The retry button on the error layout reloads with true, the same flag as the
                // first resume.
                presenter.load(true);
                break;
            case R.id.maintab_activity_head_left_btn:
            case R.id.btn_close:
                finishWithPrompt();
                break;
            case R.id.btn_start_scratch:
                // Reveals the first card of the loaded detail. With no cards, a toast names the
                // tier (铜, 银 or 金 for "0", "1" or any other type) when other tiers exist, and
                // otherwise points to tasks.
                if (presenter.loader.detail.haveCard()) {
                    presenter.revealCard(presenter.loader.detail.popCard());
                } else {
                    if (isHaveOtherExtra()) {
                        ToastUtils.showLong(("0".equals(getType()) ? "铜" : ("1".equals(getType()) ? "银" : "金")) + "豆卡已刮完，快去刮其他卡片吧");
                    } else {
                        //刮刮卡已刮完，快做任务获卡片吧
                        ToastUtils.showLong("刮刮卡已刮完，快做任务获卡片吧");
                    }
                }
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch_detail);

        StringUtils.setStatusBarColor(this, R.color.transparent);
        StringUtils.setStatusBarLightMode(this, false);
        loadingLayout = findViewById(R.id.loading_progressBar);
        errorLayout = findViewById(R.id.net_err_lay);
        successLayout = (ScrollViewWithListener) findViewById(R.id.invite_success_lay);
        failButton = findViewById(R.id.fail_btn);
        failButton.setOnClickListener(this);

        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        headLayout = findViewById(R.id.maintab_activity_head_lay);
        // The header is padded by the status bar height so its content sits below the transparent
        // status bar.
        headLayout.setPadding(0, StringUtils.getStatusBarHeight(), 0, 0);

        topBackground = findViewById(R.id.iv_bg_top);
        headTips = findViewById(R.id.symbol_head_tips);
        mainLayout = findViewById(R.id.layout_main);
        startButton = findViewById(R.id.btn_start_scratch);
        scratchView = findViewById(R.id.scratch_view);
        couponView = findViewById(R.id.view_ssl_coupon);
        remainCountText = findViewById(R.id.tv_remain);
        resultImage1 = findViewById(R.id.img_result1);
        resultImage2 = findViewById(R.id.img_result2);
        resultImage3 = findViewById(R.id.img_result3);
        resultImage4 = findViewById(R.id.img_result4);
        resultImage5 = findViewById(R.id.img_result5);
        resultImage6 = findViewById(R.id.img_result6);

        beanView1 = findViewById(R.id.view1);
        beanView2 = findViewById(R.id.view2);
        beanView3 = findViewById(R.id.view3);
        beanView4 = findViewById(R.id.view4);
        beanView5 = findViewById(R.id.view5);
        beanView6 = findViewById(R.id.view6);

        rewardText1 = findViewById(R.id.tv11);
        rewardText2 = findViewById(R.id.tv22);
        rewardText3 = findViewById(R.id.tv3);
        rewardText4 = findViewById(R.id.tv4);
        rewardText5 = findViewById(R.id.tv5);
        rewardText6 = findViewById(R.id.tv6);

        // The tier picks the header, tip and panel backgrounds, plus the bean image shared by the
        // six reward-rule slots. Any type other than "0" or "1" gets gold.
        int res;
        if ("0".equals(getType())) {
            topBackground.setBackgroundResource(R.mipmap.scratch_head_copper_bg);
            headTips.setBackgroundResource(R.mipmap.scratch_copper_effective);
            mainLayout.setBackgroundResource(R.drawable.scratch_bg_brown);
            res = R.mipmap.scratch_copper_bean;
        } else if ("1".equals(getType())) {
            topBackground.setBackgroundResource(R.mipmap.scratch_head_silver_bg);
            headTips.setBackgroundResource(R.mipmap.scratch_silver_effective);
            mainLayout.setBackgroundResource(R.drawable.scratch_bg_silver);
            res = R.mipmap.scratch_silver_bean;
        } else {
            topBackground.setBackgroundResource(R.mipmap.scratch_head_golden_bg);
            headTips.setBackgroundResource(R.mipmap.scratch_golden_effective);
            mainLayout.setBackgroundResource(R.drawable.scratch_bg_golden);
            res = R.mipmap.scratch_golden_bean;
        }
        beanView1.setBackgroundResource(res);
        beanView2.setBackgroundResource(res);
        beanView3.setBackgroundResource(res);
        beanView4.setBackgroundResource(res);
        beanView5.setBackgroundResource(res);
        beanView6.setBackgroundResource(res);
        // The scratch layer stays hidden until showResult makes it visible.
        scratchView.setVisibility(View.GONE);
        scratchView.setStrokeWidth(100);

        // Created only after every view is bound. Loading starts from onResume, not here.
        presenter = new ScratchDetailPresenter(this);
    }

    /**
     * Lets onResume pass true to presenter.load on the first resume only, and false afterwards.
     */
    public boolean firstResume = true;

    @Override
    public void onResume() {
        super.onResume();
        presenter.load(firstResume);
        firstResume = false;
        // A report that finished while the screen was inactive left its follow-up here. It runs
        // once and is then cleared.
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    /**
     * 设置刮卡结果并显示刮卡层
     */
    public void showResult(final ScratchResultBean result) {
        // Stops any earlier pulse before a new animator may replace the field.
        cancelPulseAnimation();
        // A coupon result shows only the coupon view. The six bean slots and the pulse are set
        // only for non-coupon results, which need result.result to hold at least six entries.
        if (!StringUtils.isEmpty(result.coupon)) {
            couponView.setVisibility(View.VISIBLE);
        } else {
            couponView.setVisibility(View.GONE);
            // Defaults to gold; only "0" and "1" switch to copper or silver.
            int res = R.mipmap.scratch_golden_bean;
            if ("1".equals(getType())) {
                res = R.mipmap.scratch_silver_bean;
            } else if ("0".equals(getType())) {
                res = R.mipmap.scratch_copper_bean;
            }
            // Winning slots get the tier's bean and the rest get the grey bean.
            resultImage1.setBackgroundResource(result.result[0] ? res : R.mipmap.scratch_grey_bean);
            resultImage2.setBackgroundResource(result.result[1] ? res : R.mipmap.scratch_grey_bean);
            resultImage3.setBackgroundResource(result.result[2] ? res : R.mipmap.scratch_grey_bean);
            resultImage4.setBackgroundResource(result.result[3] ? res : R.mipmap.scratch_grey_bean);
            resultImage5.setBackgroundResource(result.result[4] ? res : R.mipmap.scratch_grey_bean);
            resultImage6.setBackgroundResource(result.result[5] ? res : R.mipmap.scratch_grey_bean);

            // Scale goes from 1.0 to 1.2 to 0.9 over 800 ms, then plays back in reverse, repeating
            // until cancelPulseAnimation stops it.
            pulseAnimator = ValueAnimator.ofFloat(1.0f, 1.2f, 0.9f);
            pulseAnimator.setDuration(800L);
            pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
            pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
            pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Only slots flagged as wins are scaled, so grey slots keep their size.
                    final float scaleFactor = (float) animation.getAnimatedValue();
                    if (result.result[0]) {
                        resultImage1.setScaleX(scaleFactor);
                        resultImage1.setScaleY(scaleFactor);
                    }
                    if (result.result[1]) {
                        resultImage2.setScaleX(scaleFactor);
                        resultImage2.setScaleY(scaleFactor);
                    }
                    if (result.result[2]) {
                        resultImage3.setScaleX(scaleFactor);
                        resultImage3.setScaleY(scaleFactor);
                    }
                    if (result.result[3]) {
                        resultImage4.setScaleX(scaleFactor);
                        resultImage4.setScaleY(scaleFactor);
                    }
                    if (result.result[4]) {
                        resultImage5.setScaleX(scaleFactor);
                        resultImage5.setScaleY(scaleFactor);
                    }
                    if (result.result[5]) {
                        resultImage6.setScaleX(scaleFactor);
                        resultImage6.setScaleY(scaleFactor);
                    }
                }
            });
            pulseAnimator.start();
        }

        // The scratch layer is reset and shown in place of the start button. The new handler ties
        // its progress to this result.
        resetScratchView();
        startButton.setVisibility(View.GONE);
        scratchView.setVisibility(View.VISIBLE);
        scratchView.setOnScratchListener(new ScratchProgressHandler(this, result));
        scratchStarted = true;
    }

    /**
     * Follow-up saved by the reward-report callback when isActivated is false. onResume runs it
     * and clears it.
     */
    public Runnable pendingAction;

    /**
     * Expects at least six rules. The reward text of rule n fills slot n, for n from 0 to 5.
     */
    public void showRewardRules(List<ScratchCardRewardRuleBean> rewardRules) {
        rewardText1.setText(rewardRules.get(0).reward);
        rewardText2.setText(rewardRules.get(1).reward);
        rewardText3.setText(rewardRules.get(2).reward);
        rewardText4.setText(rewardRules.get(3).reward);
        rewardText5.setText(rewardRules.get(4).reward);
        rewardText6.setText(rewardRules.get(5).reward);
    }

    public void showRewardDialog(ScratchResultBean result) {
        // Without taskInfo, a coupon gives 立即参与; otherwise remaining cards give 继续刮卡, and with no
        // cards the right-button flag is false. The close flag is set only in that branch. With
        // taskInfo, the button reads 领取金币.
        String rightText = "";
        boolean rValid = true;
        boolean haveClose = false;

        if (result.taskInfo == null) {
            if (!StringUtils.isEmpty(result.coupon)) {
                rightText = "立即参与";
            } else {
                if (presenter.loader.detail.haveCard()) {
                    rightText = "继续刮卡";
                } else {
                    rValid = false;
                }
            }
            haveClose = true;
        } else {
            rightText = "领取金币";
        }

        // A coupon switches the icon, body and tip to coupon content. Otherwise the icon is 0 and
        // the body and tip come from the result's reward and tips.
        AdDialogs.showRewardAdDialogSimple(ScratchDetailActivity.this, 0,
                StringUtils.isEmpty(result.coupon) ? 0 : R.mipmap.public_pop_top_answer_gold,
                "恭喜获得",
                StringUtils.isEmpty(result.coupon) ? result.reward : result.coupon,
                StringUtils.isEmpty(result.coupon) ? result.tips : "有效期只有1小时哦，请尽快使用",
                rValid,
                result.taskInfo != null, rightText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Coupon results open the task screen. Task results toast, play a reward
                        // ad, then report its task_id, or "0" when the response is null.
                        if (!StringUtils.isEmpty(result.coupon)) {
                            TaskManageActivity.launch(ScratchDetailActivity.this);
                        } else {
                            if (result.taskInfo != null) {
                                ToastUtils.showLong("奖励正在入账    先观看段视频放松下吧");
                                GoldBoxClickListener.playRewardAd(ScratchDetailActivity.this, result.taskInfo, new EmptyActionCallback() {
                                    public void onClose() {
                                        super.onClose();
                                    }

                                    public void onSuccess(JSONObject response) {
                                        GoldBoxApi.report(response != null ? response.optString("task_id") : "0", new EmptyActionCallback() {
                                            @Override
                                            public void onSuccess(JSONObject response2) {
                                                // After the report, the user stays to keep
                                                // scratching if cards remain. Otherwise a message
                                                // matching isHaveOtherExtra is shown and the screen
                                                // finishes.
                                                final Runnable runnable = new Runnable() {
                                                    public void run() {
                                                        if (presenter.loader.detail.haveCard()) {
                                                            ToastUtils.showLong("奖励已入账，继续刮卡吧");
                                                        } else {
                                                            if (checkHaveOther(ScratchDetailActivity.this)) {
                                                                ToastUtils.showLong("奖励已入账，去刮其他卡片吧");
                                                            } else {
                                                                ToastUtils.showLong("奖励已入账，快做任务获卡片吧");
                                                            }
                                                            ScratchDetailActivity.this.finish();
                                                        }
                                                    }
                                                };
                                                // If the screen is not active, the follow-up waits
                                                // in pendingAction for onResume.
                                                if (isActivated) {
                                                    runnable.run();
                                                } else {
                                                    pendingAction = runnable;
                                                }
                                            }
                                        });
                                    }
                                });
                                Map<String, String> desc = new HashMap<String, String>();
                                desc.put("type", "click 奖励弹框 领取金币 ");
                                EventTracker.trackEventWithParams("scratch", desc);
                            }
                        }
                    }
                },
                haveClose, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Close only acts when no card is left: it shows a tier-specific or task
                        // message and finishes. With cards left, the screen stays.
                        if (!presenter.loader.detail.haveCard()) {
                            if (checkHaveOther(ScratchDetailActivity.this)) {
                                ToastUtils.showLong(("0".equals(getType()) ? "铜" : ("1".equals(getType()) ? "银" : "金")) + "豆卡已刮完，快去刮其他卡片吧");
                            } else {
                                //刮刮卡已刮完，快做任务获卡片吧
                                ToastUtils.showLong("刮刮卡已刮完，快做任务获卡片吧");
                            }

                            ScratchDetailActivity.this.finish();
                        }
                    }
                });

        // Reloads as soon as the dialog is shown, passing false as later resumes do.
        presenter.load(false);
    }

    public void cancelPulseAnimation() {
        // Null check needed because no animator exists before the first non-coupon result.
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the repeating animator so it no longer updates this screen's views.
        cancelPulseAnimation();
        super.onDestroy();
    }

    /**
     * 显示错误布局
     */
    public void showErrorLayout() {
        // Each of the three state methods leaves exactly one of the loading, error and content
        // layouts visible.
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
    }

    /**
     * 显示加载布局
     */
    public void showLoadingLayout() {
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
    }

    /**
     * 显示获取数据布局
     */
    public void showSuccessLayout() {
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Ties scratch progress for one result to the reward dialog. Each progress report below 0.4
     * hides the scratch layer and posts its own RetryRevealTask on the environment's handler after
     * 1500 ms.
     */
    public static class ScratchProgressHandler implements ScratchAwardView.ScratchProgressListener {
        private final ScratchDetailActivity activity;
        private final ScratchResultBean result;

        public ScratchProgressHandler(ScratchDetailActivity activity, ScratchResultBean result) {
            this.activity = activity;
            this.result = result;
        }

        @Override
        public void onProgress(ScratchAwardView view, float percent) {
            if (percent < 0.4) {
                activity.scratchView.setVisibility(View.GONE);

                AppEnvironmentHolder.getEnvironment().getHandler().postDelayed(new RetryRevealTask(this), 1500);
            }

        }

        public static class RetryRevealTask implements Runnable {
            private final ScratchProgressHandler handler;

            public RetryRevealTask(ScratchProgressHandler handler) {
                this.handler = handler;
            }

            @Override
            public void run() {
                // The post can fire after the screen has begun finishing, and then no dialog is
                // opened.
                if (handler.activity.isFinishing()) {
                    return;
                }
                handler.activity.showRewardDialog(handler.result);
            }
        }
    }
}
