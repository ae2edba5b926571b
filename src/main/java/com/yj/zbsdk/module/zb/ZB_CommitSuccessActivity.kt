/*
 * Confirms a submitted task and shows when its review is expected to finish. Callers start it
 * through one of the two to() helpers, which pack their arguments into intent extras that the lazy
 * properties read back. initData formats the time extra, and the button opens the VIP screen and
 * closes this one. startVipCountDown runs a ten-minute countdown on that same button, and
 * onDestroy cancels it.
 */
package com.yj.zbsdk.module.zb

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.yj.zbsdk.R
import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.utils.DateUtils

class ZB_CommitSuccessActivity : BaseActivity() {

    companion object {

        @JvmStatic
        fun to(context: Context, time: String, isVip: Boolean, vipPrice: String, oldPrice: String) {
            context.startActivity(Intent(context, ZB_CommitSuccessActivity::class.java).apply {
                val bundle = Bundle()
                bundle.putBoolean("isVip", isVip)
                bundle.putString("time", time)
                bundle.putString("vipPrice", vipPrice)
                bundle.putString("oldPrice", oldPrice)
                putExtras(bundle)
            })
        }

        @JvmStatic
        fun to(context: Context, time: String) {
            context.startActivity(Intent(context, ZB_CommitSuccessActivity::class.java).apply {
                val bundle = Bundle()
                bundle.putString("time", time)
                bundle.putBoolean("isReSubmit", true)
                putExtras(bundle)
            })
        }

    }

    val isVip by lazy { intent.getBooleanExtra("isVip", false) }

    val isReSubmit by lazy { intent.getBooleanExtra("isReSubmit", false) }

    /**
     * Both to() helpers set time, so the !! holds for them; an intent without it throws on first
     * read.
     */
    val time by lazy { intent.getStringExtra("time")!! }

    /**
     * Only the five-argument to() sets vipPrice and oldPrice; reading either after the
     * two-argument one throws.
     */
    val vipPrice by lazy { intent.getStringExtra("vipPrice")!! }

    val oldPrice by lazy { intent.getStringExtra("oldPrice")!! }

    var vip_timer: CountDownTimer? = null

    override fun onBindLayout(): Int {
        return R.layout.zb_activity_commit_success
    }

    override fun initData() {
        findViewById<TextView>(R.id.tvDesc).let {
            // time must be a plain number of digits or toLong() throws; the formatted month, day
            // and hour sit inside a coloured font tag that Html.fromHtml renders.
            it.text = Html.fromHtml(
                "预计<font color='#FC2A2A'>${
                    DateUtils.getTime(
                        time.toLong(),
                        DateUtils.FormatType.MM月dd日HH点
                    )
                }</font>前审核完成"
            )
        }
    }

    override fun initListener() {
        findViewById<AppCompatButton>(R.id.btn_go).setOnClickListener {
            //开通会员
            SDKManager.get().openVipAcceptActivity(this)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so no tick or finish runs against the destroyed activity.
        vip_timer?.cancel()
    }

    fun startVipCountDown() {
        // Cancelling first keeps a second call from leaving two timers writing to the button.
        vip_timer?.cancel()
        // 600 * 1000 ms is ten minutes, ticking once a second; when it runs out the screen closes
        // itself.
        vip_timer = object : CountDownTimer(600 * 1000, 1000) {
            override fun onFinish() {
                finish()
            }

            override fun onTick(millisUntilFinished: Long) {
                // Remaining milliseconds are cut to whole seconds, e.g. 599400 becomes 599, before
                // DateUtils formats them for the label.
                findViewById<AppCompatButton>(R.id.btn_go).text =
                    "去开通 ${
                        DateUtils.getNumberTime(
                            (millisUntilFinished / 1000).toString(),
                            DateUtils.FormatType.HHmmss
                        )
                    }"
            }

        }
        vip_timer?.start()

    }

}
