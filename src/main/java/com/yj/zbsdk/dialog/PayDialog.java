package com.yj.zbsdk.dialog;

import android.content.Context;

/**
 * Lets the user pick how to pay: Alipay or WeChat.
 */
public class PayDialog extends BaseDialog {

    /** Told of the pick; a listener overrides onPay or onPayOption, which onPay calls. */
    public interface PayOptionListener {
        default void onPay() {
            onPayOption();
        }

        default void onPayOption() {
        }
    }

    public PayDialog(Context context) {
        super(context);
        setTitleText("选择支付方式");
    }

    public static PayDialog builder(Context context) {
        return new PayDialog(context);
    }

    public PayDialog addAlipayListener(final PayOptionListener listener) {
        addButton("支付宝支付", new Runnable() {
            @Override
            public void run() {
                listener.onPay();
            }
        });
        return this;
    }

    public PayDialog addAlipayListener(Runnable action) {
        addButton("支付宝支付", action);
        return this;
    }

    public PayDialog addWeChatpayListener(final PayOptionListener listener) {
        addButton("微信支付", new Runnable() {
            @Override
            public void run() {
                listener.onPay();
            }
        });
        return this;
    }
}
