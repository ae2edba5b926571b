package com.obrevel.contract;

/**
 * Detail screen of one receive address, with delete, modify and the default flag.
 */
public interface ReceiveAddressDetailView {

    void setName(String name);

    void setPhone(String phone);

    void setPostcode(String postcode);

    void setAddress(String address);

    void setAddressDetail(String addressDetail);

    void setDefaultChecked(boolean isChecked);

    /**
     * "1" when the default box is checked, otherwise "0".
     */
    String getDefaultFlag();

    void showLoading();

    void hideLoading();

    void openModify(String id);

    void finishAfterModify();

    void showToast(String message);

    void finishAfterDelete();

    void showErrorToast(String message);
}
