/*
 * Holds one verification step of a task. fromJson reads the verifier name, the required stay time
 * and the must-done flag, and the owning task then adds period time until isFinished reports that
 * the stay time has been reached. toJson writes only the three parsed fields, because period time
 * is stored separately by the owner.
 */
package com.ixtator.pub.ad;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskDetail {
	private String verifier;
	private int stayTime;
	private int mustDone;
	private int periodTime;
	private int baseTime;
	
	public String getVerifier(){
		return verifier;
	}
	
	public void setPeriodTime(int value){
		periodTime = value;
	}
	
	public void fromJson(String value){
		if(value == null) return;
		
		try {
			JSONObject json = new JSONObject(value);
			verifier = json.optString("Verifier");
			stayTime = json.optInt("StayTime");
			mustDone = json.optInt("MustDone");
		} catch (JSONException e) {
		}
	}
	
	
	public int getPeriodTime(){
		return periodTime;
	}
	
	public void addPeriodTime(int value){
		this.periodTime = this.periodTime + value;
	}
	
	public void setBaseTime(int value){
		baseTime = value;
	}
	
	
	/**
	 * With stayTime 30, a periodTime of 30 counts as finished; a detail whose StayTime was missing
	 * has stayTime 0 and is finished at once.
	 */
	public boolean isFinished(){
		return periodTime >= stayTime;
	}
	
	public boolean isMustDone(){
		return mustDone == 1;
	}
	
	
	public JSONObject toJson(){
		JSONObject json = new JSONObject();
		
		try {
			json.put("Verifier", verifier);
			json.put("StayTime", stayTime);
			json.put("MustDone", mustDone);
		} catch (JSONException e) {
			return null;
		}
		
		return json;
	}
	
}
