/*
 * One VIP privilege entry: title, subtitle and image URL.
 */
package com.obrevel.model;

import androidx.annotation.Keep;

@Keep
public class VipPrivilegeBean {
    public String title;
    public String subtitle;
    public String imgUrl;
}
