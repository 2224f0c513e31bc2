/*
 * Decides whether an update check is due from a millisecond timestamp stored in preferences under
 * "nowTime". saveNowTime writes the current time, and isUpdateVersion reads it back through
 * getSaveTime.
 */
package com.lorlenor.huixin.version;

import android.content.Context;

import java.util.Date;

public class Contacts {
	public static boolean isUpdateVersion(Context context,long needTime){
		// With no saved time an update check is always due
		boolean isNeed=true;
		String beforeTime=getSaveTime(context);
		if(beforeTime!=null&&!"".equals(beforeTime)){
			// A stored value that is not a number makes Long.parseLong throw NumberFormatException
			// here.
			DebugTool.debug(Long.parseLong(beforeTime)+needTime+"====="
					+(Long.parseLong(beforeTime)+needTime<=new Date().getTime()));
			// Example: saved 1000 and needTime 500 make the check due at time 1500 or later, and
			// the boundary counts as due.
			if(Long.parseLong(beforeTime)+needTime<=new Date().getTime()){
				isNeed=true;
			}else{
				isNeed=false;
			}
		}
		
		return isNeed;
	}

	public static void saveNowTime(Context context){
		PreferencesHelper settingManager=new PreferencesHelper(context);
		Date date=new Date();
		settingManager.setValue("nowTime", String.valueOf(date.getTime()));
	}
	public static String getSaveTime(Context context){
		PreferencesHelper settingManager=new PreferencesHelper(context);
		DebugTool.debug("保存的时间是："+settingManager.getValue("nowTime"));
		return settingManager.getValue("nowTime");
	}
}
