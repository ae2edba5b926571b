/*
 * Opens WebViewActivity with a title and url extra, takes the object it registered on its WebView
 * under "android" from the WebView's shadow, and calls that object's methods directly, as a page
 * script would. jumpZbTaskDetail must start the task details screen with the given id and source
 * 0. getZBToken must return the token set in ConfigManager, and finish must end the screen. The
 * token and ZbSdkState are static and outlive a test, so @After resets both.
 */
package app.jsbridge;

import android.content.Intent;
import android.webkit.WebView;

import com.obrevel.R;
import com.yj.zbsdk.core.manager.ConfigManager;
import com.yj.zbsdk.module.WebViewActivity;
import com.yj.zbsdk.module.zb.ZB_TaskDetailsActivity;

import com.yj.zbsdk.ZbSdkState;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A page of the SDK's web screen calls the app through the bridge it registers as "android". */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    @After
    public void reset() throws Exception {
        ConfigManager.getInstance().setToken("");
        ZbSdkState.reset();
    }

    private WebViewActivity openPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "Tasks").putExtra("url", "http://127.0.0.1/page.html");
        // setup() runs create, start and resume, so the WebView and its bridge exist before the
        // test looks them up.
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static JsBridge bridgeOf(WebViewActivity activity) {
        WebView web = activity.findViewById(R.id.web_view);
        // Robolectric's WebView shadow keeps each object passed to addJavascriptInterface under
        // its name; the cast fails if "android" holds another type.
        return (JsBridge) shadowOf(web).getJavascriptInterface("android");
    }

    @Test
    public void aPageOpensAZbTaskByItsId() {
        WebViewActivity activity = openPage();
        bridgeOf(activity).jumpZbTaskDetail("42");

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZB_TaskDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("42", next.getStringExtra("id"));
        // The default is -1, so a missing extra fails the assert instead of passing as 0.
        assertEquals(0, next.getIntExtra("source", -1));
    }

    @Test
    public void aPageGetsTheSessionTokenBackAndCanCloseItsScreen() {
        // The token is set before the screen opens, and the bridge must hand back exactly this
        // value.
        ConfigManager.getInstance().setToken("tok-9");
        WebViewActivity activity = openPage();
        JsBridge bridge = bridgeOf(activity);

        assertEquals("tok-9", bridge.getZBToken());
        bridge.finish();
        assertTrue(activity.isFinishing());
    }
}
