/*
 * Shows the link passed to create and, on a tap of the button, asks Android to open it with
 * whatever app handles that address.
 */
package com.yj.zbsdk.module.zb.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import com.yj.zbsdk.R
import com.yj.zbsdk.core.base.BaseFragment

/**
 * A step's link, full screen, with a button that opens it.
 */
class Zb_StepUrlLinkFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun create(content: String?): Zb_StepUrlLinkFragment =
            Zb_StepUrlLinkFragment().apply { arguments = Bundle().apply { putString("content", content) } }
    }

    override fun onBindLayout(): Int = R.layout.zb_fragment_step_url

    override fun initData() {
        // A missing link becomes empty text.
        val url = arguments?.getString("content") ?: ""
        requireView().findViewById<TextView>(R.id.step_url_text).text = url
        requireView().findViewById<TextView>(R.id.step_url_open).setOnClickListener {
            try {
                // When no installed app can view the address, the exception is caught and the tap
                // does nothing.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
            }
        }
    }
}
