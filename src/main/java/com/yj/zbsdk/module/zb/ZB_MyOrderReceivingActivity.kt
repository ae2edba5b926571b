/*
 * Hosts the user's accepted orders as five tabbed pages in a ViewPager, one
 * ZB_MyOrderReceivingFragment per status code. initData builds the fragments and custom tab views,
 * picks the starting page from the intent, and sets the red-dot badges. The page-change listener
 * then keeps title colors, the fourth tab's dot and the appeal button in step with the selected
 * page. titleViews and iv_tab_red are shared between these two stages. Closing the screen posts an
 * event asking the home screen to refresh.
 */
package com.yj.zbsdk.module.zb

import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_TabFragmentAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.manager.ActivityStackManager
import com.yj.zbsdk.core.utils.EventBus
import com.yj.zbsdk.core.utils.IndicatorLineUtil
import com.yj.zbsdk.utils.ResUtils
import com.yj.zbsdk.view.FloatFrameLayout1

class ZB_MyOrderReceivingActivity : BaseActivity() {

    val fragments = ArrayList<Fragment>()

    val titles = listOf("全部", "待提交", "审核中", "不合格", "已完成")

    /**
     * Paired with titles by index: tab i shows titles[i] and loads status[i]. For example, the
     * first tab passes "-1" and the fourth passes "3". Both lists must keep the same length and
     * order.
     */
    val status = listOf("-1", "1", "2", "3", "4")
    var iv_tab_red: View? = null
    /**
     * Read lazily from the launching intent. Missing extras fall back to the first page and no
     * badges.
     */
    val index: Int by lazy { intent.getIntExtra("index", 0) }
    val isShowRedDot: Boolean by lazy { intent.getBooleanExtra("red_dot", false) }
    val isShowRedDotAppeal: Boolean by lazy {
        intent.getBooleanExtra("red_dot_appeal", false)
    }

    override fun onBindLayout(): Int {
        return R.layout.zb_activity_my_order_receiving
    }

    override fun initData() {
        for (i in titles.indices) {
            fragments.add(ZB_MyOrderReceivingFragment.newInstance(status[i]))
        }

        val adapter =
            ZB_TabFragmentAdapter(supportFragmentManager, fragments, titles)

        findViewById<ViewPager>(R.id.viewPager).adapter = adapter
        // Setting the limit to the tab count keeps all five fragments alive, so switching tabs
        // does not recreate their pages.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = titles.size

        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById(R.id.viewPager))
        for (i in titles.indices) {
            val tabAt =
                findViewById<TabLayout>(R.id.tabLayout).getTabAt(i)
            tabAt!!.setCustomView(R.layout.zb_tab_order_red_dot)
            val textView =
                tabAt.customView?.findViewById<TextView>(R.id.tv_tab_title)!!
            // Only the fourth tab's red-dot view is kept. The page listener and the red_dot extra
            // refer to that same position 3.
            if (i == 3) {
                iv_tab_red = tabAt.customView?.findViewById(R.id.iv_tab_red)
            }
            textView.setTextColor(
                ResUtils.getColor(
                    if (i == 0) {
                        R.color.zb_blue
                    } else {
                        R.color.zb_text
                    }
                )
            )
            textView.text = titles[i]
            // Views are added in tab order, so titleViews[position] in onPageSelected is the title
            // of the selected tab.
            titleViews.add(textView)
        }
        var mScrollWidth = 10
        var mScrollpadding = 10
        // The indicator is sized in a posted runnable, so it runs after this setup returns and the
        // tabs have been attached.
        findViewById<TabLayout>(R.id.tabLayout).post {
            IndicatorLineUtil.setIndicator(
                findViewById<TabLayout>(R.id.tabLayout),
                mScrollWidth,
                mScrollpadding
            )
        }

        findViewById<ViewPager>(R.id.viewPager).currentItem = index
        if (this.isShowRedDot) {
            iv_tab_red?.visibility = View.VISIBLE
            // When the red_dot extra is set, the pager moves to the fourth tab and overrides the
            // index extra read just above.
            findViewById<ViewPager>(R.id.viewPager).currentItem = 3
        } else {
            iv_tab_red?.visibility = View.GONE
        }
        findViewById<FloatFrameLayout1>(R.id.btnAppeal).setNumVisible(this.isShowRedDotAppeal)
    }

    val titleViews: MutableList<TextView> = ArrayList()
    override fun initListener() {

        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                if (position == 3) {
                    iv_tab_red?.visibility = View.GONE
                }
                // The appeal button is shown only while the fourth tab is selected. Selecting that
                // tab also clears its red dot for good.
                findViewById<FloatFrameLayout1>(R.id.btnAppeal).visibility = if (position == 3) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                // All titles are reset to the default color first, then the selected one is turned
                // blue, so exactly one title is highlighted.
                for (textView in titleViews) {
                    textView.setTextColor(ResUtils.getColor(R.color.zb_text))
                }
                titleViews[position].setTextColor(
                    ResUtils.getColor(
                        R.color.zb_blue
                    )
                )
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        findViewById<FloatFrameLayout1>(R.id.btnAppeal).setOnClickListener {
            // The appeal badge is hidden before the appeal screen opens, so it is not shown again
            // on return.
            findViewById<FloatFrameLayout1>(R.id.btnAppeal).setNumVisible(false)
            ActivityStackManager.startActivity(ZB_AppealActivity::class.java)
        }
    }

    override fun initView() {
        findViewById<FloatFrameLayout1>(R.id.btnAppeal).setName("申诉")
    }

    override fun onDestroy() {
        // Posted with an empty payload under ZB_HOME_REFRESH_KEY, so whoever listens for that key
        // can reload after this screen closes.
        EventBus.get().post("ZB_HOME_REFRESH_KEY", "")
        super.onDestroy()
    }

}
