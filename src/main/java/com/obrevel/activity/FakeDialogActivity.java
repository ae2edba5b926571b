/*
 * Hosts a dialog that walks the user through the system's auto-start permission settings, choosing
 * its step text from the "miui_v" intent extra. The back key and the confirm button both dismiss
 * the dialog and finish the activity, so the activity lives only as long as the dialog.
 */
package com.obrevel.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.obrevel.R;

/**
 * MIUI 自启动权限设置引导弹窗
 *
 */
public class FakeDialogActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fake_layout);
        final String miui_v = getIntent().getStringExtra("miui_v");

        // Touches outside the dialog cannot close it; only the back key and the confirm button
        // below can.
        final AlertDialog ad=new AlertDialog.Builder(this).create();
        ad.setCanceledOnTouchOutside(false);
        ad.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    ad.dismiss();
                    FakeDialogActivity.this.finish();
                    return true;
                }
                return false;
            }
        });
        // The dialog is shown before its content is replaced because AlertDialog installs its own
        // layout when first shown, which would overwrite content set earlier.
        ad.show();
        View dialog_view =View.inflate(this, R.layout
                .auto_run_setting_dialog, null);
        TextView msg_tv = (TextView) dialog_view.findViewById(R.id.msg_tv);
        // Only the exact value "V5" swaps in the three-step text. Any other value, including a
        // missing extra, keeps the layout's default message.
        if ("V5".equals(miui_v)) {
            msg_tv.setText("第一步.进入 【自启动应用管理】\n第二步.点击【手动添加启动应用】\n第三步.找到豆豆趣玩，点击【允许】");
        }

        dialog_view.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
                finish();
            }
        });
        ad.setContentView(dialog_view);
    }
}
