/*
 * Collects an appeal reason and optional images, then submits them for the task whose user_task_id
 * came in the launching intent. A click on btnCommit checks the text and asks for confirmation in
 * a tips dialog. It then shows the waiting dialog and either posts the reason at once or first
 * uploads the images through CpaTaskPresenter and posts the returned URLs. addReason sends the
 * finished JSON through AppealCenter. On success it broadcasts ZB_LIST_REFRESH_KEY, closes the
 * appeal screens and opens the chat screen. Picked images reach the grid through the
 * NINE_IMAGE_RESULT listener registered in initData.
 */
package com.yj.zbsdk.module.zb

import com.yj.zbsdk.core.result.ResultCallback
import com.yj.zbsdk.core.result.ResultEvents
import com.yj.zbsdk.core.result.ActivityResult
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import app.jsbridge.task.AppealCenter
import app.jsbridge.task.CpaTaskPresenter
import com.yj.zbsdk.R
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.dialog.WaitingDialog
import com.yj.zbsdk.core.manager.ActivityStackManager
import com.yj.zbsdk.core.utils.ActivityManager
import com.yj.zbsdk.core.utils.EventBus
import com.yj.zbsdk.core.utils.PathUtils
import com.yj.zbsdk.dialog.SubmitAppealReasonTipsDialog
import com.yj.zbsdk.view.NineRecylerView
import org.json.JSONArray
import org.json.JSONObject

class ZB_AddAppealReasonActivity : BaseActivity() {
    override fun onBindLayout(): Int = R.layout.zb_activity_add_appeal_reason

    /**
     * Read from the intent on first use, so it is null if the launcher passed no such extra. The
     * same value goes into the JSON payload and into the chat screen's bundle.
     */
    val user_task_id by lazy { intent.getStringExtra("user_task_id") }
    val mWaitingDialog by lazy { WaitingDialog.builder(this).setMessage("添加中，请稍候...") }
    val mPresenter by lazy { CpaTaskPresenter(this) }
    /**
     * Lazy so it is built with user_task_id only once the intent can be read.
     */
    val mAppealPresenter by lazy { AppealCenter(this, user_task_id) }
    override fun initData() {
        this.findViewById<EditText>(R.id.etReason).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // The counter shows the current length against 200, so 12 typed characters read
                // "12/200".
                findViewById<TextView>(R.id.tv_tips).text = "${s.length}/200"
            }
        })
        register()
    }

    override fun initListener() {
        this.findViewById<TextView>(R.id.btnCommit).setOnClickListener {
            // A blank or 4-character reason such as "abcd" stops here with a toast. Five or more
            // characters go on to the confirmation dialog.
            if (TextUtils.isEmpty(this.findViewById<EditText>(R.id.etReason).text.toString()) || this.findViewById<EditText>(R.id.etReason).text.length < 5) {
                Toast.makeText(ActivityStackManager.getApplication(), "请输入申诉理由(5~200字)", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            SubmitAppealReasonTipsDialog.builder(this).addConfirmListener(object : SubmitAppealReasonTipsDialog.ConfirmListener {
                override fun onConfirm() {
                    mWaitingDialog.show()

                    // Local file paths are resolved from each picked image's URI, in the grid's
                    // order, for the upload step.
                    val paths = mutableListOf<String>()

                    this@ZB_AddAppealReasonActivity.findViewById<NineRecylerView>(R.id.mNineRecylerView).getDatas().forEach { it ->
                        paths.add(PathUtils.getPath(Uri.parse(it.url), this@ZB_AddAppealReasonActivity))
                    }


                    // With no images the upload is skipped and reason_img is sent as an empty
                    // array.
                    if (this@ZB_AddAppealReasonActivity.findViewById<NineRecylerView>(R.id.mNineRecylerView).getDatas().isEmpty()) {
                        val Jobj = JSONObject()
                        Jobj.put("reason", this@ZB_AddAppealReasonActivity.findViewById<EditText>(R.id.etReason).text.toString())
                        Jobj.put("reason_img", JSONArray())
                        Jobj.put("user_task_id", user_task_id)

                        addReason(Jobj.toString())
                        return
                    }
                    // Upload success builds the same payload with the returned URLs. Failure only
                    // closes the waiting dialog, so the user can press commit again.
                    mPresenter.uploadImages(paths, object : CpaTaskPresenter.ReasonSubmitCallback {
                        override fun onResult(urls: MutableList<String>?, isSuccess: Boolean) {
                            if (isSuccess) {

                                val Jobj = JSONObject()

                                Jobj.put("reason", this@ZB_AddAppealReasonActivity.findViewById<EditText>(R.id.etReason).text.toString())
                                val JArray = JSONArray()
                                // A null URL list gives an empty reason_img array rather than an
                                // error.
                                urls?.forEach {
                                    JArray.put(it)
                                }
                                Jobj.put("reason_img", JArray)

                                Jobj.put("user_task_id", user_task_id)

                                addReason(Jobj.toString())

                            } else {
                                mWaitingDialog.dismiss()
                            }
                        }

                    })
                }
            }).show()
        }
    }

    /**
     * Expects a complete JSON string holding reason, reason_img and user_task_id.
     */
    fun addReason(json: String) {
        mAppealPresenter.postAppealData(json, object : AppealCenter.ResultListener {
            override fun onSuccess() {
                Toast.makeText(ActivityStackManager.getApplication(), "添加成功！", Toast.LENGTH_SHORT).show()
                // Tells any list screen registered for this key, such as ZB_AppealActivity, to
                // reload.
                EventBus.get().post("ZB_LIST_REFRESH_KEY", "")
                // Closes this screen together with the appeal and reject detail screens before the
                // chat screen is started.
                ActivityManager.getInstance().finishActivity(ZB_AddAppealReasonActivity::class.java, ZB_AppealDetailsTipsActivity::class.java, ZB_RejectDetailsActivity::class.java)

                var bundle = Bundle()
                bundle.putSerializable("user_task_id", user_task_id)
                ActivityStackManager.startActivity(ZB_AppealChatActivity::class.java, bundle)
            }

            override fun onFailure() {
                // Only the failure path dismisses the waiting dialog here. The reason text stays
                // in the field for another try.
                mWaitingDialog.dismiss()
            }
        })
    }

    private fun register() {
        addListener(ResultEvents.NINE_IMAGE_RESULT, object : ResultCallback<ActivityResult> {
            override fun onResult(result: ActivityResult) {
                // Picker results go to the grid, whose getDatas() is read at submit time.
                this@ZB_AddAppealReasonActivity.findViewById<NineRecylerView>(R.id.mNineRecylerView).onResult(result)
            }
        })
    }
}
