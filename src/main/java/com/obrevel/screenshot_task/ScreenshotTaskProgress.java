/*
 * Draws a three-step progress bar for screenshot tasks. It inflates its own layout and keeps
 * handles to three step blocks, their arrows and a yellow bar. A task bean decides which steps are
 * marked selected and how wide the yellow bar is drawn. Both setters first clear every step's
 * selection, then select steps by status. They post the width change to arrow1's queue so it runs
 * after layout, when the child views' positions are known.
 */
package com.obrevel.screenshot_task;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrevel.R;
import com.obrevel.model.ScreenshotReadbookTaskBean;
import com.obrevel.model.ScreenshotTaskBean;

public class ScreenshotTaskProgress extends FrameLayout {

    public TextView stepText1, stepText2, stepText3;
    public View stepLayout1, stepLayout2, stepLayout3;
    public View arrow1, arrow2, arrow3;
    /**
     * Bar that shows how far the task has got; the setters change only its layout width, never its
     * visibility.
     */
    public View progressYellow;


    public ScreenshotTaskProgress(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ScreenshotTaskProgress(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Called by both constructors, so the fields are null until it has run; each lookup depends on
     * the id being present in the inflated layout.
     */
    public void initViews(Context context) {
        inflate(context, R.layout.screenshot_task_progress, this);
        stepLayout1 = findViewById(R.id.layout1);
        stepLayout2 = findViewById(R.id.layout2);
        stepLayout3 = findViewById(R.id.layout3);
        arrow1 = findViewById(R.id.arrow1);
        arrow2 = findViewById(R.id.arrow2);
        arrow3 = findViewById(R.id.arrow3);
        progressYellow = findViewById(R.id.progress_yellow);
        stepText1 = findViewById(R.id.tv_task_progress_1);
        stepText2 = findViewById(R.id.tv_task_progress_2);
        stepText3 = findViewById(R.id.tv_task_progress_3);
    }

    /**
     * All posted runnables share one LayoutParams object, so when two are posted they run in
     * posting order on arrow1's queue and the later width is the one that stays.
     */
    public void setProgress(ScreenshotTaskBean bean) {
        stepLayout1.setSelected(false);
        stepLayout2.setSelected(false);
        stepLayout3.setSelected(false);
        final ViewGroup.LayoutParams layoutParams = progressYellow.getLayoutParams();
        // A status that is neither going nor check-pending leaves all three steps cleared and the
        // bar at whatever width it had before.
        if (bean.isGoingStatus()) {
            stepLayout1.setSelected(true);
            arrow1.post(new Runnable() {
                @Override
                public void run() {
                    // Ends the bar under the centre of arrow1: with arrow1 at left 200 px and 40
                    // px wide, the width is 200 + 20 = 220 px.
                    layoutParams.width = arrow1.getLeft() + arrow1.getWidth() / 2;
                    progressYellow.setLayoutParams(layoutParams);
                }
            });
            // Step 2 lights up only when an upload is allowed; its runnable is queued after the
            // one above, so it overwrites that width.
            if (bean.canUploadScreenshot()) {
                stepLayout2.setSelected(true);
                arrow1.post(new Runnable() {
                    @Override
                    public void run() {
                        // Sums step 1's right edge, arrow2's left offset and half of arrow1's
                        // width; with 180, 200 and 40 that is 180 + 200 + 20 = 400 px.
                        layoutParams.width = stepLayout1.getRight() + arrow2.getLeft() + arrow1.getWidth() / 2;
                        progressYellow.setLayoutParams(layoutParams);
                    }
                });
            }
        } else if (bean.isCheckPendingStatus()) {
            stepLayout1.setSelected(true);
            stepLayout2.setSelected(true);
            stepLayout3.setSelected(true);
            arrow1.post(new Runnable() {
                @Override
                public void run() {
                    // Check-pending counts all three steps as reached, so the bar stretches to
                    // step 3's right edge.
                    layoutParams.width = stepLayout3.getRight();
                    progressYellow.setLayoutParams(layoutParams);
                }
            });
        }
    }

    /**
     * Same layout rules as setProgress, but in the going state each of the first two steps rests
     * on its own flag. Step 2 can therefore be selected while step 1 is not, and with neither flag
     * set the bar keeps its old width.
     */
    public void setReadbookProgress(ScreenshotReadbookTaskBean bean) {
        stepLayout1.setSelected(false);
        stepLayout2.setSelected(false);
        stepLayout3.setSelected(false);
        final ViewGroup.LayoutParams layoutParams = progressYellow.getLayoutParams();
        if (bean.isGoingStatus()) {
            if (bean.isLoadedPackZip()) {
                stepLayout1.setSelected(true);
                arrow1.post(new Runnable() {
                    @Override
                    public void run() {
                        layoutParams.width = arrow1.getLeft() + arrow1.getWidth() / 2;
                        progressYellow.setLayoutParams(layoutParams);
                    }
                });
            }
            if (bean.isCopyedContent()) {
                stepLayout2.setSelected(true);
                arrow1.post(new Runnable() {
                    @Override
                    public void run() {
                        layoutParams.width = stepLayout1.getRight() + arrow2.getLeft() + arrow1.getWidth() / 2;
                        progressYellow.setLayoutParams(layoutParams);
                    }
                });
            }
        } else if (bean.isCheckPendingStatus()) {
            stepLayout1.setSelected(true);
            stepLayout2.setSelected(true);
            stepLayout3.setSelected(true);
            arrow1.post(new Runnable() {
                @Override
                public void run() {
                    layoutParams.width = stepLayout3.getRight();
                    progressYellow.setLayoutParams(layoutParams);
                }
            });
        }
    }
}
