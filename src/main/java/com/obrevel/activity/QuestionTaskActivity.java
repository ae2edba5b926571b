/*
 * Runs one question task: QuestionTaskPresenter loads the task for the intent's id and calls back
 * into this activity to switch between loading, network-error and content states, fill the app
 * header, and build either a text-answer area or a multiple-choice area. Submitting needs the
 * target app to be downloaded, installed and opened first; the download button's label and the
 * presenter's app state decide which prompt appears instead. Choice taps go through QuestionHolder
 * and AnswerHolder into selectedAnswers, and the submit check compares its size with questionCount
 * before the presenter sends the answers with the seconds elapsed. Server outcomes arrive in
 * onSubmitResult and onCheckResult and lead to the next task, a retry, or a dialog that closes the
 * screen. A three-step overlay guide and a usage-access prompt run alongside.
 */
package com.obrevel.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.application.MyApp;
import com.obrevel.customerview.AutofitWidthImageView;
import com.obrevel.customerview.PartTransparentLayout;
import com.obrevel.customerview.RoundCornerImageViewFixXY;
import com.obrevel.data.QuestionTaskInfo;
import app.floatview.FloatViewManager;
import com.obrevel.model.AnswerBean;
import com.obrevel.model.QTaskRespBean;
import com.obrevel.model.QuestionBean;
import com.obrevel.presenter.QuestionTaskPresenter;
import com.obrevel.service.TopApplicationScanService;
import app.util.GuidePrefs;
import com.obrevel.util.RuleDialogHelper;
import com.obrevel.view.QuestionTaskView;
import app.util2.StringUtils;
import app.util2.DisplayUtils;
import com.ff.common.PromptDialog;
import com.ff.common.activity.BaseActivity;
import com.ff.common.app.AppConfig;
import com.ff.common.download.DownloadButtonBinder;
import com.ff.common.download.DownloadEvent;
import com.ff.common.download.DownloadStatusManager;
import com.ff.common.model.DownloadTaskBean;
import com.ff.common.model.Rule;
import com.ff.imgloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题页面。
 * 
 */
public class QuestionTaskActivity extends BaseActivity implements View.OnClickListener,
		QuestionTaskView, DownloadStatusManager.DownloadStatusListener,
		DownloadStatusManager.DownloadStatusCallback {
	// intent传入参数，任务id和来源。
	String taskId, from;
	// 加载中、网络错误、加载成功的视图。
	View loadingView, netErrView, successView, failBtn, bottomLayout;
	// 应用logo，标题，下载按钮。
	RoundCornerImageViewFixXY appLogoView;
	/**
	 * appTitleView receives setAppTitle text; downloadBtn's visible label ("下载", "安装", "打开") is
	 * read back in onClick to choose which prompt a blocked submission shows, so changing those
	 * labels changes that logic.
	 */
	TextView appTitleView, downloadBtn;
	// 奖励金额，应用名，提示，剩余答题次数，下载按钮进度条。
	TextView rewardMoneyView, appNameView, hintView, remainTimesView;
	/**
	 * Progress bar handed to DownloadButtonBinder.bind together with downloadBtn.
	 */
	ProgressBar downloadProgress;
	/**
	 * Only its background changes in setSubmitButtonState; its click listener stays attached, so
	 * the checks in onClick are what guard submission.
	 */
	Button submitBtn;
	/**
	 * Container cleared and rebuilt by each showQuestions call; the second guide step also anchors
	 * its choice-area highlight to it.
	 */
	LinearLayout questionLayout;
	/**
	 * Anchor whose on-screen rectangle positions the highlight images in all three guide steps.
	 */
	View downloadLayout;
	// 屏幕密度。
	int density;
	// 答案规则对话框。
	AlertDialog ruleDialog;
	// 进度对话框。
	ProgressDialog progressDialog;
	// 下载逻辑处理器。
	DownloadButtonBinder downloader;
	// 整个界面的presenter。
	QuestionTaskPresenter presenter;

	// 答题文字内容。
	EditText answerInput;
	// 选择题题目与选项控件。
	List<QuestionHolder> questionViews;
	// 每题所选答案的结果。
	private SparseArray<Integer> selectedAnswers;
	// 题目数。
	private int questionCount = 0;
	// 加载中对话框。
	private AlertDialog fetchingDialog = null;
	// 开始答题的时间。
	private long startTime;

	/**
	 * Overlay used by showAnswerGuide, showSecondGuide and showThirdGuide; each step resets it
	 * before adding its own highlight and full-screen click region.
	 */
	PartTransparentLayout guideLayout;

	/**
	 * Holds the usage-access prompt so showSettingsPrompt can dismiss a still-visible one before
	 * creating another, since onResume can request it repeatedly.
	 */
	AlertDialog confirmDialog;

	/**
	 * Builds the launch intent; onCreate and onNewIntent read the "id" and "from" extras back
	 * through loadIntentExtras, so any other caller must put both keys as extras too.
	 */
	public static Intent createIntent(Context context, String taskId,
			String from) {
		Intent intent = new Intent(context, QuestionTaskActivity.class);
		intent.putExtra("id", taskId);
		intent.putExtra("from", from);
		return intent;
	}

	/**
	 * Wires the views and listeners, then creates the presenter and reads the extras before
	 * loadTask, because loadTask needs taskId filled in.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_task);
		StringUtils.setStatusBarColor(this, R.color.public_orange);

		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(dm);
		// Truncates the float density to an int used to scale the dp sizes and margins built in
		// showQuestions and bindView; a density of 2.75 becomes 2, so 15 * density gives 30 px.
		density = (int) dm.density;

		loadingView = findViewById(R.id.loading_progressBar);
		netErrView = findViewById(R.id.net_err_lay);
		successView = findViewById(R.id.success_lay);
		failBtn = findViewById(R.id.fail_btn);
		failBtn.setOnClickListener(this);
		downloadLayout = findViewById(R.id.download_layout);
		downloadBtn = (TextView) findViewById(R.id.download_btn);
		questionLayout = (LinearLayout) findViewById(R.id.question_lay);

		findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(
				this);
		findViewById(R.id.answer_rule_lay).setOnClickListener(this);
		rewardMoneyView = (TextView) findViewById(R.id.reward_money_tv);
		appLogoView = (RoundCornerImageViewFixXY) findViewById(R.id.app_logo_iv);
		appNameView = (TextView) findViewById(R.id.app_name_tv);
		appTitleView = (TextView) findViewById(R.id.app_title_tv);
		remainTimesView = (TextView) findViewById(R.id.remain_times_tv);
		hintView = (TextView) findViewById(R.id.hint);
		submitBtn = (Button) findViewById(R.id.submit_btn);
		submitBtn.setOnClickListener(this);
		downloadProgress = (ProgressBar) findViewById(R.id.download_progress);
		bottomLayout = findViewById(R.id.bottom_lay);
		guideLayout = (PartTransparentLayout) findViewById(R.id.layout_part_transparent);

		presenter = new QuestionTaskPresenter(this);
		loadIntentExtras();
		presenter.loadTask(taskId);
	}

	private void loadIntentExtras() {
		// getExtras() returns null for an intent without extras, so this expects an intent built
		// with extras as createIntent does.
		taskId = getIntent().getExtras().getString("id");
		from = getIntent().getExtras().getString("from");
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registers for download events and package callbacks under the local class name;
		// onDestroy removes both with the same key.
		DownloadStatusManager.getInstance().addListener(this.getLocalClassName(), this);
		DownloadStatusManager.getInstance().addCallback(this.getLocalClassName(),
				(DownloadStatusManager.DownloadStatusCallback) this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent must run before loadIntentExtras, which reads getIntent(); otherwise the
		// previous task id would be loaded again.
		setIntent(intent);
		super.onNewIntent(intent);
		loadIntentExtras();
		// 关闭答案规则对话框。
		dismissRuleDialog();
		presenter.loadTask(taskId);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The float view is hidden whenever this screen comes to the front.
		FloatViewManager.hide();

		// Runs on every resume, so coming back from the settings screen without granting access
		// shows the prompt again.
		checkOverlayPermission();

		refreshDownloadState();
	}

	private void refreshDownloadState() {
		// Re-checks the target app on resume because the user may have installed or opened it
		// meanwhile. An empty package name skips the check; an installed app has its button label
		// forced to "打开" before the scan service is asked whether it was launched.
		String packageName = presenter.getTargetPackage();
		if (!TextUtils.isEmpty(packageName)) {
			if(!StringUtils.isAppInstalled(packageName)) {
				presenter.updateAppState(false, true);
			} else {
				downloadBtn.setText("打开");
				if(TopApplicationScanService.hasLaunched(packageName)) {
					presenter.updateAppState(true, true);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters with the same key used in onStart before the activity is torn down.
		DownloadStatusManager.getInstance().removeListener(this.getLocalClassName());
		DownloadStatusManager.getInstance().removeCallback(this.getLocalClassName());

		FloatViewManager.hide();

		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回。
		case R.id.maintab_activity_head_left_btn:
			// The header back arrow uses the same quit confirmation as the back key, but shows it
			// in every view state, not only while questions are visible.
			showQuitDialog(new ConfirmCallback() {
				@Override
				public void onClick() {
					QuestionTaskActivity.this.finish();
				}
			});
			break;
		// 提交答案。
		case R.id.submit_btn:
			// Checks run in a fixed order: failed task, app readiness, already completed, answer
			// completeness, then submission; the first check that fails shows one dialog and
			// stops.
			if (presenter.hasFailed()) {
				showFailDialog(new ConfirmCallback() {
					@Override
					public void onClick() {
						QuestionTaskActivity.this.finish();
					}
				});
				break;
			}

			// While the app is not ready, the download button's current label picks the prompt:
			// download, install, or the open-related checks; any other label is treated as a
			// download still running.
			if (!presenter.isAppReady()) {
				// 要求下载应用
				if ("下载".equals(downloadBtn.getText())) {
					showDownloadPrompt();
				} else if("安装".equals(downloadBtn.getText())) {
					showInstallPrompt();
				} else if("打开".equals(downloadBtn.getText())) {
					// An installed app that has not been opened yet asks the user to open it;
					// declining reports (false, false) to the presenter.
					if(!presenter.hasOpenedApp()) {
						final PromptDialog prompt = new PromptDialog(
								this);
						prompt.setMessage("亲爱的，请打开应用试玩、答题再提交。");
						prompt.setLeftButton("不想赚钱", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								prompt.dismiss();
								presenter.updateAppState(false, false);
							}
						}).setRightButton("打开寻找答案", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								prompt.dismiss();
								openApp();
							}
						});
						prompt.show();
						break;
					}

					// An opened app not installed through this flow only shows a reminder; the
					// branch still ends at the break below without submitting.
					if(!presenter.isInstalledFromUs()) {
						showHintDialog("亲爱的，请确认该应用是来源于我们。", null, null);
					}
				} else {
					showHintDialog("亲爱的，应用正在下载，下载完成后，打开试玩再答题哦。", null, null);
				}
				break;
			}

			// 用户已完成此题
			if (presenter.isCompleted()) {
				showHintDialog("亲爱的，该题您已完成，请切换到下一题。", null, null);
				break;
			}

			// Text tasks need non-empty trimmed input; choice tasks need one recorded answer per
			// question, checked by comparing selectedAnswers' size with questionCount.
			if (presenter.isTextQuestion()) {
				if (StringUtils.isEmpty(getAnswerText())) {
					showHintDialog("请输入答案后再提交", null, null);
					break;
				}
			} else if (selectedAnswers.size() != questionCount) {
				// 未完成全部题目。
				showHintDialog("亲爱的，请完成全部答题再提交。", null, null);
				break;
			}

			// 答题耗时（秒）。
			long time = (SystemClock.elapsedRealtime() - startTime) / 1000;
			// time is whole seconds since startTime, which showContent or a retry resets; integer
			// division turns 95,400 ms into 95.
			presenter.setAnswerTime(from, time);
			presenter.submitAnswers();
			break;
		// 答题规则。
		case R.id.answer_rule_lay:
			presenter.showRules();
			break;
		// 选择题选项。
		case R.id.answer_lay:
			// This case relies on the root of R.layout.answer having the id answer_lay; its tag is
			// the AnswerHolder set in QuestionHolder.bindView.
			AnswerHolder holder = (AnswerHolder) v.getTag();
			// 只处理一次，未选中时状态点击的。
			if (!holder.selected) {
				// 取消之前的选择。
				AnswerHolder prev = holder.question.selectedAnswer;
				// Keeps one option highlighted per question: the previous holder is deselected,
				// and the new select() overwrites the same questionId key in selectedAnswers.
				if (prev != null)
					prev.deselect();
				holder.question.selectedAnswer = holder;
				holder.select();
			}
			break;
		case R.id.fail_btn:
			// Retrying after a network error is left to the presenter, which drives the view state
			// from here on.
			presenter.retry();
			break;
		default:
			break;
		}
	}

	@Override
	public String getAnswerText() {
		// answerInput is created only when showQuestions builds a text task, so this must not run
		// before that.
		return answerInput.getText().toString().trim();
	}

	@Override
	public SparseArray<Integer> getSelectedAnswers() {
		// Maps question id to chosen answer id; it stays null until a choice task is shown and is
		// replaced on each choice rebuild.
		return selectedAnswers;
	}

	@Override
	public void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
		netErrView.setVisibility(View.GONE);
		successView.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
	}

	@Override
	public void showContent() {
		loadingView.setVisibility(View.GONE);
		netErrView.setVisibility(View.GONE);
		successView.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
		// 开始答题的时间。
		startTime = SystemClock.elapsedRealtime();
		// Delays the first guide step 200 ms after the content becomes visible so the anchor views
		// can be laid out before their window rectangles are measured.
		bottomLayout.postDelayed(new Runnable() {

			@Override
			public void run() {
				showAnswerGuide();
			}
		}, 200);
	}

	@Override
	public void showNetError() {
		// 网络连接异常
		loadingView.setVisibility(View.GONE);
		netErrView.setVisibility(View.VISIBLE);
		successView.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
	}

	@Override
	public boolean isNetErrorShowing() {
		// True only while the error view is visible; showLoading, showContent and showNetError are
		// the methods that change it.
		return netErrView.getVisibility() == View.VISIBLE;
	}

	@Override
	public void setAppName(String appName) {
		appNameView.setText(appName);
	}

	@Override
	public void setHint(String hint) {
		// The hint is parsed as HTML, so markup inside it renders as styled text rather than
		// literally.
		hintView.setText(Html.fromHtml(hint));
	}

	@Override
	public void setRewardMoney(String rewardMoney) {
		rewardMoneyView.setText(rewardMoney);
	}

	@Override
	public void setRemainTimes(String remainTimes) {
		remainTimesView.setText(remainTimes);
	}

	public String getTargetPackage() {
		// Returns an empty string while the presenter does not exist yet, which is only during
		// onCreate before it is created.
		return presenter != null ? presenter.getTargetPackage() : "";
	}

	@Override
	public void setAppTitle(String appTitle) {
		appTitleView.setText(appTitle);
	}

	@Override
	public void setAppLogo(String url) {
		// The url is passed through getPrefixedUrl first, and the icon is requested at HEADPICSIZE
		// for both width and height.
		ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(url),
				appLogoView, ImageLoader.HEADPICSIZE, ImageLoader.HEADPICSIZE,
				false);
	}

	@Override
	public void onBackPressed() {
		// 正在答题
		if (successView.getVisibility() == View.VISIBLE) {

			// While the question area is showing, leaving needs confirmation; in the loading or
			// error state back leaves at once.
			showQuitDialog(new ConfirmCallback() {
				@Override
				public void onClick() {
					QuestionTaskActivity.super.onBackPressed();
				}
			});
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 设置提交按钮的背景状态。
	 * 
	 * @param clickable
	 */
	public synchronized boolean setSubmitButtonState(boolean clickable) {
		// Only the background changes: green when clickable, gray otherwise, with the getDrawable
		// and setBackground overloads picked by API level. The return value just echoes the
		// argument.
		if (clickable) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				findViewById(R.id.submit_btn).setBackground(
						getResources().getDrawable(
								R.drawable.public_button_green, null));
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				findViewById(R.id.submit_btn).setBackground(
						getResources().getDrawable(
								R.drawable.public_button_green));
			} else {
				findViewById(R.id.submit_btn).setBackgroundDrawable(
						getResources().getDrawable(
								R.drawable.public_button_green));
			}

			// Turning the button green can also schedule the third guide step 1.5 s later, but
			// only once the second step has been shown and the third has not.
			if (GuidePrefs.isSecondGuideShown() && !GuidePrefs.isThirdGuideShown()) {
				AppConfig
						.getInstance()
						.getHandler()
						.postDelayed(new Runnable() {
									 public void run() {
										 showThirdGuide();
									 }
								 },
								1500);
			}
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				findViewById(R.id.submit_btn).setBackground(
						getResources().getDrawable(
								R.drawable.public_button_gray, null));
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				findViewById(R.id.submit_btn).setBackground(
						getResources().getDrawable(
								R.drawable.public_button_gray));
			} else {
				findViewById(R.id.submit_btn).setBackgroundDrawable(
						getResources().getDrawable(
								R.drawable.public_button_gray));
			}
		}
		return clickable;
	}

	@Override
	public void setSubmitEnabled(boolean clickable) {
		setSubmitButtonState(clickable);
	}

	final void openApp() {
		// Looks up the launcher intent for the target package; null means nothing launchable is
		// installed under that name, which leads to a redownload offer instead.
		final Intent launchIntent = MyApp.getInstance().getPackageManager()
				.getLaunchIntentForPackage(presenter.getTargetPackage());
		if (launchIntent == null) {
			DownloadButtonBinder.showRedownloadDialog(this, presenter.getDownloadTask(), "无法执行打开操作，可能应用已被卸载，是否重新下载安装?", from);
		} else {
			// NEW_TASK lets another app's activity start in its own task; CLEAR_TOP and
			// RESET_TASK_IF_NEEDED reuse an existing task for it rather than stacking a new copy.
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			startActivity(launchIntent);
		}
	}

	/**
	 * 处理提交答案的结果。
	 */
	@Override
	public void onSubmitResult(final Bundle bundle, final QTaskRespBean response) {
		// Result handling is posted to MyApp.handler so the dialogs and view updates run on that
		// handler's thread, whichever thread delivered the result.
		MyApp.handler.post(new Runnable() {

			// 答错后弹不同的框。
			String appTitle = "", appName = "", noTry = "";

			@Override
			public void run() {
				// A null response means there is no parsed result; the bundle's "MSG" is toasted,
				// falling back to a generic network message when empty.
				if (response == null) {
					// 获取后台返回错误，或解析出错。
					String msg = bundle.getString("MSG");
					if (StringUtils.isEmpty(msg))
						msg = "网络异常！";
					StringUtils.showToast(msg);
				} else if (response.completed == 1) {
					// completed == 1 moves on to the next task, 2 reports exhausted quota, and any
					// other value is handled as a wrong answer.
					presenter.fetchNextTask(from);
				} else if (response.completed == 2) {
					showNoQuotaDialog("亲爱的，抱歉！配额已经用完，暂时不能继续答题了哦。");
				} else {
					appTitle = response.noTry;
					appName = response.appinfo.appname;
					noTry = response.noTry;
					// total == 1 keeps the user on this task: the dialog's button updates
					// remaining times, clears choices, asks the presenter for another question and
					// restarts the timer. Any other total closes the activity from the dialog.
					if (response.total == 1) {
						showWrongAnswerDialog(appName, appTitle, noTry, new ConfirmCallback() {

							@Override
							public void onClick() {
								setRemainTimes(response.noTry);
								clearAnswers();
								presenter.clickAnotherQuestion();

								// 每个题目的花费时间。
								startTime = SystemClock.elapsedRealtime();
							}
						});
					} else {
						showWrongAnswerDialog(appName, appTitle, noTry, new ConfirmCallback() {

							@Override
							public void onClick() {
								QuestionTaskActivity.this.finish();
							}
						});
					}
				}
			}
		});
	}

	/**
	 * 答题任务超时。
	 */
	@Override
	public void onTimeout() {
		showTimeoutDialog();
	}

	@Override
	public void onNoQuota(String msg) {
		showNoQuotaDialog(msg);
	}

	@Override
	public void tryAutoDownload() {
		// 自动跳转，模拟单击下载按钮。
		if (getIntent().getBooleanExtra("auto_download", false)) {
			// Runs the download button's click handling as if tapped, only when the launching
			// intent set auto_download to true.
			downloadBtn.performClick();
		}
	}

	@Override
	public void bindDownload(DownloadTaskBean taskBean) {
		// Each binder callback reports app state to the presenter: failure and cancellation pass
		// (false, false), installation passes (false, true).
		downloader = new DownloadButtonBinder(from,
				new DownloadButtonBinder.DownloadCallback() {

					@Override
					public void onDownloadFailed() {
						presenter.updateAppState(false, false);
					}

					@Override
					public void onDownloadCanceled() {
						presenter.updateAppState(false, false);
					}

					@Override
					public void onInstalled() {
						presenter.updateAppState(false, true);
					}

				});
		DownloadButtonBinder.bind(taskBean, downloadBtn, downloadProgress,
				downloader, -1, R.drawable.download_btn_bg);
	}

	/**
	 * 处理任务状态检查的结果。
	 * 
	 */
	@Override
	public void onCheckResult(Bundle bundle) {
		// ISSUCCESS holds a status string: 407 shows the timeout dialog, 401 and 402 show no-quota
		// messages, 200 fetches the next task, and anything else, including a missing value,
		// toasts MSG or the fallback text.
		final String ret_code = bundle.getString("ISSUCCESS");
		if ("407".equals(ret_code)) {
			// 时间到了，显示答题结束对话框。
			showTimeoutDialog();
		} else if ("401".equals(ret_code)) {
			// 答题任务抢完
			showNoQuotaDialog("哎呀，这个答题任务已被抢完，返回锁屏看看其他任务吧！");
		} else if ("402".equals(ret_code)) {
			// 答题任务抢完
			showNoQuotaDialog("哎呀，该时段这个答题任务已被抢完，返回锁屏看看其他任务吧！");
		} else if ("200".equals(ret_code)) {
			// 从服务器拉取新的题目列表。
			presenter.fetchNextTask(from);
		} else {
			String msg = bundle.getString("MSG");
			if (StringUtils.isEmpty(msg))
				msg = "网络异常！";
			StringUtils.showToast(msg);
		}
	}

	/**
	 * 展示加载中对话框
	 */
	@Override
	public void showFetchingDialog() {
		// Skipped while the activity is finishing, since showing a dialog on a finishing activity
		// can fail.
		if (!StringUtils.isActivityFinishing(QuestionTaskActivity.this)) {
			// Built once and reused; later calls only re-show it when hidden. It is not
			// cancelable, so hideFetchingDialog is what removes it.
			if (fetchingDialog == null) {
				View layout = View.inflate(QuestionTaskActivity.this,
						R.layout.task_fetching_layout, null);
				fetchingDialog = new AlertDialog.Builder(
						QuestionTaskActivity.this).create();
				// The transparent window background leaves the inflated layout as the only visible
				// frame.
				fetchingDialog.getWindow().setBackgroundDrawableResource(
						android.R.color.transparent);
				fetchingDialog.setCancelable(false);
				fetchingDialog.show();
				// 确保能够弹出对话框。
				fetchingDialog.setContentView(layout);
			} else if (!fetchingDialog.isShowing()) {
				fetchingDialog.show();
			}
		}
	}

	/**
	 * 隐藏加载中对话框
	 */
	@Override
	public void hideFetchingDialog() {
		// Does nothing if the dialog was never created.
		if (fetchingDialog != null)
			fetchingDialog.dismiss();
	}

	@Override
	public void disableDownloadButton() {
		// With the listener removed, taps on downloadBtn and the performClick calls from the
		// prompts have no handler to run.
		downloadBtn.setOnClickListener(null);
	}

	/**
	 * One-action hook that a dialog runs after its confirm button dismisses it.
	 */
	interface ConfirmCallback {
		void onClick();
	}

	/**
	 * 提示对话框。
	 * 
	 */
	private void showHintDialog(String hint, String btnText, final ConfirmCallback cb) {
		// Generic one-button dialog; a null btnText keeps the layout's default label, and a null
		// cb makes the button only dismiss. Unlike the dialogs below it is left cancelable.
		View layout = View.inflate(this, R.layout.question_not_finish_dialog,
				null);
		final AlertDialog dialog = new AlertDialog.Builder(
				QuestionTaskActivity.this).create();
		TextView hintView = (TextView) layout.findViewById(R.id.hint_text);
		hintView.setText(hint);

		TextView okView = (TextView) layout.findViewById(R.id.ok_btn);
		if (btnText != null) {
			okView.setText(btnText);
		}
		okView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (cb != null) {
					cb.onClick();
				}
			}
		});

		// AlertDialog installs its own content on first show, so setContentView after show()
		// replaces it with the inflated layout; set before show, it would be overwritten.
		dialog.show();
		// 确保能够弹出对话框。
		dialog.setContentView(layout);
	}

	// 退出答题中的对话框。
	private void showQuitDialog(final ConfirmCallback cb) {
		View layout = View.inflate(this,
				R.layout.question_quit_answer_dialog, null);
		final AlertDialog dialog = new AlertDialog.Builder(
				QuestionTaskActivity.this).create();

		TextView cancelView = (TextView) layout.findViewById(R.id.cancel_btn);
		cancelView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView confirmView = (TextView) layout.findViewById(R.id.confirm_btn);
		confirmView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (cb != null)
					cb.onClick();
			}
		});

		dialog.show();
		// 确保能够弹出对话框。
		dialog.setContentView(layout);
		// Cancelling is turned off, so neither back nor an outside tap closes it; only its two
		// buttons do.
		dialog.setCancelable(false);
	}

	// 答题失败时弹出的对话框。
	private void showFailDialog(final ConfirmCallback cb) {
		// The remaining-attempts label is set to 0 before the dialog appears.
		setRemainTimes("0");
		View layout = View.inflate(this,
				R.layout.question_fail_prompt_dialog, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();

		TextView cancelView = (TextView) layout.findViewById(R.id.cancel_btn);
		cancelView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView confirmView = (TextView) layout.findViewById(R.id.confirm_btn);
		confirmView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (cb != null)
					cb.onClick();
			}
		});

		dialog.show();
		// 确保能够弹出对话框。
		dialog.setContentView(layout);
		dialog.setCancelable(false);
	}

	/**
	 * 答错对话框。
	 * 
	 */
	final void showWrongAnswerDialog(String appName, String noTryCredit,
			String remainTimes, final ConfirmCallback cb) {
		View layout = View.inflate(this, R.layout.question_wrong_answer_dialog,
				null);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		TextView hintView = (TextView) layout.findViewById(R.id.hint_text);
		// Colors are applied by character offsets. Example: a 4-char noTryCredit and a 3-char
		// appName give answerApp length 6 and bluelen 4 + 5 = 9, so chars 0–9 are gray, 9–15 (the
		// app name plus APP) orange, and the rest gray.
		String answerApp = appName + "APP";
		int applen = answerApp.length();
		String text = noTryCredit + "，答案就在" + answerApp + "里，要认真体验哦！";
		int nolen = noTryCredit.length();
		int bluelen = (noTryCredit + "，答案就在").length();
		SpannableString spanText = new SpannableString(text);
		spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")),
				0, nolen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanText.setSpan(
				new ForegroundColorSpan(Color.parseColor("#888888")), nolen,
				bluelen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanText.setSpan(
				new ForegroundColorSpan(Color.parseColor("#fc6e51")), bluelen,
				bluelen + applen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanText.setSpan(
				new ForegroundColorSpan(Color.parseColor("#888888")), bluelen
						+ applen, text.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		hintView.setText(spanText);

		TextView txtRemainTimes = (TextView) layout
				.findViewById(R.id.chance_times_tv);
		// remainTimes appears inside this sentence and is also pushed to the page label by
		// setRemainTimes below.
		txtRemainTimes.setText("（你还剩" + remainTimes + "次答题机会！）");

		TextView okView = (TextView) layout.findViewById(R.id.ok_btn);
		setRemainTimes(remainTimes);
		okView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (cb != null)
					cb.onClick();
			}
		});

		// The exit control runs the same callback as the OK button, so the caller's follow-up
		// happens either way.
		layout.findViewById(R.id.exit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						if (cb != null)
							cb.onClick();
					}
				});

		dialog.show();
		// 确保能够弹出对话框。
		dialog.setContentView(layout);
		dialog.setCancelable(false);
	}

	/**
	 * 显示问题&答案规则。
	 * 
	 * @param title
	 *            问题或答案类别。
	 * @param msg
	 *            具体规则。
	 */
	@Override
	public void showRuleDialog(String title, List<Rule> msg) {
		// The returned dialog is kept so onNewIntent can dismiss it before loading another task.
		ruleDialog = RuleDialogHelper.show(this, title, msg);
	}

	/**
	 * 关闭答案规则对话框。
	 * 
	 */
	public void dismissRuleDialog() {
		if (ruleDialog != null)
			ruleDialog.dismiss();
	}

	/**
	 * 答题时间到了。
	 * 
	 */
	final void showTimeoutDialog() {
		// Shows zero remaining attempts, and the only button finishes the activity.
		setRemainTimes("0");
		final View layout = View.inflate(this,
				R.layout.question_task_timeout_dialog, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		layout.findViewById(R.id.ok_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						QuestionTaskActivity.this.finish();
					}
				});
		dialog.show();
		dialog.setContentView(layout);
		dialog.setCancelable(false);
	}

	private void showDownloadPrompt() {
		View layout = View.inflate(this,
				R.layout.question_download_prompt_dialog, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		((TextView) layout.findViewById(R.id.msg_tv)).setText("答案在"
				+ presenter.getAppName() + "APP里，需要下载试玩寻找答案。");
		((TextView) layout.findViewById(R.id.cancel_btn))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Declining reports (false, false) to the presenter; accepting starts the
						// download through downloadBtn's own click handling.
						presenter.updateAppState(false, false);
					}
				});
		((TextView) layout.findViewById(R.id.confirm_btn))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						downloadBtn.performClick();
					}
				});
		dialog.show();
		dialog.setContentView(layout);
		dialog.setCancelable(false);
	}

	/**
	 * Same shape as showDownloadPrompt, except the install layout has no message to fill in.
	 */
	private void showInstallPrompt() {
		View layout = View.inflate(this,
				R.layout.question_install_prompt_dialog, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		((TextView) layout.findViewById(R.id.cancel_btn))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						presenter.updateAppState(false, false);
					}
				});
		((TextView) layout.findViewById(R.id.confirm_btn))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						downloadBtn.performClick();
					}
				});
		dialog.show();
		dialog.setContentView(layout);
		dialog.setCancelable(false);
	}

	/**
	 * 提示配额用完。
	 * 
	 * @param message
	 *            提示文字。
	 */
	private void showNoQuotaDialog(String message) {
		View layout = View.inflate(this,
				R.layout.question_no_quota_prompt_dialog, null);
		// Both buttons finish the activity; the dialog only shows the message before leaving.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		((TextView) layout.findViewById(R.id.msg_tv)).setText(message);
		((TextView) layout.findViewById(R.id.cancel_btn))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						QuestionTaskActivity.this.finish();
					}
				});
		((TextView) layout.findViewById(R.id.confirm_btn))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						QuestionTaskActivity.this.finish();
					}
				});
		dialog.show();
		dialog.setContentView(layout);
		dialog.setCancelable(false);
	}

	@Override
	public synchronized void dismissProgressDialog() {
		// Dismissal is posted to MyApp.handler, and the field is cleared so a later call finds
		// nothing to dismiss.
		MyApp.handler.post(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
		});
	}

	/**
	 * 清空做题结果。
	 */
	final void clearAnswers() {
		// Returns early for text tasks or before any choice task was shown, since both collections
		// are created only in the choice branch of showQuestions.
		if (selectedAnswers == null || questionViews == null) {
			return;
		}
		// Recorded answers are cleared first, then each question's highlight is reset, so the next
		// submit check counts from zero.
		selectedAnswers.clear();
		for (int i = 0; i < questionViews.size(); i++) {
			questionViews.get(i).clearSelection();
		}
	}

	/**
	 * 根据题目类型动态生成答题区域。
	 */
	@Override
	public void showQuestions(final QuestionTaskInfo info) {
		// Previous questions are removed before building, so repeated loads do not stack.
		questionLayout.removeAllViews();
		// Text branch order: padding strip, divider, question text, picture, label, then a
		// single-line input. Sizes use the truncated density; with density 3, 30 * density gives
		// 90 px margins.
		if (info.isTextQuestion()) {
			// 文字
			LayoutParams lptl = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 1);
			View viewTopLine = new View(QuestionTaskActivity.this);
			viewTopLine.setBackgroundColor(Color.parseColor("#e9e9ea"));
			viewTopLine.setLayoutParams(lptl);

			LayoutParams lptlPadding = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 15 * density);
			View viewTopLinePadding = new View(QuestionTaskActivity.this);
			viewTopLinePadding.setBackgroundColor(Color.parseColor("#f4f4f4"));
			viewTopLinePadding.setLayoutParams(lptlPadding);
			questionLayout.addView(viewTopLinePadding);
			questionLayout.addView(viewTopLine);

			LayoutParams lpcontent = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lpcontent.leftMargin = 30 * density;
			lpcontent.topMargin = 15 * density;
			lpcontent.rightMargin = 30 * density;
			lpcontent.bottomMargin = 15 * density;

			TextView contentView = new TextView(QuestionTaskActivity.this);
			contentView.setText(info.getQuestionText());
			contentView.setLayoutParams(lpcontent);
			contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			contentView.setLineSpacing(3 * density, 1);
			contentView.setTextColor(Color.parseColor("#52cec1"));
			questionLayout.addView(contentView);

			LayoutParams lpimage = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lpimage.leftMargin = 30 * density;
			lpimage.topMargin = 5 * density;
			lpimage.rightMargin = 30 * density;
			lpimage.bottomMargin = 5 * density;
			AutofitWidthImageView imageView = new AutofitWidthImageView(
					QuestionTaskActivity.this);
			imageView.setLayoutParams(lpimage);
			// getPicture() must be non-null here; its img url gets the loader prefix and is
			// requested at full width and height.
			ImageLoader.getInstance().loadIcon(
					ImageLoader.getPrefixedUrl(info.getPicture().img), imageView,
					ImageLoader.FULL_HEIGHT, ImageLoader.FULLWIDTH, false);
			questionLayout.addView(imageView);
			TextView tvHint = new TextView(QuestionTaskActivity.this);
			tvHint.setText("答题区:");
			LayoutParams lp2 = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp2.leftMargin = 30 * density;
			lp2.topMargin = 25 * density;
			lp2.rightMargin = 30 * density;
			lp2.bottomMargin = 12 * density;
			tvHint.setLayoutParams(lp2);
			tvHint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			tvHint.setTextColor(Color.parseColor("#666666"));
			questionLayout.addView(tvHint);
			// The EditText is created once and re-added on each rebuild, so text typed for an
			// earlier question stays in it.
			if (answerInput == null) {
				answerInput = new EditText(QuestionTaskActivity.this);
			}
			answerInput.setHint("请输入阴影部分文字");
			answerInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			answerInput.setHintTextColor(Color.parseColor("#d0d0d0"));
			answerInput.setTextColor(Color.parseColor("#555555"));
			answerInput.setGravity(Gravity.CENTER_VERTICAL);
			answerInput
					.setBackgroundResource(R.drawable.public_button_gray_empty);
			// Padding is set after setBackgroundResource so the background's own padding does not
			// replace it; only the left side is padded.
			answerInput.setPadding(15 * density, 0, 0, 0);
			LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 40 * density);
			lp.leftMargin = 30 * density;
			lp.rightMargin = 30 * density;
			lp.bottomMargin = 30 * density;
			answerInput.setLayoutParams(lp);
			answerInput.setSingleLine();
			questionLayout.addView(answerInput);
			questionLayout.setVisibility(View.VISIBLE);

		} else {
			List<QuestionBean> qList = info.getQuestions();

			// An empty or missing list returns before selectedAnswers, questionViews and
			// questionCount are reset, so the previous task's values remain.
			if (qList == null || qList.size() == 0)
				return;
			final int count = qList.size();
			// Fresh state for this question set; questionCount is what onClick compares with
			// selectedAnswers.size() before submitting.
			selectedAnswers = new SparseArray<Integer>();
			questionViews = new ArrayList<QuestionHolder>();
			questionCount = count;
			LayoutParams lptl = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 1);
			// Each question adds four children: a 15dp padding strip, a 1px top line, the inflated
			// question view and a 1px bottom line.
			for (int i = 0; i < count; i++) {
				QuestionBean data = qList.get(i);
				View viewTopLine = new View(QuestionTaskActivity.this);
				viewTopLine.setBackgroundColor(Color.parseColor("#e9e9ea"));
				viewTopLine.setLayoutParams(lptl);

				View viewTopLinePadding = new View(QuestionTaskActivity.this);
				viewTopLinePadding.setBackgroundColor(Color
						.parseColor("#f4f4f4"));
				viewTopLinePadding.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, 15 * density));

				questionLayout.addView(viewTopLinePadding);
				questionLayout.addView(viewTopLine);

				View view = View.inflate(this, R.layout.question, null);
				questionLayout.addView(view);

				QuestionHolder h = new QuestionHolder();
				// Questions are numbered from 1 for display while i stays zero-based; the activity
				// is passed as the click listener for every answer row.
				h.bindView(view, data, this, i + 1, QuestionTaskActivity.this);
				this.questionViews.add(h);

				View viewLine = new View(QuestionTaskActivity.this);
				viewLine.setBackgroundColor(Color.parseColor("#e9e9ea"));
				viewLine.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, 1));
				questionLayout.addView(viewLine);

			}
			questionLayout.setVisibility(View.VISIBLE);

		}

	}

	@Override
	public void onDownloadEvent(DownloadEvent event) {
		final DownloadEvent e = event;
		// Only TYPE_INSTALLED is acted on; it is posted through MyApp.handler before (false, true)
		// is reported to the presenter.
		MyApp.handler.post(new Runnable() {
			@Override
			public void run() {
				if (e.type == DownloadEvent.TYPE_INSTALLED) {
					presenter.updateAppState(false, true);
				}
			}
		});
	}

	@Override
	public void onPackageEvent(String packageName, String fromPage) {
		// Package events for other apps are ignored; only the presenter's download package is
		// forwarded with the page it came from.
		if (packageName.equals(presenter.getDownloadPackage())) {
			presenter.handlePackageEvent(fromPage);
		}
	}

	/**
	 * One per choice question: builds its answer rows and remembers which row is highlighted, so a
	 * new tap can deselect the old one.
	 */
	class QuestionHolder {

		/**
		 * null means no option is highlighted; onClick sets it and clearSelection resets it.
		 */
		public AnswerHolder selectedAnswer = null;

		/**
		 * @param qIndex
		 *            从1开始的index值。
		 */
		public void bindView(View v, QuestionBean qbean,
				OnClickListener cl, int qIndex, Context context) {
			TextView questionNoView = (TextView) v
					.findViewById(R.id.question_no);
			questionNoView.setText("问题" + qIndex);

			TextView questionView = (TextView) v
					.findViewById(R.id.question_title);

			questionView.setText(qbean.question);

			LinearLayout answersLayout = (LinearLayout) v
					.findViewById(R.id.answers_lay);
			answersLayout.setVisibility(View.VISIBLE);

			// Each answer gets 20dp side and 12dp top margins; the last also gets a 30dp bottom
			// margin, so with 4 answers only index 3 does.
			int count = qbean.answers.size();
			for (int i = 0; i < count; i++) {
				View answerView = View.inflate(context, R.layout.answer, null);
				LayoutParams rootlp = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				rootlp.setMargins(20 * density, 12 * density, 20 * density, 0);
				if (i == count - 1)
					rootlp.setMargins(20 * density, 12 * density, 20 * density,
							30 * density);

				AnswerBean answerInfo = qbean.answers.get(i);
				AnswerHolder ab = new AnswerHolder();
				// The answer index picks its label from QuestionBean.ANSWER_NO, so a question must
				// not have more answers than that array holds.
				ab.bind(answerView, answerInfo, this, i, cl, qbean.qid);
				// The tag is how onClick gets from the tapped view back to this holder.
				answerView.setTag(ab);
				answerView.setLayoutParams(rootlp);
				answersLayout.addView(answerView);

			}

		}

		public void clearSelection() {
			if (selectedAnswer != null) {
				selectedAnswer.deselect();
				selectedAnswer = null;
			}
		}

	}

	/**
	 * One per answer row: holds its views, owning question and ids, and switches the row's look
	 * while writing the choice into selectedAnswers.
	 */
	class AnswerHolder {
		TextView optionNoView, answerView;
		QuestionHolder question;

		View rootView;

		int index;

		/**
		 * Lets onClick ignore taps on the option that is already chosen.
		 */
		boolean selected = false;

		public int questionId;

		// 确保各控件的id不改动.
		public void bind(View rootView, AnswerBean ansInfo,
				QuestionHolder questionHolder, int index, OnClickListener cl,
				int questionId) {
			optionNoView = (TextView) rootView
					.findViewById(R.id.question_answer_no_tv);
			optionNoView.setText(QuestionBean.ANSWER_NO[index]);

			answerView = (TextView) rootView
					.findViewById(R.id.question_answer_tv);
			answerView.setText(ansInfo.answer);

			this.question = questionHolder;

			this.rootView = rootView;
			this.answerBean = ansInfo;

			this.index = index;
			this.questionId = questionId;

			rootView.setOnClickListener(cl);
		}

		AnswerBean answerBean;

		public void select() {
			selected = true;
			// Stored under questionId, replacing any earlier answer for the same question; two
			// questions sharing a qid would share one entry, and the count in onClick would stay
			// one short.
			selectedAnswers.put(questionId, answerBean.aid);

			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
				answerView.setTextColor(getResources().getColor(
						R.color.question_answer_color_pressed, null));
			} else {
				answerView.setTextColor(getResources().getColor(
						R.color.question_answer_color_pressed));
			}

			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
				optionNoView.setTextColor(getResources().getColor(
						R.color.question_option_color_pressed, null));
			} else {
				optionNoView.setTextColor(getResources().getColor(
						R.color.question_option_color_pressed));
			}

			// 单独设置选中的背景图时，padding属性无效。
			int paddingLeft = rootView.getPaddingLeft();
			int paddingTop = rootView.getPaddingTop();
			int paddingRight = rootView.getPaddingRight();
			int paddingBottom = rootView.getPaddingBottom();

			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				rootView.setBackground(getResources().getDrawable(
						R.drawable.draw_answer_list_bg_pressed, null));
			} else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				rootView.setBackground(getResources().getDrawable(
						R.drawable.draw_answer_list_bg_pressed));
			} else {
				rootView.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.draw_answer_list_bg_pressed));
			}

			rootView.setPadding(paddingLeft, paddingTop, paddingRight,
					paddingBottom);

			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				optionNoView.setBackground(getResources().getDrawable(
						R.drawable.draw_answer_list_no_pressed, null));
			} else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				optionNoView.setBackground(getResources().getDrawable(
						R.drawable.draw_answer_list_no_pressed));
			} else {
				optionNoView.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.draw_answer_list_no_pressed));
			}

		}

		/**
		 * Leaves selectedAnswers untouched; the next select() for the same question overwrites the
		 * value, and clearAnswers empties the map.
		 */
		public void deselect() {
			selected = false;

			// 单独设置选中的背景图时，padding属性无效。
			int paddingLeft = rootView.getPaddingLeft();
			int paddingTop = rootView.getPaddingTop();
			int paddingRight = rootView.getPaddingRight();
			int paddingBottom = rootView.getPaddingBottom();
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				rootView.setBackground(getResources().getDrawable(
						R.drawable.draw_answer_list_bg_normal, null));
			} else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				rootView.setBackground(getResources().getDrawable(
						R.drawable.draw_answer_list_bg_normal));
			} else {
				rootView.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.draw_answer_list_bg_normal));
			}
			rootView.setPadding(paddingLeft, paddingTop, paddingRight,
					paddingBottom);

			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				optionNoView.setBackground(getResources().getDrawable(
						R.mipmap.draw_answer_list_no_normal, null));
			} else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				optionNoView.setBackground(getResources().getDrawable(
						R.mipmap.draw_answer_list_no_normal));
			} else {
				optionNoView.setBackgroundDrawable(getResources().getDrawable(
						R.mipmap.draw_answer_list_no_normal));
			}

			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
				answerView.setTextColor(getResources().getColor(
						R.color.question_answer_color, null));
			} else {
				answerView.setTextColor(getResources().getColor(
						R.color.question_answer_color));
			}

			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
				optionNoView.setTextColor(getResources().getColor(
						R.color.question_option_color, null));
			} else {
				optionNoView.setTextColor(getResources().getColor(
						R.color.question_option_color));
			}

		}
	}

	/**
	 * 答题引导第一步。
	 */
	public void showAnswerGuide() {
		// Skipped when GuidePrefs reports the answer guide as shown; this step does not set that
		// flag itself.
		if (GuidePrefs.isAnswerGuideShown()) {
			return;
		}
		guideLayout.reset();
		guideLayout.setHighlightPadding(5, 5, 5, 5);
		// Cuts out downloadLayout with 5 units of padding on each side, then the step image is
		// placed from that view's window rectangle plus the x and y offsets set below.
		guideLayout.addViewRect(downloadLayout, false);

		PartTransparentLayout.HighlightItem areaHighLight7 = new PartTransparentLayout.HighlightItem(
				BitmapFactory.decodeResource(getResources(),
						R.mipmap.guide_answer_7),
				DisplayUtils.getInstance().dpToPx(230), DisplayUtils.getInstance().dpToPx(115));
		guideLayout.addHighlightItem(areaHighLight7);
		areaHighLight7.computeRectInWindow(downloadLayout, false);
		areaHighLight7.positionType = 1;
		areaHighLight7.x = DisplayUtils.getInstance().dpToPx(1);
		areaHighLight7.y = DisplayUtils.getInstance().dpToPx(-15);

		// 透明点，可点击区域的屏幕坐标以及实现点击事件
		PartTransparentLayout.ClickRegion transparentRegion = new PartTransparentLayout.ClickRegion(
				0, 0, DisplayUtils.getInstance().getRealWidth(), DisplayUtils.getInstance()
						.getRealHeight(), new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						showSecondGuide();
					}
				});
		// The click region spans the whole real screen, so any tap advances to the second step.
		guideLayout.addClickRegion(transparentRegion);
		guideLayout.setVisibility(View.VISIBLE);
		// 立即刷新显示效果。
		guideLayout.invalidate();
	}

	/**
	 * 答题引导第二步。
	 */
	public void showSecondGuide() {
		guideLayout.reset();
		// The second step swaps in transparency_drawable as mask and highlights the download area;
		// choice tasks also get a second image placed 150dp from the right edge near the
		// questions.
		guideLayout.setBg_mask(R.drawable.transparency_drawable);
		PartTransparentLayout.HighlightItem areaHighLight7_02 = new PartTransparentLayout.HighlightItem(
				BitmapFactory.decodeResource(getResources(),
						R.mipmap.guide_answer_9_02),
				DisplayUtils.getInstance().dpToPx(135), DisplayUtils.getInstance().dpToPx(60));
		guideLayout.addHighlightItem(areaHighLight7_02);
		areaHighLight7_02.computeRectInWindow(downloadLayout, false);
		areaHighLight7_02.positionType = 1;
		areaHighLight7_02.x = DisplayUtils.getInstance().dpToPx(1);
		areaHighLight7_02.y = DisplayUtils.getInstance().dpToPx(-10);

		if (!presenter.isTextQuestion()) {
			PartTransparentLayout.HighlightItem areaHighLight7_01 = new PartTransparentLayout.HighlightItem(
					BitmapFactory.decodeResource(getResources(),
							R.mipmap.guide_answer_9_01),
					DisplayUtils.getInstance().dpToPx(135), DisplayUtils.getInstance().dpToPx(60));
			guideLayout.addHighlightItem(areaHighLight7_01);
			areaHighLight7_01.computeRectInWindow(questionLayout, false);
			areaHighLight7_01.positionType = 1;
			areaHighLight7_01.x = DisplayUtils.getInstance().getRealWidth()
					- DisplayUtils.getInstance().dpToPx(150);
			areaHighLight7_01.y = DisplayUtils.getInstance().dpToPx(35);
		}
		guideLayout.addClickRegion(new PartTransparentLayout.ClickRegion(0, 0,
				DisplayUtils.getInstance().getRealWidth(), DisplayUtils.getInstance().getRealHeight(),
				new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						showThirdGuide();
					}
				}));
		guideLayout.setVisibility(View.VISIBLE);
		guideLayout.invalidate();

		// Marking this step shown is what lets setSubmitButtonState(true) schedule the third step
		// later.
		GuidePrefs.setSecondGuideShown();
	}

	public void showThirdGuide() {
		guideLayout.reset();
		guideLayout.setBg_mask(R.drawable.transparency_drawable);
		PartTransparentLayout.HighlightItem bottomHighLight10 = new PartTransparentLayout.HighlightItem(
				BitmapFactory.decodeResource(getResources(),
						R.mipmap.guide_answer_10),
				DisplayUtils.getInstance().dpToPx(170), DisplayUtils.getInstance().dpToPx(63));
		guideLayout.addHighlightItem(bottomHighLight10);
		bottomHighLight10.computeRectInWindow(downloadLayout, false);
		bottomHighLight10.positionType = 1;
		// x is the real screen width minus dpToPx(170 + 23), the image width plus a 23dp gap, so
		// the image ends 23dp from the right edge.
		bottomHighLight10.x = DisplayUtils.getInstance().getRealWidth()
				- DisplayUtils.getInstance().dpToPx(170 + 23);
		bottomHighLight10.y = DisplayUtils.getInstance().dpToPx(-10);
		guideLayout.addClickRegion(new PartTransparentLayout.ClickRegion(0, 0,
				DisplayUtils.getInstance().getRealWidth(), DisplayUtils.getInstance().getRealHeight(),
				new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						// The final tap hides the overlay; no further step follows.
						guideLayout.setVisibility(View.GONE);
					}
				}));
		guideLayout.setVisibility(View.VISIBLE);
		guideLayout.invalidate();

		// Recording the third step stops setSubmitButtonState from scheduling it again.
		GuidePrefs.setThirdGuideShown();
	}

	/**
	 * 用户权限设置
	 *
	 */
	public void checkOverlayPermission() {
		// Checks usage access: from Lollipop on, the prompt appears when access is missing and the
		// device has a usage-access settings screen.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !StringUtils.hasUsageAccess()
				&& StringUtils.hasUsageAccessSettings()) {
			showSettingsPrompt("在设置-安全中开启星河助手权限，以便我们及时知晓您已打开应用，避免您再次打开。");
		}
	}

	/**
	 * @param hint 上部文字
	 */
	public void showSettingsPrompt(String hint) {
		// A prompt still on screen is dismissed first, so repeated resumes do not stack two of
		// them.
		if(confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}
		// Shown before setContentView so the inflated layout replaces the default content; outside
		// taps do not close it, but back still does.
		confirmDialog = new AlertDialog.Builder(this).create();
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
		View view = View.inflate(this, R.layout.delete_confirm_dialog, null);
		TextView txtHintText = (TextView) view.findViewById(R.id.msg_tv);
		TextView txtOKText = (TextView) view.findViewById(R.id.confirm_btn);
		txtOKText.setText("去设置");
		txtHintText.setText(hint);

		view.findViewById(R.id.cancel_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
					}
				});
		view.findViewById(R.id.confirm_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
						// Opens the system usage-access list; onResume checks again when the user
						// returns.
						startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
					}
				});
		confirmDialog.setContentView(view);
	}
}
