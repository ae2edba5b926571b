/*
 * Moves a view toward a target view while fading it out over 2000 ms with deceleration. The
 * caller's listener receives the animation events.
 */
package com.obrevel.gold_tree;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import app.util2.LogUtils2;

public class TreeAnimator {
    public static void flyToTarget(final View source, final View target, Animation.AnimationListener listener) {
        final Object bindType = source.getTag();
        // A ValueAnimator kept as the source's tag is cancelled first so it stops driving the view
        // during the flight; instanceof already excludes null.
        if (bindType != null && bindType instanceof ValueAnimator) {
            ((ValueAnimator) bindType).cancel();
        }
        LogUtils2.e(source.getTop() + " " + target.getTop());
        source.setVisibility(View.INVISIBLE);
        // 移动到指定位置
        TranslateAnimation start2end = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, -source.getLeft() + target.getLeft() + target.getWidth() / 2,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, -source.getTop() + target.getTop()
        );

        // 淡出效果
        AlphaAnimation alpha = new AlphaAnimation(1, 0);

        // 动画合集
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(start2end);
        animationSet.addAnimation(alpha);

        animationSet.setDuration(2000);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setAnimationListener(listener);

        source.startAnimation(animationSet);
    }
}
