/*
 * Lists task groups, and each row has a header, a strip of tags showing every task's id_show, and
 * a collapsible nested list of the group's tasks. The nested list is driven by a
 * WantedTaskGroupManageIndependentListAdapter in remove mode, which calls back into its row's
 * refresh after a removal to rebuild the tags and redraw the list. Clicking a row's checkbox
 * unchecks the previously clicked row's box, tracked through selectedHolder. The checkbox is shown
 * only while the presenter reports isSaving or isLoading.
 */
package com.obrevel.wanted;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.R;

import java.util.List;

public class WantedTaskGroupManageListAdapter extends RecyclerView.Adapter<WantedTaskGroupManageListAdapter.ViewHolder> {
    /**
     * setData stores the list itself, so addGroup and removeGroup change the caller's list, and
     * both need setData to have run first.
     */
    public List<WantedTaskGroupBean> groups;
    public WantedGroupManagePresenter listener;

    public void addGroup(WantedTaskGroupBean groupBean){
        groups.add(groupBean);
        notifyDataSetChanged();
    }

    public void removeGroup(WantedTaskGroupBean groupBean){
        groups.remove(groupBean);
        notifyDataSetChanged();
    }

    public WantedTaskGroupManageListAdapter(WantedGroupManagePresenter listener) {
        this.listener = listener;
    }

    public void setData(List groups){
        this.groups = groups;
        notifyDataSetChanged();
    }

    public WantedTaskGroupBean getGroup(int position){
        return groups.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(getGroup(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wanted_task_group_manage_list_item_lay,parent,false);
        // The presenter is handed to the holder so its nested adapter is built with the same
        // listener.
        return new ViewHolder(listener, view);
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    /**
     * Shared by all holders of this adapter; it points at a holder, not a group, and bind clears
     * the checkbox when that holder is reused.
     */
    public ViewHolder selectedHolder;
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public WantedTaskGroupBean group;


        public View iconView;
        public View listLayout;
        public View headerLayout;
        public TextView titleView;
        public CheckBox selectBox;
        public TextView tipsView;
        public View unfoldButton;
        public ViewGroup container;
        public RecyclerView taskList;

        public WantedTaskGroupManageIndependentListAdapter taskAdapter;

        public ViewHolder(WantedGroupManagePresenter listener, View itemView) {
            super(itemView);
            // One nested adapter per holder, created once and refilled on every bind; false puts
            // it in remove mode, and setGroupHolder lets its removals trigger this row's refresh.
            taskAdapter = new WantedTaskGroupManageIndependentListAdapter(listener, false);
            taskAdapter.setGroupHolder(this);
            bindViews(itemView);
        }

        public void bindViews(View view){
            iconView = view.findViewById(R.id.iv_icon);
            listLayout = view.findViewById(R.id.layout_list);
            headerLayout = view.findViewById(R.id.layout1);
            titleView = view.findViewById(R.id.tv_title);
            selectBox = view.findViewById(R.id.btn_select);
            tipsView = view.findViewById(R.id.tv_tips);
            unfoldButton = view.findViewById(R.id.btn_unfold);
            container = view.findViewById(R.id.container);
            taskList = view.findViewById(R.id.rv);
            // The nested list sits inside the outer scrolling list, so it neither takes focus nor
            // scrolls on its own.
            taskList.setFocusable(false);
            taskList.setLayoutManager(new LinearLayoutManager(view.getContext()));
            taskList.setNestedScrollingEnabled(false);
            taskList.setAdapter(taskAdapter);
            view.setOnClickListener(this);
            headerLayout.setOnClickListener(this);
            selectBox.setOnClickListener(this);
            view.setTag(this);
        }

        public void refresh(){
            refreshTags();
            taskAdapter.notifyDataSetChanged();
        }

        /**
         * Rebuilds the tag strip from scratch; without removeAllViews, tags from an earlier bind
         * would pile up. An empty group shows the tips text and hides the unfold button, while a
         * group of three tasks adds three tag views.
         */
        public void refreshTags(){
            container.removeAllViews();
            if(group.empty()){
                tipsView.setVisibility(View.VISIBLE);
                unfoldButton.setVisibility(View.GONE);
            }else{
                tipsView.setVisibility(View.GONE);
                unfoldButton.setVisibility(View.VISIBLE);
                for(WantedTaskBean bean: group.getList()){
                    View widget = View.inflate(itemView.getContext(), R.layout.layout_wanted_task_tag, null);
                    ((TextView)widget.findViewById(R.id.tv_id)).setText(bean.id_show);
                    container.addView(widget);
                }
            }
        }

        /**
         * Holders are recycled, so every bind resets the checkbox, selection and expanded state
         * and shows the new group collapsed.
         */
        public void bind(WantedTaskGroupBean group){
            this.group = group;
            selectBox.setChecked(false);
            iconView.setSelected(false);
            headerLayout.setSelected(false);
            titleView.setText(group.name);
            listLayout.setVisibility(View.GONE);
            taskAdapter.setData(group.getList());
            refreshTags();
            // The presenter flags are read only here, so a change in them appears only after the
            // rows are rebound.
            if(listener.isSaving || listener.isLoading){
                selectBox.setVisibility(View.VISIBLE);
            }else{
                selectBox.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Clicks on the row itself match neither case and do nothing.
            switch (v.getId()){
                // Unchecks the previously clicked row's box when it is a different row, then
                // remembers this one; the CheckBox toggles its own state.
                case R.id.btn_select:
                    if(selectedHolder != null && selectedHolder != this){
                        selectedHolder.selectBox.setChecked(false);
                    }
                    selectedHolder = this;
                    break;
                // Header taps open or close the nested list only for non-empty groups, and the
                // header's selected state mirrors whether the list is open.
                case R.id.layout1:
                    if(!group.empty()){
                        headerLayout.setSelected(!headerLayout.isSelected());
                        if(headerLayout.isSelected()){
                            listLayout.setVisibility(View.VISIBLE);
                        }else{
                            listLayout.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }
    }
}
