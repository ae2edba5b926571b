/*
 * Loads a user's task timeline through RxJava. The refresh on the shared TaskDataStore runs on the
 * io scheduler, and the loading layout is shown on the main thread when subscription starts. The
 * result code is delivered on the main thread. "200" fills the task pager, group QR, float entry
 * and to-be-activated views from the store; any other code shows the error layout.
 */
package app.presenter;

import app.callback.TaskManageView;
import app.pager.TaskDataStore;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WantedTaskTimelinePresenter {

    public TaskManageView view;
    public TaskDataStore store;

    public WantedTaskTimelinePresenter(TaskManageView view) {
        this.view = view;
        store = TaskDataStore.getInstance();
    }

    public void loadTimeline(final String fsid) {
        // The io subscribeOn sits nearest the source, so the create body runs on io, while the
        // later mainThread subscribeOn makes the doOnSubscribe action run on the main thread.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Only onNext is emitted, so the subscriber receives exactly one result code per
                // load and no completion signal.
                String result = store.refreshTasks(fsid);
                // 通知
                subscriber.onNext(result);
            }
        }).subscribeOn(Schedulers.io()).
                doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // 进入加载中界面
                        view.showLoadingLayout();
                    }
                }).
                subscribeOn(AndroidSchedulers.mainThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        // Comparing against the literal keeps a null result on the error branch
                        // instead of throwing.
                        if ("200".equals(result)) {
                            // 赏金任务
                            view.resetTaskViewpager(store.getVisibleTasks());
                            // 微信群
                            view.resetWxGroupQr(store.wxGroupUrl);
                            // 浮窗
                            view.resetFloatEntry(store.floatEntry);
                            // 待激活
                            view.showNoToBeActivatedLayout(store);
                            // 成功
                            view.showSuccessLayout();
                        } else {
                            // 异常 加载失败
                            view.showErrorLayout();
                        }
                    }
                });

    }


}
