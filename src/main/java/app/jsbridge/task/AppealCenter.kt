/*
 * Sends appeal actions for one user to server endpoints. Every request carries the ConfigManager
 * token as its authorization header, and each URL is a base from AppContext with the appeal id
 * appended. Responses that fail NetVerifyUtils.isSuccess are dropped without any callback.
 * cancelAppeal and applyAppeal react to success themselves: they show a toast, post the
 * list-refresh event on EventBus and may finish the hosting screen, so for them context must be an
 * Activity. postAppealData and submitAppeal return their outcome through ResultListener.
 */
package app.jsbridge.task

import com.yj.zbsdk.AppContext
import com.yj.zbsdk.core.http.Http
import com.yj.zbsdk.core.http.JsonRequestBody
import com.yj.zbsdk.core.http.callback.JsonCallback
import com.yj.zbsdk.core.http.callback.JsonResponse
import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.yj.zbsdk.core.manager.ActivityStackManager
import com.yj.zbsdk.core.manager.ConfigManager
import com.yj.zbsdk.core.utils.EventBus
import com.yj.zbsdk.core.utils.NetVerifyUtils

/**
 * appealId defaults to "" and only deleteAppeal reads it; cancelAppeal and applyAppeal take the id
 * as a parameter instead.
 */
class AppealCenter(private val context: Context, private val appealId: String? = "") {

    interface ErrorListener {
        fun onError()
    }

    interface ResultListener {
        fun onFailure()
        fun onSuccess()
    }

    fun deleteAppeal() {
        // The URL and the request tag are the same string, the delete base URL followed by
        // appealId.
        Http.get(AppContext.deleteAppealUrl() + appealId)
            .tag(AppContext.deleteAppealUrl() + appealId)
            .addHeader("authorization", ConfigManager.getInstance().token)
            .execute(object : JsonCallback<String>() {
                override fun onResponse(response: JsonResponse<String, String>) {
                    // A response that fails the check leaves no trace, because this callback has
                    // no failure path.
                    if (!NetVerifyUtils.isSuccess(response)) return
                    response.body().toString()
                }
            })
    }

    fun cancelAppeal(appealId: String) {
        // The parameter appealId shadows the constructor property, so the id passed here is the
        // one sent.
        Http.post(AppContext.cancelAppealUrl() + appealId)
            .tag(AppContext.cancelAppealUrl() + appealId)
            .addHeader("authorization", ConfigManager.getInstance().token)
            .execute(object : JsonCallback<String>(context, "撤销中") {
                override fun onResponse(response: JsonResponse<String, String>) {
                    if (!NetVerifyUtils.isSuccess(response)) return
                    response.body().toString()
                    // The toast uses the application from ActivityStackManager rather than
                    // context, so it does not depend on the Activity that is finished two lines
                    // later.
                    Toast.makeText(ActivityStackManager.getApplication(), "撤销成功！", Toast.LENGTH_SHORT).show()
                    // The empty payload means listeners keyed on ZB_LIST_REFRESH_KEY get only a
                    // signal to reload.
                    EventBus.get().post("ZB_LIST_REFRESH_KEY", "")
                    (context as Activity).finish()
                }
            })
    }

    // shouldFinish: close the hosting activity once the request succeeds
    fun applyAppeal(appeal_id: String, shouldFinish: Boolean? = true) {
        // No tag is set here, unlike in deleteAppeal and cancelAppeal.
        Http.post(AppContext.applyAppealUrl() + appeal_id)
            .addHeader("authorization", ConfigManager.getInstance().token)
            .execute(object : JsonCallback<String>(context, "申请中") {
                override fun onResponse(response: JsonResponse<String, String>) {
                    if (!NetVerifyUtils.isSuccess(response)) return
                    response.body().toString()
                    Toast.makeText(ActivityStackManager.getApplication(), "申请成功！", Toast.LENGTH_SHORT).show()
                    EventBus.get().post("ZB_LIST_REFRESH_KEY", "")
                    // shouldFinish is nullable, so the screen closes only on an explicit true;
                    // passing false or null keeps it open.
                    if (shouldFinish == true) {
                        (context as Activity).finish()
                    }
                }
            })
    }

    /**
     * The json string is sent unchanged as the request body, and the listener reports success or
     * failure.
     */
    fun postAppealData(json: String, listener: ResultListener) {
        Http.post(AppContext.appealDataUrl())
            .addHeader("authorization", ConfigManager.getInstance().token)
            .body(JsonRequestBody(json))
            .execute(object : JsonCallback<String>() {
                // The flag records whether onSuccess was delivered, so onEnd can tell a success
                // apart from any other ending.
                private var delivered = false

                override fun onResponse(response: JsonResponse<String, String>) {
                    if (!NetVerifyUtils.isSuccess(response)) return
                    response.body().toString()
                    delivered = true
                    listener.onSuccess()
                }

                override fun onEnd() {
                    // onFailure fires whenever onSuccess was not delivered first, which covers a
                    // response that fails isSuccess.
                    if (!delivered) listener.onFailure()
                }
            })
    }

    /**
     * Works the same way as postAppealData, with the same delivered and onEnd pairing, but posts
     * to the submit URL.
     */
    fun submitAppeal(json: String, listener: ResultListener) {
        Http.post(AppContext.submitAppealUrl())
            .addHeader("authorization", ConfigManager.getInstance().token)
            .body(JsonRequestBody(json))
            .execute(object : JsonCallback<String>() {
                private var delivered = false

                override fun onResponse(response: JsonResponse<String, String>) {
                    if (!NetVerifyUtils.isSuccess(response)) return
                    response.body().toString()
                    delivered = true
                    listener.onSuccess()
                }

                override fun onEnd() {
                    if (!delivered) listener.onFailure()
                }
            })
    }
}
