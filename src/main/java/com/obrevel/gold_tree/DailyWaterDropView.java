/*
 * Shows the daily water-drop reward bubble from a DailyWaterBean and keeps a bounce animation
 * running while the bubble is visible. setData hides the view and stops the bounce for a null or
 * state-0 bean. Otherwise it shows the title and reward, starts the bounce and dims any state
 * other than pending. The window callbacks pause the bounce on detach and resume it on re-attach
 * only if it was running before.
 */
package com.obrevel.gold_tree;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrevel.R;
import com.obrevel.gold_box.BounceAnimator;

public class DailyWaterDropView extends FrameLayout {

    public TextView titleText;
    public TextView rewardText;
    public ValueAnimator animator;
    private boolean resumeBounce;

    public DailyWaterDropView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.daily_water_drop_view, this);
        this.rewardText = findViewById(R.id.tv_reward);
        this.titleText = findViewById(R.id.tv_title);

        // One animator per view; setData and the window callbacks only start or cancel this
        // instance.
        this.animator = BounceAnimator.createBounce(this);
    }

    public void setData(DailyWaterBean dailyWaterBean) {
        if (dailyWaterBean == null || dailyWaterBean.isInvisibleState()) {
            setVisibility(GONE);
            this.animator.cancel();
        } else {
            setVisibility(VISIBLE);
            // The isRunning check stops repeated setData calls from restarting the bounce from its
            // beginning.
            if (!this.animator.isRunning()) {
                this.animator.start();
            }
            this.rewardText.setText(dailyWaterBean.reward);
            this.titleText.setText(dailyWaterBean.title);
            if (dailyWaterBean.isPendingState()) {
                setAlpha(1f);
            } else {
                setAlpha(0.5f); // 非待领取状态为半透明
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.resumeBounce) {
            this.resumeBounce = false;
            if (!this.animator.isRunning()) {
                this.animator.start();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Records whether the bounce was running before cancelling it. Re-attach then does not
        // revive a bounce that setData had stopped.
        this.resumeBounce = this.animator.isRunning();
        this.animator.cancel();
        super.onDetachedFromWindow();
    }

    public DailyWaterDropView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DailyWaterDropView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
