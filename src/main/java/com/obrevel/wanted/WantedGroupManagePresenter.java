/*
 * Drives the task-group management screen by pairing the activity's group adapter and
 * independent-task adapter with a WantedGroupRepository. Network actions show a waiting dialog or
 * loading layout, run the repository call on the app executor, and post the outcome to the main
 * handler before touching views. Adding or removing tasks only edits the independent adapter
 * locally. Nothing reaches the server until saveGroups sends both adapters' lists, and only a
 * successful save closes the page.
 */
package com.obrevel.wanted;

import analytics.ApiResponse;
import app.util2.StringUtils;
import app.util2.ToastUtils;
import common.WaitingDialogHelper;

import com.obrevel.application.MyApp;

import java.util.List;

public class WantedGroupManagePresenter {
    public boolean isLoading;
    public WantedTaskGroupManageActivity activity;
    public WantedGroupRepository repository;
    public boolean isSaving;

    public WantedGroupManagePresenter(WantedTaskGroupManageActivity activity) {
        this.activity = activity;
        repository = new WantedGroupRepository();
    }

    /**
     * Local change only; it is sent to the server when saveGroups next runs.
     */
    public void addTask(WantedTaskBean model) {
        activity.independentAdapter.addTask(model);
    }

    public void createGroup(final String groupName) {
        // The dialog is static through WaitingDialogHelper and is dismissed in the posted result
        // runnable, whatever the outcome.
        WaitingDialogHelper.showWaitingDialog(activity);
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                // The category id is read from the activity on the executor thread, and the new
                // group is created under that category.
                final ApiResponse response = repository.addGroup(groupName,activity.getCategoryId());
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissal sits in its own try, so an exception there still lets the
                        // result below be handled.
                        try {
                            WaitingDialogHelper.dismissWaitingDialog();
                        }catch (Exception ignored){

                        }
                        if (response.isSuccess()){
                            // On success the parsed payload is the new group, which is appended to
                            // the adapter without reloading the list.
                            WantedTaskGroupBean t = (WantedTaskGroupBean)response.getParsedData();
                            activity.groupAdapter.addGroup(t);
                        }else {
                            // A failure with an empty message changes nothing on screen.
                            if (!StringUtils.isEmpty(response.getMessage())) {
                                ToastUtils.showLong(response.getMessage());
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns the adapter's own list object, so changes made through it alter both what is
     * displayed and what saveGroups sends.
     */
    public List<WantedTaskGroupBean> getGroups(){
        return activity.groupAdapter.groups;
    }

    public void loadGroups(boolean showLoading) {
        if (showLoading){
            activity.showLoadingLayout();
        }
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response = repository.loadGroupManage(activity.getCategoryId());
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccess()){
                            // repository.groupManageBean is replaced only on success, so this
                            // binds the bean parsed by this very call.
                            activity.bindData(repository.groupManageBean);
                            activity.showSuccessLayout();
                        }else {
                            activity.showErrorLayout();
                        }
                    }
                });
            }
        });
    }

    /**
     * Leaves the screen. Picking mode just finishes; manage mode saves first, and saveGroups
     * finishes the page on success.
     */
    public void exit() {
        if (isLoading) {
            activity.finish();
        } else {
            saveGroups();
        }
    }

    public void refreshGroupList() {
        activity.groupAdapter.notifyDataSetChanged();
    }

    public void removeTask(WantedTaskBean model) {
        activity.independentAdapter.removeTask(model);
    }

    public void saveGroups() {
        WaitingDialogHelper.showWaitingDialog(activity);
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                // The save body is built on the executor from the adapters' current list objects,
                // so every local add, remove and group edit made before this point is included.
                WantedTaskGroupManageModelBean manageModelBean = new WantedTaskGroupManageModelBean();
                manageModelBean.list_group = activity.groupAdapter.groups;
                manageModelBean.list_tasks = activity.independentAdapter.tasks;
                final ApiResponse response = repository.saveGroup(manageModelBean,activity.getCategoryId());
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            WaitingDialogHelper.dismissWaitingDialog();
                        }catch (Exception ex){

                        }
                        // Only success closes the screen. On failure the user stays on the page,
                        // and either way a non-empty server message is toasted.
                        if (response.isSuccess()){
                            activity.finish();
                        }
                        if (!StringUtils.isEmpty(response.getMessage())){
                            ToastUtils.showLong(response.getMessage());
                        }
                    }
                });
            }
        });
    }
}
