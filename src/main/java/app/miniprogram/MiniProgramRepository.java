/*
 * Requests mini-program data for a task from the /app/task/miniProgram path and keeps the parsed
 * model from the last successful response.
 */
package app.miniprogram;

import com.obrevel.mini_program.MiniProgramModelBean;

import java.util.HashMap;

import analytics.ApiClient;
import analytics.ApiResponse;
import analytics.CommonParams;

public class MiniProgramRepository {

    public MiniProgramModelBean model;

    public ApiResponse fetchMiniProgram(String taskId) {
        HashMap<String, String> params = new HashMap<>();
        CommonParams commonParams = new CommonParams();
        // The task id is placed inside CommonParams, whose string form is sent as the single
        // "param" value.
        commonParams.put("currentTaskId", taskId);
        params.put("param", commonParams.toString());
        ApiResponse response = ApiClient.requestPath("/app/task/miniProgram", params, MiniProgramModelBean.class);
        // A failed response leaves model at its previous value.
        if (response.isSuccess()) {
            model = (MiniProgramModelBean) response.getParsedData();
        }
        return response;
    }
}
