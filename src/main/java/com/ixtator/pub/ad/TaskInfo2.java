/*
 * Models one ad task read from server JSON, together with the usage time recorded for its package.
 * parseFromJson fills the task fields and a map of TaskDetail keyed by verifier, then lays saved
 * period times over them. recordPeriod adds time to the total and to the matching detail, and
 * isCompleted checks those totals against the task's limits. toJson and toPeriodJson produce the
 * two documents that are stored apart, and snapshotPeriod marks how far periods have been saved.
 * buildSignedUrl packs the ids, a digest and the period JSON into one encoded parameter.
 */
package com.ixtator.pub.ad;

import android.text.TextUtils;
import android.util.Base64;

import com.ixtator.pub.Digest;
import com.ixtator.pub.config.Labels;
import com.ixtator.pub.utils.DeviceUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskInfo2 {
	private String taskRequestId;
	private String taskId;
	private String adAppId;
	private String adAppName;
	private String packageName;
	private int taskType;
	private int adType;
	private long activeDate;
	private long requestDate;
	private int effectiveDays;
	private String downloadUrl;
	private int totalTime;
	private int totalTimeEx;
	private int delayTime;
	private String tip;
	private String devAppId;
	private String devSecretKey;
	private String appName;
	private String devClientUserId;
	private String devPlaceId;
	
	/**
	 * Maps each verifier string to its TaskDetail. Details with an empty verifier are never added,
	 * and a repeated verifier keeps only the last detail parsed.
	 */
	private HashMap details = new HashMap();
	
	/**
	 * totalPeriod is the running sum of all recorded time; lastPeriod is its value at the last
	 * snapshotPeriod, so their difference is time not yet saved.
	 */
	private int totalPeriod;
	private int lastPeriod;
	
	public String getTaskRequestId(){
		return taskRequestId;
	}
	
	// Builds the signed query string, encodes it and returns it as the value of label02
	public String buildSignedUrl(String userId,String placeId,String visitorId,String secretKey,String appName){
		String timestamp = String.valueOf(System.currentTimeMillis());
		// The digest input joins userId, taskId, taskRequestId, secretKey, timestamp, visitorId
		// and placeId in that order with no separators; every piece except secretKey is also sent
		// as a parameter below.
		String key = Digest.digest(userId + taskId + taskRequestId + secretKey + timestamp + visitorId + placeId);
		
		String url = Labels.label03 + "=" + userId + "&" ;
		url = url + Labels.label04 + "=" + taskId+ "&" ;
		url = url + Labels.label05 + "=" + placeId + "&" ;
		url = url + Labels.label06 + "=" + visitorId + "&" ;
		url = url + Labels.label07 + "=" + taskRequestId + "&" ;
		url = url + Labels.label08 + "=" + timestamp + "&" ;
		url = url + Labels.label09 + "=" + "23" + "&";
		url = url + Labels.label10 + "=" + key + "&" ;
		url = url + Labels.label11 + "=";
		
		JSONObject periodJson = this.toPeriodJson();
		String periodValue = "";
		// If toPeriodJson returned null, periodValue stays empty rather than aborting the whole
		// URL.
		if(periodJson != null){
			periodValue = periodJson.toString();
		}
		
		// Flag 2 is Base64.NO_WRAP, so the encoded period JSON carries no line breaks into the
		// query string.
		String encodeValue = Base64.encodeToString(periodValue.getBytes(),2);
		url = url + encodeValue + "&";
		url = url + Labels.label12 + "=";
		
		// This is the appName parameter, not the field of the same name; it is appended last, with
		// no trailing ampersand.
		url = url + appName;
		
		// The whole query string is encoded as a single value, so callers receive one key=value
		// pair under label02.
		String urlValue = DeviceUtils.encodeString(url);
		return Labels.label02 + "=" + urlValue;
	}
	
	/**
	 * Adds only to the task total; per-verifier time is added by recordPeriod.
	 */
	public void addPeriod(int period){
		totalPeriod = totalPeriod + period;
	}
	
	public void setDevAppId(String value){
		devAppId = value;
	}
	
	/**
	 * Returns true for a null task value without touching any field, and false only when either
	 * JSON string fails to parse; fields read before the failure keep their new values.
	 */
	public boolean parseFromJson(String taskValue,String periodValue){
		if(taskValue == null) return true;
		
		try {
			JSONObject json = new JSONObject(taskValue);
			
			taskRequestId = json.optString("TaskRequestID");
			taskId = json.optString("TaskID");
			adAppId = json.optString("AdAppID");
			adAppName = json.optString("AdAppName");
			packageName = json.optString("PackageName");
			taskType = json.optInt("TaskType");
			adType = json.optInt("AdType");
			activeDate = json.optLong("ActiveDate");
			requestDate = json.optLong("RequestDate");
			effectiveDays = json.optInt("EffectiveDays");
			downloadUrl = json.optString("DownloadUrl");
			totalTime = json.optInt("TotalTime");
			totalTimeEx = json.optInt("TotalTimeEx");
			delayTime = json.optInt("DelayTime");
			tip = json.optString("Tip");
			
			// The current values serve as defaults, so settings made through setters before
			// parsing (as TaskManager.parseTask does from AppConfig) survive when the JSON lacks
			// these keys.
			devAppId = json.optString("DevAppID",devAppId);
			devSecretKey = json.optString("DevSecretKey",devSecretKey);
			appName = json.optString("app_name",appName);
			devClientUserId = json.optString("DevClientUserID",devClientUserId);
			devPlaceId = json.optString("DevPlaceID",devPlaceId);
			
			
			// Clearing first makes a re-parse replace the detail set instead of merging into it.
			details.clear();
			JSONArray detailArray = json.optJSONArray("Detail");
			if(detailArray != null){
				for(int i = 0;i < detailArray.length();i++){
					// Each element is turned back into a string and reparsed; an element that does
					// not parse as an object gives a detail with no verifier, which the check
					// below drops.
					String detailValue = detailArray.get(i).toString();
					
					TaskDetail detail = new TaskDetail();
					detail.fromJson(detailValue);
					
					if(!TextUtils.isEmpty(detail.getVerifier())){
						details.put(detail.getVerifier(), detail);
					}
				}
			}
			
			// With no period document, totalPeriod and detail times keep their current values,
			// which are zero for a new object.
			if(TextUtils.isEmpty(periodValue)){
				return true;
			}
			
			json = new JSONObject(periodValue);
			// Saved times are matched to details by verifier; verifiers without a current detail
			// are ignored, and base time starts equal to the restored period time.
			totalPeriod = json.optInt("TotalPeriod");
			
			detailArray = json.optJSONArray("DetailPeriod");
			for(int i = 0;i < detailArray.length();i++){
				json = detailArray.getJSONObject(i);
				TaskDetail detail = (TaskDetail) details.get(json.opt("Verifier"));
				if(detail != null){
					detail.setPeriodTime(json.optInt("PeriodTime"));
					detail.setBaseTime(detail.getPeriodTime());
				}
			}
		} catch (JSONException e) {
			return false;
		}
		
		return true;
	}

	/**
	 * Returns false only when the package differs, which lets the caller move on to the next task.
	 * Otherwise the time always goes into totalPeriod and into each detail whose verifier equals
	 * the given one. Example: with details A and B, recordPeriod(pkg, "A", 5) adds 5 to
	 * totalPeriod and to A only.
	 */
	public boolean recordPeriod(String packageName,String verifier,int periodTime){
		if(!this.packageName.equals(packageName)){
			return false;
		}

		addPeriod(periodTime);

		if(details.size() == 0){
			return true;
		}
		
		for(Iterator it = details.values().iterator();it.hasNext();){
			TaskDetail detail = (TaskDetail) it.next();
			if(detail.getVerifier() == null){
				continue;
			}
			if(detail.getVerifier().equals(verifier)){
				detail.addPeriodTime(periodTime);
			}
		}
		return true;
	}
	
	/**
	 * With total true, the task is complete once totalPeriod strictly exceeds totalTimeEx.
	 * Otherwise every must-done detail must be finished first; the task is then complete if
	 * totalPeriod exceeds totalTime or every detail is finished. Example: totalTime 60, one
	 * must-done detail with stayTime 30, 40 recorded on it: 40 > 60 fails, but all details are
	 * finished, so the result is true.
	 */
	public boolean isCompleted(boolean total){
		if(total){
			if(totalPeriod > totalTimeEx){
				return true;
			}else{
				return false;
			}
		}else{
			Collection values = details.values();
			if(values.size() > 0){
				boolean all = true;
				
				for(Iterator it = values.iterator();it.hasNext();){
					TaskDetail detail = (TaskDetail) it.next();
					if(!detail.isMustDone()){
						continue;
					}
					if(!detail.isFinished()){
						all = false;
						break;
					}
				}
				
				if(!all){
					return false;
				}
			}
			
			if(totalPeriod > totalTime){
				return true;
			}
			
			// With no details and the total not yet exceeded, the task is not complete.
			if(values.size() == 0){
				return false;
			}
			
			boolean all = true;
			for(Iterator it = values.iterator();it.hasNext();){
				TaskDetail detail = (TaskDetail) it.next();
				if(!detail.isFinished()){
					all = false;
					break;
				}
			}
			return all;
		}
	}
	
	public String getTaskId(){
		return taskId;
	}
	
	public void setDevSecretKey(String value){
		devSecretKey = value;
	}
	
	public String getAdAppId(){
		return adAppId;
	}
	
	public void setAppName(String value){
		appName = value;
	}
	
	public String getAdAppName(){
		return adAppName;
	}
	
	public void setDevClientUserId(String value){
		devClientUserId = value;
	}
	
	public String getPackageName(){
		return packageName;
	}
	
	public void setDevPlaceId(String value){
		devPlaceId = value;
	}
	
	public long getActiveDate(){
		return activeDate;
	}
	
	public long getRequestDate(){
		return requestDate;
	}
	
	public int getEffectiveDays(){
		return effectiveDays;
	}
	
	public String getDownloadUrl(){
		return downloadUrl;
	}
	
	public int getDelayTime(){
		return delayTime;
	}
	
	public String getTip(){
		return tip;
	}
	

	public String getDevAppId(){
		return devAppId;
	}
	
	public String getDevSecretKey(){
		return devSecretKey;
	}
	
	public String getDevClientUserId(){
		return devClientUserId;
	}
	
	public int getTotalPeriod(){
		return totalPeriod;
	}
	
	public int getLastPeriod(){
		return lastPeriod;
	}
	
	/**
	 * An AdType missing from the JSON parses as 0 and so counts as valid.
	 */
	public boolean isValidAdType(){
		if(adType == 0 || adType == 1){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * TaskManager calls this after saving the period; it brings the unsaved difference totalPeriod
	 * minus lastPeriod back to zero and sets each detail's base time to its period time.
	 */
	public void snapshotPeriod(){
		lastPeriod = totalPeriod;

		for(Iterator it = details.values().iterator();it.hasNext();){
			TaskDetail detail = (TaskDetail) it.next();
			detail.setBaseTime(detail.getPeriodTime());
		}
	}
	
	/**
	 * Writes every task field and each detail's static data, but not totalPeriod or detail times,
	 * which go through toPeriodJson; parseFromJson takes the two documents back as its two
	 * arguments. Returns null if any put throws.
	 */
	public JSONObject toJson(){
		JSONObject json = new JSONObject();
		
		try {
			json.put("TaskRequestID", taskRequestId);
			json.put("TaskID", taskId);
			json.put("AdAppID", adAppId);
			json.put("AdAppName", adAppName);
			json.put("PackageName", packageName);
			json.put("TaskType", taskType);
			json.put("AdType", adType);
			json.put("ActiveDate", activeDate);
			json.put("RequestDate", requestDate);
			json.put("EffectiveDays", effectiveDays);
			json.put("DownloadUrl", downloadUrl);
			json.put("TotalTime", totalTime);
			json.put("TotalTimeEx", totalTimeEx);
			json.put("DelayTime", delayTime);
			json.put("Tip", tip);
			json.put("DevAppID", devAppId);
			json.put("DevSecretKey", devSecretKey);
			json.put("app_name", appName);
			json.put("DevClientUserID", devClientUserId);
			json.put("DevPlaceID", devPlaceId);
			
			JSONArray detailArray = new JSONArray();

			for(Iterator it = details.values().iterator();it.hasNext();){
				TaskDetail detail = (TaskDetail) it.next();
				detailArray.put(detail.toJson());
			}
			
			json.put("Detail", detailArray);

		} catch (JSONException e) {
			return null;
		}
		
		return json;
	}
	
	/**
	 * PackageName is written here, but parseFromJson restores only TotalPeriod and DetailPeriod
	 * from this document.
	 */
	public JSONObject toPeriodJson(){
		JSONObject json = new JSONObject();
		
		try {
			json.put("PackageName", packageName);
			json.put("TotalPeriod", totalPeriod);
			
			JSONArray detailArray = new JSONArray();
			
			for(Iterator it = details.values().iterator();it.hasNext();){
				TaskDetail detail = (TaskDetail) it.next();
				JSONObject detailJson = new JSONObject();
				detailJson.put("Verifier", detail.getVerifier());
				detailJson.put("PeriodTime", detail.getPeriodTime());
				detailArray.put(detailJson);
			}
			
			json.put("DetailPeriod", detailArray);

		} catch (JSONException e) {
			return null;
		}
		
		return json;
	}
}
