/*
 * Handles the sign task screen: it claims a quick sign reward for one task and loads the sign task
 * list into a TaskManageView. claimSignReward posts to the server on the AppEnvironmentHolder
 * executor and shows a reward dialog built from the response. It then calls loadSignTasks to
 * refresh the list. loadSignTasks uses RxJava to fetch in the background and applies the result
 * from the model fields.
 */
package app.presenter;

import android.app.Activity;

import com.obrevel.R;
import com.obrevel.customerview.AdDialogs;

import app.AppEnvironmentHolder;
import app.callback.TaskManageView;
import app.pager.TaskDataStore;
import app.util2.ToastUtils;

import analytics.ApiClient;
import analytics.ApiResponse;
import analytics.CommonParams;

import common.WaitingDialogHelper;

import rx.functions.Action1;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import rx.Observable;
import rx.Subscriber;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SignTaskPresenter {

    public TaskDataStore model;
    public TaskManageView view;

    public SignTaskPresenter(TaskManageView view) {
        this.view = view;
        // The model comes from TaskDataStore.getInstance() rather than being built here, so the
        // task data is shared with any other holder of that instance.
        model = TaskDataStore.getInstance();
    }

    public void claimSignReward(final Activity activity, final String id) {
        WaitingDialogHelper.showWaitingDialog(activity);
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<String, String>();
                CommonParams p = new CommonParams();
                p.put("id", id);
                // The id is wrapped in CommonParams, and the string form of the whole object is
                // sent under the single key "param".
                params.put("param", p.toString());
                final ApiResponse response = ApiClient.post("/app/user/questionTaskPackageSignReward", params, Object.class);
                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        WaitingDialogHelper.dismissWaitingDialog();
                        if (response.isSuccess()) {
                            String amount = "";
                            String subtitle = "";
                            try {
                                // optString returns "" for a missing key. If the data is not valid
                                // JSON, the exception is only logged and the dialog still opens
                                // with an empty amount and subtitle.
                                JSONObject jsonObj = new JSONObject(response.getData());
                                amount = jsonObj.optString("reward");
                                subtitle = jsonObj.optString("subtitle");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            AdDialogs.createRewardAdDialog(activity,
                                    true,
                                    0,
                                    0L,
                                    R.mipmap.public_pop_top_money_icon,
                                    "恭喜获得快速签到奖励",
                                    amount,
                                    subtitle,
                                    null,
                                    false,
                                    false,
                                    null, null, null, true,
                                    "",null);
                            // Reloading after a successful claim refreshes the task list, which
                            // shows the loading layout again until the fetch ends.
                            loadSignTasks();
                        }else{
                            ToastUtils.showLong(response.getMessage());
                        }
                    }
                });
            }
        });
    }

    //加载签到任务列表
    public void loadSignTasks() {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // refreshTasks(null) returns only a status code string. The task data itself stays
                // in the model fields.
                subscriber.onNext(model.refreshTasks(null));
            }
        }).subscribeOn(Schedulers.io())
                .doOnSubscribe(new rx.functions.Action0() {
                    @Override
                    public void call() {
                        view.showLoadingLayout();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // Success needs the code "200". The view is then rebuilt from the model,
                        // including needSignTaskNumber, before the success layout is shown.
                        if ("200".equals(s)) {
                            view.resetSignTaskPager(model);
                            view.setNeedSignTaskNumber(model.needSignTaskNumber);
                            view.showNoToBeActivatedLayout(model);
                            view.showSuccessLayout();
                        } else {
                            view.showErrorLayout();
                        }
                    }
                });
    }
}
