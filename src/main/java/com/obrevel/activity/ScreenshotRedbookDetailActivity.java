/*
 * Drives the detail screen for one screenshot task on the readbook app, acting as the view that
 * ScreenshotReadbookPresenter fills in. The presenter loads the task into
 * presenter.model.readbookTask and calls back methods such as setDownOpenTaskBtn, resetCountdown,
 * setReadbookID and initUploadItems, which set what each step shows and which controls respond.
 * The user binds an account, starts the task, saves the material images to DCIM, copies the title
 * and content, opens the readbook app, pastes back a note link, picks screenshots into slots and
 * submits. While the task is going, submitTask enforces that order through flags on the task bean:
 * material loaded, content copied and app launched. Screenshot slots live in the map field, and
 * the download counters are shared between background save jobs and the main thread.
 */
package com.obrevel.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obrevel.R;
import com.obrevel.application.MyApp;
import com.obrevel.customerview.AdDialogs;
import com.obrevel.customerview.CountDownTextView;
import com.obrevel.customerview.PartTransparentLayout;
import com.obrevel.model.HomeEntryBean;
import com.obrevel.model.ScreenshotReadbookTaskBean;
import com.obrevel.model.UploadScreenshotBean;
import com.obrevel.screenshot_task.ScreenshotTaskProgress;
import com.ff.common.activity.BaseActivity;
import com.ff.common.http.SendDownloadReport;
import com.ff.common.model.Stage;
import com.ff.imagezoomdrag.ImageDetailActivity;
import com.ff.imgloader.ImageLoader;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import access.AccessChecker;
import app.callback.ScreenshotReadbookTaskView;
import common.CountDownCallback;
import dialog.BindReadbookDialog;
import app.AppEnvironmentHolder;
import app.permission.PermissionCallback;
import app.permission.PermissionRequester;
import app.presenter.ScreenshotReadbookPresenter;
import app.util3.CustomerServiceLauncher;
import app.util2.CommonDialog;
import app.util2.DisplayUtils;
import app.util2.LogUtils2;
import app.util2.StringUtils;
import app.util2.ToastUtils;

/**
 * Serves as the presenter's view, the click handler for every control that registers this, the
 * countdown callback and the callback for the storage-read permission request.
 */
public class ScreenshotRedbookDetailActivity extends BaseActivity implements OnClickListener, ScreenshotReadbookTaskView, CountDownCallback,
		PermissionCallback {
	public View btn_head_layout_right;
	public View layout_high_light_top;
	public ImageView icon_iv;
	public TextView name_tv;
	public TextView rewards_tv;
	public View layout_countdown;
	public CountDownTextView tv_countdown;
	public View icon_bind_redbook_head;
	public TextView tv_bind_redbook_sub1, tv_bind_redbook_sub2;
	/**
	 * Scroll container holding every step. It is scrolled to the top or bottom to point the user
	 * at the step that still needs doing.
	 */
	public ScrollView success_lay; // 成功后显示
	public View ll_readbook_task_Area;
	public ScreenshotTaskProgress view_task_progress;
	public View layout_fail_reason;
	public TextView tv_task_failed_reason;
	public TextView tv_rb_step1_cover;
	public ImageView icon_rb_step1_1, icon_rb_step1_2, icon_rb_step1_3;
	public Button btn_rb_step1_download;
	public TextView tv_rb_step2_cover;
	public View fl_rb_step2;
	public TextView tv_rb_step2_title, tv_rb_step2_content;
	public TextView tv_rb_step2_copy_title, tv_rb_step2_copy_content;
	public ImageView icon_rb_step2_1, icon_rb_step2_2;
	public TextView tv_rb_step2_intention;
	public View ll_readbook_step3;
	public TextView tv_readbook_requirenum;
	public ViewGroup readbook_upload_container;
	public View ll_readbook_step4;
	public TextView tv_rb_step4_title;
	public TextView tv_rb_step4_content;
	public TextView tv_rb_step4_copy_at;
	public ImageView icon_rb_step4_1;
	public View ll_readbook_step5;
	public TextView tv_rb_step5_content;
	public TextView tv_rb_step5_paster;
	public ImageView icon_rb_step5_1;
	public Button btn_upload_screenshot;
	public Button open_readbook_btn;
	public PartTransparentLayout partTransparentView;
	public ProgressDialog pd;
	public View loading_progressBar, net_err_lay, fail_btn;
	/**
	 * Screenshot slots keyed by their position 0..n-1 in insertion order, as built by
	 * initUploadItems. It stays null until the presenter calls initUploadItems, so every reader
	 * checks for null first.
	 */
	public Map<Integer, UploadScreenshotActivity.Holder> map;
	public PermissionRequester permissionHelper;
	/**
	 * The slot that launched the latest image picker. onActivityResult accepts a result only when
	 * its request code matches this slot's code.
	 */
	public UploadScreenshotActivity.Holder currentHolder;
	public ScreenshotReadbookPresenter presenter;
	/**
	 * Images saved so far in the current material download round. A new round resets it to 0, and
	 * reaching packageload_source.size() marks the round complete.
	 */
	public int iLoadCount = 0;
	/**
	 * Failed saves in the current round. Once the number of failures reaches the material count,
	 * the download button label is reset.
	 */
	public int iLoadFail = 0;
	/**
	 * The "fetching" dialog, created lazily by showRobbingLayout and dismissed when onQuotaStatus
	 * delivers the start result.
	 */
	private AlertDialog ad = null;
	/**
	 * Usage-access prompt. A new prompt dismisses the old one first, so at most one is showing at
	 * a time.
	 */
	public AlertDialog permissionDialog;

	private void copyStrData(String str, String msg) {
		ClipboardManager clipboardManager = (ClipboardManager) AppEnvironmentHolder.getEnvironment().getContext()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clipData = ClipData.newPlainText("s", str);
		clipboardManager.setPrimaryClip(clipData);
		ToastUtils.showLong("复制" + msg + "成功");
		MyApp.getInstance().setStoredChannel(str);
	}

	/**
	 * Converts the picker's Uri into a filesystem path. Media-provider document ids look like
	 * "type:id", and the part after the colon selects the row by _ID in external images. Download
	 * document ids are numeric and are appended to the public downloads Uri. Other content Uris
	 * are queried directly, and file Uris give their path. When a path is found, the holder loads
	 * the image and the submit counter is refreshed.
	 */
	private void dealPhoto(UploadScreenshotActivity.Holder holder, Intent data) {
		holder.photoUri = data.getData();
		if (holder.photoUri == null) {
			ToastUtils.showLong("选择图片文件出错");
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Clears any path left from an earlier pick, so that a Uri matching no branch below
			// ends in the failure toast rather than reusing the old file.
			holder.picPath = null;
			if (DocumentsContract.isDocumentUri(this, holder.photoUri)) {
				String docId = DocumentsContract.getDocumentId(holder.photoUri);
				if ("com.android.providers.media.documents".equals(holder.photoUri.getAuthority())) {
					// For example, document id "image:42" gives "42" and the selection "_id=42".
					String id = docId.split(":")[1];
					String selection = MediaStore.Images.Media._ID + "=" + id;
					holder.picPath = getPathWithDATA(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
				} else if ("com.android.providers.downloads.documents".equals(holder.photoUri.getAuthority())) {
					try {
						// A document id that is not a number throws NumberFormatException. The
						// exception is swallowed here, which leaves picPath null and leads to the
						// toast suggesting the file manager.
						Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
						holder.picPath = getPathWithDATA(contentUri, null);
					} catch (NumberFormatException e) {
					}
				}
			} else if ("content".equalsIgnoreCase(holder.photoUri.getScheme())) {
				holder.picPath = getPathWithDATA(holder.photoUri, null);
			} else if ("file".equalsIgnoreCase(holder.photoUri.getScheme())) {
				holder.picPath = holder.photoUri.getPath();
			}
		} else {
			holder.picPath = getPathWithDATA(holder.photoUri, null);
		}
		if (holder.picPath != null) {
			// setIV reports whether the slot accepted the image. Only then is the modification
			// time logged and the counter "(i/N)" recomputed.
			boolean suc = holder.setIV();
			if (suc) {
				File f = new File(holder.picPath);
				LogUtils2.logInfo("   " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(f.lastModified()));
				resetUploadScreenshotBtn();
			}
		} else {
			ToastUtils.showLong("获取图片路径失败,请尝试使用<文件管理>选取图片");
		}
	}

	/**
	 * Queries only the DATA column and reads it from the first row. It returns null when the
	 * provider gives no cursor or an empty one, and the cursor is closed whenever one was
	 * returned.
	 */
	private String getPathWithDATA(Uri uri, String selection) {
		String path = null;
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, selection, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}

	/**
	 * Extra passed, together with the task id, to loadTaskDetail both at creation and when the
	 * retry button is tapped.
	 */
	private String getReUploadSymbol() {
		return getIntent().getStringExtra("reUpload");
	}

	@SuppressWarnings("deprecation")
	private String getResouceImagerUri(Context c, int id) {
		Resources r = c.getResources();
		Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + r.getResourcePackageName(id) //
				+ '/' + r.getResourceTypeName(id) + '/' + r.getResourceEntryName(id) + ".jpeg");
		return uri.toString();
	}

	/**
	 * Acts in three ways. With no bound account, it scrolls up and opens the bind dialog. With an
	 * unbegun task, it asks the presenter to start it, and the answer arrives in onQuotaStatus.
	 * Otherwise it launches the app by package name and sets the launched flag, which submitTask
	 * requires and which resetUploadScreenshotBtn needs before it shows the submit button.
	 */
	private void openAPP() {
		if (TextUtils.isEmpty(presenter.model.readbookTask.readbook_id)) {
			success_lay.fullScroll(View.FOCUS_UP);
			showBindReadbookDlg();
			showToast("开始任务须先绑定小红书账号");
			return;
		}
		if (presenter.model.readbookTask.isUnbeginStatus()) {
			presenter.startRob(presenter.model.readbookTask);
		} else {
			StringUtils.launchApp(this, presenter.model.readbookTask.package_name);
			presenter.model.readbookTask.setHaveLaunchedApp(true);
			resetUploadScreenshotBtn();
		}
	}

	/**
	 * Static so it can be opened with any Context. It shows a bottom-aligned dialog in which
	 * either support button first closes the dialog and then opens customer service, the second
	 * one passing code 1.
	 */
	public static void openContactOfficialDialog(final Context c) {
		final AlertDialog ad = new AlertDialog.Builder(c).create();
		if (ad.getWindow() != null) {
			ad.getWindow().setGravity(Gravity.BOTTOM);
		}
		ad.show();
		View view = View.inflate(c, R.layout.dialog_contact_official, null);
		view.findViewById(R.id.btn_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});
		view.findViewById(R.id.btn_official1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
				CustomerServiceLauncher.launchCustomerService(c);
			}
		});
		view.findViewById(R.id.btn_official2).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
				CustomerServiceLauncher.launchCustomerServiceWithCode(c, 1);
			}
		});
		// The custom view is installed after show(), because AlertDialog sets up its own content
		// when first shown. Its width is the full screen width.
		ad.setContentView(view, new ViewGroup.LayoutParams(MyApp.getInstance().getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Opens a generic image picker. The holder's own request code tells onActivityResult which
	 * slot the result belongs to, and the holder is remembered in currentHolder.
	 */
	private void pickPhoto(UploadScreenshotActivity.Holder holder) {
		currentHolder = holder;
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, holder.requestCode);
	}

	/**
	 * Opens a full-screen popup at the top of the header button, offering the notice page, the
	 * contact dialog and possibly the abandon action. Tapping the popup background closes it.
	 */
	private void pressHeadRightBtn() {
		final PopupWindow popupWindow = new PopupWindow(this);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x90000000));
		View contentView = View.inflate(this, R.layout.screenshot_task_detail_popwindow, null);
		contentView.findViewById(R.id.layout_root).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		contentView.findViewById(R.id.btn_must_know).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ScreenshotRedbookDetailActivity.this, ScreenshotNoticeActivity.class));
				popupWindow.dismiss();
			}
		});
		contentView.findViewById(R.id.btn_contact_official).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openContactOfficialDialog(ScreenshotRedbookDetailActivity.this);
				popupWindow.dismiss();
			}
		});
		View btnAbandon = contentView.findViewById(R.id.btn_abandon);
		try {
			// Abandon is offered only for a going task whose operation is uploading screenshots.
			// If these checks throw any exception, the button is hidden instead.
			if (presenter.model.readbookTask.isGoingStatus() && presenter.model.readbookTask.isUploadScreenshotOperation()) {
				btnAbandon.setVisibility(View.VISIBLE);
				btnAbandon.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						final CommonDialog commonDialog = new CommonDialog(ScreenshotRedbookDetailActivity.this);
						commonDialog.setSubTitleHtml("确定放弃该任务？")
								.setConfirmButton("继续任务", new OnClickListener() {
									@Override
									public void onClick(View v) {
										commonDialog.dismiss();
									}
								})
								.setCancelButton("放弃", new OnClickListener() {
									// In this dialog the cancel slot carries the abandon action
									// and the confirm slot means continue. Abandoning reports a
									// status change for this task id through the presenter.
									@Override
									public void onClick(View v) {
										presenter.onStatusChanged(getId(), true);
										commonDialog.dismiss();
									}
								}).show();
						popupWindow.dismiss();
					}
				});
			} else {
				btnAbandon.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			btnAbandon.setVisibility(View.GONE);
		}
		popupWindow.setContentView(contentView);
		popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.showAtLocation(btn_head_layout_right, Gravity.TOP, 0, 0);
	}

	/**
	 * Saves one material image on the shared executor thread. ImageLoader's
	 * loadImageFromDiskThenInternet is called reflectively, sized to the real display width in
	 * both dimensions. The resulting bitmap is written as a quality-100 JPEG under the DCIM
	 * directory and announced to the media scanner. Any failure to obtain a Bitmap shows a failure
	 * toast and makes the download button clickable again.
	 */
	private void saveImgToDCIM(final String img_url, final String saved_file_name, final boolean showDetail) {
		AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				try {
					Bitmap loadedImage = null;
					FileOutputStream fos = null;
					Object obj = null;
					try {
						ToastUtils.showShort("下载图片中");
						Method m = ImageLoader.class.getMethod("getInstance");
						Method load = ImageLoader.class.getDeclaredMethod("loadImageFromDiskThenInternet", //
								String.class, int.class, int.class, boolean.class);
						obj = load.invoke(m.invoke(null), img_url, DisplayUtils.getInstance().getRealWidth(), DisplayUtils.getInstance().getRealWidth(),
								Boolean.FALSE);
					} catch (Exception e) {
					}
					// The instanceof test also rejects null, covering both a failed reflective
					// call and a non-Bitmap result.
					if (obj != null && obj instanceof Bitmap) {
						loadedImage = (Bitmap) obj;
						try {
							File sdDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
							if (!sdDir.exists()) {
								sdDir.mkdirs();
							}
							// The file name comes from the caller. An existing file with that name
							// is deleted and rewritten, so downloading the same material again
							// replaces it.
							File saved_image_file = new File(sdDir, saved_file_name);
							if (saved_image_file.exists()) {
								saved_image_file.delete(); // 删除旧文件
							}
							// 保存到本地
							fos = new FileOutputStream(saved_image_file);
							loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
							if (showDetail) {
								ToastUtils.showLong("图片已保存在:" + saved_image_file.getPath());
							}
							final File dcimDir = sdDir;
							// 来个通知图库更新
							AppEnvironmentHolder.getEnvironment().getContext()
									.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saved_image_file)));
							iLoadCount++;
							// Completion is judged on the main thread. With 5 materials, the third
							// save shows "(3/5)". The fifth sets the loaded flag, which submitTask
							// checks, refreshes the progress bar and shows the completed label.
							MyApp.mainHandler.post(new Runnable() {
								@Override
								public void run() {
									if (iLoadCount == presenter.model.readbookTask.packageload_source.size()) {
										presenter.model.readbookTask.setLoadedPackZip();
										resetTaskProgress(presenter.model.readbookTask);
										btn_rb_step1_download.setText("已完成下载(" + presenter.model.readbookTask.packageload_source.size() + "张)");
										ToastUtils.showLong("素材已保存在:" + dcimDir.getPath());
									} else {
										btn_rb_step1_download.setText("正在下载(" + iLoadCount + "/" + presenter.model.readbookTask.packageload_source.size()
												+ ")...");
									}
								}
							});
						} catch (Exception e) {
							ToastUtils.showLong(e.getMessage().toString());
							iLoadFail++;
							// When every image has failed, for example 3 failures out of 3, the
							// label returns to the initial "download all (3)" text so the user can
							// try again.
							if (iLoadFail >= presenter.model.readbookTask.packageload_source.size()) {
								MyApp.mainHandler.post(new Runnable() {
									@Override
									public void run() {
										btn_rb_step1_download.setText("一键打包下载(" + presenter.model.readbookTask.packageload_source.size() + "张)");
									}
								});
							}
						} finally {
							try {
								if (fos != null) {
									fos.close();
								}
							} catch (Exception e2) {
							}
							// Runs after each save attempt, successful or not, and makes the
							// download button clickable again.
							MyApp.mainHandler.post(new Runnable() {
								@Override
								public void run() {
									btn_rb_step1_download.setClickable(true);
								}
							});
						}
					} else {
						ToastUtils.showLong("保存图片失败");
						MyApp.mainHandler.post(new Runnable() {
							@Override
							public void run() {
								btn_rb_step1_download.setClickable(true);
							}
						});
					}
				} catch (Throwable t) {
					throw t;
				}
			}
		});
	}

	/**
	 * When binding succeeds, the link that opens this dialog is detached so it cannot be reopened
	 * from the header.
	 */
	private void showBindReadbookDlg() {
		new BindReadbookDialog(this, presenter)
				.setOnBindSuccessListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						tv_bind_redbook_sub2.setOnClickListener(null);
					}
				})
				.show();
	}

	/**
	 * Opens the image viewer on a single network image, starting at index 0.
	 */
	private void showThumbDetailPicture(String url, int imageType) {
		ArrayList<String> datas = new ArrayList<>();
		datas.add(url);
		getContext().startActivity(ImageDetailActivity.createIntent(getContext(), datas, 0, imageType));
	}

	/**
	 * Does anything only in going or reupload status. The pasted note link is always required. A
	 * going task must also have loaded the material, copied the content and launched the app, in
	 * that order of checks. A reupload skips those three. Finally every non-guide slot must hold
	 * an image before the confirm dialog opens.
	 */
	private void submitTask() {
		if (presenter.model.readbookTask.isGoingStatus() || presenter.model.readbookTask.isReuploadStatus()) {
			String rb_setp5_str = tv_rb_step5_content.getText().toString();
			if (StringUtils.isEmpty(rb_setp5_str)) {
				ToastUtils.showLong("请复制粘贴小红书笔记链接");
				success_lay.fullScroll(ScrollView.FOCUS_DOWN);
				return;
			}
			if (presenter.model.readbookTask.isGoingStatus()) {
				if (!presenter.model.readbookTask.isLoadedPackZip()) {
					showToast("请按步骤完成：下载素材");
					success_lay.fullScroll(View.FOCUS_UP);
					return;
				}
				if (!presenter.model.readbookTask.isCopyedContent()) {
					showToast("请按步骤完成：复制标题及内容到小红书笔记");
					return;
				}
				if (!presenter.model.readbookTask.haveLaunchedApp()) {
					showToast("请按步骤完成：点击\"打开小红书\"发布笔记");
					return;
				}
			}
			if (canSubmit()) {
				// The link travels in the third parameter of showConfirmDialog, and the other
				// fields are sent empty.
				showConfirmDialog("", "", rb_setp5_str, "", "");
			} else {
				ToastUtils.showLong("请先添加任务截图后，再重新提交");
			}
		}

	}

	/**
	 * Does nothing once the activity is destroyed. Otherwise it shows a dialog that cannot be
	 * cancelled and whose only button closes both the dialog and this screen. It is used for
	 * timeout and for the task being taken.
	 */
	public void alertNoQuota(String message) {
		if (StringUtils.isActivityDestroyed(this)) {
			return;
		}
		final AlertDialog ad = new AlertDialog.Builder(this).create();
		ad.show();
		View v = View.inflate(this, R.layout.qtask_invalid_dialog, null);
		TextView hint_text = (TextView) v.findViewById(R.id.hint_text);
		hint_text.setText(message);
		View download_btn = v.findViewById(R.id.ok_btn);
		download_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v0) {
				ad.dismiss();
				finish();
			}
		});
		ad.setCancelable(false);
		ad.setCanceledOnTouchOutside(false);
		ad.setContentView(v);
	}

	/**
	 * Returns false before the slots exist. Each non-guide slot needs either a newly picked image
	 * or an earlier uploaded one. For example, slots {guide, picked, uploaded} give true, slots
	 * {picked, empty} give false, and an empty map gives true.
	 */
	public boolean canSubmit() {
		if (this.map == null) {
			return false;
		}
		for (Map.Entry<Integer, UploadScreenshotActivity.Holder> item : this.map.entrySet()) {
			UploadScreenshotActivity.Holder holder = ((UploadScreenshotActivity.Holder) item.getValue());
			if (!holder.pickSuccess && StringUtils.isEmpty(holder.bean.uploaded) && !holder.bean.isGuide()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Usage access does not exist at API 20 and below, so the check stops there. The prompt
	 * appears only when the permission is missing and the system has a settings screen for it. It
	 * runs on every onResume.
	 */
	public void checkAccessUsagePermission() {
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH)
			return;
		if (!StringUtils.hasUsageAccessPermission()) {
			// 是否存在系统Usage权限设置Activity
			if (StringUtils.hasUsageAccessSettings()) {
				showNeedPermissionDialog("在设置-安全中开启星光助手权限，才能正常发放奖励。");
			}
		}
	}

	public Context getContext() {
		return this;
	}

	/**
	 * Safe to call when the progress dialog was never created or is already hidden.
	 */
	@Override
	public void dismissWaitingDialog() {
		if (this.pd != null && this.pd.isShowing())
			this.pd.dismiss();
	}

	/**
	 * Switches the copy and paste links and the download button together. It is called with false
	 * for the pending, success and failure states, and with true once a bound task is in progress.
	 */
	public void enableButton(Boolean b) {
		if (b) {
			tv_rb_step2_copy_title.setOnClickListener(this);
			tv_rb_step2_copy_content.setOnClickListener(this);
			tv_rb_step4_copy_at.setOnClickListener(this);
			tv_rb_step5_paster.setOnClickListener(this);
			btn_rb_step1_download.setBackgroundResource(R.drawable.public_button_red);
			btn_rb_step1_download.setClickable(true);
		} else {
			tv_rb_step2_copy_title.setOnClickListener(null);
			tv_rb_step2_copy_content.setOnClickListener(null);
			tv_rb_step4_copy_at.setOnClickListener(null);
			tv_rb_step5_paster.setOnClickListener(null);
			btn_rb_step1_download.setBackgroundResource(R.drawable.public_button_gray);
			btn_rb_step1_download.setClickable(false);
		}
	}

	/**
	 * Maps a slot position to its index in getLocalImagePaths by subtracting each unpicked slot
	 * that comes before it. For picks at slots 0 and 2 with slot 1 empty, slot 2 maps to 2 - 1 =
	 * 1, which is its index in [p0, p2].
	 */
	public int fixDefaultPostion(int position) {
		if (this.map != null)
			for (Map.Entry<Integer, UploadScreenshotActivity.Holder> item : this.map.entrySet()) {
				UploadScreenshotActivity.Holder holder = ((UploadScreenshotActivity.Holder) item.getValue());
				if (!holder.pickSuccess && holder.position < position)
					position--;
			}
		return position;
	}

	/**
	 * Task id from the launching intent. It is used to load the detail and to abandon the task.
	 */
	public String getId() {
		return getIntent().getStringExtra("id");
	}

	/**
	 * Paths of picked slots in slot order. This is the list the gallery opens, and
	 * fixDefaultPostion indexes into it.
	 */
	public ArrayList<String> getLocalImagePaths() {
		ArrayList<String> localImagePaths = new ArrayList<String>();
		if (this.map != null)
			for (Map.Entry<Integer, UploadScreenshotActivity.Holder> item : this.map.entrySet()) {
				UploadScreenshotActivity.Holder holder = ((UploadScreenshotActivity.Holder) item.getValue());
				if (holder.pickSuccess)
					localImagePaths.add(holder.picPath);
			}
		return localImagePaths;
	}

	/**
	 * Slots that were newly picked and not yet uploaded, keyed by the bean id and kept in slot
	 * order for the presenter. Slots whose images were uploaded earlier are left out.
	 */
	@Override
	public Map<String, String> getLocalImagePathsWithID() {
		Map<String, String> result = new LinkedHashMap<String, String>();
		if (this.map != null)
			for (Map.Entry<Integer, UploadScreenshotActivity.Holder> entry : this.map.entrySet()) {
				UploadScreenshotActivity.Holder holder = entry.getValue();
				if ((holder.pickSuccess) && (StringUtils.isEmpty(holder.bean.uploaded)))
					result.put(holder.bean.id, holder.picPath);
			}
		return result;
	}

	/**
	 * Requested on every onResume through PermissionRequester. A denial finishes the activity in
	 * requestPermissionsFail.
	 */
	@Override
	public String[] getPermissions() {
		return new String[] { "android.permission.READ_EXTERNAL_STORAGE" };
	}

	@Override
	public int getPermissionsRequestCode() {
		return 1110;
	}

	/**
	 * Rebuilds the upload area from scratch each time it is called. Every bean gets a new holder
	 * whose view is added, and the holder is stored under its position 0..n-1. The number in the
	 * header comes from count, not from the list size. The map is replaced before the submit
	 * counter is recomputed, so the counter reflects the new slots.
	 */
	@Override
	public void initUploadItems(int count, ArrayList<UploadScreenshotBean> uploadScreenshotBeans) {
		this.tv_readbook_requirenum.setText(String.format("上传截图(传%s图)", count));
		this.readbook_upload_container.removeAllViews();
		Map<Integer, UploadScreenshotActivity.Holder> holders = new LinkedHashMap<>();
		int pos = 0;
		for (UploadScreenshotBean bean : uploadScreenshotBeans) {
			UploadScreenshotActivity.Holder holder = new UploadScreenshotActivity.Holder();
			readbook_upload_container.addView(holder.initView(bean, pos, this));
			holders.put(pos, holder);
			pos++;
		}
		this.map = holders;
		resetUploadScreenshotBtn();
	}

	/**
	 * Ignores cancelled picks and results whose code differs from the current slot's code.
	 * currentHolder is left set after handling.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		UploadScreenshotActivity.Holder holder = currentHolder;
		if ((holder != null) && (resultCode == RESULT_OK) && (requestCode == holder.requestCode)) {
			dealPhoto(holder, data);
		}
	}

	/**
	 * Dispatches every click by view id. The slot views share this listener and carry their holder
	 * in view tags.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
			default:
				break;
			case R.id.btn_head_layout_right:
				pressHeadRightBtn();
				break;
			case R.id.btn_open_readbook:
				openAPP();
				break;
			case R.id.btn_upload_screenshot:
				submitTask();
				break;
			case R.id.maintab_activity_head_left_btn:
				finish();
				break;
			// Refuses an empty material list. If a round already completed, clicking again only
			// refreshes the progress and downloads nothing. Otherwise it resets both counters,
			// shows "(0/n)", disables the button and queues one background save per URL.
			case R.id.btn_rb_step1_download:
				List<String> list = presenter.model.readbookTask.packageload_source;
				if (list == null || list.size() <= 0) {
					showToast("素材包有误，无法下载！");
					break;
				}
				if (presenter.model.readbookTask.isLoadedPackZip() && iLoadCount != 0) {
					if (iLoadCount == presenter.model.readbookTask.packageload_source.size()) {
						resetTaskProgress(presenter.model.readbookTask);
					}
					break;
				}
				iLoadCount = 0;
				iLoadFail = 0;
				btn_rb_step1_download.setText("正在下载(" + iLoadCount + "/" + presenter.model.readbookTask.packageload_source.size() + ")...");
				btn_rb_step1_download.setClickable(false);
				List<String> packageload_source = presenter.model.readbookTask.packageload_source;
				for (int i = 0; i < packageload_source.size(); i++) {
					String img_url = presenter.model.readbookTask.packageload_source.get(i);
					String mainurl = ImageLoader.getPrefixedUrl(img_url);
					// The saved name is the text after the last '/', so ".../a/pic.jpg" is saved
					// as "pic.jpg". A URL without a slash is used whole, while the download itself
					// uses the prefixed URL.
					String file_name = img_url;
					int index = img_url.lastIndexOf("/");
					if (index != -1) {
						file_name = img_url.substring(index + 1);
					}
					saveImgToDCIM(mainurl, file_name, false);
				}
				break;
			// Only copying the content sets the copied flag that submitTask checks. Copying the
			// title or the merchant id does not advance progress.
			case R.id.tv_rb_step2_copy_content: {
				copyStrData(tv_rb_step2_content.getText().toString(), "内容");
				presenter.model.readbookTask.setCopyedContent();
				resetTaskProgress(presenter.model.readbookTask);
				break;
			}
			case R.id.tv_rb_step2_copy_title:
				copyStrData(tv_rb_step2_title.getText().toString(), "标题");
				break;
			case R.id.tv_rb_step4_copy_at:
				copyStrData(tv_rb_step4_content.getText().toString(), "商家ID");
				break;
			// Fills the link field from the first clipboard item. A missing clip or a clip with no
			// text shows a hint and leaves the field unchanged.
			case R.id.tv_rb_step5_paster: {
				ClipboardManager clipboard = (ClipboardManager) AppEnvironmentHolder.getEnvironment().getContext()
						.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData data = clipboard.getPrimaryClip();
				if (data != null) {
					// a clip item without text (e.g. a copied uri) counts as empty
					CharSequence text = data.getItemAt(0).getText();
					String data_str = text == null ? "" : text.toString();
					if (!TextUtils.isEmpty(data_str)) {
						tv_rb_step5_content.setText(data_str);
					} else {
						ToastUtils.showLong("请先去小红书复制笔记链接！");
					}
				} else {
					ToastUtils.showLong("请先去小红书复制笔记链接！");
				}
				break;
			}
			// Each material thumbnail opens only when the list has an entry at its index. Indexes
			// 0, 1 and 2 need sizes above 0, 1 and 2.
			case R.id.icon_rb_step1_1:
				if (presenter.model.readbookTask.packageload_source == null || presenter.model.readbookTask.packageload_source.size() <= 0) {
					break;
				}
				showThumbDetailPicture(presenter.model.readbookTask.packageload_source.get(0), ImageDetailActivity.PATH_TYPE_NET);
				break;
			case R.id.icon_rb_step1_2:
				if (presenter.model.readbookTask.packageload_source == null || presenter.model.readbookTask.packageload_source.size() <= 1) {
					break;
				}
				showThumbDetailPicture(presenter.model.readbookTask.packageload_source.get(1), ImageDetailActivity.PATH_TYPE_NET);
				break;
			case R.id.icon_rb_step1_3:
				if (presenter.model.readbookTask.packageload_source == null || presenter.model.readbookTask.packageload_source.size() <= 2) {
					break;
				}
				showThumbDetailPicture(presenter.model.readbookTask.packageload_source.get(2), ImageDetailActivity.PATH_TYPE_NET);
				break;
			case R.id.icon_rb_step2_1:
				if (presenter.model.readbookTask.content_exmple_pictures == null || presenter.model.readbookTask.content_exmple_pictures.size() <= 0) {
					break;
				}
				showThumbDetailPicture(presenter.model.readbookTask.content_exmple_pictures.get(0), ImageDetailActivity.PATH_TYPE_NET);
				break;
			case R.id.icon_rb_step2_2:
				if (presenter.model.readbookTask.content_exmple_pictures == null || presenter.model.readbookTask.content_exmple_pictures.size() <= 1) {
					break;
				}
				showThumbDetailPicture(presenter.model.readbookTask.content_exmple_pictures.get(1), ImageDetailActivity.PATH_TYPE_NET);
				break;
			// The at and copy-link example pictures are single URLs from the bean and are opened
			// without a size check.
			case R.id.icon_rb_step4_1:
				showThumbDetailPicture(presenter.model.readbookTask.at_exmple_picture, ImageDetailActivity.PATH_TYPE_NET);
				break;
			case R.id.icon_rb_step5_1:
				showThumbDetailPicture(presenter.model.readbookTask.copylink_exmple_picture, ImageDetailActivity.PATH_TYPE_NET);
				break;
			// The delete icon's tag is its slot. Clearing the slot's image also lowers the submit
			// counter.
			case R.id.delete_iv:
				UploadScreenshotActivity.Holder deleteHolder = (UploadScreenshotActivity.Holder) view.getTag();
				deleteHolder.unSetIV();
				resetUploadScreenshotBtn();
				break;
			// Tapping a slot's image does one of three things. A picked image opens the local
			// gallery at its corrected index. An already uploaded image opens the network image
			// taken from the view's plain tag. An empty slot opens the picker, but only while the
			// task is going or being reuploaded.
			case R.id.iv_chosen:
				UploadScreenshotActivity.Holder holder = (UploadScreenshotActivity.Holder) view.getTag(R.id.tag1);
				if (holder.pickSuccess) {
					ArrayList<String> localImagePaths = getLocalImagePaths();
					//显示截图
					startActivity(ImageDetailActivity.createIntent(this, localImagePaths, fixDefaultPostion(holder.position),
							ImageDetailActivity.PATH_TYPE_THUMBNAIL));
				} else if (!StringUtils.isEmpty(holder.bean.uploaded)) {
					ArrayList<String> datas = new ArrayList<>();
					datas.add(view.getTag().toString());
					startActivity(ImageDetailActivity.createIntent(this, datas, 0, ImageDetailActivity.PATH_TYPE_NET));
				} else if ((this.presenter.model.readbookTask.isGoingStatus()) || (this.presenter.model.readbookTask.isReuploadStatus())) {
					pickPhoto(holder);
				}
				break;
			// Retry after a load error repeats the initial load with the same id and reupload
			// extras.
			case R.id.fail_btn:
				presenter.loadTaskDetail(getId(), getReUploadSymbol());
				break;
			case R.id.tv_bind_redbook_sub2:
				showBindReadbookDlg();
				break;
		}
	}

	/**
	 * Binds every view and sets the state before loading: step covers visible, step 2 content
	 * hidden, and steps 3 to 5 hidden until setDownOpenTaskBtn and showUnbeginCover reveal them.
	 * The open button gets its listener only from setDownOpenTaskBtn. permissionHelper is created
	 * here, before the onResume that uses it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screenshot_redbook_detail);
		StringUtils.setStatusBarColor(this, R.color.public_orange);
		TextView head_middle_tv = (TextView) findViewById(R.id.maintab_activity_head_middle);
		String str = getIntent().getStringExtra("title");
		if (!StringUtils.isEmpty(str)) {
			head_middle_tv.setText(str);
		}
		btn_head_layout_right = findViewById(R.id.btn_head_layout_right);
		View back_left_btn = findViewById(R.id.maintab_activity_head_left_btn);
		back_left_btn.setOnClickListener(this);
		layout_high_light_top = findViewById(R.id.layout_high_light_top);
		icon_iv = ((ImageView) findViewById(R.id.icon_iv));
		name_tv = ((TextView) findViewById(R.id.name_tv));
		rewards_tv = (TextView) findViewById(R.id.rewards_tv);
		layout_countdown = findViewById(R.id.layout_countdown);
		tv_countdown = (CountDownTextView) findViewById(R.id.tv_countdown);
		icon_bind_redbook_head = findViewById(R.id.icon_bind_redbook_head);
		tv_bind_redbook_sub1 = (TextView) findViewById(R.id.tv_bind_redbook_sub1);
		tv_bind_redbook_sub2 = (TextView) findViewById(R.id.tv_bind_redbook_sub2);
		tv_bind_redbook_sub2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		success_lay = (ScrollView) findViewById(R.id.sv_readbook_workarea);
		ll_readbook_task_Area = findViewById(R.id.ll_readbook_task_area);
		view_task_progress = (ScreenshotTaskProgress) findViewById(R.id.view_task_progress);
		// The three progress labels read: download images/video, copy content and publish note,
		// submit for review.
		view_task_progress.stepText1.setText("下载图片/视频");
		view_task_progress.stepText2.setText("复制内容发布笔记");
		view_task_progress.stepText3.setText("提交审核");
		layout_fail_reason = findViewById(R.id.layout_fail_reason);
		tv_task_failed_reason = (TextView) findViewById(R.id.tv_task_failed_reason);
		this.tv_rb_step1_cover = (TextView) findViewById(R.id.tv_rb_step1_cover);
		tv_rb_step1_cover.setVisibility(View.VISIBLE);
		icon_rb_step1_1 = (ImageView) findViewById(R.id.icon_rb_step1_1);
		icon_rb_step1_1.setOnClickListener(this);
		icon_rb_step1_2 = (ImageView) findViewById(R.id.icon_rb_step1_2);
		icon_rb_step1_2.setOnClickListener(this);
		icon_rb_step1_3 = (ImageView) findViewById(R.id.icon_rb_step1_3);
		icon_rb_step1_3.setOnClickListener(this);
		btn_rb_step1_download = (Button) findViewById(R.id.btn_rb_step1_download);
		this.tv_rb_step2_cover = (TextView) findViewById(R.id.tv_rb_step2_cover);
		tv_rb_step2_cover.setVisibility(View.VISIBLE);
		this.fl_rb_step2 = findViewById(R.id.fl_rb_step2);
		fl_rb_step2.setVisibility(View.GONE);
		tv_rb_step2_title = (TextView) findViewById(R.id.tv_rb_step2_title);
		tv_rb_step2_title.setText("");
		tv_rb_step2_content = (TextView) findViewById(R.id.tv_rb_step2_content);
		tv_rb_step2_content.setText("");
		tv_rb_step2_copy_title = (TextView) findViewById(R.id.tv_rb_step2_copy_title);
		tv_rb_step2_copy_title.setOnClickListener(this);
		tv_rb_step2_copy_content = (TextView) findViewById(R.id.tv_rb_step2_copy_content);
		tv_rb_step2_copy_content.setOnClickListener(this);
		icon_rb_step2_1 = (ImageView) findViewById(R.id.icon_rb_step2_1);
		icon_rb_step2_2 = (ImageView) findViewById(R.id.icon_rb_step2_2);
		icon_rb_step2_1.setOnClickListener(this);
		icon_rb_step2_2.setOnClickListener(this);
		tv_rb_step2_intention = (TextView) findViewById(R.id.tv_rb_step2_intention);
		ll_readbook_step3 = findViewById(R.id.ll_readbook_step3);
		ll_readbook_step3.setVisibility(View.GONE);
		tv_readbook_requirenum = (TextView) findViewById(R.id.tv_readbook_requirenum);
		readbook_upload_container = (ViewGroup) findViewById(R.id.container_readbook_upload);
		ll_readbook_step4 = findViewById(R.id.ll_readbook_stpe4);
		ll_readbook_step4.setVisibility(View.GONE);
		tv_rb_step4_content = (TextView) findViewById(R.id.tv_rb_step4_content);
		tv_rb_step4_content.setText("");
		tv_rb_step4_copy_at = (TextView) findViewById(R.id.tv_rb_step4_copy_at);
		tv_rb_step4_copy_at.setOnClickListener(this);
		icon_rb_step4_1 = (ImageView) findViewById(R.id.icon_rb_step4_1);
		icon_rb_step4_1.setOnClickListener(this);
		tv_rb_step4_title = (TextView) findViewById(R.id.tv_rb_step4_title);
		ll_readbook_step5 = findViewById(R.id.ll_readbook_stpe5);
		ll_readbook_step5.setVisibility(View.GONE);
		tv_rb_step5_content = (TextView) findViewById(R.id.tv_rb_step5_content);
		tv_rb_step5_content.setText("");
		tv_rb_step5_paster = (TextView) findViewById(R.id.tv_rb_step5_paster);
		tv_rb_step5_paster.setOnClickListener(this);
		icon_rb_step5_1 = (ImageView) findViewById(R.id.icon_rb_step5_1);
		icon_rb_step5_1.setOnClickListener(this);
		open_readbook_btn = ((Button) findViewById(R.id.btn_open_readbook));
		btn_upload_screenshot = ((Button) findViewById(R.id.btn_upload_screenshot));
		btn_upload_screenshot.setOnClickListener(this);
		btn_head_layout_right.setOnClickListener(this);
		btn_rb_step1_download.setOnClickListener(this);
		this.partTransparentView = ((PartTransparentLayout) findViewById(R.id.layout_part_transparent));
		this.partTransparentView.setVisibility(View.GONE);
		this.loading_progressBar = findViewById(R.id.loading_progressBar);
		this.net_err_lay = findViewById(R.id.net_err_lay);
		this.fail_btn = findViewById(R.id.fail_btn);
		this.fail_btn.setOnClickListener(this);
		// The presenter starts loading as soon as it exists. Its callbacks fill the fields bound
		// above.
		presenter = new ScreenshotReadbookPresenter(this);
		presenter.loadTaskDetail(getId(), getReUploadSymbol());
		this.permissionHelper = new PermissionRequester(this, this);
	}

	/**
	 * Stops the countdown so that its expiry, which opens the timeout dialog, cannot fire after
	 * the screen is gone.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		tv_countdown.cancelTimer();
	}

	/**
	 * Countdown expiry is treated the same as the server's timeout answer.
	 */
	@Override
	public void onFinish() {
		alertNoQuota("任务已超时");
	}

	/**
	 * Receives the result of starting the task. The fetching dialog is dismissed first. Code "407"
	 * shows the timeout dialog, and "401" or "402" shows the taken dialog. On "200" the task is
	 * set to going, a report is sent, and the submit counter, countdown, progress and buttons are
	 * refreshed before usage access is checked. Any other code shows the server message, or a
	 * network error message when that is empty.
	 */
	@Override
	public void onQuotaStatus(ScreenshotReadbookTaskBean model, Bundle bundle) {
		if (this.ad != null) {
			this.ad.dismiss();
		}
		String isSuccess = bundle.getString("ISSUCCESS");
		if ("407".equals(isSuccess)) {
			alertNoQuota("任务已超时");
		} else if (("401".equals(isSuccess)) || ("402".equals(isSuccess))) {
			alertNoQuota("任务已被抢完");
		} else if ("200".equals(isSuccess)) {
			model.setStatusToGoing();
			SendDownloadReport.sendReport(model.task_id, model.app_name, "readbook_task", "0", null);
			resetUploadScreenshotBtn();
			resetCountdown(model);
			resetTaskProgress(model);
			setDownOpenTaskBtn(model);
			//检查使用情况权限
			new AccessChecker().checkAccess(AccessChecker.USAGE_ACCESS);
		} else {
			String msg = bundle.getString("MSG");
			StringUtils.showToast(StringUtils.isEmpty(msg) ? "网络异常！" : msg);
		}
	}

	/**
	 * The helper handles results for its own request first. Anything it does not claim goes to the
	 * superclass.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (this.permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults))
			return;
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onResume() {
		super.onResume();
		this.permissionHelper.requestPermissions();
		checkAccessUsagePermission();
	}

	/**
	 * The remaining milliseconds are formatted by StringUtils.formatTime and shown after the
	 * "remaining" prefix.
	 */
	@Override
	public void onTick(int millisUntilFinished) {
		String timeStr = StringUtils.formatTime(millisUntilFinished);
		tv_countdown.setText("剩余 " + timeStr);
	}

	@Override
	public void requestPermissionsFail() {
		ToastUtils.showLong("需要开启访问SD卡权限");
		finish();
	}

	@Override
	public void requestPermissionsSuccess() {
	}

	/**
	 * Stores the model as the timer's tag. An unbegun task shows its limit in minutes through
	 * integer division, so expire_time 1800 gives 30, while the whole row stays invisible. Going
	 * or reupload starts the timer once, with isRunning preventing a restart on later refreshes. A
	 * reupload counts down reupload_left_time, and a going task counts down expire_time, both with
	 * a 1000 ms step.
	 */
	@Override
	public void resetCountdown(ScreenshotReadbookTaskBean model) {
		tv_countdown.setTag(model);
		if (model.isUnbeginStatus()) {
			layout_countdown.setVisibility(View.INVISIBLE);
			tv_countdown.setText("限时" + model.expire_time / 60 + "分钟");
		} else if (model.isGoingStatus() || model.isReuploadStatus()) {
			layout_countdown.setVisibility(View.VISIBLE);
			boolean b = tv_countdown.isRunning;
			if (!b) {
				if (model.isReuploadStatus()) {
					tv_countdown.start2(model.reupload_left_time, 1000L, this);
				} else {
					tv_countdown.start2(model.expire_time, 1000L, this);
				}
			}
		} else {
			layout_countdown.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Failed and reupload states both show the reason text, and all other states hide the row.
	 */
	@Override
	public void resetFailReason(ScreenshotReadbookTaskBean model) {
		if (model.isFailStatus()) {
			layout_fail_reason.setVisibility(View.VISIBLE);
			tv_task_failed_reason.setText(model.fail_reason);
		} else if (model.isReuploadStatus()) {
			layout_fail_reason.setVisibility(View.VISIBLE);
			tv_task_failed_reason.setText(model.fail_reason);
		} else {
			layout_fail_reason.setVisibility(View.GONE);
		}
	}

	@Override
	public void resetTaskProgress(ScreenshotReadbookTaskBean model) {
		view_task_progress.setReadbookProgress(model);
	}

	/**
	 * Hides the submit button unless three conditions all hold: the task is a screenshot upload,
	 * the app has been launched, and the status is going or reupload. The count skips guide slots
	 * and includes picked or previously uploaded images. For example, 4 slots with 1 guide and 2
	 * picks give "(2/N)" with N from getScreenshotRequestNumber. This text replaces the label set
	 * by setDownOpenTaskBtn.
	 */
	public void resetUploadScreenshotBtn() {
		ScreenshotReadbookTaskBean task = presenter.model.readbookTask;
		if ((!task.isUploadScreenshotOperation()) || (!task.haveLaunchedApp()) || (!task.isGoingStatus() && !task.isReuploadStatus())) {
			this.btn_upload_screenshot.setVisibility(View.GONE);
			return;
		}
		this.btn_upload_screenshot.setVisibility(View.VISIBLE);
		if (this.map != null) {
			int i = 0;
			for (Map.Entry<Integer, UploadScreenshotActivity.Holder> item : this.map.entrySet()) {
				UploadScreenshotActivity.Holder holder = ((UploadScreenshotActivity.Holder) item.getValue());
				if (!holder.bean.isGuide() && (holder.pickSuccess || !StringUtils.isEmpty(holder.bean.uploaded)))
					i++;
			}
			this.btn_upload_screenshot.setText("上传提交(" + i + "/" + task.getScreenshotRequestNumber() + ")");
		} else {
			this.btn_upload_screenshot.setText("上传提交(0/" + task.getScreenshotRequestNumber() + ")");
		}
	}

	/**
	 * An empty id hides step 4. A non-empty id only sets the text, and showUnbeginCover decides
	 * whether step 4 appears.
	 */
	@Override
	public void setAtEmployerID(String atEmployerID) {
		if (TextUtils.isEmpty(atEmployerID)) {
			ll_readbook_step4.setVisibility(View.GONE);
		} else {
			tv_rb_step4_content.setText(atEmployerID);
		}
	}

	@Override
	public void setAtEmployerName(String atEmployName) {
		if (!TextUtils.isEmpty(atEmployName)) {
			tv_rb_step4_title.setText(atEmployName);
		}
	}

	@Override
	public void setCopyIntention(String intention) {
		if (!TextUtils.isEmpty(intention)) {
			tv_rb_step2_intention.setText(intention);
		}
	}

	@Override
	public void setCopylinkAddr(String copylinkAddr) {
		tv_rb_step5_content.setText(copylinkAddr);
	}

	/**
	 * Renders the buttons and steps for the task status. It first resets to a grey open button
	 * with no listener and a hidden submit button. Review pending, success and failure disable
	 * every control and show a status label; pending shows examineTime. An unbegun task gets an
	 * orange start button, labelled restart after a timeout, and the covers. Otherwise the task is
	 * in progress: the red open and submit buttons show, and the steps unlock only when an account
	 * is bound.
	 */
	@Override
	public void setDownOpenTaskBtn(ScreenshotReadbookTaskBean model) {
		tv_rb_step2_title.setText(model.copy_title);
		tv_rb_step2_content.setText(model.copy_content);
		tv_rb_step4_content.setText(model.at_employer_id);
		if (!TextUtils.isEmpty(model.copy_booklink)) {
			tv_rb_step5_content.setText(model.copy_booklink);
		}
		open_readbook_btn.setOnClickListener(null);
		open_readbook_btn.setBackgroundResource(R.drawable.public_button_gray);
		this.btn_upload_screenshot.setVisibility(View.GONE);
		if (model.isCheckPendingStatus()) {
			open_readbook_btn.setText(model.examineTime);
			enableButton(false);
			showUnbeginCover(false);
		} else if (model.isSuccessStatus()) {
			open_readbook_btn.setText("任务已成功");
			enableButton(false);
			showUnbeginCover(false);
		} else if (model.isFailStatus()) {
			open_readbook_btn.setText("任务已失败");
			enableButton(false);
			showUnbeginCover(false);
		} else {
			open_readbook_btn.setOnClickListener(this);
			if (model.isUnbeginStatus()) {
				open_readbook_btn.setBackgroundResource(R.drawable.public_button_orange);
				if (model.isTimeoutStatus()) {
					open_readbook_btn.setText("重新开始任务");
				} else {
					open_readbook_btn.setText("立即开始任务");
				}
				showUnbeginCover(true);
			} else {
				open_readbook_btn.setOnClickListener(this);
				open_readbook_btn.setBackgroundResource(R.drawable.public_button_red);
				open_readbook_btn.setText("打开小红书");
				this.btn_upload_screenshot.setVisibility(View.VISIBLE);
				if (model.isReuploadStatus()) {
					this.btn_upload_screenshot.setText("重新提交");
				} else {
					this.btn_upload_screenshot.setText("提交");
				}
				if (model.isBindedReadbookID()) {
					// The download label shows the material count, for example "(3)", or no count
					// when the list is empty or null.
					if (model.packageload_source != null && model.packageload_source.size() > 0) {
						btn_rb_step1_download.setText("一键打包下载(" + model.packageload_source.size() + "张)");
					} else {
						btn_rb_step1_download.setText("一键打包下载");
					}
					setReadbookID(model.readbook_id);
					showUnbeginCover(false);
					enableButton(true);
				} else {
					showUnbeginCover(true);
				}
			}
		}
	}

	/**
	 * Shows one thumbnail per URL, up to three, and loads each at preview size. Listeners follow
	 * visibility so that hidden thumbnails cannot be tapped. URLs beyond the third get no preview,
	 * but the download button still saves them.
	 */
	@Override
	public void setExampleDownloadUrl(List<String> narr) {
		int wh = ImageLoader.PREVIEWPICSIZE;
		if (narr == null || narr.size() == 0) {
			icon_rb_step1_1.setVisibility(View.GONE);
			icon_rb_step1_2.setVisibility(View.GONE);
			icon_rb_step1_3.setVisibility(View.GONE);
			icon_rb_step1_1.setOnClickListener(null);
			icon_rb_step1_2.setOnClickListener(null);
			icon_rb_step1_3.setOnClickListener(null);
		} else if (1 == narr.size()) {
			this.icon_rb_step1_1.setVisibility(View.VISIBLE);
			icon_rb_step1_1.setOnClickListener(this);
			icon_rb_step1_2.setVisibility(View.GONE);
			icon_rb_step1_3.setVisibility(View.GONE);
			icon_rb_step1_2.setOnClickListener(null);
			icon_rb_step1_3.setOnClickListener(null);
			ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(narr.get(0)), icon_rb_step1_1,
					wh, wh, false);
		} else if (2 == narr.size()) {
			this.icon_rb_step1_1.setVisibility(View.VISIBLE);
			this.icon_rb_step1_2.setVisibility(View.VISIBLE);
			icon_rb_step1_1.setOnClickListener(this);
			icon_rb_step1_2.setOnClickListener(this);
			icon_rb_step1_3.setVisibility(View.GONE);
			icon_rb_step1_3.setOnClickListener(null);
			ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(narr.get(0)), icon_rb_step1_1,
					wh, wh, false);
			ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(narr.get(1)), icon_rb_step1_2,
					wh, wh, false);
		} else {
			this.icon_rb_step1_1.setVisibility(View.VISIBLE);
			this.icon_rb_step1_2.setVisibility(View.VISIBLE);
			this.icon_rb_step1_3.setVisibility(View.VISIBLE);
			icon_rb_step1_1.setOnClickListener(this);
			icon_rb_step1_2.setOnClickListener(this);
			icon_rb_step1_3.setOnClickListener(this);
			ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(narr.get(0)), icon_rb_step1_1,
					wh, wh, false);
			ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(narr.get(1)), icon_rb_step1_2,
					wh, wh, false);
			ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(narr.get(2)), icon_rb_step1_3,
					wh, wh, false);
		}
	}

	/**
	 * An empty value, or one starting with "400:", shows the unbound prompt with a clickable bind
	 * link. The prefixed form also shows the text after the four-character prefix, so "400:abc"
	 * shows "abc". Any other value is the bound id. It hides the step covers unless the task has
	 * not begun.
	 */
	@Override
	public void setReadbookID(String bindResult) {
		if (TextUtils.isEmpty(bindResult)) {
			icon_bind_redbook_head.setBackgroundResource(R.mipmap.user_more_icon_about_us);
			tv_bind_redbook_sub1.setText("未绑定小红书账号,");
			tv_bind_redbook_sub2.setText("请先点击绑定");
			tv_bind_redbook_sub2.setOnClickListener(this);
		} else if (bindResult.startsWith("400:")) {
			icon_bind_redbook_head.setBackgroundResource(R.mipmap.user_more_icon_about_us);
			tv_bind_redbook_sub1.setText("未绑定小红书账号,");
			tv_bind_redbook_sub2.setText("请先点击绑定");
			tv_bind_redbook_sub2.setOnClickListener(this);
			showToast(bindResult.substring(4));
		} else {
			icon_bind_redbook_head.setBackgroundResource(R.mipmap.user_second_me_icon);
			tv_bind_redbook_sub1.setText("已绑定小红书：");
			tv_bind_redbook_sub2.setText(bindResult);
			tv_bind_redbook_sub2.setOnClickListener(null);
			if (!this.presenter.model.readbookTask.isUnbeginStatus()) {
				tv_rb_step1_cover.setVisibility(View.GONE);
				tv_rb_step2_cover.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void setTaskIcon(String imgurl) {
		ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(imgurl), icon_iv, ImageLoader.PREVIEWPICSIZE,
				ImageLoader.PREVIEWPICSIZE, false);
	}

	@Override
	public void setTaskName(String appName) {
		name_tv.setText(appName);
	}

	@Override
	public void setTaskRewards(String rewards) {
		// Appends the currency character to the reward amount.
		rewards_tv.setText(rewards + "元");
	}

	@Override
	public void setTitleContent(String title, String content) {
		tv_rb_step2_title.setText(title);
		tv_rb_step2_content.setText(content);
	}

	/**
	 * Reuses the delete-confirm layout as a submit confirmation. Confirming passes all five values
	 * unchanged to the presenter's submitScreenshots.
	 */
	public void showConfirmDialog(final String gameAccount, final String gameID, final String gameOrderNumber, final String mobile, final String name) {
		final AlertDialog ad = new AlertDialog.Builder(this).create();
		ad.show();
		View v = View.inflate(this, R.layout.delete_confirm_dialog, null);
		TextView msg_tv = (TextView) v.findViewById(R.id.msg_tv);
		TextView title_tv = (TextView) v.findViewById(R.id.title_tv);
		TextView confirm_btn = (TextView) v.findViewById(R.id.confirm_btn);
		title_tv.setText("确定提交截图?");
		msg_tv.setText("提交后将不能再修改");
		View cancel_btn = v.findViewById(R.id.cancel_btn);
		cancel_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});
		confirm_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
				presenter.submitScreenshots(gameAccount, gameID, gameOrderNumber, mobile, name);
			}
		});
		ad.setContentView(v);
	}

	/**
	 * Error and loading states swap the same overlays. The loading state does not hide the step
	 * area.
	 */
	@Override
	public void showErrorLayout() {
		net_err_lay.setVisibility(View.VISIBLE);
		partTransparentView.setVisibility(View.GONE);
		loading_progressBar.setVisibility(View.GONE);
		success_lay.setVisibility(View.GONE);
	}

	@Override
	public void showLoadingLayout() {
		partTransparentView.setVisibility(View.VISIBLE);
		loading_progressBar.setVisibility(View.VISIBLE);
		net_err_lay.setVisibility(View.GONE);
	}

	/**
	 * Replaces any prompt already showing. Outside taps do not close it. Cancel closes this
	 * screen. The confirm button opens the system usage-access settings in a new task that clears
	 * the existing one, then closes the prompt.
	 */
	public void showNeedPermissionDialog(String tip) {
		if (this.permissionDialog != null && this.permissionDialog.isShowing()) {
			this.permissionDialog.dismiss();
		}
		this.permissionDialog = new AlertDialog.Builder(this).create();
		this.permissionDialog.setCanceledOnTouchOutside(false);
		this.permissionDialog.show();
		View v = View.inflate(this, R.layout.delete_confirm_dialog, null);
		TextView msg_tv = (TextView) v.findViewById(R.id.msg_tv);
		TextView confirm_btn = (TextView) v.findViewById(R.id.confirm_btn);
		confirm_btn.setText("去设置");
		msg_tv.setText(tip);
		View cancel_btn = v.findViewById(R.id.cancel_btn);
		cancel_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ScreenshotRedbookDetailActivity.this.permissionDialog != null && ScreenshotRedbookDetailActivity.this.permissionDialog.isShowing()){
					ScreenshotRedbookDetailActivity.this.permissionDialog.dismiss();
				}
				ScreenshotRedbookDetailActivity.this.finish();
			}
		});
		confirm_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				ToastUtils.showLong("请勾选允许星光助手读取使用情况");
				if(ScreenshotRedbookDetailActivity.this.permissionDialog != null && ScreenshotRedbookDetailActivity.this.permissionDialog.isShowing()){
					ScreenshotRedbookDetailActivity.this.permissionDialog.dismiss();
				}
			}
		});
		this.permissionDialog.setContentView(v);
	}

	/**
	 * Builds the fetching dialog once with a transparent window and no cancel. Later calls only
	 * show it again if it is hidden.
	 */
	@Override
	public void showRobbingLayout() {
		if (this.ad == null) {
			View dialogView = View.inflate(this, R.layout.task_fetching_layout, null);
			this.ad = new AlertDialog.Builder(this).create();
			if (this.ad.getWindow() != null) {
				this.ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			}
			ad.setCancelable(false);
			ad.show();
			ad.setContentView(dialogView);
		} else if (!this.ad.isShowing()) {
			this.ad.show();
		}
	}

	@Override
	public void showSuccessLayout() {
		success_lay.setVisibility(View.VISIBLE);
		partTransparentView.setVisibility(View.GONE);
		loading_progressBar.setVisibility(View.GONE);
		net_err_lay.setVisibility(View.GONE);
	}

	public void showToast(String message) {
		ToastUtils.showLong(message);
	}

	/**
	 * true hides the content of steps 2 to 5 behind the step covers. false reveals steps 2, 3 and
	 * 5, and shows step 4 only when at_employer_id is non-empty. With an empty id, step 4 keeps
	 * whatever visibility it had before.
	 */
	public void showUnbeginCover(Boolean show) {
		if (show) {
			tv_rb_step1_cover.setVisibility(View.VISIBLE);
			tv_rb_step2_cover.setVisibility(View.VISIBLE);
			fl_rb_step2.setVisibility(View.GONE);
			ll_readbook_step3.setVisibility(View.GONE); // 不显示上传截图
			ll_readbook_step4.setVisibility(View.GONE); // 不显示艾特小编
			ll_readbook_step5.setVisibility(View.GONE); // 不显示笔记链接
		} else {
			tv_rb_step1_cover.setVisibility(View.GONE);
			tv_rb_step2_cover.setVisibility(View.GONE);
			fl_rb_step2.setVisibility(View.VISIBLE);
			ll_readbook_step3.setVisibility(View.VISIBLE); // 显示上传截图
			String at_employer_id = presenter.model.readbookTask.at_employer_id;
			if (at_employer_id != null && !at_employer_id.isEmpty())
				ll_readbook_step4.setVisibility(View.VISIBLE); // 显示艾特小编
			ll_readbook_step5.setVisibility(View.VISIBLE); // 显示笔记链接
		}
	}

	/**
	 * One progress dialog is created lazily, cannot be cancelled and is reused for every wait.
	 */
	@Override
	public void showWaitingDialog() {
		if (this.pd == null) {
			this.pd = new ProgressDialog(this);
			this.pd.setCancelable(false);
		}
		this.pd.show();
	}

	/**
	 * Shows the reward dialog after submission, and dismissing it closes this screen. A non-empty
	 * ad string is parsed as JSON into HomeEntryBean. Without award text, the title defaults to
	 * "submitted" and the subtitle is built from the countdown. With award text, the title stays
	 * empty and a fixed congratulation subtitle is used.
	 */
	@Override
	public void uploadSuccess(String countdown, ArrayList<Stage> stage_infos, boolean set_iocn_money, String award_text, String ad) {
		String title = "";
		String subTitle;
		int iconid = set_iocn_money ? R.mipmap.public_pop_top_vip_icon : R.mipmap.public_pop_top_money_icon;
		HomeEntryBean homeEntryBean = null;
		if (!StringUtils.isEmpty(ad)) {
			Gson gson = new Gson();
			homeEntryBean = gson.fromJson(ad, HomeEntryBean.class);
		}
		if (StringUtils.isEmpty(award_text)) { // 默认标题
			title = "提交成功";
			subTitle = "将在" + countdown;
		} else {
			subTitle = "恭喜,已完成任务";
		}
		Dialog dy = AdDialogs.createRewardAdDialog(this, true, 1,
				0L, iconid, title,
				award_text, subTitle, stage_infos,
				!set_iocn_money, false,
				homeEntryBean, "确定", null,
				true, null, null);
		dy.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
	}

}
