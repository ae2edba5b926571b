/*
 * Activity that loads the url passed in its intent into a WebView with JavaScript on, and shows
 * the title passed in its intent in its own header. Callers start it with to, which puts both
 * values in the intent. Back steps through the page history before it closes the screen.
 */
package com.yj.zbsdk.module

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import app.jsbridge.JsBridge
import com.yj.zbsdk.R
import com.yj.zbsdk.core.base.BaseActivity

/**
 * Shows a web page of the SDK under a title; the page can call the app through JsBridge, as
 * "android".
 */
class WebViewActivity : BaseActivity() {

    companion object {
        /**
         * Lets Java callers write WebViewActivity.to(...) without naming the companion.
         */
        @JvmStatic
        fun to(context: Context, title: String, url: String) {
            // No new-task flag is set, so context should be an Activity.
            context.startActivity(Intent(context, WebViewActivity::class.java).putExtra("title", title).putExtra("url", url))
        }
    }

    override fun onBindLayout(): Int = R.layout.zb_activity_web_view

    /**
     * The layout has its own title bar with web_title and web_back.
     */
    override fun enableToolbar(): Boolean = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        findViewById<TextView>(R.id.web_title).text = intent.getStringExtra("title")
        findViewById<ImageView>(R.id.web_back).setOnClickListener { finish() }
        val web = findViewById<WebView>(R.id.web_view)
        web.settings.javaScriptEnabled = true
        // Setting a plain WebViewClient keeps navigation inside this WebView rather than handing
        // links to an outside browser.
        web.webViewClient = WebViewClient()
        // Page scripts reach the bridge as window.android. It holds this activity and the WebView.
        web.addJavascriptInterface(JsBridge(this, web), "android")
        // A missing url extra loads an empty string rather than passing null.
        web.loadUrl(intent.getStringExtra("url") ?: "")
    }

    override fun onBackPressed() {
        val web = findViewById<WebView>(R.id.web_view)
        // Goes back one page while the WebView has history; only at the first page does back
        // finish the activity.
        if (web.canGoBack()) web.goBack() else super.onBackPressed()
    }
}
