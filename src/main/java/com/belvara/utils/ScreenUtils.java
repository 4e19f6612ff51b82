/*
 * Static helpers for display size, navigation bar height and day-based time comparisons; display
 * metrics come from the context's WindowManager, and the date helpers delegate formatting to
 * DateFormatUtil.
 */
package com.belvara.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Date;
import java.util.TimeZone;

public class ScreenUtils
{
	/**
	 * 获取屏幕宽度
	 * 
	 * @param context
	 * @return
	 */
	public static int getScreenWidth(Context context)
	{
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager(context).getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	/**
	 * 获取屏幕高度
	 * 
	 * @param context
	 * @return
	 */
	public static int getScreenHeight(Context context)
	{
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager(context).getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}

	/**
	 * 获取虚拟按键的高度
	 * 
	 * @param context
	 * @return
	 */
	public static int getNavigationBarHeight(Context context){
	    Resources resources = context.getResources();
	     // If the system defines no such dimen, the id is 0 and getDimensionPixelSize throws
	     // Resources.NotFoundException.
	     int resourceId = resources.getIdentifier("navigation_bar_height","dimen", "android");
	     return resources.getDimensionPixelSize(resourceId);
	 }
	
	public static String getCurrentDate() {
		Date currentTime = new Date();
		return DateFormatUtil.formatDate(currentTime);
	}
	
	public static String getMillisDifference(long timeMillisFrom, long timeMillisTo ){	
		// Returns to minus from as a decimal string, so from 1000 and to 1500 give 500, and a
		// reversed pair gives a negative value.
		long diff = timeMillisTo - timeMillisFrom;
		return String.valueOf(diff);
	}
	
	/**
	 * 获取WindowManager
	 * 
	 * @param context
	 * @return
	 */
	private static WindowManager getWindowManager(Context context)
	{
		return (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
	}

	public static boolean isBeforeOrToday(long distanceTime) {
		// Adds the local zone offset to the UTC millis and integer-divides by 86,400,000 to get a
		// local day number; with an offset of +8h, time 0 becomes 28,800,000, which is day 0.
		// Comparing day numbers ignores the time of day.
		Long ctime = (distanceTime + TimeZone.getDefault().getOffset(distanceTime)) / 1000 / 60 / 60 / 24;
		long now = System.currentTimeMillis();
		Long nowtime = (now + TimeZone.getDefault().getOffset(now)) / 1000 / 60 / 60 / 24;
		if (ctime <= nowtime) {
			return true;
		}
		return false;
	}
	
	public static boolean isSameDay(long time1, long time2) {
		String date1 = DateFormatUtil.formatDay(time1);
		String date2 = DateFormatUtil.formatDay(time2);
		if(date1.equals(date2)) {
			return true;
		}
		return false;
	} 
}
