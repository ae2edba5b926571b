/*
 * Bottom-anchored dialog that lists history strings as plain text rows. Tapping a row closes the
 * dialog and passes that string to the callback's onSuccessObject. The rows are 45dp TextViews
 * built in code by an anonymous adapter that reads the params list directly. The content is
 * attached on show at screen width.
 */
package com.obrevel.wanted;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.R;
import com.obrevel.application.MyApp;

import java.util.List;

import analytics.ActionCallback;
import app.util2.DisplayUtils;

/**
 * 悬赏广场 - 选择历史额外参数
 */
public class HistoryExtraParamSelectDialog extends AlertDialog implements View.OnClickListener {
    public ActionCallback callback;
    public View contentView;
    public RecyclerView recyclerView;
    public View closeButton;
    public Context context;
    public List<String> params;

    public HistoryExtraParamSelectDialog(Context context, List<String> params, ActionCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        this.params = params;
        // The window is null-checked before setting bottom gravity.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
        contentView = View.inflate(context, R.layout.dialog_history_extra_param_select, null);
        recyclerView = contentView.findViewById(R.id.rv);
        closeButton = contentView.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new RecyclerView.Adapter() {

            @Override
            public int getItemCount() {
                // params must be non-null, since size() is called without a guard.
                return params.size();
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView itemView = (TextView) holder.itemView;
                itemView.setText(params.get(position));
                // A new listener is set on each bind, replacing the one left from a previous
                // position when the row is recycled.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing comes first, so the callback runs with the dialog already
                        // closed.
                        dismiss();
                        // Reads the string at the position captured when the row was bound.
                        callback.onSuccessObject(params.get(position));
                    }
                });
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Rows use the dialog's context, fill the width, are 45dp tall and centre their
                // text vertically.
                TextView view = new TextView(context);
                view.setGravity(Gravity.CENTER_VERTICAL);
                view.setTextColor(Color.parseColor("#555555"));
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.getInstance().dpToPx(45)));
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed.
                return new RecyclerView.ViewHolder(view) {
                };
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        // The content is set after super.show(), at full screen width with wrapped height, and is
        // set again on every show() call.
        super.show();
        setContentView(contentView, new ViewGroup.LayoutParams(MyApp.getInstance().getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
