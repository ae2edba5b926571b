/*
 * Loads and submits task evaluations, and each request sends the ConfigManager token as
 * authorization. A successful submit shows a toast, closes ZB_TaskEvaluationActivity through
 * ActivityManager and posts the list-refresh event.
 */
package app.jsbridge.task

import com.yj.zbsdk.AppContext
import com.yj.zbsdk.core.http.Http
import com.yj.zbsdk.core.http.JsonRequestBody
import com.yj.zbsdk.core.http.callback.JsonCallback
import com.yj.zbsdk.core.http.callback.JsonResponse
import android.content.Context
import android.widget.Toast
import com.yj.zbsdk.core.manager.ActivityStackManager
import com.yj.zbsdk.core.manager.ConfigManager
import com.yj.zbsdk.core.utils.ActivityManager
import com.yj.zbsdk.core.utils.EventBus
import com.yj.zbsdk.core.utils.NetVerifyUtils
import com.yj.zbsdk.module.zb.ZB_TaskEvaluationActivity

class EvaluationManager(private val context: Context) {

    fun loadEvaluation(id: String) {
        // The evaluation id is appended directly to the base URL.
        Http.get(AppContext.loadEvaluationUrl() + id)
            .addHeader("authorization", ConfigManager.getInstance().token)
            .execute(object : JsonCallback<String>() {
                override fun onResponse(response: JsonResponse<String, String>) {
                    // The response is only checked here, and nothing is passed back to the caller.
                    if (!NetVerifyUtils.isSuccess(response)) return
                    response.body().toString()
                }
            })
    }

    fun submitEvaluation(json: String) {
        // The json string is sent as the request body as given.
        Http.post(AppContext.submitEvaluationUrl())
            .body(JsonRequestBody(json))
            .addHeader("authorization", ConfigManager.getInstance().token)
            .execute(object : JsonCallback<String>() {
                override fun onResponse(response: JsonResponse<String, String>) {
                    if (!NetVerifyUtils.isSuccess(response)) return
                    // The screen is closed by its class through ActivityManager, not through
                    // context, so this works whichever context built the manager.
                    Toast.makeText(ActivityStackManager.getApplication(), "评价成功", Toast.LENGTH_SHORT).show()
                    ActivityManager.getInstance().finishActivity(ZB_TaskEvaluationActivity::class.java)
                    EventBus.get().post("ZB_LIST_REFRESH_KEY", "")
                }
            })
    }
}
