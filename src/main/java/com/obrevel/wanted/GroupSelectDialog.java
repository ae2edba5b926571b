/*
 * Bottom-anchored dialog that lists the task groups held by a WantedGroupManagePresenter. Tapping
 * a group appends the given task to that group's list, then asks the presenter to refresh the
 * groups and remove the task, and finally closes the dialog. The group list is read once in the
 * constructor. show() refuses to open, showing a toast instead, when that list is null or empty.
 * The content view is attached after super.show(), at full screen width.
 */
package com.obrevel.wanted;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import app.util2.ToastUtils;

/**
 * 悬赏广场->选择任务所属分组
 */
public class GroupSelectDialog extends AlertDialog implements View.OnClickListener {
    public ActionCallback callback;
    public View contentView;
    public RecyclerView recyclerView;
    public View closeButton;
    public Context context;
    public List<WantedTaskGroupBean> groups;
    public WantedTaskBean task;
    public WantedGroupManagePresenter taskManager;

    public GroupSelectDialog(Context context, WantedTaskBean task, WantedGroupManagePresenter taskManager, ActionCallback callback) {
        super(context);
        this.context = context;
        this.task = task;
        this.callback = callback;
        this.taskManager = taskManager;
        // The list is read once, and the adapter later holds this same list reference, so a later
        // change to the presenter's list object is not picked up.
        this.groups = taskManager.getGroups();
        contentView = View.inflate(context, R.layout.dialog_group_select, null);
        getWindow().setGravity(Gravity.BOTTOM);

        closeButton = contentView.findViewById(R.id.btn_close);
        recyclerView = contentView.findViewById(R.id.rv);
        closeButton.setOnClickListener(this);

        recyclerView = contentView.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        Adapter adapter = new Adapter();
        recyclerView.setAdapter(adapter);
        adapter.setData(groups);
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
        // A null or empty group list shows a toast asking the user to create a group first, and
        // the dialog never opens.
        if (groups == null || groups.isEmpty()) {
            ToastUtils.showLong("无有效任务组，请先创建任务组");
            return;
        }
        super.show();
        // Content is attached after showing, at full screen width with wrapped height; each show()
        // call sets it again.
        setContentView(contentView, new ViewGroup.LayoutParams(MyApp.getInstance().getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Binds each WantedTaskGroupBean to a row from select_group_item_lay. A null data list gives
     * zero rows.
     */
    public class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
        public List<WantedTaskGroupBean> data;

        public WantedTaskGroupBean getItem(int position) {
            return data.get(position);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bind(getItem(position));
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_group_item_lay, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }

        /**
         * Takes a raw List, so the caller must pass WantedTaskGroupBean elements, or getItem's
         * result will fail its cast when a row is bound.
         */
        public void setData(List data) {
            this.data = data;
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView titleView;
            public WantedTaskGroupBean group;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                initViews(itemView);
            }

            public void initViews(View itemView) {
                titleView = itemView.findViewById(R.id.tv_title);
                itemView.setOnClickListener(this);
                itemView.setTag(this);
            }

            /**
             * Binding replaces group each time a row is recycled, so a click always acts on the
             * group currently shown.
             */
            public void bind(WantedTaskGroupBean data) {
                group = data;
                titleView.setText(group.name);
            }

            @Override
            public void onClick(View v) {
                // A click on any view other than btn_operation takes the default branch.
                switch (v.getId()) {
                    case R.id.btn_operation:
                        break;
                    default:
                        // The order is: add the task to the chosen group, refresh the group list,
                        // remove the task through the presenter, then close.
                        group.getList().add(task);
                        taskManager.refreshGroupList();
                        taskManager.removeTask(task);
                        dismiss();
                        break;
                }
            }

        }
    }
}
