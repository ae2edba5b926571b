/*
 * Builds a five-page tabbed order screen. initData creates one ZB_MyOrderReceivingFragment1 per
 * title, each given the status string at the same index, and puts them in the ViewPager and
 * TabLayout. Each tab gets a custom view with a title and a red dot; the dots for pages 3 and 4
 * and the appeal button go to TaskListPresenter, which refreshRedDot then updates. The page
 * listener hides those dots when their page opens and moves the blue title highlight. Destroying
 * the screen posts a home refresh event.
 */
package com.yj.zbsdk.module.zb

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.jsbridge.task.TaskListPresenter
import com.google.android.material.tabs.TabLayout
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_TabFragmentAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.manager.ActivityStackManager
import com.yj.zbsdk.core.utils.EventBus
import com.yj.zbsdk.core.utils.IndicatorLineUtil
import com.yj.zbsdk.utils.ResUtils
import kotlinx.android.synthetic.main.zb_activity_my_order_receiving.*

/**
 * 我的接单
 */
class ZB_MyOrderReceivingActivity1 : BaseActivity() {

    var iv_tab_red: View? = null
    val fragments = ArrayList<Fragment>()
    // titles and status must keep the same length and order. Page i shows titles[i], and its
    // fragment is built with status[i], so page 3 gets status "3".
    val titles: MutableList<String> = mutableListOf("全部", "待提交", "审核中", "未通过", "已完成")
    val status: MutableList<String> = mutableListOf("-1", "1", "2", "3", "4")
    // Filled in tab order by initData. onPageSelected indexes it by page position, so it must hold
    // one view per tab before any page change.
    val titleViews: MutableList<TextView> = ArrayList()

    // Starting page, read from the launching intent's "index" extra, or 0 when the extra is
    // absent. The value goes straight to viewPager.currentItem.
    val index: Int by lazy {
        intent.getIntExtra("index", 0)
    }

    override fun onBindLayout() = R.layout.zb_activity_my_order_receiving

    val mHomePresenter: TaskListPresenter by lazy { TaskListPresenter(this) }

    override fun initData() {
        //设置标题，关联ViewPager
        for (i in titles.indices) {
            fragments.add(ZB_MyOrderReceivingFragment1.newInstance(status[i]))
        }
        val adapter = ZB_TabFragmentAdapter(supportFragmentManager, fragments, titles)
        viewPager.adapter = adapter
        // Keeps all five pages alive off screen, so switching tabs does not rebuild their
        // fragments.
        viewPager.offscreenPageLimit = titles.size
        tabLayout.setupWithViewPager(viewPager)

        //动态加载自定义选项卡
        for (i in titles.indices) {
            // getTabAt only returns the tabs once setupWithViewPager has created them, which is
            // why this loop comes after it.
            val tab: TabLayout.Tab = tabLayout.getTabAt(i)!!
            tab.setCustomView(R.layout.zb_tab_order_red_dot)
            val tv: TextView = tab.customView?.findViewById(R.id.tv_tab_title)!!
            // Positions 3 and 4 here must match the checks in onPageSelected, which hide these
            // same dots.
            if (i == 3) mHomePresenter.redDot = tab.customView?.findViewById(R.id.iv_tab_red)
            if (i == 4) mHomePresenter.completeDot = tab.customView?.findViewById(R.id.iv_tab_red)
            tv.setTextColor(if (i == 0) ResUtils.getColor(R.color.zb_blue) else ResUtils.getColor(R.color.zb_text))
            tv.text = titles[i]
            titleViews.add(tv)
        }
        // Posted so the indicator is adjusted after the tab layout has been laid out.
        tabLayout.post {
            IndicatorLineUtil.setIndicator(tabLayout, 10, 10)
        }
        viewPager.currentItem = index
        // The presenter's dots and badge button must all be assigned before refreshRedDot runs.
        mHomePresenter.badgeLayout = btnAppeal
        mHomePresenter.refreshRedDot()
    }

    override fun initView() {
        // 申诉
        btnAppeal.setName("申诉")
    }

    override fun initListener() {
        //添加页面改变监听
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                if (position == 3) {
                    //隐藏红点
                    mHomePresenter.redDot?.visibility = (View.GONE)
                }
                if (position == 4) {
                    //隐藏红点
                    mHomePresenter.completeDot?.visibility = (View.GONE)
                }
                // The appeal button is shown on the first page and hidden on the others.
                btnAppeal.visibility = if (position == 0) View.VISIBLE else View.GONE
                //更新颜色
                for (titleView in titleViews) {
                    titleView.setTextColor(ResUtils.getColor(R.color.zb_text))
                }
                // Resets every title to the normal colour, then marks only the selected one blue.
                // position indexes titleViews directly.
                titleViews[position].setTextColor(ResUtils.getColor(R.color.zb_blue))
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        btnAppeal.setOnClickListener {
            // Hides the badge count on the button before opening the appeal screen.
            btnAppeal.setNumVisible(false)
            ActivityStackManager.startActivity(ZB_AppealActivity::class.java)
        }
    }

    override fun onDestroy() {
        // 发送事件，刷新首页
        EventBus.get().post("ZB_HOME_REFRESH_KEY", "")
        super.onDestroy()
    }
}
