/*
 * Pages through the picture addresses given to create, one ImageView per page, and opens on the
 * page at the given index.
 */
package com.yj.zbsdk.module.zb.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.yj.zbsdk.R
import com.yj.zbsdk.core.base.BaseFragment
import com.yj.zbsdk.core.image.loader.ImageLoader

/**
 * A step's pictures, full screen, one page each, starting at the picture tapped.
 */
class Zb_StepImgTextFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun create(images: List<String>, index: Int?): Zb_StepImgTextFragment =
            Zb_StepImgTextFragment().apply {
                arguments = Bundle().apply {
                    // The Bundle takes only an ArrayList, so the list is copied into one; a null
                    // index starts at the first picture.
                    putStringArrayList("images", ArrayList(images))
                    putInt("index", index ?: 0)
                }
            }
    }

    override fun onBindLayout(): Int = R.layout.zb_fragment_step_img_text

    override fun initData() {
        val images = arguments?.getStringArrayList("images") ?: arrayListOf()
        val pager = requireView().findViewById<ViewPager>(R.id.step_img_pager)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = images.size

            // instantiateItem returns the page view itself, so a view belongs to a page exactly
            // when it is that object.
            override fun isViewFromObject(view: View, item: Any) = view === item

            // Each page gets a new ImageView loaded by ImageLoader; destroyItem removes it again
            // when the pager drops the page.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(container.context)
                ImageLoader.getInstance().load(images[position], image)
                container.addView(image)
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                container.removeView(item as View)
            }
        }
        // Set after the adapter so the pager has pages to move to; index 2 of three pictures opens
        // on the last.
        pager.currentItem = arguments?.getInt("index") ?: 0
    }
}
