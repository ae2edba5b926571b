/*
 * Renders one row of a screenshot task's subtask list. setBean stores the bean, and bind pushes
 * its fields into the inflated views, choosing dividers, bottom bar, failure text, status icon,
 * countdown and button colors from the bean's status checks. Clicking upload runs a chain of
 * guards, then asks the owning details activity to open the upload screen for a result; the sample
 * button opens the guide URL in a web view. Started countdowns go into a static list shared by all
 * rows, so clearCountDowns can stop them together. detailsActivity must be assigned before clicks
 * or a countdown finish, because both use it without a null check.
 */
package com.obrevel.customerview;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.activity.MyWebview;
import com.obrevel.activity.ScreenshotTaskDetailsActivity;
import com.obrevel.activity.UploadScreenshotActivity;
import com.obrevel.model.ScreenshotTaskBean;
import app.util2.StringUtils;
import app.util2.DisplayUtils;
import app.util2.ToastUtils;
import common.CountDownCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 截图赚钱任务详情-子任务列表里的item view
 */
public class ScreenshotSubtaskItemLayout extends LinearLayout implements
		View.OnClickListener, CountDownCallback {
	ImageView statusImage;
	TextView rewardsText;
	TextView requestText;
	TextView failReasonText;
	TextView uploadButton;
	/**
	 * The bean is stored in this view's tag so onTick can pick the color. Its isCounting flag
	 * keeps updateCountDown from restarting a timer that is already running.
	 */
	CountDownTextView expireTimeText;
	View sampleButton;// 截图样例
	View bottomLayout;
	View failedLayout;
	View paddingDivider;
	View fullDivider;
	View middleDivider;
	ImageView resultImage;

	/**
	 * Used for the not-launched hint, for launching the upload screen and for timeout reporting.
	 */
	public ScreenshotTaskDetailsActivity detailsActivity;

	/**
	 * Shared by every row instance. updateCountDown adds started timers and removes stopped ones,
	 * and clearCountDowns stops and empties the list. Views stay referenced here until removed or
	 * cleared.
	 */
	public static List<CountDownTextView> countDownViews = new ArrayList<>();

	public ScreenshotTaskBean taskBean;

	public ScreenshotSubtaskItemLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ScreenshotSubtaskItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ScreenshotSubtaskItemLayout(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Every constructor runs this, so the view fields are set before bind can use them.
	 */
	public void init(Context context) {
		setOrientation(VERTICAL);
		inflate(context, R.layout.screenshot_subtask_lay, this);
		findViews();
	}

	public void setBean(ScreenshotTaskBean taskBean) {
		this.taskBean = taskBean;
		bind(taskBean);
	}

	/**
	 * The bean must be non-null, since every step dereferences it. Order matters:
	 * updateBottomLayout clears the bottom bar's background before setUploadScreenshotBtnBg may
	 * tint it for reupload. updateBottomVisibility runs last because it reads the visibility the
	 * earlier steps just set.
	 */
	public void bind(ScreenshotTaskBean taskBean) {
		rewardsText.setText(taskBean.subtask_rewards);
		requestText.setText(taskBean.subtask_operation_request);
		updateDividers(taskBean);
		updateBottomLayout(taskBean);
		updateFailInfo(taskBean);
		updateStatusIcon(taskBean);
		updateCountDown(taskBean);
		setUploadScreenshotBtnBg(taskBean);
		updateBottomVisibility();
	}

	/**
	 * Exactly one divider is shown: full width for subtasks, inset for other beans.
	 */
	private void updateDividers(ScreenshotTaskBean taskBean) {
		if (taskBean.isSubtask()) {
			fullDivider.setVisibility(VISIBLE);
			paddingDivider.setVisibility(GONE);
		} else {
			fullDivider.setVisibility(GONE);
			paddingDivider.setVisibility(VISIBLE);
		}
	}

	/**
	 * The middle divider is shown whenever at least one of the bottom bar or the failure block is
	 * visible.
	 */
	private void updateBottomVisibility() {
		if (bottomLayout.getVisibility() == GONE
				&& failedLayout.getVisibility() == GONE) {
			middleDivider.setVisibility(GONE);
		} else {
			middleDivider.setVisibility(VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_upload_screenshot:
			// These guards apply only to non-subtask rows and run in this order: not started, app
			// not launched unless reuploading, and isFromMine false unless reuploading. Each one
			// toasts and returns. Subtasks skip straight to the canUploadScreenshot check.
			if(!taskBean.isSubtask()&&taskBean.isNormalStatus()){
				ToastUtils.showToast("任务未开始,无法上传截图");
				return;
			}
			
			if (!taskBean.isSubtask()
					&& !taskBean.haveLaunchedApp()
					&& !taskBean.isReuploadStatus()) {
				ToastUtils.showToast(ScreenshotGameSubtaskItemLayout
						.getNotLaunchedHint(detailsActivity.taskDetail));
				return;
			}
			
			if (!taskBean.isSubtask()
					&& !taskBean.isFromMine()
					&& !taskBean.isReuploadStatus()) {
				ToastUtils
						.showToast("您之前已通过其他平台安装此应用，无法开始任务");
				return;
			}			
			
			if (taskBean.canUploadScreenshot()) {
				// Records this row as the current upload item on the activity. It then starts the
				// upload screen with request code 1, passing the ids, samples, hints and required
				// account fields.
				detailsActivity.currentUploadItem = this;
				
				detailsActivity
						.startActivityForResult(
								UploadScreenshotActivity.createIntent(detailsActivity,
										taskBean.task_id,
										taskBean.sub_task_main_id,
										taskBean.screenshot_request_number,
										taskBean.screenshot_samples,
										taskBean.getMainHint(),
										taskBean.getSubHint(),
										taskBean.needGameAccount,
										taskBean.needGameID,
										taskBean.needGameOrderNumber,
										taskBean.needMobile),1);
			}
			break;
		case R.id.btn_screenshot_task_sample:
			// A null guide URL does nothing. Any exception thrown while building or starting the
			// web view intent is caught and ignored.
			try {
				if (taskBean.task_guide_url != null) {
					v.getContext().startActivity(
							MyWebview.createIntent(v.getContext(),
									taskBean.task_guide_url, "normaltype"));
				}
			} catch (Exception e) {

			}
			break;
		}
	}

	/**
	 * Uploadable reupload beans get an orange button, orange countdown text and a pale bottom bar.
	 * Other uploadable beans get green, and a null or non-uploadable bean gets gray. Each branch
	 * calls the getDrawable or setBackground variant that matches the running API level: 21 and
	 * up, 16 and up, or older.
	 */
	public void setUploadScreenshotBtnBg(ScreenshotTaskBean taskBean) {
		if (taskBean != null && taskBean.canUploadScreenshot()) {
			if (taskBean.isReuploadStatus()) {// 补传
				bottomLayout.setBackgroundColor(Color.parseColor("#fffef4"));
				if (Build.VERSION.SDK_INT >= 21) {
					uploadButton.setBackground(getResources().getDrawable(
							R.drawable.public_button_orange, null));
				} else if (Build.VERSION.SDK_INT >= 16) {
					uploadButton.setBackground(getResources().getDrawable(
							R.drawable.public_button_orange));
				} else {
					uploadButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.public_button_orange));
				}
				expireTimeText.setTextColor(getResources().getColor(
						R.color.public_orange));
			} else {
				if (Build.VERSION.SDK_INT >= 21) {
					uploadButton.setBackground(getResources().getDrawable(
							R.drawable.public_button_green, null));
				} else if (Build.VERSION.SDK_INT >= 16) {
					uploadButton.setBackground(getResources().getDrawable(
							R.drawable.public_button_green));
				} else {
					uploadButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.public_button_green));
				}
				expireTimeText.setTextColor(getResources().getColor(
						R.color.public_green));
			}
		} else {
			if (Build.VERSION.SDK_INT >= 21) {
				uploadButton.setBackground(getResources().getDrawable(
						R.drawable.public_button_gray, null));
			} else if (Build.VERSION.SDK_INT >= 16) {
				uploadButton.setBackground(getResources().getDrawable(
						R.drawable.public_button_gray));
			} else {
				uploadButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.public_button_gray));
			}
			expireTimeText.setTextColor(getResources().getColor(
					R.color.public_gray));
		}
	}

	/**
	 * With an empty continue_task_request, a going or reupload bean starts a one-second countdown
	 * from reupload_left_time or expire_time, unless one is already running, and registers it. Any
	 * other status stops and unregisters it. A non-empty continue_task_request stops the timer and
	 * shows that text instead.
	 */
	public void updateCountDown(ScreenshotTaskBean taskBean) {
		expireTimeText.setTag(taskBean);
		if (StringUtils.isEmpty(taskBean.continue_task_request)) {
			if ((taskBean.isGoingStatus() || taskBean.isReuploadStatus())
					&& !expireTimeText.isCounting) {
				if (taskBean.isReuploadStatus()) {
					expireTimeText.start(taskBean.reupload_left_time, 1000L, this);
				} else {
					expireTimeText.start(taskBean.expire_time, 1000L, this);
				}
				countDownViews.add(expireTimeText);
			} else if (!taskBean.isGoingStatus() && !taskBean.isReuploadStatus()) {
				expireTimeText.stop();
				countDownViews.remove(expireTimeText);
			}
		} else {
			expireTimeText.stop();
			expireTimeText.setText(taskBean.continue_task_request);
			countDownViews.remove(expireTimeText);
		}
	}

	/**
	 * The icon is reset and the result badge hidden first, so earlier bindings leave nothing
	 * behind. A not-started non-subtask then gets the default icon, a pending-review bean shows
	 * the audit badge, and a successful bean shows the received badge.
	 */
	public void updateStatusIcon(ScreenshotTaskBean taskBean) {
		resultImage.setVisibility(GONE);
		
		statusImage.setImageResource(R.mipmap.screen_info_task_activation);
		if (taskBean.isNormalStatus() && !taskBean.isSubtask()) {
			statusImage.setImageResource(R.mipmap.screen_info_task_default_no1);
		} else if (taskBean.isCheckPendingStatus()){
			resultImage.setImageResource(R.mipmap.screen_list_audit);
			resultImage.setVisibility(VISIBLE);
		}else if(taskBean.isSuccessStatus()){
			resultImage.setImageResource(R.mipmap.screen_info_receive);
			resultImage.setVisibility(VISIBLE);
		}
	}

	/**
	 * Both the upload and sample buttons report to this class's onClick.
	 */
	private void findViews() {
		statusImage = (ImageView) findViewById(R.id.iv1);
		resultImage=(ImageView)findViewById(R.id.check_pending_iv);
		requestText = (TextView) findViewById(R.id.tv_task_request);
		failReasonText = (TextView) findViewById(R.id.tv_task_failed_reason);
		uploadButton = (TextView) findViewById(R.id.btn_upload_screenshot);
		uploadButton.setOnClickListener(this);
		expireTimeText = (CountDownTextView) findViewById(R.id.expire_time_tv);
		rewardsText = (TextView) findViewById(R.id.rewards_tv);
		sampleButton = findViewById(R.id.btn_screenshot_task_sample);
		bottomLayout = findViewById(R.id.layout_bottom);
		failedLayout = findViewById(R.id.layout_task_failed);
		paddingDivider = findViewById(R.id.divider_with_padding);
		fullDivider = findViewById(R.id.divider_full_width);
		middleDivider = findViewById(R.id.divider_middle);

		sampleButton.setOnClickListener(this);
	}

	@Override
	public void onTick(int hasedInSeconds) {
		String timeStr = StringUtils
				.formatTime(hasedInSeconds);
		ScreenshotTaskBean taskBean = (ScreenshotTaskBean) expireTimeText
				.getTag();
		SpannableString s = new SpannableString("剩余时间 " + timeStr);
		if (taskBean.isReuploadStatus()) {
			s.setSpan(new ForegroundColorSpan(Color.parseColor("#f8ad2f")), 0,
					s.length(), 1);
		} else {
			s.setSpan(new ForegroundColorSpan(Color.parseColor("#2bc6b6")), 0,
					s.length(), 1);
		}
		expireTimeText.setText(s);
	}

	@Override
	public void onFinish() {
		detailsActivity.onTaskTimeout("任务已超时");
	}

	private void updateBottomLayout(ScreenshotTaskBean taskBean) {
		// 设置之前,清空bottomLayout.setBackgroundColor状态,以免补传状态下设置少了
		bottomLayout.setBackgroundDrawable(null);
		// The bottom upload bar is hidden for pending, successful or failed-review beans and shown
		// in every other state.
		if (taskBean.isCheckPendingStatus() || taskBean.isSuccessStatus()
				|| taskBean.isCheckFailStatus()) {
			bottomLayout.setVisibility(GONE);
		} else {
			bottomLayout.setVisibility(VISIBLE);
		}
	}

	/**
	 * Padding and the button label are reset on every call. A failed-review bean shows its reason
	 * with extra bottom padding. A reupload bean shows a rewritten message, pads the bottom bar
	 * right and bottom, and relabels the button. All other states hide the failure block.
	 */
	private void updateFailInfo(ScreenshotTaskBean taskBean) {
		// 设置之前,清空状态
		failReasonText.setPadding(DisplayUtils.getInstance().dpToPx(15), DisplayUtils
				.getInstance().dpToPx(12), DisplayUtils.getInstance().dpToPx(15), 0);
		// 设置之前,清空状态
		bottomLayout.setPadding(0, DisplayUtils.getInstance().dpToPx(12), 0, 0);
		// 设置上传按钮文案
		uploadButton.setText("上传截图");
		if (taskBean.isCheckFailStatus()) {// 审核失败
			failedLayout.setVisibility(VISIBLE);
			failReasonText.setText(taskBean.fail_reason);
			// 重设padding
			failReasonText.setPadding(DisplayUtils.getInstance().dpToPx(15),
							DisplayUtils.getInstance().dpToPx(12),
							DisplayUtils.getInstance().dpToPx(15),
							DisplayUtils.getInstance().dpToPx(13));
		} else if (taskBean.isReuploadStatus()) {// 需要补传
			failedLayout.setVisibility(VISIBLE);
			
			// When the reason starts with the four-character failure prefix, substring(5) drops
			// that prefix plus one more character. A null reason is passed through and appears as
			// "null" in the concatenated message.
			String tip=taskBean.fail_reason!=null&&taskBean.fail_reason.startsWith("失败原因")?taskBean.fail_reason.substring(5):taskBean.fail_reason;
			
			failReasonText
					.setText("由于原任务"+tip
							+ ",请按任务要求重新上传截图.有效期为48小时,过期视为自动放弃任务.");

			bottomLayout.setPadding(0, DisplayUtils.getInstance().dpToPx(12),
					DisplayUtils.getInstance().dpToPx(15), DisplayUtils.getInstance().dpToPx(15));
			uploadButton.setText("重新上传截图");
		} else {
			failedLayout.setVisibility(GONE);
		}
	}

	/**
	 * Stops each registered countdown and empties the shared list, so no row keeps ticking or
	 * stays referenced through it.
	 */
	public static void clearCountDowns() {
		for (CountDownTextView countDownTextView : countDownViews) {
			countDownTextView.stop();
		}
		countDownViews.clear();
	}
	
}
