/*
 * Returns the current device time as a 14-digit string running from year to second with no
 * separators, formatted with the default locale.
 */
package com.pelterel.yueyou.tongxing.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 关于时间处理的工具类
 */ 
public class DateUtil {  
 
	/**
	 * 获取系统时间 格式为："yyyyMMddHHmmss"
	 */
	public static String getCurrentTime(){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}
	   
}
