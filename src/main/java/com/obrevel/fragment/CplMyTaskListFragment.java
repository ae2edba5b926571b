/*
 * Fragment listing the user's Cpl tasks, driven by the CplTaskController singleton. onCreateView
 * inflates the layout, binds the views and requests a refresh. Through the ContainerView methods
 * the fragment switches between its loading, error and success areas and hands the repository's
 * my_task_list to the adapter. It registers with the controller under TAG in onResume and
 * unregisters in onStop, so it is registered only between those two calls.
 */
package com.obrevel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obrevel.R;
import com.obrevel.cpl.CplMyTaskListAdapter;

import app.callback.ContainerView;
import app.cpl.CplTaskController;
import app.cpl.CplTaskRepository;

public class CplMyTaskListFragment extends BaseFragment implements
        ContainerView {

    /**
     * The registration key is the class simple name, so every instance of this class uses the same
     * key.
     */
    public String TAG = this.getClass().getSimpleName();
    public ListView lv;
    public View rootview;
    public LinearLayout success_lay;
    public View loading_progressBar;
    public RelativeLayout net_err_lay;
    public Button fail_btn;
    public CplMyTaskListAdapter adapter = new CplMyTaskListAdapter();

    public static CplMyTaskListFragment newInstance() {
        return new CplMyTaskListFragment();
    }

    @Override
    public void initFragment() {
        uninit = false;
        CplTaskController.getInstance().refresh();
    }

    /**
     * Must run after rootview is inflated; the ListView shows the empty view whenever the adapter
     * has no rows.
     */
    public void initView() {

        loading_progressBar = rootview.findViewById(R.id.loading_progressBar);
        net_err_lay = (RelativeLayout) rootview.findViewById(R.id.net_err_lay);
        success_lay = (LinearLayout) rootview.findViewById(R.id.success_lay);
        fail_btn = (Button) rootview.findViewById(R.id.fail_btn);
        fail_btn.setOnClickListener(this);

        lv = (ListView) rootview.findViewById(R.id.lv);
        lv.setEmptyView(rootview.findViewById(R.id.empty_view));
        lv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fail_btn) {
            // Retrying from the error screen repeats the same refresh request.
            initFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.cpl_my_task_fragment,
                container, false);
        initView();
        // The refresh is requested here, before onResume registers this fragment with the
        // controller.
        initFragment();
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
        CplTaskController.getInstance().addView(TAG, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        CplTaskController.getInstance().removeView(TAG);
    }

    @Override
    public void initView(CplTaskRepository pager) {
        // Receives the repository through ContainerView and replaces the adapter's tasks with
        // my_task_list.
        adapter.setTasks(pager.taskList.my_task_list);
    }

    @Override
    public void showErrorLayout() {
        // Each of the three show methods leaves exactly one of the progress bar, the error area
        // and the content area visible.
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
}
