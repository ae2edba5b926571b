/*
 * Lists task rows and gives each row one operation, whose meaning is fixed by grouping at
 * construction. In grouping mode the button opens a GroupSelectDialog for the task. Otherwise it
 * removes the task from this list, asks the owning group row to refresh, and hands the task to the
 * presenter's addTask. The ViewHolder is an inner class, so it reads the adapter's tasks,
 * grouping, listener and groupHolder directly. setData must supply a list before addTask or
 * removeTask is called, while getItemCount treats a null list as zero rows.
 */
package com.obrevel.wanted;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.R;
import com.ff.imgloader.ImageLoader;

import analytics.EmptyActionCallback;

import java.util.List;

public class WantedTaskGroupManageIndependentListAdapter extends RecyclerView.Adapter<WantedTaskGroupManageIndependentListAdapter.ViewHolder> {
    /**
     * setData keeps the passed list itself, so addTask and removeTask change the caller's list as
     * well as this adapter's.
     */
    public List<WantedTaskBean> tasks;

    public WantedGroupManagePresenter listener;
    /**
     * Read in bindViews when a holder is created, so a holder keeps the icon and label of the mode
     * that was current at that time.
     */
    public boolean grouping = false;//true 正在分组中  false  删除任务中
    /**
     * When set, removals in this list call its refresh so the owning group row redraws its tags
     * and task list; null means there is no row to notify.
     */
    public WantedTaskGroupManageListAdapter.ViewHolder groupHolder;

    public void addTask(WantedTaskBean task){
        tasks.add(task);
        notifyDataSetChanged();
    }

    public void setData(List data){
        tasks = data;
        notifyDataSetChanged();
    }

    public WantedTaskBean getTask(int position){
        return tasks.get(position);
    }


    public WantedTaskGroupManageIndependentListAdapter(WantedGroupManagePresenter listener, boolean grouping) {
        this.listener = listener;
        this.grouping = grouping;
    }

    /**
     * List.remove drops the first element equal to the task and does nothing if none matches; the
     * full notify then redraws all rows.
     */
    public void removeTask(WantedTaskBean task){
        tasks.remove(task);
        notifyDataSetChanged();
    }

    public void setGroupHolder(WantedTaskGroupManageListAdapter.ViewHolder groupHolder) {
        this.groupHolder = groupHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(getTask(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wanted_task_group_manage_independent_list_item_lay,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return tasks == null ? 0 : tasks.size();
    }

    /**
     * Non-static so onClick can reach the adapter's removeTask and fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public WantedTaskBean task;

        public View iconView;
        public TextView titleView;
        public TextView timestampView;
        public TextView idView;
        public View iconButton;
        public View operationButton;
        public TextView operationView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        public void bindViews(View view){
            iconView = view.findViewById(R.id.iv_icon);
            titleView = view.findViewById(R.id.tv_title);
            timestampView = view.findViewById(R.id.tv_timestamp);
            idView = view.findViewById(R.id.tv_id);
            operationButton = view.findViewById(R.id.btn_operation);
            iconButton = view.findViewById(R.id.btn_icon);
            operationView = view.findViewById(R.id.tv_operation);
            operationButton.setOnClickListener(this);
            // The row and the operation button share this listener; onClick tells them apart by
            // view id.
            view.setOnClickListener(this);
            view.setTag(this);

            if(grouping){
                iconButton.setBackgroundResource(R.mipmap.offer_group_join);
                operationView.setText("分组");
            }else{
                iconButton.setBackgroundResource(R.mipmap.offer_group_getout);
                operationView.setText("移出");
            }
        }

        public void bind(WantedTaskBean task){
            this.task = task;
            titleView.setText(task.title);
            timestampView.setText(task.timestamp);
            idView.setText(task.id_show);
            ImageLoader.getInstance().loadIcon(task.logo ,iconView);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id){
                case R.id.btn_operation:
                    if(grouping){
                        //分组
                        operationView.setText("分组");
                        GroupSelectDialog dialog = new GroupSelectDialog(itemView.getContext(), task, listener, new EmptyActionCallback());
                        dialog.show();
                    }else{
                        operationView.setText("移出");
                        // The task leaves this list before the group row is refreshed and before
                        // the presenter receives it.
                        removeTask(task);
                        if(groupHolder != null){
                            groupHolder.refresh();
                        }
                        listener.addTask(task);
                    }
                    break;
                default:
                    // Any other clicked view, which here can only be the row itself, opens the
                    // details screen with a new bean built from the task id alone.
                    WantedTaskDetailsActivity.start(itemView.getContext(), new WantedTaskBean(task.id), false, true);
                    break;
            }
        }
    }
}
