/*
 * Shows one task's progress timeline, a top panel with a countdown and two buttons that either
 * audit or dispute the task, and a single screenshot picker slot. onCreate reads the "id" extra,
 * binds the views, adds the slot built by ScreenshotHolder and creates the presenter; every
 * onResume then asks the presenter to load, passing true only the first time. Tapping an empty
 * slot opens the system image picker with request code 0, and onActivityResult passes the returned
 * Uri to handlePickResult, which resolves a file path and decodes a thumbnail into the holder. The
 * holder's loaded flag and its bean's uploaded URL decide whether a later tap previews the local
 * file, previews the remote image or picks again.
 */
package com.obrevel.wanted;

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
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.AppEnvironmentHolder;
import app.util2.LogUtils2;
import app.util2.StringUtils;
import app.util2.ToastUtils;
import common.CountDownCallback;

import com.obrevel.R;
import com.obrevel.customerview.CountDownTextView;
import com.obrevel.model.UploadScreenshotBean;
import com.ff.common.activity.BaseActivity;
import com.ff.imagezoomdrag.ImageDetailActivity;
import com.ff.imgloader.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener so that one onClick switch serves the retry button, the back button
 * and both views inside the screenshot slot.
 */
public class WantedTaskTimelineActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "id" extra in onCreate, and null when the launching intent has no such extra.
     */
    public String taskId;
    public TextView stateText;
    public View topLayout;
    public EditText reasonEdit;
    public CountDownTextView countDownText;
    public TextView rejectButton;
    public TextView passButton;
    public WantedTaskTimelinePresenter presenter;
    public RecyclerView recyclerView;
    /**
     * Created with the activity so that onCreate can attach it before any data arrives;
     * updateProgressList replaces its contents.
     */
    public WantedTaskProgressListAdapter adapter = new WantedTaskProgressListAdapter();
    public View finishSymbol;
    public ViewGroup chooseContainer;
    public View loadingBar;
    public View netErrLayout;
    public View inviteSuccessLayout;
    public View failButton;
    /**
     * The only picker slot: onActivityResult writes into it, and getLocalImagePaths and
     * getLocalImagePathsWithID read it.
     */
    public ScreenshotHolder screenshotHolder;
    /**
     * True until the first onResume, so only the first load is requested with true; later resumes,
     * such as returning from the picker or the image viewer, pass false.
     */
    public boolean firstResume=true;

    public static void launch(Context context,String id) {
        context.startActivity(getLaunchIntent(context,id));
    }

    /**
     * The id is stored under the key "id", the same key onCreate reads back into taskId.
     */
    public static Intent getLaunchIntent(Context context,String id){
        Intent intent=new Intent(context,WantedTaskTimelineActivity.class);
        intent.putExtra("id",id);
        return intent;
    }

    /**
     * The Uri is stored on the holder before anything else, even when no path can be found for it
     * later.
     */
    public final void handlePickResult(ScreenshotHolder holder, Intent data) {
        holder.uri = data.getData();
        // A null Uri stops here with a toast and leaves localPath and loaded unchanged.
        if (holder.uri == null) {
            ToastUtils.showLong("选择图片文件出错");
            return;
        }
        String imagePath = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 4.4及以上系统使用这个方法处理图片
            if (DocumentsContract.isDocumentUri(this, holder.uri)) {
                // 如果是document类型的uri，则通过document的id处理
                String docId = DocumentsContract.getDocumentId(holder.uri);
                // Media document ids are a type, a colon and a row id, and the part after the
                // colon becomes an _ID selection on the external images table; for example,
                // image:42 gives the selection _id=42.
                if ("com.android.providers.media.documents".equals(holder.uri.getAuthority())) {
                    // 使用':'分割
                    String id = docId.split(":")[1];

                    String selection = MediaStore.Images.Media._ID + "=" + id;
                    imagePath = getPathWithDATA(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                } else if ("com.android.providers.downloads.documents".equals(holder.uri.getAuthority())) {
                    // A download document id must be numeric to be appended to the public
                    // downloads Uri; a non-numeric id throws NumberFormatException and the path
                    // stays null.
                    try {
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                                Long.valueOf(docId));
                        imagePath = getPathWithDATA(contentUri, null);
                    } catch (NumberFormatException e) {
                        imagePath = null;
                    }
                }
            } else if ("content".equalsIgnoreCase(holder.uri.getScheme())) {
                // 如果是content类型的Uri
                imagePath = getPathWithDATA(holder.uri, null);
            } else if ("file".equalsIgnoreCase(holder.uri.getScheme())) {
                // 如果是file类型的Uri,直接获取图片对应的路径
                imagePath = holder.uri.getPath();
            }
            // Any other document authority, or a scheme other than content or file, leaves the
            // path null, and that leads to the toast below.
            holder.localPath = imagePath;
        } else {
            // 4.4以下系统使用这个方法处理图片
            holder.localPath = getPathWithDATA(holder.uri, null);
        }
        if (holder.localPath != null) {
            // A thumbnail that fails to decode is handled inside loadThumbnail, which resets the
            // slot and shows its own toast.
            if (holder.loadThumbnail()) {
                File file = new File(holder.localPath);
                // The formatted modification time is only written to the log; nothing else reads
                // it.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String modifyTime = sdf.format(file.lastModified());
                LogUtils2.logInfo("   "+modifyTime);
            }
        } else {
            ToastUtils.showLong("获取图片路径失败,请尝试使用<文件管理>选取图片");
        }
    }

    /**
     * Request code 0 is the only code that onActivityResult routes to handlePickResult.
     */
    public final void openImagePicker() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 0);
    }

    /**
     * Returns at most one path, and only while a thumbnail is loaded; onClick hands this list to
     * the detail viewer starting at index 0.
     */
    public ArrayList<String> getLocalImagePaths() {
        ArrayList<String> localImagePaths = new ArrayList<String>();
        if (screenshotHolder.loaded) {
            localImagePaths.add(screenshotHolder.localPath);
        }
        return localImagePaths;
    }

    /**
     * The path is added under the key "1" only when a local image is loaded and the bean has no
     * uploaded URL, so a slot whose image is already uploaded yields an empty map.
     */
    public Map<String, String> getLocalImagePathsWithID() {
        Map<String, String> localImagePaths = new LinkedHashMap<String, String>();
        if (screenshotHolder.loaded && StringUtils.isEmpty(screenshotHolder.bean.uploaded)) {
            localImagePaths.put("1", screenshotHolder.localPath);
        }
        return localImagePaths;
    }

    /**
     * Queries only the DATA column and returns the first row's value, or null when the query gives
     * no cursor or no rows; a returned cursor is closed before the method returns.
     */
    public final String getPathWithDATA(Uri uri, String selection) {
        String path = null;
        // 通过Uri和selection来获取真实的图片路径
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
     * The finish marker is hidden first, so it shows only when the first item reports a finish
     * state; an empty or null list throws inside the try and leaves it hidden, and the adapter
     * still receives the list.
     */
    public void updateProgressList(List<WantedTaskTimelineModelBean.ItemBean> list) {
        finishSymbol.setVisibility(View.INVISIBLE);
        try {
            if (list.get(0).isFinishState()) {
                finishSymbol.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        adapter.setData(list);
    }

    /**
     * Picks one of three panel states in order: a positive disputeCountdown wins even when
     * checkCountdown is also positive, then a positive checkCountdown, and otherwise the panel is
     * hidden; for example, disputeCountdown 0 and checkCountdown 5000 takes the audit branch.
     */
    public void updateTaskState(WantedTaskTimelineModelBean bean) {
        if (bean.disputeCountdown > 0) {
            topLayout.setVisibility(View.VISIBLE);
            // The labels of an earlier check countdown are replaced, since these buttons dispute.
            stateText.setText("我方:等待仲裁");
            reasonEdit.setHint("请输入仲裁理由");
            rejectButton.setText("放弃仲裁");
            passButton.setText("申请仲裁");
            // When the countdown ends it asks the presenter to load again with false, the same
            // argument that every resume after the first uses.
            countDownText.start2(bean.disputeCountdown, 1000, new CountDownCallback() {
                @Override
                public void onTick(int millisUntilFinished) {
                    countDownText.setText("剩余提交仲裁时间"+StringUtils.formatTime(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    presenter.load(false);
                }
            });
            // In this branch the left button calls dispute with "1" and no reason, and the right
            // button needs a typed reason and sends "0"; the audit branch below maps its buttons
            // the other way round.
            rejectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.dispute("1","");
                }
            });
            passButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String reason=reasonEdit.getText().toString();
                    // An empty reason only shows a toast, and nothing is sent.
                    if (StringUtils.isEmpty(reason)){
                        ToastUtils.showLong("请输入仲裁理由");
                    }
                    else{
                        presenter.dispute("0",reason);
                    }
                }
            });
        } else if (bean.checkCountdown > 0) {
            topLayout.setVisibility(View.VISIBLE);
            stateText.setText("我方:等待审核");
            reasonEdit.setHint("请输入符合事实的驳回理由，如无请点击“通过”即可");
            // Colours and backgrounds are set only in this branch; the dispute branch changes
            // labels alone.
            countDownText.setTextColor(Color.parseColor("#2BC6B6"));
            rejectButton.setTextColor(Color.parseColor("#ffffff"));
            rejectButton.setBackgroundResource(R.drawable.base_gradient_circle);
            rejectButton.setText("驳回");
            passButton.setBackgroundResource(R.drawable.base_gradient_circle_green);
            passButton.setText("通过");
            countDownText.start2(bean.checkCountdown, 1000, new CountDownCallback() {
                @Override
                public void onTick(int millisUntilFinished) {
                    countDownText.setText("剩余审核时间"+StringUtils.formatTime(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    presenter.load(false);
                }
            });
            // Rejecting needs a typed reason and sends audit "0", while passing sends "1" with an
            // empty reason.
            rejectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String reason=reasonEdit.getText().toString();
                    if (StringUtils.isEmpty(reason)){
                        ToastUtils.showLong("请输入驳回理由");
                    }
                    else{
                        presenter.audit("0",reason);
                    }
                }
            });
            passButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.audit("1","");
                }
            });
        } else {
            // The timer is cancelled because the hidden panel no longer needs a countdown started
            // by an earlier call.
            topLayout.setVisibility(View.GONE);
            countDownText.cancelTimer();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick returns without touching the slot.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 选择图片返回
            case 0:
                // Request code 0 comes only from openImagePicker.
                handlePickResult(screenshotHolder, data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fail_btn:
                presenter.load(true);
                break;
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            // The slot image carries its holder under tag1. A loaded local thumbnail opens the
            // viewer on the local path list, an uploaded URL opens it in network mode, and an
            // empty slot opens the picker.
            case R.id.iv_chosen: {
                ScreenshotHolder holder = (ScreenshotHolder) v.getTag(R.id.tag1);
                if (holder.loaded) {
                    startActivity(ImageDetailActivity.createIntent(WantedTaskTimelineActivity.this, getLocalImagePaths(), 0, ImageDetailActivity.PATH_TYPE_THUMBNAIL));
                } else if (!StringUtils.isEmpty(holder.bean.uploaded)) {
                    ArrayList<String> list=new ArrayList<String>();
                    list.add(holder.bean.uploaded);
                    startActivity(ImageDetailActivity.createIntent(WantedTaskTimelineActivity.this, list, 0, ImageDetailActivity.PATH_TYPE_NET));
                } else {
                    openImagePicker();
                }
            }
            break;
            case R.id.delete_iv: {
                // The delete view carries its holder as its plain tag. Resetting to the
                // placeholder clears loaded, which also hides this delete view, and
                // getLocalImagePaths then ignores the path that is still stored.
                ScreenshotHolder holder = (ScreenshotHolder) v.getTag();
                holder.showAddPlaceholder();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wanted_task_timeline);
        StringUtils.setStatusBarColor(this, R.color.pure_white);
        StringUtils.setStatusBarLightMode(this, true);
        taskId = getIntent().getStringExtra("id");
        loadingBar = findViewById(R.id.loading_progressBar);
        netErrLayout = findViewById(R.id.net_err_lay);
        inviteSuccessLayout = findViewById(R.id.invite_success_lay);
        // Stays hidden until showSuccessLayout runs.
        inviteSuccessLayout.setVisibility(View.INVISIBLE);
        failButton = findViewById(R.id.fail_btn);
        failButton.setOnClickListener(this);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        chooseContainer = findViewById(R.id.container_choose);
        recyclerView = findViewById(R.id.rv);
        stateText = findViewById(R.id.tv_state);
        countDownText = findViewById(R.id.tv_countdown);
        rejectButton = findViewById(R.id.btn1);
        passButton = findViewById(R.id.btn2);
        finishSymbol = findViewById(R.id.symbol_finish);
        topLayout = findViewById(R.id.layout_top);
        reasonEdit=findViewById(R.id.et_reason);
        screenshotHolder = new ScreenshotHolder();
        // bindView makes this activity the click listener for the slot's image and delete views
        // before the layout is added to the container.
        View btnLayout = screenshotHolder.bindView(new UploadScreenshotBean(), this);
        chooseContainer.addView(btnLayout);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Loading is not started here; onResume requests it, including on first launch.
        presenter = new WantedTaskTimelinePresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdown is cancelled because its onFinish calls presenter.load.
        countDownText.cancelTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also follows onActivityResult, so a finished pick is followed by a reload.
        presenter.load(firstResume);
        firstResume=false;
    }

    /**
     * Each of these three methods sets all three views, so exactly one of the loading bar, the
     * error layout and the content layout is visible at a time.
     */
    public void showErrorLayout() {
        loadingBar.setVisibility(View.GONE);
        netErrLayout.setVisibility(View.VISIBLE);
        inviteSuccessLayout.setVisibility(View.INVISIBLE);
    }

    public void showLoadingLayout() {
        loadingBar.setVisibility(View.VISIBLE);
        netErrLayout.setVisibility(View.GONE);
        inviteSuccessLayout.setVisibility(View.INVISIBLE);
    }

    public void showSuccessLayout() {
        loadingBar.setVisibility(View.GONE);
        netErrLayout.setVisibility(View.GONE);
        inviteSuccessLayout.setVisibility(View.VISIBLE);
    }

    /**
     * State of one picker slot. A local file counts as loaded only after its thumbnail decodes,
     * while bean.uploaded holds a remote image; the delete view shows only for a loaded local
     * image with no uploaded URL.
     */
    public static class ScreenshotHolder {
        public String localPath;
        public Uri uri;
        public UploadScreenshotBean bean;
        public boolean loaded;
        public ImageView imageView;
        public View deleteView;

        public View bindView(UploadScreenshotBean bean, View.OnClickListener listener) {
            this.bean = bean;
            // The layout is inflated without a parent, so the caller must add the returned view to
            // a container.
            View layout = View.inflate(AppEnvironmentHolder.getEnvironment().getContext(), R.layout.pick_pic_btn_layout, null);
            imageView = layout.findViewById(R.id.iv_chosen);
            imageView.setOnClickListener(listener);
            // The image view keeps the holder under tag1 and the delete view keeps it as the plain
            // tag, which is how onClick reads each one.
            imageView.setTag(R.id.tag1, this);
            deleteView = layout.findViewById(R.id.delete_iv);
            deleteView.setOnClickListener(listener);
            deleteView.setTag(this);
            layout.setTag(this);
            refreshImage();
            return layout;
        }

        /**
         * Shows the uploaded URL at preview size through ImageLoader, or else the add placeholder;
         * loaded is not changed here.
         */
        public final void refreshImage() {
            if (StringUtils.isEmpty(bean.uploaded)) {
                imageView.setImageResource(R.mipmap.screen_finish_add);
            } else {
                ImageLoader.getInstance().loadIcon(bean.uploaded, imageView, ImageLoader.PREVIEWPICSIZE, ImageLoader.PREVIEWPICSIZE, false);
            }
            updateDeleteVisibility();
        }

        public void updateDeleteVisibility() {
            if (StringUtils.isEmpty(bean.uploaded) && loaded) {
                deleteView.setVisibility(View.VISIBLE);
            } else {
                deleteView.setVisibility(View.GONE);
            }
        }

        /**
         * Decodes a preview-size thumbnail from localPath. On success it marks the slot loaded and
         * shows the bitmap; on failure it resets the slot and shows a toast. The returned boolean
         * tells handlePickResult whether to log the file time.
         */
        public boolean loadThumbnail() {
            Bitmap bitmap = ImageLoader.extractThumbNail(localPath, ImageLoader.PREVIEWPICSIZE, ImageLoader.PREVIEWPICSIZE, false);
            if (bitmap != null) {
                loaded = true;
                imageView.setImageBitmap(bitmap);
                updateDeleteVisibility();
                return true;
            } else {
                showAddPlaceholder();
                ToastUtils.showLong("图片解析错误,请选择正确图片文件");
                return false;
            }
        }

        /**
         * Clears loaded but keeps localPath and uri, so callers must check loaded rather than
         * localPath.
         */
        public void showAddPlaceholder() {
            loaded = false;
            imageView.setImageResource(R.mipmap.screen_finish_add);
            updateDeleteVisibility();
        }
    }
}
