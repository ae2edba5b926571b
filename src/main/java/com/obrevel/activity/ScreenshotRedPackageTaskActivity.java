/*
 * Shows a three-column grid of nine red-package cards that the user can flip to start a screenshot
 * task or claim a reward. RedPackageTaskPresenter is created in onCreate and immediately asked to
 * load; it reports back through the RedPackageTaskView callbacks, which switch between the
 * loading, network-error and success layouts and hand over the task data. onTaskLoaded builds the
 * card list that CardAdapter and CardViewHolder render. Tapping a card either opens the win dialog
 * or asks the presenter to start the task at that card's position.
 */
package com.obrevel.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.presenter.RedPackageTaskPresenter;
import com.obrevel.view.RedPackageTaskView;
import com.obrevel.model.DailySignRedPackageBean;
import com.obrevel.model.ScreenshotRedPackageTaskBean;
import com.ff.common.app.AppConfig;
import com.ff.common.activity.BaseActivity;
import com.ff.common.dialog.WinDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 截图赚红包
 */
public class ScreenshotRedPackageTaskActivity extends BaseActivity implements View.OnClickListener, RedPackageTaskView {

    /**
     * Holds the nine task cards; its adapter stays empty until onTaskLoaded supplies items.
     */
    RecyclerView recyclerView;
    CardAdapter adapter;
    /**
     * Exactly one of these three layouts is visible at a time, chosen by the show*View and
     * showNetError callbacks.
     */
    View loadingLayout, netErrLayout, successLayout;

    RedPackageTaskPresenter presenter;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screenshot_red_package_task);
        loadingLayout = findViewById(R.id.loading_progressBar);
        netErrLayout = findViewById(R.id.net_err_lay);
        successLayout = findViewById(R.id.success_lay);
        recyclerView = (RecyclerView) findViewById(R.id.rv);

        // A span count of 3 with the nine items from onTaskLoaded gives a 3 x 3 grid.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CardAdapter();
        recyclerView.setAdapter(adapter);

        // The retry button on the network-error layout calls load again, just as onCreate does.
        findViewById(R.id.fail_btn).setOnClickListener(this);

        View ruleBtn = findViewById(R.id.btn_rule);
        ruleBtn.setOnClickListener(this);
        findViewById(R.id.btn_head_layout_right).setOnClickListener(this);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);

        presenter = new RedPackageTaskPresenter(this);
        // The presenter is given this activity as its view, so load results arrive through the
        // RedPackageTaskView methods below.
        presenter.load();
    }

    /**
     * Shown when an available red package is tapped; WinDialogOpenListener receives this activity
     * so opening the package can act on the screen.
     */
    private void showWinDialog() {
        WinDialog dialog = new WinDialog(this);
        dialog.setMessage("恭喜~\n您斩获了1个卡牌红包");
        dialog.setOnOpenListener(new WinDialogOpenListener(this));
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            case R.id.btn_head_layout_right:
                startActivity(new Intent(ScreenshotRedPackageTaskActivity.this, ScreenshotRedPackageIncomeActivity.class));
                break;
            case R.id.btn_rule:
                // The layout is inflated with no parent because it becomes the dialog's whole
                // content rather than part of an existing view.
                View template = View.inflate(this, R.layout.screenshot_red_package_task_activity_rules_dialog, null);
                final AlertDialog dialog = new AlertDialog.Builder(this).create();
                View exitBtn = template.findViewById(R.id.exit);
                exitBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // show() runs before setContentView so the custom layout replaces the default
                // AlertDialog content that is set up when the dialog is first shown.
                dialog.show();
                dialog.setContentView(template);
                break;
            case R.id.btn_goto_screenshot_task:
                finish();
                break;
            case R.id.fail_btn:
                presenter.load();
                break;
        }
    }

    /**
     * Binds one card and remembers its bean so the click handler can decide what a tap means for
     * that card.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View startedLayout;
        ScreenshotRedPackageTaskBean bean;
        TextView totalText, rewardText, progressText;
        View availableLayout;

        public CardViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            availableLayout = itemView.findViewById(R.id.ui_red_package_available);
            startedLayout = itemView.findViewById(R.id.layout_started);
            totalText = (TextView) itemView.findViewById(R.id.tv_total);
            rewardText = (TextView) itemView.findViewById(R.id.tv_reward);
            progressText = (TextView) itemView.findViewById(R.id.tv_progress);
        }

        /**
         * Checks the states in priority order: an available reward wins over a started task, and a
         * started task wins over a placeholder.
         */
        public void bind(ScreenshotRedPackageTaskBean bean) {
            this.bean = bean;
            if (bean.isRedPackageAvailable()) {
                startedLayout.setVisibility(View.GONE);
                availableLayout.setVisibility(View.VISIBLE);
            } else if (bean.isRedPackageTaskStarted) {
                startedLayout.setVisibility(View.VISIBLE);
                availableLayout.setVisibility(View.GONE);
                // Only started tasks show progress text, so the text views are filled only in this
                // branch.
                bindProgress();
            } else if (bean.isPlaceholder()) {
                startedLayout.setVisibility(View.GONE);
                availableLayout.setVisibility(View.GONE);
            }
        }

        private void bindProgress() {
            totalText.setText("完成" + bean.totalTask + "个截图");
            rewardText.setText(bean.reward);
            // For example totalTask 5 and completedTask 2 display as "进度:2/5".
            progressText.setText("进度:" + bean.completedTask + "/" + bean.totalTask);
        }

        @Override
        public void onClick(View v) {
            if (bean.isRedPackageAvailable()) {
                showWinDialog();
            } else if (!bean.isRedPackageTaskStarted && bean.isPlaceholder()) {
                presenter.startTask(bean.position);
            }
        }
    }

    /**
     * Unparameterised adapter, so view holders are cast to CardViewHolder when binding.
     */
    public class CardAdapter extends RecyclerView.Adapter {

        public List<ScreenshotRedPackageTaskBean> items;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindCard((CardViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createCardHolder(parent, viewType);
        }

        public CardViewHolder createCardHolder(ViewGroup parent, int type) {
            // Inflates with the application context from AppConfig; passing parent with false only
            // supplies layout parameters without attaching the view.
            LayoutInflater inflater = LayoutInflater.from(AppConfig.getInstance().getContext());
            View view = inflater.inflate(R.layout.screenshot_red_package_task_random_card_item, parent, false);
            return new CardViewHolder(view);
        }

        public void bindCard(CardViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            // Reports zero items before the first onTaskLoaded, so the grid is empty while
            // loading.
            return items == null ? 0 : items.size();
        }

    }

    @Override
    public void onTaskLoaded(ScreenshotRedPackageTaskBean openedBean) {
        // Rebuilt from scratch on every load: positions 1 to 9 each get a fresh bean, except the
        // one matching openedBean's position, which uses the loaded bean. For example an
        // openedBean at position 4 becomes the fourth card, and a null openedBean yields nine
        // fresh beans.
        List<ScreenshotRedPackageTaskBean> items = new ArrayList<ScreenshotRedPackageTaskBean>();
        for (int i = 1; i < 10; i++) {
            if (openedBean != null && openedBean.position == i) {
                items.add(openedBean);
            } else {
                items.add(new ScreenshotRedPackageTaskBean(i));
            }
        }
        adapter.items = items;
        // The whole list is replaced, so a full data-set change is signalled rather than per-item
        // updates.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadingView() {
        loadingLayout.setVisibility(View.VISIBLE);
        netErrLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
    }

    @Override
    public void showSuccessView() {
        loadingLayout.setVisibility(View.GONE);
        netErrLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNetError() {
        loadingLayout.setVisibility(View.GONE);
        netErrLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
    }

    @Override
    public void showOpenedRedPackage(DailySignRedPackageBean bean) {
        // Opens the result screen with the reward bean plus a "top" caption extra, then finishes
        // this activity so back navigation does not return to the grid.
        Intent intent = OpenedRedPackageActivity.newIntent(this, bean);
        intent.putExtra("top", "继续翻卡牌领红包,做得越多,红包越大");
        startActivity(intent);
        finish();
    }

    @Override
    public void showProgressDialog() {
        // Created lazily on first use and reused afterwards; it can be cancelled by the user.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(true);
        }
        progressDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        // Safe to call before any progress dialog was created, since it checks both that one
        // exists and that it is showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
