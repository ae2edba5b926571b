/*
 * Keeps the default address at index 0 with at most one entry flagged default, as long as items
 * arrive through the overridden add. initData parses a JSON array through compileItem and add.
 * sortListWhenItemDataChanged restores both rules after an item's flag is edited.
 */
package com.obrevel.model;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ReceiveAddressList extends ArrayList<ReceiveAddressItem> {

    public void initData(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                // An entry that fails to parse is skipped, whether compileItem returns null or the
                // JSONException below is caught, so one bad element does not stop the rest.
                ReceiveAddressItem addressItem = ReceiveAddressItem.compileItem(jsonArray.getJSONObject(i));

                if (null != addressItem) {
                    this.add(addressItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        sortList();
    }

    @Override
    public boolean add(ReceiveAddressItem item) {
        // A new default clears the addrdef of the first existing default and goes to index 0. For
        // example, adding B flagged "1" to [A(default), C] gives [B, A, C], with A no longer
        // default.
        if (item.isDefault()) {
            for (ReceiveAddressItem addressItem : this) {
                if(addressItem.isDefault()) {
                    addressItem.setAddrdef(null);
                    break;
                }
            }

            super.add(0, item);
            return true;
        }
        return super.add(item);
    }

    private void sortList() {
        for (ReceiveAddressItem addressItem : this) {
            if (addressItem.isDefault()) {
                // The break is required: continuing the for-each loop after remove would throw
                // ConcurrentModificationException. add(int, E) is not the overridden add, so no
                // flags change here.
                remove(addressItem);
                add(0, addressItem);

                break;
            }
        }
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }

    public ReceiveAddressItem getDefaultAddressItem() {
        for (ReceiveAddressItem addressItem : this) {
            if (addressItem.isDefault()) {
                return addressItem;
            }
        }
        return null;
    }

    public ReceiveAddressItem getTargetItem(String target_id) {
        for (ReceiveAddressItem addressItem : this) {
            if (target_id != null && target_id.equals(addressItem.getId())) {
                return addressItem;
            }
        }
        return null;
    }

    public void sortListWhenItemDataChanged(ReceiveAddressItem item) {
        if (item.isDefault()) {
            for (ReceiveAddressItem addressItem : this) {
                if (addressItem.isDefault() && addressItem != item) {
                    addressItem.setAddrdef(null);
                    break;
                }
            }
            sortList();
        }

    }
}
