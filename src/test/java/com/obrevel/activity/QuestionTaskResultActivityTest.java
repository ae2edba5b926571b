/*
 * Builds QuestionTaskResultActivity through newIntent with a QTaskRespBean that Gson parses from a
 * small JSON string, or with null. With stage 0, the 1.50 reward shows with a plus sign and
 * suffix. Stage 1 shows the failure text. A null bean makes the screen finish. With the int 5 and
 * a reward text, the related screenshot task row starts ScreenshotTaskDetailsActivity for id "5".
 */
package com.obrevel.activity;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obrevel.R;
import com.obrevel.model.QTaskRespBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A question task's result, from its intent: the day's reward or its failure. */
@RunWith(RobolectricTestRunner.class)
public class QuestionTaskResultActivityTest {

    private static QuestionTaskResultActivity open(String result) {
        // A null result stays null rather than being parsed, which is how the closing case passes
        // no bean.
        QTaskRespBean bean = result == null ? null : new Gson().fromJson(result, QTaskRespBean.class);
        return Robolectric.buildActivity(QuestionTaskResultActivity.class, QuestionTaskResultActivity.newIntent(
                RuntimeEnvironment.getApplication(), "", "1.50", 0, "", bean)).setup().get();
    }

    @Test
    public void aFinishedFirstDayShowsItsReward() {
        QuestionTaskResultActivity activity = open("{\"stage\":0,\"stages\":[]}");
        assertEquals("+1.50元", ((TextView) activity.findViewById(R.id.reward_money_tv)).getText().toString());
    }

    @Test
    public void aFailedFirstDaySaysSo() {
        QuestionTaskResultActivity activity = open("{\"stage\":1,\"stages\":[]}");
        assertEquals("答题失败", ((TextView) activity.findViewById(R.id.reward_money_tv)).getText().toString());
    }

    @Test
    public void withoutAResultTheScreenCloses() {
        // The activity is built with setup() and then checked, so it has already called finish
        // during creation.
        assertTrue(open(null).isFinishing());
    }

    @Test
    public void tappingTheRelatedScreenshotTaskOpensItsDetails() {
        QTaskRespBean bean = new Gson().fromJson("{\"stage\":1,\"stages\":[]}", QTaskRespBean.class);
        QuestionTaskResultActivity activity = Robolectric.buildActivity(QuestionTaskResultActivity.class, QuestionTaskResultActivity.newIntent(
                RuntimeEnvironment.getApplication(), "", "1.50", 5, "+0.80元", bean)).setup().get();

        activity.findViewById(R.id.layout_relative_screenshot_task).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScreenshotTaskDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The int 5 given to newIntent comes back as the string extra "5".
        assertEquals("5", next.getStringExtra("id"));
    }
}
