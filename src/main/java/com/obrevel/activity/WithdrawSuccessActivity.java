/*
 * Shows the screen that follows a withdrawal: the launch overloads pack an amount, two task lists,
 * a coupon list, a red-envelope flag, two banner entries, a fee and an optional single coupon into
 * Intent extras, and onCreate reads them back to fill the amount, a tip line, three coupon slots,
 * two banners and two RecyclerViews. Both the hardware back key and the header back button go
 * through onBackPressed, which runs a chain: a one-time red-envelope dialog while the flag extra
 * is set, otherwise a coupon dialog when a couponBean was passed, otherwise normal back. The
 * shared ViewHolder binds HomeEntryBean rows for both lists and starts the entry's intent when
 * tapped.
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

public class WithdrawSuccessActivity extends BaseActivity implements View.OnClickListener {

    public TextView tv_amount;
    /**
     * Read from the "fee" extra with default 0; only a positive value switches the tip line to the
     * net-amount text.
     */
    public float fee;
    public String amount;

    /**
     * taskList feeds the vertical list and taskList2 the two-column grid; either may be null, in
     * which case its adapter reports zero items.
     */
    public ArrayList<HomeEntryBean> taskList, taskList2;
    /**
     * A null banner entry hides its banner view; a non-null one loads its url into the view and
     * launches the entry on tap.
     */
    public HomeEntryBean bannerEntry, bannerEntry2;
    public View entry_banner, entry_banner2;

    public RecyclerView rv, rv2;

    public View layout_coupon;
    public TextView tv_coupon_amount1, tv_coupon_amount2, tv_coupon_amount3;
    public TextView tv_coupon_title1, tv_coupon_title2, tv_coupon_title3;
    public TextView tv_coupon_expire1, tv_coupon_expire2, tv_coupon_expire3;
    /**
     * Set from the "couponBean" parcelable extra; when non-null and the red-envelope flag is off,
     * back shows the coupon dialog instead of leaving.
     */
    public CouponBean couponBean;
    /**
     * resetCoupon reads indexes 0 to 2, so fewer than three entries, or a null list, hides the
     * whole coupon layout.
     */
    public ArrayList<CouponBean> couponList;
    public TextView tv_total_amount, tv_tips;

    /**
     * Shortest overload: it passes null banners, and the chain below then adds fee 0 and a null
     * couponBean.
     */
    public static void launch(Context context, String amount, ArrayList<HomeEntryBean> taskList, ArrayList<HomeEntryBean> taskList2, ArrayList<CouponBean> couponList, boolean showWxRedEnvelope) {
        launch(context, amount, taskList, taskList2, couponList, showWxRedEnvelope, null, null);
    }
    /**
     * Read from the intent on every call; onBackPressed removes the extra, so this is true at most
     * once per intent.
     */
    private boolean needShowWxRedEnvelope() {
        return getIntent().getBooleanExtra("showWxRedEnvelope", false);
    }
    @Override
    public void onBackPressed() {
        if (needShowWxRedEnvelope()) {
            // Removing the flag first means the next back press falls through to the coupon
            // branch, or to normal back when couponBean is null.
            getIntent().removeExtra("showWxRedEnvelope");

            // The custom view is set only after show(), as in the coupon branch, so the inflated
            // layout replaces the dialog's default content.
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.show();

            View view = View.inflate(this, R.layout.dialog_withdraw_success_red_envelope, null);

            view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Close only dismisses; this dialog has no dismiss listener, so the activity
                    // stays open and a later back press moves on to the next branch.
                    alertDialog.dismiss();
                }
            });

            view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm opens the daily sign screen and then finishes this screen.
                    DailySignActivity.launch(WithdrawSuccessActivity.this);
                    alertDialog.dismiss();
                    finish();
                }
            });

            alertDialog.setContentView(view);
        } else if(couponBean != null){
            final AlertDialog ad = new AlertDialog.Builder(this).create();
            // Touches outside are ignored, so only close, the card or confirm dismiss this dialog,
            // and the dismiss listener below then ends the activity.
            ad.setCanceledOnTouchOutside(false);
            ad.getWindow().setWindowAnimations(R.style.home_activity_dialog_style);
            ad.show();
            View view = View.inflate(this,R.layout.withdraw_success_activity_coupon_dialog,null);
            view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ad.dismiss();
                }
            });
            TextView tvTitle = view.findViewById(R.id.tv_title);
            final TextView tv1 = view.findViewById(R.id.tv1);
            // The card image and target depend on the coupon type: answer-task coupons go to
            // TaskManageActivity, others to the screenshot task screens; an empty task_id opens
            // the list screen, otherwise the specific task.
            if(couponBean.isAnswerTaskType()){
                tv1.setBackgroundResource(R.mipmap.pop_daytwo_card_answer);
                tv1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (StringUtils.isEmpty(couponBean.task_id)) {
                            TaskManageActivity.launch(v.getContext());
                        } else {
                            Intent intent = TaskManageActivity.getLaunchIntent(v.getContext(), couponBean.task_id);
                            v.getContext().startActivity(intent);
                        }
                        ad.dismiss();
                    }
                });

            }else{
                tv1.setBackgroundResource(R.mipmap.pop_daytwo_card_screen);
                tv1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (StringUtils.isEmpty(couponBean.task_id)) {
                            ScreenshotTaskActivity.launch(v.getContext());
                        } else {
                            Intent intent = new Intent(v.getContext(), ScreenshotTaskDetailsActivity.class);
                            intent.putExtra("id", couponBean.task_id);
                            v.getContext().startActivity(intent);
                        }
                        ad.dismiss();
                    }
                });
            }
            // The card shows the coupon amount string as passed in, and the title below embeds the
            // same string.
            tv1.setText(couponBean.amount);
            View confirmBtn = view.findViewById(R.id.btn_confirm);

            tvTitle.setText("太幸运了！天降"+couponBean.amount+"专属加成券");

            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm reuses the card's click handler, so both buttons open the same task
                    // screen and dismiss the dialog.
                    tv1.performClick();
                }
            });

            ad.setContentView(view);
            // Every dismissal path (close, card or confirm) therefore finishes the activity.
            ad.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WithdrawSuccessActivity.this.finish();
                }
            });
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The header button calls onBackPressed rather than finish, so the same dialog chain runs
        // as for the back key.
        if (v.getId() == R.id.maintab_activity_head_left_btn) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringUtils.setStatusBarColor(this, R.color.pure_white);
        StringUtils.setStatusBarLightMode(this,true);
        setContentView(R.layout.activity_withdraw_success);

        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);

        // The amount string is shown as given and is also parsed as a float for the fee tip.
        amount = getIntent().getStringExtra("amount");

        layout_coupon = findViewById(R.id.layout_coupon);
        tv_total_amount = (TextView)findViewById(R.id.tv_total_amount);
        tv_tips = (TextView)findViewById(R.id.tv_tips);
        tv_coupon_amount1 = (TextView)findViewById(R.id.tv_coupon_amount1);
        tv_coupon_amount2 = (TextView)findViewById(R.id.tv_coupon_amount2);
        tv_coupon_amount3 = (TextView)findViewById(R.id.tv_coupon_amount3);

        tv_coupon_title1 = (TextView)findViewById(R.id.tv_coupon_title1);
        tv_coupon_title2 = (TextView)findViewById(R.id.tv_coupon_title2);
        tv_coupon_title3 = (TextView)findViewById(R.id.tv_coupon_title3);

        tv_coupon_expire1 = (TextView)findViewById(R.id.tv_coupon_expire1);
        tv_coupon_expire2 = (TextView)findViewById(R.id.tv_coupon_expire2);
        tv_coupon_expire3 = (TextView)findViewById(R.id.tv_coupon_expire3);

        entry_banner = findViewById(R.id.entry_banner);
        entry_banner2 = findViewById(R.id.entry_banner2);

        tv_amount = findViewById(R.id.tv_amount);
        tv_amount.setText(amount);

        taskList = (ArrayList<HomeEntryBean>) getIntent().getSerializableExtra("taskList");
        taskList2 = (ArrayList<HomeEntryBean>) getIntent().getSerializableExtra("taskList2");
        couponList = (ArrayList<CouponBean>) getIntent().getSerializableExtra("couponList");

        // The banners and coupon are read in one try block, so an exception on one read leaves
        // every field after it null and the screen continues without them.
        try {
            bannerEntry = (HomeEntryBean) getIntent().getSerializableExtra("bannerEntry");
            bannerEntry2 = (HomeEntryBean) getIntent().getSerializableExtra("bannerEntry2");
            couponBean = getIntent().getParcelableExtra("couponBean");

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (bannerEntry == null) {
            entry_banner.setVisibility(View.GONE);
        } else {
            entry_banner.setVisibility(View.VISIBLE);
            // Banners pass their url unprefixed, unlike the list items, which go through
            // ImageLoader.getPrefixedUrl.
            ImageLoader.getInstance().loadIcon(bannerEntry.url, entry_banner);
            entry_banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bannerEntry.launch(WithdrawSuccessActivity.this);
                    // Tapping a banner launches its entry and closes this screen.
                    finish();
                }
            });
        }
        if (bannerEntry2 == null) {
            entry_banner2.setVisibility(View.GONE);
        } else {
            entry_banner2.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadIcon(bannerEntry2.url, entry_banner2);
            entry_banner2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bannerEntry2.launch(WithdrawSuccessActivity.this);
                    finish();
                }
            });
        }


        // Example: amount "50" and fee 2 give a net of 48 and a fee of 2 in the tip text; %.0f
        // rounds both to whole units, so a fee of 1.5 would show as 2.
        fee = getIntent().getFloatExtra("fee", 0);
        if (fee > 0) {
            tv_tips.setText(String.format("实际到账金额%.0f元，收取%.0f元手续费", Float.parseFloat(amount) - fee, fee));
        } else {
            tv_tips.setText("预计一分钟内到账 兑换高峰期可能稍有延迟");

        }

        // Fills the coupon slots before the lists are set up; it hides the coupon layout on any
        // failure instead of throwing.
        resetCoupon();

        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(new RecyclerView.Adapter<ViewHolder>() {
            @Override
            public int getItemCount() {
                return taskList == null ? 0 : taskList.size();
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                holder.setBean(taskList.get(position));
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // The throwaway LinearLayout serves only as the parent for resolving the root's
                // layout parameters; with attach set to false the view is returned unattached for
                // the RecyclerView to add.
                View v = LayoutInflater.from(WithdrawSuccessActivity.this).inflate(R.layout.withdraw_success_activity_task_item_lay, new LinearLayout(WithdrawSuccessActivity.this), false);
                return new ViewHolder(v);
            }
        });

        rv2 = (RecyclerView) findViewById(R.id.rv2);
        // The second list is a vertical grid of two columns using a different item layout but the
        // same ViewHolder.
        rv2.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false));
        rv2.setAdapter(new RecyclerView.Adapter<ViewHolder>() {
            @Override
            public int getItemCount() {
                return taskList2 == null ? 0 : taskList2.size();
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                holder.setBean(taskList2.get(position));
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(WithdrawSuccessActivity.this).inflate(R.layout.withdraw_success_activity_task_item_lay2, new LinearLayout(WithdrawSuccessActivity.this), false);
                return new ViewHolder(v);
            }
        });
    }

    /**
     * Fills the three coupon slots in order and sums their amounts, e.g. "1.5", "2" and "3" give
     * 6.5 and the text "6.5元礼包已到账", while 1, 2 and 3 give "6.0". Any exception (null list, fewer
     * than three items, or an amount that is null or not numeric) hides the layout, though slots
     * filled before the failure keep their text.
     */
    public void resetCoupon(){
        try {
            layout_coupon.setVisibility(View.VISIBLE);
            double totalAmount = 0;

            // This local variable shadows the couponBean field; the field used by the back-press
            // dialog is not changed here.
            CouponBean couponBean = couponList.get(0);
            // new Double(String) parses the amount and throws NumberFormatException for
            // non-numeric text, which lands in the catch below.
            Double d = new Double(couponBean.amount);
            totalAmount += d;

            tv_coupon_amount1.setText(couponBean.amount);
            tv_coupon_title1.setText(couponBean.title);
            tv_coupon_expire1.setText(couponBean.expire_time);

            couponBean = couponList.get(1);
            d = new Double(couponBean.amount);
            totalAmount += d;
            tv_coupon_amount2.setText(couponBean.amount);
            tv_coupon_title2.setText(couponBean.title);
            tv_coupon_expire2.setText(couponBean.expire_time);

            couponBean = couponList.get(2);
            d = new Double(couponBean.amount);
            totalAmount += d;
            tv_coupon_amount3.setText(couponBean.amount);
            tv_coupon_title3.setText(couponBean.title);
            tv_coupon_expire3.setText(couponBean.expire_time);

            // The total is formatted by plain double-to-string concatenation, so whole sums keep a
            // trailing ".0".
            tv_total_amount.setText(totalAmount+"元礼包已到账");
        } catch (Exception e) {
            layout_coupon.setVisibility(View.GONE);
        }
    }

    /**
     * Used by both lists; each layout supplies iv, tv_title and tv_sub_title, while btn may be
     * missing from a layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView iv;
        public TextView tv_title, tv_sub_title, btn;
        public HomeEntryBean bean;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_sub_title = (TextView) itemView.findViewById(R.id.tv_sub_title);
            btn = (TextView) itemView.findViewById(R.id.btn);
            // The whole row is the click target; bean is set later by setBean.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Any exception, including a null bean before binding or an intent no activity can
            // handle, is swallowed, so the tap simply does nothing.
            try {
                Intent intent = bean.getLaunchIntent(view.getContext());
                view.getContext().startActivity(intent);
            } catch (Exception e) {

            }
        }

        public void setBean(HomeEntryBean bean) {
            this.bean = bean;
            tv_title.setText(bean.title);
            tv_sub_title.setText(bean.subTitle);
            // findViewById returns null when the layout has no btn view, so the hint is set only
            // where it exists.
            if (btn != null)
                btn.setText(bean.hint);
            // The icon url gets the loader's prefix and is loaded at full height into iv.
            ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(bean.url), iv, ImageLoader.FULL_HEIGHT, ImageLoader.FULL_HEIGHT, false);
        }
    }

    public static void launch(Context context, String amount, ArrayList<HomeEntryBean> taskList, ArrayList<HomeEntryBean> taskList2, ArrayList<CouponBean> couponList, boolean showWxRedEnvelope, HomeEntryBean bannerEntry, HomeEntryBean bannerEntry2) {
        // Adds a fee of 0, which makes onCreate show the default arrival tip.
        launch(context, amount, taskList, taskList2, couponList, showWxRedEnvelope, bannerEntry, bannerEntry2, 0);
    }

    public static void launch(Context context, String amount, ArrayList<HomeEntryBean> taskList, ArrayList<HomeEntryBean> taskList2, ArrayList<CouponBean> couponList, boolean showWxRedEnvelope, HomeEntryBean bannerEntry, HomeEntryBean bannerEntry2, float fee) {
        // Adds a null couponBean, so back skips the coupon dialog.
        launch(context,amount,taskList,taskList2,couponList,showWxRedEnvelope,bannerEntry,bannerEntry2, fee,null);
    }


    /**
     * Full overload that the others forward to; the extra keys here must match the ones read in
     * onCreate and needShowWxRedEnvelope.
     */
    public static void launch(Context context, String amount, ArrayList<HomeEntryBean> taskList, ArrayList<HomeEntryBean> taskList2, ArrayList<CouponBean> couponList, boolean showWxRedEnvelope, HomeEntryBean bannerEntry, HomeEntryBean bannerEntry2, float fee, CouponBean couponBean) {
        Intent localIntent = new Intent(context, WithdrawSuccessActivity.class);
        localIntent.putExtra("amount", amount);
        localIntent.putExtra("taskList", taskList);
        localIntent.putExtra("taskList2", taskList2);
        localIntent.putExtra("couponList", couponList);
        // Read by needShowWxRedEnvelope to decide whether the first back press shows the
        // red-envelope dialog.
        localIntent.putExtra("showWxRedEnvelope", showWxRedEnvelope);
        localIntent.putExtra("bannerEntry", bannerEntry);
        localIntent.putExtra("bannerEntry2", bannerEntry2);
        localIntent.putExtra("fee", fee);
        // A null coupon is still put as an extra, and getParcelableExtra then returns null in
        // onCreate.
        localIntent.putExtra("couponBean", couponBean);
        context.startActivity(localIntent);
    }
}
