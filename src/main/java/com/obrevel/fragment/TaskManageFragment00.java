/*
 * Shows a timeline of tasks as swipeable pages, with loading, error and success states, a group QR
 * entry and a floating entry banner. The presenter created in onCreate loads data whenever the
 * fragment resumes or the error layout is tapped, and calls back into the TaskManageView methods
 * here to switch layouts and rebuild the pager. Page selection is driven by the host activity's
 * intent extras "selected_item_id" and "autoStart", which are removed once used, or else by the
 * last page the user selected. The host must be a TaskManageActivity, because the guide and
 * step-check calls cast getActivity() to it.
 */
package com.obrevel.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import analytics.EventTracker;
import app.AppEnvironmentHolder;
import app.callback.TaskManageView;
import app.pager.TaskDataStore;
import app.presenter.WantedTaskTimelinePresenter;
import app.util2.DisplayUtils;
import app.util2.LogUtils2;
import app.util2.StringUtils;
import app.util2.ToastUtils;
import com.obrevel.R;
import com.obrevel.activity.TaskManageActivity;
import com.obrevel.customerview.HighLightCallBackVP;
import com.obrevel.customerview.WxGroupQrDialog;
import com.obrevel.model.HomeEntryBean;
import com.ff.common.model.TaskManageTaskItem;
import com.ff.imgloader.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class TaskManageFragment00 extends BaseFragment implements TaskManageView, ViewPager.OnPageChangeListener {

    /**
     * selected_item_id 不为空进行选择item跳转，
     * selected_item_id为空，item自动跳转到已选择位置
     * selected_item_id不为有效值，item跳转到当前已选择位置
     */
    private String last_selected_item_id;
    public View rootView;
    public View loading_progressBar;
    public View net_err_lay;
    public View success_lay;
    public HighLightCallBackVP vp;
    /**
     * Latest non-empty task list handed to resetTaskViewpager; the adapter's getCount and getItem
     * read this field, so replacing it changes what the pager serves.
     */
    public List<TaskManageTaskItem> tasks;
    /**
     * Page the adapter last marked as primary; autoStart, getStep1HighLightView and
     * getCurrentDownloadLayout act on this page and return nothing while it is still null.
     */
    public TaskItemFragment currentFragment;
    public WantedTaskTimelinePresenter presenter;
    public View view_wx_group_qr;
    public View no_to_be_activated_lay;
    public ProgressDialog pd;
    public View layout_float_entry;

    /**
     * Stores the id under "id" in the arguments; loading itself uses the activity intent's
     * "selected_item_id" through getRequestTaskId.
     */
    public static TaskManageFragment00 newInstance(String id) {
        TaskManageFragment00 result = new TaskManageFragment00();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        result.setArguments(bundle);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        presenter = new WantedTaskTimelinePresenter(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so vp is already bound here; adds a 4dp gap between
        // neighbouring task pages.
        vp.setPageMargin(DisplayUtils.getInstance().dpToPx(4.0F));
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.taskmanage_fragment0, container, false);
        initView();
        return rootView;
    }

    public void initView() {
        loading_progressBar = rootView.findViewById(R.id.loading_progressBar);
        net_err_lay = rootView.findViewById(R.id.net_err_lay);
        success_lay = rootView.findViewById(R.id.taskmanage_fragment1_success_lay);
        net_err_lay.setOnClickListener(this);
        no_to_be_activated_lay = rootView.findViewById(R.id.no_to_be_activated_lay);
        layout_float_entry = rootView.findViewById(R.id.layout_float_entry);
        view_wx_group_qr = rootView.findViewById(R.id.view_wx_group_qr);
        view_wx_group_qr.setOnClickListener(this);
        vp = rootView.findViewById(R.id.vp);
        // Keeps up to three pages on each side of the current one alive, so nearby
        // TaskItemFragments keep their state while swiping.
        vp.setOffscreenPageLimit(3);
        vp.addOnPageChangeListener(this);
    }

    @Override
    public void initFragment() {
        uninit = false;
        // Asks the presenter for the timeline, focused on the task id from the activity intent;
        // this is "" when there is no activity. The presenter reports back through the show*Layout
        // and reset* callbacks.
        presenter.loadTimeline(getRequestTaskId());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses a still-visible waiting dialog so it does not stay attached to a window whose
        // view is gone.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.net_err_lay:
                // The error layout doubles as a retry button: tapping it reloads the timeline.
                initFragment();
                break;
            case R.id.view_wx_group_qr:
                new WxGroupQrDialog(getActivity(), presenter.store.wxGroupUrl, WxGroupQrDialog.TYPE_NONE, new WxGroupQrDialog.CloseListener() {
                    @Override
                    public void close(String reason) {
                        // Closing the dialog clears the stored URL and hides the entry, so the QR
                        // entry stays hidden until the presenter supplies a new URL.
                        presenter.store.wxGroupUrl = null;
                        resetWxGroupQr(null);
                        WxGroupQrDialog.reportReason(WxGroupQrDialog.TYPE_NONE, reason);
                    }
                }).show();
                break;
        }
    }

    @Override
    public void onPageSelected(int i) {
        // Remembers the id of the chosen page so that handleCurrentSelection can return to it
        // after the list is reloaded; indexes beyond the stored list are ignored.
        if (tasks != null && i < tasks.size()) {
            last_selected_item_id = tasks.get(i).id;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void showLoadingLayout() {
        // Each of the three state methods makes exactly one of loading, error or content visible.
        loading_progressBar.setVisibility(View.VISIBLE);
        net_err_lay.setVisibility(View.GONE);
        success_lay.setVisibility(View.GONE);

    }

    @Override
    public void showErrorLayout() {
        loading_progressBar.setVisibility(View.GONE);
        net_err_lay.setVisibility(View.VISIBLE);
        success_lay.setVisibility(View.GONE);
    }

    @Override
    public void showSuccessLayout() {
        loading_progressBar.setVisibility(View.GONE);
        net_err_lay.setVisibility(View.GONE);
        success_lay.setVisibility(View.VISIBLE);
    }

    public void showToast(String message) {
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    public void showWaitingDialog() {
        // The dialog is created once, as non-cancellable, and reused on later calls; with no
        // activity attached, nothing is shown.
        if (pd == null) {
            if (getActivity() == null) {
                return;
            }
            pd = new ProgressDialog(getActivity());
            pd.setCancelable(false);
        }
        pd.show();
    }

    public void dismissWaitingDialog() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    @Override
    public void resetWxGroupQr(String wxGroupUrl) {
        // An empty or null URL hides the QR entry; any other value shows it, and onClick reads the
        // URL from presenter.store.
        if (StringUtils.isEmpty(wxGroupUrl)) {
            view_wx_group_qr.setVisibility(View.GONE);
        } else {
            view_wx_group_qr.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void resetSignTaskPager(TaskDataStore taskDataStore) {

    }

    @Override
    public void resetFloatEntry(final HomeEntryBean floatEntry) {
        if (floatEntry == null) {
            layout_float_entry.setVisibility(View.GONE);
        } else {
            layout_float_entry.setVisibility(View.VISIBLE);
            // The show event below is tracked on every call with a non-null entry, so repeated
            // reloads report repeated shows; each tap tracks a click and launches the entry's
            // intent.
            ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(floatEntry.url),
                    layout_float_entry,
                    ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
            layout_float_entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(floatEntry.getLaunchIntent(getActivity()));
                    HashMap<String, String> params = new HashMap<>();
                    params.put("type", "答题 浮标 click");
                    EventTracker.trackEventWithParams("novice_red_envelope", params);
                }
            });
            HashMap<String, String> params2 = new HashMap<>();
            params2.put("type", "答题 浮标 show");
            EventTracker.trackEventWithParams("novice_red_envelope", params2);
        }
    }

    @Override
    public void setNeedSignTaskNumber(int showSignTaskLayout) {

    }

    @Override
    public void showNoToBeActivatedLayout(TaskDataStore dataStore) {
        // Shows the placeholder only when the store has no visible tasks, for example a store with
        // five tasks that are all hidden.
        if (dataStore.getVisibleTasks().size() == 0) {
            no_to_be_activated_lay.setVisibility(View.VISIBLE);
        } else {
            no_to_be_activated_lay.setVisibility(View.GONE);
        }
    }

    @Override
    public void resetTaskViewpager(List<TaskManageTaskItem> tasks) {
        if (getActivity() == null) {
            return;
        }
        if (StringUtils.isActivityUnusable(getActivity())) {
            return;
        }
        // A null or empty list returns before anything is replaced, so the previous pages and the
        // tasks field stay on screen.
        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        this.tasks = tasks;
        // A new adapter is built on every reload; getItem numbers pages from 1, so with 3 tasks
        // the page at position 1 is told it is 2 of 3.
        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                List<TaskManageTaskItem> tasks = TaskManageFragment00.this.tasks;
                return tasks == null ? 0 : tasks.size();
            }

            @Override
            public Fragment getItem(int position) {
                return TaskItemFragment.newInstance(
                        TaskManageFragment00.this,
                        TaskManageFragment00.this.tasks.get(position),
                        position + 1, TaskManageFragment00.this.tasks.size());
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                // Records the page the pager has settled on before calling the parent
                // implementation, which keeps currentFragment in step with what the user sees.
                currentFragment = (TaskItemFragment) object;
                super.setPrimaryItem(container, position, object);
            }
        };
        vp.setAdapter(adapter);
        // Selection runs after setAdapter, because setCurrentItem needs the new page count.
        handleCurrentSelection(tasks);
        TaskManageActivity parent = (TaskManageActivity) getActivity();
        // Waits 500ms so the pager can lay out its pages before the host activity shows the first
        // guide step; the host is captured before the delay.
        AppEnvironmentHolder.getEnvironment().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.showQuestionTaskGuideStep1();
            }
        }, 500);
    }

    public String getRequestTaskId() {
        String stringExtra = "";
        try {
            if (getActivity() != null) {
                // May return null when the extra is absent; any exception while reading it is
                // swallowed and leaves "".
                stringExtra = getActivity().getIntent().getStringExtra("selected_item_id");
            }
        } catch (Exception ignored) {
        }
        return stringExtra;
    }

    public boolean isAutoStart() {
        boolean isAutoStart = false;
        try {
            if (getActivity() != null) {
                // False unless the host intent carries "autoStart" set to true.
                isAutoStart = getActivity().getIntent().getBooleanExtra("autoStart", false);
            }
        } catch (Exception ignored) {
        }
        return isAutoStart;
    }

    private void handleCurrentSelection(List<TaskManageTaskItem> tasks) {
        // Chooses which page to show. A requested id found in the list wins. Otherwise, and when
        // no id was requested, the page with last_selected_item_id is used; when neither matches,
        // the pager keeps its default page.
        String task_id = getRequestTaskId();
        //按照要求选择跳转对应的item
        if (!StringUtils.isEmpty(task_id)) {
            for (int i = 0; i < tasks.size(); i++) {
                String id = tasks.get(i).id;
                if (task_id.equals(id)) {
                    vp.setCurrentItem(i);
                    //勾上第一步
                    TaskManageActivity activity = (TaskManageActivity) getActivity();
                    if (activity != null) {
                        activity.check1();
                    }
                    //处理完之后就取消掉
                    getActivity().getIntent().removeExtra("selected_item_id");
                    //延迟500ms
                    AppEnvironmentHolder.getEnvironment().getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // After the 500ms delay, setPrimaryItem should have set
                            // currentFragment to the selected page; the start happens only if the
                            // flag is still present, and the flag is then removed so it fires
                            // once.
                            if (currentFragment != null && isAutoStart()) {
                                //自动开始当前任务
                                autoStart();
                                //取消自动开始的标记
                                Activity activity = getActivity();
                                if (activity != null) {
                                    activity.getIntent().removeExtra("autoStart");
                                }

                            }
                        }
                    }, 500);
                    return;
                }
            }
            for (int i = 0; i < tasks.size(); i++) {
                String id = tasks.get(i).id;
                // The loop does not break, so if two tasks share the remembered id the later one
                // is selected.
                if (id != null && id.equals(last_selected_item_id)) {
                    vp.setCurrentItem(i);
                }
            }
        } else {
            for (int i = 0; i < tasks.size(); i++) {
                String id = tasks.get(i).id;
                if (id != null && id.equals(last_selected_item_id)) {
                    vp.setCurrentItem(i);
                }
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the first, so returning to the screen refreshes the
        // task list.
        initFragment();
    }

    public View getStep1HighLightView() {
        // Returns null while no page is current or when the current task is a download-type task,
        // so the highlight guide has no view to point at.
        if (currentFragment == null || currentFragment.getTaskItem().isDownloadTaskType()) {
            return null;
        }
        return currentFragment.layout_high_light;
    }

    public void showOpenGuideFillingTaskType() {
        TaskManageActivity parent = (TaskManageActivity) getActivity();
        AppEnvironmentHolder.getEnvironment().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 200ms, compares the window's root view height with this fragment's height.
                // If the gap exceeds 200dp in pixels, a toast is shown instead of the guide. For
                // example, at 3 pixels per dp the limit is 600px: a 2000px root with a 1500px
                // fragment gives 500px, so the guide opens.
                int rootViewHeight = rootView.getRootView().getHeight();
                int viewHeight = rootView.getHeight();
                int dy = rootViewHeight - viewHeight;
                LogUtils2.logInfo(rootView.getRootView().getHeight() + " " + rootView.getHeight());
                if (dy > DisplayUtils.getInstance().dpToPx(200.0F)) {
                    ToastUtils.showLong("试玩时间未到,请先打开应用试玩");
                }else{
                    if (parent != null) {
                        parent.showOpenGuideFillingTaskType();
                    }
                }

            }
        }, 200);
    }

    public void showOpenGuide() {
        TaskManageActivity parent = (TaskManageActivity) getActivity();
        AppEnvironmentHolder.getEnvironment().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Uses the same 200ms-delayed height test as showOpenGuideFillingTaskType, with
                // its own toast text, before asking the host to show its open guide.
                int rootViewHeight = rootView.getRootView().getHeight();
                int viewHeight = rootView.getHeight();
                int dy = rootViewHeight - viewHeight;
                LogUtils2.logInfo(rootView.getRootView().getHeight() + " " + rootView.getHeight());
                if (dy > DisplayUtils.getInstance().dpToPx(200.0F)) {
                    ToastUtils.showLong("请先打开应用再答题");
                }else{
                    if (parent != null) {
                        parent.showOpenGuide();
                    }
                }

            }
        }, 200);
    }

    public void showAnswerQuestionGuideStep2() {
        TaskManageActivity parent = (TaskManageActivity) getActivity();
        AppEnvironmentHolder.getEnvironment().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int rootViewHeight = rootView.getRootView().getHeight();
                int viewHeight = rootView.getHeight();
                int dy = rootViewHeight - viewHeight;
                LogUtils2.logInfo(rootView.getRootView().getHeight() + " " + rootView.getHeight());
                // Same height test; when the gap is over 200dp the toast is shown and the method
                // returns early, so the host's second answer-guide step is skipped.
                if (dy > DisplayUtils.getInstance().dpToPx(200.0F)) {
                    ToastUtils.showLong("请先下载安装再答题");
                    return;
                }
                if (parent != null) {
                    parent.showAnswerQuestionGuideStep2();
                }
            }
        }, 200);
    }

    public void autoStart() {
        if (currentFragment != null) {
            // Forwards to the page the pager last marked as primary; this is a no-op before any
            // page is set.
            currentFragment.autoStart();
        }
    }

    public View getCurrentDownloadLayout() {
        if (currentFragment == null) {
            return null;
        }
        // Returns the current page's download button for the host's guide, or null before a page
        // is current.
        return currentFragment.download_btn;
    }

    public void clearHighLightOnTouchEventListener() {
        try {
            // Detaches the pager's highlight touch callback; any exception while clearing it is
            // ignored.
            vp.touchListener = null;
        } catch (Exception ignored) {
        }
    }
}
