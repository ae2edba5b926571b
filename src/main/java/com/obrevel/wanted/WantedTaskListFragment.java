/*
 * Shows wanted tasks in a two-column grid that stays in step with the WantedTaskListManager
 * singleton. onResume registers this fragment under TAG and asks the manager to refresh, and
 * onStop unregisters it and stops every countdown view. The WantedDataLoadListener callbacks
 * switch between the loading, error and success panels, and onDataLoaded fills the adapter and
 * reapplies the last sort. The sort and category buttons replace the adapter's list with lists the
 * manager sorts or filters, and sortState records which price order is shown.
 */
package com.obrevel.wanted;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.R;
import com.obrevel.customerview.CountDownTextView;
import com.obrevel.fragment.BaseFragment;
import com.obrevel.model.HomeEntryBean;
import com.ff.imgloader.ImageLoader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import analytics.EmptyActionCallback;
import analytics.EventTracker;

public class WantedTaskListFragment extends BaseFragment implements WantedDataLoadListener {
    public TextView floatEntryText;
    public RecyclerView recyclerView;
    public View rootView;
    public View loadingProgressBar;
    public RelativeLayout netErrLayout;
    public LinearLayout successLayout;
    public Button failBtn;
    public View emptyView;
    public View btnDefault;
    public View btnType;
    public View btnPrice;
    public View floatEntry;
    public View haveReuploadTaskView;
    public View arrowSymbolPrice;
    /**
     * The adapter receives the same static map that onStop later stops and clears.
     */
    public WantedTaskListAdapter adapter = new WantedTaskListAdapter(countDownViews);
    /**
     * Key under which the manager holds this listener; getSimpleName gives the same key to every
     * instance of this class.
     */
    public String TAG = getClass().getSimpleName();
    //-1：默认，0：综合，2、3：价格排序
    public int sortState = -1;
    /**
     * Static, so every instance of this fragment shares it; onStop empties it.
     */
    public static Map<String, CountDownTextView> countDownViews = new HashMap<>();

    public static WantedTaskListFragment newInstance() {
        return new WantedTaskListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wanted_task_fragment, container, false);
        initView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration comes before initFragment so this fragment is already registered when the
        // refresh it triggers starts.
        WantedTaskListManager.getInstance().register(TAG, this);
        initFragment();
    }

    @Override
    public void onStop() {
        super.onStop();
        WantedTaskListManager.getInstance().unregister(TAG);
        // Each countdown is stopped before the map is cleared, so no view is left ticking once the
        // map no longer holds it.
        Iterator<Map.Entry<String, CountDownTextView>> it = countDownViews.entrySet().iterator();
        while (it.hasNext()) {
            CountDownTextView countDownTextView = it.next().getValue();
            countDownTextView.stop();
        }
        countDownViews.clear();
    }

    /**
     * Runs on every resume and from the retry button: it clears BaseFragment's uninit flag, then
     * asks the manager to reload.
     */
    @Override
    public void initFragment() {
        uninit = false;
        WantedTaskListManager.getInstance().refresh();
    }

    public void initView() {
        floatEntry = rootView.findViewById(R.id.layout_float_entry);
        floatEntryText = rootView.findViewById(R.id.layout_float_entry2);
        loadingProgressBar = rootView.findViewById(R.id.loading_progressBar);
        haveReuploadTaskView = rootView.findViewById(R.id.lay_have_reupload_task);
        netErrLayout = (RelativeLayout) rootView.findViewById(R.id.net_err_lay);
        successLayout = (LinearLayout) rootView.findViewById(R.id.success_lay);
        failBtn = (Button) rootView.findViewById(R.id.fail_btn);
        emptyView = rootView.findViewById(R.id.empty_view);
        arrowSymbolPrice = rootView.findViewById(R.id.arrow_symbol_price);

        btnDefault = rootView.findViewById(R.id.btn_default);
        // The default button starts selected, although sortState stays -1 until the first
        // onDataLoaded.
        btnDefault.setSelected(true);
        btnDefault.setOnClickListener(this);
        btnPrice = rootView.findViewById(R.id.btn_price);
        btnType = rootView.findViewById(R.id.btn_type);

        btnPrice.setOnClickListener(this);
        btnType.setOnClickListener(this);
        failBtn.setOnClickListener(this);
        haveReuploadTaskView.setOnClickListener(this);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_default:
                resetBtnStatus();
                // The default order sorts the manager's full task_list with mode 0, so it also
                // drops any category filter on screen.
                adapter.setData(WantedTaskListManager.getInstance().sortTasks(WantedTaskListManager.getInstance().data.model.task_list, 0));
                btnDefault.setSelected(true);
                sortState = 0;
                break;
            case R.id.btn_type:
                // The popup opens below btnDefault, and its callback receives the list of selected
                // categories.
                new WantedCategoryPopupWindow(getActivity(), WantedTaskListManager.getInstance().data.model.categoryList, new EmptyActionCallback() {
                    @Override
                    public void onSuccessObject(Object object) {
                        resetBtnStatusFor(WantedTaskListFragment.this);
                        btnType.setSelected(true);
                        List<WantedTaskCategoryBean> selectedCategories = (List<WantedTaskCategoryBean>) object;
                        // An empty selection falls back to the default button; its click runs
                        // resetBtnStatus again, so btnType ends up deselected.
                        if (selectedCategories.isEmpty()) {
                            btnDefault.performClick();
                        } else {
                            // Filtering leaves sortState unchanged.
                            adapter.setData((WantedTaskListManager.getInstance().filterCategories(selectedCategories)));
                        }
                    }
                }).showAsDropDown(btnDefault);
                break;
            case R.id.fail_btn:
                initFragment();
                break;
            case R.id.lay_have_reupload_task:
                try {
                    ((WantedTaskListActivity) getActivity()).setNeckSelect(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_price:
                resetBtnStatus();
                // The button toggles the order: 2 goes to 3 with the pressed1 arrow, and any other
                // value goes to 2 with the pressed2 arrow. It sorts adapter.tasks, the list now
                // shown, so an active category filter is kept.
                if (sortState == 2) {
                    arrowSymbolPrice.setBackgroundResource(R.mipmap.screen_list_up_pressed1);
                    sortState = 3;
                    adapter.setData(WantedTaskListManager.getInstance().sortTasks((adapter.tasks), 3));
                } else {
                    arrowSymbolPrice.setBackgroundResource(R.mipmap.screen_list_up_pressed2);
                    sortState = 2;
                    adapter.setData(WantedTaskListManager.getInstance().sortTasks((adapter.tasks), 2));
                }
                btnPrice.setSelected(true);
                break;
        }

    }

    /**
     * Static helper so the anonymous popup callback can reset this fragment's buttons.
     */
    public static void resetBtnStatusFor(WantedTaskListFragment fragment) {
        fragment.resetBtnStatus();
    }

    /**
     * Callers select exactly one button right after this reset; the price arrow goes back to its
     * normal icon.
     */
    public final void resetBtnStatus() {
        btnDefault.setSelected(false);
        btnType.setSelected(false);
        btnPrice.setSelected(false);
        arrowSymbolPrice.setBackgroundResource(R.mipmap.screen_list_up_normal);
    }

    @Override
    public void showSuccessLayout() {
        loadingProgressBar.setVisibility(View.GONE);
        netErrLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showErrorLayout() {
        loadingProgressBar.setVisibility(View.GONE);
        netErrLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingLayout() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        netErrLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
    }

    /**
     * A null entry hides the float entry. Otherwise its icon is loaded, a tap launches the entry's
     * intent and logs a click event, and each call logs a show event.
     */
    public final void resetFloatEntry(final HomeEntryBean entry) {
        if (entry == null) {
            floatEntry.setVisibility(View.GONE);
        } else {
            floatEntry.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(entry.url), floatEntry, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
            floatEntry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(entry.getLaunchIntent(getActivity()));
                    HashMap<String, String> params = new HashMap<>();
                    params.put("type", "截图 浮标 click");
                    EventTracker.trackEventWithParams("novice_red_envelope", params);
                }
            });
            HashMap<String, String> params = new HashMap<>();
            params.put("type", "截图 浮标 show");
            EventTracker.trackEventWithParams("novice_red_envelope", params);
        }
    }

    @Override
    public void onDataLoaded(WantedActivityListPresenter presenter) {
        if (presenter.hasReuploadTask()) {
            haveReuploadTaskView.setVisibility(View.VISIBLE);
        } else {
            haveReuploadTaskView.setVisibility(View.GONE);
        }

        adapter.setData(presenter.model.task_list);
        // 重新应用之前的排序
        int originSortState = sortState;
        // sortState is set to the opposite value so that the toggle in the price click lands back
        // on the old order. Origin 2: set 3, the click sees "not 2" and sets 2. Origin 3: set 2,
        // the click sees 2 and sets 3. For -1 or 0 the default click sets 0. The price click sorts
        // adapter.tasks, which was just replaced by the new task_list.
        sortState = -1;
        switch (originSortState) {
            case 2:
                sortState = 3;
                btnPrice.performClick();
                break;
            case 3:
                sortState = 2;
                btnPrice.performClick();
                break;
            default:
                btnDefault.performClick();
                break;
        }

        final HomeEntryBean entry = null;

        resetFloatEntry(entry);
        updatePopButton(presenter.model);
    }

    /**
     * wanted_task_state 1 and 2 both open the manage screen with different backgrounds; any other
     * value shows the add icon and opens the category picker.
     */
    public final void updatePopButton(WantedActivityListModelBean model) {
        int state = model.wanted_task_state;
        if (state == 1) {
            floatEntryText.setBackgroundResource(R.mipmap.offer_list_pop_me);
            floatEntryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WantedTaskManageActivity.launch(getActivity());
                }
            });
        } else if (state == 2) {
            floatEntryText.setBackgroundResource(R.mipmap.offer_list_pop_exam);
            // Only state 2 puts text on the button: the need-check amount from the model.
            floatEntryText.setText(model.wanted_task_need_check_amount);
            floatEntryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WantedTaskManageActivity.launch(getActivity());
                }
            });
        } else {
            floatEntryText.setBackgroundResource(R.mipmap.offer_list_pop_add);
            floatEntryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WantedTaskCategoryActivity.launch(getActivity());
                }
            });
        }
    }
}
