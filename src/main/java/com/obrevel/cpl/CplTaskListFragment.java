/*
 * Drives the CPL task screen. It has a category button strip above a ListView, and the list header
 * holds a search bar and an optional banner; a top coupon entry and a floating entry sit outside
 * the list. The fragment registers with the CplTaskController singleton under its tag in onResume
 * and removes itself in onPause, and it asks the controller for a refresh in initFragment. Data
 * arrives through the ContainerView callbacks: the three show*Layout state methods and
 * initView(repository), which binds every part of the screen. Category buttons and scrolling are
 * kept in step both ways: a tap jumps the list, and a scroll re-selects the button for the first
 * visible task.
 */
package com.obrevel.cpl;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.activity.CplTaskActivity;
import com.obrevel.cpl_search.SearchCPLActivity;
import com.obrevel.fragment.BaseFragment;
import com.obrevel.model.HomeEntryBean;
import com.ff.imgloader.ImageLoader;

import app.AppEnvironmentHolder;
import app.cpl.CplTaskController;
import app.cpl.CplTaskRepository;
import app.callback.ContainerView;
import analytics.EventTracker;
import app.util2.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CplTaskListFragment extends BaseFragment implements ContainerView {
    /**
     * Registration key used with the controller; being the simple class name, every instance of
     * this fragment registers under the same key.
     */
    public String tag = getClass().getSimpleName();

    public static CplTaskListFragment newInstance() {
        return new CplTaskListFragment();
    }

    public View rootView;
    public ViewGroup categoryContainer;
    public ListView listView;
    /**
     * Created once per fragment and attached in initView(); each bind replaces its rows through
     * setTasks instead of creating a new adapter.
     */
    public CplTaskListAdapter adapter = new CplTaskListAdapter();

    public View floatEntryLayout;

    public LinearLayout headerLayout;
    public View loadingProgressBar;
    public RelativeLayout netErrorLayout;
    public LinearLayout successLayout;
    public Button failButton;
    public View topEntryLayout;
    public View topEntryIcon;
    public TextView topEntryTitle;
    public TextView topEntryButton;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.cpl_task_list_fragment, container, false);

        // Views are looked up before the refresh is requested, so any callback that follows finds
        // the fields already set.
        initView();
        initFragment();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with addView in onResume, so the fragment is registered only between resume and
        // pause.
        CplTaskController.getInstance().removeView(tag);
    }

    @Override
    public void onResume() {
        super.onResume();
        CplTaskController.getInstance().addView(tag, this);
    }

    @Override
    public void initFragment() {
        // Also the retry path of the fail button, so it clears the inherited uninit flag again
        // before each refresh.
        uninit = false;
        CplTaskController.getInstance().refresh();
    }

    public void initView() {
        floatEntryLayout = rootView.findViewById(R.id.layout_float_entry);
        loadingProgressBar = rootView.findViewById(R.id.loading_progressBar);
        netErrorLayout = (RelativeLayout) rootView.findViewById(R.id.net_err_lay);
        successLayout = (LinearLayout) rootView.findViewById(R.id.success_lay);
        failButton = (Button) rootView.findViewById(R.id.fail_btn);

        topEntryLayout = rootView.findViewById(R.id.layout_top_entry);
        topEntryIcon = rootView.findViewById(R.id.iv_top_entry);
        topEntryTitle = (TextView) rootView.findViewById(R.id.tv_top_entry_title);
        topEntryButton = (TextView) rootView.findViewById(R.id.btn_top_entry);


        // The fragment itself is the listener; onClick sends fail_btn taps back to initFragment
        // for a retry.
        failButton.setOnClickListener(this);
        categoryContainer = (ViewGroup) rootView.findViewById(R.id.container_category);
        listView = (ListView) rootView.findViewById(R.id.lv);
        // One empty vertical layout is added as the header only once; bindHeader refills it on
        // each bind, so the list's header view itself never changes. It occupies list position 0,
        // which updateCategorySelection subtracts.
        headerLayout = new LinearLayout(getActivity());
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        listView.addHeaderView(headerLayout);
        listView.setEmptyView(rootView.findViewById(R.id.empty_view));
        listView.setAdapter(adapter);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.fail_btn) {
            initFragment();
        }
    }

    /**
     * Rebuilds the header from scratch: it clears the old children, inflates the search bar, and
     * adds a banner only when entryBean is non-empty. SearchCPLActivity.start does nothing when
     * task_list is null or empty, so the search bar is inert in that case.
     */
    public void bindHeader(final CplTaskListModelBean model) {
        headerLayout.removeAllViews();
        View.inflate(getContext(), R.layout.cpl_task_list_fragment_search, headerLayout);
        headerLayout.findViewById(R.id.layout_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchCPLActivity.start(getActivity(), model.task_list,model.search_recommend_list);
            }
        });


        ArrayList<HomeEntryBean> list = new ArrayList<>();
        List<HomeEntryBean> entryBean = model.entryBean;
        if (entryBean != null && entryBean.size() > 0) {
            list.addAll(entryBean);
            CplBannerView cplBannerView = new CplBannerView(getActivity(), list);
            headerLayout.addView(cplBannerView);
        }
    }


    /**
     * First visible position seen by the last onScroll. It starts at 0, so scrolling only triggers
     * a category update once the first visible row actually changes.
     */
    public float lastFirstVisible;


    /**
     * The cast assumes every child is a CplTaskCategoryButton, which holds because bindCategories
     * adds nothing else.
     */
    public void clearCategorySelection() {
        for (int j = 0; j < categoryContainer.getChildCount(); j++) {
            CplTaskCategoryButton btn = (CplTaskCategoryButton) categoryContainer.getChildAt(j);
            btn.setSelected(false);
        }

    }

    /**
     * Maps the first visible list position to an adapter index. With the header visible, 0 - 1 =
     * -1, which is clamped to 0; position 3 maps to item 2. It returns early with no change when
     * the index is past the row count (for example, zero rows) or when the task has no category.
     */
    public void updateCategorySelection() {
        // the list has a header view at position 0
        int firstVisibleItem = listView.getFirstVisiblePosition() - 1;
        if (firstVisibleItem < 0) {
            firstVisibleItem = 0;
        }
        if (firstVisibleItem >= adapter.getCount()) {
            return;
        }
        CplTaskBean task = adapter.getItem(firstVisibleItem);
        if (StringUtils.isEmpty(task.category)) {
            return;
        }
        // Exactly the buttons whose category equals the row's are selected. An exception on one
        // button, such as a null category, is caught so that the remaining buttons still update.
        for (int j = 0; j < categoryContainer.getChildCount(); j++) {
            try {
                CplTaskCategoryButton btn = (CplTaskCategoryButton) categoryContainer.getChildAt(j);
                if (btn.task.category.equals(task.category)) {
                    btn.setSelected(true);
                } else {
                    btn.setSelected(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces all category buttons with one button per given task. A tap jumps the list to the
     * task's stored position. That jump fires onScroll, which may select a different button, so
     * the tapped button is selected again 100 ms later to win over it.
     */
    public void bindCategories(List<CplTaskBean> mainTasks) {
        categoryContainer.removeAllViews();
        for (final CplTaskBean task : mainTasks) {
            final CplTaskCategoryButton button = new CplTaskCategoryButton(getActivity(), task);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listView.setSelection(task.position);
                    AppEnvironmentHolder.getEnvironment().getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clearCategorySelection();
                            button.setSelected(true);
                        }
                    }, 100);
                }
            });
            categoryContainer.addView(button);
        }

        // Installed on every bind, replacing the previous listener. The first-visible position, i,
        // is compared with the last seen one so that repeated onScroll calls for the same row do
        // nothing.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i2, int i3) {
                if (lastFirstVisible != i) {
                    lastFirstVisible = i;
                    updateCategorySelection();
                }
            }
        });

    }


    /**
     * Simulates a tap on the first button whose category equals this literal, which scrolls the
     * list to it; if no button matches, nothing happens.
     */
    public void selectSuperSimpleCategory() {
        for (int j = 0; j < categoryContainer.getChildCount(); j++) {
            CplTaskCategoryButton btn = (CplTaskCategoryButton) categoryContainer.getChildAt(j);
            if ("超级简单".equals(btn.task.category)) {
                btn.performClick();
                break;
            }
        }
    }

    /**
     * Scans only the rows currently laid out, not all adapter rows, and returns the first one
     * whose ViewHolder task is not a category row. The header has no tag, so reading its holder
     * throws and is skipped. Returns null when no such row is on screen.
     */
    public View getFirstTaskView() {
        for (int i = 0; i < listView.getChildCount(); i++) {
            View view = listView.getChildAt(i);
            try {
                CplTaskListAdapter.ViewHolder holder = (CplTaskListAdapter.ViewHolder) view.getTag();
                boolean isCategory = holder.task.isCategoryType();
                if (!isCategory) {
                    return view;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Each of the three state methods shows exactly one of progress, error and success, and hides
     * the other two.
     */
    @Override
    public void showErrorLayout() {
        loadingProgressBar.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingLayout() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        netErrorLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
    }

    @Override
    public void showSuccessLayout() {
        loadingProgressBar.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Binds the whole screen from the repository. Categories are bound before the tasks, and the
     * selection is then synced so that a button matches the initial first row. A failure in
     * bindHeader is swallowed so the guide and the float entry still get set up.
     */
    @Override
    public void initView(final CplTaskRepository repository) {
        final HomeEntryBean couponEntry = repository.taskList.couponEntry;
        if (couponEntry != null) {
            topEntryLayout.setVisibility(View.VISIBLE);
            // The coupon title is rendered as HTML markup, not as plain text.
            topEntryTitle.setText(Html.fromHtml(couponEntry.title));
            topEntryButton.setText(couponEntry.btnText);
            ImageLoader.getInstance().loadIcon(couponEntry.url, topEntryIcon);
            topEntryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    couponEntry.launch(getActivity());
                }
            });
        } else {
            topEntryLayout.setVisibility(View.GONE);
        }

        bindCategories(repository.getCategoryTasks());

        adapter.setTasks(repository.taskList.task_list);
        updateCategorySelection();


        try {
            bindHeader(repository.taskList);
        } catch (Exception e) {

        }

        // The guide reset runs 200 ms later. The null check covers a fragment that has detached by
        // then, and the catch covers a host activity that is not a CplTaskActivity.
        AppEnvironmentHolder.getEnvironment().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    CplTaskActivity activity = (CplTaskActivity) getActivity();
                    if (activity != null) {
                        CplTaskListModelBean modelBean = repository.taskList;
                        activity.resetGuide(modelBean.haveReceiveCoupon, modelBean.haveCoupon);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 200);

        HomeEntryBean floatEntry = repository.taskList.floatEntry;
        resetFloatEntry(floatEntry);
    }

    /**
     * A null entry hides the floating view; otherwise the view shows the entry's image and
     * launches its intent on tap. A show event is logged on every call with a non-null entry, and
     * a click event on each tap.
     */
    public final void resetFloatEntry(final HomeEntryBean entry) {
        if (entry == null) {
            floatEntryLayout.setVisibility(View.GONE);
        } else {
            floatEntryLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(entry.url), floatEntryLayout, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
            floatEntryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(entry.getLaunchIntent(getActivity()));

                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "CPL 浮标 click");
                    EventTracker.trackEventWithParams("novice_red_envelope", map);
                }
            });

            HashMap<String, String> map = new HashMap<>();
            map.put("type", "CPL 浮标 show");
            EventTracker.trackEventWithParams("novice_red_envelope", map);

        }
    }

}
