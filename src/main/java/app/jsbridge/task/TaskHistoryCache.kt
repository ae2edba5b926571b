/*
 * Keeps two JSON lists of task details on disk through ACache: a browsing history and a collected
 * list. Each list is read from the cache once, on first access, and then changed in memory. Every
 * method that changes a list writes the whole array back under its key right after the change. The
 * two kinds of task detail are flattened into the same JSON shape, tagged by task_type "zb" or
 * "aso", so both kinds share one list. Adding an entry trims the list back to 30 by dropping from
 * the front, where the oldest entries sit.
 */
package app.jsbridge.task

import android.widget.ImageView
import com.yj.zbsdk.core.utils.Utils
import com.yj.zbsdk.data.aso_taskdetails.AsoTaskDetailsData
import com.yj.zbsdk.data.zb_taskdetails.ZbTaskDetailsData
import com.yj.zbsdk.utils.ACache
import org.json.JSONArray
import org.json.JSONObject

class TaskHistoryCache {

    /**
     * Built on the application context, so the cache is not tied to any single activity.
     */
    val cache: ACache by lazy() {
        ACache.get(Utils.getAppContext())
    }

     /**
      * Falls back to a new empty array when nothing is stored under COLLECT_KEY. The collect
      * methods then change this same array object and save it again. Because the value is lazy,
      * this instance never sees later writes made to the cache by other code.
      */
     val collectList:JSONArray by lazy {
        val array = JSONArray()
        cache.getAsJSONArray(COLLECT_KEY) ?: array

    }
    /**
     * Loaded the same way as collectList, but under HISTORY_KEY.
     */
    val historyList :JSONArray by lazy{
        val array = JSONArray()
        cache.getAsJSONArray(HISTORY_KEY) ?: array

    }


    companion object{
        const val HISTORY_KEY = "myHistory"
        const val COLLECT_KEY = "myCollect"


    }

    /**
     * The zb variant stores only the name of the nested task type info as type_name, so
     * task_type_info must be non-null here.
     */
    fun zbTaskToJson(mData: ZbTaskDetailsData): JSONObject {
        val json = JSONObject()
        json.put("task_type", "zb")
        json.put("app_name", mData.app_name)
        json.put("balance_count", mData.balance_count)
        json.put("complete_count", mData.complete_count)
        json.put("count", mData.balance_count)
        json.put("head_img", mData.head_img)
        json.put("id", mData.id)
        json.put("is_coin", mData.is_coin)
        json.put("price", mData.price)
        json.put("task_no", mData.task_no)
        json.put("task_type_id", mData.task_type_id)
        json.put("title", mData.title)
        json.put("type_name", mData.task_type_info.name)
        json.put("vip_price", mData.vip_price)
        json.put("no_vip_price", mData.no_vip_price)
        json.put("is_vip", mData.is_vip)
        return json
    }

    fun addZbHistory(mData: ZbTaskDetailsData) {

        // Appends without looking for an existing entry with the same id, so opening the same task
        // twice records it twice.
        historyList.put(zbTaskToJson(mData))
        val length = historyList.length()
        // With 31 entries the loop runs once (i = 30) and removes index 0, which leaves the newest
        // 30.
        if (length > 30) {
            val length1 = historyList.length()
            for (i in length1 - 1 downTo 30) {
                historyList.remove(0)
            }
        }
        cache.put(HISTORY_KEY, historyList)
    }



    fun addAsoHistory(mData: AsoTaskDetailsData){
        historyList.put(asoTaskToJson(mData))
        val length = historyList.length()
        if (length > 30) {
            val length1 = historyList.length()
            for (i in length1 - 1 downTo 30) {
                historyList.remove(0)
            }
        }
        cache.put(HISTORY_KEY, historyList)
    }

    /**
     * Mirrors zbTaskToJson, except that task_type is "aso" and the whole task_type_info value is
     * stored as type_name.
     */
    fun asoTaskToJson(mData: AsoTaskDetailsData): JSONObject {
        val json = JSONObject()
        json.put("task_type", "aso")
        json.put("app_name", mData.app_name)
        json.put("balance_count", mData.balance_count)
        json.put("complete_count", mData.complete_count)
        json.put("count", mData.balance_count)
        json.put("head_img", mData.head_img)
        json.put("id", mData.id)
        json.put("is_coin", mData.is_coin)
        json.put("price", mData.price)
        json.put("task_no", mData.task_no)
        json.put("task_type_id", mData.task_type_id)
        json.put("title", mData.title)
        json.put("type_name", mData.task_type_info)
        json.put("vip_price", mData.vip_price)
        json.put("no_vip_price", mData.no_vip_price)
        json.put("is_vip", mData.is_vip)
        return json
    }


    /**
     * Saves even when no entry matched, which rewrites the unchanged array.
     */
    fun removeCollect(id: String) {
        removeCollectItem(id)
        cache.put(COLLECT_KEY, collectList)
    }

    fun isCollected(id: String): Boolean {
        // A linear scan over the whole list; getString throws JSONException if an entry has no id.
        for (i in 0 until collectList.length()) {
            if (collectList.getJSONObject(i).getString("id") == id) return true
        }
        return false
    }

    /**
     * Removes only the first entry whose id matches and reports whether it found one. The loop
     * stops at that single removal, so the length read up front never goes stale.
     */
    fun removeCollectItem(id: String): Boolean {
        var i: Int = 0
        val length = collectList.length()
        while (i < length) {
            if (collectList.getJSONObject(i).getString("id") == id) {
                collectList.remove(i)
                return true
            }
            ++i
        }
        return false
    }


    /**
     * A successful removal means the task was already collected, so it becomes uncollected and
     * shows the default icon. Otherwise the task is appended and shows the "on" icon. Pass a null
     * view when only the stored state should change.
     */
    fun toggleZbCollect(mData: ZbTaskDetailsData, view: ImageView?) {
        val id = mData.id
        if (removeCollectItem(id)) {
            if (view != null) view.setImageResource(com.yj.zbsdk.R.mipmap.zb_icon_collect_def)
        } else {
            if (view != null) view.setImageResource(com.yj.zbsdk.R.mipmap.zb_icon_collect_on)
            collectList.put(zbTaskToJson(mData))
        }
        val length = collectList.length()
        // For 32 entries, the range 30 until 32 gives two passes, and each pass removes index 0.
        if (length > 30) {
            val length1 = collectList.length()
            // The oldest entries go, so the one just added stays.
            for (i in 30 until length1) {
                collectList.remove(0)
            }
        }
        cache.put(COLLECT_KEY, collectList)
    }

    /**
     * The same toggle as toggleZbCollect, applied to ASO task details.
     */
    fun toggleAsoCollect(mData: AsoTaskDetailsData, view: ImageView?) {
        val id = mData.id
        if (removeCollectItem(id)) {
            if (view != null) view.setImageResource(com.yj.zbsdk.R.mipmap.zb_icon_collect_def)
        } else {
            if (view != null) view.setImageResource(com.yj.zbsdk.R.mipmap.zb_icon_collect_on)
            collectList.put(asoTaskToJson(mData))
        }
        val length = collectList.length()
        if (length > 30) {
            val length1 = collectList.length()
            // The oldest entries go, so the one just added stays.
            for (i in 30 until length1) {
                collectList.remove(0)
            }
        }
        cache.put(COLLECT_KEY, collectList)
    }


}
