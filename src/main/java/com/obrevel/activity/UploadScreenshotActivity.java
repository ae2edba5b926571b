/*
 * Shows a list of screenshot items and lets the user pick a local image for each one, then submits
 * the picked images with optional extra text fields through UploadPresenter. The launch intent
 * carries the item beans and some flags. From these, onCreate builds one Holder per bean, and the
 * shared map of position to Holder is the state that every count, validation and path list reads.
 * A tap on an item goes to onClick. It starts a system picker, and onActivityResult routes the
 * result to currentHolder. dealPhoto then resolves the returned Uri to a file path and
 * Holder.setIV shows it. The presenter calls back through the UploadView methods to show progress,
 * report failure, or show the final success dialog.
 */
package com.obrevel.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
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
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.obrevel.R;
import com.obrevel.application.MyApp;
import com.obrevel.model.UploadScreenshotBean;
import com.ff.common.activity.BaseActivity;
import com.ff.common.custom_view.AutoAdjustHeightImageView;
import com.ff.imagezoomdrag.ImageDetailActivity;
import com.ff.imgloader.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

import app.AppEnvironmentHolder;
import app.callback.UploadView;
import app.permission.PermissionCallback;
import app.permission.PermissionRequester;
import app.presenter.UploadPresenter;
import app.util2.StringUtils;
import app.util2.ToastUtils;

/**
 * Acts as the click listener for the header back button, each item's chosen image and delete icon,
 * and the submit button, so onClick tells them apart by view id.
 */
public class UploadScreenshotActivity extends BaseActivity implements OnClickListener, UploadView, PermissionCallback {

    public ViewGroup layout_container;
    /**
     * The Holder whose picker is open; set just before startActivityForResult so onActivityResult
     * knows which item the returned image belongs to.
     */
    public Holder currentHolder;
    public Button submit_btn;
    private String task_id;
    /**
     * Read from the intent extras and also used as the activity result code in uploadSuccess.
     */
    public int sub_task_main_id;
    private String success_dialog_sub_title;
    private String success_dialog_main_title;

    public ProgressDialog pd;

    public UploadPresenter presenter;

    /**
     * Only the denominator shown on the submit button; the submit check itself counts the map
     * entries, not this number.
     */
    public int screenshot_request_number;
    public ArrayList<UploadScreenshotBean> screenshot_samples;
    /**
     * <position,Holder>
     */
    public Map<Integer, Holder> map;

    /**
     * These four fields are assigned only when their matching need flag is true, so they stay null
     * otherwise and are read only behind the same flag.
     */
    public EditText et_game_account;
    public EditText et_game_id;
    public EditText et_game_order_number;
    public EditText et_mobile_id;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initExtraParamLayout and the findViewById calls below,
        // which look views up in it.
        setContentView(R.layout.activity_upload_screenshot_new);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        initExtraParamLayout();
        task_id = getIntent().getStringExtra("task_id");
        success_dialog_sub_title = getIntent().getStringExtra("success_dialog_sub_title");
        success_dialog_main_title = getIntent().getStringExtra("success_dialog_main_title");
        // The int extras are read only when an extras bundle exists, so they keep their default of
        // 0 when the activity is started without one.
        if (null != getIntent().getExtras()) {
            sub_task_main_id = getIntent().getExtras().getInt("sub_task_main_id");
            screenshot_request_number = getIntent().getExtras().getInt("screenshot_request_number");
        }
        screenshot_samples = getIntent().getParcelableArrayListExtra("screenshot_samples");
        layout_container = (ViewGroup) findViewById(R.id.layout_container);
        submit_btn = (Button) findViewById(R.id.submit_btn);
        submit_btn.setOnClickListener(this);

        // Needs layout_container and submit_btn to be found first, because it fills the container
        // and updates the button text.
        initList();

        presenter = new UploadPresenter(this);

        // Created here so that onResume, which runs after onCreate, can use it to request the
        // storage permission.
        permissionHelper = new PermissionRequester(this, this);
    }

    public boolean needGameAccount;
    public boolean needGameID;
    public boolean needGameOrderNumber;
    public boolean needMobile;

    /**
     * Shows the extra-parameter section only when at least one flag is set, then reveals each
     * requested row and binds its EditText; with no flags it returns early and the whole section
     * keeps its layout default.
     */
    private void initExtraParamLayout() {
        needGameAccount = getIntent().getBooleanExtra("needGameAccount", false);
        needGameID = getIntent().getBooleanExtra("needGameID", false);
        needGameOrderNumber = getIntent().getBooleanExtra("needGameOrderNumber", false);
        needMobile = getIntent().getBooleanExtra("needMobile", false);
        if (needGameAccount || needGameID || needGameOrderNumber || needMobile) {
            findViewById(R.id.layout_extra_param).setVisibility(View.VISIBLE);
        } else {
            return;
        }
        if (needGameAccount) {
            findViewById(R.id.layout_game_account).setVisibility(View.VISIBLE);
            et_game_account = (EditText) findViewById(R.id.et_game_account);
        }
        if (needGameID) {
            findViewById(R.id.layout_game_id).setVisibility(View.VISIBLE);
            et_game_id = (EditText) findViewById(R.id.et_game_id);
        }
        if (needGameOrderNumber) {
            findViewById(R.id.layout_game_order_number).setVisibility(View.VISIBLE);
            et_game_order_number = (EditText) findViewById(R.id.et_game_order_number);
        }
        if (needMobile) {
            findViewById(R.id.layout_mobile_id).setVisibility(View.VISIBLE);
            et_mobile_id = (EditText) findViewById(R.id.et_mobile_id);
        }
    }


    /**
     * Rebuilds the item views from screenshot_samples in order, keying each Holder by its list
     * index. A LinkedHashMap keeps iteration in that index order, and the path lists and position
     * maths below rely on it.
     */
    private void initList() {
        layout_container.removeAllViews();
        Map<Integer, Holder> map = new LinkedHashMap<>();
        for (int i = 0; i < screenshot_samples.size(); i++) {
            Holder holder = new Holder();
            View view = holder.initView(screenshot_samples.get(i), i, this);
            layout_container.addView(view);
            map.put(i, holder);
        }
        // The map is built in a local and assigned only once it is complete, so the methods that
        // read it see either null or the full set of holders.
        this.map = map;

        updataSubmitBtnText();
    }

    /**
     * Holds the views and pick state for one screenshot item. pickSuccess and picPath describe a
     * locally chosen image, while bean.uploaded describes one already on the server, and each
     * visibility method works from these two.
     */
    public static class Holder {
        public AutoAdjustHeightImageView iv_sample;
        public View layout_choose_pic;
        public ImageView iv_chosen;
        public TextView tv_guide;
        public int requestCode;
        public View delete_iv;
        public int position;
        public TextView btn_copy;
        public View btn_add_screenshot;
        public View iv_customer_indicator;
        public UploadScreenshotBean bean;
        public boolean pickSuccess;
        public Uri photoUri;
        public String picPath;

        /**
         * Inflates one of two layouts. Guide items get only the sample image and guide text. Other
         * items also bind the chosen-image area, delete icon, add hint, indicator and copy button,
         * so those fields stay null for guide items.
         */
        public View initView(final UploadScreenshotBean bean, int position, final OnClickListener itemClickListener) {
            this.bean = bean;
            this.position = position;
            View convertView = null;
            Context context = AppEnvironmentHolder.getEnvironment().getContext();
            if (bean.isGuide()) {
                convertView = View.inflate(context, R.layout.activity_upload_screenshot_list_item_guide_lay, null);
            } else {
                convertView = View.inflate(context, R.layout.activity_upload_screenshot_list_item_lay, null);
                iv_chosen = (ImageView) convertView.findViewById(R.id.iv_chosen);
                iv_chosen.setOnClickListener(itemClickListener);
                // The Holder is stored under a keyed tag, so initStatus can still set a plain tag
                // on the same view for an uploaded url without overwriting it.
                iv_chosen.setTag(R.id.tag1, this);
                layout_choose_pic = convertView.findViewById(R.id.layout_choose_pic);
                iv_customer_indicator = convertView.findViewById(R.id.iv_customer_indicator);
                delete_iv = convertView.findViewById(R.id.delete_iv);
                btn_add_screenshot = convertView.findViewById(R.id.btn_add_screenshot);
                btn_copy = (TextView) convertView.findViewById(R.id.btn_copy);
                btn_copy.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String content = bean.copyContent;
                        Context context = AppEnvironmentHolder.getEnvironment().getContext();
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("content", content);
                        clipboard.setPrimaryClip(clip);
                        ToastUtils.showToast("复制成功");
                        // Stores the copied text in the app as well, so onPause can put it back on
                        // the clipboard.
                        MyApp.getInstance().setStoredChannel(content);
                    }
                });
                delete_iv.setOnClickListener(itemClickListener);
                delete_iv.setTag(this);
            }
            iv_sample = (AutoAdjustHeightImageView) convertView.findViewById(R.id.iv_sample);
            // For guide items iv_chosen was never bound, so the link is null there.
            iv_sample.linkedView = iv_chosen;
            tv_guide = (TextView) convertView.findViewById(R.id.tv_guide);
            convertView.setTag(this);

            initStatus();

            return convertView;
        }

        /**
         * Fills the guide text and schedules the sample image load. Then, for non-guide items, it
         * sets the look from bean.uploaded: an empty value shows the orange dashed border and the
         * add hint, and a non-empty value loads the uploaded image with the indicator. A null
         * introduce becomes empty text rather than being passed to Html.fromHtml.
         */
        private void initStatus() {
            tv_guide.setText(bean.upload_introduce == null ? "" : Html.fromHtml(bean.upload_introduce));
            // The sample image is loaded 500 ms later on the view's message queue rather than at
            // once. A local sample is decoded directly as a thumbnail, and otherwise it is loaded
            // from its prefixed network url.
            tv_guide.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (bean.isSampleImgLocalUrl) {
                        iv_sample.setImageBitmap(ImageLoader.extractThumbNail(bean.sample, ImageLoader.FULL_HEIGHT, ImageLoader.FULL_HEIGHT, false));
                    } else {
                        ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(bean.sample), iv_sample, ImageLoader.PREVIEWPICSIZE, ImageLoader.PREVIEWPICSIZE, false);
                    }
                }
            }, 500);
            // The viewer gets a one-element list, so a tap on the sample always opens it at index
            // 0, as a thumbnail path for local samples or as a network url.
            final ArrayList<String> list = new ArrayList<>();
            list.add(bean.sample);
            iv_sample.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    context.startActivity(ImageDetailActivity.createIntent(context, list, 0, bean.isSampleImgLocalUrl ? ImageDetailActivity.PATH_TYPE_THUMBNAIL : ImageDetailActivity.PATH_TYPE_NET));
                }
            });

            if (!bean.isGuide()) {
                iv_customer_indicator.setVisibility(View.GONE);

                if (StringUtils.isEmpty(bean.uploaded)) {
                    btn_add_screenshot.setVisibility(View.VISIBLE);
                } else {
                    btn_add_screenshot.setVisibility(View.GONE);
                }

                if (StringUtils.isEmpty(bean.uploaded)) {
                    layout_choose_pic.setBackgroundResource(R.drawable.border_dash_orange_1px);
                } else {
                    layout_choose_pic.setBackgroundResource(R.drawable.border_dfdfdf_1px);
                    // A tap on an uploaded screenshot opens the url held in this plain tag.
                    iv_chosen.setTag(bean.uploaded);
                    tv_guide.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ImageLoader.getInstance().loadIcon(bean.uploaded, iv_chosen, ImageLoader.PREVIEWPICSIZE, ImageLoader.PREVIEWPICSIZE, false);
                        }
                    }, 500);
                    iv_customer_indicator.setVisibility(View.VISIBLE);
                }
                // The copy button is hidden when there is nothing to copy and otherwise shows the
                // text that will go on the clipboard.
                if (StringUtils.isEmpty(bean.copyContent)) {
                    btn_copy.setVisibility(View.GONE);
                } else {
                    btn_copy.setVisibility(View.VISIBLE);
                    btn_copy.setText("点击复制: " + bean.copyContent);
                }
            }

            // Runs for guide items too, and resetBtnDelete returns at once for them.
            resetBtnDelete();
        }

        /**
         * Decodes picPath into a preview-size bitmap. If decoding fails it reverts the item with
         * unSetIV, shows a toast and returns false, so the caller does not update the submit
         * count; on success it marks the item picked and switches the views to the chosen state.
         */
        public boolean setIV() {
            Bitmap bitmap = ImageLoader.extractThumbNail(picPath, ImageLoader.PREVIEWPICSIZE, ImageLoader.PREVIEWPICSIZE, false);
            if (bitmap == null) {
                unSetIV();
                ToastUtils.showToast("图片解析错误,请选择正确图片文件");
                return false;
            }
            pickSuccess = true;
            iv_chosen.setImageBitmap(bitmap);
            layout_choose_pic.setBackgroundResource(R.drawable.border_dfdfdf_1px);
            btn_add_screenshot.setVisibility(View.GONE);
            iv_customer_indicator.setVisibility(View.VISIBLE);
            resetBtnDelete();
            return true;
        }

        /**
         * Clears only the local pick; picPath and photoUri keep their old values, but every reader
         * checks pickSuccess before using them.
         */
        public void unSetIV() {
            pickSuccess = false;
            iv_chosen.setImageDrawable(null);
            btn_add_screenshot.setVisibility(View.VISIBLE);
            iv_customer_indicator.setVisibility(View.GONE);
            layout_choose_pic.setBackgroundResource(R.drawable.border_dash_orange_1px);
            resetBtnDelete();
        }

        /**
         * The delete icon is shown only for a locally picked image on an item with no uploaded
         * one, because an uploaded screenshot cannot be removed from here.
         */
        public void resetBtnDelete() {
            if (bean.isGuide()) {
                return;
            }
            if (StringUtils.isEmpty(bean.uploaded) && pickSuccess) {
                delete_iv.setVisibility(View.VISIBLE);
            } else {
                delete_iv.setVisibility(View.GONE);
            }
        }

    }

    public void setScreenshot_samples_lay(ArrayList<String> array) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are ignored unless a holder is waiting, the user confirmed, and the request code
        // matches, so a cancelled picker leaves the item as it was.
        if (null != currentHolder) {
            if (resultCode == RESULT_OK) {

                if (requestCode == currentHolder.requestCode) {
                    dealPhoto(currentHolder, data);
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            case R.id.iv_chosen:
                // A tap on a chosen image does one of three things: it opens all local picks in
                // the viewer starting at this one, opens the picker when nothing is picked or
                // uploaded, or shows the uploaded url from the plain tag.
                Holder holder = (Holder) v.getTag(R.id.tag1);
                if (holder.pickSuccess) {
                    intent = ImageDetailActivity.createIntent(this, getLocalImagePaths(),
                            fixDefaultPostion(holder.position), ImageDetailActivity.PATH_TYPE_THUMBNAIL);
                    startActivity(intent);
                } else if (StringUtils.isEmpty(holder.bean.uploaded)) {
                    pickPhoto(holder);
                } else {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(v.getTag().toString());
                    intent = ImageDetailActivity.createIntent(this, list, 0, ImageDetailActivity.PATH_TYPE_NET);
                    startActivity(intent);
                }
                break;
            case R.id.delete_iv:
                // The delete icon's plain tag is its Holder, set in initView.
                Holder tag = (Holder) v.getTag();
                tag.unSetIV();
                updataSubmitBtnText();
                break;
            // Checks the required fields in a fixed order: account, id, mobile, then order number.
            // The first one that fails shows a toast and returns. Fields that are not required
            // stay null and are passed on as null.
            case R.id.submit_btn:
                String account = null;
                if (needGameAccount) {
                    account = et_game_account.getText().toString();
                    if (StringUtils.isEmpty(account)) {
                        ToastUtils.showToast("请输入完整信息后继续操作");
                        return;
                    }
                }
                String id = null;
                if (needGameID) {
                    id = et_game_id.getText().toString();
                    if (StringUtils.isEmpty(id)) {
                        ToastUtils.showToast("请输入完整信息后继续操作");
                        return;
                    }
                }
                String mobile = null;
                if (needMobile) {
                    mobile = et_mobile_id.getText().toString();
                    if (!StringUtils.isMobileNumber(mobile)) {
                        ToastUtils.showToast("请输入正确的手机号码");
                        return;
                    }
                }
                String order = null;
                if (needGameOrderNumber) {
                    order = et_game_order_number.getText().toString();
                    if (StringUtils.isEmpty(order)) {
                        ToastUtils.showToast("请输入完整信息后继续操作");
                        return;
                    }
                }
                // The confirm dialog appears only when every item has either a local pick or an
                // uploaded image.
                if (canSubmit()) {
                    showConfirmDialog(account, id, order, mobile);
                } else {
                    ToastUtils.showToast("请选择完截图后再上传");
                }
                break;
            default:
                break;

        }
    }

    /**
     * Every item must have a picked image or an already uploaded one.
     *
     * @return true when the screenshots can be submitted
     */
    public boolean canSubmit() {
        // Returns false before initList has run; an empty map returns true, since the loop finds
        // no item that blocks submission.
        if (map == null) {
            return false;
        }
        for (Entry<Integer, Holder> item : map.entrySet()) {
            Holder holder = item.getValue();
            if (holder.pickSuccess) {
                continue;
            }

            if (StringUtils.isEmpty(holder.bean.uploaded)) {
                return false;
            }
        }
        return true;
    }

    public PermissionRequester permissionHelper;

    @Override
    public void onResume() {
        super.onResume();
        // Requests the permission on every resume, so it is checked again after the user comes
        // back from settings or the picker.
        permissionHelper.requestPermissions();
    }

    /**
     * The parameters are captured by the confirm button's listener and passed unchanged to the
     * presenter together with task_id and sub_task_main_id.
     */
    public void showConfirmDialog(String gameAccount, String gameID, String gameOrderNumber, String mobile) {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();

        View contentView = View.inflate(this, R.layout.delete_confirm_dialog, null);
        TextView msg_tv = (TextView) contentView.findViewById(R.id.msg_tv);
        TextView tv = (TextView) contentView.findViewById(R.id.title_tv);
        TextView bt = (TextView) contentView.findViewById(R.id.confirm_btn);
        tv.setText("确定提交截图?");
        msg_tv.setText("提交后将不能再修改");
        contentView.findViewById(R.id.cancel_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        bt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                presenter.uploadInfo(task_id, sub_task_main_id, gameAccount, gameID, gameOrderNumber, mobile);
            }
        });
        // The content view is set after show(), so it replaces the content that AlertDialog
        // installs when it is first shown.
        dialog.setContentView(contentView);

    }

    /**
     * Lists picPath for each picked item in map order, and items without a local pick are skipped.
     * This list is what the viewer pages through when a chosen image is tapped.
     */
    public ArrayList<String> getLocalImagePaths() {
        ArrayList<String> list = new ArrayList<>();
        if (map == null) {
            return list;
        }
        for (Entry<Integer, Holder> item : map.entrySet()) {
            Holder holder = item.getValue();
            if (holder.pickSuccess) {
                list.add(holder.picPath);
            }
        }
        return list;
    }

    /**
     * Turns an item position into that item's index in getLocalImagePaths by subtracting the
     * unpicked items before it. For example, with items 0 to 3 where only 1 and 3 are picked, the
     * list is [path1, path3], and tapping item 3 gives 3 minus 2 (items 0 and 2) = 1.
     */
    public int fixDefaultPostion(int pos) {
        int index = pos;
        if (map != null) {
            for (Entry<Integer, Holder> item : map.entrySet()) {
                Holder holder = item.getValue();
                if (!holder.pickSuccess) {
                    if (holder.position < pos) {
                        index--;
                    }
                }
            }
        }
        return index;
    }

    private void pickPhoto(Holder holder) {
        // Must be set before starting the picker, because onActivityResult has only the request
        // code and uses currentHolder to find the item.
        currentHolder = holder;
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, holder.requestCode);
    }

    private void setPick_pic_lay(int resId) {
        updataSubmitBtnText();
    }

    /**
     * Resolves the picker's Uri to a file path, because setIV decodes from a path and not from a
     * Uri. When the data carries no Uri, or no path is found, it shows a toast and the item stays
     * unpicked.
     */
    private void dealPhoto(Holder holder, Intent data) {
        holder.photoUri = data.getData();
        if (holder.photoUri == null) {
            ToastUtils.showToast("选择图片文件出错");
            return;
        }
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
            String path = null;
            // On KitKat and later, document Uris are resolved by their provider authority. For
            // media documents the id after the colon is used as the row id, so an id of "image:42"
            // queries with the selection "_id=42". Plain content Uris are queried directly, and
            // file Uris already hold the path.
            if (DocumentsContract.isDocumentUri(this, holder.photoUri)) {
                String docId = DocumentsContract.getDocumentId(holder.photoUri);
                if ("com.android.providers.media.documents".equals(holder.photoUri
                        .getAuthority())) {
                    String id = docId.split(":")[1];
                    String selection = MediaStore.Images.Media._ID + "=" + id;
                    path = getPathWithDATA(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            selection);
                } else if ("com.android.providers.downloads.documents".equals(holder.photoUri
                        .getAuthority())) {
                    // Download document ids are used as a numeric row id under public_downloads;
                    // an id that does not parse as a long leaves the path null.
                    try {
                        Uri contentUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"),
                                Long.valueOf(docId));
                        path = getPathWithDATA(contentUri, null);
                    } catch (NumberFormatException e) {
                        path = null;
                    }
                }
            } else if ("content".equalsIgnoreCase(holder.photoUri.getScheme())) {
                path = getPathWithDATA(holder.photoUri, null);
            } else if ("file".equalsIgnoreCase(holder.photoUri.getScheme())) {
                path = holder.photoUri.getPath();
            }
            // Any other document authority leaves path null here, which leads to the failure toast
            // below.
            holder.picPath = path;

        } else {
            // Before KitKat the Uri is queried directly for its DATA column.
            holder.picPath = getPathWithDATA(holder.photoUri, null);
        }
        if (holder.picPath != null) {
            // The button text is refreshed only after a successful decode, because a failed decode
            // leaves the count unchanged.
            if (holder.setIV()) {
                updataSubmitBtnText();
            }
        } else {
            ToastUtils.showToast("获取图片路径失败,请尝试使用<文件管理>选取图片");
        }
    }

    /**
     * Reads the DATA column of the first matching row. It returns null when the query gives no
     * cursor or no rows, and the finally block closes the cursor even if reading fails.
     */
    private String getPathWithDATA(Uri contentUri, String selection) {
        String path = null;
        // 通过Uri和selection来获取真实的图片路径
        Cursor cursor = getContentResolver().query(contentUri, new String[]{MediaStore.Images.Media.DATA}, selection, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                }
            } finally {
                cursor.close();
            }
        }

        return path;
    }


    @Override
    public void showWaitingDialog() {
        // A single non-cancelable dialog is created lazily and reused on later calls.
        if (null == pd) {
            pd = new ProgressDialog(this);
            pd.setCancelable(false);
        }
        pd.show();

    }

    @Override
    public void uploadFail(String reason) {
        Toast.makeText(this, reason, Toast.LENGTH_LONG).show();
    }


    @Override
    public void uploadSuccess() {
        // Uses sub_task_main_id as the result code, so the caller can tell which sub task was
        // submitted.
        setResult(sub_task_main_id);

        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        View contentView = View.inflate(this, R.layout.dialog_upload_screenshot_success, null);

        TextView tv_main = (TextView) contentView.findViewById(R.id.tv_main);
        TextView tv_sub = (TextView) contentView.findViewById(R.id.tv_sub);
        View btn = contentView.findViewById(R.id.btn_commit);
        tv_main.setText(success_dialog_main_title);
        tv_sub.setText(success_dialog_sub_title);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialog.setContentView(contentView);
        // The dialog cannot be cancelled by back or by an outside touch, so its button, which
        // finishes the activity, is the only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

    }

    @Override
    public void dismissWaitingDialog() {
        if (null != pd && pd.isShowing()) {
            pd.dismiss();
        }
    }

    /**
     * The extra keys written here must match the keys read in onCreate and initExtraParamLayout.
     */
    public static Intent getLaunchIntent(Context context, String task_id, int sub_task_main_id,
                                         int screenshot_request_number, ArrayList<UploadScreenshotBean> screenshot_samples_lay,
                                         String success_dialog_main_title, String success_dialog_sub_title, boolean needGameAccount, boolean needGameID, boolean needGameOrderNumber, boolean needMobile) {
        Intent intent = new Intent(context, UploadScreenshotActivity.class);
        intent.putExtra("task_id", task_id);
        intent.putExtra("sub_task_main_id", sub_task_main_id);
        intent.putExtra("screenshot_request_number", screenshot_request_number);
        intent.putExtra("success_dialog_main_title", success_dialog_main_title);
        intent.putExtra("success_dialog_sub_title", success_dialog_sub_title);
        intent.putParcelableArrayListExtra("screenshot_samples", screenshot_samples_lay);
        intent.putExtra("needGameAccount", needGameAccount);
        intent.putExtra("needGameID", needGameID);
        intent.putExtra("needGameOrderNumber", needGameOrderNumber);
        intent.putExtra("needMobile", needMobile);
        return intent;
    }


    /**
     * Counts the items that are either picked locally or already uploaded, and shows that count
     * against screenshot_request_number. For example, with one picked, one uploaded and a
     * requested number of 3, the button reads 上传提交(2/3); before initList has run it shows 0.
     */
    public void updataSubmitBtnText() {
        int success_number = 0;
        if (map != null) {
            for (Entry<Integer, Holder> item : map.entrySet()) {
                Holder holder = item.getValue();
                if (holder.pickSuccess) {
                    success_number++;
                    continue;
                }
                if (!StringUtils.isEmpty(holder.bean.uploaded)) {
                    success_number++;
                    continue;
                }
            }
            submit_btn.setText("上传提交(" + success_number + "/" + screenshot_request_number + ")");
        } else {
            submit_btn.setText("上传提交(" + success_number + "/" + screenshot_request_number + ")");
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MyApp app = MyApp.getInstance();
        // Text stored by a copy button is put back on the clipboard when the activity pauses, then
        // cleared, so this happens once for each copy.
        String channel = app.getStoredChannel();
        if (!TextUtils.isEmpty(channel)) {
            ClipboardManager clipboard = (ClipboardManager) AppEnvironmentHolder.getEnvironment().getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("content", channel);
            clipboard.setPrimaryClip(clip);
            app.setStoredChannel("");
        }
    }

    @Override
    public int getPermissionsRequestCode() {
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
     * Without storage read permission the activity shows a toast and closes, because picked images
     * are decoded from file paths.
     */
    @Override
    public void requestPermissionsFail() {
        ToastUtils.showToast("需要开启访问SD卡权限");
        finish();
    }

    @Override
    public Map<String, String> getLocalImagePathsWithID() {
        // Builds the map of bean id to local path that the upload sends. Only items with a local
        // pick and no uploaded image are included, in map order, and a later item with the same id
        // replaces the earlier entry.
        Map<String, String> resultRemain = new LinkedHashMap<>();
        if (map != null) {
            for (Entry<Integer, Holder> item : map.entrySet()) {
                Holder holder = item.getValue();
                if (holder.pickSuccess) {
                    if (StringUtils.isEmpty(holder.bean.uploaded)) {
                        resultRemain.put(holder.bean.id, holder.picPath);
                    }
                }
            }
        }
        return resultRemain;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The result is passed to the default handling only when permissionHelper does not consume
        // it.
        if (permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
