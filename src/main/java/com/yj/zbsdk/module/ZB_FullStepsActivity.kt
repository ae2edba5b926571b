/*
 * Shows a task's steps full screen as swipeable pages, one fragment per step, with a tab strip
 * linked to the pager. Callers start it through to(), which packs the step list and the starting
 * indexes into the intent. The lazy properties read these values back on first use, once the
 * intent exists. initData builds a fragment for each step by its type and hands them to
 * PagerAdapter. It then opens the pager at stepindex.
 */
package com.yj.zbsdk.module

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.yj.zbsdk.adapter.ZB_TaskStepAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.data.zb_taskdetails.TaskStepsDTO
import com.yj.zbsdk.module.zb.fragment.Zb_StepCopyDataFragment
import com.yj.zbsdk.module.zb.fragment.Zb_StepImgTextFragment
import com.yj.zbsdk.module.zb.fragment.Zb_StepQrCodeFragment
import com.yj.zbsdk.module.zb.fragment.Zb_StepUrlLinkFragment

import kotlinx.android.synthetic.main.zb_activity_full_steps.*

import org.json.JSONArray

import java.io.Serializable

class ZB_FullStepsActivity : BaseActivity() {

    /**
     * This is read lazily because the intent is not available at construction. The cast expects
     * the list that to() stored as Serializable under "data".
     */
    val list by lazy {
        intent.getSerializableExtra("data") as MutableList<TaskStepsDTO>
    }
    val stepindex by lazy {
        intent.getIntExtra("stepindex", 0)
    }
    val step_desc by lazy {
        intent.getStringExtra("step_desc")!!
    }
    val imgindex by lazy {
        intent.getIntExtra("imgindex", 0)
    }

    companion object {

        /**
         * All four values go in as Serializable extras, but getIntExtra still reads stepindex and
         * imgindex back as ints. A null imgindex reads back as 0.
         */
        @JvmStatic
        fun to(
            context: Context, list: List<TaskStepsDTO>,
            stepindex: Int,
            step_desc: String, imgindex: Int? = 0
        ) {
            val intent = Intent(context, ZB_FullStepsActivity::class.java)
            val bud = Bundle()
            bud.putSerializable("data", list as Serializable)
            bud.putSerializable("stepindex", stepindex)
            bud.putSerializable("step_desc", step_desc)
            bud.putSerializable("imgindex", imgindex)
            intent.putExtras(bud)
            context.startActivity(intent)
        }

    }

    override fun onBindLayout(): Int = com.yj.zbsdk.R.layout.zb_activity_full_steps

    override fun enableToolbar(): Boolean = false

    override fun isStatusBarIsDark(): Boolean = false

    override fun initData() {
        // Each step's id is compared against the type codes from ZB_TaskStepAdapter. A step whose
        // id matches none of them adds no page.
        val adapter = ZB_TaskStepAdapter
        val fragments: MutableList<Fragment> = ArrayList()
        (0 until list!!.size).forEach {
            when (list[it].id) {
                adapter.urlLinkType() -> {
                    fragments.add(Zb_StepUrlLinkFragment.create(list[it].content))
                }
                adapter.qrCodeType() -> {
                    fragments.add(Zb_StepQrCodeFragment.create(list[it].content))
                }
                adapter.imgTextType() -> {
                    val imgs: MutableList<String> = ArrayList()
                    // Image-text content must be a JSON array of image path strings, or JSONArray
                    // throws. Every image-text page gets the same imgindex.
                    val jsonArray = JSONArray(list[it].content)
                    (0 until jsonArray!!.length()).forEach { index ->
                        val path = jsonArray!!.getString(index)
                        imgs.add(path)
                    }
                    fragments.add(Zb_StepImgTextFragment.create(imgs, imgindex))
                }
                // Both copy types share one fragment, which is given the raw content.
                adapter.copyDataType(), adapter.copyTextType() -> {
                    fragments.add(Zb_StepCopyDataFragment.create(list[it].content))
                }

            }
        }
        stepViewPager.adapter = PagerAdapter(supportFragmentManager, fragments)
        stepTab.initTab(list, tvStepDesc, stepViewPager, stepindex)
        // 设置默认显示位置
        stepViewPager.currentItem = stepindex
        // Setting the limit to the step count keeps every page's fragment alive instead of
        // recreating it on swipe.
        stepViewPager.offscreenPageLimit = list!!.size
    }

    /**
     * This adapter serves the prebuilt fragments, so getItem returns the same instance for a given
     * position.
     */
    inner class PagerAdapter(fm: FragmentManager, private val list: List<Fragment>) :
        FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return list.size
        }

        override fun getItem(position: Int): Fragment {
            return list[position]
        }
    }

    override fun initListener() {
        iv_full_step_back.setOnClickListener {
            finish()
        }
    }


}
