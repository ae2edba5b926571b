/*
 * Shows the result of a question task with a three-day reward schedule, lets the user share the
 * task for an extra reward, and can open the next task. Data arrives as intent extras built by
 * createIntent; readExtras copies them into fields and refreshUi renders them, and this order must
 * hold. onNewIntent repeats the same read-then-render steps and drops the cached share popup. A
 * successful share reported by either the popup's result code 0 or the Tencent onComplete callback
 * reports the task once. It then sets shareReward to "0", so later callbacks skip the report and
 * the button loses the amount.
 */
package com.obrevel.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ff.common.activity.BaseActivity;
import com.obrevel.R;
import com.obrevel.customerview.SharePopupWindow;
import com.obrevel.listener.ShareResultListener;
import app.util2.ToastUtils;
import com.ff.imgloader.ImageLoader;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import analytics.ShareRewardApi;

/**
 * 问答赚钱的分享页
 */
public class QTaskShareActivity extends BaseActivity implements View.OnClickListener,
    ShareResultListener, IUiListener {

  String title;
  String description;
  String url;
  String imageUrl;
  String shareReward;

  String money;
  String lastMoney;
  String day;
  int hour;
  String taskId;
  int nextTaskId = 0;
  private TextView day1StatusText;
  private TextView day1RewardText;
  private TextView day2StatusText;
  private TextView day2RewardText;
  private TextView day3StatusText;
  private TextView day3RewardText;
  Button shareButton;
  Button nextTaskButton;
  TextView rewardText;
  ImageView shareImage;
  TextView shareHintText;
  private SharePopupWindow shareDialog;
  private View rootView;
  private boolean shouldAddLottery = false;
  private View rewardBackground;
  /**
   * The layout's own background and day-2 colours are saved here so the day "0" branch can restore
   * them after an earlier render took the other branch.
   */
  private Drawable defaultRewardBackground;
  private ColorStateList defaultDay2StatusColors;
  private ColorStateList defaultDay2RewardColors;

  /**
   * The extra keys must match those read in readExtras. A nextTaskId of 0 means there is no next
   * task, and a day of "0" selects the first-day layout.
   */
  public static Intent createIntent(Context context, String title, String description, String money,
      String last_money, String taskId,
      int nextTaskId,
      String day, int hour, String url,
      String imageUrl, String shareReward, boolean shouldAddLottery) {
    Intent intent = new Intent(context, QTaskShareActivity.class);
    intent.putExtra("taskId", taskId);
    intent.putExtra("title", title);
    intent.putExtra("des", description);
    intent.putExtra("money", money);
    intent.putExtra("last_money", last_money);
    intent.putExtra("nextTaskId", nextTaskId);
    intent.putExtra("day", day);
    intent.putExtra("hour", hour);
    intent.putExtra("url", url);
    intent.putExtra("img_url", imageUrl);
    intent.putExtra("shareReward", shareReward);
    intent.putExtra("shouldAddLottery", shouldAddLottery);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    rootView = View.inflate(this, R.layout.activity_q_task_share, null);
    setContentView(rootView);

    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

    rewardBackground = findViewById(R.id.reward_title);
    day1StatusText = (TextView) findViewById(R.id.day1_reward);
    day1RewardText = (TextView) findViewById(R.id.day1_reward_cash);
    day2StatusText = (TextView) findViewById(R.id.day2_reward);
    day2RewardText = (TextView) findViewById(R.id.day2_reward_cash);
    day3StatusText = (TextView) findViewById(R.id.day3_reward);
    day3RewardText = (TextView) findViewById(R.id.day3_reward_cash);
    // Captured before the first refreshUi, which may replace these values.
    defaultRewardBackground = rewardBackground.getBackground();
    defaultDay2StatusColors = day2StatusText.getTextColors();
    defaultDay2RewardColors = day2RewardText.getTextColors();

    shareButton = (Button) findViewById(R.id.share);
    shareButton.setOnClickListener(this);
    nextTaskButton = (Button) findViewById(R.id.next_task);

    rewardText = (TextView) findViewById(R.id.cash_tv);
    shareImage = (ImageView) findViewById(R.id.indicator_iv);
    shareHintText = (TextView) findViewById(R.id.reward_text);

    findViewById(R.id.back).setOnClickListener(this);

    // refreshUi reads the fields filled here, so it must run second.
    readExtras();
    refreshUi();
  }

  private void refreshUi() {
    updateRewardText();

    // For example, a money value of "0.5" shows "+0.5元".
    rewardText.setText("+" + money + "元");
    // The click listener is attached only when the button is shown, so a hidden button never opens
    // a task.
    if (nextTaskId == 0) {
      nextTaskButton.setVisibility(View.GONE);
    } else {
      nextTaskButton.setVisibility(View.VISIBLE);
      nextTaskButton.setOnClickListener(this);
    }

    ImageLoader.getInstance()
        .displayImage(imageUrl, shareImage, ImageLoader.defaultImage, ImageLoader.defaultImage,
            false);

    // Only the exact string "0" selects the first-day layout; any other value, null included,
    // takes the else branch. For example, with hour 12 the day-2 row reads "第2天答题: 12小时后开始", and
    // the saved defaults undo the highlight that a previous else render applied.
    if ("0".equals(day)) {
      day1StatusText.setText("第1天答题: " + "已完成");
      day1StatusText.setTextColor(Color.parseColor("#f9a61a"));
      day1RewardText.setText(money + "元");
      day1RewardText.setTextColor(Color.parseColor("#f9a61a"));

      rewardBackground.setBackgroundDrawable(defaultRewardBackground);
      day2StatusText.setText("第2天答题: " + hour + "小时后开始");
      day2StatusText.setTextColor(defaultDay2StatusColors);
      day2RewardText.setText("0.1-1元");
      day2RewardText.setTextColor(defaultDay2RewardColors);

      day3StatusText.setText("第3-7天: " + "试玩3分钟");
      day3RewardText.setText("0.25元");

    } else {
      // Uses the themed getDrawable from API 21, setBackground from API 16, and the older
      // setBackgroundDrawable below that.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        rewardBackground
            .setBackground(getResources().getDrawable(R.drawable.share_reward_bg, null));
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        rewardBackground.setBackground(getResources().getDrawable(R.drawable.share_reward_bg));
      } else {
        rewardBackground
            .setBackgroundDrawable(getResources().getDrawable(R.drawable.share_reward_bg));
      }
      day1StatusText.setText("第1天答题: " + "已完成");
      day1StatusText.setTextColor(Color.parseColor("#f9a61a"));
      // On later days the first day shows the previous amount and the second day the current one.
      day1RewardText.setText(lastMoney + "元");
      day1RewardText.setTextColor(Color.parseColor("#f9a61a"));

      day2StatusText.setText("第2天答题: " + "已完成");
      day2StatusText.setTextColor(Color.parseColor("#f9a61a"));
      day2RewardText.setText(money + "元");
      day2RewardText.setTextColor(Color.parseColor("#f9a61a"));

      day3StatusText.setText("第3"
          + "到7天试玩3分钟: "
          + hour
          + "小时后开始");
      day3RewardText.setText("0.25元");
    }
  }

  private void readExtras() {
    // Absent extras fall back to 0 for nextTaskId and hour.
    Bundle ex = getIntent().getExtras();
    title = ex.getString("title");
    description = ex.getString("des");
    money = ex.getString("money");
    lastMoney = ex.getString("last_money");
    taskId = ex.getString("taskId");
    nextTaskId = ex.getInt("nextTaskId", 0);
    day = ex.getString("day");
    hour = ex.getInt("hour");
    url = ex.getString("url");
    // The image URL is prefixed once here, and that prefixed form is used both for display and for
    // the share popup.
    imageUrl = ImageLoader
        .getPrefixedUrl(ex.getString("img_url"));
    shareReward = ex.getString("shareReward");
    shouldAddLottery = ex.getBoolean("shouldAddLottery", false);
  }

  private void updateRewardText() {
    // Only the strings "0", "0.0" and "0.00" count as no reward. For example, "0.5" gives the
    // button "立即分享 0.5元" and shows the hint line.
    if ("0".equals(shareReward) || "0.0".equals(shareReward) || "0.00"
        .equals(shareReward)) {
      shareButton.setText("立即分享");
      shareHintText.setVisibility(View.GONE);
    } else {
      shareButton.setText("立即分享 " + shareReward + "元");
      shareHintText.setText("分享给朋友可额外获得" + shareReward + "元奖励");
      shareHintText.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.back:
        finish();
        break;
      case R.id.share:
        // The popup is built from the fields at that moment. onNewIntent drops it so that it is
        // rebuilt for the new task.
        if (shareDialog == null) {
          shareDialog = new SharePopupWindow(this, "question_share")
              .setTitle(title).setUrl(url).setDescription(description).setImageUrl(imageUrl)
              .setThumbUrl(imageUrl).setUiListener((IUiListener) this)
              .setShareResultListener((ShareResultListener) this);
        }
        shareDialog.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        break;
      case R.id.next_task:
        // The next task is opened with its id as a string and the source tag "qget", and this
        // screen is closed.
        startActivity(
            QuestionTaskActivity.createIntent(this, String.valueOf(nextTaskId), "qget"));
        finish();
        break;
    }
  }

  @Override
  public void onShareResult(int resultCode) {
    // Only result code 0 is handled; any other code is ignored. Setting shareReward to "0" makes a
    // second success from either path skip the report and hides the hint.
    switch (resultCode) {
      case 0:
        if (!"0".equals(shareReward) &&
            !"0.0".equals(shareReward) &&
            !"0.00".equals(shareReward)) {
          ShareRewardApi.reportTaskShared(taskId);
          shareReward = "0";
          updateRewardText();
        }
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Passes the result to the Tencent SDK so it can call this activity's onComplete, onCancel or
    // onError.
    Tencent.onActivityResultData(requestCode, resultCode, data, this);
  }

  @Override
  public void onComplete(Object arg0) {
    ToastUtils.showWithDuration("分享成功", Toast.LENGTH_SHORT);
    // Uses the same guard as onShareResult, so whichever success callback comes first does the
    // single report.
    if (!"0".equals(shareReward) &&
        !"0.0".equals(shareReward) &&
        !"0.00".equals(shareReward)) {
      ShareRewardApi.reportTaskShared(taskId);
      shareReward = "0";
      updateRewardText();
    }
  }

  @Override
  public void onCancel() {
    ToastUtils.showWithDuration("取消分享", Toast.LENGTH_SHORT);
  }

  @Override
  public void onError(UiError uiError) {
    // The SDK's own error message is appended to the failure toast.
    ToastUtils.showWithDuration("分享失败: " + uiError.errorMessage, Toast.LENGTH_SHORT);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    // setIntent comes first so that getIntent inside readExtras returns the new extras rather than
    // the ones from launch.
    setIntent(intent);
    super.onNewIntent(intent);
    readExtras();
    shareDialog = null;
    refreshUi();
  }

}
