/*
 * Exposes native actions to page script in a WebView: each @JavascriptInterface method can be
 * called from JavaScript once this object is registered on the WebView. The methods open an SDK
 * task screen, open QQ, close the host activity, show a toast, or return SDK configuration values
 * as strings.
 */
package app.jsbridge

import android.app.Activity
import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.Toast
import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.core.manager.ActivityStackManager
import com.yj.zbsdk.core.manager.ConfigManager
import com.yj.zbsdk.utils.AppOpenUtils

class JsBridge(private val context: Context, var mWebView: WebView) {


    companion object {
        const val SECRET = "YOUR_SECRET"
    }

    /**
     *
     * 提供H5调用原生方法的类
     *
     */


    /**
     * 打开任务详情
     */
    @JavascriptInterface
    fun jumpZbTaskDetail(taskId: String) {
        SDKManager.get().startZBaonTaskDetailsWithUI(taskId, 0);
    }


    /**
     * 打开QQ群或者QQ私聊
     */
    @JavascriptInterface
    fun openQQ(type: Int, qq: String) {
        // Type 1 opens a QQ group; any other value, including 0 or negative numbers, opens a
        // private chat with the given number.
        if (type == 1) {
            AppOpenUtils.openQQGroup(context, qq)
        } else {
            AppOpenUtils.openQQChat(context, qq)
        }

    }


    /**
     * 关闭界面
     */
    @JavascriptInterface
    fun finish() {
        (context as Activity).finish()
    }


    /**
     * example JavaScript bridge injection
     */
    @JavascriptInterface
    fun getMessage(s: String): String {
        // Appends a fixed suffix, so "hello " comes back as "hello world !".
        return s + "world !"
    }


    /**
     *
     * 获取用户ID
     */
    @JavascriptInterface
    fun getZBUserId(): String {
        // The user ID and app ID are turned into strings so the page script always receives text.
        return ConfigManager.getInstance().userId.toString()
    }


    /**
     *
     * 获取用户token
     */
    @JavascriptInterface
    fun getZBToken(): String {
        return ConfigManager.getInstance().token
    }


    @JavascriptInterface
    fun getAppId(): String {
        return ConfigManager.getInstance().appId.toString()
    }

    @JavascriptInterface
    fun toastMessage(message: String) {
        // Uses the application context, so the toast does not depend on which activity is showing.
        Toast.makeText(ActivityStackManager.getApplication(), message, Toast.LENGTH_SHORT).show()
    }



}
