/*
 * Bottom-sheet picker that shows up to four options from a list, one per row, with each option's
 * text used as both the row's label and its tag. Tapping a row clears the others, marks it
 * selected and records it in selectedView. Confirm sends the recorded row's tag to the callback
 * and dismisses, or shows a toast if nothing is chosen. bindOptions runs once in the constructor,
 * so the rows reflect the options as they were at construction.
 */
package com.obrevel.wanted;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrevel.R;
import analytics.ActionCallback;
import app.util2.ToastUtils;
import com.obrevel.application.MyApp;

import java.util.List;

public class WantedTimeLimitSelectDialog extends AlertDialog implements View.OnClickListener {
    public Context context;
    public View rootView;
    public TextView confirmButton;
    public View closeButton;
    public TextView amountView1,amountView2,amountView3,amountView4;
    public View layout1,layout2,layout3,layout4;
    public ActionCallback callback;
    public List<String> options;
    /**
     * The row chosen last, or null when none is chosen; its tag is the option string that confirm
     * reports.
     */
    public View selectedView;

    public WantedTimeLimitSelectDialog(Context context,String title,List<String> options, ActionCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        this.options = options;
        if(getWindow() != null) {
            // Gravity is applied only when a window already exists.
            getWindow().setGravity(Gravity.BOTTOM);
        }
        this.rootView = View.inflate(context, R.layout.dialog_time_limit_select, null);
        TextView titleView = (TextView) rootView.findViewById(R.id.tv_title);
        titleView.setText(title);
        this.confirmButton = (TextView) rootView.findViewById(R.id.btn_confirm);
        this.closeButton = rootView.findViewById(R.id.btn_close);
        this.layout1 = rootView.findViewById(R.id.layout_1);
        this.layout2 = rootView.findViewById(R.id.layout_2);
        this.layout3 = rootView.findViewById(R.id.layout_3);
        this.layout4 = rootView.findViewById(R.id.layout_4);
        this.amountView1 = (TextView) rootView.findViewById(R.id.tv_amount_diamond1);
        this.amountView2 = (TextView)rootView.findViewById(R.id.tv_amount_diamond2);
        this.amountView3 = (TextView)rootView.findViewById(R.id.tv_amount_diamond3);
        this.amountView4 = (TextView)rootView.findViewById(R.id.tv_amount_diamond4);

        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        layout3.setOnClickListener(this);
        layout4.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        bindOptions();
    }


    /**
     * Resets the selected look of all four rows and selectedView, so each tap leaves exactly one
     * row selected.
     */
    public final void clearSelection(){
        layout1.setSelected(false);
        layout2.setSelected(false);
        layout3.setSelected(false);
        layout4.setSelected(false);
        selectedView = null;
    }

    public void bindOptions(){
        // All rows start hidden, and each one is shown only once its option has been read.
        layout1.setVisibility(View.INVISIBLE);
        layout2.setVisibility(View.INVISIBLE);
        layout3.setVisibility(View.INVISIBLE);
        layout4.setVisibility(View.INVISIBLE);

        // Options fill the rows in order and the first failing get stops the rest. With two
        // options, options.get(2) throws, so rows 1 and 2 show while rows 3 and 4 stay invisible;
        // a null list leaves every row hidden. Options beyond the fourth are ignored.
        try {
            String option1 = options.get(0);
            layout1.setVisibility(View.VISIBLE);
            layout1.setTag(option1);
            amountView1.setText(option1);

            String option2 = options.get(1);
            layout2.setVisibility(View.VISIBLE);
            layout2.setTag(option2);
            amountView2.setText(option2);

            String option3 = options.get(2);
            layout3.setVisibility(View.VISIBLE);
            layout3.setTag(option3);
            amountView3.setText(option3);

            String option4 = options.get(3);
            layout4.setVisibility(View.VISIBLE);
            layout4.setTag(option4);
            amountView4.setText(option4);
        } catch (Exception e) {
            // The exception is printed and swallowed, so a short list reaches the caller as fewer
            // visible rows and no error.
            e.printStackTrace();
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_1:{
                clearSelection();
                layout1.setSelected(true);
                selectedView = layout1;
                break;
            }
            case R.id.layout_2:{
                clearSelection();
                layout2.setSelected(true);
                selectedView = layout2;
                break;
            }
            case R.id.layout_3:{
                clearSelection();
                layout3.setSelected(true);
                selectedView = layout3;
                break;
            }
            case R.id.layout_4:{
                clearSelection();
                layout4.setSelected(true);
                selectedView = layout4;
                break;
            }
            case R.id.btn_close:{
                dismiss();
                break;
            }
            case R.id.btn_confirm:{
               // With no row chosen, the user is prompted and the sheet stays open.
               if(selectedView == null){
                   ToastUtils.showLong("请选择");
                   return;
               }
               // The tag is the option string set in bindOptions, so choosing the second row
               // reports options.get(1).
               String tag = (String)selectedView.getTag();
                callback.onSuccessObject(tag);
                dismiss();
                break;
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // Full screen width with content height; with the bottom gravity this places the sheet
        // along the bottom edge.
        setContentView(rootView, new  ViewGroup.LayoutParams(MyApp.getInstance().getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
