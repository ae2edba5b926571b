/*
 * Entry screen for withdrawals that routes the user to the WX or Alipay transfer screens and shows
 * the current balance. The Alipay button and its remaining-stock count depend on
 * GlobalConfig.alipayWithdrawStock, read in onCreate and again on click. onResume may hide the
 * whole content for one distribution channel when a GlobalConfig flag is set, and refreshes the
 * balance. Each withdrawal route first checks that the matching account is linked and otherwise
 * opens the linking screen.
 */
package com.obrevel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.config.GlobalConfig;
import app.util2.StringUtils;
import app.util2.ToastUtils;
import com.ff.common.model.UserInfo;

public class WithDrawActivity extends Activity implements View.OnClickListener {

    TextView alipayRemainText, balanceText;
    View unavailableHint, alipayWithdrawButton, contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw);
        // Adds the translucent status bar flag to the window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        balanceText = (TextView) findViewById(R.id.tv_balance);
        alipayWithdrawButton = findViewById(R.id.btn_alipay_withdraw);
        contentLayout = findViewById(R.id.layout_show);

        unavailableHint = findViewById(R.id.tv_unavailable_hint);
        alipayWithdrawButton.setOnClickListener(this);

        alipayRemainText = (TextView) findViewById(R.id.tv_withdraw_alipay_remain);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        findViewById(R.id.btn_head_layout_right).setOnClickListener(this);
        findViewById(R.id.btn_wx_withdraw).setOnClickListener(this);
        // When there is no stock left the Alipay button is hidden; otherwise the remaining count
        // is shown as text.
        if (GlobalConfig.alipayWithdrawStock <= 0) {
            alipayWithdrawButton.setVisibility(View.GONE);
        } else {
            alipayRemainText.setText("" + GlobalConfig.alipayWithdrawStock);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only when the flag is set and the channel equals "xiaomi" is the content replaced by the
        // unavailable hint; in every other case the content shows.
        if (GlobalConfig.withdrawHiddenOnXiaomi && "xiaomi".equals(StringUtils.getChannel())) {
            contentLayout.setVisibility(View.GONE);
            unavailableHint.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            unavailableHint.setVisibility(View.GONE);
        }
        // Re-read on each resume so a balance changed on a transfer screen shows up on return.
        balanceText.setText(UserInfo.getUserInfo().getBalance());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            case R.id.btn_head_layout_right:
                startActivity(new Intent(this, WithdrawRecordActivity.class));
                break;
            case R.id.btn_wx_withdraw:
                UserInfo ui = UserInfo.getUserInfo();
                // Users without a bound WX official account are sent to bind it first instead of
                // to the transfer screen.
                if (ui.hasBindWXOfficialAccounts()) {
                    Intent intent = new Intent(this, TransferOutToWXActivity.class);
                    startActivityForResult(intent, 20170425);
                } else {
                    startActivity(new Intent(this, BindWXOfficialAccountsActivity.class));
                }
                break;
            case R.id.btn_alipay_withdraw:
                UserInfo ui2 = UserInfo.getUserInfo();
                if (ui2.hasSetAlipay()) {
                    // Stock is checked again on click because it is global state that can change
                    // after onCreate hid or showed the button.
                    if (GlobalConfig.alipayWithdrawStock <= 0) {
                        ToastUtils.showToast("今日库存不足");
                    } else {
                        startActivity(new Intent(this, TransferOutToAlipayActivity.class));
                    }
                } else {
                    // 需要绑定支付宝
                    Intent intent = new Intent(this, AddAlipayActivity.class);
                    // The flag tells AddAlipayActivity that this request came from the Alipay
                    // withdrawal route.
                    intent.putExtra("point_to_alipay_withdraw", true);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    // Key events are passed on for normal dispatch
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

}
