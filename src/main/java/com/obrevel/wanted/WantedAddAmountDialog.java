/*
 * Dialog for adding quantity to a task: the user sets a whole-number amount with the minus and
 * plus buttons or by typing, and the confirm button shows the total cost. Every text change
 * reprices the confirm label through updateConfirmText, which multiplies the unit price by the
 * amount. On confirm, a positive amount is sent to WantedTaskManageDetailsPresenter.submitSettings
 * with the add action and the task id, and then the dialog closes. Outside taps and the back key
 * do not close it, so only cancel or a successful confirm dismisses it.
 */
package com.obrevel.wanted;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obrevel.R;
import analytics.EmptyActionCallback;

public class WantedAddAmountDialog extends AlertDialog implements View.OnClickListener{
    
    public View contentView;
    public TextView titleView;
    public EmptyActionCallback listener;
    public TextView cancelButton,confirmButton;
    public EditText amountEdit;
    public String price;

    public WantedAddAmountDialog(Context context,final String id,String price,EmptyActionCallback listener) {
        super(context);
        this.listener = listener;
        this.price = price;

        this.contentView = View.inflate(context, R.layout.wanted_task_add_amount_dialog, null);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        View minusBtn = contentView.findViewById(R.id.btn0_minus);
        View plusBtn = contentView.findViewById(R.id.btn0_increase);
        amountEdit = (EditText) contentView.findViewById(R.id.tv0);
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The text is parsed as a double and then truncated, so typing 2.9 prices 2
                    // units; empty or non-numeric text makes the parse throw, and the label falls
                    // back to plain confirm text.
                    int amount = (int) Double.parseDouble(s.toString());
                    updateConfirmText(amount);
                }catch (Exception e){
                    confirmButton.setText("确定");
                }
            }
        });
        minusBtn.setOnClickListener(this);
        plusBtn.setOnClickListener(this);
        cancelButton = (TextView) contentView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        confirmButton = (TextView) contentView.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits whatever getAmount returns at the moment of the click; nothing is submitted
                // and the dialog stays open when that is 0, as it is when the text is not a plain integer.
                int amount = getAmount();
                if (amount <= 0) {
                    return;
                }
                WantedTaskManageDetailsPresenter.submitSettings(context, id, WantedTaskManageDetailRepository.actionAdd, amount+"", listener);
                dismiss();
            }
        });
        // Sets the label for a single unit at construction; after that the label follows text
        // changes.
        updateConfirmText(1);
    }

    /**
     * Returns 0 for empty or non-integer text such as "2.5" or "abc".
     */
    public int getAmount(){
        try {
            return Integer.parseInt(amountEdit.getText().toString());
        }catch (Exception e){
            return 0;
        }
    }
    /**
     * Writing the text also fires afterTextChanged, which computes the same label again; the
     * explicit call repeats that result.
     */
    public void setAmount(int amount){
        amountEdit.setText(amount+"");
        updateConfirmText(amount);
    }
    /**
     * Strips a trailing 元 from the price field itself, so the suffix is removed once and later
     * calls parse the bare number. For example, price "2.5元" with amount 3 gives "付7.50元加量". If
     * the price still fails to parse, the label falls back to 确定.
     */
    public void updateConfirmText(int amount){
        try {
            if(price.endsWith("元")) {
                price = price.substring(0,price.length() - 1);
            }
            // The local double shadows the field; this.price is the string after the suffix has
            // been stripped.
            double price = Double.parseDouble(this.price);
            confirmButton.setText(String.format("付%.2f元加量",price * amount));
        }catch (Exception e){
            confirmButton.setText("确定");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn0_increase: {
                // Invalid text counts as 0 here, so plus turns it into 1.
                int current = getAmount();
                int next = current + 1;
                setAmount(next);
                break;
            }
            case R.id.btn0_minus: {
                int current = getAmount();
                // Stops at 0, so minus never produces a negative amount.
                if (current > 0) {
                    int next = current - 1;
                    setAmount(next);
                }
                break;
            }
        }
    }



    @Override
    public void show() {
        super.show();
        // The content is installed after super.show(). FLAG_ALT_FOCUSABLE_IM is cleared so the
        // soft keyboard can open for the amount field, and ADJUST_PAN pans the window rather than
        // resizing it.
        setContentView(contentView);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
}
