/*
 * Shows the user's wanted tasks in a ListView, with loading, error and content panels. On resume
 * the fragment registers with the WantedTaskListManager singleton under its class name and
 * triggers a refresh. Results arrive through onDataLoaded, which passes my_task_list to the
 * adapter. The fragment unregisters on stop, and the retry button runs the same refresh again.
 */
package com.obrevel.wanted;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrevel.R;
import com.obrevel.fragment.BaseFragment;

/**
 * 悬赏-我的任务
 */
public class WantedMyTaskListFragment extends BaseFragment implements WantedDataLoadListener {
    public View loadingView;
    public RelativeLayout netErrorLayout;
    public LinearLayout successLayout;//数据展示布局
    public View rootView;
    public Button retryButton;
    /**
     * The key used for both register and unregister.
     */
    public String tag = getClass().getSimpleName();
    public ListView listView;
    /**
     * Created with the fragment and reused each time the view is rebuilt.
     */
    public WantedMyTaskListAdapter adapter = new WantedMyTaskListAdapter();

    public static WantedMyTaskListFragment newInstance() {
        return new WantedMyTaskListFragment();
    }

    @Override
    public void onDataLoaded(WantedActivityListPresenter presenter) {
        // presenter.model must be non-null when this is called.
        adapter.setTasks(presenter.model.my_task_list);
    }

    @Override
    public void initFragment() {
        // Clears the inherited uninit flag before asking the manager to refresh.
        uninit = false;
        WantedTaskListManager.getInstance().refresh();
    }

    public void initView() {
        loadingView = rootView.findViewById(R.id.loading_progressBar);
        netErrorLayout = rootView.findViewById(R.id.net_err_lay);
        successLayout = rootView.findViewById(R.id.success_lay);
        retryButton = rootView.findViewById(R.id.fail_btn);
        retryButton.setOnClickListener(this);

        listView = rootView.findViewById(R.id.lv);
        // ListView shows this view on its own whenever the adapter has no items.
        listView.setEmptyView(rootView.findViewById(R.id.empty_view));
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wanted_my_task_fragment, container, false);
        initView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering before the refresh lets the load result reach this fragment.
        WantedTaskListManager.getInstance().register(tag, this);
        initFragment();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onResume, and a later resume registers again.
        WantedTaskListManager.getInstance().unregister(tag);
    }

    @Override
    public void showErrorLayout() {
        loadingView.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingLayout() {
        loadingView.setVisibility(View.VISIBLE);
        netErrorLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
    }

    @Override
    public void showSuccessLayout() {
        loadingView.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
    }
}
