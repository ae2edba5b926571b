/*
 * Shows one feedback record, edits it and submits it, with up to three single-choice reason
 * buttons, a game account field, a more-info field and a row per screenshot sample. onCreate asks
 * a FeedbackPresenter to load the record by the id extra, and bindFeedback then fills the header,
 * the inputs, the reason buttons, the screenshot rows and the submit button. Each row is a
 * ScreenshotItemHolder kept in itemHolders. Picking an image stores the row in currentItem before
 * the chooser starts; onActivityResult turns the returned Uri into a file path and loads a
 * thumbnail. The submit button checks the account, the reason and every row before calling the
 * presenter, and storage permission is requested again on every resume.
 */
package com.obrevel.cpl;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obrevel.R;
import com.obrevel.model.UploadScreenshotBean;
import com.ff.common.activity.BaseActivity;
import com.ff.common.custom_view.AutoAdjustHeightImageView;
import com.ff.imagezoomdrag.ImageDetailActivity;
import com.ff.imgloader.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import app.AppEnvironmentHolder;
import app.cpl.FeedbackPresenter;
import app.imagedetail.ImageClickListener;
import app.permission.PermissionCallback;
import app.permission.PermissionRequester;
import app.util3.CustomerServiceLauncher;
import app.util2.StringUtils;
import app.util2.ToastUtils;

public class CplFeedbackActivity extends BaseActivity implements View.OnClickListener, PermissionCallback {

    /**
     * The permission is needed so that a chosen image's file path can be read and turned into a
     * thumbnail.
     */
    @Override
    public String[] getPermissions() {
        return new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    @Override
    public int getPermissionsRequestCode() {
        // PermissionRequester uses this code to recognise its own results when
        // onRequestPermissionsResult forwards them.
        return 1110;
    }

    @Override
    public void requestPermissionsSuccess() {

    }

    /**
     * Without storage access the screen cannot show picked images, so a denial shows a toast and
     * closes the activity.
     */
    @Override
    public void requestPermissionsFail() {
        ToastUtils.showLong("需要开启访问SD卡权限");
        finish();
    }
    public PermissionRequester permissionHelper;

    public View loadingProgressBar;
    public View netErrorLayout;
    public View successLayout;
    public View failButton;

    public ViewGroup screenshotContainer;
    public TextView yellowHintView;
    public TextView submitButton;
    public TextView feedbackView;
    public EditText gameAccountInput;
    public EditText moreInfoInput;
    public ImageView logoView;
    public TextView titleView;

    public View reason1Button;
    public View reason2Button;
    public View reason3Button;

    public ProgressDialog waitingDialog;
    /**
     * The row that started the latest image chooser. onActivityResult sends the result to this
     * row, so a later pick replaces an earlier one.
     */
    public ScreenshotItemHolder currentItem;
    public FeedbackPresenter presenter;
    public String feedbackId;

    /**
     * Rows keyed by their index in screenshot_samples. LinkedHashMap keeps insertion order, so
     * every loop over it follows the on-screen order. The map is null until renderScreenshots
     * first runs, and each helper treats null as no rows.
     */
    public Map<Integer, ScreenshotItemHolder> itemHolders;

    /**
     * The id extra is read in onCreate and passed to the presenter, both at start and when the
     * retry button is pressed.
     */
    public static void launch(Context context, String feedback_id){
        Intent intent = new Intent(context, CplFeedbackActivity.class);
        intent.putExtra("id", feedback_id);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpl_feedback);
        StringUtils.setStatusBarColor(this, R.color.pure_white);
        StringUtils.setStatusBarLightMode(this, true);

        loadingProgressBar = findViewById(R.id.loading_progressBar);
        netErrorLayout = findViewById(R.id.net_err_lay);
        successLayout = findViewById(R.id.success_lay);
        failButton = findViewById(R.id.fail_btn);
        failButton.setOnClickListener(this);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);

        feedbackId = getIntent().getStringExtra("id");
        screenshotContainer = findViewById(R.id.container_upload_item);
        yellowHintView = findViewById(R.id.tv_yellow_hint);
        submitButton = (TextView) findViewById(R.id.btn_submit);
        feedbackView = (TextView) findViewById(R.id.tv_feedback);
        gameAccountInput = findViewById(R.id.et_game_account);
        moreInfoInput = findViewById(R.id.et_more_info);
        logoView = (ImageView) findViewById(R.id.iv_logo);
        titleView = (TextView) findViewById(R.id.tv_title);
        reason1Button = findViewById(R.id.btn_reason1);
        reason2Button = findViewById(R.id.btn_reason2);
        reason3Button = findViewById(R.id.btn_reason3);
        reason1Button.setOnClickListener(this);
        reason2Button.setOnClickListener(this);
        reason3Button.setOnClickListener(this);

        // Loading starts right away and does not wait for the storage permission, which is
        // requested later in onResume.
        presenter = new FeedbackPresenter(this);
        presenter.loadFeedback(feedbackId);
        permissionHelper = new PermissionRequester(this, this);
    }

    /**
     * Makes the three buttons behave as one choice. 0, 1 and 2 select the matching button; any
     * other value, such as the -1 of a new or reset bean, clears all three.
     */
    public void selectReason(int reason){
        switch (reason){
            case 0:
                reason1Button.setSelected(true);
                reason2Button.setSelected(false);
                reason3Button.setSelected(false);
                break;
            case 1:
                reason1Button.setSelected(false);
                reason2Button.setSelected(true);
                reason3Button.setSelected(false);
                break;
            case 2:
                reason1Button.setSelected(false);
                reason2Button.setSelected(false);
                reason3Button.setSelected(true);
                break;
            default:
                reason1Button.setSelected(false);
                reason2Button.setSelected(false);
                reason3Button.setSelected(false);
                break;
        }
    }

    /**
     * Picks the button's text, colour and click action from feedback_state. 1 (pending) removes
     * the listener, 2 (replied) shows the reply and offers a reset, 3 (invalid) opens customer
     * service, and any other state submits. feedbackView is hidden first, so only the replied and
     * invalid branches show it.
     */
    public void updateSubmitButton(final CplFeedbackBean bean){
        feedbackView.setVisibility(View.GONE);
        if(bean.isPendingStateFeedback()){
            submitButton.setText("待回复");
            submitButton.setBackgroundResource(R.drawable.public_button_gray);
            submitButton.setOnClickListener(null);
        }else if(bean.isRepliedStateFeedback()){
            submitButton.setText("继续反馈");
            feedbackView.setText(bean.feedback);
            feedbackView.setVisibility(View.VISIBLE);

            submitButton.setBackgroundResource(R.drawable.public_button_orange);
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean has to be reset before bindFeedback runs. Reset clears the account,
                    // reason, more info and uploaded URLs, so the rebind draws empty rows and
                    // reaches the submit branch.
                    bean.changeToNormalState();
                    bindFeedback(bean);
                    showReuploadDialog();
                }
            });

        }else if(bean.isInvalidStateFeedback()){
            submitButton.setText("联系客服");
            feedbackView.setText("该游戏已下线，具体问题请联系官方客服");
            feedbackView.setVisibility(View.VISIBLE);

            submitButton.setBackgroundResource(R.drawable.public_button_green);
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomerServiceLauncher.launchCustomerService(CplFeedbackActivity.this);
                }
            });

        }else{
            // submit
            submitButton.setText("提交");
            submitButton.setBackgroundResource(R.drawable.public_button_orange);
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String gameAccount = gameAccountInput.getText().toString();
                    String moreInfo = moreInfoInput.getText().toString();

                    if(StringUtils.isEmpty(gameAccount)){
                        ToastUtils.showLong("请填写游戏ID或游戏注册账号");
                        return;
                    }
                    // The reason is read from the buttons' selected state, not from the bean, so
                    // it reflects taps handled in onClick.
                    int reason = -1;
                    if(reason1Button.isSelected()){
                        reason = 0;
                    }else if(reason2Button.isSelected()){
                        reason = 1;
                    }else if(reason3Button.isSelected()){
                        reason = 2;
                    }
                    if(reason < 0){
                        ToastUtils.showLong("请选择不同步内容");
                        return;
                    }

                    // The rows are checked last, so a missing account or reason is reported first.
                    if(!canSubmit()){
                        ToastUtils.showLong("请选择完截图后再上传");
                        return;
                    }
                    presenter.submitFeedback(gameAccount, reason, moreInfo);
                }
            });
        }
    }

    /**
     * Order matters: renderScreenshots replaces itemHolders before updateSubmitButton sets up a
     * submit handler that reads those rows through canSubmit.
     */
    public void bindFeedback(CplFeedbackBean bean){
        bindHeader(bean);
        setGameAccount(bean.game_account);
        selectReason(bean.reason);
        renderScreenshots(bean.screenshot_samples);
        setMoreInfo(bean.more_info);
        updateSubmitButton(bean);
    }

    /**
     * Returns false before any rows exist. A row passes if it has a local image, an uploaded URL,
     * or is a guide row. For example, rows [guide, uploaded, empty] fail on the third row. An
     * empty map returns true.
     */
    public boolean canSubmit(){
        if(itemHolders == null){
            return false;
        }
        for(Map.Entry<Integer, ScreenshotItemHolder> entry : itemHolders.entrySet()){
            ScreenshotItemHolder holder = entry.getValue();
            if(!holder.hasLocalImage && StringUtils.isEmpty(holder.screenshot.uploaded) && !holder.screenshot.isGuide()){
                return false;
            }
        }
        return true;
    }

    public void setGameAccount(String gameAccount){
        this.gameAccountInput.setText(gameAccount);
    }
    public void setMoreInfo(String moreInfo){
        this.moreInfoInput.setText(moreInfo);
    }

    public void showSuccessLayout() {
        loadingProgressBar.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
    }

    public void showLoadingLayout() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        netErrorLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
    }

    public void showErrorLayout() {
        loadingProgressBar.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
    }

    /**
     * Builds one non-cancelable progress dialog on the first call and reuses it afterwards.
     */
    public void showWaitingDialog(){
        if(waitingDialog == null){
            waitingDialog = new ProgressDialog(this);
            waitingDialog.setCancelable(false);
        }
        waitingDialog.show();
    }

    /**
     * Any exception thrown by dismiss is swallowed, so calling this late does nothing visible.
     */
    public void dismissWaitingDialog(){
        if(waitingDialog != null && waitingDialog.isShowing()){
            try{
                waitingDialog.dismiss();
            }catch(Exception exp){}
        }
    }

    /**
     * The dialog is shown first and its content is set afterwards, which replaces the default
     * AlertDialog layout with the inflated view. Confirm only closes the dialog.
     */
    public void showReuploadDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();

        View dialogView = View.inflate(this, R.layout.cpl_feedback_activity_upload_success, null);
        final View iconView = dialogView.findViewById(R.id.iv);
        iconView.setBackgroundResource(R.mipmap.pop_feedbackagain_icon);
        TextView title = dialogView.findViewById(R.id.tv_title);
        title.setText("继续反馈");
        TextView msgTv = (TextView) dialogView.findViewById(R.id.msg_tv);
        msgTv.setText("请重新填写未同步信息并提交");
        final View confirmBtn = dialogView.findViewById(R.id.btn_confirm);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception ignored) {}
            }
        });
        dialog.setContentView(dialogView);
    }

    /**
     * Unlike the reupload dialog, this one can't be cancelled by back or an outside touch. Confirm
     * closes the dialog and finishes the activity.
     */
    public void showMessageDialog(String msg) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();

        View dialogView = View.inflate(this, R.layout.cpl_feedback_activity_upload_success, null);
        TextView msgTv = (TextView) dialogView.findViewById(R.id.msg_tv);
        msgTv.setText(msg);
        final View confirmBtn = dialogView.findViewById(R.id.btn_confirm);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setContentView(dialogView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Rebuilds every row from scratch. Each sample gets a new holder whose position is its list
     * index, and itemHolders is replaced whole, so old holders and their picked images stop
     * counting. An empty list leaves no rows.
     */
    public void renderScreenshots(ArrayList<UploadScreenshotBean> screenshots){
        screenshotContainer.removeAllViews();
        Map<Integer, ScreenshotItemHolder> map = new LinkedHashMap<>();
        for(int i=0;i<screenshots.size();i++){
            ScreenshotItemHolder itemHolder = new ScreenshotItemHolder();
            View view = itemHolder.createView(screenshots.get(i), i, this);

            // 绘制界面
            screenshotContainer.addView(view);
            map.put(i, itemHolder);
        }
        this.itemHolders = map;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result is ignored when no pick is pending, when the user cancelled, or when the code
        // differs from the pending row's requestCode.
        final ScreenshotItemHolder holder = this.currentItem;
        if(holder == null){
            return;
        }
        if(resultCode != Activity.RESULT_OK){
            return;
        }
        if(requestCode == holder.requestCode){
            onImagePicked(holder, data);
        }
    }

    /**
     * Sets holder.localPath from the picked Uri. Media documents are looked up by id in
     * MediaStore, download documents through the public downloads Uri, other content Uris by
     * querying them directly, and file Uris by their path. Any other case leaves the path null and
     * shows a toast.
     */
    public final void onImagePicked(ScreenshotItemHolder holder, Intent data){
        holder.imageUri = data.getData();
        if(holder.imageUri == null){
            ToastUtils.showLong("选择图片文件出错");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String path = null;
            // 4.4及以上系统使用这个方法处理图片
            if (DocumentsContract.isDocumentUri(this, holder.imageUri)) {
                // 如果是document类型的Uri，则通过document id处理
                String docId = DocumentsContract.getDocumentId(holder.imageUri);
                // Media document ids have the form type:number. The part after the colon is used
                // as the _ID in the external images table.
                if ("com.android.providers.media.documents".equals(holder.imageUri.getAuthority())) {
                    // 解析出数字格式的id
                    String id = docId.split(":")[1];
                    String selection = MediaStore.Images.Media._ID + "=" + id;
                    path = getPathWithDATA(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                } else if ("com.android.providers.downloads.documents".equals(holder.imageUri.getAuthority())) {
                    try {
                        // The download document id must parse as a long to be appended to the
                        // public downloads Uri.
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                        path = getPathWithDATA(contentUri, null);
                    } catch (NumberFormatException e) {
                        // A non-numeric id leaves the path null, which is reported below.
                        path = null;
                    }
                }

            } else if ("content".equalsIgnoreCase(holder.imageUri.getScheme())) {
                path = getPathWithDATA(holder.imageUri, null);
            } else if ("file".equalsIgnoreCase(holder.imageUri.getScheme())) {
                path = holder.imageUri.getPath();
            }
            // A non-document Uri whose scheme is neither content nor file leaves path null here.
            holder.localPath = path;
        } else {
            // 4.4以下系统处理图片的方法
            holder.localPath = getPathWithDATA(holder.imageUri, null);
        }

        // A path alone is not enough: loadLocalImage can still fail to decode it and reset the
        // row.
        if (holder.localPath != null) {
            holder.loadLocalImage();
        } else {
            ToastUtils.showLong("获取图片路径失败,请尝试使用<文件管理>选取图片");
        }
    }

    public final void pickImage(ScreenshotItemHolder holder){
        currentItem = holder;
        Intent intent = new Intent();
        intent.setType("image/*");//选择图片
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, holder.requestCode);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_reason1:
                selectReason(0);
                break;
            case R.id.btn_reason2:
                selectReason(1);
                break;
            case R.id.btn_reason3:
                selectReason(2);
                break;
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            case R.id.fail_btn:
                presenter.loadFeedback(feedbackId);
                break;
            case R.id.layout_head_right:
                CustomerServiceLauncher.launchCustomerService(this);
                break;
            // Tapping a row's image does one of three things. A local image opens a viewer over
            // all local images, and an uploaded URL opens a single network image. An empty row
            // opens the picker only when the loaded feedback is in normal state; otherwise the tap
            // does nothing.
            case R.id.iv_chosen:
            {
                ScreenshotItemHolder holder = (ScreenshotItemHolder) v.getTag(R.id.tag1);
                if(holder.hasLocalImage){
                    // The viewer gets only the local-image paths, so the row index is converted to
                    // an index in that list.
                    startActivity(ImageDetailActivity.createIntent(this, getLocalImagePaths(),
                            fixDefaultPostion(holder.position), ImageDetailActivity.PATH_TYPE_THUMBNAIL));
                }else if(!StringUtils.isEmpty(holder.screenshot.uploaded)){
                    ArrayList<String> urls = new ArrayList<>();
                    urls.add(v.getTag().toString());
                    startActivity(ImageDetailActivity.createIntent(this, urls, 0, ImageDetailActivity.PATH_TYPE_NET));
                }else if(presenter.model.feedback.isNormalStateFeedback()){
                    pickImage(holder);
                }
            }
            break;
            case R.id.delete_iv:
            {
                // The delete button stores its holder as the plain tag, while the image view
                // stores it under R.id.tag1.
                ScreenshotItemHolder holder = (ScreenshotItemHolder) v.getTag();
                holder.clearLocalImage();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Converts a row index into an index within getLocalImagePaths by subtracting one for each
     * earlier row with no local image. Example: rows 0 guide, 1 local, 2 empty, 3 local; tapping
     * row 3 subtracts for rows 0 and 2, giving 1, the second path.
     */
    public int fixDefaultPostion(int position){
        if(itemHolders != null){
            for(Map.Entry<Integer, ScreenshotItemHolder> entry : itemHolders.entrySet()){
                ScreenshotItemHolder holder = entry.getValue();
                if(!holder.hasLocalImage && holder.position < position){
                    position --;
                }
            }
        }
        return position;
    }

    /**
     * Paths are listed in row order, which fixDefaultPostion depends on.
     */
    public ArrayList<String> getLocalImagePaths(){
        ArrayList<String> ret = new ArrayList<>();
        if(itemHolders != null){
            for(Map.Entry<Integer, ScreenshotItemHolder> entry : itemHolders.entrySet()){
                ScreenshotItemHolder holder = entry.getValue();
                if(holder.hasLocalImage){
                    ret.add(holder.localPath);
                }
            }
        }
        return ret;
    }

    /**
     * Maps screenshot id to local path, only for rows with a local image and no uploaded URL. If
     * two rows share an id, the later row's path replaces the earlier one.
     */
    public Map<String, String> getLocalImagePathsWithID(){
        Map<String, String> map = new LinkedHashMap<>();
        if(itemHolders != null){
            for(Map.Entry<Integer, ScreenshotItemHolder> entry : itemHolders.entrySet()){
                ScreenshotItemHolder holder = entry.getValue();
                if(holder.hasLocalImage && StringUtils.isEmpty(holder.screenshot.uploaded)){
                    map.put(holder.screenshot.id, holder.localPath);
                }
            }
        }
        return map;
    }

    /**
     * An empty yellow_hint leaves the view's current text as it is, so a rebind does not clear an
     * earlier hint.
     */
    public void bindHeader(CplFeedbackBean bean){
        ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(bean.app_logo), logoView,
                ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
        titleView.setText(bean.title);
        if(!StringUtils.isEmpty(bean.yellow_hint)){
            yellowHintView.setText(Html.fromHtml(bean.yellow_hint));
        }
    }

    /**
     * Queries only the DATA column. Returns the first row's value, or null when the query returns
     * no cursor or no rows. The cursor is closed in either case.
     */
    public final String getPathWithDATA(Uri uri, String selection) {
        String path = null;
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Holds one screenshot row's views and pick state. Guide rows use another layout and leave
     * chosenImage, chooseLayout, customerIndicator, addButton and deleteButton null, so
     * refreshContent and updateDeleteVisibility check isGuide before touching them.
     */
    public static class ScreenshotItemHolder{
        /**
         * Passed to startActivityForResult by pickImage and compared in onActivityResult.
         */
        public int requestCode;

        public UploadScreenshotBean screenshot;
        public AutoAdjustHeightImageView sampleImage;
        public View chooseLayout;
        public Uri imageUri;
        public String localPath;
        public ImageView chosenImage;
        public View addButton;
        public View deleteButton;
        public View customerIndicator;
        /**
         * Set only after a thumbnail decodes from localPath, and cleared by delete or by a failed
         * decode.
         */
        public boolean hasLocalImage;
        public int position;
        public TextView guideText;
        public TextView guideText2;

        /**
         * Fills the guide texts and loads the sample image. For non-guide rows it also shows
         * either the uploaded image, with a solid border and the indicator, or the add button with
         * a dashed orange border. It ends by updating the delete button.
         */
        public final void refreshContent(){
            this.guideText.setText(screenshot.upload_introduce == null ? "" : Html.fromHtml(screenshot.upload_introduce));
            this.guideText2.setText(screenshot.upload_introduce2);
            // The sample load is posted through the guide text view and runs 500 ms later, not at
            // once.
            this.guideText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(screenshot.sample),
                            sampleImage, ImageLoader.PREVIEWPICSIZE, ImageLoader.PREVIEWPICSIZE, false);
                }
            }, 500);
            ArrayList<String> pics = new ArrayList<>();
            pics.add(screenshot.sample);
            sampleImage.setOnClickListener(new ImageClickListener(pics, position));

            if(!screenshot.isGuide()){
                this.customerIndicator.setVisibility(View.GONE);
                if(StringUtils.isEmpty(screenshot.uploaded)){
                    this.addButton.setVisibility(View.VISIBLE);
                    this.chooseLayout.setBackgroundResource(R.drawable.border_dash_orange_1px);
                }else{
                    this.addButton.setVisibility(View.GONE);
                    this.chooseLayout.setBackgroundResource(R.drawable.border_dfdfdf_1px);
                    this.guideText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ImageLoader.getInstance().loadIcon(screenshot.uploaded, chosenImage,
                                    ImageLoader.PREVIEWPICSIZE, ImageLoader.PREVIEWPICSIZE, false);
                        }
                    }, 500);
                    this.customerIndicator.setVisibility(View.VISIBLE);
                }
            }
            updateDeleteVisibility();
        }

        /**
         * The delete button is shown only for a local image that has not been uploaded; guide rows
         * are skipped because they have no button.
         */
        public void updateDeleteVisibility(){
            if(screenshot.isGuide()){
                return;
            }
            if(StringUtils.isEmpty(screenshot.uploaded) && hasLocalImage){
                deleteButton.setVisibility(View.VISIBLE);
            }else{
                deleteButton.setVisibility(View.GONE);
            }
        }

        /**
         * Returns whether a thumbnail was decoded. On failure it resets the row through
         * clearLocalImage and shows a toast.
         */
        public boolean loadLocalImage(){
            // 提取缩略图
            Bitmap bitmap = ImageLoader.extractThumbNail(localPath, ImageLoader.PREVIEWPICSIZE,
                    ImageLoader.PREVIEWPICSIZE, false);
            if(bitmap != null){
                hasLocalImage = true;
                this.chosenImage.setImageBitmap(bitmap);
                this.chooseLayout.setBackgroundResource(R.drawable.border_dfdfdf_1px);
                addButton.setVisibility(View.GONE);
                customerIndicator.setVisibility(View.VISIBLE);
                updateDeleteVisibility();
                return true;
            }else{
                clearLocalImage();
                ToastUtils.showLong("图片解析错误,请选择正确图片文件");
                return false;
            }
        }

        public void clearLocalImage(){
            hasLocalImage = false;
            chosenImage.setImageDrawable(null);
            addButton.setVisibility(View.VISIBLE);
            customerIndicator.setVisibility(View.GONE);
            chooseLayout.setBackgroundResource(R.drawable.border_dash_orange_1px);
            updateDeleteVisibility();
        }

        /**
         * Inflates the layout for the row type using the context from AppEnvironmentHolder. The
         * chosen image is tagged under R.id.tag1 and the delete button with the plain tag, which
         * is where onClick looks for the holder.
         */
        public View createView(UploadScreenshotBean screenshot, int position, View.OnClickListener clickListener){
            this.screenshot = screenshot;
            this.position = position;
            View view;
            if(screenshot.isGuide()){
                view = View.inflate(AppEnvironmentHolder.getEnvironment().getContext(),
                        R.layout.activity_upload_screenshot_list_item_guide_lay, null);
            }else{
                view = View.inflate(AppEnvironmentHolder.getEnvironment().getContext(),
                        R.layout.change_device_activity_upload_screenshot_list_item_lay, null);
                this.chosenImage = (ImageView) view.findViewById(R.id.iv_chosen);
                chosenImage.setOnClickListener(clickListener);
                chosenImage.setTag(R.id.tag1, this);
                this.chooseLayout = view.findViewById(R.id.layout_choose_pic);
                this.customerIndicator = view.findViewById(R.id.iv_customer_indicator);
                this.deleteButton = view.findViewById(R.id.delete_iv);
                addButton = view.findViewById(R.id.btn_add_screenshot);
                deleteButton.setOnClickListener(clickListener);
                deleteButton.setTag(this);
            }

            sampleImage = (AutoAdjustHeightImageView) view.findViewById(R.id.iv_sample);
            // For guide rows chosenImage is still null at this point, so null is what gets linked.
            sampleImage.linkedView = chosenImage;

            guideText = (TextView) view.findViewById(R.id.tv_guide);
            guideText2 = (TextView) view.findViewById(R.id.tv_guide2);

            // The root view is tagged with the holder.
            view.setTag(this);

            refreshContent();

            return view;
        }
    }

    /**
     * The helper handles the result first; super runs only when the helper does not consume it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)){
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The request is repeated on every resume, so the permission is checked again after the user
     * returns from elsewhere.
     */
    @Override
    public void onResume() {
        super.onResume();
        permissionHelper.requestPermissions();
    }
}
