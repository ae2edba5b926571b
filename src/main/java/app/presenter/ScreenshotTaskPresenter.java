/*
 * Backs a screenshot task screen. loadTaskDetail fetches the detail on MyApp's executor and, on
 * the main handler, fills the ScreenshotTaskView section by section before showing the success
 * layout. CplDetailRepo keeps the loaded task, which queryTaskBundle, getPackageName and
 * markAsMine read afterwards. queryTaskBundle does not switch threads, so its quota check runs on
 * whichever thread calls it.
 */
package app.presenter;

import android.os.Bundle;

import com.obrevel.application.MyApp;

import app.callback.ScreenshotTaskView;
import app.pager.CplDetailRepo;
import app.pager.TaskQtyChecker;
import app.util2.StringUtils;

/**
 * 截图做单
 */

public class ScreenshotTaskPresenter {

    public ScreenshotTaskView view;
    public CplDetailRepo model;

    public ScreenshotTaskPresenter(ScreenshotTaskView view) {
        this.view = view;
        this.model = new CplDetailRepo();
    }

    /**
     * A normal-status task gets its bundle from TaskQtyChecker.checkQtyCpl. Any other task gets a
     * locally built bundle with the string "200" under "ISSUCCESS", without a checker call.
     * model.task must already be loaded, as it is dereferenced without a null check.
     */
    public Bundle queryTaskBundle() {
        Bundle bundle;
        if( model.task.isNormalStatus() ) {
            bundle = TaskQtyChecker.checkQtyCpl(model.task.task_id);
        } else {
            bundle = new Bundle();
            bundle.putString("ISSUCCESS", "200");
        }
        return bundle;
    }

    /**
     * Returns an empty string when the detail has not loaded or has no download info.
     */
    public String getPackageName() {
        if (model.task != null && model.task.downloadTaskBean != null) {
            return model.task.downloadTaskBean.package_name;
        }
        return "";
    }

    // 加载任务详情并填充UI
    public void loadTaskDetail(final String taskId) {
        view.showLoadingLayout();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread. The view is updated only in the Runnable posted
                // below.
                final String result = model.loadCplDetail(taskId);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only "200" fills the view. The model.task reads below rely on the
                        // repository having set it during this successful load.
                        if( "200".equals(result) ) {
                            // 设置任务应用图标
                            view.setIcon(model.task.app_logo);
                            // 设置任务名称
                            view.setName(model.task.name);
                            // 设置任务标题
                            view.setTitle(model.task.title);
                            // 设置奖励
                            view.setRewards(model.task.rewards);

                            // 设置任务示例截图
                            view.setAppShots(model.task.introduce_pictures);

                            // 设置任务剩余量
                            view.setTask_remain(model.task);

                            // 设置任务细则
                            view.setOperation_request(model.task.operation_request);

                            // 重置账号同步界面
                            view.resetSynchronizeUI(model.task);
                            // 是否显示优惠券
                            view.resetCoupon(model.task.coupon_info);

                            // 设置中间提示文本
                            view.resetMiddleHint(model.task);

                            // 设置 账号详情下面的提示文本
                            view.setAccountDetailsBottom(model.task.account_details_bottom);

                            // 设置 账号注册示例截图
                            view.setAccountPics(model.task.account_pics);

                            // 设置新奖励提示
                            view.setNewRewardToast(model.task.new_reward_bean);

                            // 设置奖励列表
                            if( !StringUtils.isEmpty(model.task.high_back_info) && (model.task.high_reward != null) && !model.task.haveFirstTopUp() ) {
                                // The high-reward list is chosen only when high_back_info is
                                // non-empty, high_reward is non-null and haveFirstTopUp() is
                                // false. If any of the three fails, normal_reward is shown
                                // instead.
                                view.setHighRewardList(model.task.high_reward);
                            } else {
                                view.setNormalRewardList(model.task.normal_reward);
                            }
                            // 设置高级返点额外奖励
                            view.resetHighRewardExtraReward(model.task.high_reward_extra_reward);
                            // 设置排名奖励按钮的可见性
                            view.setRankRewardRDBtnVisibility(model.task);
                            // 按需显示引导
                            view.shouldShowGuide();
                            // 重置标签页
                            view.resetTab(model.task);
                            // 设置下载按钮
                            view.setDownBtn(model.task);
                            // 设置未同步账号提示
                            view.unSynchronizedHint(model.task);

                            // The success layout is revealed only after every setter above has
                            // run.
                            view.showSuccessLayout();
                        } else {
                            view.showErrorLayout();
                        }
                    }
                });
            }
        });
    }

    /**
     * "1" or "2" sets mine to 1, and any other status, null included, does nothing. model.task
     * must already be loaded.
     */
    public void markAsMine(String status) {
        if( "1".equals(status) || "2".equals(status) ) {
            model.task.setMine(1);
        }
    }
}
