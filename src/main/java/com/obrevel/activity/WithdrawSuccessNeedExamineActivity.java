/*
 * Shows a result screen after a withdrawal request, built from Intent extras that launch() packs
 * under matching keys: a timestamp, an optional approximate-time text, up to two clickable
 * banners, a three-coupon summary and two task lists. onCreate reads those extras into fields,
 * binds the views and then calls resetCoupon(), which needs both the coupon views and couponList
 * to be set first. The two RecyclerViews share the static ViewHolder, which opens each entry's
 * launch intent on tap. When a couponBean extra is present, the back key and the header back
 * button first show a coupon dialog, and the activity finishes only when that dialog is dismissed.
 */
package com.obrevel.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.R;
import com.obrevel.coupon.CouponBean;
import com.obrevel.model.HomeEntryBean;
import com.ff.common.activity.BaseActivity;
import com.ff.imgloader.ImageLoader;

import java.util.ArrayList;

import app.util2.StringUtils;

public class WithdrawSuccessNeedExamineActivity extends BaseActivity implements  View.OnClickListener{
	
	public RecyclerView rv;
	public RecyclerView rv2;
	
	/**
	 * Fills the three coupon slots from the first three entries of couponList and shows their
	 * summed amount. Any failure lands in the catch and hides the whole coupon block: couponList
	 * null, fewer than three entries, or an amount that does not parse as a number. So the block
	 * stays visible only when all three slots fill. Example: amounts "5", "10" and "15" sum to
	 * 30.0, and the total text becomes "30.0" followed by the fixed suffix, because the Double is
	 * turned into a string with its decimal point.
	 */
	public void resetCoupon(){
		try {
			layout_coupon.setVisibility(View.VISIBLE);
			
			CouponBean bean = couponList.get(0);
			// Running total; new Double(String) throws on non-numeric text, which sends control to
			// the catch.
			Double d = new Double(0);
			d+=new Double(bean.amount);
			tv_coupon_amount1.setText(bean.amount);
			tv_coupon_title1.setText(bean.title);
			tv_coupon_expire1.setText(bean.expire_time);
			
			
			bean = couponList.get(1);
			d+=new Double(bean.amount);
			tv_coupon_amount2.setText(bean.amount);
			tv_coupon_title2.setText(bean.title);
			tv_coupon_expire2.setText(bean.expire_time);
			
			
			
			bean = couponList.get(2);
			d+=new Double(bean.amount);
			tv_coupon_amount3.setText(bean.amount);
			tv_coupon_title3.setText(bean.title);
			tv_coupon_expire3.setText(bean.expire_time);
			
			
			tv_total_amount.setText(d+"元礼包已到账");
		} catch (Exception e) {
			layout_coupon.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onBackPressed() {
		if(couponBean!=null) {
			final AlertDialog dialog = new AlertDialog.Builder(this).create();
			// Outside taps cannot dismiss it, so the dialog's buttons decide how the screen is
			// left.
			dialog.setCanceledOnTouchOutside(false);
			dialog.getWindow().setWindowAnimations(R.style.home_activity_dialog_style);
			dialog.show();
			View view = View.inflate(WithdrawSuccessNeedExamineActivity.this,R.layout.withdraw_success_activity_coupon_dialog,null);
			view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			final TextView tv1 = (TextView) view.findViewById(R.id.tv1);
			// The coupon's task type picks both the card image and the destination: answer tasks
			// open TaskManageActivity, others open the screenshot-task screens. In each branch an
			// empty task_id opens the task list, and a non-empty one opens that specific task.
			if(couponBean.isAnswerTaskType()){
				tv1.setBackgroundResource(R.mipmap.pop_daytwo_card_answer);
				tv1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(StringUtils.isEmpty(couponBean.task_id))
							TaskManageActivity.launch(view.getContext());
						else{
							Intent intent = TaskManageActivity.getLaunchIntent(view.getContext(),couponBean.task_id);
							view.getContext().startActivity(intent);
						}
						// Dismissing fires the dismiss listener, which finishes this activity
						// after the new screen has been started.
						dialog.dismiss();
					}
				});
			}else{
				tv1.setBackgroundResource(R.mipmap.pop_daytwo_card_screen);
				tv1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(StringUtils.isEmpty(couponBean.task_id))
							ScreenshotTaskActivity.launch(view.getContext());
						else {
							Intent intent = new Intent(view.getContext(), ScreenshotTaskDetailsActivity.class);
							intent.putExtra("id", couponBean.task_id);
							view.getContext().startActivity(intent);
						}
						dialog.dismiss();
					}
				});
			}
			tv1.setText(couponBean.amount);
			View btn = view.findViewById(R.id.btn_confirm);
			tv_title.setText("太幸运了！天降"+couponBean.amount+"专属加成券");
			// The confirm button reuses the card's click handler, so both lead to the same task
			// screen.
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					tv1.performClick();
				}
			});
			
			// Set after show() so the AlertDialog's own layout, installed on first show, does not
			// replace this view.
			dialog.setContentView(view);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					finish();
				}
			});
		}else
			super.onBackPressed();
	}
	
	public View layout_coupon;
	/**
	 * Rows for the two-column grid (rv2) and the vertical list (rv); null gives an empty list.
	 */
	public ArrayList<HomeEntryBean> taskList2;
	public ArrayList<HomeEntryBean> taskList;
	public TextView tv_coupon_amount1;
	public TextView tv_coupon_title1;
	public TextView tv_coupon_expire1;
	public TextView tv_coupon_amount2;
	public TextView tv_coupon_title2;
	public TextView tv_coupon_expire2;
	public TextView tv_coupon_amount3;
	public TextView tv_coupon_title3;
	public TextView tv_coupon_expire3;
	/**
	 * Coupons from the launch extra; resetCoupon needs at least three entries to show the block.
	 */
	public ArrayList<CouponBean> couponList;
	public TextView tv_timestamp;
	public TextView tv_total_amount;
	
	/**
	 * Packs every argument into an extra under the key onCreate reads back. A null list gives an
	 * empty list or a hidden coupon block, a null banner entry hides its banner, and a null coupon
	 * makes back leave directly.
	 */
	public static void launch(Context context,ArrayList<HomeEntryBean> taskList,ArrayList<HomeEntryBean> taskList2,ArrayList<CouponBean> couponList,HomeEntryBean bannerEntry,HomeEntryBean bannerEntry2,String approximate_time,CouponBean couponBean){
		Intent intent = new Intent(context,WithdrawSuccessNeedExamineActivity.class);
		intent.putExtra("taskList",taskList);
		intent.putExtra("taskList2",taskList2);
		intent.putExtra("couponList",couponList);
		intent.putExtra("bannerEntry",bannerEntry);
		intent.putExtra("bannerEntry2",bannerEntry2);
		intent.putExtra("approximate_time",approximate_time);
		intent.putExtra("couponBean",couponBean);
		context.startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringUtils.setStatusBarColor(this, R.color.pure_white);
	    StringUtils.setLightStatusBar(this,true);
		setContentView(R.layout.activity_withdraw_success_need_examine);
		findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
		
		layout_coupon = findViewById(R.id.layout_coupon);
		tv_total_amount = (TextView) findViewById(R.id.tv_total_amount);
		tv_timestamp = (TextView) findViewById(R.id.tv_timestamp);
		tv_approximate_time = (TextView) findViewById(R.id.tv_approximate_time);
		// The timestamp is when this screen is created, not a value passed in.
		tv_timestamp.setText(StringUtils.formatTime(System.currentTimeMillis()));
		tv_coupon_amount1 = (TextView) findViewById(R.id.tv_coupon_amount1);
		tv_coupon_amount2 = (TextView) findViewById(R.id.tv_coupon_amount2);
		tv_coupon_amount3 = (TextView) findViewById(R.id.tv_coupon_amount3);
		
		tv_coupon_title1 = (TextView) findViewById(R.id.tv_coupon_title1);
		tv_coupon_title2 = (TextView) findViewById(R.id.tv_coupon_title2);
		tv_coupon_title3 = (TextView) findViewById(R.id.tv_coupon_title3);
		
		tv_coupon_expire1 = (TextView) findViewById(R.id.tv_coupon_expire1);
		tv_coupon_expire2 = (TextView) findViewById(R.id.tv_coupon_expire2);
		tv_coupon_expire3 = (TextView) findViewById(R.id.tv_coupon_expire3);
		
		entry_banner = findViewById(R.id.entry_banner);
		entry_banner2 = findViewById(R.id.entry_banner2);
		
		taskList = (ArrayList<HomeEntryBean>) getIntent().getSerializableExtra("taskList");
		taskList2 = (ArrayList<HomeEntryBean>) getIntent().getSerializableExtra("taskList2");
		couponList = (ArrayList<CouponBean>) getIntent().getSerializableExtra("couponList");
		approximate_time = getIntent().getStringExtra("approximate_time");
		// The layout's default text stays when no approximate time was passed.
		if(!StringUtils.isEmpty(approximate_time))
			tv_approximate_time.setText(approximate_time);
		
		// If any read here throws, that field and the ones after it stay null. That hides the
		// matching banners and turns off the back-press coupon dialog.
		try {
			bannerEntry = (HomeEntryBean) getIntent().getSerializableExtra("bannerEntry");
			bannerEntry2 = (HomeEntryBean) getIntent().getSerializableExtra("bannerEntry2");
			couponBean = getIntent().getParcelableExtra("couponBean");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// A missing entry hides its banner; otherwise the image loads from the entry's url, and a
		// tap launches the entry and closes this screen.
		if(bannerEntry==null)
			entry_banner.setVisibility(View.GONE);
		else {
			entry_banner.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().loadIcon(bannerEntry.url,entry_banner);
			entry_banner.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					bannerEntry.launch(WithdrawSuccessNeedExamineActivity.this);
					finish();
				}
			});
		}
		
		if (bannerEntry2==null)
			entry_banner2.setVisibility(View.GONE);
		else {
			entry_banner2.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().loadIcon(bannerEntry2.url, entry_banner2);
			entry_banner2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					bannerEntry2.launch(WithdrawSuccessNeedExamineActivity.this);
					finish();
				}
			});
		}
		// Runs only after the coupon views and couponList are assigned above, since resetCoupon
		// reads both.
		resetCoupon();
		rv = (RecyclerView) findViewById(R.id.rv);
		rv.setLayoutManager(new LinearLayoutManager(this));
		// Both adapters read the list fields directly, so a null list shows no rows instead of
		// failing.
		rv.setAdapter(new RecyclerView.Adapter<ViewHolder>() {
			@Override
			public int getItemCount() {
				return taskList==null?0:taskList.size();
			}
			@Override
			public void onBindViewHolder(ViewHolder viewHolder, int position) {
				viewHolder.setBean(taskList.get(position));
			}
			@Override
			public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
				// Inflating against a throwaway LinearLayout with attachToRoot false gives the
				// item LinearLayout layout params without adding it to that parent.
				View v = LayoutInflater.from(WithdrawSuccessNeedExamineActivity.this).inflate(R.layout.withdraw_success_activity_task_item_lay,new LinearLayout(WithdrawSuccessNeedExamineActivity.this),false);
				return new ViewHolder(v);
			}
		});
		rv2 = (RecyclerView) findViewById(R.id.rv2);
		// The second list is a two-column vertical grid with its own item layout.
		rv2.setLayoutManager(new GridLayoutManager(this,2,RecyclerView.VERTICAL,false));
		rv2.setAdapter(new RecyclerView.Adapter<ViewHolder>() {
			@Override
			public int getItemCount() {
				return taskList2==null?0:taskList2.size();
			}
			@Override
			public void onBindViewHolder(ViewHolder viewHolder, int position) {
				viewHolder.setBean(taskList2.get(position));
			}
			@Override
			public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
				View v = LayoutInflater.from(WithdrawSuccessNeedExamineActivity.this).inflate(R.layout.withdraw_success_activity_task_item_lay2,new LinearLayout(WithdrawSuccessNeedExamineActivity.this),false);
				return new ViewHolder(v);
			}
		});
	}
	public View entry_banner,entry_banner2;
	public HomeEntryBean bannerEntry;
	public HomeEntryBean bannerEntry2;
	public String approximate_time;
	public TextView tv_approximate_time;
	
	/**
	 * Holds one task row for either list; the whole item view is the click target.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		public TextView tv_title,tv_sub_title,btn;
		public ImageView iv;
		public HomeEntryBean bean;
		public ViewHolder(View itemView) {
			super(itemView);
			iv = (ImageView) itemView.findViewById(R.id.iv);
			tv_title = (TextView) itemView.findViewById(R.id.tv_title);
			tv_sub_title = (TextView) itemView.findViewById(R.id.tv_sub_title);
			btn = (TextView) itemView.findViewById(R.id.btn);
			itemView.setOnClickListener(this);
		}
		
		@Override
		public void onClick(View v) {
			try {
				Intent intent = bean.getLaunchIntent(v.getContext());
				v.getContext().startActivity(intent);
			} catch (Exception e) {}
		}
		public void setBean(HomeEntryBean bean){
			this.bean = bean;
			tv_title.setText(bean.title);
			tv_sub_title.setText(bean.subTitle);
			// findViewById gives null when the inflated layout has no such view, so the hint is
			// set only on layouts that have the button.
			if(btn!=null)
				btn.setText(bean.hint);
			// The icon url goes through getPrefixedUrl before loading, while the banners load
			// their url as is.
			ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(bean.url),iv,ImageLoader.FULL_HEIGHT,ImageLoader.FULL_HEIGHT,false);
		}
	}
	/**
	 * Coupon from the launch extra; when non-null, a back press shows its dialog before finishing.
	 */
	public CouponBean couponBean;
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.maintab_activity_head_left_btn:onBackPressed();break;
		}
	}
}
