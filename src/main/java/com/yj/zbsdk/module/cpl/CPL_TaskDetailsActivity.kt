/*
 * Shows the details of one task and lets the user apply for it, then download, install or open its
 * app. The detail request uses the id from the launching intent. Each response is stored in the
 * companion's mData and fills the header, the account rows, up to three step tabs and the action
 * area. Click handlers, taskJudge, isApkFile and onDestroy all read mData afterwards. Data reloads
 * on every onResume, on the refresh button, on the refresh event and after a successful apply, and
 * position keeps the chosen tab across those reloads.
 */
package com.yj.zbsdk.module.cpl

import com.yj.zbsdk.core.image.loader.ImageLoader
import com.yj.zbsdk.core.http.Http
import com.yj.zbsdk.core.http.download.DownloadManager
import com.yj.zbsdk.core.http.download.DownloadTask
import app.jsbridge.task.CpaTaskPresenter

import android.annotation.SuppressLint
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import com.yj.zbsdk.R
import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.adapter.CPL_InfoAdapter
import com.yj.zbsdk.adapter.CPL_TaskAdapter
import com.yj.zbsdk.adapter.CPL_TaskRankAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.manager.ActivityStackManager
import com.yj.zbsdk.core.utils.AppUtils
import com.yj.zbsdk.core.utils.EventBus
import com.yj.zbsdk.data.cpl_taskdetails.CplTaskDetailsData
import com.yj.zbsdk.data.cpl_taskdetails.CplTaskDetailsInfo
import com.yj.zbsdk.data.cpl_taskdetails.TaskStep
import com.yj.zbsdk.data.cpl_taskdetails.TaskUserInfo
import com.yj.zbsdk.decoration.CommonItemDecoration
import com.yj.zbsdk.dialog.CpaAwardTipsDialog
import com.yj.zbsdk.dialog.CplInformationDialog
import com.yj.zbsdk.dialog.CplNotesDialog
import com.yj.zbsdk.utils.DensityUtils
import com.yj.zbsdk.view.DownloadProgressBar

import kotlinx.android.synthetic.main.zb_cpl_activity_task_details.*

import java.io.File

class CPL_TaskDetailsActivity : BaseActivity() {
    /**
     * Lazily created with an empty list; setList fills it each time a step whose type is not 3 is
     * shown.
     */
    val mTaskAdapter by lazy { CPL_TaskAdapter(this, ArrayList<TaskStep>()) }
    /**
     * Used instead of mTaskAdapter for steps whose type is 3, and is shown in recycle1 while
     * recycle is hidden.
     */
    val mTaskRankAdapter by lazy { CPL_TaskRankAdapter(this, ArrayList<TaskStep>()) }
    /**
     * Filled only when user_info is non-empty; otherwise its frame stays hidden.
     */
    val mInfoAdapter by lazy { CPL_InfoAdapter(this, ArrayList<TaskUserInfo>()) }
    /**
     * Set in initView before initData runs, and sent with both the detail request and the apply
     * request.
     */
    lateinit var taskId: String
    val mPresenter by lazy { CpaTaskPresenter(this) }
    /**
     * Saved only after a download returns a non-empty path, so taskJudge can install again without
     * downloading.
     */
    var mPath: String? = null
    /**
     * Tab chosen by the user, from 1 to 3; tab N reads steps[N - 1]. It stays 0 until a tab is
     * clicked, so the reload branch on it does nothing before that.
     */
    var position = 0

    companion object {
        /**
         * Lives in the companion, so it is shared by every instance of the activity. Each load
         * overwrites it, and it stays set after the activity is gone.
         */
        lateinit var mData: CplTaskDetailsData

        /**
         * Lets onDestroy check whether a response ever arrived, because reading an unset lateinit
         * property throws.
         */
        private fun isDataReady() = ::mData.isInitialized
    }

    override fun onBindLayout(): Int {
        return R.layout.zb_cpl_activity_task_details
    }

    override fun initView() {
        taskId = intent.getStringExtra("id") ?: "0"
        recycle.adapter = mTaskAdapter
        recycle1.adapter = mTaskRankAdapter
        recycle1.addItemDecoration(CommonItemDecoration(DensityUtils.dp2px(10f)))
        recycle_info.adapter = mInfoAdapter
        // The bar starts empty and waiting until a download reports its first progress.
        progressBar.progress = 0
        progressBar.setState(DownloadProgressBar.STATE_WAITING)
    }

    /**
     * Turns true after the first successful load, so only the first load clicks the first tab;
     * later loads keep the user's tab through position.
     */
    var isFirst = false

    @SuppressLint("SetTextI18n")
    override fun initData() {
        SDKManager.get().getCplTaskDetails(taskId, 0, object : SDKManager.CplTaskDetailsListener {
            override fun onLoaded(mCplTaskDetailsInfo: CplTaskDetailsInfo?) {
                view_loading.visibility = View.GONE
                // A null result means the task can't be shown. The screen shows a toast, posts the
                // home refresh key so the listing can reload, and closes before anything reads
                // mData.
                if (mCplTaskDetailsInfo == null) {
                    Toast.makeText(ActivityStackManager.getApplication(), "该任务已失效！", Toast.LENGTH_SHORT).show()
                    EventBus.get().post("ZB_HOME_REFRESH_KEY", "")
                    finish()
                    return
                }
                mData = mCplTaskDetailsInfo.cplTaskDetailsData
                tv_title.text = mData.title
                tv_residue.text = mData.dayBalance
                ImageLoader.getInstance().load(mData.icon, img_head)
                tv_device_no1.text = mData.device_no
                tv_device_no2.text = mData.device_no
                tv_price.text = mData.price
                // is_coin equal to 1 picks the first unit label and any other value picks the
                // second. The acquired amount and the award dialog use the same rule.
                tv_unit.text = if (mData.is_coin == 1) "金币" else "元"
                tv_acquire_amount.text = mData.has_get
                tv_acquire_unit.text = if (mData.is_coin == 1) "金币" else "元"
                // A null or empty user_info shows the unregistered frame; otherwise the rows go to
                // mInfoAdapter.
                if (mData.user_info.isNullOrEmpty()) {
                    fl_unregister.visibility = View.VISIBLE
                    fl_register.visibility = View.GONE
                } else {
                    fl_unregister.visibility = View.GONE
                    fl_register.visibility = View.VISIBLE
                    mInfoAdapter.setList(mData.user_info)
                }
                // Shows one tab per step, up to three. Unused tabs become INVISIBLE, so they still
                // take up layout space. A step count outside 1 to 3 matches no branch and leaves
                // the tabs as they were.
                when (mData.steps.size) {
                    1 -> {
                        fl_tab1.visibility = View.VISIBLE
                        fl_tab2.visibility = View.INVISIBLE
                        fl_tab3.visibility = View.INVISIBLE
                        tv_tab1.text = mData.steps[0].name
                    }
                    2 -> {
                        fl_tab1.visibility = View.VISIBLE
                        fl_tab2.visibility = View.VISIBLE
                        fl_tab3.visibility = View.INVISIBLE
                        tv_tab1.text = mData.steps[0].name
                        tv_tab2.text = mData.steps[1].name
                    }
                    3 -> {
                        fl_tab1.visibility = View.VISIBLE
                        fl_tab2.visibility = View.VISIBLE
                        fl_tab3.visibility = View.VISIBLE
                        tv_tab1.text = mData.steps[0].name
                        tv_tab2.text = mData.steps[1].name
                        tv_tab3.text = mData.steps[2].name
                    }
                }
                // Refreshes the list of the tab already chosen so a reload updates its contents.
                // For example, position 2 reads steps[1] and shows recycle1 if its type is 3.
                when (position) {
                    1 -> {
                        if (mData.steps[0].type == 3) {
                            recycle.visibility = View.GONE
                            recycle1.visibility = View.VISIBLE
                            mTaskRankAdapter.setList(mData.steps[0].steps)
                        } else {
                            recycle.visibility = View.VISIBLE
                            recycle1.visibility = View.GONE
                            mTaskAdapter.setList(mData.steps[0].steps)
                        }

                    }
                    2 -> {
                        if (mData.steps[1].type == 3) {
                            recycle.visibility = View.GONE
                            recycle1.visibility = View.VISIBLE
                            mTaskRankAdapter.setList(mData.steps[1].steps)
                        } else {
                            recycle.visibility = View.VISIBLE
                            recycle1.visibility = View.GONE
                            mTaskAdapter.setList(mData.steps[1].steps)
                        }
                    }
                    3 -> {
                        if (mData.steps[2].type == 3) {
                            recycle.visibility = View.GONE
                            recycle1.visibility = View.VISIBLE
                            mTaskRankAdapter.setList(mData.steps[2].steps)
                        } else {
                            recycle.visibility = View.VISIBLE
                            recycle1.visibility = View.GONE
                            mTaskAdapter.setList(mData.steps[2].steps)
                        }
                    }
                }
                // Status 0 shows the apply button and status 1 shows the download box. Statuses 2
                // and 3 show a disabled apply button with a label, and any other value leaves both
                // views unchanged.
                when (mData.status) {
                    0 -> {//开始任务
                        btnApply.visibility = View.VISIBLE
                        tvNormalTips.text = "开始任务"
                        boxDownProgress.visibility = View.GONE
                    }
                    1 -> {//继续任务

                        btnApply.visibility = View.GONE
                        boxDownProgress.visibility = View.VISIBLE
                    }
                    2 -> {//已过期
                        btnApply.isEnabled = false
                        btnApply.visibility = View.VISIBLE
                        tvNormalTips.text = "已过期"
                        boxDownProgress.visibility = View.GONE
                    }
                    3 -> {//已完成
                        btnApply.isEnabled = false
                        btnApply.visibility = View.VISIBLE
                        tvNormalTips.text = "已完成"
                        boxDownProgress.visibility = View.GONE
                    }
                }
                // The award dialog appears on every load whose amount text is not exactly "0". The
                // comparison is on the string, not on a number.
                if (mData.amount != "0") {
                    CpaAwardTipsDialog.builder(this@CPL_TaskDetailsActivity)
                        .setAmount(mData.amount)
                        .setUnit(if (mData.is_coin == 1) "金币" else "元")
                        .addConfirmListener { }
                        .show()
                }
                // Handlers are attached only after mData is set, because each one reads it. Every
                // reload sets them again and replaces the earlier listeners.
                initListenerNet()
                // On the first load, clicking tab 1 through code selects it and fills both the
                // list and the tip text.
                if (!isFirst) {
                    fl_tab1.performClick()
                }
                isFirst = true
            }
        })
    }

    /**
     * The refresh event is registered once here, while the data handlers wait for the first
     * response.
     */
    override fun initListener() {
        register()
        btn_back.setOnClickListener {
            finish()
        }
    }

    fun initListenerNet() {
        btn_other.setOnClickListener {
            CplInformationDialog.builder(this)
                .setContent(mData.game_info)
                .show()
        }
        ll_kf.setOnClickListener { }
        // Shows the loading overlay again; the next onLoaded hides it.
        ll_refresh.setOnClickListener {
            view_loading.visibility = View.VISIBLE
            initData()
        }
        btnCopy1.setOnClickListener { }
        btnCopy2.setOnClickListener { }
        // Each tab handler does the same steps for its own index. It stores position, shows its
        // own indicator in white and greys the other two with #737373. It then picks the list by
        // type 3 and shows the step's desc.
        fl_tab1.setOnClickListener {
            position = 1
            iv_tab1.visibility = View.VISIBLE
            tv_tab1.setTextColor(Color.parseColor("#FFFFFF"))
            iv_tab2.visibility = View.GONE
            tv_tab2.setTextColor(Color.parseColor("#737373"))
            iv_tab3.visibility = View.GONE
            tv_tab3.setTextColor(Color.parseColor("#737373"))
            if (mData.steps[0].type == 3) {
                recycle.visibility = View.GONE
                recycle1.visibility = View.VISIBLE
                mTaskRankAdapter.setList(mData.steps[0].steps)
            } else {
                recycle.visibility = View.VISIBLE
                recycle1.visibility = View.GONE
                mTaskAdapter.setList(mData.steps[0].steps)

            }
            tv_task_tips.text = mData.steps[0].desc
        }
        fl_tab2.setOnClickListener {
            position = 2
            iv_tab1.visibility = View.GONE
            tv_tab1.setTextColor(Color.parseColor("#737373"))
            iv_tab2.visibility = View.VISIBLE
            tv_tab2.setTextColor(Color.parseColor("#FFFFFF"))
            iv_tab3.visibility = View.GONE
            tv_tab3.setTextColor(Color.parseColor("#737373"))
            if (mData.steps[1].type == 3) {
                recycle.visibility = View.GONE
                recycle1.visibility = View.VISIBLE
                mTaskRankAdapter.setList(mData.steps[1].steps)
            } else {
                recycle.visibility = View.VISIBLE
                recycle1.visibility = View.GONE
                mTaskAdapter.setList(mData.steps[1].steps)

            }
            tv_task_tips.text = mData.steps[1].desc
        }
        fl_tab3.setOnClickListener {
            position = 3
            iv_tab1.visibility = View.GONE
            tv_tab1.setTextColor(Color.parseColor("#737373"))
            iv_tab2.visibility = View.GONE
            tv_tab2.setTextColor(Color.parseColor("#737373"))
            iv_tab3.visibility = View.VISIBLE
            tv_tab3.setTextColor(Color.parseColor("#FFFFFF"))
            if (mData.steps[2].type == 3) {
                recycle.visibility = View.GONE
                recycle1.visibility = View.VISIBLE
                mTaskRankAdapter.setList(mData.steps[2].steps)
            } else {
                recycle.visibility = View.VISIBLE
                recycle1.visibility = View.GONE
                mTaskAdapter.setList(mData.steps[2].steps)

            }
            tv_task_tips.text = mData.steps[2].desc
        }
        btnApply.setOnClickListener {
            // applyTask runs only when the user confirms in the notes dialog.
            CplNotesDialog.builder(this)
                .addConfirmListener(object : CplNotesDialog.ConfirmListener {
                    override fun onConfirm() {
                        applyTask()
                    }
                })
                .show()
        }
        // Leads to opening, installing or downloading the app, depending on what is already on the
        // device.
        boxDownProgress.setOnClickListener {
            taskJudge()
        }
    }

    /**
     * On success it reloads the details and switches from the apply button to the download box. It
     * then posts the home refresh key and starts taskJudge at once, without waiting for the
     * reload.
     */
    fun applyTask() {
        mPresenter.applyTask(taskId, object : CpaTaskPresenter.SuccessCallback {
            override fun onSuccess() {
                initData()
                boxDownProgress.visibility = View.VISIBLE
                btnApply.visibility = View.GONE
                EventBus.get().post("ZB_HOME_REFRESH_KEY", "")
                taskJudge()
            }
        })
    }

    /**
     * Reloads each time the activity comes back to the foreground, so the status and buttons
     * follow the latest response.
     */
    public override fun onResume() {
        super.onResume()
        initData()
    }

    /**
     * Checks in this order. If pack_name is installed, the app opens. If mPath points to an
     * existing APK with that package, it is installed. Anything else, such as mPath being null
     * after a restart, starts a download.
     */
    private fun taskJudge() {
        if (!AppUtils.hasAppInstalled(mData.pack_name)) {
            if (!TextUtils.isEmpty(mPath)) {
                val file = File(mPath)
                if (file.exists() && isApkFile(file)) {
                    AppUtils.install(file)
                } else {
                    downApk()
                }
            } else {
                downApk()
            }
        } else {
            AppUtils.openApp(mData.pack_name)
        }
    }

    private fun register() {
        // Any post on this key reloads the details. bind ties the subscription to this activity.
        EventBus.get().register("ZB_TASK_DETAILS_REFRESH_KEY", String()) {
            initData()
        }.bind(this)
    }

    private fun downApk() {
        // Runs on a new thread because perform() returns the saved path only when the download
        // ends. Every view change goes back through runOnUiThread.
        Thread() {
            // Saves into the app's internal files directory.
            var files = filesDir
            var directoryPath = files.path
            var path: String? = null
            try {
                path = Http.Download.get(mData.download_link)
                    .directory(directoryPath)
                    .tag(mData.download_link)
                    .onProgress(object : DownloadTask.ProgressListener {
                        override fun onProgress(progress: Int, bytesWritten: Long, contentLength: Long) {
                            runOnUiThread {
                                progressBar.visibility = View.VISIBLE
                                progressBar.progress = progress
                                // The box stays disabled while a download is running, which blocks
                                // a second download. At 100 it is enabled again, the bar hides and
                                // the label changes.
                                boxDownProgress.isEnabled = false
                                if (progress == 100) {
                                    boxDownProgress.isEnabled = true
                                    progressBar.visibility = View.GONE
                                    tvDownProgress.text = "继续任务"
                                }
                            }
                        }
                    })
                    .perform()
            } catch (e: Exception) {
                e.printStackTrace()
                runOnUiThread {
                    boxDownProgress.isEnabled = true
                    progressBar.visibility = View.GONE
                    Toast.makeText(ActivityStackManager.getApplication(), "下载失败，请重试", Toast.LENGTH_SHORT).show()
                }
            }
            // A non-empty path is kept in mPath. The file is installed only if it exists and its
            // package matches.
            if (!TextUtils.isEmpty(path)) {
                mPath = path
                val file = File(mPath)
                if (file.exists() && isApkFile(file)) {
                    AppUtils.install(file)
                }
            }
        }.start()
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun isStatusBarIsDark(): Boolean {
        return false
    }

    /**
     * Reads the archive's package info through PackageManager without installing it. It returns
     * true only when the package name is non-empty and equals pack_name. A file that can't be
     * parsed, or any exception, gives false.
     */
    private fun isApkFile(file: File): Boolean {
        try {
            val pm: PackageManager = ActivityStackManager.getApplicationContext().packageManager
            val appInfo: PackageInfo? = pm.getPackageArchiveInfo(
                file.path, 0
            )
            val packageName = appInfo?.packageName
            return !TextUtils.isEmpty(packageName) && packageName == mData.pack_name
        } catch (e: Exception) {
        }
        return false
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Skipped when no response ever set mData, since there is then no download link to cancel.
        if (isDataReady()) {
            // The download is cancelled by its link in both DownloadManager and Http, matching the
            // tag set in downApk.
            DownloadManager.getInstance().cancel(mData.download_link)
            Http.cancel(mData.download_link)
        }
    }
}
