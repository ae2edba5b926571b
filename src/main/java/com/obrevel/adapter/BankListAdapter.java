/*
 * Shows the chooser's banks, one name per row, and hands the tapped bank back to the calling
 * activity. Each recycled row carries a BankHolder that is both its tag and its click listener.
 * getView points that holder at the row's current bank, so a tap answers with the bank on screen.
 */
package com.obrevel.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.model.BankBean;

import java.util.List;

/**
 * Bank list of the bank chooser. Tapping a bank returns it to the caller with result code 20150928
 * and the extras bank_id, bank_name and bank_code, and closes the chooser.
 */
public class BankListAdapter extends BaseAdapter {

    public static final int RESULT_BANK = 20150928;
    public List<BankBean> banks;

    public void setData(List<BankBean> banks) {
        this.banks = banks;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, before setData is called, shows no rows.
        return banks == null ? 0 : banks.size();
    }

    @Override
    public BankBean getItem(int position) {
        return banks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BankHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.bank_list_item_lay, null);
            holder = new BankHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.bank_name_tv);
            convertView.setTag(holder);
            convertView.setOnClickListener(holder);
        } else {
            holder = (BankHolder) convertView.getTag();
        }
        // Reassigned on every bind, since recycled rows move to other banks.
        holder.bank = getItem(position);
        holder.nameView.setText(holder.bank.name);
        return convertView;
    }

    public static class BankHolder implements View.OnClickListener {
        public BankBean bank;
        public TextView nameView;

        @Override
        public void onClick(View v) {
            // The row's context, taken from the list's parent, is cast to Activity so the result
            // is set on the chooser itself before it finishes.
            Activity activity = (Activity) v.getContext();
            Intent data = new Intent();
            data.putExtra("bank_id", bank.id);
            data.putExtra("bank_name", bank.name);
            data.putExtra("bank_code", bank.code);
            activity.setResult(RESULT_BANK, data);
            activity.finish();
        }
    }
}
