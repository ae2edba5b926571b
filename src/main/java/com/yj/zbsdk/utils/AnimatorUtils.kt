/*
 * Builds and starts property animations on Android views: a looping scale pulse for a button, a
 * short wobble for a list of views, and box sequences that move, enlarge and shake views before
 * revealing a result layout. The box sequences first jump the moving views onto the screen
 * positions of other views in a 10 ms step, swap which views are visible, then scale and slide
 * them, wobble them, and finally grow a halo view that is hidden once the result layout is shown.
 * The button pulse is one shared AnimatorSet that restarts itself from its end listener while a
 * loop flag stays true. onStopButtonAnim clears that flag and cancels the set; onStartButtonAnim
 * sets the flag and starts the set again.
 */
package com.yj.zbsdk.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnticipateOvershootInterpolator
import com.yj.zbsdk.utils.ScreenUtils
import com.yj.zbsdk.core.utils.Utils

class AnimatorUtils {
    /**
     * Created once per instance and reused by buttonAnim, onStartButtonAnim and onStopButtonAnim,
     * so all three act on the same pulse.
     */
    private val mStartBtnAnimatorSet by lazy {
        AnimatorSet()
    }

    /**
     * Read by the pulse set's end listener; while it is true, each finished run starts the set
     * again.
     */
    private var isStartButtonAnimLoop = true

    private fun scaleAnimatorView(view: View): AnimatorSet {
        val animatorSet = AnimatorSet()
        val animator1 = ObjectAnimator.ofFloat(view, "scaleX", 1f, 2f)
        val animator2 = ObjectAnimator.ofFloat(view, "scaleY", 1f, 2f)
        val startLocation = IntArray(2)
        view.getLocationOnScreen(startLocation)
        val animator3 =
            ObjectAnimator.ofFloat(view, "translationX", startLocation[0].toFloat(), ScreenUtils.getScreenWidth(Utils.getApplication()) / 2f - view.width / 3f)
        val animator4 = ObjectAnimator.ofFloat(
            view,
            "translationY",
            startLocation[1].toFloat(),
            ScreenUtils.getScreenHeight(Utils.getApplication()) / 2f - view.height / 2f
        )
        animatorSet.playTogether(animator1, animator2, animator3, animator4)
        animatorSet.duration = 888
        return animatorSet
    }

    /**
     * For each index i of newViews, takes the offset from locs[i] to the on-screen position of
     * oldViews[i]. For example, an old view at (300, 800) with locs[i] at (100, 500) gives the
     * offset (200, 300). set1 jumps each new view to its offset in 10 ms, then shows box_new and
     * hides the old views. set2 then scales the new views to 1.3x and slides them back to offset
     * zero over 666 ms. oldViews and locs need at least as many entries as newViews, or the index
     * lookups throw.
     */
    private fun translationAnimatorView(box_new: View, oldViews: List<View>, newViews: List<View>, locs: List<IntArray>): AnimatorSet {
        val whole = AnimatorSet()
        // Positions are read once, when the method is called, so the old views must already be
        // laid out for the offsets to mean anything.
        val locations = ArrayList<IntArray>()
        for (view in oldViews) {
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            locations.add(location)
        }
        val set1 = AnimatorSet()
        val animators: MutableList<Animator> = ArrayList()
        for (i in newViews.indices) {
            val animator1 =
                ObjectAnimator.ofFloat(newViews[i], "translationX", 0f, (locations[i][0] - locs[i][0]).toFloat())
            val animator2 =
                ObjectAnimator.ofFloat(newViews[i], "translationY", 0f, (locations[i][1] - locs[i][1]).toFloat())
            animators.add(animator1)
            animators.add(animator2)
        }
        set1.duration = 10
        // The visibility swap waits until the jump has finished, so the new views show up already
        // sitting on the old views' positions.
        set1.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                box_new.visibility = View.VISIBLE
                for (view in oldViews) {
                    view.visibility = View.INVISIBLE
                }
            }
        })
        set1.playTogether(animators)
        val set2 = AnimatorSet()
        val animators2: MutableList<Animator> = ArrayList()
        for (j in newViews.indices) {
            val animator1 = ObjectAnimator.ofFloat(newViews[j], "scaleX", 1f, 1.3f)
            val animator2 = ObjectAnimator.ofFloat(newViews[j], "scaleY", 1f, 1.3f)
            val animator3 = ObjectAnimator.ofFloat(newViews[j], "translationX", (locations[j][0] - locs[j][0]).toFloat(), 0f)
            val animator4 = ObjectAnimator.ofFloat(newViews[j], "translationY", (locations[j][1] - locs[j][1]).toFloat(), 0f)
            animators2.add(animator1)
            animators2.add(animator2)
            animators2.add(animator3)
            animators2.add(animator4)
        }
        set2.duration = 666
        set2.playTogether(animators2)
        // set2 starts only after set1 has ended, so the scale-back begins from the swapped
        // positions.
        whole.play(set1).before(set2)
        return whole
    }

    /**
     * Grows the view to 1.2x and back, 300 ms each way, with X and Y scaled together. The shrink
     * pair is chained after scaleX1, so one run lasts about 600 ms. Starts the shared set and
     * returns it.
     */
    fun buttonAnim(view: View): AnimatorSet {
        val scaleX1 = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.2f)
        val scaleY1 = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 1.2f)
        scaleX1.duration = 300
        scaleX1.interpolator = AccelerateDecelerateInterpolator()
        scaleY1.duration = 300
        scaleY1.interpolator = AccelerateDecelerateInterpolator()
        val scaleX2 = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.2f, 1f)
        val scaleY2 = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.2f, 1f)
        scaleX2.duration = 300
        scaleX2.interpolator = AccelerateDecelerateInterpolator()
        scaleY2.duration = 300
        scaleY2.interpolator = AccelerateDecelerateInterpolator()
        mStartBtnAnimatorSet.play(scaleY1).with(scaleX1)
        mStartBtnAnimatorSet.play(scaleY2).with(scaleX2).after(scaleX1)
        mStartBtnAnimatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // Restart to loop the pulse until stopped
                if (isStartButtonAnimLoop) {
                    mStartBtnAnimatorSet.start()
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        mStartBtnAnimatorSet.start()
        return mStartBtnAnimatorSet
    }

    /**
     * Acts only while the loop is stopped; if the pulse is already looping, the call does nothing.
     */
    fun onStartButtonAnim() {
        if (!isStartButtonAnimLoop) {
            isStartButtonAnimLoop = true
            mStartBtnAnimatorSet.start()
        }
    }

    /**
     * The flag is cleared before cancel because cancelling an AnimatorSet also delivers
     * onAnimationEnd, and with the flag still true the end listener would start the pulse again.
     */
    fun onStopButtonAnim() {
        isStartButtonAnimLoop = false
        mStartBtnAnimatorSet.cancel()
    }

    /**
     * Each view swings 0, -8, 0, 8, 0 degrees in 200 ms after a 100 ms delay, three passes in all
     * (repeatCount 2), so about 700 ms. All animators are built first and then started in one
     * loop, so the views move together. An empty list starts nothing.
     */
    fun rockAnim(list: List<View>) {
        val animatorBean = ArrayList<ObjectAnimator>()
        for (view in list) {
            val objectAnimator =
                ObjectAnimator.ofFloat(view, "rotation", 0f, -8f, 0f, 8f, 0f)
            objectAnimator.repeatCount = 2
            objectAnimator.startDelay = 100
            objectAnimator.duration = 200
            objectAnimator.interpolator = AnticipateOvershootInterpolator()
            animatorBean.add(objectAnimator)
        }
        for (objectAnimator in animatorBean) {
            objectAnimator.start()
        }
    }

    /**
     * After a 100 ms delay, runs the multi-view swap from translationAnimatorView. Next, every new
     * view wobbles ±10 degrees for eight passes of 110 ms, about 880 ms. When that wobble set
     * ends, the halo is shown and scaled from 1x to 15x over 666 ms after a 123 ms delay; when the
     * halo finishes, it is hidden and layout_result is shown.
     */
    fun startBoxAnimation(
        box_new: View,
        oldViews: List<View>,
        newViews: List<View>,
        locs: List<IntArray>,
        view_halo: View,
        layout_result: View
    ) {
        val animatorSet = AnimatorSet()
        val set1 = translationAnimatorView(box_new, oldViews, newViews, locs)
        set1.startDelay = 100
        val set2 = AnimatorSet()
        val animatorBeanList: MutableList<Animator> = ArrayList()
        for (i in newViews.indices) {
            val animatorBean =
                ObjectAnimator.ofFloat(newViews[i], "rotation", 0f, -10f, 0f, 10f, 0f)
            animatorBean.repeatCount = 7
            animatorBean.duration = 110
            animatorBeanList.add(animatorBean)
        }
        set2.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                view_halo.visibility = View.VISIBLE
                val animatorSet = AnimatorSet()
                val animator1 = ObjectAnimator.ofFloat(view_halo, "scaleX", 1f, 15f)
                val animator2 = ObjectAnimator.ofFloat(view_halo, "scaleY", 1f, 15f)
                animatorSet.startDelay = 123
                animatorSet.duration = 666
                animatorSet.playTogether(animator1, animator2)
                animatorSet.start()
                animatorSet.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        view_halo.visibility = View.GONE
                        layout_result.visibility = View.VISIBLE
                    }
                })
            }
        })
        set2.playTogether(animatorBeanList)
        animatorSet.play(set1).before(set2)
        animatorSet.start()
    }

    /**
     * Runs the same flow for one view. The view takes oldBox's place, doubles in size toward the
     * screen centre, then wobbles for seven passes (repeatCount 6) of 110 ms, about 770 ms.
     * Finally the halo grows to 15x over 500 ms after a 150 ms delay and is replaced by
     * layout_result.
     */
    fun startBoxAnimation(
        view: View,
        oldBox: View,
        view_halo: View,
        layout_result: View
    ) {
        val animatorSet = AnimatorSet()
        val set1 = translationAnimatorView(view, oldBox)
        set1.startDelay = 100

        val animatorBean = ObjectAnimator.ofFloat(view, "rotation", 0f, -10f, 0f, 10f, 0f)
        animatorBean.repeatCount = 6
        animatorBean.duration = 110
        animatorBean.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                view_halo.visibility = View.VISIBLE
                val animatorSet = AnimatorSet()
                val animator1 = ObjectAnimator.ofFloat(view_halo, "scaleX", 1f, 15f)
                val animator2 = ObjectAnimator.ofFloat(view_halo, "scaleY", 1f, 15f)
                animatorSet.startDelay = 150
                animatorSet.duration = 500
                animatorSet.playTogether(animator1, animator2)
                animatorSet.start()
                animatorSet.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        view_halo.visibility = View.GONE
                        layout_result.visibility = View.VISIBLE
                    }
                })
            }
        })
        // The wobble starts only after set1 has ended, including its 100 ms delay and both of its
        // inner steps.
        animatorSet.play(set1).before(animatorBean)
        animatorSet.start()
    }

    /**
     * Hides box_new, moves it in 10 ms to oldBox's screen coordinates used as translation values,
     * then shows it and hides oldBox. Over 666 ms it then doubles in size and slides to x = screen
     * width / 2 - oldBox.width / 3 and y = screen height / 2 - oldBox.height / 2. For example, a
     * 1080x1920 screen with a 300x300 oldBox gives a target translation of (440, 810).
     */
    private fun translationAnimatorView(box_new: View, oldBox: View): AnimatorSet {
        val whole = AnimatorSet()
        box_new.visibility = View.INVISIBLE
        val endLocation = IntArray(2)
        oldBox.getLocationOnScreen(endLocation)
        val set1 = AnimatorSet()
        val animator1 =
            ObjectAnimator.ofFloat(box_new, "translationX", 1f, endLocation[0].toFloat())
        val animator2 =
            ObjectAnimator.ofFloat(box_new, "translationY", 1f, endLocation[1].toFloat())
        set1.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                box_new.visibility = View.VISIBLE
                oldBox.visibility = View.INVISIBLE
            }
        })
        set1.duration = 10
        set1.playTogether(animator1, animator2)

        val set2 = AnimatorSet()
        val animator3 = ObjectAnimator.ofFloat(box_new, "scaleX", 1f, 2f)
        val animator4 = ObjectAnimator.ofFloat(box_new, "scaleY", 1f, 2f)
        val animatorX =
            ObjectAnimator.ofFloat(box_new, "translationX", endLocation[0].toFloat(), ScreenUtils.getScreenWidth(Utils.getApplication()) / 2f - oldBox.width / 3f)
        val animatorY = ObjectAnimator.ofFloat(
            box_new,
            "translationY",
            endLocation[1].toFloat(),
            ScreenUtils.getScreenHeight(Utils.getApplication()) / 2f - oldBox.height / 2f
        )
        set2.duration = 666

        set2.playTogether(animator3, animator4, animatorX, animatorY)
        whole.play(set1).before(set2)
        return whole
    }
}
