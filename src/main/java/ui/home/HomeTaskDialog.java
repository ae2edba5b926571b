/*
 * Full-screen dialog that shows one home task at a time, picked from four category lists in a
 * HomeTaskModelBean, and lets the user cycle through them, open the task's detail screen, or use
 * the entry, VIP and dismiss areas. Radio-button clicks and the change control all pass through
 * onClick, which sets currentTask from a per-category index and calls refreshTask to redraw the
 * header, reward badges and progress list. When showGuide is set before show(), a two-step overlay
 * on PartTransparentLayout first highlights the summary and categories, then the submit button
 * with an animated hand, and its last step submits and closes the dialog.
 */
package ui.home;

import app.adapter.TaskProgressAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obrevel.R;
import com.obrevel.activity.ScreenshotCPLTaskDetailsActivity;
import com.obrevel.activity.ScreenshotCPLTaskH5DetailsActivity;
import com.obrevel.activity.ScreenshotGameTaskDetailsActivity;
import com.obrevel.activity.ScreenshotTaskDetailsActivity;
import com.obrevel.activity.TaskManageActivity;
import com.obrevel.customerview.PartTransparentLayout;
import com.obrevel.home.HomeTaskBean;
import com.obrevel.home.HomeTaskModelBean;
import com.obrevel.vip.VipActivity;
import com.ff.common.gif.GifView2;
import com.ff.imgloader.ImageLoader;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.HashMap;

import app.AppEnvironmentHolder;
import app.util2.DisplayUtils;
import app.util2.StringUtils;
import app.util2.ToastUtils;

import analytics.EventTracker;

public class HomeTaskDialog extends AlertDialog implements View.OnClickListener {
    public Context context;
    public View rootView;
    public GifView2 entryGif;
    public ImageView iconView;
    public TextView titleView;
    public View symbolsLayout;
    public View vipSymbol;
    public View surpriseSymbol;
    public TextView subtitleView;
    public TextView extraRewardView;
    public View changeLayout;
    public View summaryLayout;
    public ViewGroup svgaContainer;
    public ListView taskList;
    public PartTransparentLayout transparentLayout;
    public Button submitButton;
    /**
     * Source of the entry bean and the four task lists; the constructor reads its entry bean right
     * away, so it must not be null.
     */
    public HomeTaskModelBean model;
    /**
     * Read only by show(), so setShowGuide has to be called before the dialog is shown for the
     * guide to appear.
     */
    public boolean showGuide;
    public RadioGroup categoryGroup;
    public RadioButton recommendRadio;
    public RadioButton quickRadio;
    public RadioButton highRewardRadio;
    public RadioButton timeLimitedRadio;
    /**
     * Per-category cursors into the matching model list; each keeps its value when another
     * category is picked, so returning to a category shows the task it showed last.
     */
    public int recommendIndex;
    public int quickIndex;
    public int highRewardIndex;
    public int timeLimitedIndex;

    /**
     * Task currently displayed; refreshTask, the submit branch of onClick and the guide's submit
     * step all act on it, and it stays null until a category list yields a task.
     */
    public HomeTaskBean currentTask;

    public TaskProgressAdapter adapter = new TaskProgressAdapter();

    public HomeTaskDialog(@NonNull Context context, HomeTaskModelBean model) {
        super(context);
        this.context = context;
        this.model = model;
        rootView = View.inflate(context, R.layout.dialog_home_task, null);
        entryGif = rootView.findViewById(R.id.entry);
        iconView = rootView.findViewById(R.id.iv);
        titleView = rootView.findViewById(R.id.tv_title);
        symbolsLayout = rootView.findViewById(R.id.layout_symbols);
        vipSymbol = rootView.findViewById(R.id.symbol_vip);
        surpriseSymbol = rootView.findViewById(R.id.symbol_surprise_extra);
        subtitleView = rootView.findViewById(R.id.tv_subtitle);
        extraRewardView = rootView.findViewById(R.id.tv_extra_reward);
        changeLayout = rootView.findViewById(R.id.layout_change);
        summaryLayout = rootView.findViewById(R.id.layout_summary);
        svgaContainer = rootView.findViewById(R.id.container_svga);
        taskList = rootView.findViewById(R.id.lv);
        taskList.setAdapter(adapter);
        transparentLayout = rootView.findViewById(R.id.layout_part_transparent);
        submitButton = rootView.findViewById(R.id.btn_submit);

        entryGif.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // The entry GIF is loaded once here from the entry bean's URL and does not change when the
        // selected task changes.
        ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(model.entryBean.url), entryGif, ImageLoader.FULL_HEIGHT, ImageLoader.FULL_HEIGHT, false);
        changeLayout.setOnClickListener(this);
        categoryGroup = rootView.findViewById(R.id.radioGroup);
        View oneCnyOpportunityView = rootView.findViewById(R.id.layout_1cny);
        oneCnyOpportunityView.setOnClickListener(this);
        recommendRadio = rootView.findViewById(R.id.rb_recommend);
        recommendRadio.setOnClickListener(this);
        quickRadio = rootView.findViewById(R.id.rb_quick);
        quickRadio.setOnClickListener(this);
        highRewardRadio = rootView.findViewById(R.id.rb_high_reward);
        highRewardRadio.setOnClickListener(this);
        timeLimitedRadio = rootView.findViewById(R.id.rb_time_limited);
        timeLimitedRadio.setOnClickListener(this);
        View dismissView = rootView.findViewById(R.id.area_dismiss1);
        dismissView.setOnClickListener(this);
        // Selecting the recommend category through performClick routes through onClick, which
        // picks recommendList's first task and fills the views; because currentTask is still null
        // at that point, the recommend tracking event is not sent for this initial selection.
        recommendRadio.performClick();
    }

    /**
     * Redraws the task header from currentTask and hands the task to the list adapter; with no
     * task it returns and leaves the views as they were.
     */
    public final void refreshTask() {
        if (currentTask == null) {
            return;
        }
        ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(currentTask.iconUrl), iconView, ImageLoader.FULL_HEIGHT, ImageLoader.FULL_HEIGHT, false);
        titleView.setText(currentTask.title);
        subtitleView.setText(currentTask.subTitle);
        // The badge row and the extra-reward text are both shown when at least one extra applies,
        // and both hidden otherwise.
        if (currentTask.isVipExtra() || currentTask.isSurpriseExtra()) {
            symbolsLayout.setVisibility(View.VISIBLE);
            extraRewardView.setVisibility(View.VISIBLE);

            String extra = "";
            if (currentTask.isVipExtra()) {
                vipSymbol.setVisibility(View.VISIBLE);
                extra = currentTask.vipExtra;
            } else {
                vipSymbol.setVisibility(View.GONE);
            }

            if (currentTask.isSurpriseExtra()) {
                surpriseSymbol.setVisibility(View.VISIBLE);
                // The surprise text is appended after a space, so with vipExtra "+1" and
                // surpriseExtra "+2" the text becomes "+1 +2", while a surprise-only task shows "
                // +2" with a leading space.
                extra = extra + " " + currentTask.surpriseExtra;
            } else {
                surpriseSymbol.setVisibility(View.GONE);
            }
            extraRewardView.setText(extra);
        } else {
            symbolsLayout.setVisibility(View.GONE);
            extraRewardView.setVisibility(View.GONE);
        }
        adapter.setTask(currentTask);
    }

    public void setShowGuide(boolean show) {
        this.showGuide = show;
    }

    /**
     * First guide step: clears the overlay and cuts highlight holes around summaryLayout and
     * categoryGroup, padded by 5dp horizontally and 3dp vertically. It then places an explanation
     * image and a "next" image, whose click region opens the second step.
     */
    public void showHighlightGuide() {
        transparentLayout.reset();
        transparentLayout.setHighlightPadding(DisplayUtils.getInstance().dpToPx(5.0f), DisplayUtils.getInstance().dpToPx(3.0f),
                DisplayUtils.getInstance().dpToPx(5.0f), DisplayUtils.getInstance().dpToPx(3.0f));
        transparentLayout.addViewRect(summaryLayout, false);
        transparentLayout.addViewRect(categoryGroup, false);

        PartTransparentLayout.HighlightItem highlightItem1 = new PartTransparentLayout.HighlightItem(
                BitmapFactory.decodeResource(AppEnvironmentHolder.getEnvironment().getContext().getResources(), R.mipmap.guide_index_2),
                DisplayUtils.getInstance().dpToPx(300.0f), DisplayUtils.getInstance().dpToPx(90.0f));
        transparentLayout.addHighlightItem(highlightItem1);
        highlightItem1.computeRectInWindow(summaryLayout, false);
        highlightItem1.positionType = 3;
        highlightItem1.x = DisplayUtils.getInstance().dpToPx(10.0f);
        highlightItem1.y = DisplayUtils.getInstance().dpToPx(20.0f);

        PartTransparentLayout.HighlightItem highlightItem2 = new PartTransparentLayout.HighlightItem(
                BitmapFactory.decodeResource(AppEnvironmentHolder.getEnvironment().getContext().getResources(), R.mipmap.guide_btn_next),
                DisplayUtils.getInstance().dpToPx(105.0f), DisplayUtils.getInstance().dpToPx(44.0f));
        transparentLayout.addHighlightItem(highlightItem2);
        // The next-button image is anchored to the bounds item1 reports after its rect, position
        // type and offsets were assigned above, then shifted by its own 180dp and 5dp offsets.
        highlightItem2.setRect(new RectF(highlightItem1.getDrawX(), highlightItem1.getDrawY(), highlightItem1.getDrawRight(), highlightItem1.getDrawBottom()));
        highlightItem2.positionType = 3;
        highlightItem2.x = DisplayUtils.getInstance().dpToPx(180f);
        highlightItem2.y = DisplayUtils.getInstance().dpToPx(5f);

        // The click region uses item2's draw bounds, read after item2's rect and offsets are set,
        // so it covers the spot where the next image is drawn.
        PartTransparentLayout.ClickRegion clickRegion = new PartTransparentLayout.ClickRegion(highlightItem2.getDrawX(),
                highlightItem2.getDrawY(), highlightItem2.getDrawRight(), highlightItem2.getDrawBottom(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSubmitGuide();
            }
        });
        clickRegion.enabled = false;
        transparentLayout.addClickRegion(clickRegion);

        transparentLayout.setVisibility(View.VISIBLE);
        transparentLayout.invalidate();
    }

    /**
     * Second guide step: replaces the first step's highlights with a single 25dp-rounded hole
     * around submitButton. It adds a hint image positioned from the button's window rect, a click
     * region over the button and a hand animation.
     */
    public void showSubmitGuide() {
        transparentLayout.reset();
        transparentLayout.setHighlightPadding(DisplayUtils.getInstance().dpToPx(2.0f), DisplayUtils.getInstance().dpToPx(2.0f),
                DisplayUtils.getInstance().dpToPx(2.0f), DisplayUtils.getInstance().dpToPx(2.0f));
        transparentLayout.setCornerRadius(DisplayUtils.getInstance().dpToPx(25f));
        // addViewRect returns the button's highlighted rectangle, which is reused below for both
        // the click region and the hand position.
        RectF submitRect = transparentLayout.addViewRect(submitButton, false);

        PartTransparentLayout.HighlightItem highlightItem1 = new PartTransparentLayout.HighlightItem(
                BitmapFactory.decodeResource(AppEnvironmentHolder.getEnvironment().getContext().getResources(), R.mipmap.guide_index_3),
                DisplayUtils.getInstance().dpToPx(160.0f), DisplayUtils.getInstance().dpToPx(90.0f));
        transparentLayout.addHighlightItem(highlightItem1);
        highlightItem1.computeRectInWindow(submitButton, false);
        highlightItem1.positionType = 1;

        PartTransparentLayout.ClickRegion clickRegion = new PartTransparentLayout.ClickRegion(submitRect.left,
                submitRect.top, submitRect.right, submitRect.bottom, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the highlighted button runs the real submit path in onClick, then
                // removes the hand view and closes the dialog.
                submitButton.performClick();
                svgaContainer.removeAllViews();
                dismiss();
            }
        });
        clickRegion.enabled = false;
        transparentLayout.addClickRegion(clickRegion);

        transparentLayout.setVisibility(View.VISIBLE);
        transparentLayout.invalidate();

        final SVGAImageView handView = new SVGAImageView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtils.getInstance().dpToPx(70.0f), DisplayUtils.getInstance().dpToPx(70.0f));
        // The 70dp hand sits 30dp below the button's top and starts 60dp left of its right edge;
        // for example, with the right edge at 600px and 60dp converting to 120px, leftMargin is
        // 480px.
        layoutParams.topMargin = (int) (submitRect.top + DisplayUtils.getInstance().dpToPx(30.0f));
        layoutParams.leftMargin = (int) (submitRect.right + DisplayUtils.getInstance().dpToPx(-60.0f));
        handView.setLayoutParams(layoutParams);
        SVGAParser parser = new SVGAParser(context);
        // Parsing is asynchronous: the hand view is added right away but starts animating only
        // when the asset finishes parsing, and on a parse error it stays empty.
        parser.parse("guide_hand.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                handView.setImageDrawable(drawable);
                handView.startAnimation();
            }

            @Override
            public void onError() {
            }
        });
        svgaContainer.addView(handView);
    }

    /**
     * Handles every clickable view in the dialog by id; each call starts a fresh map whose
     * optional "type" entry is sent with that branch's tracking event.
     */
    @Override
    public void onClick(View v) {
        HashMap<String, String> map = new HashMap<>();
        switch (v.getId()) {
            case R.id.area_dismiss1:
                dismiss();
                break;
            case R.id.btn_submit:
                // Without a selected task a submit tap does nothing, and the dialog stays open.
                if (currentTask != null) {
                    // Task type is tested in this order: question, screenshot, screenshot game,
                    // then CPL. A task matching more than one check takes the first matching
                    // branch, and any other type only shows a toast.
                    if (currentTask.isQuestionTask()) {
                        Intent intent = TaskManageActivity.getLaunchIntent(context, currentTask.taskId);
                        intent.putExtra("autoStart", true);

                        // Each branch records its own type label in the map before launching, so
                        // the submit event below says which kind of task was opened.
                        map.put("type", "答题");
                        context.startActivity(intent);
                    } else if (currentTask.isScreenshotTask()) {
                        Intent intent = new Intent(context, ScreenshotTaskDetailsActivity.class);
                        intent.putExtra("id", currentTask.taskId);

                        map.put("type", "截图");
                        context.startActivity(intent);
                    } else if (currentTask.isScreenshotGameTask()) {
                        Intent intent = new Intent(context, ScreenshotGameTaskDetailsActivity.class);
                        intent.putExtra("id", currentTask.taskId);

                        map.put("type", "游戏截图");
                        context.startActivity(intent);
                    } else if (currentTask.isCPLTask()) {
                        // CPL tasks without an ad link open the native details screen; with a
                        // link, the H5 details screen gets the link, task id and feedback state,
                        // and this branch adds no type label to the map.
                        if(TextUtils.isEmpty(currentTask.adlink)){
                            Intent intent = new Intent(context, ScreenshotCPLTaskDetailsActivity.class);
                            intent.putExtra("id",currentTask.taskId);
                            map.put("type", "CPL");
                            context.startActivity(intent);
                        }else{
                            Intent intent=new Intent(context, ScreenshotCPLTaskH5DetailsActivity.class);
                            intent.putExtra("url",currentTask.adlink);
                            intent.putExtra("id",currentTask.taskId);
                            intent.putExtra("feedback_state",currentTask.feedback_state);
                            v.getContext().startActivity(intent);
                        }
                    } else {
                        ToastUtils.showLong("wrong task type");
                    }
                    // The submit event is sent and the dialog dismissed for every non-null task,
                    // including the unknown-type case that only showed a toast.
                    EventTracker.trackEventWithParams("home_dialog_task_submit", map);
                    dismiss();
                }
                break;
            case R.id.entry:
                try {
                    // The dialog is dismissed even when building or starting the entry intent
                    // throws.
                    Intent intent = model.entryBean.getLaunchIntent(context);
                    context.startActivity(intent);
                } catch (Exception e) {
                }
                dismiss();
                break;
            case R.id.layout_1cny:
                VipActivity.launch(context);
                dismiss();
                break;
            case R.id.layout_change:
                map.put("type", "换一换");
                EventTracker.trackEventWithParams("home_dialog_task_category", map);
                // The change control advances the cursor of whichever category is checked and
                // re-clicks that button, so its branch below wraps the cursor and shows the next
                // task; for example, with three recommended tasks and recommendIndex 2, the cursor
                // becomes 3 and is reset to 0.
                switch (categoryGroup.getCheckedRadioButtonId()) {
                    case R.id.rb_recommend:
                        recommendIndex++;
                        recommendRadio.performClick();
                        break;
                    case R.id.rb_quick:
                        quickIndex++;
                        quickRadio.performClick();
                        break;
                    case R.id.rb_high_reward:
                        highRewardIndex++;
                        highRewardRadio.performClick();
                        break;
                    case R.id.rb_time_limited:
                        timeLimitedIndex++;
                        timeLimitedRadio.performClick();
                        break;
                    default:
                        break;
                }
                break;
            case R.id.rb_recommend:
                try {
                    // The recommend event is skipped while currentTask is null, as on the
                    // constructor's initial click.
                    if (currentTask != null) {
                        map.put("type", "推荐");
                        EventTracker.trackEventWithParams("home_dialog_task_category", map);
                    }
                    // Wrapping at the list size keeps the cursor in range after the change control
                    // increments it. An empty list makes get throw, which is caught and leaves
                    // currentTask as it was, so refreshTask redraws the previous task.
                    if (recommendIndex >= model.recommendList.size()) {
                        recommendIndex = 0;
                    }
                    currentTask = model.recommendList.get(recommendIndex);
                } catch (Exception e) {

                }
                refreshTask();
                break;
            case R.id.rb_quick:
                try {
                    // This uses the same wrap-around as the recommend branch, but the quick event
                    // is always sent, even when currentTask stays unchanged.
                    if (quickIndex >= model.quickList.size()) {
                        quickIndex = 0;
                    }
                    currentTask = model.quickList.get(quickIndex);
                } catch (Exception e) {

                }
                map.put("type", "快速");
                EventTracker.trackEventWithParams("home_dialog_task_category", map);
                refreshTask();
                break;
            case R.id.rb_high_reward:
                try {
                    if (highRewardIndex >= model.highRewardList.size()) {
                        highRewardIndex = 0;
                    }
                    currentTask = model.highRewardList.get(highRewardIndex);
                } catch (Exception e) {

                }
                map.put("type", "高额");
                EventTracker.trackEventWithParams("home_dialog_task_category", map);
                refreshTask();
                break;
            case R.id.rb_time_limited:
                try {
                    if (timeLimitedIndex >= model.timeLimitedList.size()) {
                        timeLimitedIndex = 0;
                    }
                    currentTask = model.timeLimitedList.get(timeLimitedIndex);
                } catch (Exception e) {

                }
                map.put("type", "限时");
                EventTracker.trackEventWithParams("home_dialog_task_category", map);
                refreshTask();
                break;
            default:
                break;
        }
    }

    /**
     * The content view is set only after super.show(), once AlertDialog has built its default
     * layout, so rootView replaces that layout.
     */
    @Override
    public void show() {
        super.show();
        this.setContentView(rootView);
        // The window is widened to the full real screen width and given the screen height minus
        // the status bar height.
        getWindow().setLayout(
                DisplayUtils.getInstance().getRealWidth(),
                DisplayUtils.getInstance().getHeight() - StringUtils.getStatusBarHeight());
        // With the guide on, dimming is turned off and the first guide step runs 500ms later on
        // the app handler. By then the content has been shown, which matters because the step
        // reads the on-screen rectangles of the dialog's views.
        if (showGuide) {
            this.getWindow().setDimAmount(0.0f);
            AppEnvironmentHolder.getEnvironment().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showHighlightGuide();
                }
            }, 500);
        }
    }
}
