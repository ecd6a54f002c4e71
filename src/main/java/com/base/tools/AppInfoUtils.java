/*
 * Static helpers that read the app's own package data through PackageManager (version code,
 * version name, meta-data values), plus a trimmed version string, the device model, and regex
 * checks on number formats. getShortVersionName feeds getVersionName into shortenVersion, and
 * getChannel is getMetaData with a fixed key. Lookup failures are printed and replaced by a
 * fallback value instead of being thrown.
 */
package com.base.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.text.TextUtils;

import java.util.regex.Pattern;

public class AppInfoUtils {
	public static int getVersionCode(Context context) {
		PackageManager manager = context.getPackageManager();
		// Stays -1 if the package lookup throws NameNotFoundException.
		int code = -1;

		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			code = info.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return code;
	}

	public static String getVersionName(Context context) {
		PackageManager manager = context.getPackageManager();
		String name = "";

		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			name = info.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return name;
	}

	/**
	 * Cuts the version down to its first three dot-separated parts,
	 * dropping anything after "_".
	 * @param version
	 * @return
	 */
	public static String shortenVersion(String version) {
		String shorter = version;
		
		// Drop anything after "_" first
		String[] posEndVer = shorter.split("_");
		if (shorter.length() > 0) {
			shorter = posEndVer[0];
		}
		
		int nextPos = shorter.indexOf(".");
		if (nextPos >= 0) {
			nextPos = shorter.indexOf(".", nextPos + 1);
			if (nextPos >= 0) {
				nextPos = shorter.indexOf(".", nextPos + 1);
				if (nextPos >= 0) {
					shorter = shorter.substring(0, nextPos);
				}
			}
		}
		
		return shorter;
	}
	
	public static String getShortVersionName(Context context) {
		String version = getVersionName(context);
		return shortenVersion(version);
	}

	public static String getChannel(Context context) {
		return getMetaData(context, "UMENG_CHANNEL");
	}
	
	public static String getDeviceModel(){
		return android.os.Build.MODEL;
	}

	/**
	 * Retrieve the string value corresponding to the key in meta-data section of app package
	 * or empty string if the value is not found.
	 */
	public static String getMetaData(Context context, String key) {
		if (key == null) {
			return "";
		}

		String data = "";

		try {
			ApplicationInfo appinfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			
			if (appinfo.metaData != null) {				
				data = appinfo.metaData.getString(key);
				
				// getString yields null for a missing key or a non-string entry, so the int form
				// is tried next. A stored int of exactly -1 looks the same as a missing key and
				// also gives "".
				if (data == null) {
					int intData = appinfo.metaData.getInt(key, -1);
					if (intData != -1) { // the value may be stored as an integer
						data = String.valueOf(intData);
					} else {
						return "";
					}
				}
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return data;
	}
	

    public static boolean isMobileNumber(String mobile) {
        if(TextUtils.isEmpty(mobile)) {
            return false;
        } else {
            // Accepts exactly 11 digits whose first two are 13, 14, 15, 17 or 18. The pattern is
            // compiled on every call.
            Pattern pp = Pattern.compile("^(1(3|4|5|7|8))\\d{9}$");
            return pp.matcher(mobile).matches();
        }
    }

    public static boolean isPhoneNumber(String phone) {
        if(TextUtils.isEmpty(phone)) {
            return false;
        } else {
        	// matches() needs the whole input to fit one branch. The branches are 7 to 11 bare
        	// digits; a 3 or 4 digit area code, a dash and 7 or 8 digits; that form followed by a
        	// dash and a 1 to 4 digit extension; or 7 or 8 digits with such an extension.
        	Pattern pp = Pattern.compile("((\\d{8,9})|(\\d{10,11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$)");
            return pp.matcher(phone).matches();
        }
    }
}
