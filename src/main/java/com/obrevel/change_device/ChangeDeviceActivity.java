/*
 * Runs a device-change request screen in which a ChangeDevicePresenter loads a record and then
 * calls back into this activity to show the request's review state, fill the form and build one
 * upload slot per screenshot entry. The user either enters a phone number and password or binds a
 * WeChat account and gives a phone number for the result, then attaches a local image to each
 * required slot. Submit checks these inputs and canSubmit(), asks for confirmation, and hands the
 * values to presenter.submit(). itemMap, currentItem and wxUserInfo are shared between the click
 * handler, the image picker result and the submit path; setScreenshots() must run before slots can
 * be checked or picked.
 */
package com.obrevel.change_device;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.AppEnvironmentHolder;
import app.imagedetail.ImageClickListener;
import app.permission.PermissionCallback;
import app.permission.PermissionRequester;
import presenter.ChangeDevicePresenter;
import app.util3.CustomerServiceLauncher;
import app.util2.CommonDialog;
import app.util2.StringUtils;
import app.util2.ToastUtils;
import app.wxlogin.WxLogin;
import app.wxlogin.WxUserInfoCallback;

import com.obrevel.R;
import com.obrevel.application.MyApp;
import com.obrevel.model.UploadScreenshotBean;
import com.obrevel.wxapi.WXUserInfoBean;
import com.ff.common.activity.BaseActivity;
import com.ff.common.custom_view.AutoAdjustHeightImageView;
import com.ff.common.model.UserInfo;
import com.ff.imagezoomdrag.ImageDetailActivity;
import com.ff.imgloader.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Serves as the click listener for its own views and for every upload slot's views, and as the
 * permission callback for PermissionRequester.
 */
public class ChangeDeviceActivity extends BaseActivity implements View.OnClickListener ,PermissionCallback {
    //loading状态
    public View loadingLayout,netErrorLayout,successLayout,failButton;
    /**
     * uploadLayout holds the form and stateLayout the review result; updateStateLayout() and
     * showUploadLayout() switch between them so that one of the two is visible.
     */
    public View  uploadLayout,stateLayout;
    public View stateIconView;
    public TextView stateText,stateFeedbackText;
    public TextView loginTipsText;
    public TextView primaryButton,secondaryButton;
    public TextView yellowHintText;
    public ViewGroup uploadContainer;
    public EditText wxNicknameEdit,phoneNumberEdit,passwordEdit,receivePhoneEdit,reasonEdit;
    public View usePhoneButton,useWxButton;
    public View usePhoneLayout,useWxLayout;
    public View headLayout,footLayout;

    /**
     * Set by a successful WeChat bind in loginWeChat() or rebuilt from saved data in
     * updateFormLayout(); at submit it is the only source of the WeChat user id.
     */
    public WXUserInfoBean wxUserInfo;
    public View bindWxLayout;
    public TextView submitButton;
    public TextView feedbackText;
    /**
     * Created in onCreate() and used in onResume(), which always runs after onCreate(), so it is
     * set before its first use.
     */
    public PermissionRequester permissionHelper;
    /**
     * Created lazily on the first showWaitingDialog() and reused after that.
     */
    public ProgressDialog progressDialog;
    /**
     * Keys are list positions 0..n-1 in display order, since a LinkedHashMap keeps insertion
     * order; it stays null until setScreenshots() runs, and every reader checks for that.
     */
    public Map<Integer, UploadItem> itemMap ;

    /**
     * Besides the submit and load calls, its model.bean is read in onClick() to decide what a tap
     * on a slot or on the submit button does.
     */
    public ChangeDevicePresenter presenter;
    /**
     * Remembers which slot opened the image picker, because onActivityResult() gets back only a
     * request code and the picked data.
     */
    public UploadItem currentItem;

    @Override
    public int getPermissionsRequestCode() {
        // PermissionRequester uses this code to recognise its own result in
        // onRequestPermissionsResult().
        return 1110;
    }

    @Override public String[] getPermissions() {
        return new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
    }

    /**
     * Nothing to do when the permission is granted, because loading already started in onCreate().
     */
    @Override
    public void requestPermissionsSuccess() {

    }

    @Override
    public void requestPermissionsFail() {
        // Without storage read access the chosen images cannot be decoded, so the screen closes
        // instead of staying half usable.
        ToastUtils.showLong("需要开启访问SD卡权限");
        finish();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_device);
        StringUtils.setStatusBarColor(this, R.color.pure_white);
        StringUtils.setStatusBarLightMode(this, true);
        // Every view field is looked up before the presenter is created and asked to load, so any
        // show or update method called back during loading finds its field set.
        loadingLayout = findViewById(R.id.loading_progressBar);
        netErrorLayout = findViewById(R.id.net_err_lay);
        successLayout = findViewById(R.id.success_lay);
         failButton = findViewById(R.id.fail_btn);
        View backView =  findViewById(R.id.maintab_activity_head_left_btn);
        backView.setOnClickListener(this);
        failButton.setOnClickListener(this);

        uploadLayout = findViewById(R.id.layout_upload);
        stateLayout = findViewById(R.id.layout_state);
        stateIconView = findViewById(R.id.iv_state_layout);
        stateText = (TextView) findViewById(R.id.tv_state_layout_state);
        stateFeedbackText = (TextView) findViewById(R.id.tv_state_layout_feedback);
        loginTipsText = (TextView) findViewById(R.id.tv_state_layout_tips_login);
        primaryButton = (TextView) findViewById(R.id.btn_state_layout_1);
        secondaryButton = (TextView) findViewById(R.id.btn_state_layout_2);

        uploadContainer = (ViewGroup) findViewById(R.id.container_upload_item);
        yellowHintText = (TextView) findViewById(R.id.tv_yellow_hint);


        wxNicknameEdit = (EditText) findViewById(R.id.tv_wx_nickname);
        submitButton = (TextView) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        feedbackText = (TextView) findViewById(R.id.tv_feedback);
        phoneNumberEdit = (EditText) findViewById(R.id.et_phone_number);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        receivePhoneEdit = (EditText) findViewById(R.id.et_receive_phone);
        reasonEdit = (EditText) findViewById(R.id.et_reason);
        usePhoneButton = findViewById(R.id.btn_use_phone);
        usePhoneLayout = findViewById(R.id.layout_use_phone);
        useWxButton = findViewById(R.id.btn_use_wx);
        useWxLayout = findViewById(R.id.layout_use_wx);
        bindWxLayout = findViewById(R.id.layout_bind_wx);
        headLayout = findViewById(R.id.layout_head);
        footLayout = findViewById(R.id.layout_foot);

        // The presenter gets this activity as its view, and loadData() starts the first fetch.
        presenter = new ChangeDevicePresenter(this);
        presenter.loadData();
        permissionHelper = new PermissionRequester(this, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The helper returns true when the result belongs to its request code; only other results
        // go on to the framework.
        if (permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so revoking the permission while the app is in
        // the background leads to requestPermissionsFail() and the screen closing on return.
        permissionHelper.requestPermissions();
    }

    /**
     * Rebuilds all upload slots from the list, so local images picked for the old slots are
     * dropped; an empty list leaves no slots and an empty map.
     */
    public void setScreenshots(ArrayList<UploadScreenshotBean> response_data){
        uploadContainer.removeAllViews();
        // The slots are collected in a fresh map and set into itemMap only after the loop, so
        // itemMap never holds a partly built set.
        Map<Integer, UploadItem> temporaryItemMap = new LinkedHashMap<>();

        for(int position=0; position<response_data.size(); ++position){
            UploadScreenshotBean bean = response_data.get(position);
            UploadItem item = new UploadItem();
            View itemView = item.createView(bean, position, this);
            uploadContainer.addView(itemView);
            // The list index is both the map key and the slot's position, which
            // fixDefaultPostion() and the image viewer rely on to match slots with paths.
            temporaryItemMap.put(position, item);
        }

        itemMap = temporaryItemMap;
    }

    public void setYellowHint(String hint){
        // An empty or null hint keeps whatever text the view already had; the hint itself is
        // parsed as HTML.
        if(!StringUtils.isEmpty(hint)){
            yellowHintText.setText(Html.fromHtml(hint));
        }
    }

    /**
     * Sets label and colour from the record status; when none of the four status checks match, the
     * button stays as it was.
     */
    public void updateSubmitButton(ChangeDeviceBean bean){
        if( bean.isNormalStatus() ) {
            submitButton.setText("提交");
            submitButton.setBackgroundResource(R.drawable.public_button_orange);

        } else if( bean.isCheckPendingStatus() ) {
            submitButton.setText("审核中");
            submitButton.setBackgroundResource(R.drawable.public_button_gray);
        } else if( bean.isCheckFailStatus() ) {
            submitButton.setText("联系客服");
            submitButton.setBackgroundResource(R.drawable.public_button_green);
        }  else if( bean.isSuccessStatus() ) {
            submitButton.setText("审核成功");
            submitButton.setBackgroundResource(R.drawable.public_button_gray);
        }
    }

    /**
     * Swaps the form for the result panel and resets the login tip to hidden before the branch for
     * the status decides on it.
     */
    public void updateStateLayout(ChangeDeviceBean bean){
        uploadLayout.setVisibility(View.GONE);
        stateLayout.setVisibility(View.VISIBLE);
        stateFeedbackText.setText(bean.feedback);
        loginTipsText.setVisibility(View.GONE);
        // Pending review shows no action buttons; the login tip appears only for a logged-in user.
        if (bean.isCheckPendingStatus()) {
            stateIconView.setBackgroundResource(R.mipmap.equipment_404_audit_ing);
            stateText.setText("审核中");
            stateFeedbackText.setTextColor(Color.parseColor("#888888"));
            if ( UserInfo.isLogined() ) {
                loginTipsText.setVisibility(View.VISIBLE);
            } else{
                loginTipsText.setVisibility(View.GONE);
            }
            primaryButton.setVisibility(View.GONE);
            secondaryButton.setVisibility(View.GONE);
        } else if ( bean.isSuccessStatus() ) {
            stateIconView.setBackgroundResource(R.mipmap.equipment_404_audit_success);
            stateText.setText("审核成功");
            stateFeedbackText.setTextColor(Color.parseColor("#888888"));
            primaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setVisibility(View.GONE);
            primaryButton.setText("我知道了");
            primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    finish();
                }
            });
        } else if ( bean.isCheckFailStatus() ) {
            stateIconView.setBackgroundResource(R.mipmap.equipment_404_audit_fail);
            stateText.setText("审核失败");
            stateFeedbackText.setTextColor(Color.parseColor("#FC6E51"));
            primaryButton.setVisibility(View.GONE);
            secondaryButton.setVisibility(View.VISIBLE);
            primaryButton.setText("重新上传");
            secondaryButton.setText("联系客服");
            // For a failed review this listener reopens the form so that the screenshots can be
            // uploaded again.
            primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    showUploadLayout();
                }
            });

            // The second button sends a failed request to customer service.
            secondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    CustomerServiceLauncher.launchCustomerService(ChangeDeviceActivity.this);
                }
            });
        }

    }

    /**
     * Only toggles the two panels; the form fields and slots keep their contents.
     */
    public void showUploadLayout(){
        uploadLayout.setVisibility(View.VISIBLE);
        stateLayout.setVisibility(View.GONE);
    }

    public void setPhoneNumber(String phoneNumber){
        phoneNumberEdit.setText(phoneNumber);
    }

    public void setPassword(String password){
        passwordEdit.setText(password);
    }

    public void setReason(String reason){
        reasonEdit.setText(reason);
    }

    /**
     * loadingLayout, netErrorLayout and successLayout are treated as three exclusive states, and
     * each of these three methods sets all three views.
     */
    public void showErrorLayout(){
        loadingLayout.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
    }

    public void showLoadingLayout(){
        loadingLayout.setVisibility(View.VISIBLE);
        netErrorLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
    }

    public void showSuccessLayout(){
        loadingLayout.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
    }

    @Override public void onClick(View v) {
        switch (v.getId()){
            // The retry button on the error layout starts the same load as onCreate().
            case R.id.fail_btn:
                presenter.loadData();
                break;

            case R.id.maintab_activity_head_left_btn:{
                finish();
                break;
            }
            case R.id.layout_head_right:{
                CustomerServiceLauncher.launchCustomerService(this);
                break;
            }
            // A tap on a slot image opens a local image in the viewer, else an uploaded image in
            // the viewer, else the picker, and the picker only while the request is still in
            // normal status.
            case R.id.iv_chosen: {
                UploadItem uploadItem = (UploadItem) v.getTag(R.id.tag1);
                if( uploadItem.hasLocalImage ){
                    // The viewer receives only the local images, so the slot position is turned
                    // into an index within that shorter list.
                    startActivity(ImageDetailActivity.createIntent(this, getLocalImagePaths(), fixDefaultPostion(uploadItem.position), ImageDetailActivity.PATH_TYPE_THUMBNAIL));
                } else if( !StringUtils.isEmpty(uploadItem.screenshot.uploaded) ){
                    // An image already on the server is shown by itself as a single network path
                    // at index 0.
                    ArrayList<String> uploadedPaths = new ArrayList<>();
                    uploadedPaths.add(v.getTag().toString());
                    startActivity(ImageDetailActivity.createIntent(this, uploadedPaths, 0, ImageDetailActivity.PATH_TYPE_NET));
                } else if(presenter.model.bean.isNormalStatus()) {
                    pickImage(uploadItem);
                }
                break;
            }
            case R.id.btn_submit: {
                // Only a request in normal status can be submitted; a failed one opens the contact
                // dialog, and pending or approved ones ignore the tap.
                if( presenter.model.bean.isNormalStatus() ) {
                    // The account mode is taken from whichever layout is visible, not from the
                    // button selection state.
                    if (useWxLayout.getVisibility() == View.VISIBLE) {
                        String wxNickname, userId, wxReceivePhoneNumber;
                        wxNickname = wxNicknameEdit.getText().toString();
                        if (StringUtils.isEmpty(wxNickname)) {
                            ToastUtils.showLong("请用旧设备的微信号授权");
                            return;
                        }

                        // If no WeChat account has been bound, wxUserInfo is null, the catch
                        // swallows the exception, and userId stays null while the nickname typed
                        // in the field is still sent.
                        userId = null;
                        try {
                            userId = wxUserInfo.user_id;
                        } catch (Exception e) {}

                        wxReceivePhoneNumber = receivePhoneEdit.getText().toString();
                        // The receiving number must be exactly 11 characters, so input of 10 or 12
                        // characters is rejected with a toast.
                        if (StringUtils.isEmpty(wxReceivePhoneNumber) || wxReceivePhoneNumber
                                .length() != 11) {
                            ToastUtils.showLong("请正确填写接收审核结果的手机号");
                            return;
                        }

                        // Every non-guide slot must have a local or uploaded image before the
                        // confirm dialog appears.
                        if (canSubmit()) {
                            showConfirmDialog(null, null, wxNickname, wxReceivePhoneNumber, userId,
                                    reasonEdit.getText().toString());
                        } else {
                            ToastUtils.showLong("请选择完截图后再上传");
                        }
                    } else {
                        // The phone route needs both phone and password; the WeChat fields are
                        // passed as null.
                        String phone = phoneNumberEdit.getText().toString();
                        if (StringUtils.isEmpty(phone)) {
                            ToastUtils.showLong("请填写手机号");
                            return;
                        }

                        String psd = passwordEdit.getText().toString();
                        if (StringUtils.isEmpty(psd)) {
                            ToastUtils.showLong("请输入密码");
                            return;
                        }

                        if (canSubmit()) {
                            showConfirmDialog(phone, psd, null, null, null,
                                    reasonEdit.getText().toString());
                        } else {
                            ToastUtils.showLong("请选择完截图后再上传");
                        }
                    }
                }
                else if(presenter.model.bean.isCheckFailStatus() ){
                    openContactOfficialDialog(this);
                }
                break;
            }

            // The two mode buttons toggle each other's layout and selected state, and submit reads
            // the layout visibility that they set.
            case R.id.btn_use_phone: {
                usePhoneLayout.setVisibility(View.VISIBLE);
                usePhoneButton.setSelected(true);
                useWxLayout.setVisibility(View.GONE);
                useWxButton.setSelected(false);
                break;
            }
            case R.id.btn_use_wx: {
                usePhoneLayout.setVisibility(View.GONE);
                usePhoneButton.setSelected(false);
                useWxLayout.setVisibility(View.VISIBLE);
                useWxButton.setSelected(true);
                break;
            }

            // Binding starts the WeChat login check; on success the nickname field is filled and
            // the bind prompt hidden.
            case R.id.layout_bind_wx: {
                loginWeChat();
                break;
            }

            // The delete button's plain tag holds its slot, set in createView(); clearing it makes
            // the slot required again for canSubmit().
            case R.id.delete_iv: {
                UploadItem uploadItem = (UploadItem) v.getTag();
                uploadItem.clearImage();
                break;
            }
        }
    }

    public void loginWeChat(){

        // Both callbacks only touch this screen's views, and a failure shows the cause as a toast
        // with no other state change.
        WxLogin.checkBind(ChangeDeviceActivity.this, new WxUserInfoCallback() {
            @Override
            public void onFail(String errCause) {
                ToastUtils.showLong(errCause);
            }

            @Override
            public void onSuccess(WXUserInfoBean userInfo) {
                bindWxLayout.setVisibility(View.GONE);
                wxUserInfo = userInfo;
                wxNicknameEdit.setText(userInfo.name);
            }
        });
    }

    /**
     * The dialog cannot be cancelled by the user, so each show must be matched by
     * dismissWaitingDialog().
     */
    public void showWaitingDialog()  {
        if(progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void dismissWaitingDialog(){
        // Safe to call before any show, because a null or hidden dialog is skipped.
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    /**
     * Chooses the account mode in this order: saved phone data, then saved WeChat data, then the
     * login state; the head and foot sections appear only for a user who is not logged in.
     */
    public void updateFormLayout(ChangeDeviceBean bean) {
        headLayout.setVisibility(View.GONE);
        footLayout.setVisibility(View.GONE);
        // Saved phone data fills both phone and password and shows the phone form.
        if (bean.haveMobileInfo()) {
            //使用手机号
            usePhoneLayout.setVisibility(View.VISIBLE);
            useWxLayout.setVisibility(View.GONE);
            setPhoneNumber(bean.phoneNumber);
            setPassword(bean.password);
        } else if (bean.haveWxInfo()) {
            //使用微信
            wxUserInfo = new WXUserInfoBean();
            // Saved WeChat data is rebuilt into wxUserInfo so that submit can read the user id
            // without a new bind.
            wxUserInfo.name = bean.wxNickname;
            wxUserInfo.user_id = bean.user_id_wx;
            usePhoneLayout.setVisibility(View.GONE);
            useWxLayout.setVisibility(View.VISIBLE);

            wxNicknameEdit.setText(bean.wxNickname);
            bindWxLayout.setVisibility(View.GONE);
            receivePhoneEdit.setText(bean.phoneNumberReceive);
        } else {
            //没信息的  根据登录情况填充
            if (UserInfo.isLogined()) {
                // A logged-in user with a bound account gets the WeChat form with that account
                // filled in; otherwise the phone form with the account's mobile number.
                if (UserInfo.getUserInfo().hasBindWXOfficialAccounts()) {
                    usePhoneLayout.setVisibility(View.GONE);
                    useWxLayout.setVisibility(View.VISIBLE);

                    wxNicknameEdit.setText(UserInfo.getUserInfo().getWXOfficialAccounts());
                    bindWxLayout.setVisibility(View.GONE);
                } else {
                    usePhoneLayout.setVisibility(View.VISIBLE);
                    useWxLayout.setVisibility(View.GONE);


                    setPhoneNumber(UserInfo.getUserInfo().getMobile());
                }
            } else {
                headLayout.setVisibility(View.VISIBLE);
                footLayout.setVisibility(View.VISIBLE);
                // performClick() runs onClick() for btn_use_wx, which shows the WeChat layout and
                // marks that button selected.
                useWxButton.performClick();
            }
        }
    }

    public void updateFeedback(ChangeDeviceBean bean){
        // Review feedback is shown only after a decision, failed or approved, and is hidden while
        // pending or in normal status.
        if( bean.isCheckFailStatus() || bean.isSuccessStatus() ){
            feedbackText.setText(bean.feedback);
            feedbackText.setVisibility(View.VISIBLE);
        } else{
            feedbackText.setVisibility(View.GONE);
        }
    }

    /**
     * The phone value picks the route: when it is empty the dialog shows WeChat nickname and
     * receiving number, otherwise phone and password; all six values go to presenter.submit()
     * unchanged.
     */
    public void showConfirmDialog(final String phone, final String psd, final String wxNickname, final String receivePhoneNumber, final String wxUserID, final String reason){
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before setContentView(), so the custom view replaces the layout the
        // AlertDialog builds when it is first shown.
        dialog.show();
        View contentView = View.inflate(this,R.layout.change_device_confirm_dialog,null);
        TextView infoTV = (TextView) contentView.findViewById(R.id.msg_tv);
        TextView confirmHintTV = (TextView) contentView.findViewById(R.id.tv_confirm_hint);
        confirmHintTV.setText(presenter.model.bean.confirm_hint);
        TextView confirmButton = (TextView) contentView.findViewById(R.id.confirm_btn);
        if (StringUtils.isEmpty(phone)) {
            infoTV.setText("微信账号:" + wxNickname + "\n接收审核结果手机号:" + receivePhoneNumber);
        } else {
            infoTV.setText("注册手机号:" + phone + "\n登录密码:" + psd);
        }
        contentView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Dismisses first, then submits; presenter.submit() is reached only through this button.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
                presenter.submit(phone, psd, wxNickname, receivePhoneNumber, wxUserID, reason);
            }
        });
        dialog.setContentView(contentView);
    }

    public void showCannotChangeDialog(){
        // The dialog can be left only through its button, which also closes the screen, so the
        // user cannot stay on the form.
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitleText("无法更换新设备")
                .setSubTitleHtml("一月仅限更换一次,当前设备更换时间未满一月")
                .setConfirmButton("知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                });
        dialog.show();
    }

    public void showUploadSuccessDialog(String message){
        // Same show-then-setContentView order as the confirm dialog; the dialog cannot be
        // cancelled, so confirming, which also closes the screen, is the only way out.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        View contentView = View.inflate(this, R.layout.change_device_activity_upload_success, null);
        TextView messageTV = (TextView) contentView.findViewById(R.id.msg_tv);
        TextView loginTipsTV = (TextView) contentView.findViewById(R.id.tv_tips_login);
        // The login tip is shown only when a user is logged in.
        if (UserInfo.isLogined()) {
            loginTipsTV.setVisibility(View.VISIBLE);
        } else {
            loginTipsTV.setVisibility(View.GONE);
        }
        messageTV.setText(message);
        contentView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Converts a slot position into its index among the slots with a local image, the order
     * getLocalImagePaths() produces. Example: slot 0 has no local image and slots 1 and 2 do; for
     * position 2 the index starts at 2 and drops to 1 for slot 0, and entry 1 of the path list is
     * slot 2's path.
     */
    public int fixDefaultPostion(int position){
        int index = position;
        // With no slots yet, the position comes back unchanged.
        if(itemMap != null){
            for(Map.Entry<Integer, UploadItem> entry : itemMap.entrySet()){
                UploadItem item = entry.getValue();
                if( !item.hasLocalImage && item.position < position ){
                    --index;
                }
            }
        }
        return index;
    }


    /**
     * One upload slot: its views, its screenshot entry, and a local image picked by the user.
     * Guide entries use a layout without the image, delete, frame and indicator views, so those
     * fields stay null for them.
     */
    public static class UploadItem{
        public TextView introText,introText2;
        public AutoAdjustHeightImageView sampleImage;
        public ImageView chosenImage;
        public View choosePicLayout;
        public View deleteButton;
        public View addScreenshotButton;
        public View customerIndicator;
        /**
         * Filled by handlePickedImage(); counted as a usable image only once hasLocalImage is
         * true.
         */
        public String localPath;
        /**
         * Set only after a thumbnail decodes in loadLocalImage() and cleared by clearImage();
         * canSubmit(), the viewer path list and the upload map all filter on it.
         */
        public boolean hasLocalImage;
        public Uri imageUri;
        public UploadScreenshotBean screenshot;
        public int position;
        /**
         * Used as the request code for the picker, and onActivityResult() matches the result
         * against it.
         */
        public int requestCode;

        /**
         * Fills texts at once but starts image loads 500 ms later through postDelayed on
         * introText; a sample URL is prefixed by ImageLoader, while an uploaded URL is loaded as
         * given.
         */
        public final void bindViews(){
            introText.setText(screenshot.upload_introduce == null ? "" : Html.fromHtml(screenshot.upload_introduce));
            introText2.setText(screenshot.upload_introduce2);
            introText.postDelayed(new Runnable() {
                @Override
                public void run(){
                    ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(screenshot.sample),
                            sampleImage, ImageLoader.PREVIEWPICSIZE,
                            ImageLoader.PREVIEWPICSIZE, false);
                }
            }, 500);
            ArrayList <String> sampleScreenshotList = new ArrayList<>();
            sampleScreenshotList.add(screenshot.sample);
            // Tapping the sample opens it through ImageClickListener with a one-item list.
            sampleImage.setOnClickListener(new ImageClickListener(sampleScreenshotList, position));
            // Guide slots skip this part because their layout has none of these views.
            if( !screenshot.isGuide() ) {
                customerIndicator.setVisibility(View.GONE);
                // An empty uploaded value means the slot still needs an image, shown by the add
                // button and a dashed orange frame; otherwise the uploaded image fills the slot
                // with a plain frame.
                if (StringUtils.isEmpty(screenshot.uploaded)) {
                    addScreenshotButton.setVisibility(View.VISIBLE);
                    choosePicLayout.setBackgroundResource(R.drawable.border_dash_orange_1px);
                } else {
                    addScreenshotButton.setVisibility(View.GONE);
                    choosePicLayout.setBackgroundResource(R.drawable.border_dfdfdf_1px);
                    introText.postDelayed(new Runnable() {
                        @Override
                        public void run(){
                            ImageLoader.getInstance().loadIcon(screenshot.uploaded,
                                    chosenImage, ImageLoader.PREVIEWPICSIZE,
                                    ImageLoader.PREVIEWPICSIZE, false);
                        }
                    }, 500);
                    customerIndicator.setVisibility(View.VISIBLE);
                }

            }
            updateDeleteVisibility();
        }

        /**
         * Inflates with the application context from AppEnvironmentHolder instead of the activity,
         * and stores entry and position before bindViews() reads them.
         */
        public View createView(UploadScreenshotBean screenshot, int position, View.OnClickListener listener){
            this.screenshot = screenshot;
            this.position = position;

            View rootView;
            if(screenshot.isGuide()) {
                rootView = View.inflate(AppEnvironmentHolder.getEnvironment().getContext(),
                        R.layout.activity_upload_screenshot_list_item_guide_lay, null);
            } else {
                rootView = View.inflate(AppEnvironmentHolder.getEnvironment().getContext(),
                        R.layout.change_device_activity_upload_screenshot_list_item_lay, null);
                chosenImage = (ImageView) rootView.findViewById(R.id.iv_chosen);
                chosenImage.setOnClickListener(listener);
                // The keyed tag R.id.tag1 is what onClick() reads for iv_chosen, while the delete
                // button carries the slot as its plain tag.
                chosenImage.setTag(R.id.tag1, this);
                choosePicLayout = rootView.findViewById(R.id.layout_choose_pic);
                customerIndicator = rootView.findViewById(R.id.iv_customer_indicator);
                deleteButton = rootView.findViewById(R.id.delete_iv);
                addScreenshotButton = rootView.findViewById(R.id.btn_add_screenshot);
                deleteButton.setOnClickListener(listener);
                deleteButton.setTag(this);
            }
            sampleImage = (AutoAdjustHeightImageView) rootView.findViewById(R.id.iv_sample);
            // For guide slots chosenImage is still null here, so the sample view gets no linked
            // view.
            sampleImage.linkedView = chosenImage;
            introText = (TextView) rootView.findViewById(R.id.tv_guide);
            introText2 = (TextView) rootView.findViewById(R.id.tv_guide2);
            rootView.setTag(this);

            // Binding runs last, after every view field for this layout type is assigned.
            bindViews();
            return rootView;
        }

        /**
         * Guide slots have no delete button, so they return before touching it.
         */
        public void updateDeleteVisibility(){
            if( screenshot.isGuide() ){
                return;
            }
            // Delete appears only for a local image in a slot with nothing uploaded yet.
            if( StringUtils.isEmpty(screenshot.uploaded) && hasLocalImage ){
                deleteButton.setVisibility(View.VISIBLE);
            } else{
                deleteButton.setVisibility(View.GONE);
            }
        }



        /**
         * Decodes a thumbnail at preview size; a null bitmap, from an unreadable or non-image
         * file, resets the slot and reports false.
         */
        public boolean loadLocalImage(){
            final Bitmap bitmap = ImageLoader.extractThumbNail(localPath, ImageLoader.PREVIEWPICSIZE,
                    ImageLoader.PREVIEWPICSIZE, false);
            if (bitmap != null) {
                hasLocalImage = true;
                chosenImage.setImageBitmap(bitmap);
                choosePicLayout.setBackgroundResource(R.drawable.border_dfdfdf_1px);
                addScreenshotButton.setVisibility(View.GONE);
                customerIndicator.setVisibility(View.VISIBLE);
                updateDeleteVisibility();
                return true;
            }
            // clearImage() also drops any earlier valid local image, so a bad second pick leaves
            // the slot empty.
            clearImage();
            ToastUtils.showLong("图片解析错误,请选择正确图片文件");
            return false;
        }

        /**
         * Resets the slot to the needs-image look; localPath keeps its last value, but
         * hasLocalImage being false makes every reader ignore it.
         */
        public void clearImage(){
            hasLocalImage = false;
            chosenImage.setImageDrawable(null);
            addScreenshotButton.setVisibility(View.VISIBLE);
            customerIndicator.setVisibility(View.GONE);
            choosePicLayout.setBackgroundResource(R.drawable.border_dash_orange_1px);
            updateDeleteVisibility();
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that arrives with no current slot, a different request code or a cancelled pick
        // is ignored.
        if(currentItem != null) {
            if (resultCode == RESULT_OK && requestCode == currentItem.requestCode) {
                handlePickedImage(currentItem, data);
            }
        }
    }

    /**
     * Resolves the picked URI to a file path in one of several ways, then decodes it; a null path
     * or null URI ends with a toast and no slot change.
     */
    public final void handlePickedImage(UploadItem uploadItem, Intent data){
        uploadItem.imageUri = data.getData();
        if (uploadItem.imageUri != null){
            // On KITKAT and newer the URI may come from the document picker, which needs special
            // handling; older versions query the URI's data column directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                uploadItem.localPath = null;
                if (DocumentsContract.isDocumentUri(this, uploadItem.imageUri)) {
                    String docId = DocumentsContract.getDocumentId(uploadItem.imageUri);
                    if ("com.android.providers.media.documents".equals(uploadItem.imageUri
                            .getAuthority())) {
                        // A media document id has the form type:number, so "image:42" gives id
                        // "42" and the selection "_id=42" on the external images table.
                        String id = docId.split(":")[1];
                        String selection = MediaStore.Images.Media._ID + "=" + id;
                        uploadItem.localPath = getPathWithDATA(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                    } else if ("com.android.providers.downloads.documents"
                            .equals(uploadItem.imageUri.getAuthority())) {
                        // A download id that is not a number ("raw:…" or "msf:…") gives no path.
                        try {
                            Uri contentUri = ContentUris.withAppendedId(
                                    Uri.parse("content://downloads/public_downloads"),
                                    Long.valueOf(docId));
                            uploadItem.localPath = getPathWithDATA(contentUri, null);
                        } catch (NumberFormatException e) {
                            uploadItem.localPath = null;
                        }
                    }
                } else if ("content".equalsIgnoreCase(uploadItem.imageUri.getScheme())) {
                    // Plain content URIs not from the document picker are queried for their data
                    // column.
                    uploadItem.localPath = getPathWithDATA(uploadItem.imageUri, null);
                } else if ("file".equalsIgnoreCase(uploadItem.imageUri.getScheme())) {
                    // A file URI already carries the path.
                    uploadItem.localPath = uploadItem.imageUri.getPath();
                }
            } else {
                uploadItem.localPath = getPathWithDATA(data.getData(), null);
            }

            // A path from a query may point to an unreadable file; loadLocalImage() catches that
            // when its decode fails.
            if (uploadItem.localPath != null){
                uploadItem.loadLocalImage();
            } else {
                ToastUtils.showLong("获取图片路径失败,请尝试使用<文件管理>选取图片");
            }
        } else {
            ToastUtils.showLong("选择图片文件出错");
        }
    }

    /**
     * Null itemMap means no slots were built, so nothing can be submitted; an empty map passes, as
     * the loop finds no missing slot.
     */
    public boolean canSubmit() {
        if(itemMap == null){
            return false;
        }
        for(Map.Entry<Integer, UploadItem> entry : itemMap.entrySet()){
            UploadItem item = entry.getValue();
            // A slot blocks submit only when it is not a guide and has neither a local nor an
            // uploaded image.
            if( !item.hasLocalImage && StringUtils.isEmpty(item.screenshot.uploaded)
                    && !item.screenshot.isGuide() ){
                return false;
            }
        }
        return true;
    }

    /**
     * Paths come in slot order and skip slots without a local image, matching the index from
     * fixDefaultPostion().
     */
    public ArrayList<String> getLocalImagePaths(){
        ArrayList<String> localImages = new ArrayList<>();
        if(itemMap != null){
            for(Map.Entry<Integer, UploadItem> entry : itemMap.entrySet()){
                UploadItem item = entry.getValue();
                if(item.hasLocalImage){
                    localImages.add(item.localPath);
                }
            }
        }

        return localImages;
    }

    /**
     * Collects only new images, local and not yet uploaded, keyed by screenshot id in slot order;
     * two slots with the same id keep the later path.
     */
    public Map<String, String> getLocalImagePathsWithID(){
        Map<String, String> uploadItems = new LinkedHashMap<>();
        if(itemMap != null){
            for(Map.Entry<Integer, UploadItem> entry : itemMap.entrySet()){
                UploadItem item = entry.getValue();
                if(item.hasLocalImage && StringUtils.isEmpty(item.screenshot.uploaded)){
                    uploadItems.put(item.screenshot.id, item.localPath);
                }
            }
        }
        return uploadItems;
    }

    /**
     * Returns the first row's data column, or null when the query yields no cursor or no rows; the
     * cursor is closed in both cases where it exists.
     */
    public final String getPathWithDATA(Uri uri, String selection) {
        String path = null;
        Cursor cursor =
                getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },
                        selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(
                        cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    public final void pickImage(UploadItem uploadItem){
        // Must be stored before the picker starts, because onActivityResult() looks up the slot
        // through currentItem.
        currentItem = uploadItem;
        Intent intent = new Intent();
        intent.setType("image/*");// 设置选择类型为图片类型
        intent.setAction(Intent.ACTION_GET_CONTENT);// 打开手机中的相册

        startActivityForResult(intent, uploadItem.requestCode);// 设置请求码，获得选择后返回的图片路径
    }

    //联系客服 “官网客服”弹框
    public static void openContactOfficialDialog(final Context context){
        // Static so it can be opened from any context; the window gravity is set before show() so
        // the dialog appears at the bottom.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        View contentView = View.inflate(context, R.layout.dialog_contact_official, null);
        contentView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        contentView.findViewById(R.id.btn_official1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                CustomerServiceLauncher.launchCustomerService(context);
            }
        });

        contentView.findViewById(R.id.btn_official2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The second option opens customer service with code 1 instead of the default
                // entry used by the first.
                CustomerServiceLauncher.launchCustomerServiceWithCode(context, 1);
            }
        });
        // Full screen width with wrapped height; the view is set after show() for the same reason
        // as in the other dialogs.
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(
                MyApp.getInstance().getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
