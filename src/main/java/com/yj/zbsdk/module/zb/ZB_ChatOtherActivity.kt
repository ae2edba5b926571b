/*
 * Shows the messages exchanged with one other party and sends new ones. initData fetches the whole
 * history for the party chatWith() names and hands it to the adapter, together with the full
 * addresses of all attached pictures. A successful send clears the box and calls initData again,
 * so the list is rebuilt from the server rather than appended to. ZB_ChatOfficialActivity
 * overrides only chatWith() and chatTitle() to reuse all of this for another party.
 */
package com.yj.zbsdk.module.zb

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.AppContext
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_AppealChatAdapter
import com.yj.zbsdk.core.Config
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.http.Http
import com.yj.zbsdk.core.http.callback.JsonCallback
import com.yj.zbsdk.core.http.callback.JsonResponse
import com.yj.zbsdk.core.manager.ConfigManager
import com.yj.zbsdk.core.utils.JSONObjectInUtils
import com.yj.zbsdk.core.utils.NetVerifyUtils
import com.yj.zbsdk.data.zb_apply.HistoryDTO
import org.json.JSONObject

/**
 * A chat with another user, e.g. a task's employer (extras employer_id, employer_name,
 * employer_head_img): the messages, and a box to send one.
 */
open class ZB_ChatOtherActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun to(context: Context, id: String?, name: String?, headImg: String?) {
            // The flag lets a caller pass a context that is not an activity, as the message list
            // does with the application context; without it Android refuses the start.
            context.startActivity(
                Intent(context, ZB_ChatOtherActivity::class.java)
                    .putExtra("employer_id", id).putExtra("employer_name", name).putExtra("employer_head_img", headImg)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    /**
     * Created on first use in initView; it is filled only through setList in initData.
     */
    val mAdapter by lazy { ZB_AppealChatAdapter(this, arrayListOf(), arrayListOf()) }

    /** Whom the chat is with, as the server names them. */
    open fun chatWith(): String = intent.getStringExtra("employer_id") ?: ""

    open fun chatTitle(): String = intent.getStringExtra("employer_name") ?: ""

    override fun onBindLayout(): Int = R.layout.zb_activity_chat

    override fun enableToolbar(): Boolean = false

    override fun initView() {
        findViewById<TextView>(R.id.chat_title).text = chatTitle()
        findViewById<ImageView>(R.id.chat_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.chat_list).adapter = mAdapter
    }

    /**
     * The request is tagged with its own URL so onDestroy can cancel it.
     */
    override fun initData() {
        Http.get(AppContext.chatMessagesUrl())
            .tag(AppContext.chatMessagesUrl())
            .header("authorization", ConfigManager.getInstance().token)
            .param("to", chatWith())
            .execute(object : JsonCallback<String>() {
                override fun onResponse(response: JsonResponse<String, String>) {
                    // On a failed response the list keeps what it showed before.
                    if (!NetVerifyUtils.isSuccess(response)) return
                    val array = JSONObject(response.body()).optJSONArray("data")
                    val messages = JSONObjectInUtils.getArrayList(array, HistoryDTO::class.java)
                    val urls = ArrayList<String>()
                    for (i in messages.indices) {
                        // Each message's pictures are read again from the raw JSON object at the
                        // same index, as a list of strings, replacing what the conversion gave.
                        messages[i].img = JSONObjectInUtils.getArrayList(array?.optJSONObject(i)?.optJSONArray("img"), String::class.java)
                        // Every picture path becomes a full address by prefixing the image base
                        // URL; a message with two paths adds two entries, so urls holds all
                        // pictures of the chat in message order.
                        messages[i].img.forEach { urls.add(Config.imageBaseUrl() + it) }
                    }
                    mAdapter.setList(messages, urls, findViewById<NestedScrollView>(R.id.chat_scroll))
                }
            })
    }

    override fun initListener() {
        findViewById<TextView>(R.id.chat_send).setOnClickListener {
            val input = findViewById<EditText>(R.id.chat_input)
            val text = input.text.toString()
            // An empty box sends nothing.
            if (TextUtils.isEmpty(text)) return@setOnClickListener
            Http.post(AppContext.chatSendUrl())
                .header("authorization", ConfigManager.getInstance().token)
                .param("to", chatWith())
                .param("content", text)
                .execute(object : JsonCallback<String>() {
                    override fun onResponse(response: JsonResponse<String, String>) {
                        if (!NetVerifyUtils.isSuccess(response)) return
                        // Only after the server accepts the message is the box cleared and the
                        // whole history loaded again.
                        input.setText("")
                        initData()
                    }
                })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Http.cancel(AppContext.chatMessagesUrl())
    }
}
