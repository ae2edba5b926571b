package com.yj.zbsdk.mvp.presenter;

import android.content.Context;

import com.yj.zbsdk.AppContext;
import com.yj.zbsdk.core.http.Http;
import com.yj.zbsdk.core.http.callback.JsonCallback;
import com.yj.zbsdk.core.http.callback.JsonResponse;
import com.yj.zbsdk.core.manager.ConfigManager;
import com.yj.zbsdk.core.utils.NetVerifyUtils;

/**
 * Requests on the tasks the user took, from the lists of their tasks.
 */
public class TaskPresenter {

    public interface Callback {
        void onSuccess();
    }

    private final Context context;

    public TaskPresenter(Context context) {
        this.context = context;
    }

    /** Gives up the user task id; callback runs once the server did it. */
    public void giveUpTask(String id, final Callback callback) {
        Http.post(AppContext.giveUpTaskUrl())
                .header("authorization", ConfigManager.getInstance().getToken())
                .param("id", id)
                .execute(new JsonCallback<String>(context, "放弃中") {
                    @Override
                    public void onResponse(JsonResponse<String, String> response) {
                        if (NetVerifyUtils.isSuccess(response)) callback.onSuccess();
                    }
                });
    }
}
