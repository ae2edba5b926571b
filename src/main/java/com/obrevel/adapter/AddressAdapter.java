/*
 * Backs a list that first shows provinces and then, once one is tapped, the cities of that
 * province, all from one adapter. The selected field switches which list getCount, getItem and the
 * row click handler read. Rows are recycled with an AddressHolder that records its current
 * position, and a city tap ends the chooser activity with the chosen names.
 */
package com.obrevel.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.model.AddressBean;

import java.util.List;

/**
 * Region chooser in two steps: it lists the provinces, and after one is tapped, that province's
 * cities. Tapping a city returns result code 20150924 with the extras province and city, and
 * closes the chooser.
 */
public class AddressAdapter extends BaseAdapter {

    public static final int RESULT_ADDRESS = 20150924;
    public List<AddressBean> provinces;
    /** The tapped province while its cities are listed, otherwise null. */
    public AddressBean selected;

    public void setData(List<AddressBean> provinces) {
        this.provinces = provinces;
        // Resetting selected sends a new data set back to the province step.
        selected = null;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (selected != null) {
            return selected.cities.size();
        }
        // With no provinces set yet, the list is empty.
        return provinces == null ? 0 : provinces.size();
    }

    @Override
    public String getItem(int position) {
        // Returns the row text: a city name in the city step, otherwise the province name; for
        // example, position 2 with nothing selected gives provinces.get(2).province.
        return selected != null ? selected.cities.get(position) : provinces.get(position).province;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddressHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.address_list_item_lay, null);
            holder = new AddressHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.address_tv);
            convertView.setTag(holder);
            convertView.setOnClickListener(holder);
        } else {
            holder = (AddressHolder) convertView.getTag();
        }
        // Refreshed on every bind, because a recycled row keeps the holder from its earlier
        // position.
        holder.position = position;
        holder.nameView.setText(getItem(position));
        return convertView;
    }

    public class AddressHolder implements View.OnClickListener {
        public int position;
        public TextView nameView;

        @Override
        public void onClick(View v) {
            // The first tap only switches to the city step and redraws; the second tap, on a city,
            // reads selected.cities at that row's index.
            if (selected == null) {
                selected = provinces.get(position);
                notifyDataSetChanged();
                return;
            }
            // The row's context is cast to Activity so the result can be set on the chooser itself
            // before it finishes.
            Activity activity = (Activity) v.getContext();
            Intent data = new Intent();
            data.putExtra("province", selected.province);
            data.putExtra("city", selected.cities.get(position));
            activity.setResult(RESULT_ADDRESS, data);
            activity.finish();
        }
    }
}
