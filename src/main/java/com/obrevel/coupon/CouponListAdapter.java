/*
 * Feeds a ListView with coupon rows. getView inflates a row only when no recycled view is offered
 * and keeps a ViewHolder in the row's tag. setBean then restyles every part of the row for the
 * current CouponBean, picking colours and backgrounds from its state and kind. The same holder
 * acts as the row's click listener and, for available coupons, opens the screen that matches the
 * coupon's kind or a browser URL.
 */
package com.obrevel.coupon;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrevel.R;
import com.obrevel.activity.CplTaskActivity;
import com.obrevel.activity.ScreenshotCPLTaskDetailsActivity;
import com.obrevel.activity.ScreenshotTaskActivity;
import com.obrevel.activity.ScreenshotTaskDetailsActivity;
import com.obrevel.activity.TaskManageActivity;
import com.ff.imgloader.ImageLoader;

import java.util.List;

import app.util2.StringUtils;

public class CouponListAdapter extends BaseAdapter {
    /**
     * May be null; getCount treats null as zero rows, which lets a ListView show its empty view.
     */
    public List<CouponBean> beans;

    public void setBeans(List<CouponBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null != beans ? beans.size() : 0;
    }

    @Override
    public CouponBean getItem(int position) {
        // The position must be below getCount, so calling this with a null list throws.
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * convertView is reused when the ListView offers one, and its holder is recovered from the tag
     * set by attachTo. Every row is then fully reset by setBean, because a recycled view still
     * carries the previous coupon's visibilities and colours.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_list_item_lay, parent, false);
            holder = new ViewHolder();
            holder.attachTo(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.setBean(getItem(position));
        return convertView;
    }


    /**
     * Holds one row's views and the coupon currently shown in it. Because it is also the row's
     * click listener, clicks always act on the latest bean set by setBean.
     */
    public static class ViewHolder implements View.OnClickListener {

        public TextView tv_amount, tv_title, tv_subtitle, tv_expire_time, btn;

        @Nullable
        public View layout_left, symbol_state, symbol_currency, icon;

        public CouponBean bean;

        /**
         * The argument is the inflated row. ButterKnife binds the fields through the generated
         * ViewBinding, and the tag lets getView find this holder again when the row is reused.
         */
        public void attachTo(View position) {
            ButterKnife.bind(this, position);
            position.setOnClickListener(this);
            position.setTag(this);
        }

        public void setBean(CouponBean itemBean) {
            this.bean = itemBean;

            // A numeric amount is shown large with a currency symbol, anything else as plain text
            try {
                // parseDouble throws NumberFormatException for text and NullPointerException for a
                // null amount, and both land in the catch: "12.5" gives 30dp with the symbol,
                // "abc" gives 18dp without it.
                Double.parseDouble(itemBean.amount);
                symbol_currency.setVisibility(View.VISIBLE);
                tv_amount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            } catch (Exception e) {
                e.printStackTrace();
                symbol_currency.setVisibility(View.GONE);
                tv_amount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            }

            tv_amount.setText(itemBean.amount);
            tv_title.setText(itemBean.title);
            tv_subtitle.setText(itemBean.subtitle);
            tv_expire_time.setText(itemBean.expire_time);

            // For available coupons the first matching rule wins, in this order: isWxType, type 1,
            // type 2, a non-empty task_id, a browser URL, and otherwise the red style. So a type 1
            // coupon with a task_id still gets the answer style.
            if (itemBean.available()) {
                btn.setVisibility(View.VISIBLE);
                // The icon is hidden first and shown again only in the browser branch, so a
                // recycled row never keeps another coupon's icon.
                icon.setVisibility(View.GONE);
                if (itemBean.isWxType) {
                    layout_left.setBackgroundResource(R.mipmap.user_coupon_cpl_left_bg_green);
                    btn.setTextColor(Color.parseColor("#2BC6B6"));
                    btn.setBackgroundResource(R.drawable.public_bg_circle_stroke_green);
                } else if (itemBean.isAnswerTaskType()) {
                    layout_left.setBackgroundResource(R.mipmap.user_coupon_answer_left_bg);
                    btn.setTextColor(Color.parseColor("#E4AD62"));
                    btn.setBackgroundResource(R.drawable.public_bg_circle_stroke_e3ac60);
                } else if (itemBean.isScreenshotTaskType()) {
                    layout_left.setBackgroundResource(R.mipmap.user_coupon_screen_left_bg);
                    btn.setTextColor(Color.parseColor("#836BE8"));
                    btn.setBackgroundResource(R.drawable.public_bg_circle_stroke_836be8);
                } else if (itemBean.specificTask()) {
                    layout_left.setBackgroundResource(R.mipmap.user_coupon_cpl_left_bg_yellow);
                    btn.setTextColor(Color.parseColor("#F89A3A"));
                    btn.setBackgroundResource(R.drawable.public_bg_circle_stroke_yellow);
                } else if (itemBean.isBrowserType()){
                    layout_left.setBackgroundResource(R.mipmap.user_coupon_cpl_left_bg_blue);
                    btn.setTextColor(Color.parseColor("#5E9BFF"));
                    btn.setBackgroundResource(R.drawable.public_bg_circle_stroke_blue);
                    icon.setVisibility(View.VISIBLE);
                    // The icon URL goes through ImageLoader's prefixing before it is loaded into
                    // the icon view.
                    ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(itemBean.icon_url_browser), icon, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
                } else {
                    layout_left.setBackgroundResource(R.mipmap.user_coupon_cpl_left_bg);
                    btn.setTextColor(Color.parseColor("#FC6E51"));
                    btn.setBackgroundResource(R.drawable.public_bg_circle_stroke_red);
                }
                // The used or expired stamp appears only on coupons that can't be used.
                symbol_state.setVisibility(View.GONE);
            } else if (itemBean.used()) {
                layout_left.setBackgroundResource(R.mipmap.user_coupon_left_bg_invalid);
                btn.setVisibility(View.GONE);
                icon.setVisibility(View.GONE);
                symbol_state.setVisibility(View.VISIBLE);
                symbol_state.setBackgroundResource(R.mipmap.public_info_use);
            } else if (itemBean.expired()) {
                layout_left.setBackgroundResource(R.mipmap.user_coupon_left_bg_invalid);
                btn.setVisibility(View.GONE);
                icon.setVisibility(View.GONE);
                symbol_state.setVisibility(View.VISIBLE);
                symbol_state.setBackgroundResource(R.mipmap.public_info_invalid);
            }
        }

        @Override
        public void onClick(View v) {
            // Only available coupons react; clicks on used or expired rows do nothing.
            if (bean.available()) {
                Intent intent;
                // The order here differs from setBean because isWxType is not checked, so such a
                // coupon opens whatever its type, task_id or URL selects.
                if (bean.isAnswerTaskType()) {
                    // Without a task_id the general task screen opens; with one, the launch intent
                    // is given that id.
                    if (StringUtils.isEmpty(bean.task_id)) {
                        intent = TaskManageActivity.getLaunchIntent(v.getContext());
                    } else {
                        intent = TaskManageActivity.getLaunchIntent(v.getContext(), bean.task_id);
                    }
                } else if (bean.isScreenshotTaskType()) {
                    if (StringUtils.isEmpty(bean.task_id)) {
                        intent = ScreenshotTaskActivity.getLaunchIntent(v.getContext());
                    } else {
                        intent = new Intent(v.getContext(), ScreenshotTaskDetailsActivity.class);
                        intent.putExtra("id", bean.task_id);
                    }
                } else if (bean.specificTask()) {
                    intent = new Intent(v.getContext(), ScreenshotCPLTaskDetailsActivity.class);
                    intent.putExtra("id", bean.task_id);
                }else if(bean.isBrowserType()){
                    // ACTION_VIEW with the raw URL lets the system choose an app to handle it,
                    // usually a browser.
                    intent=new Intent(Intent.ACTION_VIEW,Uri.parse(bean.url_browser));
                } else {
                    intent = new Intent(v.getContext(), CplTaskActivity.class);
                }

                // The screen is started from the clicked row's own context.
                v.getContext().startActivity(intent);
            }
        }
    }
}
