/*
 * Plays an animated walkthrough of turning on a usage permission for this app, then opens the
 * system settings screen. Once the scroll view reports reaching its end, a chain of delayed
 * messages on mHandler drives the steps in order. The steps are: a highlight box, a sliding
 * details panel, a simulated tap on the switch, a toast, and finally the settings jump. Each step
 * schedules the next, either in the handler or from an animation's end callback. onDestroy clears
 * pending messages so no step fires after the screen is gone.
 */
package com.yj.zbsdk.module.aso

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.Toast

import com.yj.zbsdk.R
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.manager.ActivityStackManager
import com.yj.zbsdk.core.utils.AppInfoUtils
import com.yj.zbsdk.core.utils.AppUtils
import com.yj.zbsdk.utils.AnimatorUtils
import com.yj.zbsdk.utils.ScreenUtils
import com.yj.zbsdk.view.CustomScrollView

import kotlinx.android.synthetic.main.zb_aso_activity_permissions_tips.*

class ASO_PermissionsTipsActivity : BaseActivity() {
    // This drives the looping hint animation on imgFinger. It is started in initData and onResume
    // and stopped in onDestroy.
    private val animatUtils  = AnimatorUtils()
    override fun onBindLayout(): Int = R.layout.zb_aso_activity_permissions_tips

    override fun initData() {
        animatUtils.buttonAnim(imgFinger)

        // The same icon and name are shown in two views each. The icon is set only when a bitmap
        // is available.
        if ( AppInfoUtils.getAppIconBitmap() != null){
            imgAppIcon.setImageBitmap(AppInfoUtils.getAppIconBitmap())
            imgAppIcon1.setImageBitmap(AppInfoUtils.getAppIconBitmap())
        }

        tvAppName.setText(AppInfoUtils.getAppName())
        tvAppName1.setText(AppInfoUtils.getAppName())

        mScrollView.setOnScrollChangeListener(object : CustomScrollView.OnScrollChangeListener {
            override fun onScrollToEnd() {
                // This is the first link of the chain: CODE_TO_HIGHLIGHT fires 500 ms after the
                // scroll reaches its end.
                mHandler.sendEmptyMessageDelayed(CODE_TO_HIGHLIGHT, 500)
            }

            override fun onScrollToStart() {}
        })

        mScrollView.start()


    }

    // These are the handler step codes. After scroll end the timing is HIGHLIGHT (+500 ms),
    // DETAILS (+1223 ms), a 500 ms slide, a 500 ms tap animation, SWICH (+300 ms) and JUMP (+888
    // ms). That is 3911 ms in total.
    private val CODE_TO_HIGHLIGHT = 1
    private val CODE_TO_DETAILS = 2
    private val CODE_TO_SWICH = 3
    private val CODE_TO_JUMP = 4
    public fun commandJump() {
        mHandler.sendEmptyMessageDelayed(CODE_TO_JUMP, 888)
    }

    public fun commandOpenDetails() {
        mHandler.sendEmptyMessageDelayed(CODE_TO_DETAILS, 1223)
    }

    // The handler runs on the main looper so it can touch views. Returning false leaves the
    // message unhandled, so Handler.handleMessage also receives it.
    val mHandler = Handler(Looper.getMainLooper()) { msg: Message ->
        if (msg.what == CODE_TO_HIGHLIGHT) {
            boxTips.visibility = View.VISIBLE
            commandOpenDetails()
        } else if (msg.what == CODE_TO_DETAILS) {
            // The slide is started and the panel made visible in the same message.
            openDetails()
            viewPermistionDetails.visibility = View.VISIBLE
        } else if (msg.what == CODE_TO_SWICH) {
            // Hiding the finger and checking the switch shows the result of the simulated tap.
            imgFinger2.visibility = View.INVISIBLE
            btnSwitch.isChecked = true
            // The toast tells the user to find this app and turn on its usage-viewing permission.
            Toast.makeText(
                ActivityStackManager.getApplication(),
                "找到" + AppInfoUtils.getAppName()+",开启查看使用权限",
                Toast.LENGTH_SHORT
            ).show()

            commandJump()
        } else if (msg.what == CODE_TO_JUMP) {

            AppUtils.startSettingActivity(this@ASO_PermissionsTipsActivity)
            // Finishing right after opening settings means going back from settings does not
            // return to this walkthrough.
            finish()
        }
        false
    }

    override fun onDestroy() {
        super.onDestroy()
        animatUtils.onStopButtonAnim()

        // A null token removes every pending message and callback, which stops the chain wherever
        // it is.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        animatUtils.onStartButtonAnim()
    }

    // This shrinks the view to 80% on both axes together over 500 ms and does not scale it back.
    // When it ends, it schedules CODE_TO_SWICH 300 ms later.
    public fun onclickAnim(view: View) {

        val animator1: ObjectAnimator =
            ObjectAnimator.ofFloat(view, View.SCALE_X, 1.0f, 0.8f)
        val animator2: ObjectAnimator =
            ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0f, 0.8f)
        animator1.duration = 500
        animator1.interpolator = AccelerateDecelerateInterpolator()
        animator2.duration = 500
        animator2.interpolator = AccelerateDecelerateInterpolator()

        var animatorSet = AnimatorSet()
        animatorSet.play(animator2).with(animator1)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                mHandler.sendEmptyMessageDelayed(CODE_TO_SWICH, 300)
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animatorSet.start()
    }

    public fun openDetails() {
        // The panel starts one screen width to the right and slides to its resting place over 500
        // ms. fillAfter holds it at the end position. The end callback then starts the simulated
        // tap on imgFinger2.
        val animation =
            TranslateAnimation(ScreenUtils.getScreenWidth().toFloat(), 0f, 0f, 0f)
        animation.duration = 500
        animation.isFillEnabled = true
        animation.fillAfter = true

        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                onclickAnim(imgFinger2)
            }

            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationStart(animation: Animation) {}
        })
        viewPermistionDetails.setAnimation(animation)
        animation.startNow()
    }

}
