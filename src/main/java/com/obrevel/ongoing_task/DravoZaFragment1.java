/*
 * Shows the first page's in-progress tasks. It refetches through DravoZaPresenter1 on each resume
 * and on a retry tap, and switches among loading, error and success layouts. showTaskList fills
 * the ListView adapter, a three-column recommendation grid and an optional ad. When the list is
 * empty it asks the host activity, after a delay, to check the second page. Countdown views are
 * kept in a static map shared with the list adapter, and onStop stops and clears them.
 */
package com.obrevel.ongoing_task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.R;
import com.obrevel.customerview.CountDownTextView;
import com.obrevel.daily_sign.RecommendListAdapter;
import com.obrevel.daily_sign.RecommendTaskBean;
import com.obrevel.fragment.BaseFragment;
import com.obrevel.gdt.AD;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util2.StringUtils;

import app.AppEnvironmentHolder;

import app.ad.NativeAdRenderer;

import dravoza.DravoZaAdapter;
import dravoza.DravoZaPresenter1;

public class DravoZaFragment1 extends BaseFragment {
    public View rootView;

    public RelativeLayout netErrLayout;
    public View loadingProgress;
    public View successLayout;
    public Button retryButton;
    public ListView listView;
    public View emptyView;
    public ViewGroup adContainer;
    public TextView emptyText;
    public View recommendLayout;
    /**
     * Built during instance initialisation with the static map, which already exists because
     * static fields are set when the class loads. The adapter and onStop therefore share one map.
     */
    public DravoZaAdapter adapter = new DravoZaAdapter(countDownTextViews);
    public RecommendListAdapter recommendAdapter = new RecommendListAdapter();

    /**
     * Static, so every instance shares it and it outlives any single fragment; onStop stops and
     * empties it.
     */
    public static Map<String, CountDownTextView> countDownTextViews = new HashMap<>();

    public DravoZaPresenter1 presenter;

    public static DravoZaFragment1 newInstance() {
        return new DravoZaFragment1();
    }

    /**
     * Clears the base class's uninit flag and reloads. Because onResume calls it, every resume
     * refetches, and presenter must already exist.
     */
    @Override
    public void initFragment() {
        uninit = false;
        presenter.loadTasks();
    }

    public void initView() {
        loadingProgress = rootView.findViewById(R.id.loading_progressBar);
        netErrLayout = (RelativeLayout) rootView.findViewById(R.id.net_err_lay);
        successLayout = rootView.findViewById(R.id.success_lay);
        retryButton = (Button) rootView.findViewById(R.id.fail_btn);
        retryButton.setOnClickListener(this);

        adContainer = (ViewGroup) rootView.findViewById(R.id.container_ad);

        listView = (ListView) rootView.findViewById(R.id.lv);
        emptyView = rootView.findViewById(R.id.empty_view);
        emptyView.setVisibility(View.GONE);

        emptyText = (TextView) rootView.findViewById(R.id.tv_empty);
        emptyText.setText("目前没有进行中的试玩任务");

        recommendLayout = rootView.findViewById(R.id.layout_recommend);
        recommendLayout.setVisibility(View.GONE);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.lv_recommend);
        // Three columns, vertical, not reversed.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),3,GridLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(recommendAdapter);

        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fail_btn:
                initFragment();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ongoing_task_fragment1, container, false);
        // Created before initView and before onResume, which reaches initFragment and needs it.
        presenter = new DravoZaPresenter1(this);
        initView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        initFragment();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops each countdown before its reference is dropped from the map.
        for (Map.Entry<String, CountDownTextView> entry : countDownTextViews.entrySet()) {
            entry.getValue().stop();
        }
        countDownTextViews.clear();
    }

    /**
     * Each of these three methods leaves exactly one of the loading, error and success views
     * visible.
     */
    public void showErrorLayout() {
        loadingProgress.setVisibility(View.GONE);
        netErrLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
    }

    public void showLoadingLayout() {
        loadingProgress.setVisibility(View.VISIBLE);
        netErrLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
    }

    public void showSuccessLayout() {
        loadingProgress.setVisibility(View.GONE);
        netErrLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
    }

    /**
     * _tasksBean must be non-null. Its emptiness decides only the empty view and the delayed page
     * check; list, list_recommend and ad are passed on in either case.
     */
    public void showTaskList(DravoZaListModelBean _tasksBean) {
        if (_tasksBean.noDravoZa()) {
            emptyView.setVisibility(View.VISIBLE);

            // The 500 ms delay gives the second tab time to load before the activity checks it. If
            // the host is not DravoZaActivity, the cast throws and is caught.
            AppEnvironmentHolder.getEnvironment().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((DravoZaActivity) getActivity()).selectTabWhenTasksExist();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        adapter.setTasks(_tasksBean.list);
        showRecommendList(_tasksBean.list_recommend);
        showAd(_tasksBean.ad);
    }
    
    public void showRecommendList(List<RecommendTaskBean> list) {
        // A null list and an empty list both hide the recommendation grid.
        if (list != null && !list.isEmpty()) {
            recommendLayout.setVisibility(View.VISIBLE);
            recommendAdapter.setData(list);
        } else {
            recommendLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns early when the activity is invalid, and ad must be non-null. Only a self-render ad
     * is loaded into adContainer; any other kind leaves the container untouched.
     */
    public void showAd(AD ad) {
        if (StringUtils.isActivityInvalid(getActivity())) {
            return;
        }

        if (ad.isGDTSelfRender()) {
            NativeAdRenderer.loadAd(getActivity(),ad.slotId,adContainer);
        }
    }
}
