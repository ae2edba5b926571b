/*
 * Fragment listing the user's screenshot tasks through the TaskPageManager singleton. onCreateView
 * only inflates and binds the views. Each onResume registers the fragment under TAG and then asks
 * the manager to load tasks, and onStop unregisters it. The ScreenshotContainerView methods switch
 * between the loading, error and success areas and receive the repository whose myTaskList fills
 * the adapter.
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

import app.adapter.ScreenshotTaskAdapter;
import app.callback.ScreenshotContainerView;
import app.pager.PersonalTaskRepo;
import app.presenter.TaskPageManager;

import com.obrevel.R;

public class ScreenshotMyTaskListFragment extends BaseFragment implements
        ScreenshotContainerView {

    /**
     * The registration key is the class simple name, shared by all instances of this class.
     */
    public String TAG = this.getClass().getSimpleName();
    public ListView lv;
    public View rootview;
    public LinearLayout success_lay;
    public View loading_progressBar;
    public RelativeLayout net_err_lay;
    public Button fail_btn;
    public ScreenshotTaskAdapter adapter = new ScreenshotTaskAdapter();

    public static ScreenshotMyTaskListFragment newInstance() {
        return new ScreenshotMyTaskListFragment();
    }

    @Override
    public void initFragment() {
        uninit = false;
        TaskPageManager.getInstance().loadTasks();
    }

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
        rootview = inflater.inflate(R.layout.screenshot_my_task_fragment,
                container, false);
        // No load is requested here; onResume does it, so every return to the page reloads the
        // list.
        initView();
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
        TaskPageManager.getInstance().registerView(TAG,this);
        // Registering first means the manager already holds this view when the load starts.
        initFragment();
    }

    @Override
    public void onStop() {
        super.onStop();
        TaskPageManager.getInstance().unregisterView(TAG);
    }

    @Override
    public void initView(PersonalTaskRepo taskManageCallback) {
        // Replaces the adapter rows with the repository's myTaskList.
        adapter.setItems(taskManageCallback.myTaskList);
    }

    @Override
    public void showErrorLayout() {
        // Each show method leaves exactly one of the progress bar, the error area and the content
        // area visible.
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
