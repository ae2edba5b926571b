/*
 * Shows a bottom-anchored recharge dialog where the user either picks one of six fixed amounts or
 * types a custom whole number, and then starts a WeChat payment through WxRecharge.pay. The six
 * amount tiles and the text field act as one exclusive choice. Tapping a tile clears the field and
 * selects only that tile, and any edit to the field deselects every tile. On confirm, a selected
 * tile's amount wins, and the field is parsed only when no tile is selected. The dialog closes
 * from the close button or when the payment callback reports success.
 */
package com.obrevel.wanted;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obrevel.R;
import analytics.EmptyActionCallback;
import app.util2.ToastUtils;
import app.wxlogin.WxRecharge;
import com.obrevel.application.MyApp;

public class RechargeDialog {
    public static void show(final Context context) {
        // The dialog is shown before its content is set, so the setContentView call at the end
        // replaces the layout the AlertDialog installs when it is first shown; this order must
        // stay.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();

        View dialogView = View.inflate(context, R.layout.ssllottery_dialog_engage_normal, null);
        final View layout1 = dialogView.findViewById(R.id.layout_1);
        final View layout5 = dialogView.findViewById(R.id.layout_5);
        final View layout10 = dialogView.findViewById(R.id.layout_10);
        final View layout20 = dialogView.findViewById(R.id.layout_20);
        final View layout50 = dialogView.findViewById(R.id.layout_50);
        final View layout100 = dialogView.findViewById(R.id.layout_100);
        final EditText et = (EditText) dialogView.findViewById(R.id.et);

        ((TextView) dialogView.findViewById(R.id.btn_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays 0 when no tile is picked and the field is empty or not an integer, for
                // example "", "abc" or "2.5": parseInt throws and the catch leaves the value
                // untouched.
                int money = 0;

                if (layout1.isSelected()) {
                    money = 1;
                } else if (layout5.isSelected()) {
                    money = 5;
                } else if (layout10.isSelected()) {
                    money = 10;
                } else if (layout20.isSelected()) {
                    money = 20;
                } else if (layout50.isSelected()) {
                    money = 50;
                } else if (layout100.isSelected()) {
                    money = 100;
                } else {
                    try {
                        money = Integer.parseInt(et.getText().toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                // Any result below 1, including a typed "0" or "-3", only shows a toast asking the
                // user to choose an amount, and no payment starts.
                if (money < 1)
                    ToastUtils.showLong("请选择充值金额");
                else {
                    // The dialog is dismissed only in the success callback, so on any other
                    // outcome it stays open for another try. Any exception thrown by dismiss is
                    // ignored.
                    WxRecharge.pay(context, money, new EmptyActionCallback() {
                        @Override
                        public void onSuccessObject(Object object) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }
        });

        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field must be cleared first. setText fires the watcher below, whose
                // afterTextChanged deselects every tile, and only after that do the following
                // lines select this tile. Swapping the order would leave no tile selected. The
                // other five tile listeners keep the same order.
                et.setText(null);
                layout1.setSelected(true);
                layout5.setSelected(false);
                layout10.setSelected(false);
                layout20.setSelected(false);
                layout50.setSelected(false);
                layout100.setSelected(false);
            }
        });

        layout5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et.setText(null);
                layout1.setSelected(false);
                layout5.setSelected(true);
                layout10.setSelected(false);
                layout20.setSelected(false);
                layout50.setSelected(false);
                layout100.setSelected(false);
            }
        });

        layout10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et.setText(null);
                layout1.setSelected(false);
                layout5.setSelected(false);
                layout10.setSelected(true);
                layout20.setSelected(false);
                layout50.setSelected(false);
                layout100.setSelected(false);
            }
        });

        layout20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et.setText(null);
                layout1.setSelected(false);
                layout5.setSelected(false);
                layout10.setSelected(false);
                layout20.setSelected(true);
                layout50.setSelected(false);
                layout100.setSelected(false);
            }
        });

        layout50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et.setText(null);
                layout1.setSelected(false);
                layout5.setSelected(false);
                layout10.setSelected(false);
                layout20.setSelected(false);
                layout50.setSelected(true);
                layout100.setSelected(false);
            }
        });

        layout100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et.setText(null);
                layout1.setSelected(false);
                layout5.setSelected(false);
                layout10.setSelected(false);
                layout20.setSelected(false);
                layout50.setSelected(false);
                layout100.setSelected(true);
            }
        });

        dialogView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
            }
        });

        // Typing a custom amount deselects all tiles, so the confirm handler falls through to
        // parsing the field instead of using a tile picked earlier.
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                layout1.setSelected(false);
                layout5.setSelected(false);
                layout10.setSelected(false);
                layout20.setSelected(false);
                layout50.setSelected(false);
                layout100.setSelected(false);
            }
        });

        // Width is the full screen width from MyApp and height wraps the content; together with
        // the bottom gravity this makes a full-width sheet at the bottom of the screen.
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(MyApp.getInstance().getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        // AlertDialog windows can carry FLAG_ALT_FOCUSABLE_IM, which stops the soft keyboard from
        // opening for the EditText; clearing it lets the custom-amount field take input.
        // ADJUST_PAN then pans the window so the field stays visible above the keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
}
