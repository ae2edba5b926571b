/*
 * Lists task stages, one row per Stage with title, subtitle and requirement text. The holder
 * colors each row by its title, giving stages titled 今天 (today) and 明天 (tomorrow) their own
 * colors, and strikes through the subtitle when the requirement reads 已失败 (failed).
 */
package app.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrevel.R;
import com.ff.common.model.Stage;

import java.util.List;

public class StageAdapter extends BaseAdapter{

	public List<Stage> stages;
	
	/**
	 * The list is kept by reference; getCount treats null as empty.
	 */
	public StageAdapter(List<Stage> stages) {
		super();
		this.stages = stages;
	}

	@Override
	public int getCount() {
		return stages == null ? 0 : stages.size();
	}

	@Override
	public Stage getItem(int position) {
		return stages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StageHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.task_progress_v3_item, parent, false);
			holder = new StageHolder();
			holder.bindViews(convertView);
		} else {
			holder = (StageHolder) convertView.getTag();
		}
		Stage stage = getItem(position);
		holder.stage = stage;
		holder.bind();
		return convertView;
	}
	
	public static class StageHolder {
		public Stage stage;
		public TextView titleView;
		public TextView subTitleView;
		public TextView requestView;
		
		public void bindViews(View view){
			titleView = (TextView) view.findViewById(R.id.tv1);
			subTitleView = (TextView) view.findViewById(R.id.tv2);
			requestView = (TextView) view.findViewById(R.id.tv3);
			view.setTag(this);
		}
		
		public void bind(){
			titleView.setText(stage.title);
			subTitleView.setText(stage.sub_title);
			requestView.setText(stage.operation_request);
			
			// Today and tomorrow stages color all three texts the same. Other titles share one
			// color for title and requirement, and give the subtitle the tomorrow color.
			if("今天".equals(stage.title)){
				titleView.setTextColor(Color.parseColor("#2ac7b6"));
				subTitleView.setTextColor(Color.parseColor("#2ac7b6"));
				requestView.setTextColor(Color.parseColor("#2ac7b6"));
			}else if("明天".equals(stage.title)){
				titleView.setTextColor(Color.parseColor("#f9a61a"));
				subTitleView.setTextColor(Color.parseColor("#f9a61a"));
				requestView.setTextColor(Color.parseColor("#f9a61a"));
			}else{
				titleView.setTextColor(Color.parseColor("#666666"));
				subTitleView.setTextColor(Color.parseColor("#f9a61a"));
				requestView.setTextColor(Color.parseColor("#666666"));
			}
			try {
				// The strike-through flag lives on the TextView's paint and survives recycling, so
				// it is cleared explicitly when the stage has not failed. Failed stages also
				// recolor the requirement text, overriding the color set above.
				if ("已失败".equals(stage.operation_request)) {
					subTitleView.getPaint().setStrikeThruText(true);
					requestView.setTextColor(Color.parseColor("#ff0000"));
				} else {
					subTitleView.getPaint().setStrikeThruText(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
