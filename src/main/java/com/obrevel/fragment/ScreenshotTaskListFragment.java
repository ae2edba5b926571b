/*
 * Shows screenshot tasks in a two-column grid with sort buttons, a loading, error or success
 * state, a reupload banner and an optional floating entry. onResume registers the fragment with
 * TaskPageManager under TAG and calls loadTasks. The ScreenshotContainerView methods then switch
 * layouts, and initView(repo) fills the adapter. currentSortType holds the last applied order and
 * is re-applied each time data arrives. Countdown views kept in the static delegate_map are
 * stopped and the map is cleared in onStop.
 */
package com.obrevel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.R;
import com.obrevel.activity.ScreenshotTaskActivity;
import com.obrevel.adapter.ScreenshotTaskListAdapter;
import com.obrevel.customerview.CountDownTextView;
import com.obrevel.model.HomeEntryBean;
import com.ff.imgloader.ImageLoader;

import access.AccessChecker;

import java.util.HashMap;
import java.util.Map;

import app.util2.LogUtils2;

import app.AppEnvironmentHolder;

import app.pager.PersonalTaskRepo;

import app.presenter.TaskPageManager;

import app.callback.ScreenshotContainerView;

import analytics.EventTracker;

/**
 * Acts as the click listener for every button it wires with setOnClickListener(this), and as the
 * container view that TaskPageManager receives in registerView.
 */
public class ScreenshotTaskListFragment extends BaseFragment
        implements ScreenshotContainerView {

    public View rootview;
    public String TAG = getClass().getSimpleName();
    public RecyclerView rv;
    /**
     * delegate_map is static, so it is already set when this instance field runs, and every
     * fragment instance hands the same map to its adapter.
     */
    public ScreenshotTaskListAdapter adapter = new ScreenshotTaskListAdapter(delegate_map);

    public LinearLayout success_lay;
    public RelativeLayout net_err_lay;
    public Button fail_btn;
    public View arrow_symbol_price, arrow_symbol_difficulty, layout_float_entry;
    public View btn_default, btn_recommend, btn_price, btn_difficulty,lay_have_reupload_task;

    /**
     * -1 means no order applied yet; 0 is default and 1 is recommend; 2 and 3 alternate on the
     * price button; 4 and 5 alternate on the difficulty button.
     */
    public int currentSortType = -1;

    public static ScreenshotTaskListFragment newInstance() {
        return new ScreenshotTaskListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View loading_progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached by the fragment machinery;
        // rootview must be set before initView looks views up in it.
        rootview = inflater.inflate(R.layout.screenshot_task_fragment, container, false);
        initView();
        return rootview;
    }

    /**
     * Clears every sort button and both arrows, so that exactly one button ends up selected after
     * each sort click.
     */
    private void resetBtnStatus() {
        btn_default.setSelected(false);
        btn_recommend.setSelected(false);
        btn_price.setSelected(false);
        btn_difficulty.setSelected(false);
        arrow_symbol_price.setBackgroundResource(R.mipmap.screen_list_up_normal);
        arrow_symbol_difficulty.setBackgroundResource(R.mipmap.screen_list_up_normal);
    }

    /**
     * A null entry hides the floating view; otherwise its icon is loaded, a click handler is set
     * and a show event is logged.
     */
    private void resetFloatEntry(final HomeEntryBean floatEntry) {
        if (floatEntry == null) {
            layout_float_entry.setVisibility(View.GONE);
        } else {
            layout_float_entry.setVisibility(View.VISIBLE);

            ImageLoader.getInstance().loadIcon(
                    ImageLoader.getPrefixedUrl(floatEntry.url),
                    layout_float_entry,
                    ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH,
                    false
            );
            layout_float_entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Launches the entry's own intent and then records a click event under the
                    // same event name as the show event.
                    startActivity(floatEntry.getLaunchIntent(getActivity()));
                    HashMap<String, String> params = new HashMap<>();
                    params.put("type", "截图 浮标 click");
                    EventTracker.trackEventWithParams("novice_red_envelope", params);
                }
            });
            // Logged on every initView call with a non-null entry, so each data reload records
            // another show.
            HashMap<String, String> params = new HashMap<>();
            params.put("type", "截图 浮标 show");
            EventTracker.trackEventWithParams("novice_red_envelope", params);
        }


    }

    public View getStep1HighLightView() {
        return adapter.guideView;
    }

    /**
     * Shared by all instances and by the adapter; onStop stops every stored countdown before
     * clearing it.
     */
    public static Map<String, CountDownTextView> delegate_map = new HashMap<>();

    @Override
    public void initFragment() {
        uninit = false;
        // Called on every resume and again by the error layout's retry button.
        TaskPageManager.getInstance().loadTasks();
    }

    public void initView() {
        layout_float_entry = rootview.findViewById(R.id.layout_float_entry);
        loading_progressBar = rootview.findViewById(R.id.loading_progressBar);
        lay_have_reupload_task = rootview.findViewById(R.id.lay_have_reupload_task);
        net_err_lay = (RelativeLayout) rootview.findViewById(R.id.net_err_lay);
        success_lay = (LinearLayout) rootview.findViewById(R.id.success_lay);
        fail_btn = (Button) rootview
                .findViewById(R.id.fail_btn);
        arrow_symbol_price = rootview.findViewById(R.id.arrow_symbol_price);
        arrow_symbol_difficulty = rootview.findViewById(R.id.arrow_symbol_difficulty);
        btn_default = rootview.findViewById(R.id.btn_default);
        // Preselected to match the layout before any data loads, although currentSortType is still
        // -1 at this point.
        btn_default.setSelected(true);
        btn_default.setOnClickListener(this);
        btn_recommend = rootview.findViewById(R.id.btn_recommend);
        btn_recommend.setOnClickListener(this);
        btn_price = rootview.findViewById(R.id.btn_price);
        btn_price.setOnClickListener(this);
        btn_difficulty = rootview.findViewById(R.id.btn_difficulty);
        btn_difficulty.setOnClickListener(this);
        fail_btn.setOnClickListener(this);
        lay_have_reupload_task.setOnClickListener(this);
        rv = (RecyclerView) rootview.findViewById(R.id.rv);
        // Two items per row.
        rv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_have_reupload_task:
                try {
                    // The cast throws ClassCastException when the host is another activity; that
                    // is caught and printed. getActivity is null once the fragment is detached.
                    ScreenshotTaskActivity mainActivity = (ScreenshotTaskActivity) getActivity();
                    if (mainActivity != null) {
                        mainActivity.setNeckSelect(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_default:
                // Default and recommend do nothing if already active, whereas price and difficulty
                // toggle on each click.
                if (currentSortType != 0) {
                    resetBtnStatus();
                    adapter.setData(TaskPageManager.getInstance().sortTasks(0));
                    btn_default.setSelected(true);
                    currentSortType = 0;
                }
                break;
            case R.id.btn_recommend:
                if (currentSortType != 1) {
                    resetBtnStatus();
                    adapter.setData(TaskPageManager.getInstance().sortTasks(1));
                    btn_recommend.setSelected(true);
                    currentSortType = 1;
                }
                break;
            case R.id.btn_difficulty:
                // From 4 it goes to 5; from any other state it goes to 4. For example, from 0 the
                // clicks go 4, then 5, then 4.
                resetBtnStatus();
                if (currentSortType == 4) {
                    arrow_symbol_difficulty.setBackgroundResource(R.mipmap.screen_list_up_pressed2);
                    adapter.setData(TaskPageManager.getInstance().sortTasks(5));
                    currentSortType = 5;
                } else {
                    arrow_symbol_difficulty.setBackgroundResource(R.mipmap.screen_list_up_pressed1);
                    adapter.setData(TaskPageManager.getInstance().sortTasks(4));
                    currentSortType = 4;
                }
                btn_difficulty.setSelected(true);
                break;
            case R.id.btn_price:
                // From 2 it goes to 3; from any other state it goes to 2. The arrow icons are
                // paired the opposite way from difficulty: pressed2 for 2 and pressed1 for 3.
                resetBtnStatus();
                if (currentSortType == 2) {
                    arrow_symbol_price.setBackgroundResource(R.mipmap.screen_list_up_pressed1);
                    adapter.setData(TaskPageManager.getInstance().sortTasks(3));
                    currentSortType = 3;
                } else {
                    arrow_symbol_price.setBackgroundResource(R.mipmap.screen_list_up_pressed2);
                    adapter.setData(TaskPageManager.getInstance().sortTasks(2));
                    currentSortType = 2;
                }
                btn_price.setSelected(true);
                break;
            case R.id.fail_btn:
                initFragment();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration comes before loading so that this view is already known to the manager when
        // the load starts.
        TaskPageManager.getInstance().registerView(TAG, this);
        initFragment();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering here, while onResume registers again, keeps at most one registration per
        // TAG.
        TaskPageManager.getInstance().unregisterView(TAG);

        for (Map.Entry<String, CountDownTextView> entry : delegate_map.entrySet()) {
            entry.getValue().stop();
        }
        delegate_map.clear();
    }

    @Override
    public void showErrorLayout() {
        // The three state methods each leave exactly one of the progress bar, error layout or
        // success layout visible.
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

    @Override
    public void initView(PersonalTaskRepo repo) {
        if (repo.hasReuploadTask()) {
            lay_have_reupload_task.setVisibility(View.VISIBLE);
        } else {
            lay_have_reupload_task.setVisibility(View.GONE);
        }
        // The adapter gets the merged list first; the switch below then replaces it with a sorted
        // list through a simulated click.
        adapter.setData(repo.mergeEntries(repo.taskList));

        // Re-apply the previous sort; for toggling buttons the opposite order is preset
        // so that the click lands on the same order again.
        int originalSort = currentSortType;
        // Resetting to -1 lets the guards on default and recommend pass. For example, with an
        // original value of 2 the field becomes 3, the price click takes its else branch and sorts
        // by 2 again. Unknown values, including -1 on the first load, fall back to the default
        // sort.
        currentSortType = -1;
        switch (originalSort) {
            case 0:
                btn_default.performClick();
                break;
            case 1:
                btn_recommend.performClick();
                break;
            case 2:
                currentSortType = 3;
                btn_price.performClick();
                break;
            case 3:
                currentSortType = 2;
                btn_price.performClick();
                break;
            case 4:
                currentSortType = 5;
                btn_difficulty.performClick();
                break;
            case 5:
                currentSortType = 4;
                btn_difficulty.performClick();
                break;
            default:
                btn_default.performClick();
                break;
        }

        // Runs after sorting, so a null floatEntry hides any entry left from an earlier load.
        resetFloatEntry(repo.floatEntry);
        // The access check runs on the environment's executor, and the view work that follows is
        // posted through the environment's handler with delays.
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AccessChecker accessChecker = new AccessChecker();
                // The difficulty sort and guide step 2 are scheduled only when
                // checkAccess(KEY_SCREENSHOT_TASK_LIST_GUIDE) returns false.
                if (!accessChecker.checkAccess(AccessChecker.KEY_SCREENSHOT_TASK_LIST_GUIDE)) {
                    try {
                        // Read on the executor thread. If the value is not 4, the delayed click
                        // normally lands on sort 4 through the difficulty else branch, after the
                        // grid scrolls back to the top.
                        if (currentSortType != 4) {
                            AppEnvironmentHolder.getEnvironment().getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    rv.scrollToPosition(0);
                                    btn_difficulty.performClick();
                                }
                            }, 500);
                        }

                        // Posted 1000 ms out, so it runs after the 500 ms difficulty click. Any
                        // exception from the cast or the activity call is caught and dropped.
                        AppEnvironmentHolder.getEnvironment().getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ScreenshotTaskActivity mainActivity = (ScreenshotTaskActivity) getActivity();
                                    if (mainActivity != null) {
                                        mainActivity.showScreenshotTaskGuideStep2();
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }, 1000);
                    } catch (Exception e) {
                        // Only failures while scheduling the posts reach this log; failures inside
                        // the posted runnables happen later, on the handler.
                        LogUtils2.logErrorException(e);
                    }
                }
            }
        });
    }
}
