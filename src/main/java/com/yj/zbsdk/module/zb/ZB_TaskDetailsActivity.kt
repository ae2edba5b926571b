/*
 * Shows one task's details, lets the user apply for it or submit proof for it, and reflects the
 * task's state in the bottom button. initData asks SDKManager for the task by taskId, isNext and
 * source. DetailsLoadedListener then fills the views, rebinds click handlers, and picks the button
 * mode from apply_task_status: "1" means submit proof before a deadline, "5" means apply, and any
 * other value means disabled. taskJudge handles the button by either submitting the validation
 * steps or applying. Picked images come back through the registered result listener, which
 * compresses them off the main thread, uploads them, and stores the URL on the step that taskJudge
 * later checks.
 */
package com.yj.zbsdk.module.zb

import com.yj.zbsdk.core.result.ResultCallback
import com.yj.zbsdk.core.result.ResultEvents
import com.yj.zbsdk.core.result.ActivityResult
import app.jsbridge.task.TaskHistoryCache
import app.jsbridge.task.CpaTaskPresenter
import com.yj.zbsdk.core.request.RequestCanceller
import com.yj.zbsdk.core.image.loader.ImageLoader
import com.yj.zbsdk.core.http.callback.JsonCallback
import com.yj.zbsdk.core.http.callback.JsonResponse
import com.yj.zbsdk.core.http.Http
import com.yj.zbsdk.core.constant.OrderType
import com.yj.zbsdk.AppContext

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView

import com.yj.zbsdk.R
import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.adapter.ZB_TaskDetailsCommentAdapter
import com.yj.zbsdk.adapter.ZB_TaskStepAdapter
import com.yj.zbsdk.adapter.ZB_TaskValidateStepAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.manager.ActivityStackManager
import com.yj.zbsdk.core.manager.ConfigManager
import com.yj.zbsdk.core.utils.BitmapUtils
import com.yj.zbsdk.core.utils.CopyUtils
import com.yj.zbsdk.core.utils.DateUtils
import com.yj.zbsdk.core.utils.EventBus
import com.yj.zbsdk.core.utils.JSONObjectInUtils
import com.yj.zbsdk.core.utils.LogUtils
import com.yj.zbsdk.core.utils.PathUtils
import com.yj.zbsdk.core.utils.Toaster
import com.yj.zbsdk.core.view.MyImageView
import com.yj.zbsdk.core.view.recylerview.CofferRecycleView
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView
import com.yj.zbsdk.data.zb_task.Zb_NewTaskData
import com.yj.zbsdk.data.zb_taskdetails.ZbTaskDetailsData
import com.yj.zbsdk.data.zb_taskdetails.ZbTaskDetailsInfo
import com.yj.zbsdk.dialog.TaskStateDialog
import com.yj.zbsdk.dialog.TaskUnfinishedDialog
import com.yj.zbsdk.module.WebViewActivity
import com.yj.zbsdk.utils.DensityUtils
import com.yj.zbsdk.view.UPMarqueeView

import java.util.regex.Matcher
import java.util.regex.Pattern

import org.json.JSONArray
import org.json.JSONObject

class ZB_TaskDetailsActivity : BaseActivity() {

    /**
     * Read once from the "source" extra, defaulting to 0, and forwarded with every details
     * request.
     */
    val source: Int by lazy { intent.getIntExtra("source", 0)}
    /**
     * Set in initView from the "id" extra, then replaced with the server's id on each load;
     * applyTask sends the latest value.
     */
    lateinit var taskId: String
    /**
     * True only while the new-task check reports a pending task with time left; startCountDown's
     * onFinish clears it. taskJudge uses it to decide whether to show the unfinished-task dialog.
     */
    var isHas = false
    /**
     * Assigned only on the path that sets isHas to true, so it is read only when isHas is true.
     */
    lateinit var oldTaskId: String
    val mCommentAdapter: ZB_TaskDetailsCommentAdapter by lazy { ZB_TaskDetailsCommentAdapter(this, mutableListOf()) }
    val mTaskStepAdapter: ZB_TaskStepAdapter by lazy { ZB_TaskStepAdapter(this, mutableListOf()) }
    /**
     * The pick listener passes the adapter's requestCode straight to the picker, and the result
     * listener later uses that same code as an index into datas, so the code must equal the row
     * position.
     */
    val mTaskValidateStepAdapter: ZB_TaskValidateStepAdapter by lazy {
        ZB_TaskValidateStepAdapter(this, mutableListOf()).apply {
          setListenr(object : ZB_TaskValidateStepAdapter.PickListener {
              override fun <T> onPick(item: T, requestCode: Int) {
                  // Status "5" is the not-yet-applied state, the one where the button invites
                  // grabbing the task, so screenshots cannot be chosen before applying.
                  if (mData.apply_task_status=="5"){
                      Toast.makeText(ActivityStackManager.getApplication(), "请先报名！", Toast.LENGTH_SHORT).show()
                  }else{
                      pickPicture(requestCode)
                  }

              }

          })
        }
    }
    val mPresenter: CpaTaskPresenter by lazy { CpaTaskPresenter(this) }
    val mCachePresenter: TaskHistoryCache by lazy { TaskHistoryCache() }
    /**
     * The three notice headers are inflated with the marquee as layout parent but not attached
     * (false), leaving setViews in initView to place them.
     */
    private val informViews: List<View> by lazy {
        mutableListOf<View>(
            layoutInflater.inflate(R.layout.zb_header_taskdetails_inform, findViewById<UPMarqueeView>(R.id.upMarqueeView), false),
            layoutInflater.inflate(R.layout.zb_header_taskdetails_inform2, findViewById<UPMarqueeView>(R.id.upMarqueeView), false),
            layoutInflater.inflate(R.layout.zb_header_taskdetails_inform3, findViewById<UPMarqueeView>(R.id.upMarqueeView), false)
        )
    }

    /**
     * Assigned in onLoaded; taskJudge, the copy and collect handlers and the pick listener all
     * read it, so they rely on a completed load.
     */
    lateinit var mData: ZbTaskDetailsData

    /**
     * Forwarded to the details request; applyTask resets it to false before reloading.
     */
    var isNext = false

    /*所属雇主的用户id*/
    lateinit var employer_id: String
    lateinit var employer_name: String
    lateinit var employer_head_img: String

    /**
     * One timer slot shared by the submit deadline countdown (PriceCountDownTimer) and the
     * pending-task countdown (startCountDown). Starting either cancels whatever was running, and
     * onDestroy cancels the last one.
     */
    var timer: CountDownTimer? = null

    override fun onBindLayout(): Int {
        return R.layout.zb_activity_task_details
    }

    override fun isStatusBarIsDark(): Boolean {
        return false;
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    /**
     * initData reads taskId, so this method must have run first.
     */
    override fun initView() {

        // The !! throws a NullPointerException if the screen is opened without an "id" extra.
        taskId = intent.getStringExtra("id")!!

        findViewById<CofferRecycleView>(R.id.mTaskStepRecyclerView).apply {
            adapter = mTaskStepAdapter
        }
        findViewById<CofferRecycleView>(R.id.mTaskValidateRecyclerView).apply {
            adapter = mTaskValidateStepAdapter
        }
        findViewById<CofferRecycleView>(R.id.mCommentRecyclerView).apply {
            adapter = mCommentAdapter
        }
        findViewById<UPMarqueeView>(R.id.upMarqueeView).run {
            setViews(informViews)
        }

    }
    @SuppressLint("SetTextI18n")
    override fun initData() {
        // The same call serves the first load, the ZB_TASK_DETAILS_REFRESH_KEY event and the
        // reload after a successful apply. Each result goes to a new DetailsLoadedListener.
        SDKManager.get().getZbTaskDetails(taskId,isNext,source, DetailsLoadedListener(this))
    }

    /**
     * A nested class that holds the activity explicitly. Timers and HTTP handlers receive this
     * listener and reach the views through listener.activity.
     */
    class DetailsLoadedListener(val activity: ZB_TaskDetailsActivity) : SDKManager.ZbTaskDetailsListener {

        /*所有信息赋值*/
        @SuppressLint("SetTextI18n")
        override fun onLoaded(info: ZbTaskDetailsInfo?) {
            // A null result means the task no longer exists: show a toast, ask the home list to
            // refresh and close this screen.
            if (info==null){
                Toast.makeText(ActivityStackManager.getApplication(), "该任务已失效！", Toast.LENGTH_SHORT).show()
                EventBus.get().post("ZB_HOME_REFRESH_KEY", "")
                activity.finish()
                return
            }
           val data= info.getZbTaskDetailsDataData()
            // Null data returns silently, so the views keep whatever they showed before and no
            // handlers are bound.
            if (data==null){
                return
            }
            // Called on every load. setOnClickListener replaces the previous handler, so reloads
            // do not stack handlers.
            activity.initListenerNet()
                activity.mData = data
                // Each load records the task in history, and the collect icon is read back from
                // the same cache.
                activity.mCachePresenter.addZbHistory(activity.mData)
                val isCollected=activity.mCachePresenter.isCollected(activity.mData.id)
                activity.findViewById<ImageView>(R.id.btnCollect).setImageResource(if (isCollected) R.mipmap.zb_icon_collect_on else R.mipmap.zb_icon_collect_def)
                // The server's id replaces the one from the intent; later apply calls use this
                // value.
                activity.taskId=data!!.id
                activity.employer_id = data.employer_id
                activity.employer_name = data.employer_name
                activity.employer_head_img = data.head_img
                // The presenter keeps this id; taskJudge sends it as user_task_id when submitting.
                activity.mPresenter.userTaskId = data.user_task_id
                activity.findViewById<TextView>(R.id.tv_title).text = data.title
                activity.findViewById<RoundedImageView>(R.id.imgVip).visibility = if (data.employer_is_vip) View.VISIBLE else View.INVISIBLE
                activity.findViewById<ImageView>(R.id.imgVipTag).visibility = if (data.employer_is_vip) View.VISIBLE else View.INVISIBLE
                activity.findViewById<TextView>(R.id.tv_price).text = data.price
                activity.findViewById<TextView>(R.id.tv_unit).text = activity.getUnit(data.is_coin)
                // Joins the type name, app name and task number with " | ", for example "Download
                // | SomeApp | 编号 123".
                activity.findViewById<TextView>(R.id.tv_desc).text = "${data.task_type_info.name} | ${data.app_name} | 编号 ${data.task_no}"
                ImageLoader.getInstance().load(data.head_img, activity.findViewById<RoundedImageView>(R.id.img_head))
                activity.findViewById<TextView>(R.id.tv_residue_num).text = data.balance_count//剩余名额
                activity.findViewById<TextView>(R.id.tv_complet_num_unit).text = data.new_duration.first_commit
                activity.findViewById<TextView>(R.id.tv_work_time_unit).text = data.new_duration.avg_auth
                activity.findViewById<TextView>(R.id.tv_verification_time_unit).text = data.new_duration.pass_rate
                activity.findViewById<TextView>(R.id.tv_complaint_desc).text = "被申诉数: ${data.appeal_count}"
                activity.findViewById<TextView>(R.id.tv_support_device).text = "支持设备: : ${data.device_str}" //适配机型
                /*重要提示*/
                activity.findViewById<TextView>(R.id.tv_task_tips).text = data.detail
                /*评论*/
               activity.mCommentAdapter.setList(data.discuss)

                // Called on the adapter classes rather than on the instances, before the new step
                // lists are set.
                ZB_TaskStepAdapter.updateStatus(data.apply_task_status)
                ZB_TaskValidateStepAdapter.updateStatus(data.apply_task_status)
                activity.mTaskStepAdapter.setList(data.task_steps)
                activity.mTaskValidateStepAdapter.setList(data.validate_steps)
                // Default button text is price plus unit: price "1.5" with is_coin 0 gives "1.5元".
                // Branch "1" overrides it when time remains.
                activity.findViewById<TextView>(R.id.tvNormalPrice).text = "${data.price}${activity.getUnit(data.is_coin)}"
                // Resets the bottom area before the branch: hides the pending-task box, shows the
                // button and stops any countdown left over from an earlier load, so an old timer
                // cannot keep writing to the views.
                activity.findViewById<LinearLayout>(R.id.box_down_count).visibility = View.GONE
                activity.findViewById<LinearLayout>(R.id.btnApply).visibility = View.VISIBLE
                activity.timer?.cancel()


                when (data.apply_task_status) {
                    "1" -> {
                        activity.findViewById<TextView>(R.id.btnChange).setOnClickListener(ChangeTaskClickListener(this))
                        // count_down is in seconds. For example, 3725 is formatted through HHmmss
                        // for the first display, and the timer runs 3,725,000 ms in 1000 ms ticks.
                        if (data.count_down > 0) {
                            val time = DateUtils.getNumberTime("${data.count_down}", DateUtils.FormatType.HHmmss)
                            activity.findViewById<TextView>(R.id.tvNormalPrice).text = "提交赚${data.price}${activity.getUnit(data.is_coin)}"
                            activity.findViewById<TextView>(R.id.tvNomalTips).text = "剩余时间${time}"
                            activity.findViewById<LinearLayout>(R.id.btnApply).isEnabled = true
                            activity.findViewById<LinearLayout>(R.id.btnApply)
                                .setBackgroundResource(R.drawable.zb_bg_5dp_blue)
                            activity.timer?.cancel()
                            // The timer gets this listener so that its ticks and its finish update
                            // the activity's views.
                            activity.timer = PriceCountDownTimer(data, data.count_down * 1000L, 1000L, this)
                            activity.timer?.start()
                        } else {
                            // Zero or negative remaining time shows the timed-out text and
                            // disables the button straight away, without starting a timer.
                            activity.findViewById<TextView>(R.id.tvNormalPrice).text = "已超时"
                            activity.findViewById<TextView>(R.id.tvNomalTips).visibility = View.GONE
                            activity.findViewById<LinearLayout>(R.id.btnApply).isEnabled = false
                            activity.findViewById<LinearLayout>(R.id.btnApply)
                                .setBackgroundResource(R.drawable.zb_bg_5dp_audit)
                        }
                    }
                    "5" -> {
                        // Not applied yet: ask the new-task endpoint (kind 0, with the user token)
                        // whether another task is pending. NewTaskResponseHandler shows or hides
                        // the countdown box from the reply.
                        activity.findViewById<TextView>(R.id.btnChange).setOnClickListener(ChangeClickListener)
                        Http.newRequest(AppContext.newTaskUrl())
                            .param("kind", 0)
                            .param("authorization", ConfigManager.getInstance().token)
                            .execute(NewTaskResponseHandler(this))
                        activity.findViewById<TextView>(R.id.btnChange).visibility = View.VISIBLE
                        activity.findViewById<TextView>(R.id.tvNomalTips).text = "立即抢任务"
                        activity.findViewById<LinearLayout>(R.id.btnApply).isEnabled = true
                        activity.findViewById<LinearLayout>(R.id.btnApply).setBackgroundResource(R.drawable.zb_bg_5dp_blue)
                    }
                    else -> {
                        // Any other status hides the change button, shows the server's status_str
                        // on the button and disables it.
                        activity.findViewById<TextView>(R.id.btnChange).visibility = View.GONE
                        activity.findViewById<TextView>(R.id.tvNormalPrice).text = data.status_str
                        activity.findViewById<TextView>(R.id.tvNomalTips).visibility = View.GONE
                        activity.findViewById<LinearLayout>(R.id.btnApply).isEnabled = false
                        activity.findViewById<LinearLayout>(R.id.btnApply)
                            .setBackgroundResource(R.drawable.zb_bg_5dp_audit)
                    }
                }
                // The bottom bar becomes visible only after a load that returned data.
                activity.findViewById<FrameLayout>(R.id.boxBottom).visibility = View.VISIBLE

        }

    }

    /**
     * Registers the result and refresh listeners, then starts the toolbar background fully
     * transparent. mutate() gives this view its own drawable state, so the alpha changes do not
     * reach other users of the same resource.
     */
    override fun initListener() {
        register()
        val root = findViewById<ConstraintLayout>(R.id.boxTools)
        val drawable: Drawable = root.background.mutate()
        drawable.alpha = 0
        findViewById<NestedScrollView>(R.id.mNestedScrollView).setOnScrollChangeListener(object :
            NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: NestedScrollView,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // Alpha rises linearly across the first 75dp of scroll. With a threshold of 150px,
                // scrollY 60 gives 0.4, which becomes alpha 102. At or past the threshold it is
                // 255, and at 0 or above the top it is 0.
                val threshold = DensityUtils.dp2px(75f)
                if (scrollY <= 0) {
                    val root = findViewById<ConstraintLayout>(R.id.boxTools)
                    val drawable: Drawable = root.background.mutate()
                    drawable.alpha = 0
                } else if (scrollY in 1..threshold - 1) {
                    val percentage = scrollY * 1.0f / threshold * 1.0f
                    val buttonAlpha = (percentage * 255).toInt()
                    val root = findViewById<ConstraintLayout>(R.id.boxTools)
                    val drawable: Drawable = root.background.mutate()
                    drawable.alpha = buttonAlpha

                } else {
                    val root = findViewById<ConstraintLayout>(R.id.boxTools)
                    val drawable: Drawable = root.background.mutate()
                    drawable.alpha = 255
                }
            }

        })


    }

    /**
     * The deadline countdown for status "1". It rewrites the remaining time every second and
     * switches to the timed-out state at the end.
     */
    class PriceCountDownTimer(
        private val data: ZbTaskDetailsData,
        millisInFuture: Long,
        countDownInterval: Long,
        val listener: DetailsLoadedListener
    ) :
        CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * Same result as the timed-out branch in onLoaded: timed-out text, tips hidden, button
         * disabled and greyed.
         */
        override fun onFinish() {
            listener.activity.findViewById<TextView>(R.id.tvNormalPrice).text = "已超时"
            listener.activity.findViewById<TextView>(R.id.tvNomalTips).visibility = View.GONE
            listener.activity.findViewById<LinearLayout>(R.id.btnApply).isEnabled = false
            listener.activity.findViewById<LinearLayout>(R.id.btnApply)
                .setBackgroundResource(R.drawable.zb_bg_5dp_audit)
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division drops partial seconds: 4999 ms shows as 4 seconds.
            val time = DateUtils.getNumberTime("${millisUntilFinished / 1000}", DateUtils.FormatType.HHmmss)
            listener.activity.findViewById<TextView>(R.id.tvNomalTips).text = "剩余时间${time}"
        }

    }

    /**
     * Returns the coin label only when coin is 1; every other value gives the yuan label.
     */
    fun getUnit(coin: Int)=if (coin==1) "金币" else "元"
    /**
     * Parses the raw body as JSON. getJSONObject throws a JSONException if "data" is missing;
     * otherwise the object is mapped onto Zb_NewTaskData.
     */
    class NewTaskResponseHandler(val listener: DetailsLoadedListener):JsonCallback<String>(){
        override fun onSuccess(response: JsonResponse<String, String>) {
            val jsonObject = JSONObject(response.body.toString())
            val data = jsonObject.getJSONObject("data")
            val result: Zb_NewTaskData = JSONObjectInUtils.getPublicFiled(
                data, Zb_NewTaskData::class.java
            )
            // Both conditions are needed: a pending task with time left records its id for the
            // continue option and starts the box countdown.
            if (result.has && result.count_down > 0) {
                listener.activity.isHas = true
                listener.activity.oldTaskId=result.task_id
                listener.activity.findViewById<LinearLayout>(R.id.box_down_count).visibility = View.VISIBLE
                listener.activity.startCountDown(result.count_down)

            } else {
                listener.activity.isHas = false
                listener.activity.findViewById<LinearLayout>(R.id.box_down_count).visibility = View.GONE
            }

            // Set on both paths, so the box keeps a handler with the latest result even while
            // hidden.
            listener.activity.findViewById<LinearLayout>(R.id.box_down_count).setOnClickListener(NewTaskClickListener(result))
        }

    }
    /**
     * Binds every static button on the page. Handlers read mData only when tapped, so binding them
     * before mData is assigned in onLoaded is harmless.
     */
    fun initListenerNet() {
            findViewById<TextView>(R.id.btnCopy).setOnClickListener(object :View.OnClickListener{//复制任务编号
                override fun onClick(v: View?) {
                    CopyUtils.copyText(mData.task_no)
                    Toast.makeText(ActivityStackManager.getApplication(), "任务ID已经复制在您的粘贴板了！", Toast.LENGTH_SHORT).show()
                }

            })

        // The collect button itself is passed along with the task so the toggle works on the same
        // view.
        findViewById<ImageView>(R.id.btnCollect).setOnClickListener(object :View.OnClickListener{ //绑定收藏
            override fun onClick(v: View?) {
                mCachePresenter.toggleZbCollect(mData, findViewById(R.id.btnCollect))
            }

        })

        // Each of the three info buttons first hides the right-side panel, then opens a web page
        // with its own title and URL.
        findViewById<TextView>(R.id.btn_new_orders_instructions).setOnClickListener(object :View.OnClickListener{//新人任务须知

            override fun onClick(v: View?) {
                findViewById<FrameLayout>(R.id.layout_root_right).visibility =
                        View.GONE
                WebViewActivity.to(
                    this@ZB_TaskDetailsActivity,
                    "新人接单须知",
                    AppContext.getHelpUrl()
                )
            }

        })
        findViewById<TextView>(R.id.btn_take_orders_rule).setOnClickListener(object :View.OnClickListener{//接单规则
                override fun onClick(v: View?) {
                    findViewById<FrameLayout>(R.id.layout_root_right).visibility =
                            View.GONE
                    WebViewActivity.to(
                        this@ZB_TaskDetailsActivity,
                        "接单规则",
                        AppContext.getRulesUrl()
                    )
                }

        })
        findViewById<TextView>(R.id.btn_statement).setOnClickListener(object :View.OnClickListener{//免责声明
            override fun onClick(v: View?) {
                findViewById<FrameLayout>(R.id.layout_root_right).visibility =
                        View.GONE
                WebViewActivity.to(
                    this@ZB_TaskDetailsActivity,
                    "免责声明",
                    AppContext.getDisclaimerUrl()
                )
            }

        })
        findViewById<MyImageView>(R.id.btn_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
        findViewById<RoundedImageView>(R.id.img_head).setOnClickListener(HeadImageClickListener)
            // This button opens the right-side panel; tapping the panel itself closes it again.
            findViewById<TextView>(R.id.btn_rule).setOnClickListener(object :View.OnClickListener{//接单规则
                override fun onClick(v: View?) {
                    findViewById<FrameLayout>(R.id.layout_root_right).visibility = View.VISIBLE
                }

            })
        findViewById<FrameLayout>(R.id.layout_root_right).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                findViewById<FrameLayout>(R.id.layout_root_right).visibility = View.GONE
            }
        })
        // The button is enabled only in status "1" with time left or in status "5". A disabled
        // Android view gets no clicks, so taskJudge runs only in those cases.
        findViewById<LinearLayout>(R.id.btnApply).setOnClickListener(object :View.OnClickListener{//接做
            override fun onClick(v: View?) {
               taskJudge()
            }

        })

    }

    /**
     * Takes seconds: 90 gives a 90,000 ms timer showing HHmmss text each second. When it finishes,
     * isHas is cleared and the box is hidden, so a later tap applies directly.
     */
    fun startCountDown(seconds: Int) {
        timer?.cancel()
        timer = object : CountDownTimer(seconds * 1000L, 1000L) {

            override fun onTick(millisUntilFinished: Long) {
                val time = DateUtils.getNumberTime("${millisUntilFinished / 1000}",DateUtils.FormatType.HHmmss)
                findViewById<TextView>(R.id.tv_down_count).text = time
            }

            override fun onFinish() {
                isHas = false
                findViewById<LinearLayout>(R.id.box_down_count).visibility = View.GONE
            }
        }.start()
    }
    /**
     * Joins every digit into one string and removes that string as a single substring. For
     * "ab12cd" the digits are "12" and the result is "abcd", so digits are removed only where they
     * appear together in that order.
     */
    fun getNoNumber(oldString: String):String{
        val sb = StringBuffer()
        val patter = "\\d"
        val pa: Pattern = Pattern.compile(patter)
        val m: Matcher = pa.matcher(oldString)
        while (m.find()) {
            sb.append(m.group())
        }
      return  oldString.replace(sb.toString(),"")
    }
    /**
     * Keeps only the digits, in order: "a1b2" gives "12", and input without digits gives "".
     */
    fun keepDigital(oldString: String):String{
        var sb=StringBuffer()
        val patter = "\\d"
        val pa: Pattern = Pattern.compile(patter)
        val m: Matcher = pa.matcher(oldString)
        while (m.find()) {
            sb.append(m.group())
        }
        return  sb.toString()
    }
//接单抢单
fun taskJudge() {
    // Status "1" submits the validation steps. Every other status goes to the apply path, which
    // may first offer the pending task.
    when (mData.apply_task_status) {
        "1" -> {
            /*提交验证步骤*/
            val json = JSONObject()
            json.put("user_task_id", mPresenter.userTaskId)
            val array = JSONArray()
            // Steps are checked in order. The first step with an empty upContent stops the whole
            // submission with a toast naming that step, and nothing is sent. Text-input steps are
            // those whose id equals textInputId().
            for (step in mTaskValidateStepAdapter.datas) {
                if (TextUtils.isEmpty(step.upContent)) {
                    if (step.id == ZB_TaskValidateStepAdapter.textInputId()) {
                        Toast.makeText(ActivityStackManager.getApplication(), "请完成步骤${step.step}输入${step.content}!", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(ActivityStackManager.getApplication(), "请完成步骤${step.step}手机截图!", Toast.LENGTH_SHORT).show()
                    }
                    return
                }
                val item = JSONObject()
                item.put("id", step.id)
                item.put("text", step.text)
                // For text input, content is the prompt and desc is the user's text. For
                // screenshot steps, content is the uploaded URL and desc is the step's own desc.
                // Each item becomes {"id","text","content","desc"} inside the "content" array.
                if (step.id == ZB_TaskValidateStepAdapter.textInputId()) {
                    item.put("content", step.content)
                    item.put("desc", step.upContent)
                } else {
                    item.put("content", step.upContent)
                    item.put("desc", step.desc)
                }
                array.put(item)
            }
            json.put("content", array)
            LogUtils.e("content", json.toString())
            // The returned time is parsed with toLong, which throws on non-numeric text, and is
            // shown as a month/day/hour deadline. Closing the dialog refreshes the list and home
            // pages and closes this screen.
            mPresenter.submitTask(json.toString(), object : CpaTaskPresenter.FinishCallback {
                override fun onFinish(time: String) {
                    val desc = "广告主将在<font color='#FD3C27'>" +
                            DateUtils.getTime(time.toLong(), DateUtils.FormatType.MM月dd日HH点) +
                            "</font>内审核任务，\n通过后直接返奖到账户余额。"
                    TaskStateDialog.builder(this@ZB_TaskDetailsActivity).addTitle("提交成功")
                        .addDesc(desc).addDismissListener(object : TaskStateDialog.DismissListener {
                            override fun onDismiss() {
                                EventBus.get().post("ZB_LIST_REFRESH_KEY", "")
                                EventBus.get().post("ZB_HOME_REFRESH_KEY", "")
                                finish()
                            }
                        }).show()
                }
            })
        }
            else -> {
                /*新人任务中断提交*/
                if (isHas) {
                    // With a pending task, the dialog offers two choices: apply to this task
                    // anyway, or reopen the pending task by oldTaskId as an ORDER.
                    TaskUnfinishedDialog(this).addWorkCListener(object :
                        TaskUnfinishedDialog.WorkListener {/*立即做任务*/
                        override fun onClick() {
                            applyTask()
                        }
                    }).addContinueListener(object :
                        TaskUnfinishedDialog.ContinueListener {/*继续做*/
                        override fun onClick() {
                            SDKManager.get().startZBaonTaskDetailsWithUI(oldTaskId, OrderType.ORDER.orderType)

                        }
                    })
                        .show()
                } else {
                    // No pending task, so apply straight away.
                    applyTask()
                }

            }
        }

    }

    /**
     * On success, isNext is reset, the home page is told to refresh, and the details are reloaded
     * so the page moves to its new status.
     */
    fun applyTask() {
        mPresenter.apply(false,taskId, object : CpaTaskPresenter.SuccessCallback{
                    override fun onSuccess() {
                        isNext=false
                        EventBus.get().post("ZB_HOME_REFRESH_KEY", "")
                        initData()


                    }

                })
    }


    /**
     * Tries ACTION_GET_CONTENT first and falls back to ACTION_PICK if launching it throws. Either
     * way, requestCode carries the step's row position.
     */
    private fun  pickPicture(requestCode: Int){
        try {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "image/*"
            startActivityForResult(intent,requestCode)
        } catch (e: Exception) {
            val intent = Intent(Intent.ACTION_PICK)
            intent.type = "image/*"
            startActivityForResult(intent, requestCode)
        }
    }
    /**
     * The result listener receives picker results under RESULT_KEY. The refresh event reloads
     * details, and its registration is bound to this activity.
     */
    private fun register() {
        addListener<ActivityResult>(ResultEvents.RESULT_KEY, listener)
        EventBus.get().register("ZB_TASK_DETAILS_REFRESH_KEY", "", object : EventBus.Callback<String> {
            override fun invoke(body: String) {
                initData()
            }
        }).bind(this)

    }
    /**
     * Handles images picked for validation steps. It stores the picked URI for display, then
     * uploads a compressed copy and records the uploaded URL.
     */
    val listener: ResultCallback<ActivityResult> = object : ResultCallback<ActivityResult> {
        /*选择相册*/
        override fun onEvent(result: ActivityResult) {
            // A result with no intent, as when the picker is cancelled, is ignored.
            val response = result.intent ?: return
            val requestPosition = result.requestCode
            if (result.resultCode == Activity.RESULT_OK && response.data != null) {
                // requestCode is used as the row index. The picked URI string is shown at once,
                // but upContent stays empty until the upload succeeds.
                mTaskValidateStepAdapter.datas[requestPosition].user_content = response.data.toString()
                mTaskValidateStepAdapter.notifyDataSetChanged()
                val src = PathUtils.getPath(response.data, this@ZB_TaskDetailsActivity)
                // Compression runs on a worker thread with arguments 480, 800 and 80. The output
                // path depends only on appId and userId, so each pick overwrites the same file. If
                // compression fails, the original path is uploaded instead.
                Thread {
                    val root = ActivityStackManager.getApplicationContext().filesDir.path
                    val dst =
                        "$root/${ConfigManager.getInstance().appId}_${ConfigManager.getInstance().userId}_audio_screenshot.jpg"
                    /*压缩文件*/
                    val success = BitmapUtils.compressFile(src, 480, 800, 80, dst)
                    val output = if (success) dst else src
                    if (!success) Toaster.getInstance().toastInDebug("压缩失败")
                    // The upload is started back on the main thread. Until it succeeds, this
                    // step's upContent stays empty, and taskJudge rejects a submission.
                    Handler(Looper.getMainLooper()).post {
                        mPresenter.uploadImage(output, object : CpaTaskPresenter.SuccessCallback {
                            override fun onSuccess() {
                                mTaskValidateStepAdapter.datas[requestPosition].upContent = mPresenter.uploadedUrl
                            }

                        })
                    }
                }.start()
            }
        }
    }
    /**
     * Stops the countdown so ticks no longer touch views, drops the result listener, and cancels
     * requests under the GET_ZB_TASK_DETAILS tag before the base cleanup.
     */
    override fun onDestroy() {
        timer?.cancel()
        removeListener(listener)
        RequestCanceller.cancel("GET_ZB_TASK_DETAILS")
        super.onDestroy()
    }

}
