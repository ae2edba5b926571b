/*
 * Shows the history of an appeal for the user_task_id extra and offers cancel or platform actions
 * depending on its status. initData fetches the details using the URL as the request tag, sets
 * appeal_id, rebuilds each history entry's image list from the raw JSON and hands the entries to
 * the adapter. onClick asks for confirmation through a dialog and then passes appeal_id to the
 * presenter, so it relies on the response having set that field first. onDestroy cancels the
 * request by the same tag.
 */
package com.yj.zbsdk.module.zb

import com.yj.zbsdk.core.Config
import app.jsbridge.task.AppealCenter
import com.yj.zbsdk.core.http.Http
import com.yj.zbsdk.core.http.callback.JsonCallback
import com.yj.zbsdk.core.http.callback.JsonResponse
import android.util.Log
import android.view.View
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_AppealDetailsAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.manager.ConfigManager
import com.yj.zbsdk.core.utils.JSONObjectInUtils
import com.yj.zbsdk.core.utils.NetVerifyUtils
import com.yj.zbsdk.data.zb_apply.HistoryDTO
import com.yj.zbsdk.data.zb_apply.Zb_ApplyDetailsData
import com.yj.zbsdk.dialog.NoticeDialog
import kotlinx.android.synthetic.main.zb_activity_complaint_details.*
import org.json.JSONObject

class ZB_AppealDetailsActivity : BaseActivity() {
    val mAapter = ZB_AppealDetailsAdapter(this, ArrayList())

    val user_task_id by lazy { intent.getStringExtra("user_task_id") }

    /**
     * Created on the first confirmed action.
     */
    val mZB_AppealPresenter by lazy { AppealCenter(this, user_task_id) }
    /**
     * Empty until a successful response sets it; an action confirmed earlier sends the empty
     * value.
     */
    var appeal_id = ""

    override fun onBindLayout(): Int = R.layout.zb_activity_complaint_details

    override fun initView() {
        mRecyclerView.adapter = mAapter
    }

    override fun initData() {
        Http.get(Config.baseUrl() + user_task_id)
            .tag(Config.baseUrl() + user_task_id)
            .header("authorization", ConfigManager.getInstance().getToken())
            .execute(object : JsonCallback<String>() {


                override fun onResponse(response: JsonResponse<String, String>) {

                    if (NetVerifyUtils.isSuccess(response)) {
                        val body = response.body().toString()
                        val objectJson = JSONObject(body)

                        val mZb_ApplyData = JSONObjectInUtils.getPublicFiled(
                            objectJson!!.optJSONObject("data"),
                            Zb_ApplyDetailsData::class.java
                        )
                        appeal_id = mZb_ApplyData.appeal_id
                        mZb_ApplyData.history = JSONObjectInUtils.getArrayList(
                            objectJson!!.optJSONObject("data")?.optJSONArray("history"),
                            HistoryDTO::class.java
                        )

                        // The same index k is used for the parsed list and for the raw history
                        // array. Entries without images get an empty list, and the paths are kept
                        // as given, without the image base URL.
                        for (k in 0 until mZb_ApplyData.history.size) {
                            var listStr = ArrayList<String>()
                            val picArray =
                                objectJson!!.optJSONObject("data")?.optJSONArray("history")
                                    ?.optJSONObject(k)?.optJSONArray("img")
                            if (picArray != null && picArray.length()>=1){
                                for (index in 0 until picArray.length()){
                                    val realPic=picArray.getString(index)
                                    listStr.add(realPic)
                                }
                            }
                            mZb_ApplyData.history[k].img = listStr
                            Log.e("onResponse--->", mZb_ApplyData.history[k].img.size.toString())
                        }

                        mAapter.setList(mZb_ApplyData.history)


                        // Both controls are hidden first so only the matched status turns one on:
                        // 0 shows btnRevocation, 2 shows boxBottom, and any other status leaves
                        // both hidden.
                        btnRevocation.visibility=View.GONE
                        boxBottom.visibility=View.GONE
                        when (mZb_ApplyData.status) {
                            "0"->{
                                //显示撤销申诉
                                btnRevocation.visibility=View.VISIBLE
                            }
                            "2"->{
                                boxBottom.visibility=View.VISIBLE
                            }
                        }
                    }
                }
            })

    }

    fun onClick(view: View) {
        // btnRevocation and btnRevocation1 run the same confirm-then-cancel flow.
        if (view==btnRevocation){
            NoticeDialog(this@ZB_AppealDetailsActivity)
                .addDesc("确认撤销该申诉吗？")
                .addConfirmListener(object :NoticeDialog.OnConfirmListener{
                    override fun onConfirm() {
                        mZB_AppealPresenter.cancelAppeal(appeal_id)
                    }
                })
                .show()
        }else if (view==btnRevocation1){
            NoticeDialog(this@ZB_AppealDetailsActivity)
                .addDesc("确认撤销该申诉吗？")
                .addConfirmListener(object :NoticeDialog.OnConfirmListener{
                    override fun onConfirm() {
                        mZB_AppealPresenter.cancelAppeal(appeal_id)
                    }
                })
                .show()
        }else if (view==btnApplyPlatform){
            NoticeDialog(this@ZB_AppealDetailsActivity)
                .addDesc("确认申请平台介入吗？")
                .addConfirmListener(object :NoticeDialog.OnConfirmListener{
                    override fun onConfirm() {
                        // Passes the current appeal_id to applyAppeal only after the user
                        // confirms.
                        mZB_AppealPresenter.applyAppeal(appeal_id)
                    }
                })
                .show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels by the tag set in initData, after the base teardown has run.
        Http.cancel(Config.baseUrl() + user_task_id)
    }
}
