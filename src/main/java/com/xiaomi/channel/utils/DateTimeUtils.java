/*
 * Turns time values into display strings: a count of seconds as hours/minutes/seconds, epoch
 * milliseconds as fixed-pattern dates, an ISO-style UTC string back into epoch milliseconds, and a
 * seconds gap into a plural "ago" phrase. The core is the relative-date logic. The
 * formatTimeString overloads and formatTimeStringByTimeRange convert instants into Calendars in
 * the default zone and take two-digit years. They choose among a full date, a month-day, "today",
 * "yesterday" and a weekday name. isInWeek and isLeapYear decide whether a date is close enough to
 * the current one to get a day-based label.
 */
package com.xiaomi.channel.utils;

import android.content.Context;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

 public class DateTimeUtils {
	 /**
	  * Used as a modulus to get a two-digit year, e.g. 2024 % 2000 = 24.
	  */
	 private static final int OFFSET_YEAR = 2000;
	 /**
	  * Calendar.MONTH is zero-based, so adding this gives 1..12 for display.
	  */
	 private static final int OFFSET_MONTH = 1;
	 private static final int DYA_P_YEAR = 365;
	 private static final long MS_P_DAY = 86400000;
	 private static final long MS_P_WEEK = MS_P_DAY*7;
	 private static final int DAY_P_WEEK = 7;

	 /**
	  * timeTick is a count of seconds; e.g. 3725 gives hour 1, min 2, sec 5, so the result is "1",
	  * hour text, "2", minute text, "5", second text.
	  */
	 public static String getDisplayTimeByTimeTicks(long timeTick, Context context) {
		 long hour = timeTick / 3600;
		 long min = (timeTick - 3600*hour) / 60;
		 long sec = timeTick - 3600*hour - 60*min;

		 StringBuilder displayText = new StringBuilder("");
		 // A zero hour or minute part is left out entirely, so 65 yields only minutes and seconds.
		 if (hour > 0) {
			 displayText.append(hour).append(context.getString(R.string.hour));
		 }

		 if (min > 0) {
			 displayText.append(min).append(context.getString(R.string.minute));
		 }

		 // Seconds are always appended, even when zero, so 0 yields "0" plus the second text.
		 return displayText.append(sec).append(context.getString(R.string.second)).toString();
	 }

	 public static String formatTimeStr(long time) {
		 Date date = new Date(time);
		 // A new SimpleDateFormat is built per call and uses the default time zone.
		 SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd");
		 return df.format(date);
	 }

	 public static String formatTimeWithOutYear(long time) {
		 Date date = new Date(time);
		 // The pattern comes from a string resource, so the layout can differ per locale.
		 SimpleDateFormat df = new SimpleDateFormat(GlobalData.app().getString(R.string.view_image_date_format));
		 return df.format(date);
	 }

	 /**
	  * get local time by String time
	  * @param timeStr, the format is : 2012-08-24T11:50:19Z
	  */
	 public static long parseTimeStr(String timeStr) {
		 // 'Z' is matched as a literal character, so the formatter's time zone is set to UTC.
		 SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		 df.setTimeZone(TimeZone.getTimeZone("UTC"));
		 try {
			 Date date = df.parse(timeStr);
			 if (date != null) {
				 return date.getTime();
			 }
		 } catch (ParseException e) {
			 MyLog.e(e);
		 }
		 // Both a ParseException and a null parse result end here, so 0 also means the text could
		 // not be parsed.
		 return 0;
	 }

	 public static boolean isSameDay(Calendar cal1, Calendar cal2) {
		 // Compares calendar fields, not instants, so the answer depends on each calendar's own
		 // time zone.
		 return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
	 }

	 private static final boolean isLeapYear(int year) {
		 // Gregorian rule: 2024 and 2000 are leap years, 1900 is not.
		 boolean isLeapYear = ( year % 4 == 0 &&  year % 100 != 0 ) || (year% 400 == 0 );
		 return isLeapYear;
	 }

	 /**
	  * Rule values for formatTimeString: default picks a relative label, the other two force a
	  * month-day or a two-digit-year-month-day layout.
	  */
	 public static final int RULE_DEFAULT = 0;

	 public static final int RULE_MONTH_DATE = 1;

	 public static final int RULE_YEAR_MONTH_DATE = 2;

	 /**
	  * Despite the name, this tests whether rowCalendar's day of year is at most 7 days before
	  * curCalendar's, not whether both fall in the same calendar week.
	  */
	 private static final boolean isInWeek(Calendar rowCalendar, Calendar curCalendar) {
		 long curTime = curCalendar.getTimeInMillis();
		 long rowTime = rowCalendar.getTimeInMillis();
		 // Fast reject when the instants are more than 8 days apart; the day-of-year checks below
		 // then decide by calendar day.
		 if ((curTime - rowTime) > 8 * 24 * 3600 * 1000L) {
			 return false;
		 }
		 int curYear = curCalendar.get(Calendar.YEAR);
		 int curDayOfYear = curCalendar.get(Calendar.DAY_OF_YEAR);
		 int rowYear = rowCalendar.get(Calendar.YEAR);
		 int rowDayOfYear = rowCalendar.get(Calendar.DAY_OF_YEAR);
		 int yearOffset = curCalendar.get(Calendar.YEAR) - rowCalendar.get(Calendar.YEAR);
		 // Two or more calendar years apart can never be within 7 days.
		 if (2 <= yearOffset) {
			 return false;
		 }
		 if (yearOffset == 1) {
			 int dayOfYear = DYA_P_YEAR + (isLeapYear(rowCalendar.get(Calendar.YEAR)) ? 1 : 0);
			 // Wraps across New Year using the length of row's year, e.g. row day 364 of 2023 (365
			 // days) and cur day 3 of 2024 give (3 - 364 + 365) % 365 = 4, which is within 7.
			 return ((curDayOfYear - rowDayOfYear + dayOfYear) % dayOfYear) <= DAY_P_WEEK;
		 } else {
			 // If row is later in the same year, the difference is negative and still counts as
			 // within the week.
			 return (curDayOfYear - rowDayOfYear) <= DAY_P_WEEK;
		 }
	 }

	 public static final String formatTimeString(Context context, long rowTime) {
		 return formatTimeString(context, rowTime, RULE_DEFAULT);
	 }

	 /**
	  * Reads the clock once. With RULE_DEFAULT it yields a date for future or older-than-a-week
	  * times, otherwise "today", "yesterday", a weekday name, or a "last" weekday name.
	  */
	 public static final String formatTimeString(Context context, long rowTime, int rule) {
		 long curTime = System.currentTimeMillis();
		 Calendar curCalendar = Calendar.getInstance();
		 curCalendar.setTimeInMillis(curTime);
		 Calendar rowCalendar = Calendar.getInstance();
		 rowCalendar.setTimeInMillis(rowTime);
		 int curYear = curCalendar.get(Calendar.YEAR) % OFFSET_YEAR;
		 int curDayOfYear = curCalendar.get(Calendar.DAY_OF_YEAR);
		 int rowYear = rowCalendar.get(Calendar.YEAR) % OFFSET_YEAR;
		 int rowMonth = rowCalendar.get(Calendar.MONTH) + OFFSET_MONTH;
		 int rowDayOfYear = rowCalendar.get(Calendar.DAY_OF_YEAR);
		 int rowDate = rowCalendar.get(Calendar.DAY_OF_MONTH);
		 String result;
		 if (rule == RULE_MONTH_DATE) {
			 result = String.format(context.getString(R.string.month_date), rowMonth, rowDate);
		 } else if (rule == RULE_YEAR_MONTH_DATE) {
			 result = String.format(context.getString(R.string.year_month_date), rowYear, rowMonth, rowDate);
		 } else if (rowTime > curTime) {
			 result = String.format(context.getString(R.string.year_month_date), rowYear, rowMonth, rowDate);
		 } else {
			 // Dates beyond the week window return early: a full date for an earlier year,
			 // month-day for the current year.
			 if(!isInWeek(rowCalendar, curCalendar)) {
				 if(curYear > rowYear) {
					 return String.format(context.getString(R.string.year_month_date), rowYear, rowMonth, rowDate);
				 } else if(curYear == rowYear) {
					 return String.format(context.getString(R.string.month_date), rowMonth, rowDate);
				 }
			 }
			 int dayOfYear = DYA_P_YEAR + (isLeapYear(rowCalendar.get(Calendar.YEAR)) ? 1 : 0);
			 int dayOffset = curDayOfYear - rowDayOfYear;
			 // A negative day difference means row is in the previous calendar year, so whole
			 // years are only counted up to the year before current.
			 int endYear = (dayOffset >= 0) ? curYear : (curYear - 1);
			 // Example: cur day 2 of 2024, row day 365 of 2023 gives -363, endYear 23, then (-363
			 // + 365) % 365 = 2 days.
			 dayOffset = (dayOffset + dayOfYear) % dayOfYear;
			 // Adds full year lengths between row's year and endYear; within the week window this
			 // loop adds nothing, since at most one year boundary is crossed.
			 for (int year = rowYear; year < endYear; ++year) {
				 int yearDays = DYA_P_YEAR + (isLeapYear(year) ? 1 : 0);
				 dayOffset += yearDays;
			 }
			 if (0 == dayOffset) {
				 result = context.getString(R.string.today);
			 } else if (1 == dayOffset) {
				 result = context.getString(R.string.yesterday);
			 } else if (rowCalendar.get(Calendar.WEEK_OF_YEAR) == curCalendar.get(Calendar.WEEK_OF_YEAR)) {
				 String[] dayOfWeek = new String[] {
						 context.getString(R.string.sunday),
						 context.getString(R.string.monday),
						 context.getString(R.string.tuesday),
						 context.getString(R.string.wednesday),
						 context.getString(R.string.thursday),
						 context.getString(R.string.friday),
						 context.getString(R.string.saturday)
				 };

				 // Calendar.DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting 1
				 // indexes the Sunday-first array.
				 result = dayOfWeek[rowCalendar.get(Calendar.DAY_OF_WEEK) - 1];
			 } else {
				 String[] lastDayOfWeek = new String[]{
						 context.getString(R.string.last_sunday),
						 context.getString(R.string.last_monday),
						 context.getString(R.string.last_tuesday),
						 context.getString(R.string.last_wednesday),
						 context.getString(R.string.last_thursday),
						 context.getString(R.string.last_friday),
						 context.getString(R.string.last_saturday)
				 };
				 result = lastDayOfWeek[rowCalendar.get(Calendar.DAY_OF_WEEK) - 1];
			 }
		 }
		 return result;
	 }

	 /**
	  * Labels a range; the result puts lastTime's label before firstTime's, joined by " - ".
	  */
	 public static final String formatTimeStringByTimeRange(Context context, long firstTime, long lastTime) {
		 long curTime = System.currentTimeMillis();
		 Calendar curCalendar = Calendar.getInstance();
		 curCalendar.setTimeInMillis(curTime);
		 Calendar firstCalendar = Calendar.getInstance();
		 firstCalendar.setTimeInMillis(firstTime);
		 Calendar lastCalendar = Calendar.getInstance();
		 lastCalendar.setTimeInMillis(lastTime);
		 String result;

		 int curYear = curCalendar.get(Calendar.YEAR) % OFFSET_YEAR;
		 int curDayOfYear = curCalendar.get(Calendar.DAY_OF_YEAR);
		 int firstYear = firstCalendar.get(Calendar.YEAR) % OFFSET_YEAR;
		 int firstDayOfYear = firstCalendar.get(Calendar.DAY_OF_YEAR);
		 int lastYear = lastCalendar.get(Calendar.YEAR) % OFFSET_YEAR;
		 int lastDayOfYear = lastCalendar.get(Calendar.DAY_OF_YEAR);

		 // Both ends on the same calendar day collapse to one label, a full date if that day is
		 // after today.
		 if (firstDayOfYear == lastDayOfYear && firstYear == lastYear) {
			 if ((lastYear > curYear) || (lastYear == curYear && lastDayOfYear > curDayOfYear)) {
				 result = formatTimeString(context, curCalendar, firstCalendar, RULE_YEAR_MONTH_DATE);
			 } else {
				 result = formatTimeString(context, curCalendar, firstCalendar, RULE_DEFAULT);
			 }
		 } else {

			 // If the last end lies on a later day than today, both ends are shown as full dates.
			 if ((lastYear > curYear) || (lastYear == curYear && lastDayOfYear > curDayOfYear)) {
				 result = formatTimeString(context, curCalendar, lastCalendar, RULE_YEAR_MONTH_DATE) + " - "
						 + formatTimeString(context, curCalendar, firstCalendar, RULE_YEAR_MONTH_DATE);
			 } else {
				 // Ends in different years always get full dates so the years can be told apart.
				 if(firstYear!=lastYear) {
					 result = formatTimeString(context, curCalendar, lastCalendar, RULE_YEAR_MONTH_DATE) + " - "
							 + formatTimeString(context, curCalendar, firstCalendar, RULE_YEAR_MONTH_DATE);
				 } else {

					 // When only the first end is within the week window, relative labels would
					 // mix, so both ends use month-day, or full dates if their year is not the
					 // current one.
					 if (isInWeek(firstCalendar, curCalendar) && !isInWeek(lastCalendar, curCalendar)) {
						 if (lastYear == curYear) {
							 result = formatTimeString(context, curCalendar, lastCalendar, RULE_MONTH_DATE) + " - "
									 + formatTimeString(context, curCalendar, firstCalendar, RULE_MONTH_DATE);
						 } else {
							 result = formatTimeString(context, curCalendar, lastCalendar, RULE_YEAR_MONTH_DATE) + " - "
									 + formatTimeString(context, curCalendar, firstCalendar, RULE_YEAR_MONTH_DATE);
						 }
					 } else {
						 // Otherwise each end gets its own default relative label.
						 result = formatTimeString(context, curCalendar, lastCalendar, RULE_DEFAULT) + " - "
								 + formatTimeString(context, curCalendar, firstCalendar, RULE_DEFAULT);
					 }
				 }
			 }
		 }
		 return result;
	 }

	 /**
	  * Same logic as the millisecond overload, but takes a prepared current Calendar so both ends
	  * of a range are judged against one instant.
	  */
	 public static final String formatTimeString(Context context, Calendar curCalendar, Calendar rowCalendar, int rule) {
		 int curYear = curCalendar.get(Calendar.YEAR) % OFFSET_YEAR;
		 int curDayOfYear = curCalendar.get(Calendar.DAY_OF_YEAR);
		 int rowYear = rowCalendar.get(Calendar.YEAR) % OFFSET_YEAR;
		 int rowMonth = rowCalendar.get(Calendar.MONTH) + OFFSET_MONTH;
		 int rowDayOfYear = rowCalendar.get(Calendar.DAY_OF_YEAR);
		 int rowDate = rowCalendar.get(Calendar.DAY_OF_MONTH);
		 String result;
		 if (rule == RULE_MONTH_DATE) {
			 result = String.format(context.getString(R.string.month_date), rowMonth, rowDate);
		 } else if (rule == RULE_YEAR_MONTH_DATE) {
			 result = String.format(context.getString(R.string.year_month_date), rowYear, rowMonth, rowDate);
		 } else if (rowCalendar.getTimeInMillis() > curCalendar.getTimeInMillis()) {
			 result = String.format(context.getString(R.string.year_month_date), rowYear, rowMonth, rowDate);
		 } else {
			 if(!isInWeek(rowCalendar, curCalendar)) {
				 if(curYear > rowYear) {
					 return String.format(context.getString(R.string.year_month_date), rowYear, rowMonth, rowDate);
				 } else if(curYear == rowYear) {
					 return String.format(context.getString(R.string.month_date), rowMonth, rowDate);
				 }
			 }
			 int dayOfYear = DYA_P_YEAR + (isLeapYear(rowCalendar.get(Calendar.YEAR)) ? 1 : 0);
			 int dayOffset = curDayOfYear - rowDayOfYear;
			 int endYear = (dayOffset >= 0) ? curYear : (curYear - 1);
			 dayOffset = (dayOffset + dayOfYear) % dayOfYear;
			 for (int year = rowYear; year < endYear; ++year) {
				 int yearDays = DYA_P_YEAR + (isLeapYear(year) ? 1 : 0);
				 dayOffset += yearDays;
			 }
			 if (0 == dayOffset) {
				 result = context.getString(R.string.today);
			 } else if (1 == dayOffset) {
				 result = context.getString(R.string.yesterday);
			 } else if (rowCalendar.get(Calendar.WEEK_OF_YEAR) == curCalendar.get(Calendar.WEEK_OF_YEAR)) {
				 String[] dayOfWeek = new String[] {
						 context.getString(R.string.sunday),
						 context.getString(R.string.monday),
						 context.getString(R.string.tuesday),
						 context.getString(R.string.wednesday),
						 context.getString(R.string.thursday),
						 context.getString(R.string.friday),
						 context.getString(R.string.saturday)
				 };

				 result = dayOfWeek[rowCalendar.get(Calendar.DAY_OF_WEEK) - 1];
			 } else {
				 String[] lastDayOfWeek = new String[]{
						 context.getString(R.string.last_sunday),
						 context.getString(R.string.last_monday),
						 context.getString(R.string.last_tuesday),
						 context.getString(R.string.last_wednesday),
						 context.getString(R.string.last_thursday),
						 context.getString(R.string.last_friday),
						 context.getString(R.string.last_saturday)
				 };
				 result = lastDayOfWeek[rowCalendar.get(Calendar.DAY_OF_WEEK) - 1];
			 }
		 }
		 return result;
	 }

	 /**
	  * gap is in seconds; each unit is divided down while it reaches the next threshold (60 s, 60
	  * min, 24 h, 30 days, 12 months), e.g. 90000 becomes 1500 minutes, then 25 hours, then 1 day.
	  */
	 public static String computeFromNowStr(long gap) {
		 // Negative gaps are clamped to 0, which shows as zero seconds.
		 gap = gap<0?0:gap;
		 int[] danweis = new int[] { 
				 R.plurals.seconds_ago_plurals,
                 R.plurals.minute_ago_plurals, 
                 R.plurals.hour_ago_plurals,
                 R.plurals.day_ago_plurals, 
                 R.plurals.month_ago_plurals, 
                 R.plurals.year_ago_plurals };
 
         
          int danweiIndex = 0;
          int danwei = danweis[danweiIndex];
          
          if(gap >= 60){
        	  danweiIndex++;
        	  // Integer division truncates, so 119 seconds shows as 1 minute.
        	  gap = gap / 60;
        	  danwei = danweis[danweiIndex];
        	  if(gap >= 60){
            	  danweiIndex++;
            	  gap = gap / 60;
            	  danwei = danweis[danweiIndex];
            	  if(gap >= 24){
                	  danweiIndex++;
                	  gap = gap / 24;
                	  danwei = danweis[danweiIndex];
                	  if(gap >= 30){
                    	  danweiIndex++;
                    	  gap = gap / 30;
                    	  danwei = danweis[danweiIndex];
                    	  if(gap >= 12){
                        	  danweiIndex++;
                        	  gap = gap / 12;
                        	  danwei = danweis[danweiIndex];
                    	  }
                	  }
            	  }             	  
        	  }
          }
          
          // The int cast picks the plural form, and the long value fills the format argument.
          String timeStr =  GlobalData.app().getResources().getQuantityString(danwei, (int)gap, gap);
          
          return timeStr;
	}
 }
