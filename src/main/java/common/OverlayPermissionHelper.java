/*
 * Checks whether the app may draw overlay windows and offers a dialog that sends the user to
 * system settings. hasOverlayPermission chooses the check by API level: Settings.canDrawOverlays
 * from M, a reflective AppOps query from KitKat to before M, and true on older versions.
 * showOverlayPermissionDialog shows a PermissionDialog and then fills it with an inflated layout.
 * Its confirm button opens a settings screen and its cancel button dismisses the dialog.
 */
package common;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ff.common_tools.R;

import java.lang.reflect.Method;

import app.AppEnvironmentHolder;
import app.util2.LogUtils2;

public class OverlayPermissionHelper {


    public static boolean hasOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(AppEnvironmentHolder.getEnvironment().getContext());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return OverlayPermissionHelper.hasAppOpsPermission();
        }
        return true;
    }

    /**
     * Looks up checkOp(int, int, String) on the AppOps service by reflection and calls it with the
     * op, the calling uid and the package name. The result is true only when the mode equals
     * MODE_ALLOWED. Any exception, such as a missing method or a failed cast, yields false.
     */
    public static boolean hasAppOpsPermission() {
        boolean permission = false;
        try {
            Object appOpsService = AppEnvironmentHolder.getEnvironment().getContext().getSystemService(Context.APP_OPS_SERVICE);
            if (appOpsService == null) {
                return permission;
            }
            //通过反射调用 checkOp，op 24 为悬浮窗权限
            Class serviceClass = appOpsService.getClass();
            Class[] paramTypes = new Class[3];
            paramTypes[0] = Integer.TYPE;
            paramTypes[1] = Integer.TYPE;
            paramTypes[2] = String.class;
            Method method = serviceClass.getMethod("checkOp", paramTypes);
            if (method == null) {
                return permission;
            }
            Object[] args = new Object[3];
            args[0] = Integer.valueOf(24);
            // Outside an incoming binder call this returns the app's own uid.
            args[1] = Binder.getCallingUid();
            args[2] = AppEnvironmentHolder.getEnvironment().getContext().getPackageName();
            int mode = ((Integer) method.invoke(appOpsService, args)).intValue();
            LogUtils2.logInfo("appops " + mode);
            permission = (mode == AppOpsManager.MODE_ALLOWED);
        } catch (Exception ex) {
        }
        return permission;
    }


    /**
     * Returns a dialog that is already showing, with its content view set.
     */
    public static PermissionDialog showOverlayPermissionDialog(final Context context, String title, String msg) {

        // Content is set only after show(), so the inflated view replaces the AlertDialog's
        // built-in layout.
        final PermissionDialog dialog = new PermissionDialog(context);
        dialog.show();


        View view = View.inflate(context, R.layout.dialog_open_float_window, null);


        TextView titleTv = (TextView) view.findViewById(R.id.tv_title);
        titleTv.setText(title);

        TextView msgTv = (TextView) view.findViewById(R.id.msg_tv);
        msgTv.setText(msg);


        TextView confirmBtn = (TextView) view.findViewById(R.id.confirm_btn);
        confirmBtn.setText("去开启");
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From M, the dedicated overlay settings screen is tried first, and the app
                // details screen is the fallback if it can't be started. Earlier versions go
                // straight to app details. All launch failures are silent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        try {
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + AppEnvironmentHolder.getEnvironment().getContext().getPackageName()));
                            context.startActivity(intent);
                        } catch (Exception ee) {

                        }

                    }
                } else {
                    try {
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + AppEnvironmentHolder.getEnvironment().getContext().getPackageName()));
                        context.startActivity(intent);
                    } catch (Exception e) {

                    }

                }

                // The dialog closes after the attempt whether or not a settings screen opened.
                try {
                    dialog.dismiss();
                } catch (Exception ee) {

                }

            }
        });

        View cancelBtn = view.findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception ee) {

                }
            }
        });


        dialog.setContentView(view);

        return dialog;
    }

    /**
     * AlertDialog that remembers the view passed to setContentView, so callers can reach it
     * through contentView.
     */
    public static class PermissionDialog extends AlertDialog {
        public View contentView;

        public PermissionDialog(Context context) {
            super(context);
        }

        @Override
        public void setContentView(@NonNull View view) {
            super.setContentView(view);
            this.contentView = view;
        }
    }
}
