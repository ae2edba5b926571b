package com.obrevel.view;

/**
 * Edit form of one saved receive address: the presenter fills it through the setters and reads it
 * back through the getters.
 */
public interface ModifyAddressView {

    String getName();

    String getPhone();

    String getPostcode();

    String getProvince();

    String getCity();

    String getAddressDetail();

    void setName(String name);

    void setPhone(String phone);

    void setPostcode(String postcode);

    void setRegion(String province, String city);

    void setAddressDetail(String addressDetail);

    void finishWithSuccess();

    void showToast(String message);

    void showLoading();

    void hideLoading();
}
