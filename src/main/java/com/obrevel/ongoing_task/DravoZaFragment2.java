/*
 * The second tab of the ongoing-task screen. onCreateView inflates the layout and creates a
 * DravoZaPresenter2, which calls back into the layout-switching methods and into showTaskList.
 * initFragment reloads, and it runs on every resume and on the retry button, so it must come after
 * onCreateView has set presenter. The adapter records its countdown views in a map that this
 * fragment owns, and onStop stops and empties that map.
 */
package com.obrevel.ongoing_task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obrevel.R;
import com.obrevel.customerview.CountDownTextView;
import com.obrevel.fragment.BaseFragment;

import java.util.HashMap;
import java.util.Map;

import dravoza.DravoZaAdapter;
import dravoza.DravoZaPresenter2;

/**
 * Second tab of the ongoing-task screen. Like the first tab it reloads every time it resumes.
 */
public class DravoZaFragment2 extends BaseFragment {
    public View rootView;
    public View netErrLayout;
    public View loadingProgress;
    public View successLayout;
    public ListView listView;
    public View emptyView;

    /**
     * Countdown views the adapter registered, stopped and cleared in onStop.
     */
    public Map<String, CountDownTextView> countDownTextViews = new HashMap<>();
    /**
     * The adapter gets this same map and adds its countdown views to it, so onStop can reach them.
     */
    public DravoZaAdapter adapter = new DravoZaAdapter(countDownTextViews);

    /**
     * Created in onCreateView. It is null before that, so initFragment must not run earlier.
     */
    public DravoZaPresenter2 presenter;

    public static DravoZaFragment2 newInstance() {
        return new DravoZaFragment2();
    }

    @Override
    public void initFragment() {
        uninit = false;
        // Each call starts a new load; nothing here skips a load when one is already running.
        presenter.loadTasks();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ongoing_task_fragment2, container, false);
        presenter = new DravoZaPresenter2(this);
        loadingProgress = rootView.findViewById(R.id.loading_progressBar);
        netErrLayout = rootView.findViewById(R.id.net_err_lay);
        successLayout = rootView.findViewById(R.id.success_lay);
        rootView.findViewById(R.id.fail_btn).setOnClickListener(this);
        listView = (ListView) rootView.findViewById(R.id.lv);
        emptyView = rootView.findViewById(R.id.empty_view);
        // The empty view stays hidden until a list arrives and showTaskList decides.
        emptyView.setVisibility(View.GONE);
        listView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fail_btn) {
            initFragment();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after the user comes back from another
        // screen.
        initFragment();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Every registered countdown is stopped before the map is cleared, so none keeps running
        // after the fragment is no longer visible.
        for (CountDownTextView view : countDownTextViews.values()) {
            view.stop();
        }
        countDownTextViews.clear();
    }

    /**
     * The three state methods each leave exactly one of the loading, error and success views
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

    public void showTaskList(DravoZaListModelBean tasksBean) {
        // The empty view follows noDravoZa. The list is still handed to the adapter even when it
        // is empty.
        emptyView.setVisibility(tasksBean.noDravoZa() ? View.VISIBLE : View.GONE);
        adapter.setTasks(tasksBean.list);
    }
}
