/*
 * Lists apps with icon and name for picking. The adapter itself is the click listener for every
 * row and passes the tapped app to the presenter's addApp.
 */
package app.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevel.R;
import com.ff.common.model.AppInfo;

import app.presenter.AppSlotPresenter;

import java.util.List;

public class AppChooserAdapter extends BaseAdapter implements OnClickListener{

	public List<AppInfo> items;
	public AppSlotPresenter callback;
	
	public AppChooserAdapter(AppSlotPresenter callback) {
		super();
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public AppInfo getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppChooserHolder holder;
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(),
					R.layout.choose_launch_app_list_item_lay, null);
			holder = new AppChooserHolder();
			// Passing the adapter as listener means one handler serves all rows; it finds the
			// row's app through the holder stored as the tag.
			holder.bindViews(convertView,this);
		} else {
			holder = (AppChooserHolder) convertView.getTag();
		}
		AppInfo app = getItem(position);
		// Updated on every bind, so a tap on a recycled row reports the app it now shows.
		holder.app = app;
		holder.nameView.setText(app.appName);
		holder.iconView.setImageDrawable(app.icon);
		return convertView;
	}
	
	@Override
	public void onClick(View v) {
		AppChooserHolder holder = (AppChooserHolder)v.getTag();
		callback.addApp(holder.app);
	}
	
	/**
	 * Replaces the list without calling notifyDataSetChanged, so the view refreshes only when the
	 * caller triggers it.
	 */
	public void setItems(List items) {
		this.items = items;
	}

	public static class AppChooserHolder {
		public AppInfo app;
		public ImageView iconView;
		public TextView nameView;
		
		public void bindViews(View view, OnClickListener listener ){
			iconView = (ImageView)view.findViewById(R.id.iv);
			nameView = (TextView)view.findViewById(R.id.name_tv);
			view.setOnClickListener(listener);
			view.setTag(this);
		}
	}

}
