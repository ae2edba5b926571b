/*
 * Holds task lists by state, plus a balance string. @Keep stops code shrinking from removing or
 * renaming these fields.
 */
package com.obrevel.wanted;

import androidx.annotation.Keep;

@Keep
public class WantedTaskManageModelBean {
	public java.util.List<WantedTaskManageBean> list_ongoing;
	public java.util.List<WantedTaskManageBean> list_checking;
	public java.util.List<WantedTaskManageBean> list_paused;
	public java.util.List<WantedTaskManageBean> list_over;
	public String balance;
}
