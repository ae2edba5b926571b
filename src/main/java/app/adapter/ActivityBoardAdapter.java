/*
 * Backs a list of activity-board entries. getView inflates or recycles a row, then fills the
 * title, date, hot and new badges and an image from the bean at that position, and stores the bean
 * on the row's holder. The holder is also the row's click listener, so a tap opens a web view for
 * the bean last bound there. setItems replaces the list and refreshes, while addItems appends only
 * new entries.
 */
package app.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.activity.MyWebview;
import com.obrevel.model.ActivityBoardBean;
import com.ff.imgloader.ImageLoader;

import analytics.ApiClient;

import java.util.List;

public class ActivityBoardAdapter extends BaseAdapter {

	public List<ActivityBoardBean> items;
	
	/**
	 * Appends each entry the list does not already contain (compared by equals) and refreshes
	 * once, only if something was added. For example, adding [A, B] to [A] appends B and returns
	 * true, while adding [A] returns false with no refresh. The list must already be set.
	 */
	public synchronized boolean addItems(List datas) {
		boolean isChange=false;
		for(int i=0;i<datas.size();i++){
			ActivityBoardBean bean = (ActivityBoardBean)datas.get(i);
			if(!items.contains(bean)){
				items.add(bean);
				isChange=true;
			}
		}
		if(isChange){
			notifyDataSetChanged();
		}
		return isChange;
	}	

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public ActivityBoardBean getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ActivityBoardHolder holder;
		// A new row gets a holder that binds its views and registers itself as the row's tag and
		// click listener; a recycled row reuses that holder.
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(),
					R.layout.activity_board_list_item_lay, null);
			holder = new ActivityBoardHolder();
			holder.bindViews(convertView);
		} else {
			holder = (ActivityBoardHolder) convertView.getTag();
		}
		ActivityBoardBean item = getItem(position);
		// Setting the bean on every bind keeps clicks on a recycled row pointed at the entry it
		// now shows.
		holder.item = item;
		holder.titleView.setText(item.title);
		holder.dateView.setText(item.publish_date);
		// Both badges are set on every bind because a recycled row may still show the previous
		// entry's state; visibility is touched only when it differs.
		if (item.isHot()) {
			if (holder.hotView.getVisibility() != View.VISIBLE) {
				holder.hotView.setVisibility(View.VISIBLE);
			}
		} else {
			if (holder.hotView.getVisibility() != View.GONE) {
				holder.hotView.setVisibility(View.GONE);
			}
		}
		
		if (item.isNew()) {
			if (holder.newView.getVisibility() != View.VISIBLE) {
				holder.newView.setVisibility(View.VISIBLE);
			}
		} else {
			if (holder.newView.getVisibility() != View.GONE) {
				holder.newView.setVisibility(View.GONE);
			}
		}
		ImageLoader.getInstance().loadIcon(
				ImageLoader.getPrefixedUrl(item.image),
				holder.iconView,
				ImageLoader.PREVIEWPICSIZE,
				ImageLoader.PREVIEWPICSIZE, false);
		return convertView;
	}

	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public static class ActivityBoardHolder implements OnClickListener {
		public ActivityBoardBean item;
		public TextView titleView;
		public TextView dateView;
		public ImageView hotView;
		public ImageView newView;
		public ImageView iconView;

		public void bindViews(View view) {
			iconView = (ImageView) view.findViewById(R.id.icon_iv);
			hotView = (ImageView) view.findViewById(R.id.hot_iv);
			newView = (ImageView) view.findViewById(R.id.new_iv);
			titleView = (TextView) view.findViewById(R.id.name_tv);
			dateView = (TextView) view.findViewById(R.id.tv_time);
			view.setTag(this);
			view.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			ActivityBoardHolder holder = (ActivityBoardHolder) v.getTag();
			v.getContext().startActivity(MyWebview.getStartIntent(
					v.getContext(), null, ApiClient.getActivityBoardUrl(holder.item.id), "activityboardtype",
					holder.item.title));
		}
	}
}
