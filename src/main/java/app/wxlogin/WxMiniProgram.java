/*
 * Opens a WeChat mini program at a given page, and uses it to open a customer service page
 * carrying the current user's id.
 */
package app.wxlogin;

import android.content.Context;

import com.obrevel.wxapi.WXEntryActivity;
import com.obrevel.wxapi.WxMiniProgramBean;
import com.ff.common.model.UserInfo;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxMiniProgram {

    public static void launchMiniProgram(Context context, WxMiniProgramBean wxMini) {
        // The API is created with the bean's own appId, so the caller chooses the app id.
        IWXAPI api = WXAPIFactory.createWXAPI(context, wxMini.appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = wxMini.miniId; // 填小程序原始id
        req.path = wxMini.path;  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        // The result of sendReq is ignored, so a failed launch gives no feedback.
        api.sendReq(req);
    }

    public static void openCustomerService(Context context) {
        WxMiniProgramBean bean = new WxMiniProgramBean();
        bean.appId = WXEntryActivity.appId;
        bean.miniId = "YOUR_MINI_PROGRAM_ID";
        // The current user id is appended as the uid query value.
        bean.path = "pages/kefu/kefu?pid=pptt&cid=pptt&uid=" + UserInfo.getUserId();

        launchMiniProgram(context, bean);
    }
}
