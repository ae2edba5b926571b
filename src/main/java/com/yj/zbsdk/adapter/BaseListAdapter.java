package com.yj.zbsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the SDK's list adapters: holds the rows' items, replaced by setList and extended by
 * addData, and binds each into a view made from the row layout. A list without a layout manager
 * gets a vertical one.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<BaseListAdapter.Holder> {

    protected final Context mContext;
    protected final List<T> mDatas = new ArrayList<>();

    public BaseListAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.mDatas.addAll(datas);
    }

    public Context getContext() {
        return mContext;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void setList(List<? extends T> list) {
        mDatas.clear();
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<? extends T> list) {
        int start = mDatas.size();
        mDatas.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    /** The layout of the rows of viewType. */
    protected abstract int layoutOf(int viewType);

    protected abstract void bind(Holder holder, T item, int position);

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(layoutOf(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        bind(holder, mDatas.get(position), position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() == null) recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }

    public static class Holder extends RecyclerView.ViewHolder {

        public Holder(View itemView) {
            super(itemView);
        }
    }
}
