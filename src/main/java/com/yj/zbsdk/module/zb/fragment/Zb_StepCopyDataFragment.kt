/*
 * Shows the text passed to create and copies it to the clipboard when the button is tapped,
 * confirming with a short toast.
 */
package com.yj.zbsdk.module.zb.fragment

import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import com.yj.zbsdk.R
import com.yj.zbsdk.core.base.BaseFragment
import com.yj.zbsdk.core.utils.CopyUtils

/**
 * A step's text, full screen, with a button that copies it.
 */
class Zb_StepCopyDataFragment : BaseFragment() {

    /**
     * The text travels in the fragment's arguments, which Android keeps when it recreates the
     * fragment.
     */
    companion object {
        @JvmStatic
        fun create(content: String?): Zb_StepCopyDataFragment =
            Zb_StepCopyDataFragment().apply { arguments = Bundle().apply { putString("content", content) } }
    }

    override fun onBindLayout(): Int = R.layout.zb_fragment_step_copy

    override fun initData() {
        // A missing text shows, and copies, as empty.
        val text = arguments?.getString("content") ?: ""
        requireView().findViewById<TextView>(R.id.step_copy_text).text = text
        requireView().findViewById<TextView>(R.id.step_copy_btn).setOnClickListener {
            CopyUtils.copyText(text)
            Toast.makeText(requireContext(), "已复制", Toast.LENGTH_SHORT).show()
        }
    }
}
