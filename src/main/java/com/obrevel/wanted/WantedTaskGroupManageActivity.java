/*
 * Screen for managing the task groups of one category. Two RecyclerViews show the groups and the
 * tasks that are in no group, and the presenter supplies both through bindData. Two presenter
 * flags set the mode. isLoading, taken from the "chooseMode" extra, means selection mode: confirm
 * returns the chosen group and cancel returns without one. isSaving, switched on by the header's
 * right button, means delete mode, where confirm removes the selected group. updateBottomButtons
 * and the adapters both read these flags. Every way of leaving the screen goes through
 * presenter.exit().
 */
package com.obrevel.wanted;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.R;
import com.obrevel.customerview.PartTransparentLayout;
import com.ff.common.activity.BaseActivity;

import app.util2.CommonDialog;
import app.util2.StringUtils;
import app.util2.ToastUtils;

public class WantedTaskGroupManageActivity extends BaseActivity implements View.OnClickListener {

    public TextView hintText;

    public View bottomLayout;
    public View headRightButton;

    public PartTransparentLayout partTransparentLayout;

    public TextView cancelButton;
    public TextView confirmButton;

    public View loadingView;

    public View netErrorLayout;

    public View successLayout;

    public View failButton;

    public RecyclerView groupRecyclerView;
    public RecyclerView independentRecyclerView;

    public WantedTaskGroupManageListAdapter groupAdapter;

    public WantedTaskGroupManageIndependentListAdapter independentAdapter;

    public WantedGroupManagePresenter presenter;

    /**
     * Read from the "categoryId" extra in onCreate and exposed through getCategoryId.
     */
    public String categoryId;

    public boolean firstResume = true;

    /**
     * isCustomType is stored under "chooseMode", which onCreate reads as the selection-mode flag.
     */
    public static Intent createIntent(Context context,String categoryId,boolean isCustomType) {
        Intent intent = new Intent(context, WantedTaskGroupManageActivity.class);
        intent.putExtra("categoryId",categoryId);
        intent.putExtra("chooseMode",isCustomType);
        return intent;
    }

    public static void launch(Context context,String categoryId,boolean isCustomType) {
        context.startActivity(createIntent(context, categoryId,isCustomType));
    }

    public String getCategoryId() {
        return categoryId;
    }

    /**
     * The header back button, the back key and both result paths all call this, so the screen is
     * closed only through presenter.exit().
     */
    public void finishSelection() {
        presenter.exit();
    }

    /**
     * isSaving is checked first, so delete mode wins if both flags are set. Delete mode shows
     * cancel and a red "delete group" button, selection mode shows "no group" and a green confirm
     * button, and with neither flag the bottom bar is hidden.
     */
    public void updateBottomButtons() {
        if (presenter.isSaving) {
            bottomLayout.setVisibility(View.VISIBLE);
            cancelButton.setText("取消");
            confirmButton.setText("删除任务组");
            confirmButton.setBackgroundResource(R.drawable.public_button_red);
        } else if (presenter.isLoading) {
            bottomLayout.setVisibility(View.VISIBLE);
            cancelButton.setText("不设置任务组");
            confirmButton.setText("确认选择");
            confirmButton.setBackgroundResource(R.drawable.public_button_green);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Groups go to the group list and ungrouped tasks to the second list.
     */
    public void bindData(WantedTaskGroupManageModelBean modelBean) {
        groupAdapter.setData(modelBean.list_group);
        independentAdapter.setData(modelBean.list_tasks);
    }

    @Override
    public void onBackPressed() {
        if (partTransparentLayout.getVisibility() == View.VISIBLE) {
            partTransparentLayout.setVisibility(View.GONE);
            return;
        }
        // super.onBackPressed is not called; closing is left to the presenter.
        finishSelection();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fail_btn:
                presenter.loadGroups(true);
                break;
            case R.id.maintab_activity_head_left_btn:
                finishSelection();
                break;
            case R.id.btn_cancel:
                // In delete mode, cancel only leaves the mode and redraws the group rows; in
                // selection mode, it returns RESULT_OK with no intent, meaning no group was
                // chosen; with neither flag set it does nothing.
                if (presenter.isSaving) {
                    presenter.isSaving = false;
                    updateBottomButtons();
                    groupAdapter.notifyDataSetChanged();
                } else if (presenter.isLoading){
                    setResult(RESULT_OK);
                    finishSelection();
                }
                break;
            case R.id.btn_head_layout_right:
                // Enters delete mode; the group list is redrawn because the adapter reads this
                // flag.
                presenter.isSaving = true;
                updateBottomButtons();
                groupAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_create_group: {
                WantedCreateGroupDialog dialog = new WantedCreateGroupDialog(this);
                dialog.setTitleText("创建任务组");
                dialog.showCancelButton();
                dialog.setConfirm("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog passes the entered name as the clicked view's tag.
                        String group_name = (String) v.getTag();
                        presenter.createGroup(group_name);
                    }
                });
                dialog.show();
                break;
            }
            case R.id.btn_confirm: {
                // A selected holder alone is not enough: its checkbox must also be ticked,
                // otherwise a prompt is shown and nothing else happens.
                if (groupAdapter.selectedHolder == null || !groupAdapter.selectedHolder.selectBox.isChecked()) {
                    ToastUtils.showLong("请选择任务组");
                    return;
                }
                final WantedTaskGroupBean selectedGroup = groupAdapter.selectedHolder.group;
                if (presenter.isSaving) {
                    // An empty group is removed at once; a group that still has tasks first needs
                    // confirmation in a dialog.
                    if (selectedGroup.empty()) {
                        groupAdapter.removeGroup(selectedGroup);
                    } else {
                        new CommonDialog(this)
                                .setTitleText("确认删除任务组？")
                                .setSubTitleHtml("该任务组内还有任务，若此时删除，组内任务将自动归类为无任务组。")
                                .showCancelButton()
                                .setConfirmButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Each task is handed to presenter.addTask before the
                                        // group is removed, so the tasks move to the ungrouped
                                        // list.
                                        for (WantedTaskBean task : selectedGroup.getList()) {
                                            presenter.addTask(task);
                                        }
                                        groupAdapter.removeGroup(selectedGroup);
                                    }
                                }).show();
                    }

                } else if (presenter.isLoading) {
                    Intent intent  = new Intent();
                    // The group is Parcelable and goes back to the caller under "item".
                    intent.putExtra("item",selectedGroup);
                    setResult(RESULT_OK, intent);
                    finishSelection();
                }
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wanted_task_group_manage);
        StringUtils.setStatusBarColor(this, R.color.pure_white);
        StringUtils.setStatusBarLightMode(this, true);
        loadingView = findViewById(R.id.loading_progressBar);
        netErrorLayout = findViewById(R.id.net_err_lay);
        successLayout = findViewById(R.id.success_lay);
        failButton = findViewById(R.id.fail_btn);
        failButton.setOnClickListener(this);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);

        headRightButton = findViewById(R.id.btn_head_layout_right);
        hintText = (TextView) findViewById(R.id.tv_top_hint);
        hintText.setText(Html.fromHtml("您可对同一类型的任务进行自由组合，<font color='#FC6E51'>同一接单者只能完成任务组中一个任务。</font>"));
        presenter = new WantedGroupManagePresenter(this);
        //传入参数也是判断在选择模式下
        presenter.isLoading = getIntent().getBooleanExtra("chooseMode",false);
        categoryId = getIntent().getStringExtra("categoryId");
        // The header's right button, which enters delete mode, is hidden in selection mode.
        if (presenter.isLoading) {
            headRightButton.setVisibility(View.GONE);
        } else {
            headRightButton.setVisibility(View.VISIBLE);
        }
        bottomLayout = findViewById(R.id.bottom_lay);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        groupRecyclerView = (RecyclerView) findViewById(R.id.rv1);
        groupRecyclerView.setFocusable(false);
        groupRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        groupRecyclerView.setNestedScrollingEnabled(false);
        groupAdapter = new WantedTaskGroupManageListAdapter(presenter);
        groupRecyclerView.setAdapter(groupAdapter);

        independentRecyclerView = (RecyclerView) findViewById(R.id.rv2);
        independentRecyclerView.setFocusable(false);
        independentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        independentRecyclerView.setNestedScrollingEnabled(false);
        independentAdapter = new WantedTaskGroupManageIndependentListAdapter(presenter,true);
        independentRecyclerView.setAdapter(independentAdapter);

        partTransparentLayout = (PartTransparentLayout) findViewById(R.id.layout_part_transparent);

        // Sets the bottom bar for the starting mode before any data has loaded.
        updateBottomButtons();
    }

    @Override
    public void onResume() {
        super.onResume();
        // true on the first resume and false afterwards; the retry button also passes true.
        presenter.loadGroups(firstResume);
        firstResume = false;
    }

    public void showErrorLayout() {
        loadingView.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
    }

    /**
     * Unlike the category screen, these layout methods leave the bottom bar alone;
     * updateBottomButtons alone controls it.
     */
    public void showLoadingLayout() {
        loadingView.setVisibility(View.VISIBLE);
        netErrorLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);

    }

    public void showSuccessLayout() {
        loadingView.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
    }
}
