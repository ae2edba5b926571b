package app.task;

import android.app.Activity;

import com.obrevel.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Opens a WeChat mini program (release version) through the app's WeChat registration.
 */
public class MiniProgramLauncher {
    private static final MiniProgramLauncher instance = new MiniProgramLauncher();

    public static MiniProgramLauncher getInstance() {
        return instance;
    }

    /**
     * miniProgramId is the mini program's original id, path the page to open (its home page when
     * empty) and extData the data handed to it.
     */
    public void launch(String miniProgramId, String path, String extData, Activity activity) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = miniProgramId;
        req.path = path;
        req.extData = extData;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        WXAPIFactory.createWXAPI(activity, WXEntryActivity.appId).sendReq(req);
    }
}
