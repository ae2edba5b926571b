/*
 * Runs a four-step guided walkthrough on top of the lock screen. Each step shows its own layout
 * over a shared overlay and loops a guide-hand hint animation through one Handler-posted runnable,
 * whose direction picks the views it moves. Steps 1 and 2 advance when the host activity reports a
 * touch-up inside its target view through onTouchEventUp. Steps 3 and 4 advance when checkNovice
 * sees a position rise and then fall. The constructor must run initView before any other call. The
 * activity is held only through a SoftReference.
 */
package com.obrevel.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.obrevel.R;
import com.obrevel.application.MyApp;
import com.obrevel.customerview.RippleBackground;

import java.lang.ref.SoftReference;

/**
 * 新手指引的类
 * 
 */
class Novice implements View.OnClickListener {
    /**
     * Values of the step field. Steps 1 and 2 are judged in onTouchEventUp, and steps 3 and 4 in
     * checkNovice.
     */
    public static final int STEP1 = 1;
    public static final int STEP2 = 2;
    public static final int STEP3 = 3;
    public static final int STEP4 = 4;
    public View guide_pub_hand;
    public View guide_pub_hand2;
    public View guide_pub_hand3;
    public View guide_pub_hand4;
    public View step3_centerImage;
    public View step4_centerImage;
    /**
     * Started once in initView and left running whether or not their layout is shown. The casts
     * assume each arrow ImageView's drawable is an AnimationDrawable.
     */
    public AnimationDrawable right_arrow_anim;
    public ImageView right_arrow_view;
    public AnimationDrawable left_arrow_anim;
    public ImageView left_arrow_view;
    public AnimationDrawable up_arrow_anim;
    public ImageView up_arrow_view;
    public AnimationDrawable down_arrow_anim;
    public ImageView down_arrow_view;
    /**
     * Backdrop for every step layout. Each visibleStep and goneStep method re-shows it,
     * finishAnimAndGoneOverlay hides it, and interceptTouchEvent makes it swallow touches.
     */
    public View notice_overlay;
    public View novice_unlock_view;
    public View novice_step1_lay;

    public View novice_step1_lockScreenSlideView;
    public View novice_step2_lockScreenSlideView;
    /**
     * Soft so this helper does not keep the activity alive. Methods that reach the activity return
     * or skip when get() yields null.
     */
    public SoftReference<LockScreenActivity> lockScreenActivityRef;
    /**
     * Position from the previous checkNovice call, starting at 0. It is compared against the new
     * one to tell the direction of change.
     */
    public int oldPosition;
    public View novice_step2_lay;

    public View novice_step3_lay;

    public View novice_step4_lay;
    /**
     * Built with the looper of the constructing thread. All four steps share it, and
     * finishAnimAndGoneOverlay clears every callback on it.
     */
    public Handler handler = new Handler();
    public View viewstub_novice_step1_success_lay;
    public View viewstub_novice_step2_success_lay;
    public View viewstub_novice_step4_success_lay;

    public RippleBackground rippleBackground3;
    public RippleBackground rippleBackground4;
    public int step = STEP1;
    /**
     * The single hint runnable reused by all four steps. Its direction, not its name, decides
     * which step's views it animates.
     */
    public MyAnimRunnable step1_anim_runnable = new MyAnimRunnable();
    /**
     * Reused buffer for the step 1 slide view's window location, refreshed by initViewPosition on
     * each animation frame.
     */
    public int[] novice_step1_lockScreenSlideView_position = new int[2];
    /**
     * When true, reaching the step 4 success screen also stores a finished flag in the default
     * shared preferences.
     */
    private boolean noviceFromNerpersonActivity;

    /**
     * The root view must contain every id looked up in initView, or the first chained findViewById
     * call there fails.
     */
    public Novice(View rootView2, LockScreenActivity lockScreenActivity) {
        lockScreenActivityRef = new SoftReference<LockScreenActivity>(lockScreenActivity);
        initView(rootView2);
    }

    /**
     * One run plays two one-second phases back to back: the hand glides in, then the hand and the
     * slide view fade while moving. On end it resets the views and reposts itself after 2000 ms.
     * The hint therefore repeats about every four seconds until the animatorSet is cancelled and
     * the handler is cleared.
     */
    public class MyAnimRunnable implements Runnable {
        public AnimatorSet animatorSet;
        public static final int RIGHT = 0;
        public static final int LEFT = 1;
        public static final int SLIDE_DOWN = 2;
        public static final int SLIDE_UP = 3;
        public int direction;

        /**
         * RIGHT maps to the step 1 hand, LEFT to step 2 and SLIDE_UP to step 3. Any other value,
         * including SLIDE_DOWN, maps to the step 4 hand.
         */
        public View getGuideHand() {
            return isRightDirection() ? guide_pub_hand : (isLeftDirection() ? guide_pub_hand2
                    : (isSlideUp() ? guide_pub_hand3 : guide_pub_hand4));
        }

        /**
         * Only the vertical steps use a ripple. Every direction other than SLIDE_UP yields the
         * step 4 ripple.
         */
        public View getRippleBackground() {
            return isSlideUp() ? rippleBackground3 : rippleBackground4;
        }

        /**
         * Same direction mapping as getGuideHand. The horizontal steps move their lock-screen
         * slide view, and the vertical steps move their centre image.
         */
        public View getSlideView() {
            return isRightDirection() ? novice_step1_lockScreenSlideView
                    : (isLeftDirection() ? novice_step2_lockScreenSlideView
                            : (isSlideUp() ? step3_centerImage : step4_centerImage));
        }

        public boolean isLeftDirection() {
            return direction == LEFT;
        }

        public boolean isRightDirection() {
            return direction == RIGHT;
        }

        public boolean isSlideDown() {
            return direction == SLIDE_DOWN;
        }

        public boolean isSlideUp() {
            return direction == SLIDE_UP;
        }

        @Override
        public void run() {
            // Returning here also skips the repost in the end listener, so the loop stops once the
            // activity has been collected.
            if (lockScreenActivityRef.get() == null) {
                return;
            }
            // Top of the activity's status-bar rectangle. It is subtracted from window and screen
            // Y values before they become hand translations.
            final int stateBarHeight = lockScreenActivityRef.get().stateBarRect.top;
            // Vertical branch, used for SLIDE_UP and SLIDE_DOWN (steps 3 and 4).
            if (!isRightDirection() && !isLeftDirection()) {
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
                valueAnimator.setDuration(1000);
                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        getGuideHand().setAlpha(1f);
                    }
                });
                final int[] position = new int[2];
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        // Re-read every frame from the step 3 centre image, and used for both
                        // vertical directions, so the path follows later layout shifts.
                        step3_centerImage.getLocationInWindow(position);
                        float currentValue = (Float) valueAnimator.getAnimatedValue();
                        // X runs from the full screen width down to half of it. With a width of
                        // 1080 the hand goes from 1080 to 540.
                        getGuideHand().setTranslationX(
                                MyApp.getInstance().getScreenWidth() - currentValue * (MyApp.getInstance().getScreenWidth() / 2));
                        // Y runs from 70% of the screen height to the image's vertical centre.
                        // With a height of 1920, an image top of 800 and an image height of 200,
                        // it runs from 1344 to 900. The distance is 444, so at 0.5 the translation
                        // is 1122 minus the bar height.
                        float from = MyApp.getInstance().getScreenHeight() * 0.7f, to = position[1] + step3_centerImage.getHeight()
                                / 2, distance = from - to;
                        getGuideHand().setTranslationY(from - stateBarHeight - currentValue * distance);
                    }
                });
                ValueAnimator valueAnimator2 = ValueAnimator.ofFloat(0f, 1f);
                valueAnimator2.setDuration(1000);
                valueAnimator2.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The ripple is hidden while the hand and image fade, and the end listener
                        // sets it back to opaque.
                        getRippleBackground().setAlpha(0f);
                    }
                });
                valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float currentValue = (Float) valueAnimator.getAnimatedValue();
                        getGuideHand().setAlpha(1f - currentValue);
                        getSlideView().setAlpha(1f - currentValue);
                        // The hand starts at the image centre and moves by half the ripple height,
                        // upward for SLIDE_UP and downward for SLIDE_DOWN. The image shifts by the
                        // same amount, so with a ripple of 400 both travel 200 px.
                        if (isSlideUp()) {
                            int ripple_height = getRippleBackground().getHeight();
                            getGuideHand().setTranslationY(position[1] - stateBarHeight + step3_centerImage.getHeight() / 2
                                    - currentValue * (ripple_height / 2));
                            getSlideView().setTranslationY(-currentValue * (ripple_height / 2));
                        } else if (isSlideDown()) {
                            int ripple_height = getRippleBackground().getHeight();
                            getGuideHand().setTranslationY(position[1] - stateBarHeight + step3_centerImage.getHeight() / 2
                                    + currentValue * (ripple_height / 2));
                            getSlideView().setTranslationY(currentValue * (ripple_height / 2));
                        }
                    }
                });

                animatorSet = new AnimatorSet();
                animatorSet.playSequentially(valueAnimator, valueAnimator2);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Restores the views so the next loop starts from a clean state. Removing
                        // before posting keeps at most one pending copy of the runnable.
                        getSlideView().setTranslationX(0f);
                        getSlideView().setTranslationY(0f);
                        getSlideView().setAlpha(1f);
                        getRippleBackground().setAlpha(1f);
                        getGuideHand().setAlpha(0f);
                        handler.removeCallbacks(step1_anim_runnable);
                        handler.postDelayed(step1_anim_runnable, 2000);
                    }
                });
                animatorSet.start();
            } else {
                // Horizontal branch for RIGHT and LEFT. In both directions, the phase-one path is
                // measured on the step 1 slide view.
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
                valueAnimator.setDuration(1000);
                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        getGuideHand().setAlpha(1f);
                    }
                });

                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        // Refreshes the slide view's window location each frame, so its Y target
                        // tracks any layout change.
                        initViewPosition();
                        float currentValue = (Float) valueAnimator.getAnimatedValue();
                        // X goes from the slide view's right edge to its right edge minus half its
                        // width. With a right edge of 1000 and a width of 800, that is 1000 to
                        // 600.
                        getGuideHand().setTranslationX(
                                novice_step1_lockScreenSlideView.getRight() - currentValue * (novice_step1_lockScreenSlideView.getWidth() / 2));
                        // At 0 the hand sits at the screen height minus the bar. At 1 it reaches
                        // the slide view's centre Y minus the bar. With a height of 1920, a bar of
                        // 60 and a centre of 1500, it goes from 1860 to 1440.
                        float startY =  MyApp.getInstance().getScreenHeight() - stateBarHeight;
                        float endY = novice_step1_lockScreenSlideView_position[1] + novice_step1_lockScreenSlideView.getHeight() / 2;
                        getGuideHand().setTranslationY(startY - (MyApp.getInstance().getScreenHeight() - endY) * currentValue);
                    }
                });

                ValueAnimator valueAnimator2 = ValueAnimator.ofFloat(0f, 1f);
                valueAnimator2.setDuration(1000);

                valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float currentValue = (Float) animation.getAnimatedValue();
                        getGuideHand().setAlpha(1 - currentValue);
                        getSlideView().setAlpha(1 - currentValue);
                        if (isRightDirection()) {
                            // The offset is the unlock view's right edge minus half the screen
                            // width. With a width of 1080 and a right edge of 1000 the offset is
                            // 460. RIGHT moves the hand from 540 to 1000 and the slide view by
                            // +460, while LEFT mirrors this, taking the hand to 80 and the slide
                            // view to -460.
                            getGuideHand().setTranslationX(
                                    MyApp.getInstance().getScreenWidth() / 2 + currentValue
                                            * (novice_unlock_view.getRight() - MyApp.getInstance().getScreenWidth() / 2));
                            getSlideView().setTranslationX(currentValue * (novice_unlock_view.getRight() - MyApp.getInstance().getScreenWidth() / 2));
                        } else {
                            getGuideHand().setTranslationX(
                                    MyApp.getInstance().getScreenWidth() / 2 - currentValue
                                            * (novice_unlock_view.getRight() - MyApp.getInstance().getScreenWidth() / 2));
                            getSlideView().setTranslationX(-currentValue * (novice_unlock_view.getRight() - MyApp.getInstance().getScreenWidth() / 2));
                        }
                    }
                });
                animatorSet = new AnimatorSet();
                animatorSet.playSequentially(valueAnimator, valueAnimator2);
                // No ripple is touched here, because the horizontal steps have none.
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        getSlideView().setTranslationX(0f);
                        getSlideView().setTranslationY(0f);
                        getSlideView().setAlpha(1f);
                        getGuideHand().setAlpha(0f);
                        handler.removeCallbacks(step1_anim_runnable);
                        handler.postDelayed(step1_anim_runnable, 2000);
                    }
                });
                animatorSet.start();
            }
        }

        /**
         * Must be set before the runnable is posted. The getters read it on every frame, so
         * changing it mid-animation redirects which views are moved.
         */
        public void setDirection(int direction) {
            this.direction = direction;
        }
    }

    private void initViewPosition() {
        novice_step1_lockScreenSlideView.getLocationInWindow(novice_step1_lockScreenSlideView_position);
    }

    /**
     * Works only in steps 3 and 4. Step 3 succeeds when the position rises above the last one, and
     * step 4 when it falls below it. With oldPosition 2 and a position of 3 in step 3, step 3
     * closes and step 4 starts. An equal position counts as a miss and restarts the current hint.
     * oldPosition is updated on every call, whatever the step.
     */
    public void checkNovice(int position) {
        if (isStep3()) {
            if (isStep3Success(position)) {
                // Cancels the running hint and clears the handler first, so the next step's post
                // is not followed by a stale repost.
                finishAnimAndGoneOverlay();
                goneStep3Lay();
                rippleBackground3.f();
                noviceStep4();
            } else {
                noviceStep3();
            }
        } else if (isStep4()) {
            if (isStep4Success(position)) {
                finishAnimAndGoneOverlay();
                goneStep4Lay();
                rippleBackground4.f();
                noviceStep4success();
            } else {
                noviceStep4();
            }
        }
        oldPosition = position;
    }

    /**
     * Drops the consuming listener set by interceptTouchEvent, so the overlay stops swallowing
     * touches.
     */
    public void dispatchTouchEvent() {
        notice_overlay.setOnTouchListener(null);
    }

    /**
     * AnimatorSet.cancel also fires onAnimationEnd, whose listener reposts the runnable. Clearing
     * the handler afterwards removes that repost, so the order matters. Every callback on the
     * handler is removed, not only the runnable.
     */
    public void finishAnimAndGoneOverlay() {
        goneOverlay();
        if (step1_anim_runnable.animatorSet != null) {
            step1_anim_runnable.animatorSet.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }

    public void goneOverlay() {
        if (notice_overlay.getVisibility() != View.GONE) {
            notice_overlay.setVisibility(View.GONE);
        }
    }

    /**
     * Each goneStep method re-shows the overlay before hiding its own layout. The overlay
     * therefore stays visible after a layout is hidden.
     */
    public void goneStep1Lay() {
        visibleOverlay();
        novice_step1_lay.setVisibility(View.GONE);
    }

    public void goneStep1SuccessLay() {
        visibleOverlay();
        viewstub_novice_step1_success_lay.setVisibility(View.GONE);
    }

    public void goneStep2Lay() {
        visibleOverlay();
        novice_step2_lay.setVisibility(View.GONE);
    }

    public void goneStep2SuccessLay() {
        visibleOverlay();
        viewstub_novice_step2_success_lay.setVisibility(View.GONE);
    }

    public void goneStep3Lay() {
        visibleOverlay();
        novice_step3_lay.setVisibility(View.GONE);
    }

    public void goneStep4Lay() {
        visibleOverlay();
        novice_step4_lay.setVisibility(View.GONE);
    }

    public void goneStep4SuccessLay() {
        visibleOverlay();
        viewstub_novice_step4_success_lay.setVisibility(View.GONE);
    }

    /**
     * Step layouts are found under the root view, and their children under the matching step
     * layout. A missing id makes the chained lookup or listener call fail.
     */
    public void initView(View rootView2) {
        notice_overlay = rootView2.findViewById(R.id.notice_overlay);

        novice_step1_lay = rootView2.findViewById(R.id.novice_step1_lay);
        novice_step2_lay = rootView2.findViewById(R.id.novice_step2_lay);
        novice_step3_lay = rootView2.findViewById(R.id.novice_step3_lay);
        novice_step4_lay = rootView2.findViewById(R.id.novice_step4_lay);

        novice_step1_lockScreenSlideView = novice_step1_lay.findViewById(R.id.novice_step1_lockScreenSlideView);
        novice_unlock_view = novice_step1_lay.findViewById(R.id.novice_unlock_view);

        guide_pub_hand = novice_step1_lay.findViewById(R.id.guide_pub_hand);
        guide_pub_hand2 = novice_step2_lay.findViewById(R.id.guide_pub_hand2);

        novice_step1_lay.findViewById(R.id.finish_novice1_btn).setOnClickListener(this);
        novice_step2_lay.findViewById(R.id.finish_novice2_btn).setOnClickListener(this);
        novice_step3_lay.findViewById(R.id.finish_novice3_btn).setOnClickListener(this);
        novice_step4_lay.findViewById(R.id.finish_novice4_btn).setOnClickListener(this);

        novice_step2_lockScreenSlideView = novice_step2_lay.findViewById(R.id.novice_step2_lockScreenSlideView);
        
        step3_centerImage = novice_step3_lay.findViewById(R.id.step3_centerImage);
        step4_centerImage = novice_step4_lay.findViewById(R.id.step4_centerImage);
        guide_pub_hand3 = novice_step3_lay.findViewById(R.id.guide_pub_hand3);
        guide_pub_hand4 = novice_step4_lay.findViewById(R.id.guide_pub_hand4);

        rippleBackground3 = (RippleBackground) novice_step3_lay.findViewById(R.id.rippleBackground3);
        rippleBackground4 = (RippleBackground) novice_step4_lay.findViewById(R.id.rippleBackground4);

        viewstub_novice_step1_success_lay = rootView2.findViewById(R.id.viewstub_novice_step1_success_lay);
        viewstub_novice_step2_success_lay = rootView2.findViewById(R.id.viewstub_novice_step2_success_lay);

        viewstub_novice_step4_success_lay = rootView2.findViewById(R.id.viewstub_novice_step4_success_lay);

        // On ACTION_DOWN the hint stops and the overlay is hidden and released. Returning false
        // lets the slide view still handle the touch itself.
        novice_step1_lockScreenSlideView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    dispatchTouchEvent();
                    finishAnimAndGoneOverlay();
                    break;

                default:
                    break;
                }
                return false;
            }
        });

        novice_step2_lockScreenSlideView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    dispatchTouchEvent();
                    finishAnimAndGoneOverlay();
                    break;

                default:
                    break;
                }
                return false;
            }
        });

        right_arrow_view = (ImageView) novice_step1_lay.findViewById(R.id.right_arrow_view);
        right_arrow_anim = (AnimationDrawable) right_arrow_view.getDrawable();
        right_arrow_anim.start();

        left_arrow_view = (ImageView) novice_step2_lay.findViewById(R.id.left_arrow_view);
        left_arrow_anim = (AnimationDrawable) left_arrow_view.getDrawable();
        left_arrow_anim.start();

        up_arrow_view = (ImageView) novice_step3_lay.findViewById(R.id.up_arrow_view);
        up_arrow_anim = (AnimationDrawable) up_arrow_view.getDrawable();
        up_arrow_anim.start();

        down_arrow_view = (ImageView) novice_step4_lay.findViewById(R.id.down_arrow_view);
        down_arrow_anim = (AnimationDrawable) down_arrow_view.getDrawable();
        down_arrow_anim.start();
    }

    /**
     * Returning true consumes every event reaching the overlay. This blocks the views beneath it
     * during steps 1 and 2 and on the success screens.
     */
    public void interceptTouchEvent() {
        notice_overlay.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public boolean isStep1() {
        return STEP1 == step;
    }

    public boolean isStep2() {
        return STEP2 == step;
    }

    public boolean isStep3() {
        return STEP3 == step;
    }

    /**
     * Strictly greater than the previous position. Step 4 uses strictly less.
     */
    public boolean isStep3Success(int position) {
        return position > oldPosition;
    }

    public boolean isStep4() {
        return STEP4 == step;
    }

    public boolean isStep4Success(int position) {
        return position < oldPosition;
    }

    /**
     * Also used to restart step 1 after a missed touch-up. It stops any old hint, blocks the
     * overlay, then schedules the first RIGHT hint one second later.
     */
    public void noviceStep1() {
        finishAnimAndGoneOverlay();
        interceptTouchEvent();
        visibleStep1Lay();
        step = STEP1;
        step1_anim_runnable.setDirection(MyAnimRunnable.RIGHT);
        handler.postDelayed(step1_anim_runnable, 1000);
    }

    /**
     * The click listener is set each time the screen is shown, replacing the previous one. A click
     * hides the success screen and starts step 2.
     */
    public void noviceStep1success() {
        interceptTouchEvent();
        View step1_success_lay = visibleStep1SuccessLay();
        step1_success_lay.findViewById(R.id.novice_step1_success_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goneStep1SuccessLay();
                noviceStep2();
            }
        });
    }

    /**
     * Same sequence as step 1, but with the LEFT hint.
     */
    public void noviceStep2() {
        finishAnimAndGoneOverlay();
        interceptTouchEvent();
        visibleStep2Lay();
        step = STEP2;
        step1_anim_runnable.setDirection(MyAnimRunnable.LEFT);
        handler.postDelayed(step1_anim_runnable, 1000);
    }

    public void noviceStep2success() {
        interceptTouchEvent();
        View step2_success_lay = visibleStep2SuccessLay();
        step2_success_lay.findViewById(R.id.novice_step2_success_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goneStep2SuccessLay();
                noviceStep3();
            }
        });
    }

    /**
     * Unlike steps 1 and 2, this step lets touches through the overlay and starts the ripple. It
     * removes only the pending runnable, without cancelling a set that is already playing.
     */
    public void noviceStep3() {
        dispatchTouchEvent();
        visibleStep3Lay();
        step = STEP3;
        rippleBackground3.e();
        step1_anim_runnable.setDirection(MyAnimRunnable.SLIDE_UP);
        handler.removeCallbacks(step1_anim_runnable);
        handler.postDelayed(step1_anim_runnable, 1000);
    }

    /**
     * Leaves the overlay's touch listener as it was and removes only a pending hint before posting
     * the SLIDE_DOWN one.
     */
    public void noviceStep4() {
        visibleStep4Lay();
        step = STEP4;
        rippleBackground4.e();
        step1_anim_runnable.setDirection(MyAnimRunnable.SLIDE_DOWN);
        handler.removeCallbacks(step1_anim_runnable);
        handler.postDelayed(step1_anim_runnable, 1000);
    }

    /**
     * Both buttons end the walkthrough through the activity. The preference flag is written
     * synchronously with commit when this screen is shown, before either button is pressed.
     */
    public void noviceStep4success() {
        interceptTouchEvent();
        View step4_success_lay = visibleStep4SuccessLay();
        step4_success_lay.findViewById(R.id.novice_step4_lockscreen_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (lockScreenActivityRef.get() != null) {
                    lockScreenActivityRef.get().finishNotice();
                }
            }
        });
        step4_success_lay.findViewById(R.id.novice_step4_success_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (lockScreenActivityRef.get() != null) {
                    lockScreenActivityRef.get().finishNotice();
                }
            }
        });
        if (noviceFromNerpersonActivity) {
            PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance()).edit().putBoolean("noviceFromNerpersonActivityFinished", true).commit();
        }
    }

    /**
     * All four finish buttons do the same thing: end the walkthrough and then close the activity.
     * Nothing happens once the activity has been collected.
     */
    @Override
    public void onClick(View v) {
        if (lockScreenActivityRef.get() == null) {
            return ;
        }
        switch (v.getId()) {
        case R.id.finish_novice1_btn:
            lockScreenActivityRef.get().finishNotice();
            lockScreenActivityRef.get().finish();
            break;
        case R.id.finish_novice2_btn:
            lockScreenActivityRef.get().finishNotice();
            lockScreenActivityRef.get().finish();
            break;
        case R.id.finish_novice3_btn:
            lockScreenActivityRef.get().finishNotice();
            lockScreenActivityRef.get().finish();
            break;
        case R.id.finish_novice4_btn:
            lockScreenActivityRef.get().finishNotice();
            lockScreenActivityRef.get().finish();
            break;

        default:
            break;
        }
    }

    /**
     * Acts only in steps 1 and 2, and the activity does the hit test. A hit stops the hint, hides
     * the step layout and shows that step's success screen. A miss restarts the step with its hint
     * one second later.
     */
    public void onTouchEventUp(float x, float y) {
        if (lockScreenActivityRef.get() == null) {
            return ;
        }
        if (isStep1()) {
            boolean pointInUnlockView = lockScreenActivityRef.get().isPointInUnlockView(x, y);
            if (pointInUnlockView) {
                finishAnimAndGoneOverlay();
                goneStep1Lay();
                noviceStep1success();
            } else {
                noviceStep1();
            }
        } else if (isStep2()) {
            boolean pointInBusinessView = lockScreenActivityRef.get().isPointInBusinessView(x, y);
            if (pointInBusinessView) {
                finishAnimAndGoneOverlay();
                goneStep2Lay();
                noviceStep2success();
            } else {
                noviceStep2();
            }
        }
    }

    /**
     * Hides every step and success layout. Because each goneStep method re-shows the overlay, the
     * overlay ends visible. The step and oldPosition fields keep their values.
     */
    public void reset() {
        finishAnimAndGoneOverlay();
        goneStep1Lay();
        goneStep1SuccessLay();
        goneStep2Lay();
        goneStep2SuccessLay();
        goneStep3Lay();
        goneStep4Lay();
        goneStep4SuccessLay();
    }

    public void setNoviceFromNerpersonActivity(boolean noviceFromNerpersonActivity) {
        this.noviceFromNerpersonActivity = noviceFromNerpersonActivity;
    }

    /**
     * Changes visibility only when the overlay is not already visible.
     */
    public void visibleOverlay() {
        if (notice_overlay.getVisibility() != View.VISIBLE) {
            notice_overlay.setVisibility(View.VISIBLE);
        }
    }

    public void visibleStep1Lay() {
        visibleOverlay();
        novice_step1_lay.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the shown layout so the caller can look up and wire its button.
     */
    public View visibleStep1SuccessLay() {
        visibleOverlay();
        viewstub_novice_step1_success_lay.setVisibility(View.VISIBLE);
        return viewstub_novice_step1_success_lay;
    }

    public void visibleStep2Lay() {
        visibleOverlay();
        novice_step2_lay.setVisibility(View.VISIBLE);
    }

    public View visibleStep2SuccessLay() {
        visibleOverlay();
        viewstub_novice_step2_success_lay.setVisibility(View.VISIBLE);
        return viewstub_novice_step2_success_lay;
    }

    public void visibleStep3Lay() {
        visibleOverlay();
        novice_step3_lay.setVisibility(View.VISIBLE);
    }

    public void visibleStep4Lay() {
        visibleOverlay();
        novice_step4_lay.setVisibility(View.VISIBLE);
    }

    public View visibleStep4SuccessLay() {
        visibleOverlay();
        viewstub_novice_step4_success_lay.setVisibility(View.VISIBLE);
        return viewstub_novice_step4_success_lay;
    }

}
