/*
 * Guides the user through binding an official account on an external messaging app. The activity
 * creates a BindWxOfficialPresenter with itself, calls loadCopyValue in onCreate, and repeats that
 * call on retry. It implements StateLayoutView so that one of the loading, error and success
 * panels is shown at a time. The copy button and the QR dialog read copy_value and qr_code from
 * presenter.model.wxInfo. Binding needs a non-empty code in et_verification_code, which
 * getVertifyCode returns. bindSuccess opens a dialog that cannot be cancelled, and bindFail shows
 * a toast.
 */
package com.obrevel.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.obrevel.R;
import com.obrevel.application.MyApp;
import com.obrevel.convenient_withdraw.ConvenientWithdrawActivity;
import com.ff.common.activity.BaseActivity;
import com.ff.imgloader.ImageLoader;

import app.util2.ToastUtils;
import app.util2.StringUtils;

import app.AppEnvironmentHolder;

import app.presenter.BindWxOfficialPresenter;

import app.shortcut.StateLayoutView;

/**
 * 绑定微信官方账号
 */
public class BindWXOfficialAccountsActivity extends BaseActivity implements View.OnClickListener,
        StateLayoutView {
    public ProgressDialog pd;//进度框
    public Button btn_copy;
    public BindWxOfficialPresenter presenter;
    public EditText et_verification_code;
    public View loading_progressBar;
    public View success_lay;
    public View net_err_lay;
    public View fail_btn;
    public View layout_copy_method;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_wx_afficial_accounts);

        loading_progressBar = findViewById(R.id.loading_progressBar);
        net_err_lay = findViewById(R.id.net_err_lay);
        success_lay = findViewById(R.id.layout_success);
        // The success panel stays hidden until showSuccessLayout.
        success_lay.setVisibility(View.GONE);
        fail_btn = findViewById(R.id.fail_btn);
        fail_btn.setOnClickListener(this);

        et_verification_code = (EditText) findViewById(R.id.et_verification_code);
        layout_copy_method = findViewById(R.id.layout_copy_method);
        btn_copy = (Button) findViewById(R.id.btn_copy);

        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        findViewById(R.id.btn_guide).setOnClickListener(this);
        btn_copy.setOnClickListener(this);
        findViewById(R.id.btn_bind).setOnClickListener(this);
        findViewById(R.id.btn_qr_code).setOnClickListener(this);
        presenter = new BindWxOfficialPresenter(this);
        presenter.loadCopyValue();
    }

    /**
     * An empty value hides the whole copy section; otherwise the button reads "点击复制:" followed by
     * the value.
     */
    public void setCopyValue(String value) {
        if (StringUtils.isEmpty(value)) {
            layout_copy_method.setVisibility(View.GONE);
        } else {
            layout_copy_method.setVisibility(View.VISIBLE);
            btn_copy.setText("点击复制:" + value);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            case R.id.btn_guide:
                showGuideDialog();
                break;
            case R.id.btn_copy:
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The clipboard gets presenter.model.wxInfo.copy_value, not the button text. After
                // 3000 ms on the environment's handler, the app with package com.tencent.mm is
                // launched.
                ClipData clipData = ClipData.newPlainText(null, presenter.model.wxInfo.copy_value);
                clipboardManager.setPrimaryClip(clipData);
                ToastUtils.showLong("复制成功,即将为您打开微信");
                AppEnvironmentHolder.getEnvironment().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StringUtils.launchApp(BindWXOfficialAccountsActivity.this, "com.tencent.mm");
                    }
                }, 3000);

                break;
            case R.id.btn_bind:
                // An empty code is rejected here with a toast. Otherwise bindWxOfficial is called
                // without arguments, and the code is available through getVertifyCode.
                if (StringUtils.isEmpty(et_verification_code.getText().toString())) {
                    ToastUtils.showLong("请输入验证码");
                } else {
                    presenter.bindWxOfficial();
                }
                break;
            case R.id.btn_qr_code:
                openQRCodeDialog(this);
                break;
            case R.id.fail_btn:
                presenter.loadCopyValue();
                break;
            default:
                break;
        }
    }

    /**
     * 引导弹窗
     */
    private void showGuideDialog() {
        // setContentView comes after show because an AlertDialog installs its own layout when
        // first shown, which would replace a view set earlier. btn_confirm only dismisses.
        final AlertDialog ad = new AlertDialog.Builder(this).create();
        ad.show();
        View v = View.inflate(this, R.layout.dialog_guide_bind_wx_afficial_accounts, null);
        v.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
        ad.setContentView(v);
    }

    /**
     * 绑定成功弹窗
     */
    private void showBindSuccessDialog() {
        // Back presses and outside taps cannot close this dialog; only btn_confirm can. If the
        // intent carries a non-empty "task_id", btn_confirm opens ConvenientWithdrawActivity with
        // that id and the "amount" extra, then finishes this activity.
        final AlertDialog ad = new AlertDialog.Builder(this).create();
        ad.show();
        ad.setCanceledOnTouchOutside(false);
        ad.setCancelable(false);
        View v = View.inflate(this, R.layout.dialog_bind_wx_afficial_accounts_success, null);
        v.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String taskId = getIntent().getStringExtra("task_id");
                if (!StringUtils.isEmpty(taskId)) {
                    ConvenientWithdrawActivity.launch(BindWXOfficialAccountsActivity.this, taskId, null, getIntent().getStringExtra("amount"), 0);
                }
                ad.dismiss();
                finish();
            }
        });
        ad.setContentView(v);
    }

    @Override
    public void showLoadingLayout() {
        loading_progressBar.setVisibility(View.VISIBLE);
        net_err_lay.setVisibility(View.GONE);
        success_lay.setVisibility(View.GONE);
    }

    @Override
    public void showErrorLayout() {
        loading_progressBar.setVisibility(View.GONE);
        net_err_lay.setVisibility(View.VISIBLE);
        success_lay.setVisibility(View.GONE);
    }

    @Override
    public void showSuccessLayout() {
        loading_progressBar.setVisibility(View.GONE);
        net_err_lay.setVisibility(View.GONE);
        success_lay.setVisibility(View.VISIBLE);
    }

    /**
     * One dialog that cannot be cancelled is created on first use and reused for later waits.
     */
    public void showWaitingDialog() {
        if (pd == null) {
            pd = new ProgressDialog(this);
            pd.setCancelable(false);
        }
        pd.show();
    }

    public void dismissWaitingDialog() {
        // Dismisses only while showing, so repeated calls or a call before any show do nothing.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    public String getVertifyCode() {
        return et_verification_code.getText().toString();
    }


    public void bindSuccess() {
        showBindSuccessDialog();
    }

    public void bindFail(String msg) {
        ToastUtils.showLong(msg);
    }

    public void openQRCodeDialog(Context context) {
        // Window gravity is set before show so the dialog sits at the bottom. The QR image loads
        // from wxInfo.qr_code, and the content is laid out at full screen width with wrap-content
        // height (-2). The open button dismisses the dialog, then launches the app by package
        // name.
        AlertDialog ad = new AlertDialog.Builder(context).create();
        Window win = ad.getWindow();
        if (win != null) {
            win.setGravity(Gravity.BOTTOM);//底部对齐。。。默认居中对齐。。
        }
        ad.show();
        View v = View.inflate(context, R.layout.dialog_qrcode_wx_official, null);
        ImageView iv_qr_code = (ImageView) v.findViewById(R.id.iv_qr_code);
        ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(presenter.model.wxInfo.qr_code),
                iv_qr_code, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
        v.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
        v.findViewById(R.id.btn_open_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
                StringUtils.launchApp(BindWXOfficialAccountsActivity.this, "com.tencent.mm");
            }
        });
        ad.setContentView(v, new ViewGroup.LayoutParams(MyApp.getInstance().getScreenWidth(), -2));

    }

}
