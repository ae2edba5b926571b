/*
 * Manages the user's own wanted tasks in four tabs (ongoing, paused, checking, over) through a
 * WantedTaskManagePresenter created in onCreate, which is also set as the list adapter's callback.
 * Each onResume asks the presenter to load, passing true only the first time. updateList,
 * setBalance and the three show…Layout methods are the public methods that put loaded data and
 * load state on screen. Tab clicks switch the adapter to the matching list in the presenter's
 * repository model, and updateList picks its list from whichever tab is selected and refreshes all
 * four counts.
 */
package com.obrevel.wanted;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.R;
import com.ff.common.activity.BaseActivity;

import app.util2.StringUtils;

public class WantedTaskManageActivity extends BaseActivity implements View.OnClickListener {
    public RecyclerView recyclerView;
    public TextView ongoingCountText;
    public TextView pausedCountText;
    public TextView checkingCountText;
    public TextView overCountText;
    public TextView balanceText;
    public View loadingProgressBar;
    public View netErrLayout;
    public View successLayout;
    public View failBtn;
    public View emptyView;
    public View ongoingTabBtn;
    public View pausedTabBtn;
    public View checkingTabBtn;
    public View overTabBtn;

    public WantedTaskManageListAdapter adapter = new WantedTaskManageListAdapter();
    public WantedTaskManagePresenter presenter;
    /**
     * True only until the first onResume has run.
     */
    public boolean firstLoad = true;

    public static void launch(Context context) {
        context.startActivity(createIntent(context));
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, WantedTaskManageActivity.class);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_wanted_task_manage);
        StringUtils.setStatusBarColor(this, R.color.transparent);
        StringUtils.setStatusBarTextDark(this, false);

        loadingProgressBar = findViewById(R.id.loading_progressBar);
        netErrLayout = findViewById(R.id.net_err_lay);
        successLayout = findViewById(R.id.layout_success);
        failBtn = findViewById(R.id.fail_btn);
        // In this code only the retry button is given this listener.
        failBtn.setOnClickListener(this);

        ongoingCountText = (TextView) findViewById(R.id.tv_ongoing);
        pausedCountText = (TextView) findViewById(R.id.tv_paused);
        checkingCountText = (TextView) findViewById(R.id.tv_checking);
        overCountText = (TextView) findViewById(R.id.tv_over);

        balanceText = (TextView) findViewById(R.id.tv_balance);

        ongoingTabBtn = findViewById(R.id.btn_ongoing);
        pausedTabBtn = findViewById(R.id.btn_paused);
        checkingTabBtn = findViewById(R.id.btn_checking);
        overTabBtn = findViewById(R.id.btn_over);
        emptyView = findViewById(R.id.empty_view);

        recyclerView = (RecyclerView) findViewById(R.id.rv);
        // Ongoing starts selected, so updateList shows list_ongoing until another tab is chosen.
        ongoingTabBtn.setSelected(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The presenter is built with this activity before it becomes the adapter's callback.
        presenter = new WantedTaskManagePresenter(this);
        adapter.setCallback(presenter);
    }

    public final void resetTabSelection() {
        ongoingTabBtn.setSelected(false);
        pausedTabBtn.setSelected(false);
        checkingTabBtn.setSelected(false);
        overTabBtn.setSelected(false);
    }

    public final void exit() {
        finish();
    }

    /**
     * All four lists must be non-null, since size() is called on each. The final else also covers
     * the case where no tab is selected and shows list_ongoing.
     */
    public void updateList(WantedTaskManageModelBean model) {
        if (pausedTabBtn.isSelected()) {
            adapter.setData(model.list_paused);
        } else if (checkingTabBtn.isSelected()) {
            adapter.setData(model.list_checking);
        } else if (overTabBtn.isSelected()) {
            adapter.setData(model.list_over);
        } else {
            adapter.setData(model.list_ongoing);
        }
        ongoingCountText.setText("已上架(" + model.list_ongoing.size() + ")");
        pausedCountText.setText("已暂停(" + model.list_paused.size() + ")");
        checkingCountText.setText("审核中(" + model.list_checking.size() + ")");
        overCountText.setText("已结束(" + model.list_over.size() + ")");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume passes true and later resumes pass false; the retry button also passes
        // true.
        presenter.load(firstLoad);
        firstLoad = false;
    }

    public void setBalance(String amount) {
        balanceText.setText(amount);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_issue:
                WantedTaskCategoryActivity.launch(this);
                break;
            case R.id.maintab_activity_head_left_btn:
            case R.id.btn_close:
                exit();
                break;
            case R.id.btn_head_layout_right:
                WantedTaskIncomeDetailActivity.launch(this);
                break;
            case R.id.btn_ongoing:
                // Selection changes before the model is read, so if the repository or manageModel
                // is still null, the tab shows as selected but the old list stays; the exception
                // is only printed. The same applies to the other three tabs.
                try {
                    resetTabSelection();
                    ongoingTabBtn.setSelected(true);
                    adapter.setData(presenter.repository.manageModel.list_ongoing);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_paused:
                try {
                    resetTabSelection();
                    pausedTabBtn.setSelected(true);
                    adapter.setData(presenter.repository.manageModel.list_paused);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_checking:
                try {
                    resetTabSelection();
                    checkingTabBtn.setSelected(true);
                    adapter.setData(presenter.repository.manageModel.list_checking);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_over:
                try {
                    resetTabSelection();
                    overTabBtn.setSelected(true);
                    adapter.setData(presenter.repository.manageModel.list_over);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_top_up:
                RechargeDialog.show(this);
                break;
            case R.id.fail_btn:
                presenter.load(true);
                break;
        }
    }

    public void showSuccessLayout() {
        loadingProgressBar.setVisibility(View.GONE);
        netErrLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
    }

    public void showErrorLayout() {
        loadingProgressBar.setVisibility(View.GONE);
        netErrLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
    }

    public void showLoadingLayout() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        netErrLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
    }
}
