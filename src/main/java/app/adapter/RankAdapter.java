/*
 * Displays ranking rows with an icon, serial number, user id and reward. getView only inflates or
 * recycles the row and hands the bean to the holder's bind, which fills every view. setItems swaps
 * the list and refreshes.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.model.RankBean;
import com.ff.imgloader.ImageLoader;

import java.util.List;

public class RankAdapter extends BaseAdapter {

	public List<RankBean> items;

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public RankBean getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RankBean item = getItem(position);
		RankHolder holder;
		if (convertView == null) {
			// Inflating against the parent without attaching gives the row layout params from the
			// list.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.rank_list_item_lay, parent, false);
			holder = new RankHolder();
			holder.bindViews(convertView);
		} else {
			holder = (RankHolder) convertView.getTag();
		}
		holder.bind(item);
		return convertView;
	}

	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public static class RankHolder{
		public RankBean rank;
		public TextView serialView;
		public TextView idView;
		public TextView rewardView;
		public ImageView iconView;
		
		public void bindViews(View view){
			iconView = (ImageView) view.findViewById(R.id.iv);
			serialView = (TextView)view.findViewById(R.id.tv_serial_number);
			idView = (TextView)view.findViewById(R.id.tv_id);
			rewardView = (TextView)view.findViewById(R.id.tv_reward);
			view.setTag(this);
		}
		
		/**
		 * Loads the icon URL exactly as stored in rank.icon, with no getPrefixedUrl call, at
		 * preview size in both dimensions. It then sets the serial, id and reward texts.
		 */
		public void bind(RankBean rank){
			this.rank = rank;
			ImageLoader.getInstance().loadIcon(rank.icon, iconView, ImageLoader.PREVIEWPICSIZE, ImageLoader.PREVIEWPICSIZE, false);
			serialView.setText(rank.serial_number);
			idView.setText(rank.user_id);
			rewardView.setText(rank.reward);
		}
	}
}
