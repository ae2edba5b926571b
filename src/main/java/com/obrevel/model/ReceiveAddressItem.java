/*
 * Models one shipping address that is parsed from a JSON object and compared by id. compileItem
 * copies each present, non-null key into its field. isDefault reads the addrdef flag that
 * ReceiveAddressList uses to keep the default entry first. getJsonString serialises the fields
 * back to JSON with Gson.
 */
package com.obrevel.model;

import com.google.gson.Gson;

import org.json.JSONObject;

public class ReceiveAddressItem implements Comparable{

    private String mobile;

    private String post_code;

    private String address;

    private String province;

    private String city;

    private String name;

    private String addrdef;

    private String id;



    /**
     * Builds an item from a JSON object. A key that is missing or JSON null leaves its field null,
     * so the result may have any subset of fields set. Returns null if reading fails, and
     * ReceiveAddressList skips such items.
     */
    public  static ReceiveAddressItem compileItem(JSONObject jsonObject) {
        ReceiveAddressItem addressItem = new ReceiveAddressItem();
        try {
            // isNull is true both for an absent key and for an explicit null, which guards
            // getString from throwing JSONException. getString also turns a numeric value such as
            // 7 into "7".
            if (!jsonObject.isNull("id")) {
                addressItem.setId(jsonObject.getString("id"));
            }
            if (!jsonObject.isNull("mobile")) {
                addressItem.setMobile(jsonObject.getString("mobile"));
            }
            if (!jsonObject.isNull("post_code")) {
                addressItem.setPost_code(jsonObject.getString("post_code"));
            }
            if (!jsonObject.isNull("address")) {
                addressItem.setAddress(jsonObject.getString("address"));
            }
            if (!jsonObject.isNull("province")) {
                addressItem.setProvince(jsonObject.getString("province"));
            }
            if (!jsonObject.isNull("city")) {
                addressItem.setCity(jsonObject.getString("city"));
            }
            if (!jsonObject.isNull("name")) {
                addressItem.setName(jsonObject.getString("name"));
            }
            if (!jsonObject.isNull("addrdef")) {
                addressItem.setAddrdef(jsonObject.getString("addrdef"));
            }
            return addressItem;

        }catch (Exception e) {
            // Any exception while reading, such as a null jsonObject failing at the first isNull,
            // yields null instead of a partial item.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the pMobile
     */
    public String getMobile() {
        return mobile;
    }

    /**
     * @param pMobile the pMobile to set
     */
    public void setMobile(String pMobile) {
        this.mobile = pMobile;
    }

    /**
     * @return the pPost_code
     */
    public String getPost_code() {
        return post_code;
    }

    /**
     * @param pPost_code the pPost_code to set
     */
    public void setPost_code(String pPost_code) {
        this.post_code = pPost_code;
    }

    /**
     * @return the pAddress
     */
    public String getAddress() {
        return address;
    }

    /**
     * @param pAddress the pAddress to set
     */
    public void setAddress(String pAddress) {
        this.address = pAddress;
    }

    /**
     * @return the pProvince
     */
    public String getProvince() {
        return province;
    }

    /**
     * @param pProvince the pProvince to set
     */
    public void setProvince(String pProvince) {
        this.province = pProvince;
    }

    /**
     * @return the pCity
     */
    public String getCity() {
        return city;
    }

    /**
     * @param pCity the pCity to set
     */
    public void setCity(String pCity) {
        this.city = pCity;
    }

    /**
     * @return the pName
     */
    public String getName() {
        return name;
    }

    /**
     * @param pName the pName to set
     */
    public void setName(String pName) {
        this.name = pName;
    }

    /**
     * @return the pAddrdef
     */
    public String getAddrdef() {
        return addrdef;
    }

    /**
     * @param pAddrdef the pAddrdef to set
     */
    public void setAddrdef(String pAddrdef) {
        this.addrdef = pAddrdef;
    }

    /**
     * Only the exact string "1" marks the default address; null, "0" and every other value mean
     * not default.
     */
    public boolean isDefault() {
        return "1".equals(addrdef);
    }

    public String getJsonString() {
        // Gson serialises the private fields by reflection and by default omits null ones, so
        // unset fields do not appear in the output.
        return new Gson().toJson(this);
    }

    /* (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(Object another) {
        // Orders by id with String.compareTo, so "10" sorts before "9", and both ids must be
        // non-null. Any object that is not a ReceiveAddressItem compares as greater, because this
        // returns -1.
        if (another instanceof ReceiveAddressItem && null != another) {
            return this.getId().compareTo(((ReceiveAddressItem)another).getId());
        } else {
            return -1;
        }
    }
}
