/*
 * Checks and requests runtime permissions. Below Android 6 (API 23), hasPermission reports every
 * permission as granted and requestPermissions does nothing.
 */
package app.util3;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

	@TargetApi(Build.VERSION_CODES.M)
	public static final List<String> filterDeniedPermissions(Activity activity, List<String> pms) {
		// Null or empty input returns null, not an empty list, so callers must check for null.
		if (pms == null || pms.size() == 0) return null;

		List<String> result = new ArrayList<String>();
		for(String p: pms) {
			try {
				if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
					result.add(p);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	public static final boolean isMarshmallowOrAbove() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return true;
		} else {
			return false;
		}
	}

	public static final boolean hasPermission(Activity a, String pms) {
		try {
			if (isMarshmallowOrAbove()) {
				int permissionCheck = ContextCompat.checkSelfPermission(a, pms);

				if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
					return true;
				}
				else {
					return false;
				}
			}
			else {
				// Before API 23, permissions are granted at install, so true is returned without a
				// check.
				return true;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	public static final void requestPermissions(Activity a, int requestCode, List<String> pms) {
		if (pms == null || pms.size() == 0) return;
		if (!isMarshmallowOrAbove()) return;

		// Only denied permissions are requested. When all are already granted, no request is made
		// and the activity gets no callback for requestCode.
		List<String> result = filterDeniedPermissions(a, pms);

		if (result != null) {
			if (result.size() > 0) {
				a.requestPermissions(result.toArray(new String[result.size()]), requestCode);
			}
		}
	}
}
