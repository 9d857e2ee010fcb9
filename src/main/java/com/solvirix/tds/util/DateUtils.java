/*
 * Converts between millisecond timestamps and "HH:mm" strings through one shared SimpleDateFormat,
 * so only hours and minutes survive a round trip.
 */
package com.solvirix.tds.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	
	@SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat sdfHM = new SimpleDateFormat("HH:mm");
	
	public static String getCurrentDate(){
		Date d = new Date();
		return sdfHM.format(d);
	}
	
	public static String getDateToString(long time){
		Date d = new Date(time);
		return sdfHM.format(d);
	}
	
	public static long getStringToDate(String time){
		Date date = new Date();
		try {
			date = sdfHM.parse(time);
		}catch (ParseException e) {
			e.printStackTrace();
		}
		// If parsing fails, date keeps the current time, so the caller gets now rather than an
		// error.
		return date.getTime();
	}

}
