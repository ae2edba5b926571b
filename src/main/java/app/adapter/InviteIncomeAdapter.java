/*
 * Renders invite-income detail rows from IGetDetailBean entries. It picks a source icon from the
 * source code, and uses the status code to show either an income block (price plus an optional
 * pending reward) or a colored remark. pageType is fixed at construction and decides, in
 * bindInviteTitle, whether the shortened title is replaced with the full one after everything else
 * is bound.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.application.MyApp;
import com.obrevel.model.IGetDetailBean;

import java.util.List;

import app.util2.StringUtils;

public class InviteIncomeAdapter extends BaseAdapter {

	public List<IGetDetailBean> items;
	/**
	 * Compared only with "invite" in bindInviteTitle; any other value, including null, keeps the
	 * truncated title.
	 */
	public String pageType;

	public InviteIncomeAdapter(String pageType) {
		super();
		this.pageType = pageType;
	}

	/**
	 * Null input is ignored and returns false. Otherwise each entry not already contained is
	 * appended, with one refresh if anything was added; items must already be set.
	 */
	public synchronized boolean addItems(List<IGetDetailBean> datas) {
		boolean exec = false;
		if (datas != null) {
			for (int i = 0; i < datas.size(); i++) {
				if (!items.contains(datas.get(i))) {
					items.add(datas.get(i));
					exec = true;
				}
			}

			if (exec)
				notifyDataSetChanged();
		}
		return exec;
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
		InviteIncomeHolder holder;
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(),
					R.layout.invite_income_detail_list_item_lay, null);
			holder = new InviteIncomeHolder();
			holder.bindViews(convertView);
		} else {
			holder = (InviteIncomeHolder) convertView.getTag();
		}
		IGetDetailBean item = getItem(position);
		holder.detail = item;
		// Titles over 15 characters keep their first 14 plus an ellipsis. A 20-character title
		// becomes 14 characters and "...", 17 in all, while a 15-character title is shown whole.
		if (item.title.length() > 15) {
			String title = item.title.substring(0, 14);
			holder.titleView.setText(title + "...");
		} else {
			holder.titleView.setText(item.title);
		}
		holder.dateView.setText(item.cpdate);

		// Source "1" and "2" each select their own icon; any other value, including null, hides
		// the icon.
		if ("1".equals(item.source)) {
			holder.sourceIcon.setVisibility(View.VISIBLE);
			holder.sourceIcon.setImageResource(R.mipmap.invite_left_android);
		} else if ("2".equals(item.source)) {
			holder.sourceIcon.setVisibility(View.VISIBLE);
			holder.sourceIcon.setImageResource(R.mipmap.invite_left_ios);
		} else {
			holder.sourceIcon.setVisibility(View.GONE);
		}

		// Status "3" shows the income block with the price, plus the pending line only when
		// pending_rewards is non-empty. "1" and "2" hide that block and show the remark in two
		// different colors. Any other status hides both, so a recycled row drops the previous
		// state.
		if ("3".equals(item.status)) {
			holder.incomeLayout.setVisibility(View.VISIBLE);
			holder.remarkView.setVisibility(View.GONE);
			holder.priceView.setText(item.price);
			if (StringUtils.isEmpty(item.pending_rewards)) {
				holder.pendingView.setVisibility(View.GONE);
			} else {
				holder.pendingView.setVisibility(View.VISIBLE);
				holder.pendingView.setText(item.pending_rewards);
			}
		} else if ("1".equals(item.status)) {
			holder.incomeLayout.setVisibility(View.GONE);
			holder.remarkView.setVisibility(View.VISIBLE);
			holder.remarkView.setText(item.remark);
			holder.remarkView.setTextColor(MyApp.getInstance().getResources()
					.getColor(R.color.public_orange));
		} else if ("2".equals(item.status)) {
			holder.incomeLayout.setVisibility(View.GONE);
			holder.remarkView.setVisibility(View.VISIBLE);
			holder.remarkView.setText(item.remark);
			holder.remarkView.setTextColor(MyApp.getInstance().getResources()
					.getColor(R.color.public_gray));
		} else {
			holder.incomeLayout.setVisibility(View.GONE);
			holder.remarkView.setVisibility(View.GONE);
		}
		// Runs last, so on an invite page it overrides the truncation above with the full title.
		bindInviteTitle(holder, pageType);
		return convertView;
	}

	public final void bindInviteTitle(InviteIncomeHolder holder, String pageType) {
		if ("invite".equals(pageType)) {
			holder.titleView.setText(holder.detail.title);
		}
	}

	public void setItems(List items) {
		this.items = items;
	}

	public static class InviteIncomeHolder {
		public IGetDetailBean detail;
		public ImageView sourceIcon;
		public TextView titleView;
		public TextView dateView;
		public TextView priceView;
		public TextView pendingView;
		public TextView remarkView;
		public View incomeLayout;

		public void bindViews(View view) {
			titleView = (TextView) view.findViewById(R.id.be_mobile_tv);
			dateView = (TextView) view.findViewById(R.id.date_tv);
			priceView = (TextView) view.findViewById(R.id.income_tv);
			pendingView = (TextView) view
					.findViewById(R.id.tv_pending_reward);
			remarkView = (TextView) view.findViewById(R.id.todo_info_tv);
			sourceIcon = (ImageView) view.findViewById(R.id.source_iv);
			incomeLayout = view.findViewById(R.id.income_lay);
			view.setTag(this);
		}
	}
}
