package app.util3;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

import app.AppEnvironmentHolder;

public class ImagePicker {
	public static Intent createPickerIntent() {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.setType("image/*");
		return Intent.createChooser(i, null);
	}

	public static String getUploadDir() {
		return Environment.getExternalStorageDirectory().getPath() + "/WebViewUploadImage";
	}

	/**
	 * The name comes from the current time in milliseconds, so two calls in the same millisecond
	 * give the same path.
	 */
	public static String createImageFilePath() {
		// 生成本地图片路径
		return getUploadDir() + "/" + System.currentTimeMillis() + ".jpg";
	}

	public static boolean isFileExists(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		} else {
			File f = new File(path);
			if (!f.exists()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Produces a "file" scheme URI before Android 7. From Android 7 a file URI may not leave the
	 * app, so the URI comes from the app's file provider. getPickedImagePath accepts both.
	 */
	public static Uri fileToUri(String file) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Context context = AppEnvironmentHolder.getEnvironment().getContext();
			return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(file));
		}
		return Uri.fromFile(new File(file));
	}

	// 将返回图片的uri转换成本地文件路径
	public static String getPickedImagePath(Context context, Intent sourceIntent, Intent rawIntent) {
		String resultPath = null;
		// extract picture path from uri, if the uri from picture
		// selection is not null
		if (rawIntent != null) {
			Uri uri = rawIntent.getData();
			if (uri != null) {
				resultPath = UriUtils.getPath(context, uri);
			}
			// A path from rawIntent that is not an existing file stays in resultPath and is
			// returned unless the fallback overwrites or, finding no file, clears it.
			if (isFileExists(resultPath)) {
				return resultPath;
			}
		}

		// 如果uri为空，使用最初指定的那个存储图片的路径
		if (sourceIntent != null) {
			Uri uri = sourceIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			if (uri != null) {
				String scheme = uri.getScheme();
				// A file URI holds the path. A provider URI from fileToUri names the file in the
				// upload folder.
				if (scheme != null && scheme.startsWith("file")) {
					resultPath = uri.getPath();
				} else if (uri.getLastPathSegment() != null) {
					resultPath = new File(getUploadDir(), uri.getLastPathSegment()).getPath();
				}
			}

			if (!TextUtils.isEmpty(resultPath)) {
				File file = new File(resultPath);
				if (file.exists() && file.isFile()) { // 判断文件是否存在
					return resultPath;
				}
				resultPath = null;
			}
		}

		return resultPath;
	}

	public static Intent createCaptureIntent() {
		Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 由EXTRA_OUTPUT确定拍照后图片的存储路径
		captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileToUri(createImageFilePath()));

		return captureIntent;
	}
}
