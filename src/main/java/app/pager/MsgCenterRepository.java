/*
 * Requests the message-centre model for a type, sent in a CommonParams under "param", and returns
 * the response whether or not it succeeded.
 */
package app.pager;

import com.obrevel.msg_center.MsgCenterModelBean;

import java.util.HashMap;
import java.util.Map;

import analytics.ApiResponse;
import analytics.CommonParams;
import analytics.ApiClient;

/**
 * MsgCenterModel 消息中心 数据请求层
 */
public class MsgCenterRepository {
    public MsgCenterModelBean msgCenter;

    public ApiResponse fetchMsgCenter(String type) {
        Map<String, String> params = new HashMap<>();
        CommonParams cparams = new CommonParams();
        cparams.put("type", type);
        params.put("param", cparams.toString());
        ApiResponse response = ApiClient.request("/app/user/msgCenter", params, MsgCenterModelBean.class);
        // msgCenter is replaced only on success and keeps its previous value otherwise.
        if (response.isSuccess()) {
            msgCenter = (MsgCenterModelBean) response.getParsedData();
        }
        return response;
    }

}
