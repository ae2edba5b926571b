/*
 * Shows the message history of an appeal tied to the user_task_id extra, with a countdown and with
 * actions chosen by the appeal status. initData fetches the details once, fills appeal_id and
 * chat_users, and hands the history entries to the adapter with a flat list of full image URLs.
 * When time remains, it starts startCountDown. onClick reads the state that the response left
 * behind: chat_users for the member screen and appeal_id for cancelling, so both stay at their
 * empty defaults until the response arrives. onDestroy cancels the single timer the activity
 * holds.
 */
package com.yj.zbsdk.module.zb

import com.yj.zbsdk.core.Config
import com.yj.zbsdk.core.constant.OrderType
import app.jsbridge.task.AppealCenter
import com.yj.zbsdk.core.http.Http
import com.yj.zbsdk.core.http.callback.JsonCallback
import com.yj.zbsdk.core.http.callback.JsonResponse
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.yj.zbsdk.R
import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.adapter.ZB_AppealChatAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.manager.ActivityStackManager
import com.yj.zbsdk.core.manager.ConfigManager
import com.yj.zbsdk.core.utils.DateUtils
import com.yj.zbsdk.core.utils.JSONObjectInUtils
import com.yj.zbsdk.core.utils.NetVerifyUtils
import com.yj.zbsdk.data.zb_apply.ChatUsersDTO
import com.yj.zbsdk.data.zb_apply.HistoryDTO
import com.yj.zbsdk.data.zb_apply.Zb_ApplyDetailsData
import com.yj.zbsdk.decoration.CommonItemDecoration
import com.yj.zbsdk.dialog.CancelAppealTipsDialog
import com.yj.zbsdk.utils.DensityUtils
import kotlinx.android.synthetic.main.zb_activity_appeal_chat.*
import org.json.JSONObject

class ZB_AppealChatActivity : BaseActivity() {
    var timer: CountDownTimer? = null
    val mAapter = ZB_AppealChatAdapter(this, ArrayList(), arrayListOf())
    /**
     * Read lazily from the launching intent on first use; the presenter, the request URL and the
     * detail and reason screens all use this value.
     */
    val user_task_id by lazy { intent.getStringExtra("user_task_id") }

    /**
     * Built the first time a confirmed cancel needs it, not when the activity is created.
     */
    val mZB_AppealPresenter by lazy { AppealCenter(this, user_task_id) }
    /**
     * Stays empty until a successful response sets it, so a cancel confirmed before that passes
     * the empty value.
     */
    var appeal_id = ""
    var chat_users: MutableList<ChatUsersDTO> = ArrayList()

    override fun onBindLayout(): Int = R.layout.zb_activity_appeal_chat


    override fun enableToolbar(): Boolean = false

    /**
     * Cancels the countdown before teardown so that no later tick or finish callback updates the
     * countdown view of a destroyed activity.
     */
    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }
    override fun initView() {
        mRecyclerView.addItemDecoration(
            CommonItemDecoration(
                DensityUtils.dp2px(8f)
            )
        )
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mAapter
    }

    override fun initData() {

        // The request URL is the base URL with user_task_id appended, and the stored token is sent
        // as the authorization header.
        Http.get(Config.baseUrl() + user_task_id)
            .header("authorization", ConfigManager.getInstance().getToken())
            .execute(object : JsonCallback<String>() {


                override fun onResponse(response: JsonResponse<String, String>) {

                    // Nothing on screen changes when the response is not a success; the buttons
                    // and the countdown keep their layout defaults.
                    if (NetVerifyUtils.isSuccess(response)) {
                        val body = response.body().toString()
                        val objectJson = JSONObject(body)

                        val mZb_ApplyData = JSONObjectInUtils.getPublicFiled(
                            objectJson!!.optJSONObject("data"),
                            Zb_ApplyDetailsData::class.java
                        )
                        appeal_id = mZb_ApplyData.appeal_id


                        // Kept in the field so the member button can read it after the response.
                        chat_users = JSONObjectInUtils.getArrayList(
                            objectJson!!.optJSONObject("data")?.optJSONArray("chat_users"),
                            ChatUsersDTO::class.java
                        )
                        mZb_ApplyData.history = JSONObjectInUtils.getArrayList(
                            objectJson!!.optJSONObject("data")?.optJSONArray("history"),
                            HistoryDTO::class.java
                        )

                        // Collects every image of every history entry in order, each prefixed with
                        // the image base URL; for two entries with two and one images it ends with
                        // three URLs, starting with the first entry's first image.
                        var urls = ArrayList<String>()

                        for (k in 0 until mZb_ApplyData.history.size) {
                            var listStr = ArrayList<String>()
                            // The image paths are read again from the raw JSON at the same index
                            // k, so each entry's img list follows the order of the history array;
                            // an entry with no img array, or an empty one, gets an empty list.
                            val picArray =
                                objectJson!!.optJSONObject("data")?.optJSONArray("history")
                                    ?.optJSONObject(k)?.optJSONArray("img")
                            if (picArray != null && picArray.length() >= 1) {
                                for (index in 0 until picArray.length()) {
                                    val realPic = picArray.getString(index)
                                    listStr.add(realPic)
                                    urls.add(Config.imageBaseUrl() + realPic)
                                }
                            }
                            // Each entry keeps the bare paths, while urls holds the prefixed ones.
                            mZb_ApplyData.history[k].img = listStr
                            Log.e("onResponse--->", mZb_ApplyData.history[k].img.size.toString())
                        }

                        mAapter.setList(mZb_ApplyData.history,urls,scroll)

                        //是否显示倒计时
                        if (mZb_ApplyData.last_time > 0) {
                            tv_store_jz_countdown.visibility = View.VISIBLE
                            //开始倒计时
                            startCountDown(mZb_ApplyData.last_time)
                        } else {
                            tv_store_jz_countdown.visibility = View.GONE
                        }

                        //是否显示撤销申诉按钮
                        when(mZb_ApplyData.status){
                            "0","2","4","9","10" ->{
                                tv_close_appeal.visibility=View.GONE
                                tv_cancel_appeal.visibility=View.VISIBLE
                                tv_change_appeal_reason.visibility=View.VISIBLE
                            }
                            else ->{
                                tv_close_appeal.visibility=View.VISIBLE
                                tv_cancel_appeal.visibility=View.GONE
                                tv_change_appeal_reason.visibility=View.GONE
                            }
                        }

                    }
                }

            })
    }

    fun onClick(view: View) {
        if (view == iv_appeal_back) {
            finish()
        } else if (view == iv_member) {
            // At least one chat user is required. Up to three users go into the bundle, a missing
            // second or third user gives null extras, and users after the third are left out.
            if (chat_users.isNotEmpty()) {
                val bundle = Bundle()
                bundle.putSerializable("head1", chat_users[0].head_img)
                bundle.putSerializable("head2", chat_users.getOrNull(1)?.head_img)
                bundle.putSerializable("head3", chat_users.getOrNull(2)?.head_img)

                bundle.putSerializable("name1", chat_users[0].name)
                bundle.putSerializable("name2", chat_users.getOrNull(1)?.name)
                bundle.putSerializable("name3", chat_users.getOrNull(2)?.name)

                bundle.putSerializable("id1", chat_users[0].id)
                bundle.putSerializable("id2", chat_users.getOrNull(1)?.id)
                bundle.putSerializable("id3", chat_users.getOrNull(2)?.id)
                ActivityStackManager.startActivity(ZB_AppealMemberListActivity::class.java, bundle)
            }

        } else if (view == ll_quest) {
            //查看订单详情
            SDKManager.get().startZBaonTaskDetailsWithUI(
                user_task_id,
                OrderType.MYORDER.code()
            )
        }else if (view==tv_cancel_appeal){
            //撤销申诉
            CancelAppealTipsDialog.builder(this)
                .addConfirmListener(object : CancelAppealTipsDialog.OnConfirmListener{
                    override fun onConfirm() {
                        // appeal_id is read when the user confirms, not when the dialog opens.
                        mZB_AppealPresenter.cancelAppeal(appeal_id)
                    }
                })
                .show()
        }else if (view==tv_change_appeal_reason){
            var bundle=Bundle()
            bundle.putSerializable("user_task_id",user_task_id)
            ActivityStackManager.startActivity(ZB_AddAppealReasonActivity::class.java,bundle)
            // This screen closes once the reason screen is started, so it is no longer on the
            // stack behind it.
            finish()
        }
    }

    /**
     * 开始倒计时
     */
    fun startCountDown(time: Int) {
        //只能存在一个计时器，取消上个计时器
        timer?.cancel()
        // Converts seconds to milliseconds with one tick per second: last_time 90 gives 90000 ms.
        // Each tick divides millisUntilFinished by 1000 and drops the remainder, so 89999 ms shows
        // as 89 seconds.
        timer = object : CountDownTimer(time * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val countTime: String = DateUtils.getNumberTime(
                    (millisUntilFinished / 1000).toString() + "",
                    DateUtils.FormatType.HHmmss
                )
                // Set visible on every tick so that a timer restarted after an earlier finish
                // shows the view again.
                tv_store_jz_countdown.visibility = View.VISIBLE
                tv_store_jz_countdown.setText("商家举证倒计时 " + countTime)
            }

            override fun onFinish() {
                //倒计时停止
                tv_store_jz_countdown.visibility = View.GONE

            }
        }.start()
    }
}
