/*
 * Binds task steps into one shared row layout and picks the content by the step's id: 1 for
 * pictures, 2 for a link, 3 for a QR code, and any other id for a copy row. bind first hides the
 * three images and shows the content and action views, then each branch hides or fills what it
 * needs, so a reused row keeps nothing from its previous step. The taken check reads the
 * companion's status, which every instance shares and which is set through updateStatus.
 */
package com.yj.zbsdk.adapter

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.yj.zbsdk.R
import com.yj.zbsdk.core.image.loader.ImageLoader
import com.yj.zbsdk.core.utils.CopyUtils
import com.yj.zbsdk.data.zb_taskdetails.TaskStepsDTO
import com.yj.zbsdk.module.ZB_FullStepsActivity
import com.yj.zbsdk.utils.SaveImgUtils
import org.json.JSONArray

/**
 * The steps of a task, each by its type: pictures with text (a tap shows them full screen), a link
 * to open, a QR code to save, or a text to copy. Links and texts to copy are usable once the task is
 * taken.
 */
class ZB_TaskStepAdapter(context: Context, datas: MutableList<TaskStepsDTO>) : BaseListAdapter<TaskStepsDTO>(context, datas) {

    companion object {
        /**
         * Starts empty, which counts as taken, so links and copying work until updateStatus passes
         * "5".
         */
        private var status = ""

        fun imgTextType() = 1

        fun urlLinkType() = 2

        fun qrCodeType() = 3

        fun copyDataType() = 4

        fun copyTextType() = 5

        /** The task's apply_task_status; "5" means not taken yet. */
        @JvmStatic
        fun updateStatus(value: String?) {
            // A null value is stored as empty, which also counts as taken.
            status = value ?: ""
        }
    }

    override fun layoutOf(viewType: Int): Int = R.layout.zb_item_task_step

    override fun bind(holder: Holder, item: TaskStepsDTO, position: Int) {
        val row = holder.itemView
        row.findViewById<TextView>(R.id.item_step_title).text = "步骤${item.step}：${item.text ?: ""}"
        val content = row.findViewById<TextView>(R.id.item_step_content)
        val action = row.findViewById<TextView>(R.id.item_step_action)
        val images = listOf(
            row.findViewById<ImageView>(R.id.item_step_img1),
            row.findViewById<ImageView>(R.id.item_step_img2),
            row.findViewById<ImageView>(R.id.item_step_img3)
        )
        images.forEach { it.visibility = View.GONE }
        content.visibility = View.VISIBLE
        action.visibility = View.VISIBLE
        // Read at bind time and captured by the click handlers, so a status change only takes
        // effect once rows are rebound.
        val taken = status != "5"
        when (item.id) {
            imgTextType() -> {
                content.visibility = View.GONE
                action.visibility = View.GONE
                // content holds a JSON array of image URLs; text that does not parse gives an
                // empty array, so no image is shown. Only the first three are shown: an array of
                // five fills all three slots.
                val array = try { JSONArray(item.content) } catch (e: Exception) { JSONArray() }
                for (i in 0 until minOf(array.length(), images.size)) {
                    images[i].visibility = View.VISIBLE
                    ImageLoader.getInstance().load(array.optString(i), images[i])
                    images[i].setOnClickListener {
                        // Opens the full-screen view with the whole step list, this step's
                        // position and text, and the index of the tapped image.
                        ZB_FullStepsActivity.to(mContext, mDatas, position, item.text ?: "", i)
                    }
                }
            }
            urlLinkType() -> {
                content.text = item.content
                action.text = "打开链接"
                action.setOnClickListener {
                    // When no app can handle the link, the exception is caught and nothing
                    // happens.
                    if (!taken) notTaken() else try {
                        mContext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.content)))
                    } catch (e: ActivityNotFoundException) {
                    }
                }
            }
            qrCodeType() -> {
                content.visibility = View.GONE
                images[0].visibility = View.VISIBLE
                ImageLoader.getInstance().load(item.content, images[0])
                // Clears any picture-step handler left on the reused first image.
                images[0].setOnClickListener(null)
                action.text = "保存二维码"
                // Saving does not check the taken status.
                action.setOnClickListener { SaveImgUtils.saveImg(mContext, item.content) }
            }
            else -> {
                // Ids 4 and 5, and any other id not matched above, are bound here as copy rows.
                content.text = item.content
                action.text = "复制"
                action.setOnClickListener {
                    if (taken) {
                        CopyUtils.copyText(item.content)
                        Toast.makeText(mContext, "已复制", Toast.LENGTH_SHORT).show()
                    } else {
                        notTaken()
                    }
                }
            }
        }
    }

    private fun notTaken() {
        Toast.makeText(mContext, "请先报名！", Toast.LENGTH_SHORT).show()
    }
}
