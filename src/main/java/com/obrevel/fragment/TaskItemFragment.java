/*
 * Shows one task page of a paged task list and drives that task from the first tap to the reward.
 * getTaskItem() supplies the item from the fragment arguments, and onActivityCreated builds one of
 * three layouts from it: a grid of download or screenshot tasks, a screenshot entry card, or a
 * question page with a download button. The button's TaskButtonListener handler first checks quota
 * on a background thread (checkQuotaStatus then onQuotaStatus), then launches the app and marks it
 * launched. Answer taps or the filling submit call submitAnswer, which posts to the server and,
 * back on the main thread, either advances currentQuestion or shows a result dialog. The cached
 * item, downLoadFile and holders are shared by all these paths, and listeners are attached in
 * onStart/onResume and cleared in onDestroy.
 */
package com.obrevel.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.AppEnvironmentHolder;
import app.download2.DownloadFile;
import app.download2.DownloadManager2;
import app.download2.TaskButtonListener;
import app.countdown.CountdownUtils;
import app.floatview.FloatViewManager;
import app.pager.TaskQtyChecker;
import app.shortcut.NetworkStatus;
import app.notify2.NotificationHelper;
import app.util.GuidePrefs;
import app.util.RewardsDialog;
import app.util2.CommonDialog;
import app.util2.DisplayUtils;
import app.util2.LogUtils2;
import app.util2.SignHelper;
import app.util2.StringUtils;
import app.util2.ToastUtils;
import analytics.ApiClient;
import analytics.EventTracker;
import common.CountDownCallback;
import common.InstallRecord;
import common.WaitingDialogHelper;
import view.action.ClickInterceptor;
import view.action.ViewActionHelper;

import com.obrevel.R;
import com.obrevel.activity.CplTaskActivity;
import com.obrevel.activity.ScreenshotCPLTaskDetailsActivity;
import com.obrevel.activity.ScreenshotCPLTaskH5DetailsActivity;
import com.obrevel.activity.ScreenshotTaskActivity;
import com.obrevel.activity.ScreenshotTaskDetailsActivity;
import com.obrevel.activity.TaskManageActivity;
import com.obrevel.application.MyApp;
import com.obrevel.customerview.AdDialogs;
import com.obrevel.customerview.CountDownTextView;
import com.obrevel.customerview.QuestionProgressBarView;
import com.obrevel.model.HomeEntryBean;
import com.obrevel.model.QTaskRespBean;
import com.obrevel.question_task.DownloadTaskAdapter;
import com.ff.common.http.SendDownloadReport;
import com.ff.common.model.AnswerBean;
import com.ff.common.model.DownloadTaskBean;
import com.ff.common.model.FillingQuestionBean;
import com.ff.common.model.QuestionBean;
import com.ff.common.model.Stage;
import com.ff.common.model.TaskManageTaskItem;
import com.ff.common.model.UserInfo;
import com.ff.imagezoomdrag.ImageDetailActivity;
import com.ff.imgloader.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives header button clicks, ticks of the task deadline countdown and download progress for
 * its task through the three implemented callbacks.
 */
public class TaskItemFragment extends Fragment implements View.OnClickListener, CountDownCallback, DownloadManager2.DownloadListener2 {
    /**
     * Filled lazily by getTaskItem(); every later mutation (doing state, currentQuestion, launched
     * flag) is made on this cached object, and all methods read it through that getter.
     */
    public TaskManageTaskItem item_;
    /**
     * -1 means the value has not been read from the arguments yet; getPosition and getTotalPage
     * fill these on first use.
     */
    public int position_ = -1;
    public int totalPage_ = -1;
    /**
     * Set only in newInstance and never stored in the arguments, so a fragment recreated by the
     * system from its arguments has it null; the code that uses it either checks for null or
     * catches the exception.
     */
    public TaskManageFragment00 taskManageFragment00;
    public View rootView;
    public View view_placeholder1, view_placeholder2;
    public ImageView iv_icon, iv_icon_task_no_remain;
    public View iv_icon_download_task;
    public View layout_contact_official, layout_title, layout_high_light;
    public TextView tv_name, symbol_day, tv_hint;
    public CountDownTextView tv_remain_time;
    public TextView tv_title, tv_reward, symbol_extra_reward, tv_reward_total, tv_download_task;
    public View iv_reward_total;
    public View download_layout;
    public View layout_download_task, layout_not_download_task;
    public TextView download_btn;
    public ProgressBar download_progress;
    public QuestionProgressBarView question_progress_bar;
    public ViewGroup container;
    /**
     * Holds the single ViewHolder of the current multiple-choice question; resetQustionLayout
     * replaces the list each time a question is shown.
     */
    public List<ViewHolder> holders;
    /**
     * Assigned only in setDownBtn, so it stays null for the grid task types and the screenshot
     * cards, which return before that call.
     */
    public DownloadFile downLoadFile;

    public TextView tv_right_answer;
    public EditText et_answer;
    /**
     * Countdown button of the filling question; while its isRunning flag is set, a submit tap
     * opens the guide instead of sending the answer.
     */
    public CountDownTextView btn_filling_question_submit;
    public AlertDialog installGuideAD;
    /**
     * Loading dialog shown while quota is being checked; it is created once and reused by
     * showRobbingLayout.
     */
    private AlertDialog ad = null;
    public RecyclerView rv_download_task;
    public DownloadTaskAdapter download_task_adapter = new DownloadTaskAdapter();
    /**
     * Result codes of the answer submission handled in submitAnswer; onQuotaStatus compares its
     * own string codes 401, 402 and 407 with different meanings.
     */
    public static final int ERR_OK = 200;
    public static final int ERR_FIRST_MISTAKE = 401;
    public static final int ERR_SECOND_MISTAKE = 406;
    public static final int ERR_DOUBLE_MISTAKES = 405;
    public static final int ERR_REPEAT = 402;
    public static final int ERR_NO_MORE = 409;
    public static final int ERR_TIME_OUT = 407;
    public static final int ERR_FAIL = 404;
    public static final int ERR_NETWORK = 800;

    /**
     * Stores position, total page count and the serializable task item in the arguments so that
     * getters can restore them after recreation; only the parent fragment reference is kept as a
     * plain field.
     */
    public static TaskItemFragment newInstance(TaskManageFragment00 taskManageFragment00, TaskManageTaskItem taskItem, int position, int totalPage) {
        TaskItemFragment taskItemFragment = new TaskItemFragment();
        taskItemFragment.taskManageFragment00 = taskManageFragment00;
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("totalPage", totalPage);
        args.putSerializable("item", taskItem);
        taskItemFragment.setArguments(args);
        return taskItemFragment;
    }

    public int getPosition() {
        if(position_==-1 && getArguments() != null){
            position_ = getArguments().getInt("position");
        }
        return position_;
    }

    public int getTotalPage() {
        if(totalPage_==-1 && getArguments() != null){
            totalPage_ = getArguments().getInt("totalPage");
        }
        return totalPage_;
    }

    /**
     * Deserializes the item once; a null return (no arguments or no item) makes onActivityCreated
     * log and leave the default layout.
     */
    public TaskManageTaskItem getTaskItem() {
        if (item_ == null && getArguments() != null) {
            item_ = (TaskManageTaskItem) getArguments().getSerializable("item");
        }
        return item_;
    }

    /**
     * Binds all views once. The task grid uses four columns, and the adapter gets a back-reference
     * to this fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.task_item_fragment, container, false);
        iv_icon = rootView.findViewById(R.id.iv_icon);
        layout_high_light = rootView.findViewById(R.id.layout_high_light);
        iv_icon_task_no_remain = rootView.findViewById(R.id.iv_icon_task_no_remain);
        tv_title = rootView.findViewById(R.id.tv_title);
        tv_reward = rootView.findViewById(R.id.tv_reward);
        symbol_extra_reward = rootView.findViewById(R.id.symbol_extra_reward);
        tv_reward_total = rootView.findViewById(R.id.tv_reward_total);
        tv_download_task = rootView.findViewById(R.id.tv_download_task);
        iv_icon_download_task = rootView.findViewById(R.id.iv_icon_download_task);
        tv_name = rootView.findViewById(R.id.tv_name);
        tv_remain_time = rootView.findViewById(R.id.tv_remain_time);
        layout_contact_official = rootView.findViewById(R.id.layout_contact_official);
        layout_title = rootView.findViewById(R.id.layout_title);
        iv_reward_total = rootView.findViewById(R.id.iv_reward_total);
        layout_contact_official.setOnClickListener(this);
        download_layout = rootView.findViewById(R.id.download_layout);
        layout_download_task = rootView.findViewById(R.id.layout_download_task);
        rv_download_task = rootView.findViewById(R.id.rv_download_task);
        layout_not_download_task = rootView.findViewById(R.id.layout_not_download_task);
        download_btn = rootView.findViewById(R.id.download_btn);
        download_progress = rootView.findViewById(R.id.download_progress);
        question_progress_bar = rootView.findViewById(R.id.question_progress_bar);
        this.container = rootView.findViewById(R.id.container);
        view_placeholder1 = rootView.findViewById(R.id.view_placeholder1);
        view_placeholder2 = rootView.findViewById(R.id.view_placeholder2);
        symbol_day = rootView.findViewById(R.id.symbol_day);
        tv_hint = rootView.findViewById(R.id.tv_hint);
        rootView.findViewById(R.id.btn_task_rewards_detail).setOnClickListener(this);
        rv_download_task.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rv_download_task.setAdapter(download_task_adapter);
        download_task_adapter.setFragment(this);

        return rootView;
    }

    /**
     * Called each second of the item's deadline countdown; the seconds are formatted by
     * StringUtils.formatTime and shown with a fixed color.
     */
    @Override
    public void onTick(int seconds) {
        String tv_time = StringUtils.formatTime(seconds);
        tv_remain_time.setTextColor(Color.parseColor("#f9a61a"));
        tv_remain_time.setText("剩余时间:"+tv_time);
    }

    /**
     * The deadline has run out, so the whole activity is reloaded to fetch the task state again.
     */
    @Override
    public void onFinish() {
        reloadActivity();
    }

    /**
     * Picks the layout in a fixed order: download-task list, then screenshot-task list, then
     * screenshot entry card, then the question page. Each of the first three returns early, so
     * only the question page reaches setDownBtn and the question views.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TaskManageTaskItem nowItem = getTaskItem();
        if (nowItem == null) {
            Log.w("", "onActivityCreated: nowItem==null");
            return;
        }
        if (nowItem.isDownloadTaskType()) {
            iv_icon_download_task.setBackgroundResource(R.mipmap.speed_task_logo);
            tv_download_task.setText("极速试玩");
            layout_download_task.setVisibility(View.VISIBLE);
            layout_not_download_task.setVisibility(View.GONE);
            // The second argument is false here and true only for the screenshot list below.
            download_task_adapter.setData(nowItem.downloadTaskList, false);
            return;
        }

        if (nowItem.isScreenshotTaskType()) {
            iv_icon_download_task.setBackgroundResource(R.mipmap.answer_screen_task_logo);
            tv_download_task.setText("限时任务");
            layout_download_task.setVisibility(View.VISIBLE);
            layout_not_download_task.setVisibility(View.GONE);
            download_task_adapter.setData(nowItem.screenshotTaskList, true);
            return;
        }

        layout_download_task.setVisibility(View.GONE);
        layout_not_download_task.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(nowItem.image_thumb), iv_icon, ImageLoader.HEADPICSIZE, ImageLoader.HEADPICSIZE, false);
        tv_name.setText(nowItem.name);
        tv_title.setText(nowItem.title);
        // today_reward is HTML; on a parse failure the reward text keeps its layout default.
        try {
            tv_reward.setText(Html.fromHtml(nowItem.today_reward));
        } catch (Exception e) {
        }
        iv_reward_total.setVisibility(View.GONE);
        layout_title.setVisibility(View.VISIBLE);
        iv_icon_task_no_remain.setVisibility(View.GONE);
        question_progress_bar.setVisibility(View.GONE);
        // The parent fragment or its presenter may be missing; the catch then keeps the layout's
        // default hint. highShowCoupon selects the text with the lower task count.
        try {
            boolean isHighShowCoupon = taskManageFragment00.presenter.store.highShowCoupon;
            if(isHighShowCoupon){
                tv_hint.setText("做2个任务可1元提现，做一个试试吧");
            }else{
                tv_hint.setText("做3个任务可1元提现，做一个试试吧");
            }
        } catch (Exception e) {
        }

        download_btn.setEnabled(true);
        if(nowItem.haveExtraReward()){
            symbol_extra_reward.setVisibility(View.VISIBLE);
            symbol_extra_reward.setText(nowItem.extra_reward_tag);
        }else{
            symbol_extra_reward.setVisibility(View.GONE);
        }

        // Only the page at position 1 can show the hint. The check runs one second later, and the
        // hint appears only if no guide is showing, the item is a qget task and the stored hint
        // time is still 0; prepare() writes that time on the first click, which hides the hint for
        // good.
        if (getPosition() == 1) {
            AppEnvironmentHolder.getEnvironment().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isGuideShowing() && getTaskItem().isQget() && (PreferenceManager
                            .getDefaultSharedPreferences(AppEnvironmentHolder.getEnvironment().getContext())
                            .getLong("task_manage_first_item_hint_time", 0) <= 0)) {
                        tv_hint.setVisibility(View.VISIBLE);
                    } else {
                        tv_hint.setVisibility(View.GONE);
                    }
                }
            }, 1000);
        } else {
            tv_hint.setVisibility(View.GONE);
        }

        // Screenshot-style items get a button that opens a list or detail screen instead of a
        // download. The game detail type opens the H5 detail screen when adlink is non-empty and
        // the native one otherwise. This branch returns before setDownBtn, so downLoadFile stays
        // null.
        if (nowItem.isScreenshotType() || nowItem.isScreenshotDetailType() ||
                nowItem.isGameScreenshotType() || nowItem.isGameScreenshotDetailType()) {
            tv_reward_total.setText("任务奖励");
            download_btn.setText("去赚钱");
            download_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TaskManageTaskItem item = getTaskItem();
                    if(item != null){
                        if (item.isScreenshotType()) {
                            ScreenshotTaskActivity.launch(getActivity());
                            EventTracker.trackEventWithParams("open_screenshot_list_from_question_task_list", null);
                        } else if (item.isGameScreenshotType()) {
                            CplTaskActivity.launch(getActivity());
                            EventTracker.trackEventWithParams("open_game_screenshot_list_from_question_task_list", null);
                        } else if (item.isScreenshotDetailType()) {
                            Intent intent = new Intent(getActivity(), ScreenshotTaskDetailsActivity.class);
                            intent.putExtra("id", item.id);
                            startActivity(intent);
                        } else if (item.isGameScreenshotDetailType()) {
                            if(TextUtils.isEmpty(item.adlink)){
                                Intent intent = new Intent(getActivity(), ScreenshotCPLTaskDetailsActivity.class);
                                intent.putExtra("id", item.id);
                                startActivity(intent);
                            }else {
                                Intent intent = new Intent(getActivity(), ScreenshotCPLTaskH5DetailsActivity.class);
                                intent.putExtra("url", item.adlink);
                                intent.putExtra("id", item.id);
                                intent.putExtra("feedback_state", item.feedback_state);
                                startActivity(intent);
                            }
                        }
                    }
                }
            });

            // The screenshot preview row is appended to the container with up to two images.
            View app_shot_container = LayoutInflater.from(AppEnvironmentHolder.getEnvironment().getContext())
                    .inflate(R.layout.app_shot_2, container, false);

            ImageView iv1 = app_shot_container.findViewById(R.id.iv1);
            ImageView iv2 = app_shot_container.findViewById(R.id.iv2);
            setAppShots(nowItem.app_shot_images, iv1, iv2);
            container.addView(app_shot_container);
            return;
        }

        // The day badge is shown only for day-one or day-two items; other items hide it.
        if (nowItem.isDayOne()) {
            symbol_day.setVisibility(View.VISIBLE);
            symbol_day.setText("第1天");
        } else if (nowItem.isDayTwo()) {
            symbol_day.setVisibility(View.VISIBLE);
            symbol_day.setText("第2天");
        } else {
            symbol_day.setVisibility(View.GONE);
        }
        layout_title.setVisibility(View.GONE);
        iv_reward_total.setVisibility(View.VISIBLE);
        tv_reward_total.setText("任务总奖励" + nowItem.got_reward);
        // setDownBtn runs first and sets the button text. The block after it overrides the text
        // for items not yet taken: no quota disables the button with a restart-time label (the
        // label depends on isNoRemainForever), otherwise the progress bar is filled to 100.
        DownloadTaskBean task = nowItem.getDownloadTaskBean();
        setDownBtn(task);
        if (!nowItem.isDoing()) {
            if (nowItem.isNoRemain()) {
                download_progress.setProgress(0);
                download_btn.setEnabled(false);
                if(nowItem.isNoRemainForever()){
                    download_btn.setText("明日00:00开始");
                }else{
                    download_btn.setText("下个整点开始");
                }
            } else {
                download_progress.setProgress(100);
            }
        }

        // If currentQuestion is past the end, the last filling question is used; for example, with
        // 3 questions and currentQuestion 3, get(3) throws and index 2 is shown.
        if (nowItem.isFillingTask) {
            resetQuestionProgressBar(nowItem.filling_questions.size(), nowItem.currentQuestion);
            FillingQuestionBean filling_question = null;
            try {
                filling_question = nowItem.filling_questions.get(nowItem.currentQuestion);
            } catch (Exception e) {
                filling_question = nowItem.filling_questions.get(nowItem.filling_questions.size() - 1);
            }
            resetFillingQustionLayout(filling_question);
        } else {
            // Any failure here, such as an empty question list, leaves the container without a
            // question view.
            try {
                resetQuestionProgressBar(nowItem.questions.size(), nowItem.currentQuestion);
                resetQustionLayout(nowItem.questions.get(nowItem.currentQuestion));
            } catch (Exception e) {
            }
        }
    }

    /**
     * With a single question, the bar keeps the GONE state set in onActivityCreated; with 2 or
     * more, it shows total and current index.
     */
    private void resetQuestionProgressBar(int total, int currentIndex) {
        if (total > 1) {
            question_progress_bar.setVisibility(View.VISIBLE);
            question_progress_bar.updateProgress(total, currentIndex);
        }
    }

    /**
     * Replaces the container content with a filling question: hint text, right-answer line, answer
     * field, image and countdown submit button. Tapping the image opens the URL held in the view's
     * tag in a zoomable network-image viewer.
     */
    private void resetFillingQustionLayout(FillingQuestionBean filling_question) {
        View question_lay = LayoutInflater.from(getActivity()).inflate(R.layout.filling_question, container, false);
        container.removeAllViews();
        TextView tv_filling_question_hint = question_lay.findViewById(R.id.tv_filling_question_hint);
        tv_right_answer = question_lay.findViewById(R.id.tv_right_answer);
        et_answer = question_lay.findViewById(R.id.et_answer);
        final ImageView iv = question_lay.findViewById(R.id.iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> list = new ArrayList<>();
                list.add((String) iv.getTag());
                Activity activity = getActivity();
                if (activity != null) {
                    activity.startActivity(ImageDetailActivity.createIntent(getActivity(), list, 0, ImageDetailActivity.PATH_TYPE_NET));
                }
            }
        });
        tv_filling_question_hint.setText(filling_question.fillingTaskHint);
        // Must run after tv_right_answer is bound above, because resetRightAnswer writes to it for
        // filling tasks.
        resetRightAnswer();

        btn_filling_question_submit = question_lay.findViewById(R.id.btn_filling_question_submit);
        // The answer is sent only when the task is taken, the app has been launched, the countdown
        // has stopped and the text is non-empty. A running countdown shows the filling guide. When
        // the app is not launched, the user sees a toast while downloading and the open guide
        // otherwise. When the task is not taken and quota remains, step 2 of the guide is shown.
        btn_filling_question_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String answer = et_answer.getText().toString();
                final TaskManageTaskItem nowItem = getTaskItem();
                if (nowItem.isDoing()) {
                    if (nowItem.haveLaunchedApp()) {
                        if(btn_filling_question_submit != null && btn_filling_question_submit.isRunning){
                            if(taskManageFragment00 != null){
                                taskManageFragment00.showOpenGuideFillingTaskType();
                            }
                        }else{
                            if(StringUtils.isEmpty(answer)){
                                ToastUtils.showLong("请输入答案后再提交");
                            }else{
                                submitAnswer(0, 0, answer);
                            }
                        }
                    } else {
                        if(isDownLoading()){
                            ToastUtils.showLong("答案在" + TaskItemFragment.this.getTaskItem().name + "里,安装打开应用再答题");
                        }else {
                            if(taskManageFragment00 != null){
                                taskManageFragment00.showOpenGuide();
                            }
                        }
                    }
                } else {
                    if (!nowItem.isNoRemain()) {
                        if(taskManageFragment00 != null){
                            taskManageFragment00.showAnswerQuestionGuideStep2();
                        }
                    }
                }
            }
        });
        // Starts the submit countdown before the state refresh below, which picks the button
        // background and hint from haveLaunchedApp.
        CountdownUtils.startCountdown(btn_filling_question_submit, getTaskItem());
        resetFillingTaskSubmitState();

        ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(filling_question.img), iv, ImageLoader.PREVIEWPICSIZE, ImageLoader.PREVIEWPICSIZE, false);
        view_placeholder1.setVisibility(View.GONE);
        view_placeholder2.setVisibility(View.GONE);
        container.addView(question_lay);
    }

    /**
     * Green background and a "play for submitDelayTime seconds" hint once the app has been
     * launched, gray and the plain input hint before that. The catch covers the submit views being
     * unbound when no filling layout was built.
     */
    public void resetFillingTaskSubmitState() {
        try {
            if (getTaskItem().haveLaunchedApp()) {
                btn_filling_question_submit.setBackgroundResource(R.drawable.public_button_green);
                et_answer.setHint("请先试玩" + getTaskItem().submitDelayTime + "秒再提交答案");

            } else {
                btn_filling_question_submit.setBackgroundResource(R.drawable.public_button_gray);
                et_answer.setHint("请输入阴影部分文字");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Loads the first URL into iv1 and the second into iv2, and ignores any further URLs. A single
     * image hides iv2 as INVISIBLE so the row keeps its width; a null or empty list leaves both
     * views as inflated.
     */
    public void setAppShots(List<String> app_shot_images, ImageView iv1, ImageView iv2) {
        if ((app_shot_images != null) && (app_shot_images.size() > 0)) {
            for (int i = 0; i < app_shot_images.size(); i++) {
                if (i == 0) {
                    ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(app_shot_images.get(i)), iv1, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
                } else if (i == 1) {
                    iv2.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(app_shot_images.get(i)), iv2, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
                }
            }

            if (app_shot_images.size() == 1) {
                iv2.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Builds a multiple-choice question view with one ViewHolder and swaps it into the container,
     * showing both placeholders around it.
     */
    private void resetQustionLayout(QuestionBean question) {
        View question_lay = LayoutInflater.from(getActivity()).inflate(R.layout.question, container, false);
        ViewHolder holder = new ViewHolder();
        // The list must hold the holder before initView runs, because initView calls
        // resetRightAnswer, which iterates holders.
        holders = new ArrayList<>();
        holders.add(holder);
        holder.initView(question_lay, question);

        container.removeAllViews();
        view_placeholder2.setVisibility(View.VISIBLE);
        view_placeholder1.setVisibility(View.VISIBLE);
        container.addView(question_lay);
    }

    /**
     * Shows the right answer only while the task is taken and the presenter's store allows it for
     * this item. Filling tasks set the text line, or hide it when the answer is empty; choice
     * questions let each holder place its bubble. With no parent fragment, nothing is shown.
     */
    private void resetRightAnswer() {
        if(taskManageFragment00 == null){
            return;
        }
        if (getTaskItem().isDoing() && taskManageFragment00.presenter.store.canShowRightAnswer(getTaskItem())) {
            try {
                if (getTaskItem().isFillingTask) {
                    FillingQuestionBean filling_question = getTaskItem().filling_questions.get(getTaskItem().currentQuestion);
                    if (!StringUtils.isEmpty(filling_question.fillingTaskRightAnswer)) {
                        tv_right_answer.setVisibility(View.VISIBLE);
                        tv_right_answer.setText(filling_question.fillingTaskRightAnswer);
                    } else {
                        tv_right_answer.setVisibility(View.GONE);
                    }
                } else {
                    for (int i = 0; i < holders.size(); i++) {
                        holders.get(i).resetRightAnswer();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Clears the selected option of every holder so another answer can be picked after a
     * wrong-answer dialog; a null holders list is caught.
     */
    private void resetQuestionLay() {
        try {
            for (int i = 0; i < holders.size(); i++) {
                holders.get(i).reset();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The head image is a money icon, or a VIP icon when isVip. The marker string "ERR_ANSWER"
     * switches to the crying icon and drops the entry. Any other non-empty entryStr is parsed as a
     * HomeEntryBean JSON; an empty one (optString returns "" when the key is missing) gives no
     * entry. The dialog's button leads to the game-task guide, and dismissing the dialog reloads
     * the activity.
     */
    private void showResultDialog(String title, String subTitleHtml, List<Stage> stages, boolean isVip, boolean to_cpl, String entryStr) {
        int headImgRes = R.mipmap.public_pop_top_money_icon;
        if (isVip) {
            headImgRes = R.mipmap.public_pop_top_vip_icon;
        }
        if ("ERR_ANSWER".equals(entryStr)) {
            entryStr = null;
            headImgRes = R.mipmap.public_pop_top_cry_icon;
        }

        HomeEntryBean entryBean = StringUtils.isEmpty(entryStr) || "ERR_ANSWER".equals(entryStr) ? null : new Gson().fromJson(entryStr, HomeEntryBean.class);
        AdDialogs.createRewardAdDialog(getActivity(), true, 1, 0, headImgRes, title, subTitleHtml,
                "不要卸载,明天还可获取奖励哦~~", stages, !isVip, false,
                entryBean, "确定", null, true, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCplGuideDialog(to_cpl);
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                reloadActivity();
            }
        });
    }

    /**
     * Shown only when the server set to_cpl and the activity is still alive. The content view is
     * set after show(), once the dialog window exists. Confirm opens the game task list as a new
     * task with the coupon guide flag.
     */
    private void showCplGuideDialog(boolean to_cpl) {
        if (to_cpl && !StringUtils.isActivityFinished(getActivity())) {
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            alertDialog.show();
            View contentView = View.inflate(getActivity(), R.layout.dialog_answer_success_cpl_guide, null);
            View btnRight = contentView.findViewById(R.id.btn_confirm);
            contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    try {
                        Intent intent = CplTaskActivity.getLaunchIntent(AppEnvironmentHolder.getEnvironment().getContext());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("show_coupon_guide", true);
                        AppEnvironmentHolder.getEnvironment().getContext().startActivity(intent);
                    } catch (Exception e) {
                        LogUtils2.logInfoException(e);
                    }
                }
            });
            alertDialog.setContentView(contentView);
        }
    }

    /**
     * Runs the request on the app executor and posts the result handling to the main thread.
     * Filling tasks send the current filling question id and the typed text; choice tasks send a
     * one-element qa JSON array of qid and aid. A null response or any exception before the post
     * dismisses the waiting dialog and shows a failure toast.
     */
    private void submitAnswer(final int qid, final int aid, final String fillingQuestionAnswer) {
        WaitingDialogHelper.showWaitingDialog(getActivity());
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Map params = new HashMap<>();
                    params.put("task_id", getTaskItem().id);
                    params.put("passcode", SignHelper.sign(getTaskItem().id));
                    params.put("type", "qget");
                    params.put("status", "3");
                    if (getTaskItem().isFillingTask) {
                        params.put("fillingTaskId", getTaskItem().filling_questions.get(getTaskItem().currentQuestion).id);
                        params.put("fillingTaskAnswer", fillingQuestionAnswer);
                    } else {
                        JSONArray qa = new JSONArray();
                        JSONObject answer = new JSONObject();
                        answer.put("qid", qid);
                        answer.put("aid", aid);
                        qa.put(answer);
                        params.put("qa", qa.toString());
                    }
                    // Posts to the user-specific download endpoint; a null result is treated as a
                    // failed request.
                    JSONObject result = ApiClient.post(ApiClient.getHost() + "/app/open/download/" + UserInfo.getUserId(), params);
                    if (result == null) {
                        WaitingDialogHelper.dismissWaitingDialog();
                        ToastUtils.showShort("操作失败，请稍后重试!");
                        return;
                    }
                    // optBoolean gives false and optString gives "" when the keys are missing, so
                    // the dialogs fall back to the non-VIP icon, no game guide and no entry.
                    final boolean isVip = result.optBoolean("isVip");
                    final boolean to_cpl = result.optBoolean("to_cpl");
                    final String entryStr = result.optString("entryBean");
                    final Bundle bundle = new Bundle();
                    // getString throws when code is absent, so such a response ends in the outer
                    // catch with a generic failure toast.
                    bundle.putString("code", result.getString("code"));
                    bundle.putString("msg", result.optString("msg"));
                    // The whole response is kept as a string so the main-thread handler can read
                    // price, balance and qa_left_qty again.
                    bundle.putString("detail", result.toString());
                    QTaskRespBean respBean = null;
                    // The timeline is optional: if other.timeline, pending_reward or data is
                    // missing, respBean stays null and the dialogs get an empty subtitle or no
                    // stages.
                    try {
                        JSONObject timeline = result.getJSONObject("other").getJSONObject("timeline");
                        String pendingReward = timeline.getString("pending_reward");
                        List<Stage> stages = new Gson().fromJson(timeline.getString("data"), new TypeToken<List<Stage>>() {}.getType());
                        respBean = new QTaskRespBean(0, pendingReward, stages);
                    } catch (Exception e) {
                    }
                    WaitingDialogHelper.dismissWaitingDialog();
                    final QTaskRespBean finalBean = respBean;
                    MyApp.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A missing code stays 0 and reaches the default branch, which
                                // shows the code and server message.
                                int code = 0;
                                String codeStr = bundle.getString("code");
                                if (codeStr != null) {
                                    code = Integer.valueOf(codeStr);
                                }
                                switch (code) {
                                    // Code 200 without a price means the current question was
                                    // passed but the reward is not final yet. The index moves on
                                    // and the next question is rebuilt: with 3 questions and
                                    // currentQuestion 0, index 1 is shown next with the progress
                                    // bar at 1 of 3. With a price, a reward notification is
                                    // posted, the balance is saved and the reward dialog is shown.
                                    case ERR_OK: {
                                        JSONObject detail = new JSONObject(bundle.getString("detail"));
                                        String price = detail.optString("price");
                                        if (StringUtils.isEmpty(price)) {
                                            // No reward yet: move on to the next question
                                            getTaskItem().currentQuestion++;
                                            if (getTaskItem().isFillingTask) {
                                                resetQuestionProgressBar(getTaskItem().filling_questions.size(), getTaskItem().currentQuestion);
                                                resetFillingQustionLayout(getTaskItem().filling_questions.get(getTaskItem().currentQuestion));
                                            } else {
                                                resetQuestionProgressBar(getTaskItem().questions.size(), getTaskItem().currentQuestion);
                                                resetQustionLayout(getTaskItem().questions.get(getTaskItem().currentQuestion));
                                            }
                                        } else {
                                            NotificationHelper.notifyReward(price);
                                            if (detail.opt("balance") != null) {
                                                UserInfo.saveBalance(detail.opt("balance").toString());
                                            }
                                            if (finalBean != null) {
                                                showResultDialog("恭喜获得快速奖励", finalBean.pending_reward, finalBean.stages, isVip, to_cpl, entryStr);
                                            } else {
                                                showResultDialog("恭喜获得快速奖励", "", null, isVip, to_cpl, entryStr);
                                            }
                                        }
                                        break;
                                    }
                                    // All three wrong-answer codes show the same dialog with the
                                    // server's count of remaining attempts.
                                    case ERR_FIRST_MISTAKE:
                                    case ERR_DOUBLE_MISTAKES:
                                    case ERR_SECOND_MISTAKE: {
                                        JSONObject detail = new JSONObject(bundle.getString("detail"));
                                        detail.optString("qa_left_qty");
                                        alertErr(getTaskItem().name, "亲爱的，您提交的答案不正确", detail.optString("qa_left_qty"));
                                        break;
                                    }
                                    // Out of chances or failed: the failure dialog uses the
                                    // "ERR_ANSWER" marker and never offers the game guide.
                                    case ERR_NO_MORE:
                                    case ERR_FAIL:
                                        showResultDialog("答题失败,无法获取奖励", "", finalBean != null ? finalBean.stages : null, isVip, false, "ERR_ANSWER");
                                        break;
                                    case ERR_NETWORK:
                                        ToastUtils.showShort("网络异常，稍后重试!");
                                        break;
                                    case ERR_TIME_OUT:
                                        alert("该任务已超时");
                                        break;
                                    default:
                                        ToastUtils.showShort("code: " + code + "   " + bundle.getString("msg"));
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    WaitingDialogHelper.dismissWaitingDialog();
                    ToastUtils.showShort("操作失败");
                }
            }
        });
    }

    /**
     * Handles the quota check result keyed by ISSUCCESS: 407 timed out, 401 and 402 no quota left,
     * 200 taken. Any other code shows MSG, or a network error text when MSG is empty.
     */
    public void onQuotaStatus(Bundle bundle) {
        String code = bundle.getString("ISSUCCESS");
        if ("407".equals(code)) {
            alert("该任务已超时");
        } else if ("401".equals(code)) {
            alertNoQuota("哎呀，这个任务已被抢完，看看其他任务吧！");
        } else if ("402".equals(code)) {
            alertNoQuota("哎呀，该时段这个任务已被抢完，看看其他任务吧！");
        } else if ("200".equals(code)) {
            // On success, the item is marked as taken with a 3600-second deadline (60 × 60) and
            // its countdown is started. H5 items only relabel the button; other items click the
            // button again so the listener continues past the quota step. Items with an extra
            // reward tag other than the literal compared here reload the activity.
            final TaskManageTaskItem nowItem = getTaskItem();
            if (nowItem != null) {
                nowItem.setIsDoing();
                nowItem.expire_time = 60 * 60;
                nowItem.startCountDown();
                ToastUtils.showLong("任务已抢到，请在60分钟内完成答题");
                if("h5".equals(nowItem.app_type)){
                    download_btn.setText("前往下载");
                }else{
                    download_btn.performClick();
                }
                if (nowItem.haveExtraReward() && !"新手加成".equals(nowItem.extra_reward_tag)) {
                    reloadActivity();
                }
                return;
            }
        } else {
            String msg = bundle.getString("MSG");
            if (StringUtils.isEmpty(msg)) {
                msg = "网络异常！";
            }
            StringUtils.showMessage(msg);
        }
    }

    /**
     * Clears the field even when the dialog was null, so the next showInstallGuide starts fresh.
     */
    public void dismissInstallGuideAD() {
        if (installGuideAD != null) {
            installGuideAD.dismiss();
        }
        installGuideAD = null;
    }

    /**
     * Download state is read from the button text that notifyDownloadView writes: a progress label
     * such as "45%" or the connecting text counts as downloading.
     */
    private boolean isDownLoading() {
        String downBtnText = download_btn.getText().toString();
        return downBtnText.endsWith("%") || downBtnText.contains("连接中");
    }

    /**
     * Shown only while InstallRecord counts zero installs, and at most once per formatted day: the
     * stored date is compared with today's and rewritten before showing. The dialog cannot be
     * cancelled, and its confirm button only gets a click handler after a 5-second countdown. That
     * handler installs the APK if the file is downloaded and present.
     */
    public void showInstallGuide() {
        if (InstallRecord.getInstalledNumber() == 0) {
            String tag = PreferenceManager.getDefaultSharedPreferences(AppEnvironmentHolder.getEnvironment().getContext()).getString("install_guide_dialog_show", null);
            String today_number = StringUtils.formatDate(System.currentTimeMillis());
            if(today_number != null && today_number.equals(tag)){     //今天已经显示过了
                return;
            }
            PreferenceManager.getDefaultSharedPreferences(AppEnvironmentHolder.getEnvironment().getContext()).edit().putString("install_guide_dialog_show", today_number).apply();
            dismissInstallGuideAD();
            installGuideAD = new AlertDialog.Builder(getActivity()).create();
            downLoadFile.setInstallGuideDialog(installGuideAD);
            installGuideAD.setCancelable(false);
            installGuideAD.setCanceledOnTouchOutside(false);
            installGuideAD.show();
            installGuideAD.setContentView(LayoutInflater.from(getActivity()).inflate(R.layout.install_guide_dialog, container, false));
            final CountDownTextView btn_confirm = installGuideAD.findViewById(R.id.btn_confirm);
            btn_confirm.start2(5, 1000, new CountDownCallback() {
                @Override
                public void onTick(int seconds) {
                    btn_confirm.setText("知道了" + "(" + seconds + "s)");
                }

                @Override
                public void onFinish() {
                    btn_confirm.setText("知道了");
                    btn_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissInstallGuideAD();
                            try {
                                if (downLoadFile.isDownloaded()) {
                                    File apkFile = new File(downLoadFile.getFilePath());
                                    if (apkFile != null && apkFile.exists()) {
                                        StringUtils.installApk(downLoadFile.getFilePath());
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Creates the qget download file for this task and wires the button: a task that still needs
     * quota shows the earn label, and a finished download shows open or go-download depending on
     * install state.
     */
    public void setDownBtn(final DownloadTaskBean task) {
        downLoadFile = DownloadManager2.createDownloadFile(task, "qget");
        task.setShowInstallHintDialog(true);
        downLoadFile.appType = getTaskItem().app_type;
        downLoadFile.setCustomTextEnabled(true);
        downLoadFile.setButtonText("快速赚钱");
        downLoadClickListener = new TaskButtonListener(downLoadFile, download_btn, download_progress, "qget");
        download_btn.setOnClickListener(downLoadClickListener);
        if (getTaskItem().needRob()) {
            download_btn.setText("快速赚钱");
        } else if (downLoadFile.isCompleted()) {
            if (downLoadFile.isInstalled()) {
                download_btn.setText("打开");
            } else {
                download_btn.setText("前往下载");
            }
        }
        // prepare() hides and timestamps the first-item hint, marks the guide as shown, and
        // returns true after starting the quota check when quota is still needed. Otherwise it
        // shows the right answer and the daily install guide (unless the answer guide is visible)
        // and returns false.
        downLoadClickListener.setClickHandler(new TaskButtonListener.TaskClickHandler() {
            @Override
            public boolean prepare() {
                if (tv_hint.getVisibility() == View.VISIBLE) {
                    tv_hint.setVisibility(View.GONE);
                    PreferenceManager.getDefaultSharedPreferences(AppEnvironmentHolder.getEnvironment().getContext())
                            .edit().putLong("task_manage_first_item_hint_time", System.currentTimeMillis()).apply();
                }
                GuidePrefs.markGuideShown();
                if(getTaskItem().needRob()){
                    checkQuotaStatus();
                    return true;
                }else{
                    resetRightAnswer();
                    if(!isGuideShowing()){  //如果答题指引在显示就不需要显示此提示
                        showInstallGuide();
                    }
                    return false;
                }
            }

            // Unless the float window state is 2, a floating window with the current question is
            // shown first; tapping it brings TaskManageActivity back to the top and hides the
            // window. Launching the app also sends a type-2 report for a finished download, sets
            // the launched flag and restarts the submit countdown.
            @Override
            public boolean launchClick() {
                if(NetworkStatus.getQuestionTaskFloatWindowState() != 2){
                    FloatViewManager.show(getTaskItem().isFillingTask ? null : getTaskItem().questions.get(getTaskItem().currentQuestion),
                            getTaskItem().isFillingTask ? getTaskItem().filling_questions.get(getTaskItem().currentQuestion) : null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        Intent activityIntent = TaskManageActivity.getLaunchIntent(AppEnvironmentHolder.getEnvironment().getContext(), getTaskItem().id);
                                        if (activityIntent != null) {
                                            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            activityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            AppEnvironmentHolder.getEnvironment().getContext().startActivity(activityIntent);
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    FloatViewManager.hide();
                                }
                            });
                    TaskButtonListener.launchApp(getActivity(), downLoadFile, "qget");
                }else{
                    TaskButtonListener.launchApp(getActivity(), downLoadFile, "qget");
                }
                if(downLoadFile.isCompleted()){
                    SendDownloadReport.send(downLoadFile.taskId, downLoadFile.downloadUrl, "qget", "2", null);
                }
                getTaskItem().setHaveLaunchedApp(true);
                CountdownUtils.startCountdown(btn_filling_question_submit, getTaskItem());

                // For filling tasks whose countdown is still running, the user is told to play for
                // submitDelayTime seconds, and the submit button turns green.
                if(getTaskItem().isFillingTask){
                    if(btn_filling_question_submit != null && btn_filling_question_submit.isRunning){
                        ToastUtils.showLong("请先试玩" + getTaskItem().submitDelayTime + "秒应用再提交答案");
                        resetFillingTaskSubmitState();
                    }
                }

                return true;
            }

            // For H5 items that are idle or downloading, the button is relabelled and app_url is
            // opened in a viewer. The method always returns false.
            @Override
            public boolean normalClick() {
                TaskManageTaskItem nowItem = getTaskItem();
                if (nowItem != null && !TextUtils.isEmpty(nowItem.app_type) && nowItem.app_type.equals("h5")) {
                    if(downLoadFile.isIdle() || downLoadFile.isDownloading()){
                        download_btn.setText("前往下载");
                        Uri uri = Uri.parse(nowItem.app_url);
                        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                        startActivity(intent);
                    }
                }
                return false;
            }

            @Override
            public boolean isNotInstalledFromMine() {
                return false;
            }
        });

        // While a download is running and not finished, the tap shows a pause confirmation and
        // returns true. The cancel button pauses the download by downloadKey, and the confirm
        // button only closes the dialog. All other states return false.
        ViewActionHelper.setClickInterceptor(download_btn, new ClickInterceptor() {
            @Override
            public boolean call() {
                try {
                    if (downLoadFile.isDownloading() && !downLoadFile.isCompleted()) {
                        EventTracker.trackEventWithParams("question_task_activity_pause_download", null);
                        final CommonDialog commonDialog = new CommonDialog(getActivity()).setSubTitleHtml("暂停下载将无法获得任务奖励");
                        commonDialog.setCancelable(true);
                        commonDialog.setCanceledOnTouchOutside(true);
                        commonDialog.setCancelButton("狠心拒绝", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                commonDialog.dismiss();
                                try {
                                    DownloadManager2.getInstance().pauseDownload(downLoadFile.downloadKey);
                                } catch (Exception e) {
                                }
                            }
                        });
                        commonDialog.setConfirmButton("继续赚钱", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                commonDialog.dismiss();
                            }
                        });
                        commonDialog.show();
                        return true;
                    }
                } catch (Exception e) {
                }
                return false;
            }
        });
    }

    /**
     * Shows the loading dialog, asks TaskQtyChecker for quota and expiry off the main thread, then
     * dismisses the dialog and dispatches the bundle on the main thread. Exceptions there are
     * swallowed after the dismiss.
     */
    public void checkQuotaStatus() {
        showRobbingLayout();
        final TaskManageTaskItem nowItem = getTaskItem();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bundle bundle = TaskQtyChecker.checkQtyAndExpire(nowItem.id);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            showRobbedLayout();
                            onQuotaStatus(bundle);
                        } catch (Exception e) {
                        }
                    }
                });
            }
        });
    }

    /**
     * The cast fails when the host is not TaskManageActivity; the catch turns that into a no-op.
     */
    public void reloadActivity() {
        try {
            TaskManageActivity taskManageActivity = (TaskManageActivity) getActivity();
            if (taskManageActivity != null) {
                taskManageActivity.reloadActivity();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns false when there is no host or the host is of another type.
     */
    private boolean isGuideShowing() {
        try {
            TaskManageActivity taskManageActivity = (TaskManageActivity) getActivity();
            if (taskManageActivity != null) {
                return taskManageActivity.isGuideShowing();
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_task_rewards_detail:
                RewardsDialog.showRewardsDialog(getActivity(), getTaskItem().got_reward, getTaskItem().timeline);
                EventTracker.trackEventWithParams("task_manage_activity_check_total_reward", null);
                break;
            case R.id.layout_contact_official:
                ScreenshotTaskDetailsActivity.openContactOfficialDialog(getActivity());
                break;
        }
    }

    /**
     * Registers for download updates keyed by task id; onDestroy removes the same key.
     */
    @Override
    public void onStart() {
        super.onStart();
        DownloadManager2.getInstance().addListener(getTaskItem().id, this);
    }

    /**
     * Routes the item's countdown ticks to this fragment while it is resumed; onDestroy sets
     * callBack back to null.
     */
    @Override
    public void onResume() {
        super.onResume();
        getTaskItem().callBack = this;
    }

    @Override
    public void onDestroy() {
        // Also detaches the install dialog from the download file, so the file keeps no reference
        // to a dialog of this dead fragment.
        super.onDestroy();
        getTaskItem().callBack = null;
        DownloadManager2.getInstance().removeListener(getTaskItem().id);
        if(downLoadFile != null){
            downLoadFile.setInstallGuideDialog(null);
        }
    }

    /**
     * Builds the transparent, non-cancelable loading dialog on first use; later calls only show it
     * again if it is hidden.
     */
    public void showRobbingLayout() {
        if (ad == null) {
            View mNewLoadingView = View.inflate(getContext(), R.layout.task_fetching_layout, null);
            ad = new AlertDialog.Builder(getActivity()).create();
            if (ad.getWindow() != null) {
                ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            ad.setCancelable(false);
            ad.show();
            ad.setContentView(mNewLoadingView);
        } else if (!ad.isShowing()) {
            ad.show();
        }
    }

    public void showRobbedLayout() {
        if (ad != null)
            ad.dismiss();
    }

    /**
     * Single-button notice; confirming reloads the activity so the expired task is refreshed.
     */
    private void alert(String title) {
        View contentView = View.inflate(getContext(), R.layout.qtask_invalid_dialog, null);
        final AlertDialog ad = new AlertDialog.Builder(getContext()).create();
        TextView tips = contentView.findViewById(R.id.hint_text);
        tips.setText(title);
        contentView.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
                reloadActivity();
            }
        });
        ad.show();
        ad.setContentView(contentView);
    }

    /**
     * Non-cancelable no-quota notice; confirming reloads the activity.
     */
    private void alertNoQuota(String title) {
        View contentView = View.inflate(getActivity(), R.layout.question_no_quota_prompt_dialog, null);
        final AlertDialog ad = new AlertDialog.Builder(getActivity()).create();
        TextView tips = contentView.findViewById(R.id.msg_tv);
        tips.setText(title);
        contentView.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
                reloadActivity();
            }
        });
        ad.show();
        ad.setContentView(contentView);
        ad.setCancelable(false);
    }

    /**
     * The message is colored in four spans. For content "C" and mark "Foo", the highlighted part
     * is "FooAPP" (len 6), starting right after "C" plus the connector text and ending 6
     * characters later; everything else is gray. OK clears the selection, opens the app by package
     * name and shows the floating question window unless its state is 2. Exit only clears the
     * selection.
     */
    private void alertErr(String mark, final String content, String leftChanceTimes) {
        final View contentView = View.inflate(AppEnvironmentHolder.getEnvironment().getContext(), R.layout.question_wrong_answer_dialog, null);
        final AlertDialog ad = new AlertDialog.Builder(getActivity()).create();
        TextView tips = contentView.findViewById(R.id.hint_text);
        final String hilgithText = mark + "APP";
        final int len = hilgithText.length();
        final SpannableString spannableString = new SpannableString(content + "，答案就在" + hilgithText + "里，要认真体验哦！");
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")), content.length(), (content + "，答案就在").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fc6e51")), (content + "，答案就在").length(), (content + "，答案就在").length() + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")), (content + "，答案就在").length() + len, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tips.setText(spannableString);
        ((TextView) contentView.findViewById(R.id.chance_times_tv)).setText("（你还剩" + leftChanceTimes + "次答题机会！）");
        contentView.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
                resetQuestionLay();
                StringUtils.openApp(getActivity(),getTaskItem().apkname);
                if(NetworkStatus.getQuestionTaskFloatWindowState() != 2){
                    FloatViewManager.show(getTaskItem().isFillingTask ? null : getTaskItem().questions.get(getTaskItem().currentQuestion),
                            getTaskItem().isFillingTask ? getTaskItem().filling_questions.get(getTaskItem().currentQuestion) : null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        Intent activityIntent = TaskManageActivity.getLaunchIntent(AppEnvironmentHolder.getEnvironment().getContext(), getTaskItem().id);
                                        if (activityIntent != null) {
                                            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            activityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            AppEnvironmentHolder.getEnvironment().getContext().startActivity(activityIntent);
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    FloatViewManager.hide();
                                }
                            });
                }
            }
        });
        contentView.findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
                resetQuestionLay();
            }
        });
        ad.show();
        ad.setContentView(contentView);
        ad.setCancelable(false);
    }

    /**
     * Clicks the download button for the user when the file is idle, paused or downloaded; a null
     * downLoadFile throws and is ignored.
     */
    public void autoStart(){
        try{
            if(downLoadFile.isIdle() || downLoadFile.isPaused() || downLoadFile.isDownloaded()){
                download_btn.performClick();
            }
        }catch (Exception e){
        }
    }

    /**
     * One question view: it builds one AnswerViewHolder per option and keeps at most one pressed
     * option in pressedHolder.
     */
    public class ViewHolder {
        public AnswerViewHolder pressedHolder = null;
        public List<AnswerViewHolder> answerViewHolders = new ArrayList<>();
        public ViewGroup container_right_answer;

        public void initView(View convertView, QuestionBean question) {
            TextView title = convertView.findViewById(R.id.question_title);
            LinearLayout answers_lay = convertView.findViewById(R.id.answers_lay);
            container_right_answer = convertView.findViewById(R.id.container_right_answer);
            // Adds one option row per answer, tagged with its holder so the shared click code can
            // find it from the clicked view.
            title.setText("问题:" + question.question);
            int size = question.answers.size();
            for (int i = 0; i < size; i++) {
                View answer = LayoutInflater.from(getActivity()).inflate(R.layout.answer, answers_lay, false);
                AnswerBean ans = question.answers.get(i);
                AnswerViewHolder holder = new AnswerViewHolder();
                answerViewHolders.add(holder);
                holder.initView(answer, ans, this, i, question.qid);
                answer.setTag(holder);
                answers_lay.addView(answer);
            }

            // Run after all options exist, so each option can place its right-answer bubble.
            TaskItemFragment.this.resetRightAnswer();
        }

        public void reset() {
            if (pressedHolder != null) {
                pressedHolder.reset();
                pressedHolder = null;
            }
        }

        public void resetRightAnswer() {
            for (AnswerViewHolder holder : answerViewHolders) {
                holder.resetRightAnswer();
            }
        }
    }

    /**
     * One option row: it keeps the answer bean, its index and the question id so that a press can
     * submit qid and aid directly.
     */
    public class AnswerViewHolder {
        public TextView question_answer_no_tv, question_answer_tv;
        public boolean isPressed = false;
        public ViewHolder parent;
        public View view;
        public int answerNo, qid;
        public AnswerBean bean;

        public void initView(View convertView, AnswerBean ans, ViewHolder parent, final int answerNo, final int qid) {
            question_answer_no_tv = convertView.findViewById(R.id.question_answer_no_tv);
            // answerNo indexes QuestionBean.ANSWER_NO, so a question must not have more options
            // than that array has labels.
            question_answer_no_tv.setText(QuestionBean.ANSWER_NO[answerNo]);
            question_answer_tv = convertView.findViewById(R.id.question_answer_tv);
            question_answer_tv.setText(ans.answer);
            this.parent = parent;
            view = convertView.findViewById(R.id.answer_lay);
            bean = ans;
            this.answerNo = answerNo;
            this.qid = qid;

            // A tap selects only when the task is taken and the app has been launched. Tapping the
            // option that is already pressed does nothing; tapping another resets the previous one
            // first. Other states show the same hints and guides as the filling submit button.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final TaskManageTaskItem nowItem = getTaskItem();
                    if (nowItem.isDoing()) {
                        if (nowItem.haveLaunchedApp()) {
                            AnswerViewHolder touch = (AnswerViewHolder) v.getTag();
                            if (!touch.isPressed) {
                                if (touch.parent.pressedHolder != null) {
                                    touch.parent.pressedHolder.reset();
                                }
                                touch.parent.pressedHolder = touch;
                                touch.press();
                            }
                        } else {
                            if(isDownLoading()){
                                ToastUtils.showLong("答案在" + TaskItemFragment.this.getTaskItem().name + "里,安装打开应用再答题");
                            }else {
                                try {
                                    taskManageFragment00.showOpenGuide();
                                } catch (Exception e) {
                                }
                            }
                        }
                    } else {
                        if (!nowItem.isNoRemain()) {
                            try {
                                taskManageFragment00.showAnswerQuestionGuideStep2();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            });
        }

        /**
         * Pressing changes the look and submits at once, so each new selection sends one request.
         */
        public void press() {
            isPressed = true;

            question_answer_tv.setTextColor(TaskItemFragment.this.getResources().getColor(R.color.question_answer_color_pressed));
            question_answer_no_tv.setTextColor(TaskItemFragment.this.getResources().getColor(R.color.question_option_color_pressed));

            // Padding is saved and restored because setting a background resource can replace the
            // view's padding with the drawable's own.
            int left = view.getPaddingLeft();
            int top = view.getPaddingTop();
            int right = view.getPaddingRight();
            int bottom = view.getPaddingBottom();

            view.setBackgroundResource(R.drawable.draw_answer_list_bg_pressed);
            view.setPadding(left, top, right, bottom);
            question_answer_no_tv.setBackgroundResource(R.drawable.draw_answer_list_no_pressed);
            TaskItemFragment.this.submitAnswer(qid, bean.aid, null);
        }

        /**
         * Restores the normal colors and backgrounds and clears isPressed so the option can be
         * pressed again.
         */
        public void reset() {
            isPressed = false;
            int left = view.getPaddingLeft();
            int top = view.getPaddingTop();
            int right = view.getPaddingRight();
            int bottom = view.getPaddingBottom();

            view.setBackgroundResource(R.drawable.draw_answer_list_bg_normal);
            view.setPadding(left, top, right, bottom);
            question_answer_no_tv.setBackgroundResource(R.mipmap.draw_answer_list_no_normal);
            question_answer_tv.setTextColor(TaskItemFragment.this.getResources().getColor(R.color.question_answer_color));
            question_answer_no_tv.setTextColor(TaskItemFragment.this.getResources().getColor(R.color.question_option_color));
        }

        /**
         * The bubble's top margin lines it up with its option: (answerNo + 1) × 45 − 10 dp, so 35
         * dp for the first option and 125 dp for the third. The container is cleared before each
         * add, so only the last option with a right answer keeps its bubble.
         */
        public void resetRightAnswer() {
            if (bean.haveRightAnswer()) {
                TextView answer = new TextView(getActivity());
                answer.setText(bean.rightAnswer);
                answer.setGravity(Gravity.CENTER);
                answer.setPadding(DisplayUtils.getInstance().dpToPx(12.0F), 0, DisplayUtils.getInstance().dpToPx(12.0F), 0);
                answer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
                answer.setTextColor(Color.parseColor("#ffffffff"));
                answer.setBackgroundResource(R.drawable.answer_tips_bubble_left_green);
                answer.setMaxLines(1);

                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtils.getInstance().dpToPx(28.0F));
                lp.setMargins(0, DisplayUtils.getInstance().dpToPx((answerNo + 1) * 45 - 10), 0, 0);
                parent.container_right_answer.removeAllViews();
                parent.container_right_answer.addView(answer, lp);
            }
        }
    }

    /**
     * Created in setDownBtn and attached to download_btn.
     */
    public TaskButtonListener downLoadClickListener;

    /**
     * Called with download updates and posted to the main thread; only files whose package name
     * matches the item's apkname change this page. A finished download shows 100 and go-download,
     * a running one shows its percentage, and an installed one shows its installed text; any other
     * state shows the status text. The progress bar follows getProgress until the file is
     * completed.
     */
    @Override
    public void notifyDownloadView(final DownloadFile item) {
        MyApp.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                final TaskManageTaskItem nowItem = getTaskItem();
                if (item != null && nowItem != null) {
                    String apkn = getTaskItem().apkname;
                    if (!TextUtils.isEmpty(apkn) && apkn.equals(item.getPackageName())) {
                        if (item.isDownloading()) {
                            if (item.isCompleted()) {
                                download_progress.setProgress(100);
                                download_btn.setText("前往下载");
                            } else {
                                download_btn.setText(item.getProgress() + "%");
                            }
                        } else if (item.isInstalled()) {
                            download_btn.setText(item.getInstalledText());
                        } else if (item.isCompleted()) {
                            download_progress.setProgress(100);
                            download_btn.setText("前往下载");
                        } else {
                            download_btn.setText(item.getStatusText());
                        }
                        if(!item.isCompleted()){
                            download_progress.setProgress(item.getProgress());
                        }
                    }
                }
            }
        });
    }

}
