/*
 * Shows the details of a rejected task submission and the actions a user can take on it. initData
 * fetches JSON for the task id taken from the intent and maps it into Zb_RejectDetailsData. It
 * then fills the header views, picks the status icon and bottom bar from the status code, and
 * splits the submitted content into image and text lists. The three adapters are created empty,
 * attached in initView and filled only in the success callback. onClick needs data and the
 * employer fields from that callback, so a click before a successful response does nothing.
 */
package com.yj.zbsdk.module.zb

import com.yj.zbsdk.AppContext
import com.yj.zbsdk.core.image.loader.ImageLoader
import com.yj.zbsdk.core.http.Http
import com.yj.zbsdk.core.http.callback.JsonCallback
import com.yj.zbsdk.core.http.callback.JsonResponse
import com.yj.zbsdk.core.constant.OrderType
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R
import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.adapter.ZB_RejectAuditImgAdapter
import com.yj.zbsdk.adapter.ZB_RejectAuditRecordAdapter
import com.yj.zbsdk.adapter.ZB_RejectAuditTextAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.manager.ActivityStackManager
import com.yj.zbsdk.core.manager.ConfigManager
import com.yj.zbsdk.core.utils.JSONObjectInUtils
import com.yj.zbsdk.core.utils.NetVerifyUtils
import com.yj.zbsdk.data.zb_reject_details.ZbHistoryDTO
import com.yj.zbsdk.data.zb_reject_details.ZbUserCommitContentDTO
import com.yj.zbsdk.data.zb_reject_details.Zb_RejectDetailsData
import com.yj.zbsdk.dialog.LaunchAppealTipsDialog
import kotlinx.android.synthetic.main.zb_activity_reject_details.*
import org.json.JSONException
import org.json.JSONObject

class ZB_RejectDetailsActivity: BaseActivity() {

    /**
     * These are built as the activity object is constructed, so they already exist when initView
     * attaches them; each holds an empty list until onSuccess calls setList.
     */
    val mAdapter = ZB_RejectAuditRecordAdapter(this, arrayListOf())
    val mImgAdapter = ZB_RejectAuditImgAdapter(this, arrayListOf())
    val mTextAdapter = ZB_RejectAuditTextAdapter(this, arrayListOf())

    /**
     * Read lazily from the intent extra keyed USER_TASK_ID on first use, which is the request in
     * initData; the appeal branches of onClick reuse it.
     */
    val user_task_id:String? by lazy { intent.getStringExtra(USER_TASK_ID) }

    /**
     * Assigned only inside onSuccess after mapping, which is why onClick checks isInitialized
     * before reading it.
     */
    lateinit var data: Zb_RejectDetailsData

    /**
     * Copied from data's employ_* fields in onSuccess and forwarded as extras to the chat screen.
     */
    lateinit var employer_id:String
    lateinit var employer_name:String
    lateinit var employer_head_img:String

    companion object {
        const val USER_TASK_ID = "user_task_id"
    }

    override fun onBindLayout(): Int {
        return R.layout.zb_activity_reject_details
    }

    override fun initView() {
        // Audit records and text content scroll vertically, while submitted images scroll
        // horizontally.
        mRvAuditRecord.layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
        mRvAuditRecord.adapter = mAdapter
        mImgRv.layoutManager = LinearLayoutManager(this,RecyclerView.HORIZONTAL,false)
        mImgRv.adapter = mImgAdapter
        mTvRv.layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
        mTvRv.adapter = mTextAdapter
    }

    override fun initData() {
        // The request URL is the reject-details base with the task id appended, and the stored
        // token goes in the authorization header.
        Http.get(AppContext.getRejectDetailsUrl() + user_task_id)
            .header("authorization", ConfigManager.getInstance().getToken())
            .execute(object : JsonCallback<String?>() {
                @Throws(JSONException::class)
                override fun onSuccess(response: JsonResponse<String?, String>) {
                    // An unsuccessful response returns here, which leaves data unassigned and
                    // every view in its layout state.
                    if (!NetVerifyUtils.isSuccess(response)) {
                        return
                    }
                    val res = response.body()
                    // The JSONObject constructor throws JSONException on a body that is not valid
                    // JSON, as the @Throws annotation declares; optJSONObject gives null when
                    // "data" is missing or not an object.
                    val res_json = JSONObject(res)
                    val data_json = res_json.optJSONObject("data")

                    // data is assigned before the three employer fields, so a throw between these
                    // steps leaves data set while the employer fields are not.
                    data = JSONObjectInUtils.getPublicFiled<Zb_RejectDetailsData>(
                        data_json,
                        Zb_RejectDetailsData::class.java
                    )
                    employer_id = data.employ_id
                    employer_name = data.employ_name
                    employer_head_img = data.employ_head_img

                    // The history and user_commit_content arrays are parsed separately and
                    // overwrite whatever the first mapping placed in those fields.
                    data.history = JSONObjectInUtils.getArrayList(
                        data_json.optJSONArray("history"),
                        ZbHistoryDTO::class.java
                    )

                    data.user_commit_content = JSONObjectInUtils.getArrayList(
                        data_json.optJSONArray("user_commit_content"),
                        ZbUserCommitContentDTO::class.java
                    )

                    // Status 3 or 5 shows the bottom bar with ll1 hidden and btnComplaint2 shown.
                    // Statuses 7, 10 and 12/13/16 each show their own icon and hide the bottom
                    // bar, leaving ll1 and btnComplaint2 as the layout set them. Any other code
                    // shows the bottom bar with ll1 and hides btnComplaint2; for example, status
                    // 13 takes the icon branch and status 4 the else branch.
                    when(data.status){
                        3,5,->{
                            iv_status.visibility = View.GONE
                            ll_bottom.visibility = View.VISIBLE
                            ll1.visibility = View.GONE
                            btnComplaint2.visibility = View.VISIBLE
                        }
                        7,->{
                            iv_status.visibility = View.VISIBLE
                            iv_status.setImageResource(R.mipmap.zb_baisu_icon)
                            ll_bottom.visibility = View.GONE
                        }
                        10,->{
                            iv_status.visibility = View.VISIBLE
                            iv_status.setImageResource(R.mipmap.zb_chexiao_icon)
                            ll_bottom.visibility = View.GONE
                        }
                        12,13,16,->{
                            iv_status.visibility = View.VISIBLE
                            iv_status.setImageResource(R.mipmap.zb_shengsu_icon)
                            ll_bottom.visibility = View.GONE
                        }
                        else->{
                            iv_status.visibility = View.GONE
                            ll_bottom.visibility = View.VISIBLE
                            ll1.visibility = View.VISIBLE
                            btnComplaint2.visibility = View.GONE
                        }
                    }

                    // img_head gets the user's avatar, while img_task below gets the employer's.
                    ImageLoader.getInstance().loadImage(data.user_head_img,img_head)

                    tv_titlte.text = data.user_name
                    tv_commit_time.text = data.last_commit_time

                    ImageLoader.getInstance().loadImage(data.employ_head_img,img_task)
                    tv_task_title.text = data.task_title
                    tv_price.text = data.user_amount
                    // An is_coin value of 1 selects the coin label; any other value selects the
                    // other unit label.
                    tv_price_unit.text = if (data.is_coin == 1) "金币" else "元"
                    item_type_name.text = data.task_type_name
                    item_app_name.text = data.task_app_name
                    tv_no.text = "编号" + data.task_id

                    // The history list feeds the vertical audit-record list.
                    mAdapter.setList(data.history)

                    val userCommit = data.user_commit_content
                    var mImgSource:MutableList<ZbUserCommitContentDTO> = arrayListOf()
                    var mTextSource:MutableList<ZbUserCommitContentDTO> = arrayListOf()

                    // The id field works as a content type: 1 goes to the image list, 2 to the
                    // text list and any other id is dropped. Each pass keeps the response order,
                    // so ids [1,2,1,3] give two images, one text item and nothing for 3.
                    userCommit.forEach {
                        if(it.id == 1){
                            mImgSource.add(it)
                        }
                    }

                    userCommit.forEach {
                        if (it.id == 2){
                            mTextSource.add(it)
                        }
                    }

                    // Each content section is hidden together with its divider view when its list
                    // is empty.
                    if(mImgSource.isNotEmpty()){
                        view1.visibility = View.VISIBLE
                        ll_img.visibility = View.VISIBLE
                    }else{
                        view1.visibility = View.GONE
                        ll_img.visibility = View.GONE
                    }

                    if(mTextSource.isNotEmpty()){
                        view2.visibility = View.VISIBLE
                        ll_txt.visibility = View.VISIBLE
                    }else{
                        view2.visibility = View.GONE
                        ll_txt.visibility = View.GONE
                    }

                    // toList passes the adapters new lists rather than the working ones.
                    mImgAdapter.setList(mImgSource.toList())
                    mTextAdapter.setList(mTextSource.toList())
                }
            })
    }

    /**
     * Every branch except the chat branch reads data, and the chat branch reads the employer
     * fields. All of these are assigned only in a successful onSuccess, so a click before that
     * is ignored.
     */
    fun onClick(view: View) {
        if (!::data.isInitialized) return
        when(view.id){
            R.id.btnOfferReward ->{//聊天
                // This covers the case where data was assigned but mapping threw before the
                // employer fields were set.
                if (!::employer_head_img.isInitialized) return
                val bundle = Bundle()
                bundle.putSerializable("employer_id", employer_id)
                bundle.putSerializable("employer_name", employer_name)
                bundle.putSerializable("employer_head_img", employer_head_img)
                ActivityStackManager.startActivity(ZB_ChatOtherActivity::class.java, bundle)
            }
            R.id.myTaskDetails ->{//任务详情
                val singleton = SDKManager.get()
                // Opens task details for the response's user_task_id under the MYORDER order type.
                singleton.startZBaonTaskDetailsWithUI(data.user_task_id, OrderType.MYORDER.value())
            }
            R.id.btnReSubmit->{//再次提交
                // A commit_count above 2 blocks resubmission with an application-context toast;
                // for example, 2 still opens ZB_ReCommitActivity and 3 shows the toast.
                if(data.commit_count > 2){
                    Toast.makeText(
                        ActivityStackManager.getApplication(),
                        "您已经多次提交失败，无法再次提交，如对任务有疑问，请发起申诉",
                        Toast.LENGTH_SHORT
                    ).show()
                }else{
                    val bundle = Bundle()
                    // This branch passes the id from the response, while the appeal branches pass
                    // the id from the intent.
                    bundle.putSerializable("user_task_id", data.user_task_id)
                    ActivityStackManager.startActivity(ZB_ReCommitActivity::class.java, bundle)
                }
            }
            // Both complaint buttons share this handling. When data.doing is true, the appeal chat
            // opens directly; otherwise the tips dialog opens, and only its confirm listener
            // starts the add-reason screen.
            R.id.btnComplaint,R.id.btnComplaint2->{//申诉
                if(data.doing){
                    val bundle = Bundle()
                    bundle.putSerializable("user_task_id", user_task_id)
                    ActivityStackManager.startActivity(ZB_AppealChatActivity::class.java, bundle)
                }else{
                    LaunchAppealTipsDialog.builder(this)
                        .addConfirmListener {
                            val bundle = Bundle()
                            bundle.putSerializable("user_task_id",user_task_id)
                            ActivityStackManager.startActivity(ZB_AddAppealReasonActivity::class.java, bundle)
                        }.show()
                }



            }
        }
    }

}
