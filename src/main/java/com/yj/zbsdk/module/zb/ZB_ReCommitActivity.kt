/*
 * Lets the user resubmit a task's validation steps. initData loads the task details, blanks the
 * text steps and fills the step adapter. A pick in any step opens an image picker whose request
 * code is that step's list position. The result listener stores the picked uri, compresses the
 * image on a worker thread, then uploads on the main thread and saves the uploaded path as the
 * step's upContent. The commit button needs every step's upContent, builds one JSON payload, and
 * on finish opens the success screen, posts a list refresh and closes this screen and the reject
 * details screen.
 */
package com.yj.zbsdk.module.zb

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.jsbridge.task.CpaTaskPresenter
import com.yj.zbsdk.core.constant.OrderType
import com.yj.zbsdk.core.request.RequestCanceller
import com.yj.zbsdk.core.result.ResultCallback
import com.yj.zbsdk.core.result.ResultEvents
import com.yj.zbsdk.core.result.ActivityResult
import com.yj.zbsdk.R
import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.adapter.ZB_TaskValidateStepAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.manager.ActivityStackManager
import com.yj.zbsdk.core.manager.ConfigManager
import com.yj.zbsdk.core.utils.ActivityManager
import com.yj.zbsdk.core.utils.BitmapUtils
import com.yj.zbsdk.core.utils.EventBus
import com.yj.zbsdk.core.utils.LogUtils
import com.yj.zbsdk.core.utils.PathUtils
import com.yj.zbsdk.core.utils.Toaster
import com.yj.zbsdk.data.zb_taskdetails.TaskStepsDTO
import com.yj.zbsdk.data.zb_taskdetails.ZbTaskDetailsInfo
import org.json.JSONArray
import org.json.JSONObject

class ZB_ReCommitActivity : BaseActivity() {


    /**
     * Read from the "data" extra on first access only; the cast is non-null, so accessing this
     * when the extra is missing throws.
     */
    val user_commit_content: ArrayList<TaskStepsDTO> by lazy {
        intent.getSerializableExtra("data") as ArrayList<TaskStepsDTO>
    }
    val user_task_id: String? by lazy {
        intent.getStringExtra("user_task_id")
    }

    /**
     * Created lazily with an empty list that initData fills later; each step pick forwards its
     * reqCode, which register reads back as the adapter position to update.
     */
    val mTaskValidateStepAdapter: ZB_TaskValidateStepAdapter by lazy {
        val adapter = ZB_TaskValidateStepAdapter(this, arrayListOf())
        adapter.setListenr(object : ZB_TaskValidateStepAdapter.OnPickListener {
            override fun <T : Any> onPick(
                bean: T,
                reqCode: Int
            ) {
                pickPicture(reqCode)
            }
        })
        adapter
    }

    val mPresenter: CpaTaskPresenter by lazy {
        CpaTaskPresenter((this))
    }

    /**
     * Tries ACTION_GET_CONTENT first; if launching it throws, the same request code is retried
     * with ACTION_PICK, and that second launch is not guarded.
     */
    private fun pickPicture(reqCode: Int) {
        try {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "image/*"
            startActivityForResult(intent, reqCode)
        } catch (e: Exception) {
            val intent = Intent(Intent.ACTION_PICK)
            intent.type = "image/*"
            startActivityForResult(intent, reqCode)
        }
    }

    /**
     * Called from initData once the adapter is attached; every activity result delivered through
     * the base listener runs this callback.
     */
    private fun register() {
        addListener(ResultEvents.ACTIVITY_RESULT, object : ResultCallback<ActivityResult> {
            override fun onResult(event: ActivityResult) {
                if (event.data == null) {
                    return;
                }
                // The request code is used directly as an index into the adapter's list, so it
                // must be the position that onPick passed to pickPicture.
                val position = event.requestCode;
                if (event.resultCode == Activity.RESULT_OK) {
                    if (event.data!!.data == null) {
                        return;
                    }

                    // The uri string goes into user_content so the row can show the pick at once;
                    // upContent stays empty until the upload succeeds, so commit is refused for
                    // that step until then.
                    mTaskValidateStepAdapter.getDatas()
                        .get(position).user_content =
                        event.data!!.data.toString()
                    mTaskValidateStepAdapter.notifyDataSetChanged()
                    val filePath = PathUtils.getPath(event.data!!.data, this@ZB_ReCommitActivity)
                    // Compression runs off the main thread; the target name uses only app id and
                    // user id, so each pick overwrites the same file in filesDir.
                    val t = Thread {
                        val pathType =
                            ActivityStackManager.getApplicationContext().filesDir.path + "/" + ConfigManager.getInstance()
                                .getAppId() + "_" + ConfigManager.getInstance()
                                .getUserId() + "_audio_screenshot.jpg"
                        val flag = BitmapUtils.compressFile(filePath, 480, 800, 80, pathType)
                        if (!flag) {
                            // A failed compression only shows a debug toast; the upload below
                            // still runs.
                            Toaster.getInstance().toastInDebug("压缩失败")
                        }
                        // Hops back to the main looper so uploadImage is started from the UI
                        // thread.
                        val handler = Handler(Looper.getMainLooper())
                        handler.post {
                            mPresenter.uploadImage(filePath,
                                object : CpaTaskPresenter.SuccessCallback {
                                    override fun onSuccess() {
                                        // Only upContent changes here, with no
                                        // notifyDataSetChanged, because the list already shows the
                                        // uri and commit reads this value directly.
                                        mTaskValidateStepAdapter.getDatas()
                                            .get(position).upContent =
                                            mPresenter.uploadedPath
                                    }

                                })
                        }
                    }
                    t.start()

                }
            }
        })
    }

    override fun initData() {

        // Details are requested as a MYORDER order; the callback may arrive after the adapter is
        // attached below, and a null info or null data leaves the list empty.
        SDKManager.get().getZbTaskDetails( user_task_id, false,OrderType.MYORDER.value(),object :SDKManager.ZbTaskDetailsListener{
            override fun onLoaded(info: ZbTaskDetailsInfo?) {
                if (info != null) {
                    info.zbTaskDetailsDataData?.let {
                        //审核任务信息
                        mPresenter.userTaskId = it.user_task_id
                        // The adapter mode is set statically before the list is handed over.
                        ZB_TaskValidateStepAdapter.setMode("1")

                        for (dto in it.validate_steps) {

                            // Steps matching the text step id have their earlier answer cleared so
                            // the user must enter it again.
                            if (dto.id == ZB_TaskValidateStepAdapter.textStepId()) {
                                dto.user_content = ""
                            }
                        }
                        mTaskValidateStepAdapter.setList(it.validate_steps)

                    }
                }
            }
        })
        // The adapter is attached while still empty and fills in when the details callback calls
        // setList.
        val validateRecyclerView = findViewById<RecyclerView>(R.id.mTaskValidateRecyclerView);
        validateRecyclerView.setAdapter(mTaskValidateStepAdapter);
        register()
    }

    override fun initListener() {

        findViewById<TextView>(R.id.btnCommit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var jsonAll = JSONObject()
                jsonAll.put("user_task_id", user_task_id)
                var jsonArray = JSONArray()
                // Stops at the first step without upContent, shows a toast naming its step number,
                // and sends nothing.
                for (dto in mTaskValidateStepAdapter.getDatas()) {
                    if (TextUtils.isEmpty(dto.upContent)) {

                        if (dto.id == (ZB_TaskValidateStepAdapter.screenshotStepId())) {
                            Toast.makeText(
                                ActivityStackManager.getApplication(),
                                "请完成步骤" + dto.step + "手机截图!",
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        } else {
                            Toast.makeText(
                                ActivityStackManager.getApplication(),
                                "请完成步骤" + dto.step + "输入" + dto.content + "!",
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                        return
                    }
                    var jsonStepObject = JSONObject()
                    jsonStepObject.put("id", dto.id)
                    jsonStepObject.put("text", dto.text)
                    // Screenshot steps keep the task's content and put the uploaded path in desc;
                    // other steps put the user's value in content and keep desc. For example, a
                    // text step with upContent "abc" becomes {"id":…, "text":…, "content":"abc",
                    // "desc":desc}.
                    if (dto.id == (ZB_TaskValidateStepAdapter.screenshotStepId())) {
                        jsonStepObject.put("content", dto.content)
                        jsonStepObject.put("desc", dto.upContent)
                    } else {
                        jsonStepObject.put("content", dto.upContent)
                        jsonStepObject.put("desc", dto.desc)
                    }
                    jsonArray.put(jsonStepObject)
                }
                jsonAll.put("content", jsonArray)
                LogUtils.e("content", jsonAll.toString());

                mPresenter.commitContent(
                    jsonAll.toString(),
                    object : CpaTaskPresenter.FinishCallback {
                        // status is passed on to the success screen; the refresh event lets
                        // listeners keyed on ZB_LIST_REFRESH_KEY reload before both screens are
                        // finished.
                        override fun onFinish(status: String) {
                            ZB_CommitSuccessActivity.to(
                                this@ZB_ReCommitActivity,
                                status
                            )
                            EventBus.get().post("ZB_LIST_REFRESH_KEY", "")
                            ActivityManager.getInstance()
                                .finishActivity(
                                    ZB_ReCommitActivity::class.java,
                                    ZB_RejectDetailsActivity::class.java
                                )
                        }

                    })
            }
        })

    }

    override fun onBindLayout(): Int {
        return R.layout.zb_activity_re_commit
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancels any request tagged GET_ZB_TASK_DETAILS once the base teardown has run.
        RequestCanceller.cancel("GET_ZB_TASK_DETAILS")
    }

}
