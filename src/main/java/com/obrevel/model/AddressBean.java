package com.obrevel.model;

import java.util.List;

/**
 * A province and the names of its cities, for the region chooser.
 */
public class AddressBean {
    public String province;
    public List<String> cities;
}
