/*
 * Builds an endless vertical bob for a view, swinging its translationY between 8 and -8 pixels.
 * The animator is kept as the view's tag and is started later on the shared handler.
 */
package com.obrevel.gold_box;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.Random;

import app.AppEnvironmentHolder;

public class BounceAnimator {

    public static ValueAnimator createBounce(View view) {

        ValueAnimator bounceAnimator = ObjectAnimator.ofFloat(8f, -8f);
        view.setTag(bounceAnimator);

        // A delay from 0 to 2999 ms, so views bounced together do not move in step.
        int startDelay = new Random().nextInt(3000);

        // Puts the view at the animation's start value before the delayed start, so there is no
        // jump when it begins.
        view.setTranslationY(8f);
        bounceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float translationY = (float) animation.getAnimatedValue();

                // Values exactly at either end are skipped, so the listener only moves the view
                // strictly between the bounds.
                if (translationY != 8f && translationY != -8f) {
                    view.setTranslationY(translationY);
                }
            }
        });

        bounceAnimator.setDuration(1000);
        bounceAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // With REVERSE, one second runs down from 8 to -8 and the next runs back up, so a full
        // cycle takes two seconds.
        bounceAnimator.setRepeatMode(ValueAnimator.REVERSE);
        bounceAnimator.setRepeatCount(ValueAnimator.INFINITE);
        AppEnvironmentHolder.getEnvironment().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                bounceAnimator.start();
            }
        }, startDelay);

        return bounceAnimator;
    }
}
