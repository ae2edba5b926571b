/*
 * Shows the result of a reward exchange: the label, the amount, and the cash balance against the
 * 20 withdraw threshold as both text and a progress bar, plus a countdown line. Chained setters
 * fill the views before show. bindPresenter lends the countdown view to the presenter so its
 * running timer writes the remaining withdraw time there, and dismiss takes it back by clearing
 * that reference. The confirm button runs confirmListener, if one is set, and then dismisses.
 */
package com.obrevel.everyday_188;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.customerview.CountDownTextView;

import app.util2.DisplayUtils;

/**
 * 奖励红包弹框
 */
public class RewardRedPackageDialog extends AlertDialog {
    public View root;
    public View progressBar;
    public View progressLayout;
    public TextView titleView;
    public TextView rewardView;
    public TextView typeView;
    public TextView balanceView;
    public TextView tipsView;
    public TextView confirmButton;
    public CountDownTextView countdownView;
    public View finishSymbol;
    /**
     * Last value passed to bindBalance.
     */
    public float balance;

    public Everyday188Presenter presenter;

    public View.OnClickListener confirmListener;

    public RewardRedPackageDialog(Context context) {
        super(context);

        root = View.inflate(context, R.layout.everyday188_reward_dialog, null);
        titleView = root.findViewById(R.id.tv_title);
        typeView = root.findViewById(R.id.tv_type);
        rewardView = root.findViewById(R.id.tv_reward);
        tipsView = root.findViewById(R.id.tv_tips);
        balanceView = root.findViewById(R.id.tv_balance);
        countdownView = root.findViewById(R.id.tv_countdown);
        progressLayout = root.findViewById(R.id.layout_progress);
        progressBar = root.findViewById(R.id.progress);
        finishSymbol = root.findViewById(R.id.symbol_progress_finish);

        confirmButton = root.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
                dismiss();
            }
        });
    }

    /**
     * Call after construction; it fills the tips, the balance text and the bar width in one pass.
     */
    public RewardRedPackageDialog bindBalance(float money) {
        this.balance = money;
        // Only a balance of 20 or more shows the ready state; other values keep the layout's
        // default title and button text.
        if (money >= 20f) {
            titleView.setText("恭喜您！可以提现啦");
            tipsView.setText("金额满￥20，请提现");
            finishSymbol.setVisibility(View.VISIBLE);
            confirmButton.setText("立即查看");
        } else {
            // For a balance of 12.5 this reads 仅差￥7.50就能提现, the amount still missing to reach 20,
            // shown to two decimals.
            tipsView.setText(String.format("仅差￥%.2f就能提现", 20f - money));
            finishSymbol.setVisibility(View.INVISIBLE);
        }
        balanceView.setText(String.format("我的现金：￥%.2f", money));
        ViewGroup.LayoutParams lp = progressBar.getLayoutParams();
        // Bar width scales with the balance over a 210dp track; a balance of 15 fills three
        // quarters of it, and 20 or more fills it.
        lp.width = (int) (DisplayUtils.getInstance().dpToPx(210f) * Math.min(money / 20f, 1f));
        progressBar.setLayoutParams(lp);
        return this;
    }

    public RewardRedPackageDialog bindPresenter(Everyday188Presenter presenter) {
        this.presenter = presenter;
        // From here on, each presenter countdown tick writes 提现剩余时间 plus the formatted time into
        // this dialog's view.
        presenter.countdownText = countdownView;
        return this;
    }

    public RewardRedPackageDialog setRewardText(String reward) {
        rewardView.setText(reward);
        return this;
    }

    public RewardRedPackageDialog setTypeText(String type) {
        typeView.setText(type);
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // presenter is null if bindPresenter was never called. Clearing the presenter's reference
        // after closing keeps ticks from writing into a view that is no longer shown.
        if (presenter != null) {
            presenter.countdownText = null;
        }
    }

    @Override
    public void show() {
        super.show();
        // Dims the background to 0.8 once the window exists, then installs the inflated layout as
        // the dialog content.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.8f;
        getWindow().setAttributes(lp);
        setContentView(root);
    }
}
