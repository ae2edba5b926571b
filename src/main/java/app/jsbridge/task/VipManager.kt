/*
 * Fetches VIP data, claims a VIP grant and creates payment orders. Each request sends the
 * ConfigManager token as authorization, and each response body is parsed with JSONObject and
 * handed to a listener. Unlike the appeal and evaluation code, no NetVerifyUtils check is made
 * first. Nested objects and arrays are mapped one by one through JSONObjectInUtils and assigned
 * onto the top-level object. createOrder depends on vipId and amount being set on the instance
 * beforehand.
 */
package app.jsbridge.task

import com.yj.zbsdk.AppContext
import com.yj.zbsdk.core.http.Http
import com.yj.zbsdk.core.http.callback.JsonCallback
import com.yj.zbsdk.core.http.callback.JsonResponse
import app.jsbridge.CreateOrderListener
import android.content.Context
import com.yj.zbsdk.core.manager.ConfigManager
import com.yj.zbsdk.core.utils.JSONObjectInUtils
import com.yj.zbsdk.data.zb_vip.Zb_CreateOrderData
import com.yj.zbsdk.data.zb_vip.Zb_HasVipInfoData
import com.yj.zbsdk.data.zb_vip.Zb_SendPowerData
import com.yj.zbsdk.data.zb_vip.Zb_SendVipData
import com.yj.zbsdk.data.zb_vip.Zb_SendVipRuleData
import com.yj.zbsdk.data.zb_vip.Zb_TryVipData
import com.yj.zbsdk.data.zb_vip.Zb_VipData
import com.yj.zbsdk.data.zb_vip.Zb_VipRuleData
import org.json.JSONObject

class VipManager(private val context: Context) {

    /**
     * vipId and amount are read only by createOrder. Left at "", they are still sent as empty
     * parameters.
     */
    var vipId: String = ""
    var amount: String = ""

    interface SendVipListener {
        fun onSendVipLoaded(data: Zb_SendVipData)
    }

    interface VipInfoListener {
        fun onVipInfoLoaded(data: Zb_VipData)
    }

    interface ExpireTimeListener {
        fun onExpireTimeLoaded(expireTime: Int)
    }

    fun loadSendVipInfo(listener: SendVipListener) {
        Http.get(AppContext.sendVipInfoUrl())
            .addHeader("authorization", ConfigManager.getInstance().token)
            .execute(object : JsonCallback<String>() {
                override fun onResponse(response: JsonResponse<String, String>) {
                    // org.json getJSONObject throws JSONException when the key is absent, so a
                    // body without an object under "data" never reaches the listener.
                    val obj = JSONObject(response.body().toString())
                    // The flat fields of "data" are mapped first. The nested fields are then
                    // replaced with objects mapped separately from their own sub-objects.
                    val data = JSONObjectInUtils.getPublicFiled(obj.getJSONObject("data"), Zb_SendVipData::class.java)
                    data.has_vip_info = JSONObjectInUtils.getPublicFiled(
                        obj.getJSONObject("data").getJSONObject("has_vip_info"), Zb_HasVipInfoData::class.java
                    )
                    // The arrays "power" and "vips" become lists of their own row types. They must
                    // be arrays, or getJSONArray throws.
                    data.power = JSONObjectInUtils.getArrayList(
                        obj.getJSONObject("data").getJSONArray("power"), Zb_SendPowerData::class.java
                    )
                    data.vips = JSONObjectInUtils.getArrayList(
                        obj.getJSONObject("data").getJSONArray("vips"), Zb_SendVipRuleData::class.java
                    )
                    listener.onSendVipLoaded(data)
                }
            })
    }

    /**
     * Follows the same parse pattern as loadSendVipInfo, but fills three nested objects and no
     * arrays.
     */
    fun loadVipInfo(listener: VipInfoListener) {
        Http.get(AppContext.vipInfoUrl())
            .addHeader("authorization", ConfigManager.getInstance().token)
            .execute(object : JsonCallback<String>() {
                override fun onResponse(response: JsonResponse<String, String>) {
                    val obj = JSONObject(response.body().toString())
                    val data = JSONObjectInUtils.getPublicFiled(obj.getJSONObject("data"), Zb_VipData::class.java)
                    data.has_vip_info = JSONObjectInUtils.getPublicFiled(
                        obj.getJSONObject("data").getJSONObject("has_vip_info"), Zb_HasVipInfoData::class.java
                    )
                    // Each of "has_vip_info", "vip_rule" and "try_vip" must be present as an
                    // object under "data" for the listener to be called.
                    data.vip_rule = JSONObjectInUtils.getPublicFiled(
                        obj.getJSONObject("data").getJSONObject("vip_rule"), Zb_VipRuleData::class.java
                    )
                    data.try_vip = JSONObjectInUtils.getPublicFiled(
                        obj.getJSONObject("data").getJSONObject("try_vip"), Zb_TryVipData::class.java
                    )
                    listener.onVipInfoLoaded(data)
                }
            })
    }

    fun claimVip(listener: ExpireTimeListener) {
        Http.post(AppContext.claimVipUrl())
            .addHeader("authorization", ConfigManager.getInstance().token)
            .execute(object : JsonCallback<String>(context, "领取中") {
                override fun onResponse(response: JsonResponse<String, String>) {
                    // optInt yields 0 when expire_time is missing or cannot be turned into an int.
                    // For example, {"data":{}} reports 0, not an error.
                    val obj = JSONObject(response.body().toString())
                    listener.onExpireTimeLoaded(obj.getJSONObject("data").optInt("expire_time"))
                }
            })
    }

    fun createOrder(type: String, listener: CreateOrderListener) {
        // type comes from the caller, while vip_id and amount come from the instance properties.
        // For example, with vipId still "", the order is sent with an empty vip_id.
        Http.post(AppContext.createOrderUrl())
            .param("type", type)
            .param("vip_id", vipId)
            .param("amount", amount)
            .addHeader("authorization", ConfigManager.getInstance().token)
            .execute(object : JsonCallback<String>(context, "加载中") {
                override fun onResponse(response: JsonResponse<String, String>) {
                    val obj = JSONObject(response.body().toString())
                    // Only the "data" object is mapped into Zb_CreateOrderData before it is passed
                    // to onOrderCreated.
                    val data = JSONObjectInUtils.getPublicFiled(obj.getJSONObject("data"), Zb_CreateOrderData::class.java)
                    listener.onOrderCreated(data)
                }
            })
    }
}
