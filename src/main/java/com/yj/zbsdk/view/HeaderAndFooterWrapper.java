/*
 * Puts the header views at the first positions of a list and passes every later position, shifted
 * down by the header count, to the wrapped adapter.
 */
package com.yj.zbsdk.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows header views above the rows of another adapter. After the inner adapter's data changes,
 * this wrapper is the one to notify.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class HeaderAndFooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int HEADER_TYPE = 100000;

    private final RecyclerView.Adapter inner;
    private final List<View> headers = new ArrayList<>();

    public HeaderAndFooterWrapper(RecyclerView.Adapter inner) {
        this.inner = inner;
    }

    public void addHeaderView(View view) {
        headers.add(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Each header gets its own view type, HEADER_TYPE plus its index, so onCreateViewHolder
        // can tell which view to return; with two headers, position 1 gives 100001 and position 5
        // is the inner adapter's position 3.
        return position < headers.size() ? HEADER_TYPE + position : inner.getItemViewType(position - headers.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + headers.size()) {
            View header = headers.get(viewType - HEADER_TYPE);
            if (header.getLayoutParams() == null) {
                // A header without layout params spans the width and wraps its height.
                header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new RecyclerView.ViewHolder(header) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header holders need no binding; their views are the ones passed to addHeaderView.
        if (position >= headers.size()) inner.onBindViewHolder(holder, position - headers.size());
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount();
    }
}
