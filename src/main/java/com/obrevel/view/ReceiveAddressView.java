package com.obrevel.view;

/**
 * List of the user's receive addresses, either empty or showing the list.
 */
public interface ReceiveAddressView {

    void showEmpty();

    void showList();
}
