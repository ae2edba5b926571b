/*
 * Shows the outcome of a question task from a QTaskRespBean. result.stage picks a reward or
 * failure headline; the screen also shows the stage timeline, the app logo and, when an id is
 * given, a link to a related screenshot task. loadArguments copies the Intent extras into fields
 * and updateView renders them; onNewIntent runs both again. Leaving may first show an exit dialog;
 * the first display is recorded in default SharedPreferences, and later displays depend on a
 * weighted draw. After a stage-0 result, a highlight overlay on PartTransparentLayout points the
 * user to the timeline.
 */
package com.obrevel.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.adapter.TimelineAdapter;
import com.obrevel.customerview.PartTransparentLayout;
import com.obrevel.customerview.RoundCornerImageViewFixXY;
import com.obrevel.model.QTaskRespBean;
import com.ff.common.app.AppConfig;
import app.util2.StringUtils;
import app.util2.DisplayUtils;
import app.util2.LogUtils2;
import com.ff.common.activity.BaseActivity;
import com.ff.imgloader.ImageLoader;
import com.ff.lottery.LotteryBuilder;
import com.ff.lottery.LotteryOption;

/**
 * 完成答题
 */
public class QuestionTaskResultActivity extends BaseActivity implements View.OnClickListener {

    String money;
    String taskReward;
    /**
     * Id of the related screenshot task; it is 0 when the extra is absent, and updateView shows
     * the link only when the id is positive.
     */
    int taskId;
    String imgUrl;
    //答题结果
    QTaskRespBean result;

    //完成答题logo
    RoundCornerImageViewFixXY logoView;
    //奖励的钱数
    TextView rewardMoneyView;
    //完成答题奖励描述
    TextView desView;
    //待领取奖励
    TextView pendingRewardView;
    //截图任务
    TextView taskRewardView;
    View taskLayout;

    //时间线列表
    ListView listView;

    PartTransparentLayout guideLayout;

    //新手答题奖励
    View newUserRewardView;

    TimelineAdapter adapter = new TimelineAdapter();

    /**
     * The result is packed under "other", and the relative_screenshot_task_* keys carry the linked
     * task; loadArguments reads back the same keys.
     */
    public static Intent newIntent(Context context,
                                   String imgUrl,
                                   String money,
                                   int taskId,
                                   String taskReward, QTaskRespBean result) {
        Intent intent = new Intent(context, QuestionTaskResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("imgUrl", imgUrl);
        bundle.putString("money", money);
        bundle.putInt("relative_screenshot_task_id", taskId);
        bundle.putString("relative_screenshot_task_reward", taskReward);
        bundle.putParcelable("other", result);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringUtils.setStatusBarColor(this, R.color.public_orange);
        setContentView(View.inflate(this, R.layout.activity_question_finish, null));

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        taskLayout = findViewById(R.id.layout_relative_screenshot_task);
        taskLayout.setOnClickListener(this);
        rewardMoneyView = (TextView) findViewById(R.id.reward_money_tv);
        guideLayout = (PartTransparentLayout) findViewById(R.id.layout_part_transparent);
        logoView = (RoundCornerImageViewFixXY) findViewById(R.id.app_logo_iv);
        desView = (TextView) findViewById(R.id.des_tv);
        pendingRewardView = (TextView) findViewById(R.id.pending_reward_tv);
        taskRewardView = (TextView) findViewById(R.id.tv_relative_screenshot_task_reward);
        listView = (ListView) findViewById(R.id.lv);
        listView.setAdapter(adapter);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        // loadArguments must run before updateView, which reads every field it sets.
        loadArguments();
        updateView();
    }

    private void updateView() {
        // The logo load starts before the null check, so it is requested even when the screen then
        // closes.
        ImageLoader.getInstance().loadIcon(imgUrl,logoView, ImageLoader.HEADPICSIZE, ImageLoader.HEADPICSIZE, false);
        // Without a result there is nothing to render, so the activity closes.
        if (result == null) {
            finish();
            return;
        }
        // -1 is passed here, where ProgressDetailActivity passes a day count.
        adapter.setData(-1, result.stages);

        // Stages 0 and 2 are successes that show the money, and 1 and 3 are failures; any other
        // value leaves both texts as the layout or an earlier updateView set them.
        switch (result.stage) {
            case 0: //答题完成
                rewardMoneyView.setText("+" + money + "元");
                desView.setText("第1天答题任务已完成");
                // The guide is posted 200 ms later on the app handler rather than called directly,
                // since showGuide measures listView's width and its position in the window.
                AppConfig.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showGuide();
                    }
                }, 200);
                break;
            case 1: //第一天失败
                rewardMoneyView.setText("答题失败");
                desView.setText("第1天答题失败将无法获得后续奖励");
                break;
            case 2://第二天完成
                rewardMoneyView.setText("+" + money + "元");
                desView.setText("第2天答题任务已完成");
                break;
            case 3://第二天失败
                rewardMoneyView.setText("答题失败");
                desView.setText("人有失手马有失蹄,加油试试其他答题");
                break;
        }


        // INVISIBLE hides the link but keeps its space in the layout.
        if (taskId > 0) {
            taskLayout.setVisibility(View.VISIBLE);
            taskRewardView.setText(taskReward);
        } else {
            taskLayout.setVisibility(View.INVISIBLE);
        }

    }


    private void loadArguments() {
        Bundle bundle = getIntent().getExtras();
        money = bundle.getString("money");
        taskReward = bundle.getString("relative_screenshot_task_reward");
        taskId = bundle.getInt("relative_screenshot_task_id");
        // The image URL is prefixed once here, so updateView loads it as it is.
        imgUrl = ImageLoader.getPrefixedUrl(bundle.getString("imgUrl"));
        result = bundle.getParcelable("other");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        this.setIntent(intent);
        super.onNewIntent(intent);
        // The setIntent call above makes getExtras read the new Intent before the screen is
        // rebuilt.
        loadArguments();
        updateView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.maintab_activity_head_left_btn:
                // The header button and the back key share this exit check, so either may show the
                // dialog instead of leaving.
                if (shouldShowExitDialog()) {
                    showExitDialog();
                } else {
                    finish();
                }
                break;
            case R.id.layout_relative_screenshot_task:
                if (taskId != 0) {
                    Intent intent = new Intent(this, ScreenshotTaskDetailsActivity.class);
                    // The id is sent as a String extra under "id".
                    intent.putExtra("id", "" + taskId);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (shouldShowExitDialog()) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    void showExitDialog() {
        // commit writes synchronously, so the flag is already set when shouldShowExitDialog next
        // runs.
        PreferenceManager.getDefaultSharedPreferences(AppConfig.getInstance().getContext()).edit()
                .putBoolean("question_task_result_activity_exit_dialog_showed", true).commit();

        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        View contentView = LayoutInflater.from(this).inflate(R.layout.question_result_exit_dialog, new LinearLayout(this), false);
        // Only this button finishes the activity; dismissing the dialog any other way keeps the
        // user on this screen.
        contentView.findViewById(R.id.exit).setOnClickListener(v -> {
            finish();
            dialog.dismiss();
        });
        // The content is set after show() because AlertDialog installs its own layout when first
        // shown, replacing any earlier content view.
        dialog.setContentView(contentView);
    }

    /**
     * Returns true while the flag is unset; after that, the result comes from a draw between two
     * PopupChoice options weighted 4 for showing and 6 for not showing.
     */
    boolean shouldShowExitDialog() {
        boolean ret = true;
        if (PreferenceManager.getDefaultSharedPreferences(AppConfig.getInstance().getContext()).getBoolean("question_task_result_activity_exit_dialog_showed", false)) {
            //按概率决定是否再显示
            LotteryBuilder builder = new LotteryBuilder();
            PopupChoice popup = new PopupChoice("弹框");
            popup.popup = true;
            popup.setWeight(4);
            builder.add(popup);

            PopupChoice noPopup = new PopupChoice("不弹框");
            noPopup.setWeight(6);
            builder.add(noPopup);

            // The cast holds because only PopupChoice options are added to the builder.
            PopupChoice selected = (PopupChoice) builder.draw();
            ret = selected.popup;
        }

        return ret;
    }

    /**
     * A LotteryOption that records whether drawing it means the exit dialog should appear; popup
     * defaults to false.
     */
    class PopupChoice extends LotteryOption {
        public boolean popup;

        public PopupChoice(String name) {
            super(name);
        }
    }

    /**
     * Adds a reward overlay straight to the WindowManager, but only while the
     * question_task_guide_result_activity flag is unset.
     */
    public void showNewUserGuide() {
        //是否显示过蒙层指引
        if (!PreferenceManager.getDefaultSharedPreferences(AppConfig.getInstance().getContext()).getBoolean("question_task_guide_result_activity", false)) {

            newUserRewardView = LayoutInflater.from(this).inflate(R.layout.activity_task_result_new_user_reward,
                    (ViewGroup) getWindow().getDecorView(),
                    false);
            TextView rewardView = (TextView) newUserRewardView.findViewById(R.id.tv_reward);
            rewardView.setText("+" + money + "元");

            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // Apart from this, the default LayoutParams are used; TRANSLUCENT lets transparent
            // parts of the overlay show the activity beneath.
            params.format = PixelFormat.TRANSLUCENT;

            // The button removes the overlay from the same window manager it was added to.
            newUserRewardView.findViewById(R.id.btn).setOnClickListener(v -> wm.removeView(newUserRewardView));
            try {
                wm.addView(newUserRewardView, params);
                // The flag is written only after addView succeeds, so a failed add is tried again
                // on a later call.
                PreferenceManager.getDefaultSharedPreferences(AppConfig.getInstance().getContext()).edit()
                        .putBoolean("question_task_guide_result_activity", true).commit();
            } catch (Exception e) {
                LogUtils2.e(Log.getStackTraceString(e));
            }
        }
    }


    //显示新手进入指引
    public void showGuide() {
        guideLayout.reset();
        // The highlight is moved down by the status bar height plus 76 dp at the top and by the
        // status bar height at the bottom (padding grows a rect, so the top one is negative).
        guideLayout.paddingTop = -(StringUtils.getStatusBarHeight() + DisplayUtils.getInstance().dpToPx(76));
        guideLayout.paddingBottom = StringUtils.getStatusBarHeight();
        guideLayout.addViewRect(listView, false);

        Bitmap highLight8 = BitmapFactory.decodeResource(getResources(),
                R.mipmap.guide_answer_11);
        PartTransparentLayout.HighlightItem guideButton = new PartTransparentLayout.HighlightItem(
                highLight8, DisplayUtils.getInstance().dpToPx(285),
                DisplayUtils.getInstance().dpToPx(120));
        // Each highlight's rect is taken from listView's window position and then shifted by the
        // same offsets as the padding above, so the bitmaps line up with the cleared area.
        guideButton.computeRectInWindow(listView, false);
        guideButton.rect.top += StringUtils.getStatusBarHeight() + DisplayUtils.getInstance().dpToPx(76);
        guideButton.rect.bottom += StringUtils.getStatusBarHeight();
        guideButton.positionType = 1;
        // Centres an item leftOffset wide across the list: for a 1080 px list and a leftOffset of
        // 315, x = (1080 - 315) / 2 = 382.
        guideButton.x = (listView.getWidth() - guideButton.leftOffset) / 2;
        guideButton.y = -DisplayUtils.getInstance().dpToPx(8);
        guideLayout.addHighlightItem(guideButton);

        Bitmap highLight9 = BitmapFactory.decodeResource(getResources(),
                R.mipmap.guide_answer_12_btn);
        PartTransparentLayout.HighlightItem checkButton = new PartTransparentLayout.HighlightItem(
                highLight9, DisplayUtils.getInstance().dpToPx(105),
                DisplayUtils.getInstance().dpToPx(44));
        checkButton.computeRectInWindow(listView, false);
        checkButton.rect.top +=
                StringUtils.getStatusBarHeight() + DisplayUtils.getInstance().dpToPx(76);
        checkButton.rect.bottom += StringUtils.getStatusBarHeight();
        checkButton.positionType = 1;
        checkButton.x = (listView.getWidth() - checkButton.leftOffset) / 2;
        checkButton.y = -DisplayUtils.getInstance().dpToPx(10);
        guideLayout.addHighlightItem(checkButton);
        // The tappable box is leftOffset wide and topOffset tall, starts at rect.left + x and has
        // its bottom edge at rect.top + y, matching checkButton's placement; tapping it hides the
        // whole guide.
        PartTransparentLayout.ClickRegion checkInWrapper = new PartTransparentLayout.ClickRegion(
                (int) checkButton.rect.left + checkButton.x,
                (int) checkButton.rect.top - checkButton.topOffset
                        + checkButton.y,
                (int) checkButton.rect.left + checkButton.x
                        + checkButton.leftOffset,
                (int) checkButton.rect.top + checkButton.y,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        guideLayout.setVisibility(View.GONE);
                    }
                });
        guideLayout.addClickRegion(checkInWrapper);

        guideLayout.setVisibility(View.VISIBLE);
        guideLayout.invalidate(); // 最后重绘

    }

}
