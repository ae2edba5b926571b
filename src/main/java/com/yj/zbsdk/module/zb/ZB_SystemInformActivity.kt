/*
 * Shows a two-tab screen whose ViewPager holds a system-message fragment and a system-notice
 * fragment, and fetches a preview that decides which tab shows a red dot. initData sends the
 * stored token and system info to the preview endpoint and maps the response's data object onto
 * two flags, one per tab dot. Tapping a tab title and swiping the pager run the same steps: bold
 * the chosen title, show its underline and hide its red dot. Every view is looked up by id on each
 * call, so the layout must contain all of these ids.
 */
package com.yj.zbsdk.module.zb

import com.yj.zbsdk.AppContext.API_SYSTEM_MESSAGE_GETPREIVEW
import com.yj.zbsdk.core.manager.DataManager
import com.yj.zbsdk.core.http.Http
import com.yj.zbsdk.core.http.callback.JsonCallback
import com.yj.zbsdk.core.http.callback.JsonResponse

import android.view.View
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.MyFrageStatePagerAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.manager.ConfigManager
import com.yj.zbsdk.core.utils.JSONObjectInUtils
import com.yj.zbsdk.core.view.MyImageView
import com.yj.zbsdk.data.zb_tabs.ZbTaskRedDotNewData
import com.yj.zbsdk.module.zb.fragment.Zb_SystemMessageFragment
import com.yj.zbsdk.module.zb.fragment.Zb_SystemNoticeFragment

import org.json.JSONObject

/*系统通知*/
class ZB_SystemInformActivity : BaseActivity() {

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun enableToolbar() = false

    override fun initData() {
        Http.request(API_SYSTEM_MESSAGE_GETPREIVEW)
            .addHeader("authorization", ConfigManager.getInstance().token)
            .addParam("system_info", DataManager.getInstance().getSystemInfo())
            .execute(object : JsonCallback<String>() {
                override fun onResponse(response: JsonResponse<String, String>) {
                    // JSONObject throws on a body that is not valid JSON, and optJSONObject yields
                    // null when data is missing or is not an object; both cases arise inside this
                    // callback.
                    val data = JSONObjectInUtils.getPublicFiled(JSONObject(response.body()).optJSONObject("data"), ZbTaskRedDotNewData::class.java)
                    // systemInfo drives the first tab's dot and proclamation drives the second.
                    // Each flag can both show and hide its dot.
                    if (data.systemInfo) {
                        findViewById<View>(R.id.iv_tab_red1).visibility = View.VISIBLE
                    } else {
                        findViewById<View>(R.id.iv_tab_red1).visibility = View.GONE
                    }
                    if (data.proclamation) {
                        findViewById<View>(R.id.iv_tab_red2).visibility = View.VISIBLE
                    } else {
                        findViewById<View>(R.id.iv_tab_red2).visibility = View.GONE
                    }
                }
            })
    }

    override fun initView() {
        // Fragment order fixes the page index: 0 is messages and 1 is notices, which matches
        // tv_title1/tv_title2 and the position checks below.
        var fragmentList = java.util.ArrayList<androidx.fragment.app.Fragment>()
        fragmentList.add(Zb_SystemMessageFragment.newInstance())
        fragmentList.add(Zb_SystemNoticeFragment.newInstance())
        // With two pages this sets the limit to 2, so neither fragment is torn down while the
        // other is shown.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = fragmentList.size
        val pagerAdapter = MyFrageStatePagerAdapter(supportFragmentManager, fragmentList)
        findViewById<ViewPager>(R.id.viewpager).adapter = pagerAdapter
    }

    override fun onBindLayout() = R.layout.zb_activity_system_inform

    override fun initListener() {
        findViewById<MyImageView>(R.id.btn_back).setOnClickListener {
            finish()
        }
        // A tap sets the tab look directly and then moves the pager. The page-change listener
        // repeats the same updates when the page actually changes, so the header stays correct
        // whether the user taps or swipes.
        findViewById<TextView>(R.id.tv_title1).setOnClickListener {
            setTextBold(findViewById(R.id.tv_title1), true)
            setTextBold(findViewById(R.id.tv_title2), false)
            findViewById<View>(R.id.line1).visibility = View.VISIBLE
            findViewById<View>(R.id.line2).visibility = View.GONE
            findViewById<View>(R.id.iv_tab_red1).visibility = View.GONE
            findViewById<ViewPager>(R.id.viewpager).setCurrentItem(0, true)
        }
        findViewById<TextView>(R.id.tv_title2).setOnClickListener {
            setTextBold(findViewById(R.id.tv_title1), false)
            setTextBold(findViewById(R.id.tv_title2), true)
            findViewById<View>(R.id.line1).visibility = View.GONE
            findViewById<View>(R.id.line2).visibility = View.VISIBLE
            findViewById<View>(R.id.iv_tab_red2).visibility = View.GONE
            findViewById<ViewPager>(R.id.viewpager).setCurrentItem(1, true)
        }
        findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Any position other than 0 is treated as the notices tab, which holds because the
            // adapter gets exactly two fragments.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    setTextBold(findViewById(R.id.tv_title1), true)
                    setTextBold(findViewById(R.id.tv_title2), false)
                    findViewById<View>(R.id.line1).visibility = View.VISIBLE
                    findViewById<View>(R.id.line2).visibility = View.GONE
                    findViewById<View>(R.id.iv_tab_red1).visibility = View.GONE
                } else {
                    setTextBold(findViewById(R.id.tv_title1), false)
                    setTextBold(findViewById(R.id.tv_title2), true)
                    findViewById<View>(R.id.line1).visibility = View.GONE
                    findViewById<View>(R.id.line2).visibility = View.VISIBLE
                    findViewById<View>(R.id.iv_tab_red2).visibility = View.GONE
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        findViewById<ViewPager>(R.id.viewpager).setCurrentItem(0, true)
    }

    /**
     * Fake bold thickens strokes on the TextView's own Paint without changing the typeface, and
     * changing the Paint alone does not redraw the view, so postInvalidate forces a redraw. A null
     * view does nothing, and any exception is swallowed.
     */
    private fun setTextBold(view: TextView?, bold: Boolean) {
        try {
            val textPaint = view?.paint
            textPaint?.isFakeBoldText = bold
            view?.let {
                it.postInvalidate()
            }
        } catch (e: Exception) {
        }
    }
}
