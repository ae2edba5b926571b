/*
 * Bottom sheet for choosing when a task stops automatically: either long-term validity or a custom
 * number of hours typed by the user. The choice is held only in the selected state of the two
 * option layouts, and calling clearSelection before setSelected keeps at most one of them chosen.
 * Confirm reads that state, reports the choice to the callback as a display string and dismisses.
 * A missing or rejected choice shows a toast and keeps the sheet open.
 */
package com.obrevel.wanted;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obrevel.R;
import analytics.ActionCallback;
import app.util2.StringUtils;
import app.util2.ToastUtils;
import com.obrevel.application.MyApp;

public class WantedAutoStopDialog extends AlertDialog implements View.OnClickListener {
    public Context context;
    public ActionCallback callback;
    public View rootView;
    public TextView confirmButton;
    public View closeButton;
    public View longTermLayout,customLayout;
    public EditText hoursEdit;

    public WantedAutoStopDialog(Context context, ActionCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        // Gravity is applied only when a window already exists at construction.
        if(getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }

        this.rootView = View.inflate(context, R.layout.dialog_setting_auto_stop, null);
        this.confirmButton = (TextView) rootView.findViewById(R.id.btn_confirm);
        this.closeButton = (View) rootView.findViewById(R.id.btn_close);
        this.longTermLayout = rootView.findViewById(R.id.layout_1);
        this.customLayout = rootView.findViewById(R.id.layout_2);
        this.hoursEdit = (EditText) rootView.findViewById(R.id.et);

        longTermLayout.setOnClickListener(this);
        customLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        hoursEdit.setOnClickListener(this);
        // Touching the hours field selects the custom option on finger-up by routing the field
        // itself to onClick. Returning false lets the EditText still handle the touch for focus
        // and the cursor.
        hoursEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    onClick(v);
                }
                return false;
            }
        });
        hoursEdit.clearFocus();

    }


    public final void clearSelection(){
       longTermLayout.setSelected(false);
       customLayout.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_1:{
                clearSelection();
                longTermLayout.setSelected(true);
                break;
            }
            // Clicking or touching the hours field selects the custom option, the same as tapping
            // its row.
            case R.id.et:
            case R.id.layout_2:{
                clearSelection();
                customLayout.setSelected(true);
                break;
            }
            case R.id.btn_close:{
                dismiss();
                break;
            }
            case R.id.btn_confirm:{
               // Long-term reports the fixed string 长期有效.
               if(longTermLayout.isSelected()){
                   //长期有效
                   callback.onSuccessObject("长期有效");
                   dismiss();
               }else if(customLayout.isSelected()){
                   //自定义
                   String time = hoursEdit.getText().toString();
                   // Empty text is rejected with a toast and the sheet stays open.
                   if(StringUtils.isEmpty(time)){
                       ToastUtils.showLong("请输入自定义时间");
                       return;
                   }
                   // The check compares with the exact text "0"; other text is reported unchanged
                   // with the hours suffix, e.g. "12" becomes "12小时后".
                   if("0".equals(time)){
                       ToastUtils.showLong("请正确输入自定义时间");
                       return;
                   }
                   callback.onSuccessObject(time + "小时后");
                   dismiss();
               }else{
                   // Neither option is selected, so the user is prompted and the sheet stays open.
                   ToastUtils.showLong("请选择");
               }
                break;
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // Sized to the full screen width from MyApp with wrapped height; together with the bottom
        // gravity this docks the sheet at the bottom. The input-method flag is cleared so the
        // keyboard can open for the hours field.
        setContentView(rootView, new  ViewGroup.LayoutParams(MyApp.getInstance().getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
}
