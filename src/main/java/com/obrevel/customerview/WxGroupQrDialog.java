/*
 * Bottom dialog that shows a QR code image and lets the user either close it directly or close it
 * after picking one of two reasons. One view holds two panels: layout1 with the QR code and
 * layout2 with the reason choice. onClick switches between the panels, keeps the two option views
 * mutually exclusive and, on confirm, passes the chosen reason code to CloseListener. The content
 * view is attached in show() rather than in the constructor. reportReason is a separate static
 * helper that sends a type and a reason to the server on a background executor.
 */
package com.obrevel.customerview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevel.R;
import com.ff.imgloader.ImageLoader;

import java.util.HashMap;

import app.AppEnvironmentHolder;
import app.util2.DisplayUtils;
import app.util2.ToastUtils;
import analytics.ApiClient;
import analytics.CommonParams;

public class WxGroupQrDialog extends AlertDialog implements View.OnClickListener {

    /**
     * Type codes compared with equals against the constructor's type argument; TYPE_NONE or any
     * unknown value leaves tvType showing the layout's own text.
     */
    public static String TYPE_NONE = "0";
    public static String TYPE_DAILY_SIGN = "1";//每日签到
    public static String TYPE_APP = "2";
    public static String TYPE_VIP_MEMBER = "3";//VIP会员

    /**
     * Reason codes handed to CloseListener: option 1 gives "0" and option 2 gives "1".
     */
    public static String REASON_OPTION1 = "0";
    public static String REASON_OPTION2 = "1";

    public View dialogView;
    public View btnClose;
    public View btnLayout1Close;
    public View layout1;
    public View layout2;
    public View optionView1;
    public View optionView2;
    public View btnLayout2Close1;
    public View btnLayout2Close2;
    public TextView tvType;
    public ImageView ivQrCode;

    public CloseListener closeListener;

    /**
     * Called only from the confirm button in layout2, with REASON_OPTION1 or REASON_OPTION2; the
     * top close button dismisses without calling it.
     */
    public interface CloseListener {
        void close(String reason);
    }

    public WxGroupQrDialog(Context context, String strUrl, String type, CloseListener closeListener) {
        super(context);
        this.closeListener = closeListener;

        dialogView = View.inflate(context, R.layout.wx_group_qr_dialog, null);
        btnClose = dialogView.findViewById(R.id.btn_close_dialog);
        btnLayout1Close = dialogView.findViewById(R.id.btn_layout1_close);
        layout1 = dialogView.findViewById(R.id.layout1);
        layout2 = dialogView.findViewById(R.id.layout2);
        // The dialog always opens on the QR panel.
        layout1.setVisibility(View.VISIBLE);
        layout2.setVisibility(View.GONE);

        tvType = dialogView.findViewById(R.id.tv_type);
        ivQrCode = dialogView.findViewById(R.id.iv_qr_code);

        optionView1 = dialogView.findViewById(R.id.view_option1);
        optionView2 = dialogView.findViewById(R.id.view_option2);
        btnLayout2Close1 = dialogView.findViewById(R.id.btn_layout2_close1);
        btnLayout2Close2 = dialogView.findViewById(R.id.btn_layout2_close2);

        btnClose.setOnClickListener(this);
        btnLayout1Close.setOnClickListener(this);
        btnLayout2Close1.setOnClickListener(this);
        btnLayout2Close2.setOnClickListener(this);
        optionView1.setOnClickListener(this);
        optionView2.setOnClickListener(this);

        if (TYPE_DAILY_SIGN.equals(type)) {
            tvType.setText("每日签到");
        } else if (TYPE_APP.equals(type)) {
            tvType.setText("星星乐园");
        } else if (TYPE_VIP_MEMBER.equals(type)) {
            tvType.setText("星星VIP会员");
        }

        // Loads the image at strUrl, passed through getPrefixedUrl, into ivQrCode.
        ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(strUrl), ivQrCode, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close_dialog:
                dismiss();
                break;
            // Closing the QR panel does not dismiss the dialog; it swaps to the reason panel
            // instead.
            case R.id.btn_layout1_close:
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.VISIBLE);
                break;
            // Goes back to the QR panel and keeps any option that is already selected.
            case R.id.btn_layout2_close1:
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.GONE);
                break;
            case R.id.btn_layout2_close2:
                // Confirming requires a reason; with none selected it shows a toast and the dialog
                // stays open.
                if (!optionView1.isSelected() && !optionView2.isSelected()) {
                    ToastUtils.showLong("请先选择原因");
                    return;
                }
                if (closeListener != null) {
                    // After any option click exactly one of the two views is selected, so this
                    // ternary maps the selection straight to its code.
                    closeListener.close(optionView1.isSelected() ? REASON_OPTION1 : REASON_OPTION2);
                }
                dismiss();
                break;
            case R.id.view_option1:
                optionView1.setSelected(true);
                optionView2.setSelected(false);
                break;
            case R.id.view_option2:
                optionView1.setSelected(false);
                optionView2.setSelected(true);
                break;
        }
    }

    @Override
    public void show() {
        // super.show() runs first so the window exists; setContentView afterwards puts dialogView
        // into that window at the device's real full width.
        super.show();
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM); //可设置dialog的位置
        }

        setContentView(dialogView,new ViewGroup.LayoutParams(DisplayUtils.getInstance().getRealWidth(),ViewGroup.LayoutParams.WRAP_CONTENT));
    }


    /**
     * The request runs on the environment's executor, both values are serialized into a single
     * "param" string, and the value returned by ApiClient.request is not used.
     */
    public static void reportReason(String type, String reason) {
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> request = new HashMap<>();

                CommonParams params = new CommonParams();
                params.put("type",type);
                params.put("reason",reason);
                request.put("param", params.toString());

                ApiClient.request("/app/act/wxGroupQr", request, Object.class);
            }
        });

    }

}
