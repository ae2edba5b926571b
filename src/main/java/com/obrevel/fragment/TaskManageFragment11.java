/*
 * Shows a sign-in reward calendar with countdown, reward text, an app grid for the selected day
 * and a submit button whose action depends on today's state. The fragment creates a
 * SignTaskPresenter with itself as the view in onCreate, and every onResume asks it to load sign
 * tasks through initFragment. Data comes back in through the view methods: the show*Layout methods
 * pick loading, error or content, and resetSignTaskPager rebuilds the calendar cells and then the
 * reward text, countdown, detail panel and button from one TaskDataStore. Views are bound in
 * onCreateView, so all of these methods need initView to have run first.
 */
package com.obrevel.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obrevel.R;
import com.obrevel.activity.TaskManageActivity;
import com.obrevel.customerview.CountDownTextView;
import com.obrevel.gold_box.GoldBoxClickListener;
import com.obrevel.model.HomeEntryBean;
import com.obrevel.question_task.SignTaskAppAdapter;
import com.obrevel.question_task.SignTaskCalendarItemBean;
import com.ff.common.model.TaskManageTaskItem;
import com.ff.imgloader.ImageLoader;

import java.util.List;

import app.util2.ToastUtils;
import app.util2.StringUtils;

import app.AppEnvironmentHolder;

import org.json.JSONObject;

import app.pager.TaskDataStore;

import app.download2.DownloadManager2;

import app.presenter.SignTaskPresenter;

import app.callback.TaskManageView;

import common.CountDownCallback;

import analytics.EmptyActionCallback;

public class TaskManageFragment11 extends BaseFragment implements TaskManageView, ViewPager.OnPageChangeListener {

    /**
     * Set back to false after each resume-triggered load.
     */
    public boolean shouldReloadOnResume;
    public View rootView;
    /**
     * Created in onCreate with this fragment as its view; it is also set as the adapter's
     * listener.
     */
    public SignTaskPresenter presenter;
    public View loading_progressBar;
    public View net_err_lay;
    public View success_lay;
    public View no_to_be_activated_lay;
    /**
     * Holds one inflated cell per calendar day; it is emptied and refilled on each
     * resetSignTaskPager call.
     */
    public ViewGroup container_sign_calendar;
    public TextView tv_reward_info;
    public View layout_rv;
    public TextView btn_submit;
    public RecyclerView rv;
    public View view_hint;
    /**
     * Shown as a 4-column grid; it receives a day's task list when today's cell is selected.
     */
    public SignTaskAppAdapter adapter = new SignTaskAppAdapter();
    public CountDownTextView tv_countdown;
    public View empty_view_tomorrow;
    public View empty_view_no_quota;
    public View iv_small_icon1;
    public View iv_small_icon2;
    /**
     * Clears the inherited uninit flag and starts a load; the presenter must already exist, which
     * onCreate ensures before onResume calls this.
     */
    @Override
    public void initFragment() {
        uninit = false;
        presenter.loadSignTasks();
    }

    /**
     * Each of the three show methods makes exactly one of loading, error or content visible and
     * hides the other two.
     */
    @Override
    public void showErrorLayout() {
        loading_progressBar.setVisibility(View.GONE);
        net_err_lay.setVisibility(View.VISIBLE);
        success_lay.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingLayout() {
        loading_progressBar.setVisibility(View.VISIBLE);
        net_err_lay.setVisibility(View.GONE);
        success_lay.setVisibility(View.GONE);
    }

    @Override
    public void showSuccessLayout() {
        loading_progressBar.setVisibility(View.GONE);
        net_err_lay.setVisibility(View.GONE);
        success_lay.setVisibility(View.VISIBLE);
    }

    /**
     * The page listener callbacks are empty, so page changes have no effect here.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void resetTaskViewpager(List<TaskManageTaskItem> tasks) {

    }
    public TextView tv_tomorrow_empty_title;

    /**
     * Reads the selected_item_id extra and, if it matches, switches the host activity through
     * check2. A task matches when its id contains the extra as a substring, so an extra of "12"
     * matches id "a12b". The "pass_sign_section" value is only checked inside the loop, so it
     * takes effect only when today's task list has at least one entry.
     */
    private void handleCurrentSelection(SignTaskCalendarItemBean signCalendar) {
        String selected_item_id = getRequestTaskId();
        if(!StringUtils.isEmpty(selected_item_id) && (signCalendar != null && signCalendar.tasks!=null)) {
            for(int i=0;i<signCalendar.tasks.size();i++) {
                if((signCalendar.tasks.get(i).id.contains(selected_item_id))) {
                    ((TaskManageActivity) getActivity()).check2();
                    // Removing the extra makes this redirect happen once, not again on the reload
                    // after the next resume.
                    getActivity().getIntent().removeExtra("selected_item_id");
                    return;
                } else if("pass_sign_section".equals(selected_item_id)) {
                    ((TaskManageActivity) getActivity()).check2();
                    getActivity().getIntent().removeExtra("selected_item_id");
                    return;
                }
            }
        }

    }

    @Override
    public void resetSignTaskPager(final TaskDataStore dataStore) {
        // Skips all view work once the host activity is destroyed.
        if(StringUtils.isActivityDestroyed(getActivity())) return;

        List<SignTaskCalendarItemBean> signCalendar = dataStore.signCalendar;
        // When there is no calendar, nothing is rebuilt and any cells from an earlier load stay on
        // screen.
        if(dataStore.hasSignCalendar()) {
            resetRewardInfo(dataStore);

            // 重置倒计时信息
            resetCountdown(dataStore);
            // Clearing first keeps repeated reloads from stacking duplicate day cells.
            container_sign_calendar.removeAllViews();
            final SignTaskCalendarItemBean todayBean = dataStore.getTodaySignItem();
            for(final SignTaskCalendarItemBean bean : signCalendar) {
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.sign_task_calendar_item_lay, container_sign_calendar, false);
                final TextView tv_date = itemView.findViewById(R.id.tv_date);
                final TextView tv_reward = itemView.findViewById(R.id.tv_reward);
                final View symbol_selected = itemView.findViewById(R.id.symbol_selected);
                // Each cell starts with its selection marker hidden and its badges gone; only the
                // branches below turn them on.
                symbol_selected.setVisibility(View.INVISIBLE);
                final View iv_red_packer = itemView.findViewById(R.id.symbol_arrow);
                final View layout_reward = itemView.findViewById(R.id.layout_reward); // 奖励布局
                final View tv_no_quota = itemView.findViewById(R.id.tv_no_quota);
                tv_no_quota.setVisibility(View.GONE);
                iv_red_packer.setVisibility(View.GONE);
                layout_reward.setVisibility(View.GONE);

                tv_date.setText(bean.date);
                tv_reward.setText(bean.reward);
                // Default action for every cell; only today's cell and an unlocked tomorrow
                // replace it with a selecting listener.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToastUtils.showLong("时间还没到哦");
                    }
                });

                // Today always shows full opacity; a received reward shows the arrow and reward,
                // no quota shows the no-quota label, and otherwise only the reward is shown.
                if(bean.isToday()) {
                    itemView.setAlpha(1f);
                    if(bean.isRewardReceived()) {
                        iv_red_packer.setVisibility(View.VISIBLE);
                        layout_reward.setVisibility(View.VISIBLE);
                    } else if(bean.isNoQuota()) {
                        tv_no_quota.setVisibility(View.VISIBLE);
                    } else {
                        layout_reward.setVisibility(View.VISIBLE);
                    }
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            resetDetailLay(symbol_selected, bean);
                        }
                    });
                    // Selecting today right away fills the detail area without a tap. When
                    // tomorrow is also unlocked, whichever of the two cells comes later in the
                    // list performs its click last and stays selected.
                    itemView.performClick();
                } else if(bean.isTomorrow()) {
                    layout_reward.setVisibility(View.VISIBLE);
                    // Tomorrow stays dimmed and keeps the "not yet" toast while today has a
                    // todayBean that is neither received nor out of quota; with no today item it
                    // unlocks.
                    if(todayBean!=null&&!todayBean.isRewardReceived()&&!todayBean.isNoQuota()) { // 今天的签到任务未完成或未领取奖励，则禁止点击明天
                        itemView.setAlpha(0.5f);
                    } else{
                        itemView.setAlpha(1f);
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                resetDetailLay(symbol_selected, bean);
                            }
                        });
                        itemView.performClick();
                    }
                } else {
                    // Past and other future days are dimmed and only respond with the default
                    // toast.
                    itemView.setAlpha(0.5f);
                    layout_reward.setVisibility(View.VISIBLE);
                }
                container_sign_calendar.addView(itemView);
            }

            // 重置按钮显示的措辞并判断是否有今日签到任务未完成
            resetSubmitBtn(dataStore);
            // Only today's item is searched for the requested task id.
            handleCurrentSelection(todayBean);
        }
    }

    /**
     * Cancels any running timer and clears the text first, so a reload never leaves two timers or
     * stale text. A new countdown starts only while today is still pending (not out of quota, not
     * received), ticking every 1000 ms and showing the remaining value through formatSeconds.
     */
    public void resetCountdown(TaskDataStore dataStore) {
        SignTaskCalendarItemBean todaySignCalendar = dataStore.getTodaySignItem();
        tv_countdown.cancelTimer();
        tv_countdown.setText(null);
        if(todaySignCalendar!=null&&!todaySignCalendar.isNoQuota()&&!todaySignCalendar.isRewardReceived()) { // 今日签到信息不为空
            tv_countdown.start2(todaySignCalendar.countdown, 1000, new CountDownCallback() {
                @Override
                public void onTick(int s) {
                    tv_countdown.setText("剩余"+StringUtils.formatSeconds(s));
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    /**
     * Picks which day's reward to announce: tomorrow's when today is missing or out of quota,
     * today's when it is not yet received, and tomorrow's again once today is received. If the
     * chosen tomorrow item is null, the text keeps its previous value. The reward string goes
     * straight into the HTML with a colored font tag.
     */
    public void resetRewardInfo(TaskDataStore dataStore) {
        if(dataStore!=null) {
            SignTaskCalendarItemBean todaySignCalendar = dataStore.getTodaySignItem();
            SignTaskCalendarItemBean tomorrowSignItem = dataStore.getTomorrowSignItem();

            if (todaySignCalendar == null || (todaySignCalendar != null && todaySignCalendar.isNoQuota())) {
                if (tomorrowSignItem != null) {
                    tv_reward_info.setText(Html.fromHtml("明天可领<font color='#FC6E51'>" + tomorrowSignItem.reward + "元</font>奖励"));
                }
            } else {
                if (!todaySignCalendar.isRewardReceived()) {
                    tv_reward_info.setText(Html.fromHtml("今天可领<font color='#FC6E51'>" + todaySignCalendar.reward + "元</font>奖励"));
                } else if (tomorrowSignItem != null) {
                    tv_reward_info.setText(Html.fromHtml("明天可领<font color='#FC6E51'>" + tomorrowSignItem.reward + "元</font>奖励"));
                }
            }
        }
    }

    /**
     * Keeps a single visible selection marker by hiding the one stored in selected before showing
     * the new one. All three detail panels are hidden first, so exactly one shows afterwards, or
     * none for days other than today and tomorrow. For today, both the received and the pending
     * cases show the task grid; no quota shows the empty view instead.
     */
    public void resetDetailLay(View symbol_selected, SignTaskCalendarItemBean bean) {
        if(selected!=null) {
            selected.setVisibility(View.INVISIBLE);
        }
        selected = symbol_selected;
        selected.setVisibility(View.VISIBLE);
        empty_view_no_quota.setVisibility(View.GONE);
        empty_view_tomorrow.setVisibility(View.GONE);
        layout_rv.setVisibility(View.GONE);
        if(bean.isToday()) {
            if(bean.isRewardReceived()) {
                layout_rv.setVisibility(View.VISIBLE);
                adapter.setData(bean.tasks);
            } else if(bean.isNoQuota()) {
                empty_view_no_quota.setVisibility(View.VISIBLE);
            } else {
                layout_rv.setVisibility(View.VISIBLE);
                adapter.setData(bean.tasks);
            }
        } else if(bean.isTomorrow()) {
            empty_view_tomorrow.setVisibility(View.VISIBLE);
            // A tomorrow with apps shows a waiting title and the first two app icons.
            if(bean.haveNoApps()){
                tv_tomorrow_empty_title.setText("明天没有签到奖励，先去做个任务吧");
            } else {
                tv_tomorrow_empty_title.setText("时间还没到哦，记得明天打开试玩哦");
                // An exception here, such as a list with fewer than two tasks, is only printed.
                // With one task the first icon loads and the second call throws, leaving the
                // second icon as it was.
                try{
                    ImageLoader.getInstance().loadIcon(bean.tasks.get(0).appIcon, iv_small_icon1);
                    ImageLoader.getInstance().loadIcon(bean.tasks.get(1).appIcon, iv_small_icon2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Marker of the currently selected cell; null until the first selection and kept across
     * calendar rebuilds.
     */
    public View selected;
    @Override
    public void resetFloatEntry(HomeEntryBean entryBean) {

    }

    @Override
    public void resetWxGroupQr(String qrcode) {

    }

    /**
     * Starts from the default "keep earning" label, which calls check1 on the activity, and then
     * replaces it only while today is pending. In the pending-reward state with a reward video,
     * the ad plays and the claim is sent with that video's task_id on success, while a toast is
     * shown at once. Without a video, the claim is sent with a null id. In any other pending
     * state, a tap only shows the hint view.
     */
    public void resetSubmitBtn(final TaskDataStore dataStore) {
        btn_submit.setText("继续赚钱");
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TaskManageActivity activity = (TaskManageActivity) getActivity();
                if(activity!=null) {
                    activity.check1();
                }
            }
        });

        final SignTaskCalendarItemBean todaySignCalendar = dataStore.getTodaySignItem();
        if(todaySignCalendar!=null&&!todaySignCalendar.isNoQuota()&&!todaySignCalendar.isRewardReceived()) {
            if(todaySignCalendar.isPendingRewardState()) {
                btn_submit.setText("立即领取"+ todaySignCalendar.reward+"元奖励");
                btn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(todaySignCalendar.rewardVideoBean!=null) {
                            GoldBoxClickListener.playRewardAd(getActivity(), todaySignCalendar.rewardVideoBean,
                                    new EmptyActionCallback() {
                                        @Override
                                        public void onSuccess(JSONObject parent) {
                                            presenter.claimSignReward(getActivity(), todaySignCalendar.rewardVideoBean.task_id);
                                        }
                                    });
                            ToastUtils.showLong("金额正在入账，先看段视频放松下吧...");
                        } else {
                            presenter.claimSignReward(getActivity(), null);
                        }
                    }
                });
            } else if(!todaySignCalendar.isNoQuota()&&!todaySignCalendar.isRewardReceived()) {
                btn_submit.setText("今天可领"+todaySignCalendar.reward+"元奖励");
                btn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        view_hint.setVisibility(View.VISIBLE);
                        // Hides the hint again after 3000 ms; each tap posts its own delayed hide.
                        AppEnvironmentHolder.getEnvironment().getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                view_hint.setVisibility(View.GONE);
                            }
                        }, 3000);
                    }
                });
            } else {
                btn_submit.setText("继续赚钱");
            }
        }
    }

    /**
     * Shows the activity's section-2 red dot for any positive count and removes it for zero or
     * negative counts; does nothing without an activity.
     */
    @Override
    public void setNeedSignTaskNumber(int needSignTaskNumber) {
        TaskManageActivity activity = (TaskManageActivity) getActivity();
        if(activity==null) return;
        if(needSignTaskNumber > 0) {
            activity.showSection2RedDot();
        } else {
            activity.dismissSection2RedDot();
        }
    }

    @Override
    public void showNoToBeActivatedLayout(TaskDataStore db) {
        // The "nothing to activate" layout is visible exactly when the store has no sign calendar.
        if(db.hasSignCalendar()) {
            no_to_be_activated_lay.setVisibility(View.GONE);
        } else {
            no_to_be_activated_lay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads on every resume, so returning to the screen always fetches fresh sign tasks.
     */
    @Override
    public void onResume() {
        super.onResume();
        initFragment();
        shouldReloadOnResume = false;
    }

    public ProgressDialog pd;
    /**
     * The non-cancelable dialog is created once and reused. If there is no activity before it
     * exists, the method returns without showing anything.
     */
    public void showWaitingDialog() {
        if(pd==null) {
            if(this.getActivity()==null)return;
            pd = new ProgressDialog(this.getActivity());
            pd.setCancelable(false);
        }
        pd.show();
    }

    public void dismissWaitingDialog() {
        if(pd!=null&&pd.isShowing()) {
            pd.dismiss();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Binds every view field used by the reset and show methods. The error layout's clicks go to
     * this fragment's onClick, which retries the load.
     */
    public void initView() {
        loading_progressBar = rootView.findViewById(R.id.loading_progressBar);
        net_err_lay = rootView.findViewById(R.id.net_err_lay);
        success_lay = rootView.findViewById(R.id.taskmanage_fragment1_success_lay);
        net_err_lay.setOnClickListener(this);
        no_to_be_activated_lay = rootView.findViewById(R.id.no_to_be_activated_lay);
        container_sign_calendar = (ViewGroup) rootView.findViewById(R.id.container_sign_calendar);
        tv_countdown = rootView.findViewById(R.id.tv_countdown);
        tv_reward_info = rootView.findViewById(R.id.tv_reward_info);
        iv_small_icon1 = rootView.findViewById(R.id.iv_small_icon1);
        iv_small_icon2 = rootView.findViewById(R.id.iv_small_icon2);
        layout_rv = rootView.findViewById(R.id.layout_rv);
        view_hint = rootView.findViewById(R.id.view_hint);
        view_hint.setVisibility(View.GONE);
        tv_tomorrow_empty_title = rootView.findViewById(R.id.tv_tomorrow_empty_title);
        btn_submit = rootView.findViewById(R.id.btn_submit);
        empty_view_tomorrow = rootView.findViewById(R.id.empty_view_tomorrow);
        empty_view_no_quota = rootView.findViewById(R.id.empty_view_no_quota);
        rv = (RecyclerView) rootView.findViewById(R.id.rv);
        // Four columns per row for the day's app tasks.
        rv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rv.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflated without attaching, then bound right away so the fields are ready before any
        // presenter result arrives.
        rootView = inflater.inflate(R.layout.taskmanage_fragment11, viewGroup, false);
        initView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(pd!=null&&pd.isShowing()) {
            pd.dismiss();
        }
    }

    public void showToast(String msg) {
        if(getActivity()==null)return;
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Stores the given id in the arguments under the key "id".
     */
    public static TaskManageFragment11 newInstance(String id) {
        TaskManageFragment11 fragment = new TaskManageFragment11();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only the error layout is handled: tapping it repeats the load.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.net_err_lay: {
                initFragment();
                break;
            }
            default: {

            }
        }
    }

    /**
     * Returns the extra from the activity's intent, or an empty string when there is no activity
     * or the lookup throws. getStringExtra returns null when the extra is absent.
     */
    public String getRequestTaskId() {
        try{
            if(this.getActivity()!=null) {
                return this.getActivity().getIntent().getStringExtra("selected_item_id");
            }
        } catch (Exception e) {}
        return "";
    }

    /**
     * Builds the presenter here so it exists before onCreateView and the first onResume, and wires
     * it as the adapter's item listener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();

        presenter = new SignTaskPresenter(this);
        adapter.setListener(presenter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any download observers registered under this fragment's tag when the fragment is
        // destroyed.
        DownloadManager2.getInstance().unregisterObservers("TaskManageFragment11");
    }
}
