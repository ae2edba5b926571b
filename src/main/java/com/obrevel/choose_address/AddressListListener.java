package com.obrevel.choose_address;

import com.obrevel.model.AddressBean;

import java.util.List;

/**
 * Receives the provinces with their cities that AddressLoader loaded.
 */
public interface AddressListListener {

    void onAddressesLoaded(List<AddressBean> addressBeans);
}
