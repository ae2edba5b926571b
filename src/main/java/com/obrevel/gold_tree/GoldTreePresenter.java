/*
 * Drives the tree screen: each action first shows a waiting dialog or loading layout on the
 * calling thread, then runs its network request on the environment's executor, then posts the
 * result back through the environment's handler. On the handler the dialog is dismissed and either
 * the activity is updated or the server message is toasted. Watering and home loading are handed
 * to WaterTask and HomeLoadTask. Those tasks keep this presenter and reach the activity and the
 * shared HomeModel through its public fields. getTreeIcon maps a tree type and growth stage to a
 * drawable.
 */
package com.obrevel.gold_tree;

import android.view.View;

import com.obrevel.R;

import java.util.HashMap;

import analytics.ApiClient;
import analytics.ApiResponse;
import analytics.CommonParams;
import app.AppEnvironmentHolder;
import app.util2.StringUtils;
import app.util2.ToastUtils;
import common.WaitingDialogHelper;

/**
 * 聚宝树主界面
 */
public class GoldTreePresenter {
    /**
     * Read directly by the task classes through presenter.activity, so it must be set before any
     * load or water call.
     */
    public GoldTreeActivity activity;
    /**
     * Holds the last successful home response: HomeModel.fetchHome writes it on the executor
     * thread and HomeLoadResultTask reads it on the handler.
     */
    public HomeModel model;

    public GoldTreePresenter(GoldTreeActivity activity) {
        this.activity = activity;
        this.model = new HomeModel();
    }

    public void claimReward() {
        WaitingDialogHelper.showWaitingDialog(activity);
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                // Requests send everything as one serialized CommonParams string under the single
                // "param" key.
                params.put("param", new CommonParams().toString());
                final ApiResponse<Object> response = ApiClient.request("/app/develop/reward", params, Object.class);

                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed before branching so it closes on both success
                        // and failure.
                        WaitingDialogHelper.dismissWaitingDialog();
                        if (response.isSuccess()) {
                            // On success the server message is passed to the reward animation
                            // instead of a toast.
                            activity.playFinalRewardAnimation(response.getMessage());
                        } else {
                            String message = response.getMessage();
                            // An empty failure message shows nothing, but the dialog has already
                            // been closed.
                            if (!StringUtils.isEmpty(message)) {
                                ToastUtils.showLong(message);
                            }
                        }
                    }
                });
            }
        });
    }

    public void water(View source, String taskId) {
        // Watering is waterOrSteal with steal false, so WaterTask picks the watering path.
        waterOrSteal(source, taskId, false);
    }

    public void waterOrSteal(final View source, final String taskId, final boolean steal) {
        WaitingDialogHelper.showWaitingDialog(activity);
        // The source view travels with WaterTask so WaterResultTask can start the animation from
        // it; the dialog shown above is dismissed there.
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new WaterTask(this, taskId, steal, source));
    }

    public void refreshHome(boolean landingAnimator) {
        // Tree type 0 makes HomeModel leave treeType out of the request.
        loadHome(landingAnimator, 0);
    }

    public void loadHome(boolean isAnimLanding, int treeType) {
        // Only an animated landing swaps in the loading layout; a plain refresh keeps the current
        // content until HomeLoadResultTask shows the success or error layout.
        if (isAnimLanding) {
            activity.showLoadingLayout();
        }
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new HomeLoadTask(this, treeType, isAnimLanding));
    }

    public void joinVip(final String day) {
        WaitingDialogHelper.showWaitingDialog(activity);
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                CommonParams commonParams = new CommonParams();
                commonParams.put("day", day);
                params.put("param", commonParams.toString());
                final ApiResponse<Object> response = ApiClient.request("/app/user/joinVip", params, Object.class);

                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        WaitingDialogHelper.dismissWaitingDialog();
                        if (response.isSuccess()) {
                            activity.showVipSuccessDialog(response.getMessage());
                            // Reloads home without the loading layout so the new VIP state reaches
                            // updateVipState.
                            refreshHome(false);
                        } else {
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
     * Stages 0 to 5 pick the image for that stage; type 1 uses the zcup set and any other type the
     * jbup set. For example, type 2 at stage 3 gives tree_jbup_04, while any stage outside 0..5,
     * such as type 2 at stage 7, falls through to tree_zcup_01 whatever the type.
     */
    public static int getTreeIcon(int type, int currentStage) {
        int src = R.mipmap.tree_zcup_01;
        switch (currentStage) {
            case 0: {
                // Stage 0 keeps the default for type 1, so only other types need a change.
                if (type != 1) {
                    src = R.mipmap.tree_jbup_01;
                }
                break;
            }
            case 1: {
                src = type == 1 ? R.mipmap.tree_zcup_02 : R.mipmap.tree_jbup_02;
                break;
            }
            case 2: {
                src = type == 1 ? R.mipmap.tree_zcup_03 : R.mipmap.tree_jbup_03;
                break;
            }
            case 3: {
                src = type == 1 ? R.mipmap.tree_zcup_04 : R.mipmap.tree_jbup_04;
                break;
            }
            case 4: {
                src = type == 1 ? R.mipmap.tree_zcup_05 : R.mipmap.tree_jbup_05;
                break;
            }
            case 5: {
                src = type == 1 ? R.mipmap.tree_zcup_06 : R.mipmap.tree_jbup_06;
                break;
            }
        }
        return src;
    }
}
