/*
 * Shows income-detail rows (date, title, reward and status text) from a list of IGetDetailBean,
 * recycling row views through a holder kept in the view's tag. addItems appends without
 * duplicates, and setItems swaps the list without refreshing.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.model.IGetDetailBean;

import java.util.List;

public class IncomeDetailAdapter extends BaseAdapter {

	public List<IGetDetailBean> items;

	/**
	 * Skips entries already present by equals, refreshes once only if at least one was added, and
	 * returns that flag. Both items and datas must be non-null.
	 */
	public synchronized boolean addItems(List<IGetDetailBean> datas) {
		boolean isChange = false;
		for (int i = 0; i < datas.size(); i++) {
			if (!items.contains(datas.get(i))) {
				items.add(datas.get(i));
				isChange = true;
			}
		}
		if (isChange) {
			notifyDataSetChanged();
		}
		return isChange;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public IGetDetailBean getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IncomeDetailHolder holder;
		// Rows inflate without a parent; recycled rows get their holder back through getTag.
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(),
					R.layout.screenshot_red_package_income_item_lay, null);
			holder = new IncomeDetailHolder();
			holder.bindViews(convertView);
		} else {
			holder = (IncomeDetailHolder) convertView.getTag();
		}
		IGetDetailBean item = getItem(position);
		holder.item = item;
		holder.dateView.setText(item.cpdate);
		holder.titleView.setText(item.title);
		holder.rewardView.setText(item.price);
		holder.statusView.setText(item.status);
		return convertView;
	}

	/**
	 * Does not notify, so callers refresh the list view themselves after swapping data.
	 */
	public void setItems(List items) {
		this.items = items;
	}

	public static class IncomeDetailHolder {
		public IGetDetailBean item;
		public TextView titleView;
		public TextView dateView;
		public TextView statusView;
		public TextView rewardView;
		
		public void bindViews(View view) {
			titleView = (TextView) view.findViewById(R.id.tv_title);
			dateView = (TextView) view.findViewById(R.id.tv_date);
			statusView = (TextView) view.findViewById(R.id.tv_status);
			rewardView = (TextView) view.findViewById(R.id.tv_reward);
			view.setTag(this);
		}
	}
}
