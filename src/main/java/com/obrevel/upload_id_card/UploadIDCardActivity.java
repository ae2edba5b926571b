/*
 * Screen that collects photos of both sides of an ID card and, when no real name is stored, the
 * user's real name, then hands them to an UploadPresenter. onCreate binds the views, reads the
 * card passed by start() and asks the presenter to load it. initItems, setupAgreement,
 * updateRealName, showExplain and uploadSuccess are public entry points that this class never
 * calls itself. Picking an image runs from a slot's click through pickImage, onActivityResult and
 * onImagePicked into UploadItem.loadImage, and pendingItem carries the slot across the external
 * picker. Submitting checks the agreement toggle, the name field and that every slot in items
 * holds an image.
 */
package com.obrevel.upload_id_card;

import android.Manifest;
import android.app.AlertDialog;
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
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obrevel.R;
import com.obrevel.activity.AgreementActivity;
import com.obrevel.activity.MyWebview;
import com.obrevel.model.TransferOutQuantityBean;
import com.ff.common.activity.BaseActivity;
import com.ff.common.model.UserInfo;
import com.ff.imagezoomdrag.ImageDetailActivity;
import com.ff.imgloader.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import app.util2.ToastUtils;
import app.util2.StringUtils;

import app.util3.CustomerServiceLauncher;

import app.AppEnvironmentHolder;

import presenter.UploadPresenter;

import app.permission.PermissionRequester;
import app.permission.PermissionCallback;

/**
 * Serves as the click listener for its own buttons and for every UploadItem view, and as the
 * callback that PermissionRequester reports to.
 */
public class UploadIDCardActivity extends BaseActivity implements View.OnClickListener, PermissionCallback{
    public View agreeButton;
    public TextView submitButton;
    public EditText realNameInput;
    public ViewGroup container;
    public View haveRealNameLayout;
    public View inputRealNameLayout;
    public TextView explainText;
    public TextView realNameText;
    public TextView agreementsText;

    /**
     * Card data delivered through the "bean" extra; it is null if the activity was started without
     * that extra.
     */
    public TransferOutQuantityBean.IDCard card;
    public UploadPresenter uploadPresenter;
    public PermissionRequester permissionHelper;
    /**
     * Upload slots keyed by their position. The map is null until initItems runs, and
     * LinkedHashMap keeps iteration in insertion order, which is position order.
     */
    public Map<Integer, UploadItem> items;
    /**
     * Slot whose picker is in flight, kept so the later result can be routed back to it; each
     * pickImage call overwrites it.
     */
    public UploadItem pendingItem;
    public UploadIDCardProgress progress;

    /**
     * The card travels as a Serializable extra, so its class must stay serializable for onCreate
     * to read it back.
     */
    public static void start(Context context, TransferOutQuantityBean.IDCard card ){
        Intent starter = new Intent(context, UploadIDCardActivity.class);
        starter.putExtra("bean", card);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_id_card);
        StringUtils.setStatusBarColor(this, R.color.pure_white);
        StringUtils.setStatusBarLightMode(this, true);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);

        haveRealNameLayout = findViewById(R.id.layout_have_real_name);
        inputRealNameLayout = findViewById(R.id.layout_input_real_name);
        container = findViewById(R.id.container_upload_item);
        progress = findViewById(R.id.view_task_progress);

        agreeButton = findViewById(R.id.btn_agree);
        // The agreement starts out accepted, and the btn_agree branch in onClick flips it from
        // there.
        agreeButton.setSelected(true);

        explainText = findViewById(R.id.tv_explain);
        realNameText = findViewById(R.id.tv_real_name);

        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        realNameInput = findViewById(R.id.et_real_name);
        agreementsText = findViewById(R.id.tv_agreements);
        // LinkMovementMethod is what makes the ClickableSpans added in setupAgreement respond to
        // taps.
        agreementsText.setMovementMethod(LinkMovementMethod.getInstance());

        card = (TransferOutQuantityBean.IDCard) getIntent().getSerializableExtra("bean");


        uploadPresenter = new UploadPresenter(this);
        uploadPresenter.loadCard(card);

        // Only onResume triggers the actual permission request.
        permissionHelper = new PermissionRequester(this, this);

    }

    /**
     * Resolves the picked content Uri into a filesystem path, because loadImage extracts the
     * thumbnail from a path rather than a Uri. A null Uri or an unresolved path ends in a toast
     * and leaves the slot's selected flag unchanged.
     */
    public final void onImagePicked(UploadItem item, Intent data){
        item.imageUri = data.getData();
        if (item.imageUri == null) {
            ToastUtils.showLong("选择图片文件出错");
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {
                // 4.4以上版本的处理
                String path = null;
                // Media document ids look like "image:42", so the part after the colon becomes an
                // _id selection against external images. For downloads the whole id has to parse
                // as a number.
                if (DocumentsContract.isDocumentUri(this, item.imageUri)) {
                    String docId = DocumentsContract.getDocumentId(item.imageUri);
                    if ("com.android.providers.media.documents".equals(item.imageUri.getAuthority())) {
                        // MediaProvider
                        String selection = MediaStore.Images.Media._ID + "=" + docId.split(":")[1];
                        path = getPathWithDATA(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                    } else if ("com.android.providers.downloads.documents".equals(item.imageUri.getAuthority())) {
                        // DownloadsProvider
                        try {
                            // A non-numeric download id makes Long.valueOf throw
                            // NumberFormatException; catching it leaves path null, which leads to
                            // the path-failure toast.
                            Uri contentUri = ContentUris.withAppendedId(
                                    Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                            path = getPathWithDATA(contentUri, null);
                        } catch (NumberFormatException e) {
                            path = null;
                        }
                    }
                } else if ("content".equalsIgnoreCase(item.imageUri.getScheme())) {
                    // MediaStore (and general)
                    path = getPathWithDATA(item.imageUri, null);
                } else if ("file".equalsIgnoreCase(item.imageUri.getScheme())) {
                    // File
                    path = item.imageUri.getPath();
                }
                // Any other document authority or Uri scheme leaves path null at this point.
                item.imagePath = path;
            } else {
                // 4.4以下版本的处理
                item.imagePath = getPathWithDATA(item.imageUri, null);
            }

            if (item.imagePath != null) {
                item.loadImage();
            } else {
                ToastUtils.showLong("获取图片路径失败,请尝试使用<文件管理>选取图片");
            }
        }
    }

    /**
     * True only when items exists and every slot holds an image; with the two slots from
     * initItems, both sides must be picked.
     */
    public boolean canSubmit(){
        if(items ==null){
            return false;
        }
        for (Map.Entry<Integer, UploadItem> entry : items.entrySet()) {
            if(!entry.getValue().selected){
                return false;
            }
        }
        return true;
    }
    /**
     * Converts a slot position into an index in the list from getLocalImagePaths, which skips
     * unselected slots. Each unselected slot before the position shifts it down by one: with slot
     * 0 empty and slot 1 tapped, position 1 becomes index 0.
     */
    public int fixDefaultPostion(int position){
        if(items !=null && !items.isEmpty()){
            for (Map.Entry<Integer, UploadItem> entry : items.entrySet()) {
                UploadItem item =entry.getValue();
                if(!item.selected){
                    if(item.position<position){
                        position--;
                    }
                }
            }
        }
        return position;
    }

    /**
     * Rebuilds the container with exactly two slots, positions 0 and 1. Each has zero width and
     * weight 1, so they split the row evenly. Fresh UploadItems replace the whole map, so any
     * previously picked images are dropped.
     */
    public void initItems() {
        container.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight =1;
        Map<Integer, UploadItem> map = new LinkedHashMap<>();
        UploadItem item0 = new UploadItem();
        View view = item0.createView(0, this);
        container.addView(view, params);
        map.put(0, item0);

        UploadItem item1 = new UploadItem();
        view = item1.createView(1, this);
        container.addView(view, params);
        map.put(1, item1);
        items = map;
    }

    /**
     * Paths of the selected slots in position order; a slot that failed to load or was cleared is
     * skipped.
     */
    public ArrayList<String> getLocalImagePaths() {
        ArrayList<String> imgPaths = new ArrayList<>();
        if(items !=null && !items.isEmpty()){
            for (Map.Entry<Integer, UploadItem> entry : items.entrySet()) {
                UploadItem item =entry.getValue();
                if(item.selected){
                    imgPaths.add(item.imagePath);
                }
            }
        }
        return imgPaths;
    }

    /**
     * Applies the same filter as getLocalImagePaths but keys each path by its position as a
     * string, e.g. "0" and "1" when both sides are picked.
     */
    public Map<String,String> getLocalImagePathsWithID(){
        Map<String,String> ids= new LinkedHashMap<>();
        if(items !=null && !items.isEmpty()){
            for (Map.Entry<Integer, UploadItem> entry : items.entrySet()) {
                UploadItem item =entry.getValue();
                if(item.selected){
                    ids.put(item.position+"", item.imagePath);
                }
            }
        }
        return ids;
    }

    /**
     * Reads the _data column of the first matching row. Returns null when the query yields no
     * cursor or no rows, and closes any cursor it received.
     */
    public final String getPathWithDATA(Uri uri, String selection) {
        String path = null;
        Cursor cursor = getContentResolver().query(uri, new String[]{"_data"}, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex("_data"));
            }
            cursor.close();
        }
        return path;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles a result only when a picker was started, it returned RESULT_OK and the request
        // code matches that slot's; cancelled picks are ignored.
        if(pendingItem!=null && resultCode == RESULT_OK && requestCode == pendingItem.requestCode){
            onImagePicked(pendingItem, data);
        }
    }

    @Override
    public int getPermissionsRequestCode() {
        // Request code that lets PermissionRequester recognise its own result in
        // onRequestPermissionsResult.
        return 1110;
    }
    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }
    @Override
    public void requestPermissionsSuccess() {

    }
    /**
     * Without storage read access the picked image paths cannot be read, so the screen closes.
     */
    @Override
    public void requestPermissionsFail() {
        ToastUtils.showLong("需要开启访问SD卡权限");
        finish();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results the helper consumes stop here; all others go to the base class.
        if(permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)){
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the image picker.
        permissionHelper.requestPermissions();
    }

    /**
     * The picker only hands back a Uri; onImagePicked performs the path lookup.
     */
    public final void pickImage(UploadItem item){
        pendingItem = item;
        Intent intent = new Intent();
        intent.setType("image/*"); // 设置文件类型
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, item.requestCode);
    }

    /**
     * The card argument is not read. Both links are styled the same way, orange with no underline.
     */
    public void setupAgreement(TransferOutQuantityBean.IDCard card) {
        SpannableString spanString = new SpannableString("我已同意签署《共享经济合作伙伴协议》和《共享经济合作伙伴协议2》");
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AgreementActivity.launch(UploadIDCardActivity.this, AgreementActivity.TYPE_TAX_AGREEMENT);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#f9a61a"));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(MyWebview.getStartIntent(UploadIDCardActivity.this,
                        "http://static.partner.example/m/cooperationGd", "normaltype"));
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#f9a61a"));
                ds.setUnderlineText(false);
            }
        };
        // Offsets are char indices into the literal above, with an exclusive end, so any change to
        // the text means recomputing them. The first range covers the first bracketed title.
        spanString.setSpan(clickableSpan1, 6, 18, 0);
        spanString.setSpan(clickableSpan2, 19, 31, 0);
        agreementsText.setText(spanString);
    }
    /**
     * An empty stored real name shows the input layout, which onClick then requires to be filled.
     * Otherwise the stored name is shown with its first character masked, e.g. "ABC" becomes
     * "*BC".
     */
    public void updateRealName(){
        if(StringUtils.isEmpty(UserInfo.getUserInfo().getWX_realName())){
            haveRealNameLayout.setVisibility(View.GONE);
            inputRealNameLayout.setVisibility(View.VISIBLE);
            return;
        }
        haveRealNameLayout.setVisibility(View.VISIBLE);
        inputRealNameLayout.setVisibility(View.GONE);
        realNameText.setText("*" + UserInfo.getUserInfo().getWX_realName().substring(1));
    }

    /**
     * Empty or null html leaves the existing explain text in place.
     */
    public void showExplain(String html){
        if(StringUtils.isEmpty(html)){
            return;
        }
        explainText.setText(Html.fromHtml(html));
    }

    /**
     * Back presses and outside taps cannot cancel the dialog, so its confirm button is the only
     * way out, and that button also closes this screen.
     */
    public void uploadSuccess(){
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        // show() runs first so the dialog's window already exists when the custom layout is set on
        // it.
        dialog.show();
        View viewItem = View.inflate(this, R.layout.dialog_id_card_upload_success, null);
        viewItem.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setContentView(viewItem);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            case R.id.layout_head_right:
                CustomerServiceLauncher.launchCustomerService(this);
                break;
            case R.id.btn_agree:
                // Toggling also switches the submit background between gray and orange; the real
                // gate is the isSelected check in the btn_submit branch.
                if(agreeButton.isSelected()){
                    agreeButton.setSelected(false);
                    submitButton.setBackgroundResource(R.drawable.public_button_gray);
                    return;
                }
                agreeButton.setSelected(true);
                submitButton.setBackgroundResource(R.drawable.public_button_orange);
                break;
            case R.id.btn_submit:
                if(!agreeButton.isSelected()){
                    ToastUtils.showLong("请先阅读并同意《关于共享经济用户服务协议》");
                    return;
                }
                String name = realNameInput.getText().toString();
                // A name is required only while the input layout is showing, that is, when
                // updateRealName found no stored name. Otherwise the empty input text is passed
                // on.
                if(inputRealNameLayout.getVisibility() == (View.VISIBLE) && StringUtils.isEmpty(name)){
                    ToastUtils.showLong("请填写微信绑定银行卡的姓名");
                    return;
                }
                if(canSubmit()){
                    uploadPresenter.upload(name);
                }else {
                    ToastUtils.showLong("请选择完图片后再上传");
                }
                break;
            case R.id.iv_chosen:
                // Image views carry their UploadItem under R.id.tag1 and delete views under the
                // plain tag; UploadItem.createView sets both.
                UploadItem uploadItem = (UploadItem) v.getTag(R.id.tag1);
                if(uploadItem.selected) {
                    // A filled slot opens the viewer on all selected paths, starting at this
                    // slot's index among them; an empty slot opens the picker instead.
                    Intent intent= ImageDetailActivity.createIntent(
                            this, getLocalImagePaths(),
                            fixDefaultPostion(uploadItem.position),
                            ImageDetailActivity.PATH_TYPE_THUMBNAIL);
                    startActivity(intent);
                }else {
                    pickImage(uploadItem);
                }
                break;
            case R.id.delete_iv:
                uploadItem = (UploadItem) v.getTag();
                uploadItem.clearImage();
                break;
        }
    }

    /**
     * One upload slot, holding its inflated views, the chosen image's Uri and path, and whether a
     * thumbnail loaded. canSubmit, both path getters and onClick read its selected flag.
     */
    public static class UploadItem{
        /**
         * Sent as the request code by pickImage and compared again in onActivityResult to route
         * the result back to this slot.
         */
        public int requestCode;
        public int position;
        public boolean selected;
        public ImageView imageView;
        public ImageView watermarkView;
        public View deleteView;
        public View addScreenshotView;
        public TextView sideLabel;
        public String imagePath;
        public Uri imageUri;
        /**
         * Inflates with the environment holder's context rather than the activity's. It records
         * the position that refresh uses to choose the side, and tags the views so onClick can
         * find this slot.
         */
        public View createView(int position, View.OnClickListener listener){
            this.position = position;
            View viewItem = View.inflate(AppEnvironmentHolder.getEnvironment().getContext(), R.layout.activity_upload_id_carditem_lay, null);
            imageView = viewItem.findViewById(R.id.iv_chosen);
            watermarkView = viewItem.findViewById(R.id.iv_chosen_watermark);
            imageView.setOnClickListener(listener);
            imageView.setTag(R.id.tag1, this);
            deleteView = viewItem.findViewById(R.id.delete_iv);
            sideLabel = viewItem.findViewById(R.id.tv_side);
            addScreenshotView = viewItem.findViewById(R.id.btn_add_screenshot);
            deleteView.setOnClickListener(listener);
            deleteView.setTag(this);
            viewItem.setTag(this);
            refresh();
            return viewItem;
        }

        /**
         * Position 0 gets the first side's label and placeholder; every other position gets the
         * second side's.
         */
        public final void refresh() {
            if(selected){
                addScreenshotView.setVisibility(View.GONE);
            }else {
                addScreenshotView.setVisibility(View.VISIBLE);
            }
            if (position == 0) {
                sideLabel.setText("人像面");
                addScreenshotView.setBackgroundResource(R.mipmap.user_idcard_positive);
            } else {
                sideLabel.setText("国徽面");
                addScreenshotView.setBackgroundResource(R.mipmap.user_idcard_otherside);
            }
            updateDeleteVisibility();
        }
        public void updateDeleteVisibility(){
            if(selected){
                deleteView.setVisibility(View.VISIBLE);
            }else {
                deleteView.setVisibility(View.INVISIBLE);
            }
        }
        /**
         * Decodes a preview-size thumbnail from imagePath. Only a non-null bitmap marks the slot
         * selected, so an unreadable file leaves the slot empty and blocks submit.
         */
        public boolean loadImage(){
            Bitmap bitmap = ImageLoader.extractThumbNail(imagePath, ImageLoader.PREVIEWPICSIZE, ImageLoader.PREVIEWPICSIZE,false);
            if (bitmap != null) {
                selected = true;
                imageView.setImageBitmap(bitmap);
                watermarkView.setVisibility(View.VISIBLE);
                addScreenshotView.setVisibility(View.GONE);
                updateDeleteVisibility();
                return true;
            }else {
                clearImage();
                ToastUtils.showLong("图片解析错误,请选择正确图片文件");
                return false;
            }
        }
        /**
         * Leaves imagePath and imageUri as they were; setting selected to false is what excludes
         * the old path from the getters.
         */
        public void clearImage(){
            selected = false;
            imageView.setImageDrawable(null);
            watermarkView.setVisibility(View.GONE);
            addScreenshotView.setVisibility(View.VISIBLE);
            updateDeleteVisibility();
        }
    }
}
