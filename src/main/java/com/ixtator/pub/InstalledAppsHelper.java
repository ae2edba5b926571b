/*
 * Wraps a Context to answer two device questions: which installed packages are not system apps,
 * and whether the active network reports a WAP-style connection.
 */
package com.ixtator.pub;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

public class InstalledAppsHelper {
	
	private PackageManager pm;	
	
	public static String lastUsedName = ""; 
	
	public Context context; 
	
	public InstalledAppsHelper(Context _c){
		context = _c;
	}
	
	public String listUserApps() {   
				
		String list = "";
		
		try {
			pm = context.getPackageManager();
			List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
			
			for (int i = 0; i < packageInfoList.size(); i++) {
							
				PackageInfo packageInfo = packageInfoList.get(i);
				
				String name = packageInfo.packageName;
				
				// Keeps only packages whose FLAG_SYSTEM bit is clear; the result is each name
				// followed by ';', e.g. "a.b;c.d;", or "" when none match or the package lookup
				// throws.
				if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
					list += name + ";";
				}
			}
		}
		
		catch(Exception e){
			e.printStackTrace();
		}
		
		return list; 
	}
	
    public boolean isWapNetwork(){
    	
    	ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo ni = connMgr.getActiveNetworkInfo();
    	    	
    	// The network's extra info is lowercased and searched for "wap", so "CMWAP" matches; no
    	// active network or no extra info counts as not WAP.
    	if(ni != null && ni.getExtraInfo() != null){
    		String extraInfo = ni.getExtraInfo().toLowerCase();
	    	if(extraInfo.contains("wap")){
	    		return true;
	    	}
	    	else{
	    		return false;
	    	}
    	}
    	else{
    		return false;
    	}	
    }

}
