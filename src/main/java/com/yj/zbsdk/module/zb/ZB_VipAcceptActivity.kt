/*
 * Shows the VIP membership page. It loads the member's data through the VipManager presenter,
 * fills the header, price and trial views, and then picks between a trial tab and a paid tab with
 * initVip. try_vip_type, isVip and isLoading hold the shared state that the click handlers and
 * timers read. A single CountDownTimer field drives whichever countdown is on screen. Payment goes
 * through PayDialog to an order made by the presenter and passed to an SDK listener, and event bus
 * messages after a payment or a trial share make the page load its data again.
 */
package com.yj.zbsdk.module.zb

import com.yj.zbsdk.core.image.loader.ImageLoader
import app.jsbridge.CreateOrderListener
import app.jsbridge.task.VipManager

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.yj.zbsdk.R
import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.manager.ActivityStackManager
import com.yj.zbsdk.core.manager.ConfigManager
import com.yj.zbsdk.core.utils.DateUtils
import com.yj.zbsdk.core.utils.EventBus
import com.yj.zbsdk.core.view.MyImageView
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView
import com.yj.zbsdk.data.zb_vip.Zb_CreateOrderData
import com.yj.zbsdk.data.zb_vip.Zb_VipData
import com.yj.zbsdk.dialog.PayDialog
import com.yj.zbsdk.dialog.VipOpenTipsDialog
import com.yj.zbsdk.dialog.VipOverDueTipsDialog
import com.yj.zbsdk.dialog.VipTryRenewTipsDialog

import java.text.SimpleDateFormat
import java.util.Date

class ZB_VipAcceptActivity : BaseActivity() {

    /**
     * Set true by each successful load and cleared when the trial countdown starts, so initVip
     * starts the trial timer at most once per load.
     */
    var isLoading: Boolean = false
    /**
     * True only for a paid member; setTryVipEnd clears it, so the member branch of initData must
     * set it after calling that method.
     */
    var isVip: Boolean = false
    /**
     * The one countdown shared by the trial and paid views; each new timer cancels the previous
     * one first, and onDestroy cancels it.
     */
    var timer: CountDownTimer? = null
    /**
     * Remaining trial time in seconds, multiplied by 1000 for the timer, so 3600 becomes 3,600,000
     * ms.
     */
    var try_vip_expire_time: Int = 0
    /**
     * Trial state as the branches treat it: 0 offers a share to unlock the trial, 1 runs the trial
     * countdown, 2 means the trial is over; a claim writes 1 and setTryVipEnd writes 2.
     */
    var try_vip_type: Int = 0

    /**
     * Expiry from the last order created in this activity, shown in the dialog after the payment
     * refresh event; empty until an order exists.
     */
    var expire_time: String = ""
    var privilege: String = ""
    var vip_name: String = ""

    /**
     * Index 0 is the header image for non-members and index 1 for members, chosen in initData by
     * is_vip.
     */
    val vipTopImgs = arrayOf(
        R.mipmap.zb_icon_vip_top_def,
        R.mipmap.zb_icon_vip_top_select_accept,
    )

    /**
     * Paired by index with vipTopImgs; both colours have a 00 alpha byte, so the toolbar
     * background is fully transparent either way.
     */
    val vipTopColors = arrayOf(
        Color.parseColor("#005F6C7C"),
        Color.parseColor("#00312A51")
    )

    companion object {

        // Starts the page with no extras, because initData loads everything it shows.
        fun start(context: Context) {
            val starter = Intent(context, ZB_VipAcceptActivity::class.java)
            context.startActivity(starter)
        }

        // JvmStatic lets Java callers write ZB_VipAcceptActivity.to(context); it only forwards to
        // start.
        @JvmStatic
        fun to(context: Context) {
            start(context)
        }
    }

    /**
     * Built on first use; initData stores the loaded plan's id and price on it before any payment
     * button has a listener.
     */
    val mPresenter: VipManager by lazy {
        VipManager(this)
    }

    override fun onBindLayout(): Int = R.layout.zb_activity_vip_accept


    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Fetches VIP data and redraws the whole page from it; the refresh events call this again,
        // so every step has to be safe to repeat.
        mPresenter.loadVipInfo(object : VipManager.VipInfoListener {
            override fun onVipInfoLoaded(data: Zb_VipData) {
                // Click handlers are wired only once data has arrived; a reload replaces the
                // earlier listeners.
                initNetListener()
                // Lets the next initVip(true) with a running trial start its countdown once.
                isLoading = true
                ImageLoader.getInstance().load(
                    data.head_img,
                    findViewById<RoundedImageView>(R.id.img_head)
                )
                findViewById<TextView>(R.id.tv_title).text = data.name
                findViewById<TextView>(R.id.tv_title_vip).text = data.name
                findViewById<FrameLayout>(R.id.boxBtnVipNomal).visibility =
                    if (data.can_buy) View.VISIBLE else View.GONE

                // VIP规则描述
                findViewById<TextView>(R.id.tv_tips).text = data.vip_rule.explain

                // VIP原价规则描述
                findViewById<TextView>(R.id.vip_title).text = data.vip_rule.name
                findViewById<TextView>(R.id.vip_price).text = data.vip_rule.real_price + " "
                findViewById<TextView>(R.id.vip_old_price).text =
                    "原价：" + data.vip_rule.price + "元/月"
                privilege = data.vip_rule.profit_improve
                vip_name = data.vip_rule.name
                findViewById<TextView>(R.id.item_tag).text = data.vip_rule.tag
                findViewById<TextView>(R.id.vip_old_price).run {
                    // Draws the original price struck through next to the discounted one.
                    paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                }
                findViewById<TextView>(R.id.btnCPirce).text = data.vip_rule.real_price
                // 购买VIP ProductId
                mPresenter.vipId = data.vip_rule.id
                mPresenter.amount = data.vip_rule.real_price

                // 尝试VIP
                try_vip_type = data.try_vip.type
                try_vip_expire_time = data.try_vip.expire_time
                // 月卡VIP


                findViewById<TextView>(R.id.tv_id).text = "会员ID:" + data.id
                findViewById<TextView>(R.id.tv_id_vip).text = "会员ID:" + data.id
                findViewById<TextView>(R.id.tv_time_vip).text =
                    data.has_vip_info.expire_time + " 到期"

                // Only the exact string "0" counts as non-member; any other value, an empty one
                // included, takes the member branch.
                if (data.is_vip == "0") {
                    isVip = false
                    // 非Vip模式，显示价格信息
                    findViewById<LinearLayout>(R.id.ll_info_nomal).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_info_vip).visibility = View.GONE
                    findViewById<ImageView>(R.id.cat_image_view).setImageResource(vipTopImgs[0])

                    findViewById<ConstraintLayout>(R.id.boxTools).setBackgroundColor(vipTopColors[0])
                    findViewById<TextView>(R.id.tv_id).text = "会员ID:" + data.id
                    // Opens the trial tab, which sets the buttons for the current try_vip_type.
                    initVip(true)
                } else {
                    // VIP模式，显示会员信息
                    findViewById<LinearLayout>(R.id.ll_info_nomal).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_info_vip).visibility = View.VISIBLE

                    findViewById<ImageView>(R.id.cat_image_view).setImageResource(vipTopImgs[1])

                    findViewById<ConstraintLayout>(R.id.boxTools).setBackgroundColor(vipTopColors[1])

                    findViewById<TextView>(R.id.tv_id_vip).text = "会员ID:" + data.id

                    findViewById<TextView>(R.id.tv_time_vip).text =
                        data.has_vip_info.expire_time + " 到期"

                    // A member whose trial is still running gets the trial tab and its countdown
                    // instead of the paid view.
                    if (try_vip_type == 1) {
                        initVip(true);
                    } else {
                        // Cancels any timer and greys out the trial card; it also clears isVip,
                        // which is why isVip is set only after this call.
                        setTryVipEnd()
                        isVip = true
                        findViewById<TextView>(R.id.btnShareVip).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.btnRenew).visibility = View.VISIBLE
                        // Parses the member's expiry in the device's local time to build the paid
                        // countdown.
                        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        var date: Date? = null
                        val time = try {
                            date = sdf.parse(data.has_vip_info.expire_time)
                            date?.time
                        } catch (F: java.lang.Exception) {
                            date?.time
                        }
                        var c_time: Long = time!!
                        // Milliseconds left until expiry: an expiry one hour ahead gives
                        // 3,600,000. If the expiry has passed, the value is zero or negative and
                        // CountDownTimer.start calls onFinish at once, which shows the trial-ended
                        // dialog.
                        val t_time: Long = c_time - System.currentTimeMillis()
                        timer?.cancel()
                        timer = object : CountDownTimer(t_time, 1000L) {
                            override fun onFinish() {
                                setTryVipEndDialog()
                            }

                            override fun onTick(millisUntilFinished: Long) {
                                // The remaining time is passed as whole seconds in the day format,
                                // so 90,061,000 ms is sent as "90061".
                                val format =
                                    DateUtils.getNumberTime(
                                        (millisUntilFinished / 1000).toString(), DateUtils.FormatType.dd天HHmmss
                                    )
                                findViewById<TextView>(R.id.btnShareVip).text = "月卡会员截止时间：$format"
                            }
                        }
                        timer?.start()
                    }
                }
            }
        });
    }

    /**
     * register subscribes to the refresh events; the back button only closes the page.
     */
    override fun initListener() {
        register()
        findViewById<MyImageView>(R.id.btn_back).setOnClickListener {
            finish()
        }
    }

    fun initNetListener() {
        // Renew opens the payment choice directly.
        findViewById<TextView>(R.id.btnRenew).setOnClickListener {
            openPayDialog()
        }
        findViewById<FrameLayout>(R.id.btnTryVip).setOnClickListener {
            // An ended trial cannot be restarted; any other state shows the trial tab.
            if (try_vip_type == 2) {
                Toast.makeText(ActivityStackManager.getApplication(), "您的体验会员已结束！", Toast.LENGTH_SHORT).show()
            } else {
                initVip(true)
            }
        }
        findViewById<FrameLayout>(R.id.btnVip).setOnClickListener {
            initVip(false)
        }
        findViewById<TextView>(R.id.btnVipPay).setOnClickListener {
            // While a trial runs, a tip dialog comes first, and payment opens when it is
            // dismissed.
            if (try_vip_type == 1) {
                VipTryRenewTipsDialog.builder(this)
                    .addDismissListener(
                        object : VipTryRenewTipsDialog.DismissListener {
                            override fun onDismiss() {
                                openPayDialog()
                            }
                        }
                    ).show()
            } else {
                openPayDialog()
            }
        }
    }

    /**
     * Switches tabs by first hiding every tab-specific view and then showing only the ones that
     * fit isTry, try_vip_type and isVip.
     */
    fun initVip(isTry: Boolean) {

        findViewById<View>(R.id.viewTryVipLine).visibility = View.GONE
        findViewById<View>(R.id.viewVipLine).visibility = View.GONE
        findViewById<TextView>(R.id.btnShareVip).visibility = View.GONE
        findViewById<FrameLayout>(R.id.boxBtnVipNomal).visibility = View.GONE
        if (isTry) {
            findViewById<TextView>(R.id.btnRenew).visibility = View.GONE
            findViewById<View>(R.id.viewTryVipLine).visibility = View.VISIBLE
            findViewById<TextView>(R.id.btnShareVip).visibility = View.VISIBLE
            when (try_vip_type) {
                0 -> {
                    // The share tips overlay appears only the first time the unclaimed trial tab
                    // is shown in this activity.
                    if (isFrist) {
                        findViewById<LinearLayout>(R.id.btnShareVipTips).visibility = View.VISIBLE
                    }
                    isFrist = false
                    findViewById<TextView>(R.id.btnShareVip).text = "分享好友，体验一天"
                    // Both share entries call the SDK's share listener; if none is set, the ?.
                    // call does nothing, and the page waits for the share refresh event.
                    findViewById<TextView>(R.id.btnShareVip).setOnClickListener {
                        SDKManager.get().onShareTryVipListener?.onShareTryVip()
                    }
                    findViewById<TextView>(R.id.btnShareVip1).setOnClickListener {
                        findViewById<LinearLayout>(R.id.btnShareVipTips).visibility = View.GONE
                        SDKManager.get().onShareTryVipListener?.onShareTryVip()
                    }
                    findViewById<LinearLayout>(R.id.btnShareVipTips).setOnClickListener {
                        findViewById<LinearLayout>(R.id.btnShareVipTips).visibility = View.GONE
                    }
                }
                1 -> {
                    // Shows the cached remaining time first, so the label is filled even when no
                    // timer is started.
                    val format =
                        DateUtils.getNumberTime(
                            try_vip_expire_time.toString(), DateUtils.FormatType.HHmmss
                        )
                    findViewById<TextView>(R.id.btnShareVip).text = "体验会员截止时间：$format"
                    // Returns unless a fresh load set isLoading, so tab switches keep the running
                    // timer instead of restarting it from the cached seconds.
                    if (!isLoading) {
                        return
                    }
                    timer?.cancel()
                    // try_vip_expire_time is in seconds, so 7200 gives a two-hour countdown
                    // ticking every second.
                    timer = object : CountDownTimer((try_vip_expire_time * 1000).toLong(), 1000L) {
                        override fun onFinish() {
                            setTryVipEndDialog()
                        }

                        override fun onTick(millisUntilFinished: Long) {
                            val format =
                                DateUtils.getNumberTime(
                                    (millisUntilFinished / 1000).toString(), DateUtils.FormatType.HHmmss
                                )
                            findViewById<TextView>(R.id.btnShareVip).text = "体验会员截止时间：$format"
                        }
                    }.start()
                    // Cleared so only one trial countdown starts per load.
                    isLoading = false
                }
                else -> {
                    // Any other state, 2 included, is handled as a finished trial.
                    setTryVipEndDialog()
                }
            }
        } else {
            findViewById<View>(R.id.viewVipLine).visibility = View.VISIBLE
            // During a trial the paid tab offers buying instead of renewing.
            if (try_vip_type == 1) {
                findViewById<TextView>(R.id.btnShareVip).visibility = View.GONE
                findViewById<TextView>(R.id.btnRenew).visibility = View.GONE
                findViewById<FrameLayout>(R.id.boxBtnVipNomal).visibility = View.VISIBLE
            } else {
                // Paid members see share and renew; non-members see the buy box.
                if (isVip) {
                    findViewById<TextView>(R.id.btnShareVip).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.btnRenew).visibility = View.VISIBLE
                    findViewById<FrameLayout>(R.id.boxBtnVipNomal).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.btnShareVip).visibility = View.GONE
                    findViewById<TextView>(R.id.btnRenew).visibility = View.GONE
                    findViewById<FrameLayout>(R.id.boxBtnVipNomal).visibility = View.VISIBLE
                }
            }
        }
    }

    override fun enableToolbar(): Boolean = false

    /**
     * Starts true and is cleared on the first render of the unclaimed trial tab, so the share tips
     * show once per activity instance.
     */
    var isFrist = true

    override fun onDestroy() {
        super.onDestroy()

        // Stops the shared countdown so no tick or finish callback touches the views after the
        // page is gone.
        timer?.cancel()
    }

    /**
     * Subscribes to two event bus keys; each handler does nothing while the activity is finishing.
     */
    fun register() {
        /*** VIP购买成功后，拉起刷新 */
        EventBus.get().register<String>(
            "ZB_PAY_REFRESH_KEY", ""
        ) {
            // After a payment the page reloads, asks task details to refresh and shows the expiry
            // kept from the last order; the dialog's submit opens payment again.
            if (!this.isFinishing) {
                initData()
                // 刷新任务详情
                EventBus.get().post("ZB_TASK_DETAILS_REFRESH_KEY", "")
                VipOpenTipsDialog.builder(this)
                    .addTimeTips(expire_time)
                    .addDialogSubmitCListener(
                        object : VipOverDueTipsDialog.SubmitListener {
                            override fun onSubmit() {
                                openPayDialog()
                            }
                        }
                    ).show()
            }
        }.bind(this)

        /*** 分享开通试用VIP成功后，拉起刷新 */
        EventBus.get().register<String>(
            "ZB_SHARE_TRY_VIP_REFRESH_KEY", ""
        ) {
            if (!this.isFinishing) {
                // Claims the trial; on success it stores the new seconds, marks the trial as
                // running, redraws the trial tab and reloads. The immediate initVip starts a timer
                // only if isLoading is still set from the last load.
                mPresenter.claimVip(object : VipManager.ExpireTimeListener {
                    override fun onExpireTimeLoaded(expire_time: Int) {
                        EventBus.get().post("ZB_TASK_DETAILS_REFRESH_KEY", "")

                        try_vip_expire_time = expire_time
                        try_vip_type = 1
                        initVip(true)

                        initData()

                        VipOpenTipsDialog.builder(this@ZB_VipAcceptActivity)
                            .addTimeTips(try_vip_expire_time)
                            .addDialogSubmitCListener(
                                object : VipOverDueTipsDialog.SubmitListener {
                                    override fun onSubmit() {
                                        openPayDialog()
                                    }
                                }
                            ).show()
                    }
                })
            }
        }.bind(this)
    }

    /**
     * Marks the trial as over: it cancels the countdown, sets try_vip_type to 2 and isVip to
     * false, shows the paid tab with the buy box, and disables and greys out the trial card.
     */
    fun setTryVipEnd() {
        timer?.cancel()
        try_vip_type = 2
        isVip = false
        findViewById<TextView>(R.id.item_try_tag).visibility = View.GONE
        findViewById<View>(R.id.viewTryVipLine).visibility = View.GONE
        findViewById<View>(R.id.viewVipLine).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.boxBtnVipNomal).visibility = View.VISIBLE
        findViewById<TextView>(R.id.btnShareVip).visibility = View.GONE
        findViewById<TextView>(R.id.btnRenew).visibility = View.GONE
        findViewById<TextView>(R.id.btnShareVip).isEnabled = false

        findViewById<TextView>(R.id.vip_try_profile).setTextColor(Color.parseColor("#8F8F8F"))
        findViewById<TextView>(R.id.vip_try_title).setTextColor(Color.parseColor("#5C5E63"))
        findViewById<TextView>(R.id.vip_try_time).setTextColor(Color.parseColor("#5C5E63"))
        findViewById<TextView>(R.id.vip_try_price).setTextColor(Color.parseColor("#5C5E63"))
        findViewById<TextView>(R.id.vip_try_price_unit).setTextColor(Color.parseColor("#5C5E63"))
        findViewById<LinearLayout>(R.id.llTryVip).setBackgroundResource(R.mipmap.zb_icon_accpet_vip_try_no)
    }

    /**
     * Shows the overdue dialog, whose submit opens payment, and then applies the trial-ended view;
     * both timers' onFinish and an unknown trial state lead here.
     */
    fun setTryVipEndDialog() {
        VipOverDueTipsDialog.builder(this)
            .addSubmitListener(
                object : VipOverDueTipsDialog.SubmitListener {
                    override fun onSubmit() {
                        openPayDialog()
                    }
                }
            ).show()
        setTryVipEnd()
    }

    /**
     * Shows the payment options; the WeChat option is the one that creates an order.
     */
    private fun openPayDialog() {
        PayDialog.builder(this).addAlipayListener(
            object : PayDialog.PayOptionListener {
                override fun onPayOption() {
                }
            }
        )
            .addWeChatpayListener(
                object : PayDialog.PayOptionListener {
                    // Creates an order, sets payType 1 and the current token on it, keeps its
                    // expiry for the post-payment dialog and passes it to the SDK's create-order
                    // listener; if no listener is set, the order is not sent on.
                    override fun onPayOption() {
                        (mPresenter.createOrder(
                            "3",
                            object : CreateOrderListener {
                                override fun onCreateOrder(data: Zb_CreateOrderData) {
                                    data.payType = 1
                                    data.token = ConfigManager.getInstance().token
                                    expire_time = data.expire_time

                                    // 拉起外部进行对接
                                    SDKManager.get().onCreatOrderListener?.onCreateOrder(data)
                                }
                            },

                        ))
                    }
                }
            ).show()
    }

    /**
     * Opens WeChat's launcher screen by explicit component. NEW_TASK lets a non-activity context
     * start it, and if WeChat is not installed, startActivity throws ActivityNotFoundException and
     * a toast asks the user to install it.
     */
    fun toWechat(context: Context) {
        try {
            val intent = Intent(Intent.ACTION_MAIN)
            val cmp: ComponentName = ComponentName(
                "com.tencent.mm",
                "com.tencent.mm.ui.LauncherUI"
            )
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = cmp
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                ActivityStackManager.getApplication(),
                "检查到您手机没有安装微信，请安装后使用该功能",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
