/*
 * Shows a task list under up to five server-provided tabs, with two configurable entry icons and
 * pull-to-refresh and load-more paging. initData asks TaskHomeNewPresenter for the tabs, and the
 * result comes back through onfinish. onfinish fills the tab bar and the icons, stores the first
 * tab's id in the presenter and starts an automatic refresh. Refresh, load-more, tab clicks and
 * the event-bus refresh key all call the presenter's loadMoreTasks. These paths share the
 * presenter's current task id and page. They also share one adapter, which is wrapped by
 * headerAndFooterWrapper.
 */
package com.yj.zbsdk.module

import com.yj.zbsdk.AppContext
import com.yj.zbsdk.core.image.loader.ImageLoader
import com.yj.zbsdk.core.http.Http
import com.yj.zbsdk.core.smartrefresh.api.RefreshLayout
import com.yj.zbsdk.core.smartrefresh.listener.OnLoadMoreListener
import com.yj.zbsdk.core.smartrefresh.listener.OnRefreshListener
import com.yj.zbsdk.mvp.presenter.TaskHomeNewPresenter
import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_TaskAllListAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.manager.ActivityStackManager
import com.yj.zbsdk.core.manager.ConfigManager
import com.yj.zbsdk.core.utils.EventBus
import com.yj.zbsdk.data.CheckAppData
import com.yj.zbsdk.data.ZbTaskInfoImpl
import com.yj.zbsdk.data.zb_tabs.ZbTabsData
import com.yj.zbsdk.decoration.CommonItem2Decoration
import com.yj.zbsdk.dialog.RiskNotesDialog
import com.yj.zbsdk.module.aso.AsoTaskNewActivity
import com.yj.zbsdk.module.RankCurrentActivity
import com.yj.zbsdk.module.WebViewActivity
import com.yj.zbsdk.utils.DensityUtils
import com.yj.zbsdk.view.HeaderAndFooterWrapper
import kotlinx.android.synthetic.main.zb_activity_home_new.*

class TaskHomeNewActivity : BaseActivity(), OnLoadMoreListener, OnRefreshListener, TaskHomeNewPresenter.OnTabsFinishListener {
    var rawY = 0
    // Starts empty. A refresh replaces its contents with setList and load-more appends with
    // addData. The RecyclerView holds the wrapper and not this adapter, so every change is
    // notified through headerAndFooterWrapper.
    val mAdapter by lazy { ZB_TaskAllListAdapter(this@TaskHomeNewActivity, arrayListOf<Any>()) }
    // This wrapper is the adapter attached to mRecyclerView in initView, so any data change must
    // be notified through it.
    val headerAndFooterWrapper by lazy { HeaderAndFooterWrapper(mAdapter) }
    // Holds the current task id and page number that loadMoreTasks reads. onfinish and setTabClick
    // write the id, and onRefresh resets the page to 1.
    val mHomePresenter by lazy { TaskHomeNewPresenter(this@TaskHomeNewActivity) }
    override fun onBindLayout(): Int {
        return R.layout.zb_activity_home_new
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun isStatusBarIsDark(): Boolean {
        return false
    }

    // Any value posted under ZB_HOME_REFRESH_KEY is ignored. Only the event itself matters, and it
    // triggers the same reload as a pull-down.
    private fun register() {
        EventBus.get().register("ZB_HOME_REFRESH_KEY", "", object : EventBus.Callback<String> {
            override fun invoke(value: String) {
                // autoRefresh shows the refresh header and calls the OnRefreshListener set in
                // initListener, so the reload runs through onRefresh(refreshLayout).
                refresh.autoRefresh()
            }
        }).bind(this@TaskHomeNewActivity)


    }

    override fun initData() {
        // Passes this activity as the OnTabsFinishListener. No task page is requested until
        // onfinish has set a task id and called autoRefresh.
        mHomePresenter.loadTabs(this);
    }

    override fun initListener() {
        register()
        // When the list is shorter than the screen, load-more is not triggered, so a short first
        // page does not fire a second request by itself.
        refresh.setEnableLoadMoreWhenContentNotFull(false)
        refresh.setOnLoadMoreListener(this)
        refresh.setOnRefreshListener(this)
        // Each container's index is passed to setTabClick, which reads the tab id from the
        // matching tv_tabN tag set in onfinish.
        ll_tab1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                setTabClick(1)
            }
        })
        ll_tab2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                setTabClick(2)
            }
        })
        ll_tab3.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                setTabClick(3)
            }
        })
        ll_tab4.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                setTabClick(4)
            }
        })
        ll_tab5.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                setTabClick(5)
            }
        })
        //返回上一级
        btnBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        //搜索
        btnSearch.setOnClickListener { ActivityStackManager.startActivity(SearchActivity::class.java) }
        //跳转客服
        btnKf.setOnClickListener { ActivityStackManager.startActivity(CustomerServiceActivity::class.java) }
        (iv_icon3 as ImageView).setOnClickListener { ActivityStackManager.startActivity(MyTaskActivity::class.java) }
        (iv_icon4 as ImageView).setOnClickListener { ActivityStackManager.startActivity(IncomeActivity::class.java) }

    }

    override fun initView() {
        tvTitle.text = ConfigManager.getInstance().appTitle
        val layoutManager = LinearLayoutManager(this@TaskHomeNewActivity)
        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.adapter = headerAndFooterWrapper

        // The customer-service button is shown only when the configuration's hasService flag is
        // true.
        if (ConfigManager.getInstance().hasService) {
            btnKf.visibility = View.VISIBLE
        } else {
            btnKf.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The task listeners given to the presenter touch this activity's views, so its
        // outstanding requests are cancelled here.
        mHomePresenter.cancelRequests()
    }

    // Pull-to-refresh is turned off while the next page loads, so a refresh cannot reset the page
    // to 1 mid-request. onEnd turns it back on. is_clear is false here, and the presenter's page
    // decides what comes back.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        refreshLayout.setEnableRefresh(false)
        mHomePresenter.loadMoreTasks(false, object : TaskHomeNewPresenter.TaskListener {
            @SuppressLint("NotifyDataSetChanged")
            override fun onTaskLoaded(taskData: ZbTaskInfoImpl, hasMore: Boolean) {
                // New rows are appended to the current list. The wrapper is notified because it is
                // the adapter the RecyclerView actually observes.
                mAdapter.addData(taskData.zbTaskInfoData.toList())
                headerAndFooterWrapper.notifyDataSetChanged()
                // With hasMore false the footer switches to its no-more state and further
                // load-more stops. It stays stopped until onRefresh calls setNoMoreData(false).
                if (hasMore) {
                    refreshLayout.finishLoadMore(true);
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            // Undoes the setEnableRefresh(false) made at the start of onLoadMore and closes the
            // load-more footer.
            override fun onEnd() {
                refreshLayout.setEnableRefresh(true)
                refreshLayout.finishLoadMore()
            }

        })
    }

    // Pulls and autoRefresh calls come through here with is_clear false. Tab switches call the
    // two-argument form with true.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        onRefresh(refreshLayout, false)
    }

    // Wires entry icons 1 and 2 from entry1 and entry2, shows one tab container per tab, stores
    // tabs[0]'s id as the task id and starts the first load. No tab gets the selected style here,
    // because that styling is applied only by setTabClick. tabs[0] must exist, so the tab list
    // must not be empty.
    override fun onfinish(data: ZbTabsData) {

        var priority = data.priority
        // The image path from entry1.img is appended to a fixed host prefix. Entry 2 below follows
        // the same pattern.
        ImageLoader.getInstance().load("http://static.example${data.entry1.img}", iv_icon1 as ImageView);
        ImageLoader.getInstance().load("http://static.example${data.entry2.img}", iv_icon2 as ImageView);

        iv_icon1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // jump_id "0" does nothing, "1" opens the rank screen and "2" opens the ASO task
                // screen, possibly after an app check. Any other value falls through this when and
                // is passed to WebViewActivity.to.
                when (data.entry1.jump_id) {
                    "0" -> return
                    "1" -> {
                        ActivityStackManager.startActivity(RankCurrentActivity::class.java)
                        return
                    }

                    "2" -> {
                        // When the config's checkApp flag is on, the presenter's check result
                        // decides the outcome. pass opens the ASO screen directly. Otherwise a
                        // RiskNotesDialog naming checkApp.name is shown first.
                        if (ConfigManager.getInstance().checkApp) {
                            mHomePresenter.checkApps(object : TaskHomeNewPresenter.CheckAppListener {
                                override fun onAppChecked(checkApp: CheckAppData) {
                                    if (checkApp.pass) {
                                        ActivityStackManager.startActivity(AsoTaskNewActivity::class.java)
                                    } else {
                                        RiskNotesDialog.builder(this@TaskHomeNewActivity).addName(checkApp.name).addConfirmListener(object : RiskNotesDialog.ConfirmListener {
                                            override fun onConfirmClick() {
                                                if (checkApp.pass) {
                                                    ActivityStackManager.startActivity(AsoTaskNewActivity::class.java)
                                                } else {
                                                    MToast("${checkApp.appName}\n${checkApp.notice}");
                                                }
                                            }
                                        }).show()
                                    }

                                }

                                // Nothing is changed in the UI before checkApps, so there is
                                // nothing to restore when it ends.
                                override fun onEnd() {

                                }
                            })
                        } else {
                            ActivityStackManager.startActivity(AsoTaskNewActivity::class.java)
                        }
                        // Returning here keeps case "2" from falling through to the
                        // WebViewActivity call after the when.
                        return
                    }
                }
                WebViewActivity.to(this@TaskHomeNewActivity, "", data.entry1.jump_id);
            }
        })
        // Same routing as icon 1, driven by entry2.jump_id. Any change to the jump_id cases has to
        // be made in both listeners.
        iv_icon2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                when (data.entry2.jump_id) {
                    "0" -> return
                    "1" -> {
                        ActivityStackManager.startActivity(RankCurrentActivity::class.java)
                        return
                    }

                    "2" -> {
                        if (ConfigManager.getInstance().checkApp) {
                            mHomePresenter.checkApps(object : TaskHomeNewPresenter.CheckAppListener {
                                override fun onAppChecked(checkApp: CheckAppData) {
                                    if (checkApp.pass) {
                                        ActivityStackManager.startActivity(AsoTaskNewActivity::class.java)
                                    } else {
                                        RiskNotesDialog.builder(this@TaskHomeNewActivity).addName(checkApp.name).addConfirmListener(object : RiskNotesDialog.ConfirmListener {
                                            override fun onConfirmClick() {
                                                if (checkApp.pass) {
                                                    ActivityStackManager.startActivity(AsoTaskNewActivity::class.java)
                                                } else {
                                                    MToast("${checkApp.appName}\n${checkApp.notice}");
                                                }
                                            }
                                        }).show()
                                    }

                                }

                                override fun onEnd() {

                                }
                            })
                        } else {
                            ActivityStackManager.startActivity(AsoTaskNewActivity::class.java)
                        }
                        return
                    }
                }
                WebViewActivity.to(this@TaskHomeNewActivity, "", data.entry2.jump_id);
            }
        })

        // All five containers are hidden first, so only the first tabs.size containers end up
        // visible. INVISIBLE keeps each hidden tab's space in the layout.
        ll_tab1.visibility = View.INVISIBLE;
        ll_tab2.visibility = View.INVISIBLE;
        ll_tab3.visibility = View.INVISIBLE;
        ll_tab4.visibility = View.INVISIBLE;
        ll_tab5.visibility = View.INVISIBLE;
        // Example: with 3 tabs, ll_tab1 to ll_tab3 are shown with names and ids from tabs[0] to
        // tabs[2], and ll_tab4 and ll_tab5 stay invisible. A size of 0 or above 5 matches no
        // branch, so all five stay hidden.
        when (data.tabs.size) {
            1 -> {
                boxTabCenter.visibility = View.GONE
                // Only the single-tab layout removes boxTabCenter and adds an 8dp item decoration.
                // The other tab counts add no decoration here.
                mRecyclerView.addItemDecoration(CommonItem2Decoration(DensityUtils.dp2px(8f)))
                ll_tab1.visibility = View.VISIBLE;
                tv_tab1.text = data.tabs[0].name;
                // The tag stores the tab id. setTabClick reads it back with an Int cast, so tags
                // must be set before any tab is clicked.
                tv_tab1.tag = data.tabs[0].id;
            }
            2 -> {
                ll_tab1.visibility = View.VISIBLE;
                ll_tab2.visibility = View.VISIBLE;
                tv_tab1.text = data.tabs[0].name;
                tv_tab1.tag = data.tabs[0].id;
                tv_tab2.text = data.tabs[1].name;
                tv_tab2.tag = data.tabs[1].id;
            }
            3 -> {
                ll_tab1.visibility = View.VISIBLE;
                ll_tab2.visibility = View.VISIBLE;
                ll_tab3.visibility = View.VISIBLE;
                tv_tab1.text = data.tabs[0].name;
                tv_tab1.tag = data.tabs[0].id;
                tv_tab2.text = data.tabs[1].name;
                tv_tab2.tag = data.tabs[1].id;
                tv_tab3.text = data.tabs[2].name;
                tv_tab3.tag = data.tabs[2].id;
            }
            4 -> {
                ll_tab1.visibility = View.VISIBLE;
                ll_tab2.visibility = View.VISIBLE;
                ll_tab3.visibility = View.VISIBLE;
                ll_tab4.visibility = View.VISIBLE;
                tv_tab1.text = data.tabs[0].name;
                tv_tab1.tag = data.tabs[0].id;
                tv_tab2.text = data.tabs[1].name;
                tv_tab2.tag = data.tabs[1].id;
                tv_tab3.text = data.tabs[2].name;
                tv_tab3.tag = data.tabs[2].id;
                tv_tab4.text = data.tabs[3].name;
                tv_tab4.tag = data.tabs[3].id;
            }
            5 -> {
                ll_tab1.visibility = View.VISIBLE;
                ll_tab2.visibility = View.VISIBLE;
                ll_tab3.visibility = View.VISIBLE;
                ll_tab4.visibility = View.VISIBLE;
                ll_tab5.visibility = View.VISIBLE;
                tv_tab1.text = data.tabs[0].name;
                tv_tab1.tag = data.tabs[0].id;
                tv_tab2.text = data.tabs[1].name;
                tv_tab2.tag = data.tabs[1].id;
                tv_tab3.text = data.tabs[2].name;
                tv_tab3.tag = data.tabs[2].id;
                tv_tab4.text = data.tabs[3].name;
                tv_tab4.tag = data.tabs[3].id;
                tv_tab5.text = data.tabs[4].name;
                tv_tab5.tag = data.tabs[4].id;
            }
        }

        // The first load always uses tabs[0]'s id. The user switches tabs later through
        // setTabClick.
        mHomePresenter.setTaskId(data.tabs[0].id)
        refresh.autoRefresh()

    }

    // First resets all five tabs to the default background, hidden indicator and 13sp grey text.
    // Then it highlights the chosen tab with the checked background, the indicator, and white 15sp
    // text. It stores that tab's tag as the task id and reloads page 1 with is_clear true.
    fun setTabClick(tabs_id: Int) {
        (fl_tab1 as FrameLayout).setBackgroundResource(R.drawable.zb_bg_8dp_default);
        (iv_tab1 as ImageView).visibility = View.GONE;
        (tv_tab1 as TextView).setTextColor(Color.parseColor("#737373"));
        (tv_tab1 as TextView).textSize = 13F;

        (fl_tab2 as FrameLayout).setBackgroundResource(R.drawable.zb_bg_8dp_default);
        (iv_tab2 as ImageView).visibility = View.GONE;
        (tv_tab2 as TextView).setTextColor(Color.parseColor("#737373"));
        (tv_tab2 as TextView).textSize = 13F;

        (fl_tab3 as FrameLayout).setBackgroundResource(R.drawable.zb_bg_8dp_default);
        (iv_tab3 as ImageView).visibility = View.GONE;
        (tv_tab3 as TextView).setTextColor(Color.parseColor("#737373"));
        (tv_tab3 as TextView).textSize = 13F;

        (fl_tab4 as FrameLayout).setBackgroundResource(R.drawable.zb_bg_8dp_default);
        (iv_tab4 as ImageView).visibility = View.GONE;
        (tv_tab4 as TextView).setTextColor(Color.parseColor("#737373"));
        (tv_tab4 as TextView).textSize = 13F;

        (fl_tab5 as FrameLayout).setBackgroundResource(R.drawable.zb_bg_8dp_default);
        (iv_tab5 as ImageView).visibility = View.GONE;
        (tv_tab5 as TextView).setTextColor(Color.parseColor("#737373"));
        (tv_tab5 as TextView).textSize = 13F;

        // Example: setTabClick(2) highlights tab 2 and sets the task id from tv_tab2.tag. A value
        // outside 1 to 5 leaves every tab unhighlighted and keeps the previous id, but still
        // reloads.
        when (tabs_id) {
            1 -> {
                (fl_tab1 as FrameLayout).setBackgroundResource(R.drawable.zb_bg_8dp_checked);
                (iv_tab1 as ImageView).visibility = View.VISIBLE
                (tv_tab1 as TextView).setTextColor(Color.parseColor("#FFFFFF"));
                (tv_tab1 as TextView).textSize = 15F;
                mHomePresenter.setTaskId(tv_tab1.tag as Int);
            }
            2 -> {
                (fl_tab2 as FrameLayout).setBackgroundResource(R.drawable.zb_bg_8dp_checked);
                (iv_tab2 as ImageView).visibility = View.VISIBLE
                (tv_tab2 as TextView).setTextColor(Color.parseColor("#FFFFFF"));
                (tv_tab2 as TextView).textSize = 15F;
                mHomePresenter.setTaskId(tv_tab2.tag as Int);
            }
            3 -> {
                (fl_tab3 as FrameLayout).setBackgroundResource(R.drawable.zb_bg_8dp_checked);
                (iv_tab3 as ImageView).visibility = View.VISIBLE
                (tv_tab3 as TextView).setTextColor(Color.parseColor("#FFFFFF"));
                (tv_tab3 as TextView).textSize = 15F;
                mHomePresenter.setTaskId(tv_tab3.tag as Int);
            }
            4 -> {
                (fl_tab4 as FrameLayout).setBackgroundResource(R.drawable.zb_bg_8dp_checked);
                (iv_tab4 as ImageView).visibility = View.VISIBLE
                (tv_tab4 as TextView).setTextColor(Color.parseColor("#FFFFFF"));
                (tv_tab4 as TextView).textSize = 15F;
                mHomePresenter.setTaskId(tv_tab4.tag as Int);
            }
            5 -> {
                (fl_tab5 as FrameLayout).setBackgroundResource(R.drawable.zb_bg_8dp_checked);
                (iv_tab5 as ImageView).visibility = View.VISIBLE
                (tv_tab5 as TextView).setTextColor(Color.parseColor("#FFFFFF"));
                (tv_tab5 as TextView).textSize = 15F;
                mHomePresenter.setTaskId(tv_tab5.tag as Int);
            }
        }
        // Requests under the app request tag are cancelled before reloading. The new task id's
        // page then starts without the previous tab's calls still outstanding.
        Http.cancel(AppContext.requestTag());
        // Unlike a pull-down, a tab switch passes is_clear true and drives the refresh directly,
        // without showing the autoRefresh header.
        onRefresh(refresh, true)
    }

    // Shared by pull-to-refresh, autoRefresh and tab switches. Load-more is disabled and the
    // no-more flag cleared while page 1 loads. onEnd turns load-more back on and closes the
    // refresh header.
    fun onRefresh(refreshLayout: RefreshLayout, is_clear: Boolean) {
        refreshLayout.setNoMoreData(false)
        refreshLayout.setEnableLoadMore(false)
        mHomePresenter.setPage(1);
        mHomePresenter.loadMoreTasks(is_clear, object : TaskHomeNewPresenter.TaskListener {
            @SuppressLint("NotifyDataSetChanged")
            override fun onTaskLoaded(taskData: ZbTaskInfoImpl, hasMore: Boolean) {
                // setList replaces the whole list, unlike addData in onLoadMore, so rows from the
                // previous page or tab are dropped.
                mAdapter.setList(taskData.zbTaskInfoData.toList())
                headerAndFooterWrapper.notifyDataSetChanged()
                // When the first page already reports no more data, the footer is put straight
                // into the no-more state, so load-more never fires for that list.
                if (!hasMore) {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                } else
                    refreshLayout.finishLoadMore(true);
            }

            override fun onEnd() {
                refresh.setEnableLoadMore(true)
                refresh.finishRefresh()
            }

        })
    }

}
