/*
 * Shows the picture at the address passed to create and, when the button is tapped, saves that
 * same address to the gallery through SaveImgUtils.
 */
package com.yj.zbsdk.module.zb.fragment

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.yj.zbsdk.R
import com.yj.zbsdk.core.base.BaseFragment
import com.yj.zbsdk.core.image.loader.ImageLoader
import com.yj.zbsdk.utils.SaveImgUtils

/**
 * A step's QR code, full screen, with a button that saves it to the gallery.
 */
class Zb_StepQrCodeFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun create(content: String?): Zb_StepQrCodeFragment =
            Zb_StepQrCodeFragment().apply { arguments = Bundle().apply { putString("content", content) } }
    }

    override fun onBindLayout(): Int = R.layout.zb_fragment_step_qrcode

    override fun initData() {
        // Kept nullable: the same value goes to both the loader and the save call.
        val url = arguments?.getString("content")
        ImageLoader.getInstance().load(url, requireView().findViewById<ImageView>(R.id.step_qr_img))
        requireView().findViewById<TextView>(R.id.step_qr_save).setOnClickListener {
            SaveImgUtils.saveImg(requireActivity(), url)
        }
    }
}
