package com.obrevel.view;

/**
 * Form for a new receive address; province and city are null until a region is picked.
 */
public interface AddReceiveAddressView {

    String getName();

    String getPhone();

    String getPostcode();

    String getProvince();

    String getCity();

    String getDetail();

    /**
     * "1" when the address becomes the default, otherwise "0".
     */
    String getIsDefault();

    void onSaveSuccess();

    void showToast(String msg);

    void showProgress();

    void hideProgress();
}
