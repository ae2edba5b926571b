/*
 * Validates the appeal reason typed on ZB_ArtificialMiddleActivity, uploads any picked pictures
 * and video through the activity's CpaTaskPresenter, and passes the assembled JSON to
 * activity.addReason. Pictures upload first, and the video uploads only after the image callback
 * reports success, so the picture-and-video path is nested inside that callback. The waiting
 * dialog opens before any upload; this listener dismisses it on each upload failure, and addReason
 * handles the outcome of the final submit. The JSON always carries message, imgs as an array, and
 * video as a string holding a JSON object, which is "{}" when no video was picked.
 */
package com.yj.zbsdk.module.zb

import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.Toast
import app.jsbridge.task.CpaTaskPresenter
import com.yj.zbsdk.R
import com.yj.zbsdk.core.manager.ActivityStackManager
import com.yj.zbsdk.core.utils.PathUtils
import com.yj.zbsdk.view.NineRecylerView1
import com.yj.zbsdk.view.NineRecylerView2
import org.json.JSONArray
import org.json.JSONObject

/**
 * 提交按钮点击事件.
 */
class SubmitClickListener(val activity: ZB_ArtificialMiddleActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A reason shorter than five characters, including an empty one, shows a toast and returns
        // before the dialog opens, so nothing is uploaded; "abcd" is rejected and "abcde" passes.
        if (TextUtils.isEmpty(activity.findViewById<EditText>(R.id.etReason).text.toString())
            || activity.findViewById<EditText>(R.id.etReason).text.length < 5
        ) {
            Toast.makeText(
                ActivityStackManager.getApplication(),
                "请直接描述问题，做到清晰易懂", Toast.LENGTH_SHORT
            ).show()
            return
        }
        // The dialog is shown before the branches below; every later path either reaches addReason
        // or dismisses it when an upload fails.
        activity.mWaitingDialog.show()
        val imagesList = mutableListOf<String>()
        var url = ""
        var name = ""
        var size = ""
        // Each picked picture's URI string is turned into a file path with PathUtils.getPath,
        // keeping the grid's order, for uploadImages.
        for (data in activity.findViewById<NineRecylerView1>(R.id.mNineRecylerView).datas) {
            val path = PathUtils.getPath(Uri.parse(data.url), activity)
            imagesList.add(path)
        }

        // Each pass overwrites url, name and size, so after the loop they hold the last video
        // entry; with no video they stay empty, and the branches below then never upload a video.
        for (data in activity.findViewById<NineRecylerView2>(R.id.mNineRecylerView2).datas) {
            url = data.url
            name = data.name
            size = data.size
        }

        val obj = JSONObject()
        obj.put("message", activity.findViewById<EditText>(R.id.etReason).text.toString())

        if (activity.findViewById<NineRecylerView1>(R.id.mNineRecylerView).datas.isEmpty()) { // 素材无图片，判断视频
            obj.put("imgs", JSONArray())
            if (activity.findViewById<NineRecylerView2>(R.id.mNineRecylerView2).datas.isEmpty()) { // 素材无视频，则提交文本
                // The video field is a JSON string, not a nested object, so with no media the
                // request carries an empty imgs array and "{}".
                obj.put("video", JSONObject().toString())
                activity.addReason(obj.toString())
            } else { // 素材无图片，有视频
                activity.mPresenter.uploadVideo(url,
                    object : CpaTaskPresenter.UploadResultListener {
                        override fun onFinish(fileUrl: String?) {
                            // A failed upload files nothing, as with the pictures below.
                            if (fileUrl == null) {
                                activity.mWaitingDialog.dismiss()
                                return
                            }
                            val video = JSONObject()
                            video.put("name", name) // 视频名称
                            video.put("file_path", fileUrl) // 服务器地址
                            video.put("size", size) // 视频大小

                            // The video object is converted to a string before it is stored,
                            // matching the empty case above.
                            obj.put("video", video.toString())
                            activity.addReason(obj.toString())
                        }
                    })
            }
        } else { // 素材有图片
            activity.mPresenter.uploadImages(
                imagesList,
                object : CpaTaskPresenter.ReasonSubmitCallback {
                    // When all is true, urls is dereferenced with !! and each returned address
                    // goes into imgs; when it is false, nothing is submitted and the dialog is
                    // closed.
                    override fun onImagesUploaded(urls: MutableList<String>?, all: Boolean) {
                        if (all) {
                            val images = JSONArray()
                            for (url in urls!!) {
                                images.put(url)
                            }
                            obj.put("imgs", images)

                            if (activity.findViewById<NineRecylerView2>(R.id.mNineRecylerView2)
                                    .datas.isEmpty()
                            ) { // 素材无视频，则提交文本和图片
                                val video = JSONObject()
                                obj.put("video", video.toString())
                                activity.addReason(obj.toString())
                            } else { // 素材有图片 有视频
                                // This url is the outer video URI from the second loop, because
                                // the loop variable named url above is scoped to its own loop.
                                activity.mPresenter.uploadVideo(
                                    url,
                                    object : CpaTaskPresenter.UploadResultListener {
                                        override fun onFinish(fileUrl: String?) {
                                            if (fileUrl == null) {
                                                activity.mWaitingDialog.dismiss()
                                                return
                                            }
                                            val video = JSONObject()
                                            video.put("name", name) // 视频名称
                                            video.put("file_path", fileUrl) // 服务器地址
                                            video.put("size", size) // 视频大小

                                            obj.put("video", video.toString())
                                            activity.addReason(obj.toString())
                                        }
                                    })
                            }
                        } else {
                            activity.mWaitingDialog.dismiss()
                        }
                    }
                })
        }


        activity.findViewById<NineRecylerView2>(R.id.mNineRecylerView2).datas
    }

}
