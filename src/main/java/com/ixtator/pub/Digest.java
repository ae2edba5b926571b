package com.ixtator.pub;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Signing, XML answer parsing and package checks shared by the offer wall classes.
 */
public class Digest {

	/**
	 * MD5 of the UTF-8 bytes as 32 lowercase hex digits, or "" if hashing fails.
	 */
	public static String digest(String value) {
		try {
			byte[] bytes = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The sign of the account requests; the same MD5 as {@link #digest}.
	 */
	public static String hash(String value) {
		return digest(value);
	}

	/**
	 * Parses a server answer, or returns null when it is not well-formed XML.
	 */
	public static Document parseXml(String xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Text of the first node of the list, or null when the list is empty.
	 */
	public static String getNodeText(NodeList nodes) {
		if (nodes == null || nodes.getLength() == 0) {
			return null;
		}
		return nodes.item(0).getTextContent();
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * True when the package is installed and has a launcher entry, so it can be opened.
	 */
	public static boolean verifyPackage(Context context, String packageName) {
		return context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
	}

	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
		if (services != null) {
			for (ActivityManager.RunningServiceInfo info : services) {
				if (info.service.getClassName().equals(className)) {
					return true;
				}
			}
		}
		return false;
	}
}
