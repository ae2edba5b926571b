/*
 * Lists the saved receive addresses that refresh loads from UserInfo, one row each with name,
 * mobile, joined address text and a default marker. The adapter is built for one activity and one
 * mode. In choose mode a row tap answers that activity and closes it. Otherwise a tap opens the
 * detail page for a result, so the activity can refresh afterwards. Nothing shows until refresh is
 * called, because addresses starts as null.
 */
package com.obrevel.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.activity.ReceiveAddressDetailActivity;
import com.obrevel.model.ReceiveAddressItem;
import com.ff.common.model.UserInfo;

import java.util.List;

/**
 * The user's receive addresses, read from UserInfo. In choose mode a tap returns the address id
 * with result code 20151016 and closes the list; otherwise it opens the address' detail page.
 */
public class ReceiveAddressAdapter extends BaseAdapter {

    public static final int RESULT_CHOSEN = 20151016;
    /**
     * Used to inflate rows, start the detail page and set the result.
     */
    public Activity activity;
    /**
     * Fixed at construction; decides in onClick whether a tap returns the address or opens its
     * details.
     */
    public boolean chooseMode;
    public List<ReceiveAddressItem> addresses;

    public ReceiveAddressAdapter(Activity activity, boolean chooseMode) {
        this.activity = activity;
        this.chooseMode = chooseMode;
    }

    /** Reloads the addresses from UserInfo. */
    public void refresh() {
        // Replaces the list with whatever UserInfo holds now; call it again after an address
        // changes to redraw.
        addresses = UserInfo.getUserInfo().getReceiveAddress();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null before the first refresh, so the list is empty then.
        return addresses == null ? 0 : addresses.size();
    }

    @Override
    public ReceiveAddressItem getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddressHolder holder;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.receive_address_list_item_lay, null);
            holder = new AddressHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.receive_name_tv);
            holder.phoneView = (TextView) convertView.findViewById(R.id.phone_tv);
            holder.addressView = (TextView) convertView.findViewById(R.id.address_tv);
            holder.defaultView = convertView.findViewById(R.id.iv_default);
            convertView.setTag(holder);
            convertView.setOnClickListener(holder);
        } else {
            holder = (AddressHolder) convertView.getTag();
        }
        ReceiveAddressItem item = getItem(position);
        holder.item = item;
        holder.nameView.setText(item.getName());
        holder.phoneView.setText(item.getMobile());
        // Province, city and street are joined with no separator; for example, a province A, city
        // B and address C show as ABC.
        holder.addressView.setText(item.getProvince() + item.getCity() + item.getAddress());
        // Set both ways on every bind, because a recycled row may have shown the marker for an
        // earlier default address.
        holder.defaultView.setVisibility(item.isDefault() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    public class AddressHolder implements View.OnClickListener {
        public ReceiveAddressItem item;
        public TextView nameView;
        public TextView phoneView;
        public TextView addressView;
        public View defaultView;

        @Override
        public void onClick(View v) {
            if (chooseMode) {
                Intent data = new Intent();
                // Only the address id goes back to the caller, under RESULT_CHOSEN.
                data.putExtra("id", item.getId());
                activity.setResult(RESULT_CHOSEN, data);
                activity.finish();
            } else {
                Intent intent = new Intent(activity, ReceiveAddressDetailActivity.class);
                intent.putExtra("id", item.getId());
                // The detail page answers 111 after a change, which makes the list refresh.
                activity.startActivityForResult(intent, 1);
            }
        }
    }
}
