/*
 * Shows a task's progress timeline in a RecyclerView, one row for each
 * WantedTaskTimelineModelBean.ItemBean, with the avatar, title and timestamp always filled in. A
 * row whose state is 1 hides its dialog area. Any other state shows that area with the failure
 * reason and the uploaded image when each is present, and tapping the image opens it in a
 * full-screen viewer.
 */
package com.obrevel.wanted;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.R;
import com.ff.imagezoomdrag.ImageDetailActivity;
import com.ff.imgloader.ImageLoader;

import java.util.ArrayList;

import app.util2.StringUtils;

public class WantedTaskProgressListAdapter extends RecyclerView.Adapter<WantedTaskProgressListAdapter.ViewHolder> {
	/**
	 * The list is set by setData without copying, and a null list gives zero rows.
	 */
	public java.util.List<WantedTaskTimelineModelBean.ItemBean> items;

	public WantedTaskTimelineModelBean.ItemBean getItem(int index) {
		return items.get(index);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.bind(getItem(position));
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wanted_task_progress_list_item_lay, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}

	/**
	 * A raw List is accepted, so an item of another type fails only when getItem casts it. Unlike
	 * the management list, there is no empty-view callback here.
	 */
	public void setData(java.util.List data) {
		this.items = data;
		notifyDataSetChanged();
	}

	public class ViewHolder
	    extends RecyclerView.ViewHolder {

		public WantedTaskTimelineModelBean.ItemBean item;
		public TextView titleText;
		public TextView timestampText;
		public TextView reasonText;
		public View dialogLayout;
		public ImageView avatar;
		public ImageView image;

		public ViewHolder(View itemView) {
			super(itemView);
			initViews(itemView);
		}

		public void initViews(View root) {
			image = (ImageView) root.findViewById(R.id.iv);
			avatar = (ImageView) root.findViewById(R.id.iv_avatar);
			titleText = (TextView) root.findViewById(R.id.tv_title);
			timestampText = (TextView) root.findViewById(R.id.tv_timestamp);
			reasonText = (TextView) root.findViewById(R.id.tv_reason);
			dialogLayout = root.findViewById(R.id.layout_dialog);
			root.setTag(this);
		}

		public void bind(final WantedTaskTimelineModelBean.ItemBean item) {
			this.item = item;
			ImageLoader.getInstance().loadIcon(item.logo, avatar);
			titleText.setText(item.title);
			timestampText.setText(item.timestamp);

			// Only state 1 hides the dialog area, and every other value shows it.
			if (item.state == 1) {
				dialogLayout.setVisibility(View.GONE);
			}
			else {
				dialogLayout.setVisibility(View.VISIBLE);
				// StringUtils.isEmpty decides each part on its own, so a missing reason hides only
				// the text and a missing image hides only the image view.
				if (StringUtils.isEmpty(item.fail_reason)) {
					reasonText.setVisibility(View.GONE);
				}
				else {
					reasonText.setVisibility(View.VISIBLE);
					reasonText.setText(item.fail_reason);
				}
				if (!StringUtils.isEmpty(item.uploadedImg)) {
					image.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().loadIcon(item.uploadedImg, image);
				}
				else {
					image.setVisibility(View.GONE);
				}

				// opens the image of the currently bound item, not of the one bound when the listener was set
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ArrayList<String> paths = new ArrayList<>();
						paths.add(ViewHolder.this.item.uploadedImg);
						// The viewer gets a one-element list with start index 0 and the network
						// path type, so it shows just this image.
						v.getContext().startActivity(ImageDetailActivity.createIntent(v.getContext(),
																					  paths, 0, ImageDetailActivity.PATH_TYPE_NET));
					}
				});
			}
		}
	}
}
