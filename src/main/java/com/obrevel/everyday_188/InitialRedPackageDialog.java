/*
 * Builds a red-packet popup from the dialog_every188_initial layout, with an avatar, nickname,
 * title, message, a close button and a confirm button. Setters return the dialog so calls can be
 * chained before show, which dims the window to 0.8 and installs the inflated view. The confirm
 * button can pulse through an endlessly repeating scale animation, and dismiss cancels it so it
 * does not keep running after the dialog closes.
 */
package com.obrevel.everyday_188;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obrevel.R;
import com.ff.imgloader.ImageLoader;

import app.util2.StringUtils;

/**
 * 初始红包弹框
 */
public class InitialRedPackageDialog extends AlertDialog {
    public View root;
    public View avatarView;
    public TextView nicknameView;
    public TextView titleView;
    public TextView messageView;
    public View closeButton;
    public TextView confirmButton;
    public View.OnClickListener confirmListener;
    /**
     * Held so that a restart or a dismiss can cancel the running animation.
     */
    private ValueAnimator pulseAnimator;

    public InitialRedPackageDialog(Context context) {
        super(context);

        root = View.inflate(context, R.layout.dialog_every188_initial, null);
        avatarView = root.findViewById(R.id.iv_avatar);
        nicknameView = root.findViewById(R.id.tv_nickname);
        titleView = root.findViewById(R.id.tv_title);
        messageView = root.findViewById(R.id.tv_msg);

        closeButton = root.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmButton = root.findViewById(R.id.btn);
        // The default confirm click runs confirmListener first and then always dismisses, so a
        // listener does not need to close the dialog itself.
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

    public InitialRedPackageDialog setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public InitialRedPackageDialog startPulseAnimation() {
        // Cancels any earlier pulse before starting a new one, so repeated calls leave a single
        // animator driving the button.
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
        // Within each 700 ms cycle the scale goes from 1 to 0.9, back to 1, up to 1.1 and back to
        // 1, shrinking and then growing the button around its normal size.
        ValueAnimator animator = ValueAnimator.ofFloat(1, 0.9f, 1f, 1.1f, 1f);
        pulseAnimator = animator;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                confirmButton.setScaleX(value);
                confirmButton.setScaleY(value);
            }
        });
        animator.setDuration(700);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
        return this;
    }

    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    /**
     * Replaces the default click handler entirely, so after this call confirmListener is not
     * invoked and a confirm click no longer dismisses the dialog.
     */
    public InitialRedPackageDialog setButtonClickListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
        return this;
    }

    @Override
    public void dismiss() {
        // Cancelling here stops the infinite repeat; clearing the field lets a later
        // startPulseAnimation begin fresh.
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        super.dismiss();
    }

    public InitialRedPackageDialog loadAvatar(String avatarUrl) {
        ImageLoader.getInstance().loadIcon(avatarUrl, avatarView);
        return this;
    }

    /**
     * 设置按钮背景图
     */
    public InitialRedPackageDialog setConfirmBackground(int resId) {
        confirmButton.setBackgroundResource(resId);
        return this;
    }

    public InitialRedPackageDialog setMessageText(String message) {
        messageView.setText(message);
        return this;
    }

    public InitialRedPackageDialog setNickname(String nickname) {
        nicknameView.setText(nickname);
        return this;
    }

    public InitialRedPackageDialog setTitleText(String title) {
        // An empty title hides the view instead of leaving blank space; a non-empty one makes it
        // visible again if an earlier call hid it.
        if (StringUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        return this;
    }

    //显示关闭按钮
    public InitialRedPackageDialog showCloseButton() {
        closeButton.setVisibility(View.VISIBLE);
        return this;
    }

    @Override
    public void show() {
        super.show();
        // Window attributes are adjusted after super.show, once the dialog's window has been set
        // up.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.8f;
        getWindow().setAttributes(lp);
        // The inflated root is installed as content after showing, so the custom layout is what
        // appears.
        setContentView(root);
    }
}
