/*
 * Screen where a user fills in a wanted task and applies to publish it. onCreate reads the
 * WantedTaskBean from the "item" extra, binds the views and switches the form between custom-type
 * and system-category modes. Each onResume asks WantedTaskIssuePresenter to load data for the
 * task's category; public setters take in the option lists, minimum hints and sample image, and
 * the show*Layout methods switch between loading, error and form views. Text watchers on price and
 * amount keep parsed values and the total in view tags, which validateInput reads before copying
 * the whole form into taskBean for preview or publish.
 */
package com.obrevel.wanted;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import analytics.EmptyActionCallback;

import app.util2.CommonDialog;
import app.util2.LogUtils2;
import app.util2.StringUtils;
import app.util2.ToastUtils;

import com.obrevel.R;
import com.obrevel.activity.AgreementActivity;
import com.obrevel.customerview.PartTransparentLayout;
import com.obrevel.model.UploadScreenshotBean;
import com.ff.common.activity.BaseActivity;
import com.ff.common.model.UserInfo;
import com.ff.imagezoomdrag.ImageDetailActivity;
import com.ff.imgloader.ImageLoader;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * One onClick serves every listened view and dispatches on the view id; the question-mark ids only
 * open explanation dialogs and change no state.
 */
public class WantedTaskIssueActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the "item" extra in onCreate, filled in field by field by validateInput, then
     * handed to presenter.publish or to the preview screen.
     */
    public WantedTaskBean taskBean;
    public WantedTaskIssuePresenter presenter;

    /**
     * Last Uri returned by the image picker; handleImagePick resolves it to imagePath.
     */
    public Uri imageUri;

    /**
     * Request code for pickImage; onActivityResult uses it to route the result to handleImagePick.
     */
    private static final int CODE_CHOOSE_IMG_ICON = 0;

    /**
     * Request code for the task-group screen; its result sets groupView's text and tag.
     */
    private static final int CODE_ACTIVITY_TASK_GROUP_MANAGE = 110;

    public ImageView iconView;

    /**
     * Only one of loadingView, errorView and successView is visible at a time, through the
     * show*Layout methods; failButton reloads the category data.
     */
    public View loadingView, errorView, successView, failButton;

    public TextView titleView;

    /**
     * 申请发布按钮
     */
    public TextView confirmButton;

    public TextView launchTypeView, timeLimitView, checkTimeView, autoStopView, groupView;

    public View taskTitleLayout, urlTypeButton, klTypeButton, agreeButton;
    public ImageView chosenImageView;

    /**
     * Besides their text, perRewardEdit and amountEdit carry a parsed price (Double) and amount
     * (Integer) in their tags, written by updateTotalPrice and read by validateInput.
     */
    public EditText
            perRewardEdit, // 单价
            amountEdit, // 总量
            navigationStringEdit, // 任务链接或口令
            taskTitleEdit
            ;

    /**
     * When visible, the back key hides it instead of closing the screen.
     */
    public PartTransparentLayout transparentLayout; // 遮罩

    public String imagePath;   // 选择的图片的路径

    public TextView step2TitleView;
    public EditText step2SubtitleEdit;

    public View autoStopLayout;    // 任务截止时间不选时间的view 容器
    public View groupLayout;    // 任务组view 容器
    public View choosePicLayout;
    public View addScreenshotButton; // 添加自定义发布时的截图的按钮
    public View deleteImageView;   // 删除图片按钮

    /**
     * Passed to presenter.load so that only the first onResume sends true; the retry button also
     * sends true.
     */
    public boolean firstResume = true;

    /**
     * Set by loadChosenImage and cleared by clearChosenImage; validateInput refuses a custom-type
     * task while it is false.
     */
    public boolean hasChosenImage; // 是否选择了图片

    public AlertDialog alertDialog = null;

    /**
     * Builds the intent without starting it, so the caller can pick how to launch; start does the
     * same and launches at once.
     */
    public static Intent createIntent(Context context, WantedTaskBean bean) {
        Intent intent = new Intent(context, WantedTaskIssueActivity.class);
        intent.putExtra("item", bean);
        return intent;
    }

    public static void start(Context context, WantedTaskBean bean) {
        Intent intent = new Intent(context, WantedTaskIssueActivity.class);
        intent.putExtra("item", bean);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wanted_task_issue);
        StringUtils.setStatusBarColor(this, R.color.public_orange);
        // 初始化view 和数据
        loadingView = findViewById(R.id.loading_progressBar);
        errorView = findViewById(R.id.net_err_lay);
        successView = findViewById(R.id.success_lay);

        failButton = findViewById(R.id.fail_btn);
        failButton.setOnClickListener(this);

        // Everything below dereferences taskBean, so the screen must be launched with the "item"
        // extra, as createIntent and start do.
        taskBean = getIntent().getParcelableExtra("item");

        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        autoStopView = (TextView) findViewById(R.id.tv_auto_stop);
        groupView = (TextView) findViewById(R.id.tv_group);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        titleView = (TextView) findViewById(R.id.tv_title);
        launchTypeView = (TextView) findViewById(R.id.tv_launch_type);
        timeLimitView = (TextView) findViewById(R.id.tv_time_limit);
        checkTimeView = (TextView) findViewById(R.id.tv_check_time);
        urlTypeButton = findViewById(R.id.btn_type_url);
        klTypeButton = findViewById(R.id.btn_type_kl);
        perRewardEdit = (EditText) findViewById(R.id.et_per_reward);
        amountEdit = (EditText) findViewById(R.id.et_amount);
        navigationStringEdit = (EditText) findViewById(R.id.et_navigation_string);
        taskTitleEdit = (EditText) findViewById(R.id.et_task_title);
        agreeButton = findViewById(R.id.btn_agree);
        autoStopLayout = findViewById(R.id.layout_auto_stop);
        groupLayout = findViewById(R.id.layout_group);
        taskTitleLayout = findViewById(R.id.layout_task_title);
        step2TitleView = (TextView) findViewById(R.id.tv_step2_title);
        step2SubtitleEdit = (EditText) findViewById(R.id.tv_step2_subtitle);
        chosenImageView = (ImageView) findViewById(R.id.iv_chosen);
        choosePicLayout = findViewById(R.id.layout_choose_pic);
        addScreenshotButton = findViewById(R.id.btn_add_screenshot);
        deleteImageView = findViewById(R.id.delete_iv);


        // 左上角的返回键
        View backView = findViewById(R.id.maintab_activity_head_left_btn);
        backView.setOnClickListener(this);

        transparentLayout = (PartTransparentLayout) findViewById(R.id.layout_part_transparent);

        // 设置图标和标题等
        setIcon(taskBean.categoryIcon);
        setTitle(taskBean.categorySecondName);
        setPlatformLabel(taskBean);

        // 设置标题
        TextView titleView = (TextView) findViewById(R.id.maintab_activity_head_middle);
        titleView.setText(taskBean.categorySecondName);
        // 自定义发布类型的处理
        if(taskBean.isCustomType()) {
            taskTitleLayout.setVisibility(View.VISIBLE);
            step2TitleView.setText("2、添加操作说明及验证图");
            step2SubtitleEdit.setText(null);
            step2SubtitleEdit.setHint("请输入操作说明（选填）");
            addScreenshotButton.setVisibility(View.VISIBLE);
            choosePicLayout.setBackgroundResource(R.drawable.border_dash_orange_1px); // 选择图标的切换点划线
        } else { // 系统分类的处理
            taskTitleLayout.setVisibility(View.GONE);
            step2TitleView.setText("2、验证图(系统已自动添加)");
            step2SubtitleEdit.setText("接单者将会按照验证图片示例进行助力后截图提交");
            step2SubtitleEdit.setEnabled(false);
            step2SubtitleEdit.setBackground(null);
            step2SubtitleEdit.setPadding(0,0,0,0);
            addScreenshotButton.setVisibility(View.GONE);
            choosePicLayout.setBackground(null);

        }

        // The cut-off and group rows are only validated while visible, so these flags also decide
        // which fields validateInput requires.
        if(taskBean.canAutoStop) { // 是否支持任务截止功能和任务分组功能
            autoStopLayout.setVisibility(View.VISIBLE);
        } else {
            autoStopLayout.setVisibility(View.GONE);
        }

        if(taskBean.canSettingGroup) {
            groupLayout.setVisibility(View.VISIBLE);
        } else {
            groupLayout.setVisibility(View.GONE);
        }

        // Each watcher reads the other field's current text, so editing either price or amount
        // recomputes the total and tags from both.
        perRewardEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String amountString = amountEdit.getText().toString();
                String price = editable.toString();
                updateTotalPrice(price,amountString);
            }
        });

        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String priceString = perRewardEdit.getText().toString();
                String amount = editable.toString();
                updateTotalPrice(priceString, amount);
            }
        });

        // 获取任务分类信息
        presenter = new WantedTaskIssuePresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 加载数据
        presenter.load(getCategoryId(),firstResume);
        firstResume = false;
    }

    @Override
    public void onBackPressed() {
        // Closes the overlay first; a second back press then leaves the screen.
        if(transparentLayout.getVisibility() == View.VISIBLE) {
            transparentLayout.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View clickView) {
        switch (clickView.getId()) {
            // The selected state of this button is the agreement checkbox; the confirm branch
            // checks it.
            case R.id.btn_agree : {
                // 切换勾选状态
                agreeButton.setSelected(!agreeButton.isSelected());
            }
            break;
            case R.id.btn_agreement: {
                AgreementActivity.launch(this, AgreementActivity.TYPE_WANTED_TASK_AGREEMENT);
            }
            break;
            case R.id.btn_confirm: {
                if(validateInput()) {
                    if(agreeButton.isSelected()) {
                        // The tag is the total written by updateTotalPrice; for example price 1.5
                        // and amount 10 give 15.0, and with a balance of 12.0 the user sees a
                        // shortage toast and the recharge dialog instead of the confirm dialog.
                        double balance = (double) confirmButton.getTag();
                        if(balance > presenter.repository.issueBean.balance) {
                            ToastUtils.showLong("发布余额不足，需"+balance+"元，请先充值");
                            RechargeDialog.show(this);
                            return;
                        }
                        CommonDialog dialog = new CommonDialog(this);
                        // reward_origin and reward shown here were just written by validateInput,
                        // so the dialog always reflects the current input.
                        dialog.setTitleText("确认申请发布？")
                                .setSubTitleHtml("您发布的单价为：" + taskBean.reward_origin + "，扣除平台服务费后接单用户实际将拿到" + taskBean.reward + "单价，单价越高，任务完成的越快哦，是否发布？")
                                .showCancelButton()
                                .setConfirmButton("确认", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        presenter.publish(taskBean);
                                    }
                                });
                        dialog.show();
                    } else {
                        ToastUtils.showLong("请确认《任务发布规则》已经勾选");
                    }
                }
            }
            break;
            case R.id.maintab_activity_head_left_btn: {
                finish();
            }
            break;

            case R.id.btn_type_url : {
                // The two type buttons act as a radio pair: each click selects one and clears the
                // other.
                urlTypeButton.setSelected(true);
                klTypeButton.setSelected(false);
            }
            break;
            case R.id.btn_type_kl: {
                urlTypeButton.setSelected(false);
                klTypeButton.setSelected(true);
            }
            break;
            case R.id.tv_auto_stop : {
                // 弹出一个选择弹窗
                WantedAutoStopDialog dialog = new WantedAutoStopDialog(this, new EmptyActionCallback() {
                    @Override
                    public void onSuccessObject(Object object) {
                        autoStopView.setText((String) object);
                    }
                });
                dialog.show();
            }
            break;
            case R.id.tv_group : {
                // 跳转任务组管理页面选择任务组
                startActivityForResult(WantedTaskGroupManageActivity.createIntent(this,taskBean.categoryId,true),CODE_ACTIVITY_TASK_GROUP_MANAGE);
            }
            break;
            case R.id.symbol_time_limit_question_mark : {
                CommonDialog dialog = new CommonDialog(this);
                dialog.setTitleText("接单限时")
                        .setSubTitleHtml("指用户接单后需在规定时间内完成任务并提交，超时未提交任务自动还原任务广场供他人接单。")
                        .setConfirmButton("我知道了", null)
                ;
                dialog.show();
            }
            break;
            case R.id.symbol_check_time_question_mark : {
                CommonDialog dialog = new CommonDialog(this);
                dialog.setTitleText("审核时间")
                        .setSubTitleHtml("指用户接单并提交后，留给您的最长审核时间，若超出时间未审核，系统将作自动审核成功处理。")
                        .setConfirmButton("我知道了", null)
                ;
                dialog.show();
            }
            break;
            case R.id.symbol_group_question_mark : {
                CommonDialog dialog = new CommonDialog(this);
                dialog.setTitleText("任务组设置")
                        .setSubTitleHtml("您可对任务进行自由组合，同一接单者只能完成任务组中一个任务。")
                        .setConfirmButton("我知道了", null)
                ;
                dialog.show();
            }
            break;
            case R.id.symbol_auto_stop_question_mark : {
                new WantedAutoStopExplainDialog(this).setTitleText("任务截止时间")
                        .setSubTitle("请填写任务真实的剩余助力有效时长。超出该时长任务将做自动暂停处理。")
                        .setConfirm("我知道了",null)
                        .show();
            }
            break;
            case R.id.iv_chosen : {
                // 是否需要显示大图
                if(hasChosenImage) { // 检测大图显示地址
                    startActivity(ImageDetailActivity.createIntent(this,getLocalImagePaths(),0,ImageDetailActivity.PATH_TYPE_THUMBNAIL));
                } else { // 需要选择图片
                    if (!taskBean.isCustomType()) {
                        // 检测大图显示地址
                        ArrayList<String> list = new ArrayList<>();
                        list.add(clickView.getTag().toString());
                        startActivity(ImageDetailActivity.createIntent(this,list,0,ImageDetailActivity.PATH_TYPE_NET));
                    } else {
                        pickImage();
                    }
                }
            }
            break;
            case R.id.fail_btn : {
                // Forces a first-load style request after a network failure.
                presenter.load(getCategoryId(),true);
            }
            break;
            case R.id.btn_preview : {
                // Preview runs the same validation as publishing, so taskBean is fully filled in
                // before the detail screen reads it.
                if(validateInput()) {
                    WantedTaskDetailsActivity.start(this, taskBean,true,true);
                }
            }
            break;
            case R.id.delete_iv:    // 删除添加的图片
                clearChosenImage();
                break;

        }
    }

    public void showLoadingLayout() {
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        successView.setVisibility(View.GONE);

    }

    public void showErrorLayout() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        successView.setVisibility(View.GONE);

    }

    public void showSuccessLayout() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        successView.setVisibility(View.VISIBLE);

    }

    /**
     * 验证当前输入是否合法
     */
    public boolean validateInput() {
        // Checks run in form order and stop at the first failure with a toast; fields already
        // copied into taskBean before that point stay written, and the first custom-type field
        // read is the title.
        String titleString, timeLimit, check_time, autoStopTime;
        if(taskBean.isCustomType()) {
            // 获取标题
            titleString = taskTitleEdit.getText().toString();
            if(StringUtils.isEmpty(titleString)) {
                ToastUtils.showLong("请设置任务标题");
                return false;
            }
            taskBean.title = titleString;
        } else {
            taskBean.title = taskBean.categorySecondName;
        }
        // 获取接单限时
        timeLimit = timeLimitView.getText().toString();
        if(StringUtils.isEmpty(timeLimit)) {
            ToastUtils.showLong("请设置接单限时");
            return false;
        }
        // Stores the chosen limit with a fixed prefix.
        taskBean.time_limit = "限时"+timeLimit;
        // 获取审核时间
        check_time = checkTimeView.getText().toString();
        if(StringUtils.isEmpty(check_time)) {
            ToastUtils.showLong("请设置审核时间");
            return false;
        }
        taskBean.check_time = check_time;

        // 判断任务单价和数量
        double minUnitPrice = 0;
        double reward = 0;
        int minNum = 0;
        try{
            minUnitPrice = (double) perRewardEdit.getTag(); // 单价
            minNum = (int) amountEdit.getTag(); // 数量
            try {
                // 扣除平台服务费后的单价
                reward = new BigDecimal(0.9 * minUnitPrice).setScale(2,RoundingMode.DOWN).doubleValue();
            } catch (Exception e) {
            }
        } catch (Exception e) {
            minNum = 0;
        }

        // Minimums come from the data loaded by the presenter; zeroed tags from invalid input fall
        // below them whenever those minimums are positive.
        if(minUnitPrice < presenter.repository.issueBean.leastPerReward || minNum < presenter.repository.issueBean.leastAmount) {
            ToastUtils.showLong("请正确设置任务单价与数量");
            return false;
        }
        
        // Plain double concatenation, so 2.0 becomes "2.0元" and 1.8 becomes "1.8元".
        taskBean.reward = reward + "元";
        taskBean.reward_origin = minUnitPrice + "元";
        taskBean.remain = minNum;

        if(autoStopLayout.getVisibility() == View.VISIBLE) {
            autoStopTime = autoStopView.getText().toString();
            if(StringUtils.isEmpty(autoStopTime)) {
                ToastUtils.showLong("请设置任务截止时间");
                return false;
            }
            // The long-term option is sent as "0"; any other choice loses its last three
            // characters, so it must be at least that long or substring throws.
            taskBean.autoStopTime = "长期有效".equals(autoStopTime)? "0" : autoStopTime.substring(0,autoStopTime.length()-3); // 去除 小时
            LogUtils2.logInfo("autoStopTime "+taskBean.autoStopTime);
        }

        // "null" 表示不设置任务组
        if(groupLayout.getVisibility() == View.VISIBLE) {
            // A null tag means no choice yet; the string "null", set by onActivityResult for an
            // empty reply, means no group and is stored as a Java null.
            Object o = groupView.getTag();
            if(o == null) {
                ToastUtils.showLong("请设置任务组");
                return false;
            } else {
                String group_id = (String) o;
                taskBean.group_id = "null".equals(group_id) ? null : group_id;
            }
            LogUtils2.logInfo("group_id "+taskBean.group_id);
        }

        // 获取跳转方式
        int type = -1;
        // Password type is 0 and link type is 1; -1 means neither button was pressed.
        if(klTypeButton.isSelected()) {
            type = 0;
        }else
        if(urlTypeButton.isSelected()) {
            type = 1;
        }

        if(type < 0) {
            ToastUtils.showLong("请选择任务链接或口令类型");
            return false;
        }
        taskBean.navigation_string_type = type;

        // 获取跳转字符串
        String navigationString = navigationStringEdit.getText().toString();
        if(StringUtils.isEmpty(navigationString)) {
            ToastUtils.showLong("请填写任务链接或口令");
            return false;
        }
        taskBean.navigation_string = navigationString;

        // The sample list is rebuilt with a single entry on each run, and it is attached before
        // the image check, so a failed check leaves an empty entry on taskBean.
        ArrayList<UploadScreenshotBean> list = new ArrayList<>();
        taskBean.screenshot_samples = list;

        UploadScreenshotBean uploadScreenshotBean = new UploadScreenshotBean();
        list.add(uploadScreenshotBean);
        if(taskBean.isCustomType()) {
            if (!hasChosenImage) {
                ToastUtils.showLong("请添加图片");
                return false;
            }
            // Custom tasks send the picked local file and mark it local so it can be told apart
            // from a server URL.
            uploadScreenshotBean.isSampleImgLocalUrl = true;
            uploadScreenshotBean.sample = this.imagePath;

            String step2Subtitle = step2SubtitleEdit.getText().toString();
            // The description is numbered as step 2; an empty one falls back to the default
            // requirement text also used for system tasks.
            if (!StringUtils.isEmpty(step2Subtitle)) {
                step2Subtitle = "2、" + step2Subtitle;
            } else {
                step2Subtitle = "2、任务要求:按照示例图完成相应操作后截图提交";
            }
            uploadScreenshotBean.upload_introduce = step2Subtitle;
        } else {
            uploadScreenshotBean.isSampleImgLocalUrl = false;
            uploadScreenshotBean.sample = presenter.repository.issueBean.sampleImg;
            uploadScreenshotBean.upload_introduce = "2、任务要求:按照示例图完成相应操作后截图提交";
        }


        // 设定接口返回的任务说明
        taskBean.operation_request = presenter.repository.issueBean.operation_request;
        // 设置任务发布者的头像
        taskBean.logo = UserInfo.getUserInfo().getWx_icon();
        return true;
    }

    public boolean loadChosenImage() {
        // Decodes a bounded thumbnail of the file; a null result means the file could not be read
        // as an image and the picked state is reset.
        Bitmap bitmap = ImageLoader.extractThumbNail(imagePath, ImageLoader.PREVIEWPICSIZE, ImageLoader.PREVIEWPICSIZE, false);

        if(bitmap!=null){
            hasChosenImage = true;
            chosenImageView.setImageBitmap(bitmap);
            // 设置选择图标的布局控件显示边框
            choosePicLayout.setBackgroundResource(R.drawable.border_dfdfdf_1px);
            addScreenshotButton.setVisibility(View.GONE);
            updateDeleteButton();
            return true;
        }else{
            clearChosenImage();
            ToastUtils.showLong("图片解析错误,请选择正确图片文件");
            return false;
        }

    }

    public void clearChosenImage() {
        // Restores the empty pick state; imagePath is kept, but with the flag false
        // getLocalImagePaths returns nothing.
        hasChosenImage = false;
        chosenImageView.setImageDrawable(null);
        addScreenshotButton.setVisibility(View.VISIBLE);
        choosePicLayout.setBackgroundResource(R.drawable.border_dash_orange_1px);
        updateDeleteButton();
    }

    /**
     * 
     * @return 返回选择的图片的本地路径
     */
    public ArrayList<String> getLocalImagePaths() {
        // Holds at most one entry, and none when no image is picked.
        ArrayList<String> localImagePaths = new ArrayList<>();
        if(hasChosenImage) {
            localImagePaths.add(imagePath);
        }
        return localImagePaths;
    }
    
    /**
     * 用一个map 表示， 键表示图片类型
     */
    public Map<String,String> getLocalImagePathsWithID() {
        // Insertion-ordered map whose key "1" marks the custom screenshot; system tasks and custom
        // tasks without an image give an empty map.
        Map<String,String> localImagePathsWithID = new LinkedHashMap<>();
        if(taskBean.isCustomType()) {
            if(hasChosenImage) {
                localImagePathsWithID.put("1",imagePath);
            }
        }
        return localImagePathsWithID;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, so a closed picker or group screen leaves the form
        // unchanged.
        if (resultCode == RESULT_OK && requestCode == CODE_CHOOSE_IMG_ICON) { // 选择文件
            handleImagePick(data);
        } else if(resultCode == RESULT_OK && requestCode == CODE_ACTIVITY_TASK_GROUP_MANAGE) { // 任务组选择
            WantedTaskGroupBean bean = null;
            if(data != null) { // 获取返回值
                bean = data.getParcelableExtra("item");
            }
            // An empty reply means no group: the label shows "无" and the tag becomes the "null"
            // marker that validateInput maps to no group.
            if(bean == null) { // 设置为全部 null
                groupView.setText("无");
                groupView.setTag("null");
            } else {
                groupView.setText(bean.name);
                groupView.setTag(bean.group_id);
            }

        }
    }

    public final void handleImagePick(Intent data){
        // data is dereferenced at once, so this expects a non-null result intent, which the
        // RESULT_OK check in onActivityResult goes with.
        imageUri = data.getData();
        if (imageUri != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //api >= 19
                // Reset first so a failed resolution below cannot leave the previous image's path
                // in place.
                imagePath = null;
                if (DocumentsContract.isDocumentUri(this, imageUri)) {
                    //documentid
                    String documentId = DocumentsContract.getDocumentId(imageUri);
                    // Media document ids look like "image:42"; the part after the colon becomes
                    // the selection "_id=42" against external images.
                    if ("com.android.providers.media.documents".equals(imageUri.getAuthority())) {
                        String id = documentId.split(":")[1];
                        String selection = MediaStore.Images.Media._ID + "=" + id;
                        imagePath = getPathWithDATA(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                    } else if ("com.android.providers.downloads.documents".equals(imageUri.getAuthority())) {
                        // Download document ids are parsed as long. A non-numeric id leaves the
                        // path null and ends in the "path failed" toast.
                        try {
                            Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId));
                            imagePath = getPathWithDATA(contentUri, null);
                        } catch (NumberFormatException e) {
                            imagePath = null;
                        }
                    }
                } else if ("content".equalsIgnoreCase(imageUri.getScheme())) {
                    //content
                    imagePath = getPathWithDATA(imageUri, null);
                } else if ("file".equalsIgnoreCase(imageUri.getScheme())) {    //file
                    imagePath = imageUri.getPath();
                }
            } else {    // api < 19
                // Below API 19 the Uri is queried directly without document handling.
                Uri uri = data.getData();
                if (uri != null) {
                    imagePath = getPathWithDATA(uri, null);
                }
            }
            if (imagePath != null) {
                // Only a decodable image gets its file modification time logged; a failed decode
                // already reset the state and showed a toast.
                if(loadChosenImage()) { // 加载图片
                    File file = new File(imagePath);
                    // 文件修改时间
                    String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(file.lastModified());
                    LogUtils2.logInfo("   "+time);
                }
            } else {
                ToastUtils.showLong("获取图片路径失败,请尝试使用<文件管理>选取图片");
            }
        } else {
            ToastUtils.showLong(("选择图片文件出错"));
        }
    }

    /**
     * Looks up the image data column for the Uri, with the second argument used as the selection
     * clause; returns null when the query gives no cursor or no row, and closes the cursor either
     * way.
     */
    public final String getPathWithDATA(Uri uri, String pathSegment){
        String path = null;
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, pathSegment, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                path = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        return path;
    }

    public void setIcon(String iconPath) {
        // The stored icon path is prefixed into a full URL before loading, at the preview
        // thumbnail size.
        ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(iconPath),iconView, ImageLoader.PREVIEWPICSIZE,ImageLoader.PREVIEWPICSIZE,false);
    }

    /**
     * 设置示例图的点击事件，系统分类时加载示例图
     */
    public void setSampleImage(String sampleUrl) {
        // The image and delete clicks are only wired here, so neither responds until this method
        // has run; system tasks also load the sample into the image view, while custom tasks keep
        // the slot empty for picking.
        chosenImageView.setOnClickListener(this);
        deleteImageView.setOnClickListener(this);
        if (!taskBean.isCustomType()) {
            ImageLoader.getInstance().loadIcon(sampleUrl, chosenImageView);
        }
    }

    public void setTitle(String title) {
        // Writes into the tv_title field view and leaves the window title as it is.
        titleView.setText(title);
    }

    /**
     * 设置平台标签
     */
    public void setPlatformLabel(WantedTaskBean taskBean) {

        // Any task that isn't the PDD type is labelled as the other platform.
        if(taskBean.isPDDType()) { //  拼多多任务
            launchTypeView.setText("拼多多");
        } else {  // 淘宝任务
            launchTypeView.setText("淘宝");
        }

    }

    public void setTimeLimitOptions(final List<String> options) {
        // The first option is preselected, so the list must not be empty or get(0) throws; the
        // click dialog later replaces the text with the user's choice.
        timeLimitView.setText(options.get(0));
        // 添加点击事件
        timeLimitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WantedTimeLimitSelectDialog dialog = new WantedTimeLimitSelectDialog(WantedTaskIssueActivity.this, "设置接单限时", options, new EmptyActionCallback() {
                    @Override
                    public void onSuccessObject(Object object) {
                        timeLimitView.setText((String) object);
                    }
                });
                dialog.show();
            }
        });

    }

    public void setCheckTimeOptions(final List<String> options) {
        // Same scheme as the time-limit row: first option preselected, and the dialog writes its
        // choice back into the view that validateInput reads.
        checkTimeView.setText(options.get(0));
        // 添加点击事件
        checkTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WantedTimeLimitSelectDialog dialog = new WantedTimeLimitSelectDialog(WantedTaskIssueActivity.this, "设置审核时间", options, new EmptyActionCallback() {
                    @Override
                    public void onSuccessObject(Object object) {
                        checkTimeView.setText((String) object);
                    }
                });
                dialog.show();
            }
        });
    }

    // 设置最低数量
    public void setMinAmountHint(int minNum) {
        // Hint only; validateInput enforces the real minimum through the loaded data.
        amountEdit.setHint("最少" + minNum +"单");
    }

    // 设置最低单价
    public void setMinPriceHint(double minPrice) {
        perRewardEdit.setHint("最低出价" + minPrice + "元");
    }
    
    /**
     * Recomputes the total from both fields and stores the parsed values as tags; for example
     * "1.5" and "10" give 15.00, the text "应付15.00元，申请发布" and tags 15.0, 10 and 1.5.
     */
    public void updateTotalPrice(String priceString,String amountString) {
        try{
            int amount = Integer.parseInt(amountString);
            // Price must be digits with at most two decimals; "1.555", "-1" or ".5" fail here and
            // take the same reset path as a bad amount.
            boolean ret2 = Pattern.matches("^[0-9]+(\\.[0-9]{1,2})?$" ,priceString);
            LogUtils2.logInfo(""+ret2);
            if(!ret2) {
                throw new Exception();
            }
            double price = Double.parseDouble(priceString);
            // The product is rounded to two decimals half-even before being shown and kept for the
            // balance check.
            double total = new BigDecimal(amount * price).setScale(2, RoundingMode.HALF_EVEN).doubleValue();
            confirmButton.setText(String.format("应付%.2f元，申请发布",total));
            confirmButton.setTag(total);
            amountEdit.setTag(amount);
            perRewardEdit.setTag(price);
        } catch (Exception e) {
            // Any parse or format failure, such as an empty field, resets the label and zeroes all
            // three tags, so the minimum check in validateInput rejects the input.
            confirmButton.setText("发布");
            confirmButton.setTag(0.0);
            amountEdit.setTag(0);
            perRewardEdit.setTag(0.0);
        }
    }

    public String getCategoryId() {
        return taskBean.categoryId;
    }


    /**
     * 选择图片
     */
    public final void pickImage() {
        // Any image type through the generic content picker; the result comes back under
        // CODE_CHOOSE_IMG_ICON.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, CODE_CHOOSE_IMG_ICON);
    }

    /**
     * 更新删除按钮
     */
    public void updateDeleteButton() {
        // The delete button is only shown while an image is picked.
        if(hasChosenImage) {
            deleteImageView.setVisibility(View.VISIBLE);
        } else {
            deleteImageView.setVisibility(View.GONE);
        }
    }
}
