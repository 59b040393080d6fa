package com.obtarex.driver.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Static date helpers. Every shared formatter below uses the default locale and time zone of the
 * JVM, so output follows the device settings. Parsing is lenient by default, so an out-of-range
 * field rolls over: "2021-02-30" parses as March 2.
 */
public class DateUtils {

	public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	public static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");
	public static SimpleDateFormat monthDayFormat = new SimpleDateFormat(
			"MM-dd");
	public static SimpleDateFormat timeFormat = new SimpleDateFormat(
			"HH:mm:ss");
	public static SimpleDateFormat hourMinuteFormat = new SimpleDateFormat(
			"HH:mm");
	public static SimpleDateFormat minuteSecondFormat = new SimpleDateFormat(
			"mm:ss");
	public static SimpleDateFormat hourFormat = new SimpleDateFormat("HH");
	public static SimpleDateFormat minuteFormat = new SimpleDateFormat("mm");
	public static SimpleDateFormat dateTimeMinuteFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	public static SimpleDateFormat chineseMonthDayFormat = new SimpleDateFormat(
			"MM月dd日");
	// 精简时间
	public static SimpleDateFormat compactDateTimeFormat = new SimpleDateFormat(
			"MMddHHmmss");

	/**
	 * 获取当前日期时间 yyyy-MM-dd HH:mm:ss
	 * 
	 * @return
	 */
	public static String getCurrentDateTime() {
		Date date = new Date(System.currentTimeMillis());
		return dateTimeFormat.format(date);
	}

	/**
	 * 获取当前日期
	 * 
	 * @return yyyy-MM-dd
	 */
	public static String getCurrentDate() {
		Date date = new Date(System.currentTimeMillis());
		return dateFormat.format(date);
	}

	/**
	 * 获取当前月-日
	 * 
	 * @return MM-dd
	 */
	public static String getCurrentMonthDay() {
		Date date = new Date(System.currentTimeMillis());
		return monthDayFormat.format(date);
	}

	/**
	 * 获取当前时间
	 * 
	 * @return HH:mm:ss
	 */
	public static String getCurrentTime() {
		Date date = new Date(System.currentTimeMillis());
		return timeFormat.format(date);
	}

	/**
	 * 获取当前小时:分钟
	 * 
	 * @return
	 */
	public static String getCurrentHourMinute() {
		Date date = new Date(System.currentTimeMillis());
		return hourMinuteFormat.format(date);
	}

	/**
	 * 获取当前分钟:秒
	 * 
	 * @return mm:ss
	 */
	public static String getCurrentMinuteSecond() {
		Date date = new Date(System.currentTimeMillis());
		return minuteSecondFormat.format(date);
	}

	/**
	 * 获取当前 小时
	 * 
	 * @return HH
	 */
	public static String getCurrentHour() {
		Date date = new Date(System.currentTimeMillis());
		return hourFormat.format(date);
	}

	/**
	 * 获取当前 分钟
	 * 
	 * @return mm
	 */
	public static String getCurrentMinute() {
		Date date = new Date(System.currentTimeMillis());
		return minuteFormat.format(date);
	}

	/**
	 * 获取当前 精简日期时间
	 * 
	 * @return MMddHHmmss
	 */
	public static String getCurrentCompactDateTime() {
		Date date = new Date(System.currentTimeMillis());
		return compactDateTimeFormat.format(date);
	}

	/**
	 * 将 yyyy-MM-dd 格式日期转换为 MM-dd 格式 的日期
	 * 
	 * @param dateYMD
	 * @return MM-dd
	 */
	public static String formatDateToMonthDay(String dateYMD) {
		// Returns "" when the input does not parse. Lenient parsing means "2020-02-30" returns
		// "03-01" instead of failing.
		String result = "";
		try {
			Date date = dateFormat.parse(dateYMD);
			result = monthDayFormat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 将 yyyy-MM-dd HH:mm 格式日期转换为 MM-dd HH:mm (今天)格式 的时间
	 * 
	 * @param dateTimeString
	 * @return MM-dd HH:mm (今天)
	 */
	public static String formatDateTimeRelative(String dateTimeString) {
		String result = null;
		String dateLabel = "";
		String timeLabel = "";
		try {
			Date date = dateTimeMinuteFormat.parse(dateTimeString);
			dateLabel = monthDayFormat.format(date);
			timeLabel = hourMinuteFormat.format(date);
			// Today, tomorrow and the day after are taken from the device clock at the moment of
			// the call.
			String today = getMonthDayOffsetDays(0);
			String tomorrow = getMonthDayOffsetDays(1);
			String afterTomorrow = getMonthDayOffsetDays(2);
			if (today.equals(dateLabel)) {
				result = dateLabel + " " + timeLabel + " (今天)";
			} else if (tomorrow.equals(dateLabel)) {
				result = dateLabel + " " + timeLabel + " (明天)";
			} else if (afterTomorrow.equals(dateLabel)) {
				result = dateLabel + " " + timeLabel + " (后天)";
			} else {
				result = dateLabel + " " + timeLabel;
			}
		} catch (ParseException e) {
			e.printStackTrace();
			// Both labels are still "" if parsing failed, so the result is a single space.
			result = dateLabel + " " + timeLabel;
		}
		return result;
	}

	/**
	 * 将 yyyy-MM-dd HH:mm 格式日期转换为 MM月dd日 HH:mm~HH:mm 格式 的时间段
	 * 
	 * @param dateTimeString
	 *            yyyy-MM-dd HH:mm 格式日期
	 * @param limitDuration
	 *            限制时长单位分钟
	 * @return MM月dd日 HH:mm~HH:mm 格式的时间段
	 */
	public static String formatTimeRange(String dateTimeString,
			String limitDuration) {
		String beginTime;
		String endTime = null;
		// These local formatters hide the static fields of the same name. The input must be
		// minute-precision "yyyy-MM-dd HH:mm".
		SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		SimpleDateFormat beginTimeRangeFormat = new SimpleDateFormat(
				"MM月dd日 HH:mm");
		SimpleDateFormat endTimeRangeFormat = new SimpleDateFormat("HH:mm");
		Date beginDate;
		try {
			beginDate = dateTimeFormat.parse(dateTimeString);
			beginTime = beginTimeRangeFormat.format(beginDate);
			// Goes through seconds: start seconds + 60 * minutes, then back to milliseconds. For
			// example, a start of 09:30 with limitDuration "90" ends at 11:00, giving "MM月dd日
			// 09:30~11:00". A non-numeric limitDuration throws NumberFormatException, which is not
			// caught here.
			beginDate.setTime((beginDate.getTime() / 1000l + 60
					* Integer.parseInt(limitDuration))
					* 1000);
			endTime = endTimeRangeFormat.format(beginDate);
		} catch (ParseException e) {
			// On a parse failure the raw input is returned as the start. endTime is still null, so
			// it is concatenated as the text "null".
			beginTime = dateTimeString;
			e.printStackTrace();
		}
		return beginTime + "~" + endTime;
	}

	/**
	 * 获取当前时间 毫秒 ( 用于制作时间戳 )
	 * 
	 * @return 毫秒 字符串
	 */
	public static String getCurrentTimeMillisString() {
		long time = System.currentTimeMillis();
		return time + "";
	}

	/**
	 * 将 秒级 字符串型 时间戳 转换为 yyyy-MM-dd HH:mm~HH:mm (一小时)字符串
	 * 
	 * @param timeSeconds
	 *            秒级时间戳 字符串型
	 * @return yyyy-MM-dd HH:mm~HH:mm(一小时)
	 * @throws ParseException
	 */
	@SuppressWarnings("deprecation")
	public static String formatTimestampWithOneHourRange(String timeSeconds)
			throws ParseException {
		// The trailing space here and the leading space in snf give " ~ " between the two times,
		// for example "... 09:30 ~ 10:30".
		SimpleDateFormat shortFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm ");
		// The input is epoch seconds. It is multiplied by 1000 because DateFormat.format accepts a
		// Number as milliseconds. Non-numeric input throws NumberFormatException.
		long time = Long.parseLong(timeSeconds);
		String beginTime = shortFormat.format(time * 1000);
		SimpleDateFormat snf = new SimpleDateFormat(" HH:mm");
		// Re-parsing the formatted start drops the seconds, so the end is exactly one hour after
		// the shown minute.
		Date beginDate = shortFormat.parse(beginTime);
		Calendar datec = Calendar.getInstance();
		datec.setTime(beginDate);
		// The lenient calendar carries the extra hour over AM/PM and midnight, so a start of 23:30
		// gives an end of 00:30.
		datec.set(Calendar.HOUR, datec.get(Calendar.HOUR) + 1);
		String endTime = snf.format(datec.getTime());
		return beginTime + "~" + endTime;
	}

	/**
	 * 将 秒级 字符串型 时间戳 转换为 HH:mm~HH:mm(一小时)字符串
	 * 
	 * @param timeSeconds
	 *            秒级时间戳 字符串型
	 * @return hh:mm~hh:mm(一小时)
	 * @throws ParseException
	 */
	@SuppressWarnings("deprecation")
	public static String formatTimeWithOneHourRange(String timeSeconds)
			throws ParseException {
		SimpleDateFormat shortFormat = new SimpleDateFormat("HH:mm ");
		long time = Long.parseLong(timeSeconds);
		String beginTime = shortFormat.format(time * 1000);
		SimpleDateFormat snf = new SimpleDateFormat(" HH:mm");
		// The parsed value has only hour and minute, so it falls on the epoch day in the default
		// zone. Only HH:mm is printed, so the day does not matter.
		Date beginDate = shortFormat.parse(beginTime);
		Calendar datec = Calendar.getInstance();
		datec.setTime(beginDate);
		datec.set(Calendar.HOUR, datec.get(Calendar.HOUR) + 1);
		String endTime = snf.format(datec.getTime());
		return beginTime + "~" + endTime;
	}

	/**
	 * 将 秒级 字符串型 时间戳 转换为 MM月dd日 HH:mm 字符串
	 * 
	 * @param timeSeconds
	 *            秒级时间戳 字符串型
	 * @return MM月dd日 HH:mm
	 */
	public static String formatTimestampToMonthDayTime(String timeSeconds) {
		// The input is epoch seconds. The date part and the time part are formatted separately and
		// joined with one space.
		long time = Long.parseLong(timeSeconds);
		return chineseMonthDayFormat.format(time * 1000) + " "
				+ hourMinuteFormat.format(time * 1000);
	}

	/**
	 * 将 yyyy-MM-dd HH:mm:ss 格式的日期转换为 MM月dd日 HH:mm 格式的时间
	 * 
	 * @param dateTime
	 * @return MM月dd日 HH:mm
	 */
	public static String parseDateTimeToMonthDayTime(String dateTime) {
		String timeMillis = "";
		try {
			// Returns "" if dateTime is not "yyyy-MM-dd HH:mm:ss". The milliseconds make a round
			// trip through a String before formatting.
			timeMillis = dateTimeFormat.parse(dateTime).getTime() + "";
			long time = Long.parseLong(timeMillis);
			timeMillis = chineseMonthDayFormat.format(time) + " "
					+ hourMinuteFormat.format(time);
		} catch (ParseException e) {
			e.printStackTrace();
			timeMillis = "";
		}
		return timeMillis;
	}

	/**
	 * 获取 当前置偏移 xx 分钟 的 yyyy-MM-dd HH:mm:ss
	 * 
	 * @return yyyy-MM-dd HH:mm:ss
	 */
	public static String getDateTimeOffsetMinutes(int offsetMinutes) {
		// offsetMinutes * 60 * 1000 is computed in int before it is added to the long. The offset
		// must stay within about ±35791 minutes to avoid wrapping.
		long offsetTimeMillis = System.currentTimeMillis()
				+ offsetMinutes * 60 * 1000;
		Date offsetDate = new Date(offsetTimeMillis);
		return dateTimeFormat.format(offsetDate);
	}

	/**
	 * 获取 当前置偏移 xx 分钟 的 HH
	 * 
	 * @return HH
	 */
	public static String getHourOffsetMinutes(int offsetMinutes) {
		long offsetTimeMillis = System.currentTimeMillis()
				+ offsetMinutes * 60 * 1000;
		Date offsetDate = new Date(offsetTimeMillis);
		return hourFormat.format(offsetDate);
	}

	/**
	 * 获取 当前置偏移 xx 分钟 的 mm
	 * 
	 * @return mm
	 */
	public static String getMinuteOffsetMinutes(int offsetMinutes) {
		long offsetTimeMillis = System.currentTimeMillis()
				+ offsetMinutes * 60 * 1000;
		Date offsetDate = new Date(offsetTimeMillis);
		return minuteFormat.format(offsetDate);
	}

	/**
	 * 在指定基准时间的基础上加一天( 明天 )
	 * 
	 * @param calendar
	 *            指定的基准时间
	 * @return 指定基准时间加一天后的 Calendar
	 */
	public static Calendar addOneDay(Calendar calendar) {
		// Changes and returns the caller's calendar. add() carries into the month and year.
		calendar.add(Calendar.DATE, 1);
		return calendar;
	}

	/**
	 * 获取昨天的日期
	 * 
	 * @return yyyy-MM-dd
	 */
	public static String getYesterdayDate() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		calendar.add(Calendar.DAY_OF_YEAR, -1);

		Date beforeOneDay = calendar.getTime();
		return dateFormat.format(beforeOneDay);
	}

	/**
	 * 获取当前日期的后 beforeDaysCount 天或者前 beforeDaysCount 天的日期
	 * 
	 * @param beforeDaysCount
	 *            正值为后 beforeDaysCount 天，负值为前 beforeDaysCount 天
	 * @return 目标日期 yyyy-MM-dd
	 */
	public static String getDateOffsetDays(int beforeDaysCount) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		// add() on DAY_OF_YEAR crosses year boundaries: 12-31 plus 1 gives 01-01 of the next year.
		calendar.add(Calendar.DAY_OF_YEAR, beforeDaysCount);

		Date beforeSpecificDay = calendar.getTime();
		return dateFormat.format(beforeSpecificDay);
	}

	/**
	 * 获取当前日期的前 beforeDaysCount 天的日期
	 * 
	 * @param beforeDaysCount
	 *            前 beforeDaysCount 天
	 * @return 目标日期 yyyy-MM-dd
	 */
	public static String getDateOffsetDaysBack(int beforeDaysCount) {
		// The count is negated, so a negative argument moves forward in time.
		beforeDaysCount = -beforeDaysCount;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		calendar.add(Calendar.DAY_OF_YEAR, beforeDaysCount);

		Date beforeSpecificDay = calendar.getTime();
		return dateFormat.format(beforeSpecificDay);
	}

	/**
	 * 获取当前日期的后 beforeDaysCount 天或者前 beforeDaysCount 天的日期并以 MM-dd 格式返回
	 * 
	 * @param beforeDaysCount
	 *            正值为后 beforeDaysCount 天，负值为前 beforeDaysCount 天
	 * @return 目标日期 MM-dd
	 */
	public static String getMonthDayOffsetDays(int beforeDaysCount) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		calendar.add(Calendar.DAY_OF_YEAR, beforeDaysCount);

		Date beforeSpecificDay = calendar.getTime();
		return monthDayFormat.format(beforeSpecificDay);
	}

	/**
	 * 在指定基准日期( Calendar )的基础上加上指定的天数
	 * 
	 * @param baseDate
	 *            指定的基准日期( Calendar )
	 * @param days
	 *            天数
	 * @return 指定基准日期加上指定的天数后的 yyyy-MM-dd 格式日期
	 */
	public static String addDaysAndFormat(Calendar baseDate, int days) {
		// Changes the caller's calendar before formatting it.
		baseDate.add(Calendar.DAY_OF_YEAR, days);
		return dateFormat.format(baseDate.getTime());
	}

	/**
	 * 获取后天的日期
	 * 
	 * @return yyyy-MM-dd
	 */
	public static String getDayAfterTomorrowDate() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		calendar.add(Calendar.DAY_OF_YEAR, 2);

		Date dayAfterTomorrow = calendar.getTime();
		return dateFormat.format(dayAfterTomorrow);
	}

	/**
	 * 判断两个日期( yyyy-MM-dd )是否在同一个月
	 * 
	 * @param dateYMD1
	 *            yyyy-MM-dd
	 * @param dateYMD2
	 *            yyyy-MM-dd
	 * @return
	 */
	public static boolean isSameMonth(String dateYMD1, String dateYMD2) {
		boolean result = false;
		Calendar calendar = Calendar.getInstance();
		try {
			// Returns false if either string fails to parse. The YEAR and MONTH fields are compared.
			calendar.setTime(dateFormat.parse(dateYMD1));
			int month1 = calendar.get(Calendar.MONTH);
			int year1 = calendar.get(Calendar.YEAR);
			calendar.setTime(dateFormat.parse(dateYMD2));
			int month2 = calendar.get(Calendar.MONTH);
			if (month1 == month2 && year1 == calendar.get(Calendar.YEAR)) {
				result = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 将 yyyy-MM-dd 格式日期转换为 MM-dd 格式的字符串
	 * 
	 * @param dateYMD
	 *            yyyy-MM-dd
	 * @return MM-dd
	 */
	public static String formatDateStringToMonthDay(String dateYMD) {
		String result = "";
		try {
			Date date = dateFormat.parse(dateYMD);
			result = monthDayFormat.format(date);
		} catch (ParseException e) {
			result = "";
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 判断给定日历是否是月末日
	 * 
	 * @param calendar
	 *            日历
	 * @return 给定日历的日期 == 给定日历的月份最大天数时返回 true , 给定日历的日期 < 给定日历的月份最大天数时返回
	 *         false , calendar 为 null 时返回 false
	 */
	public static boolean isLastDayOfMonth(Calendar calendar) {
		boolean result = false;
		if (calendar != null) {
			// getActualMaximum accounts for leap years: Feb 29 is the last day in a leap year, and
			// Feb 28 is not.
			int actualMaximum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			if (actualMaximum == day) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 判断给定日历是否是月首日
	 * 
	 * @param calendar
	 *            日历
	 * @return 给定日历的日期 == 给定日历的月首日天数（ 1 ）时返回 true , 给定日历的日期 > 给定日历的月首日天数（
	 *         1 ）时返回 false , calendar 为 null 时传入新建日历
	 */
	public static boolean isFirstDayOfMonth(Calendar calendar) {
		boolean result = false;
		// A null calendar tests the current date instead of returning false.
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		if (1 == day) {
			result = true;
		}
		return result;
	}

	/**
	 * 判断日期是否是周日
	 * 
	 * @param calendar
	 * @return
	 */
	public static boolean isSunday(Calendar calendar) {
		boolean result = false;
		if (calendar != null) {
			int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
			if (Calendar.SUNDAY == dayOfWeek) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 返回给定日期所在周的周一的日期， calendar 为 null 时返回 null
	 * 
	 * @param calendar
	 * @return
	 */
	public static Calendar getWeekMonday(Calendar calendar) {
		if (calendar != null) {
			// DAY_OF_WEEK is 1 (Sunday) to 7 (Saturday). Subtracting 1 and mapping Sunday to 7
			// makes weeks run Monday to Sunday. For example, Wednesday gives 3, so the calendar
			// moves back 2 days.
			int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
			if (dayOfWeek == 0)
				dayOfWeek = 7;
			int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
			// Changes the passed calendar and keeps its time of day. A value below 1 rolls into
			// the previous year under the lenient calendar.
			calendar.set(Calendar.DAY_OF_YEAR, dayOfYear - dayOfWeek + 1);
		} else {
			calendar = null;
		}
		return calendar;
	}

	/**
	 * 返回给定日期所在周的周日的日期， calendar 为 null 时返回 null
	 * 
	 * @param calendar
	 * @return
	 */
	public static Calendar getWeekSunday(Calendar calendar) {
		if (calendar != null) {
			int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
			if (dayOfWeek == 0)
				dayOfWeek = 7;
			int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
			// For example, Wednesday (3) moves forward 4 days to Sunday. A value past the year's
			// end rolls into the next year.
			calendar.set(Calendar.DAY_OF_YEAR, dayOfYear + (7 - dayOfWeek));
		} else {
			calendar = null;
		}
		return calendar;
	}

	/**
	 * 返回给定日期所在月第一天的日期
	 * 
	 * @param calendar
	 * @return
	 */
	public static Calendar getMonthFirstDay(Calendar calendar) {
		if (calendar != null) {
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
			// For example, day 15 moves back 14 days to day 1. Only DAY_OF_YEAR changes, so the
			// time of day is kept.
			calendar.set(Calendar.DAY_OF_YEAR, dayOfYear - (day - 1));
		} else {
			calendar = null;
		}
		return calendar;
	}

	/**
	 * 返回给定日期所在月最后一天的日期
	 * 
	 * @param calendar
	 * @return
	 */
	public static Calendar getMonthLastDay(Calendar calendar) {
		if (calendar != null) {
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
			int lastDayOfMonth = calendar
					.getActualMaximum(Calendar.DAY_OF_MONTH);
			// For example, day 10 of a 30-day month moves forward 20 days.
			calendar.set(Calendar.DAY_OF_YEAR, dayOfYear + (lastDayOfMonth - day));
		} else {
			calendar = null;
		}
		return calendar;
	}

	/**
	 * 对传入的日期加上指定天数
	 * 
	 * @param calendar
	 * @param days
	 * @return
	 */
	public static Calendar addDays(Calendar calendar, int days) {
		if (calendar != null) {
			// Out-of-range DAY_OF_YEAR values are normalised by the lenient calendar, so negative
			// days and year crossings work.
			calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR)
					+ days);
		} else {
			calendar = null;
		}
		return calendar;
	}

	/**
	 * 对传入的日期加上指定月数
	 * 
	 * @param calendar
	 * @param months
	 * @return
	 */
	public static Calendar addMonths(Calendar calendar, int months) {
		if (calendar != null) {
			// The day of month is not clamped: the 31st moved into a 30-day month spills into the
			// following month.
			calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + months);
		} else {
			calendar = null;
		}
		return calendar;
	}

	/**
	 * 对传入的日期加上指定年数
	 * 
	 * @param calendar
	 * @param years
	 * @return
	 */
	public static Calendar addYears(Calendar calendar, int years) {
		if (calendar != null) {
			// Feb 29 moved to a non-leap year becomes Mar 1 under the lenient calendar.
			calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + years);
		} else {
			calendar = null;
		}
		return calendar;
	}

	/**
	 * 对传入的日期减去指定月数
	 * 
	 * @param calendar
	 * @param months
	 * @return
	 */
	public static Calendar subtractMonthsClamped(Calendar calendar, int months) {
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		// Moves the calendar back by months (a negative value moves it forward), counting in
		// 1-based months since year 0. For example, March (2) minus 3 gives total = 12*Y + 0, so
		// newYear = Y and newMonth = -1, which the calendar reads as December of Y-1.
		int total = (calendar.get(Calendar.YEAR) * 12)
				+ calendar.get(Calendar.MONTH) + 1 - months;
		int newYear = total / 12;
		int newMonth = total % 12 - 1;
		int date = calendar.get(Calendar.DATE);
		calendar.set(newYear, newMonth, 1);
		int maximumDayInMonth = calendar.getActualMaximum(Calendar.DATE);
		// Clamps the original day to the target month: the 31st moved into a 30-day month becomes
		// the 30th.
		calendar.set(Calendar.DATE, date <= maximumDayInMonth ? date
				: maximumDayInMonth);
		return calendar;
	}

	/**
	 * 获取字符串型日期
	 * 
	 * @param date
	 *            ，从这个日期获取字符串型日期
	 * @param formattedString
	 *            ，字符串型日期格式，传入 null 或者 "" 时使用默认的
	 *            "yyyy-MM-dd HH:mm:ss"
	 * @return 当 date 参数为 null 时返回 null
	 */
	public static String formatDate(Date date, String formattedString) {
		if (formattedString == null || "".equals(formattedString)) {
			formattedString = "yyyy-MM-dd HH:mm:ss";
		}
		if (date != null) {
			// A new formatter is built on every call. An invalid pattern throws
			// IllegalArgumentException.
			return new SimpleDateFormat(formattedString).format(date);
		} else {
			return null;
		}
	}

	/**
	 * 获取字符串型日期
	 * 
	 * @param calendar
	 *            ，从这个日历获取字符串型日期
	 * @param formattedString
	 *            ，字符串型日期格式，传入 null 或者 "" 时使用默认的
	 *            "yyyy-MM-dd HH:mm:ss"
	 * @return 当 calendar 参数为 null 时返回 null
	 */
	public static String formatCalendar(Calendar calendar, String formattedString) {
		if (formattedString == null || "".equals(formattedString)) {
			formattedString = "yyyy-MM-dd HH:mm:ss";
		}
		if (calendar != null) {
			return new SimpleDateFormat(formattedString).format(calendar
					.getTime());
		} else {
			return null;
		}
	}

	/**
	 * Changes and returns the passed calendar. A null calendar gives the current time minus
	 * millis.
	 */
	public static Calendar subtractMillis(Calendar date, long millis) {
		if (date == null) {
			date = Calendar.getInstance();
		}
		date.setTimeInMillis(date.getTimeInMillis() - millis);
		return date;
	}

	/**
	 * 对给定的日历减去给定的毫秒（直接修改传入的日历对象）
	 * 
	 * @param date
	 * @param millis
	 * @return calendar 为 null 时传入新建日历，返回 java.util.Calendar 对象
	 */
	public static Calendar subtractMillisCopy(Calendar date, long millis) {
		// Also changes the passed calendar in place; no copy is made.
		if (date == null) {
			date = Calendar.getInstance();
		}
		date.setTimeInMillis(date.getTimeInMillis() - millis);
		return date;
	}

	/**
	 * 根据指定的时间来设置日历
	 * 
	 * @param date
	 *            java.util.Date 对象
	 * @return java.util.Calendar 对象
	 */
	public static Calendar toCalendar(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

	/**
	 * 返回日历的时间
	 * 
	 * @param calendar
	 *            最好是非空的日历对象
	 * @return java.util.Date 对象
	 */
	public static Date toDate(Calendar calendar) {
		// Requires a non-null calendar.
		return calendar.getTime();
	}

	/**
	 * 通过 java.util.Date 对象创建 java.sql.Timestamp 对象
	 * 
	 * @param date
	 * @return java.sql.Timestamp 对象
	 */
	public static Timestamp toTimestamp(Date date) {
		return new Timestamp(date.getTime());
	}

	/**
	 * java.util.Calendar --> java.sql.Timestamp
	 * 
	 * @param calendar
	 * @return
	 */
	public static Timestamp calendarToTimestamp(Calendar calendar) {
		return new Timestamp(calendar.getTimeInMillis());
	}

	/**
	 * java.sql.Timestamp --> java.util.Calendar
	 * 
	 * @param timestamp
	 * @return
	 */
	public static Calendar timestampToCalendar(Timestamp timestamp) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(timestamp);
		return calendar;
	}

	/**
	 * 获取相对日标签（今天、明天，...）（需要含有：今天、明天、后天、大后天）
	 * @param fromToday
	 * @return
	 */
	public static String getRelativeDayLabel(int fromToday) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		calendar.add(Calendar.DAY_OF_YEAR, fromToday);

		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) and is mapped to its Chinese weekday
		// character.
		String day = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
		if ("1".equals(day)) {
			day = "日";
		} else if ("2".equals(day)) {
			day = "一";
		} else if ("3".equals(day)) {
			day = "二";
		} else if ("4".equals(day)) {
			day = "三";
		} else if ("5".equals(day)) {
			day = "四";
		} else if ("6".equals(day)) {
			day = "五";
		} else if ("7".equals(day)) {
			day = "六";
		}

		// A fromToday outside 0–3 leaves the label empty, so only the character and ")" are
		// returned, for example "五)".
		String dayLabel = "";
		if (fromToday == 0) {
			dayLabel = "今天";
			dayLabel = dayLabel + " (星期";
		} else if (fromToday == 1) {
			dayLabel = "明天";
			dayLabel = dayLabel + " (星期";
		} else if (fromToday == 2) {
			dayLabel = "后天";
			dayLabel = dayLabel + " (星期";
		} else if (fromToday == 3) {
			dayLabel = "大后天";
			dayLabel = dayLabel + " (星期";
		}
		return dayLabel + day + ")";
	}

	/**
	 * 获取相对日标签（今天、明天，...）（需要含有：今天、明天、后天、大后天）
	 * @param calendar
	 * @param fromToday
	 * @return
	 */
	public static String getRelativeDayLabel(Calendar calendar, int fromToday) {
		// Shifts the caller's calendar by fromToday days. The weekday comes from that shifted
		// calendar, but the word is chosen from fromToday alone.
		calendar.add(Calendar.DAY_OF_YEAR, fromToday);

		String day = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
		if ("1".equals(day)) {
			day = "日";
		} else if ("2".equals(day)) {
			day = "一";
		} else if ("3".equals(day)) {
			day = "二";
		} else if ("4".equals(day)) {
			day = "三";
		} else if ("5".equals(day)) {
			day = "四";
		} else if ("6".equals(day)) {
			day = "五";
		} else if ("7".equals(day)) {
			day = "六";
		}

		String dayLabel = "";
		if (fromToday == 0) {
			dayLabel = "今天";
			dayLabel = dayLabel + " (星期";
		} else if (fromToday == 1) {
			dayLabel = "明天";
			dayLabel = dayLabel + " (星期";
		} else if (fromToday == 2) {
			dayLabel = "后天";
			dayLabel = dayLabel + " (星期";
		} else if (fromToday == 3) {
			dayLabel = "大后天";
			dayLabel = dayLabel + " (星期";
		}
		return dayLabel + day + ")";
	}

	/**
	 * 判断给定日期(yyyy-MM-dd HH:mm)是否在给定分钟后的时间之前
	 * @param dateTime  yyyy-MM-dd HH:mm
	 * @param minuteBuffer  需要间隔缓冲的时间（分钟）
	 * @return
	 */
	public static boolean isBeforeMinutesFromNow(String dateTime, int minuteBuffer) {
		boolean result = false;
		// Returns true when dateTime is earlier than now + minuteBuffer, and false if it fails to
		// parse. With now at 10:00 and a buffer of 30, 10:20 gives true and 10:40 gives false.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date date = format.parse(dateTime);
			Date now = new Date();

			Calendar calendar = Calendar.getInstance();
			calendar.setTime(now);
			calendar.add(Calendar.MINUTE, minuteBuffer);
			if(date.before(calendar.getTime())){
				result = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return result;
	}

}
