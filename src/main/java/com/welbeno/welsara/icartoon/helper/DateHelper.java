/*
 * Turns epoch-millisecond timestamps, Date objects and date strings into display text and calendar
 * figures, through one process-wide instance. Most formatting goes through the shared
 * SimpleDateFormat fields built with the instance; methods that take or need another pattern build
 * a fresh formatter. Day distances come from getDaysBetween, which compares calendar day-of-year
 * values rather than elapsed milliseconds. The relative labels in formatRelativeDate,
 * formatTimeAgo, isAtLeastDaysAgo and formatDayLabel all build on it. Calendar.getInstance reads
 * the device clock and default time zone, so results depend on the current moment. Localized
 * phrases come from the app's string resources via App.getInstance.
 */
package com.welbeno.welsara.icartoon.helper;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import com.cytatro.utils.LogUtils;

@SuppressLint("SimpleDateFormat")
public class DateHelper {

	/**
	 * Created lazily by getInstance; the constructor is private, so that method is the only way to
	 * obtain the helper.
	 */
	private static DateHelper instance;

	/**
	 * Shared formatters, one per pattern, using the default locale and time zone, so EE weekday
	 * names and HH values follow device settings. dateTime also drives parseDateTime,
	 * formatDateTime and formatCalendarAdd.
	 */
	public SimpleDateFormat dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
	public SimpleDateFormat weekTime = new SimpleDateFormat("EE HH:mm");
	public SimpleDateFormat dateWeek = new SimpleDateFormat("yyyy-MM-dd EE");
	public SimpleDateFormat dateSecond = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public SimpleDateFormat timeHourMinute = new SimpleDateFormat("HH:mm");
	public SimpleDateFormat year = new SimpleDateFormat("yyyy");
	public SimpleDateFormat chineseDate = new SimpleDateFormat("yyyy年M月d日");
	public SimpleDateFormat monthTime = new SimpleDateFormat("MM-dd HH:mm");
	public SimpleDateFormat clockTime = new SimpleDateFormat("HH:mm");
	public SimpleDateFormat monthDayChinese = new SimpleDateFormat("MM月dd日");

	/**
	 * Same pattern as dateTime but a separate instance, used by reformatDateTime.
	 */
	public SimpleDateFormat shortDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public SimpleDateFormat slashDate = new SimpleDateFormat("yyyy/MM/dd");
	public SimpleDateFormat dotDateTime = new SimpleDateFormat("yyyy.MM.dd HH:mm");
	public SimpleDateFormat dotDate = new SimpleDateFormat("yyyy.MM.dd");
	public SimpleDateFormat dotMonthDay = new SimpleDateFormat("MM.dd");

	/**
	 * Moves a timestamp back by a number of months, keeps its day-of-month text and returns
	 * midnight of that day in the default time zone. Any exception returns the input unchanged.
	 * Example: 2024-03-15 minus 5 months: month 3 is below 5, so totalMonths = 2024*12 + 3 - 1 - 5
	 * = 24285, which gives year 24285/12 = 2023 and month 24285%12 + 1 = 10, so the result is
	 * 2023-10-15.
	 */
	public long minusMonths(long timestamp, int months) {
		try {
			String format = "yyyy-MM-dd";
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
			String datetime = simpleDateFormat.format(new Date(timestamp));
			//将时间拆分成年月日
			String[] dateArry = datetime.split("-");
			String year = dateArry[0];
			Integer month = Integer.valueOf(dateArry[1]); //将月值转为int型
			String day = dateArry[2];

			if (month > months) {
				//目标月份还在今年
				month -= months;
			} else if (month == months) {
				//目标月份是去年12月
				month = 12;
				year = String.valueOf(Integer.valueOf(year) - 1);
			} else {
				// 按总月数倒退，跨越一年或多年
				int totalMonths = Integer.valueOf(year) * 12 + month - 1 - months;
				// Integer division turns the month count back into a year, and the remainder plus
				// one is the 1-based month.
				year = String.valueOf(totalMonths / 12);
				month = totalMonths % 12 + 1;
			}
			simpleDateFormat = new SimpleDateFormat(format);
			// The month is written without padding, and the yyyy-MM-dd parser still accepts text
			// such as 2023-9-15. With the default lenient parsing, a day beyond the target month's
			// length rolls forward, so 2023-9-31 becomes October 1.
			datetime = year + "-" + month + "-" + day;
			Date parse1 = simpleDateFormat.parse(datetime);
			return parse1.getTime();
		} catch (Exception e) {
			e.printStackTrace();
			return timestamp;
		}
	}

	/**
	 * Parses yyyy-MM-dd HH:mm text with the shared dateTime formatter. Null, empty or unparseable
	 * input yields the current time, never null.
	 */
	public Date parseDateTime(String datestr) {
		Date date = new Date();
		if (TextUtils.isEmpty(datestr)) {
			return date;
		}
		try {
			date = dateTime.parse(datestr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Day of month (1 to 31) in the default time zone; isSameDay, isRecentSameTimeOfDay and
	 * getDayCategory compare these values.
	 */
	public int getDayOfMonthOf(long time) {
		Calendar instance = Calendar.getInstance();
		instance.setTimeInMillis(time);
		return instance.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Mutates the caller's Calendar by adding val to field before formatting it, so the caller
	 * sees the shifted value afterwards.
	 */
	public String formatCalendarAdd(Calendar now, int field, int val) {
		now.add(field, val);
		Date backWeek = now.getTime();
		return dateTime.format(backWeek);
	}

	/**
	 * Returns 1 for AM and 2 for PM, because Calendar.AM_PM is 0 or 1; getDayCategory relies on
	 * these 1/2 values.
	 */
	public int getAmPm(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		return calendar.get(Calendar.AM_PM) + 1;
	}

	/**
	 * Picks a label by calendar-day distance from now: the same day shows HH:mm, and one or two
	 * days back use string resources. Any other distance, including negative distances for future
	 * times, shows yyyy-MM-dd.
	 */
	public String formatRelativeDate(long time) {
		Date date = new Date(time);
		String datestr = "";
		int dayDiff = getDaysBetween(date, Calendar.getInstance().getTime());
		if (dayDiff == 0) {
			datestr = clockTime.format(date);
		} else if (dayDiff == 1) {
			datestr = App.getInstance().getString(R.string.msg_date_yesterday);
		} else if (dayDiff == 2) {
			datestr = App.getInstance().getString(R.string.msg_date_before_yesterday);
		} else {
			datestr = this.date.format(date);
		}
		return datestr;
	}

	/**
	 * 0-based month, with January as 0.
	 */
	public int getMonthIndex(long time) {
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(time);
		return now.get(Calendar.MONTH);
	}

	/**
	 * month is 1-based, and 0 returns 0. Rolling DATE back from the 1st wraps to the last day of
	 * the same month without changing the month, so year 2024 with month 2 gives 29.
	 */
	public int getDaysInMonth(int year, int month) {
		if (month == 0) {
			return 0;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month - 1);
		// DATE is set to 1 before the roll, so today's day of month plays no part in the result.
		calendar.set(Calendar.DATE, 1);
		calendar.roll(Calendar.DATE, -1);
		return calendar.get(Calendar.DATE);
	}

	/**
	 * Under 60 seconds before now gives the just-now string; a future time also has a difference
	 * below one minute, so it reads the same way. On the same calendar day it reports whole hours,
	 * or minutes when under an hour. After that come yesterday, the day before, then "N days" for
	 * 3 to 9 days, and finally the plain yyyy-MM-dd date.
	 */
	public String formatTimeAgo(long time) {
		Date date = new Date(time);
		String datestr = "";
		Calendar now = Calendar.getInstance();
		if (now.getTimeInMillis() - time < 60 * 1000) {
			datestr = App.getInstance().getString(R.string.msg_date_just_now);
			return datestr;
		}
		int dayDiff = getDaysBetween(date, now.getTime());
		if (dayDiff == 0) {
			// Integer division truncates, so 119 minutes gives 1 hour.
			int hourDiff = (int) ((now.getTimeInMillis() - date.getTime()) / (60 * 60 * 1000));
			if (hourDiff == 0) {
				long minuteDiff = (now.getTimeInMillis() - date.getTime()) / (60 * 1000);
				datestr = App.getInstance().getString(R.string.msg_date_min_ago, Math.max(minuteDiff, 1));
			} else {
				datestr = App.getInstance().getString(R.string.msg_date_hours_ago, hourDiff);
			}
		} else if (dayDiff == 1) {
			datestr = App.getInstance().getString(R.string.msg_date_yesterday);
		} else if (dayDiff == 2) {
			datestr = App.getInstance().getString(R.string.msg_date_before_yesterday);
		} else if (dayDiff > 2 && dayDiff < 10) {
			datestr = App.getInstance().getString(R.string.msg_date_day_ago, dayDiff);
		} else {
			datestr = this.date.format(date);
		}
		return datestr;
	}

	/**
	 * Treats the string as epoch milliseconds. Anything Long.parseLong rejects, including null, is
	 * returned as given.
	 */
	public String reformatDateTime(String millis) {
		try {
			Long l = Long.parseLong(millis);
			return shortDateTime.format(new Date(l));
		} catch (Exception e) {

		}
		return millis;
	}

	/**
	 * Same parse-or-echo rule, but the output is a full yyyy/MM/dd date.
	 */
	public String reformatMonthDay(String millis) {
		try {
			Long l = Long.parseLong(millis);
			return slashDate.format(new Date(l));
		} catch (Exception e) {

		}
		return millis;
	}

	public String formatChineseMonthDay(String millis) {
		try {
			Long l = Long.parseLong(millis);
			return monthDayChinese.format(new Date(l));
		} catch (Exception e) {

		}
		return millis;
	}

	/**
	 * Builds a fresh unpadded month-day formatter on each call; an exception yields an empty
	 * string.
	 */
	public String formatShortChineseMonthDay(long time) {
		try {
			return new SimpleDateFormat("M月d日").format(new Date(time));
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Unlike the other string variants, unparseable input gives an empty string instead of being
	 * echoed back.
	 */
	public String formatChineseMonthDayFromString(String millis) {
		try {
			long time = Long.parseLong(millis);
			return formatShortChineseMonthDay(time);
		} catch (Exception e) {

		}
		return "";
	}

	public int getYearOf(long time) {
		Calendar instance = Calendar.getInstance();
		instance.setTimeInMillis(time);
		return instance.get(Calendar.YEAR);
	}

	/**
	 * Compares calendar-day distance, not elapsed time: at 00:01 today, 23:59 yesterday already
	 * counts as 1 day ago.
	 */
	public boolean isAtLeastDaysAgo(long time, int days) {
		Date date = new Date(time);
		Calendar now = Calendar.getInstance();
		return getDaysBetween(date, now.getTime()) >= days;
	}

	/**
	 * True when the time is under 24 hours before now (or in the future), falls on the same
	 * day-of-month and lies in the same AM/PM half as now.
	 */
	public boolean isRecentSameTimeOfDay(long time) {
		long currentTime = System.currentTimeMillis();
		return (currentTime - time < 24 * 60 * 60 * 1000)
				&& (getDayOfMonthOf(currentTime) == getDayOfMonthOf(time))
				&& getAmPm(currentTime) == getAmPm(time);
	}

	/**
	 * Adds 365 or 366 for each year from early's year up to, but not including, late's year, then
	 * adds the difference in day-of-year. Example: 2023-12-31 (day 365) to 2024-01-01 (day 1)
	 * gives 365 + (1 - 365) = 1. If early is the later date, the result is negative.
	 */
	public int getDaysBetween(Date early, Date late) {
		Calendar calst = Calendar.getInstance();
		Calendar caled = Calendar.getInstance();
		calst.setTime(early);
		caled.setTime(late);
		int iLostDayOfYear = calst.get(Calendar.DAY_OF_YEAR);
		int dayOfYear = caled.get(Calendar.DAY_OF_YEAR);
		int year1 = calst.get(Calendar.YEAR);
		int year2 = caled.get(Calendar.YEAR);
		if (year1 != year2) {
			int timeDistance = 0;
			for (int i = year1; i < year2; i++) {
				// Gregorian leap rule: 2000 counts 366 days and 1900 counts 365.
				if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) {
					timeDistance += 366;
				} else {
					timeDistance += 365;
				}
			}
			return timeDistance + (dayOfYear - iLostDayOfYear);
		} else {
			return (dayOfYear - iLostDayOfYear);
		}
	}


	/**
	 * Renders a number of seconds as H:MM:SS and drops the hour part when it is zero. Example:
	 * 3725 gives hour 1, minute 2, second 5; "1:" has length 2 and is padded, so the result is
	 * 01:02:05, while 65 gives 01:05.
	 */
	public String formatElapsed(Long lTime) {
		// lTime is in seconds
		Integer ss = 1;
		Integer mi = ss * 60;
		Integer hh = mi * 60;
		Integer dd = hh * 24;
		Long day = lTime / dd;
		Long hour = (lTime - day * dd) / hh;
		Long minute = (lTime - day * dd - hour * hh) / mi;
		Long second = (lTime - day * dd - hour * hh - minute * mi) / ss;
		StringBuffer sb = new StringBuffer();
		if (day < 0) {
			day = 0L;
		}
		// Days are folded back into hours, so 90000 seconds shows as 25:00:00.
		hour = day * 24 + hour;
		String strHour = hour + ":";
		if (hour <= 0) {
			strHour = "";
		}
		sb = sb.append(strHour.length() == 2 ? "0" + strHour : strHour);
		String strMinute = minute + ":";
		if (minute <= 0) {
			strMinute = "00:";
		}
		sb = sb.append(strMinute.length() == 2 ? "0" + strMinute : strMinute);
		String strSecond = second + "";
		if (second <= 0) {
			strSecond = "00";
		}
		sb = sb.append(strSecond.length() == 1 ? "0" + strSecond : strSecond);
		return sb.toString();

	}

	/**
	 * Truncates both the timestamp and now to local midnight and shifts the timestamp's day by
	 * diff. It returns true when that day is today or later. Example: a timestamp from three days
	 * ago gives true with diff 3 and false with diff 2.
	 */
	public boolean isNotBeforeDaysFromNow(long timestamp, int diff) {
		try {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(timestamp);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			cal.add(Calendar.DAY_OF_YEAR, diff);
			Calendar now = Calendar.getInstance();
			now.set(Calendar.HOUR_OF_DAY, 0);
			now.set(Calendar.MINUTE, 0);
			now.set(Calendar.SECOND, 0);
			now.set(Calendar.MILLISECOND, 0);
			if (cal.getTimeInMillis() >= now.getTimeInMillis()) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	/**
	 * Parses with pattern format1 and re-renders with format2; a parse failure returns the input
	 * text. An invalid pattern makes the SimpleDateFormat constructor throw, and that exception is
	 * not caught here.
	 */
	public String reformatDate(String format1, String format2, String time) {
		SimpleDateFormat one = new SimpleDateFormat(format1);
		SimpleDateFormat two = new SimpleDateFormat(format2);
		try {
			Date d = one.parse(time);
			return two.format(d);
		} catch (ParseException e) {
		}
		return time;
	}

	/**
	 * Round-trips the timestamp through yyyy-MM-dd text, so only calendar fields are compared.
	 */
	public int getDaysAgo(long timestamp) {
		String timeStr = formatDate(timestamp);
		return getDaysAgoFromString(timeStr);
	}

	/**
	 * Yields whole years from the given yyyy-MM-dd date to today, not days. The branches set days
	 * to y_dif + 1 once this year's month and day have been reached, or to y_dif otherwise; the
	 * value is then clamped to at least 1 and reduced by 1. Example: 2020-06-15 gives 4 on
	 * 2024-06-15 and 3 on 2024-06-14, while same-year or future dates give 0. Null, missing parts
	 * or non-numeric parts throw.
	 */
	public int getDaysAgoFromString(String timeStr) {
		timeStr = timeStr.trim();
		String[] split = timeStr.split("-");
		int c_year, c_month, c_day;
		c_year = Integer.parseInt(split[0]);
		c_month = Integer.parseInt(split[1]);
		c_day = Integer.parseInt(split[2]);
		int days = 0;
		Calendar calendar = Calendar.getInstance();
		int n_year = calendar.get(Calendar.YEAR);
		int n_month = calendar.get(Calendar.MONTH) + 1;
		int n_day = calendar.get(Calendar.DATE);
		int y_dif = n_year - c_year;
		int m_dif = n_month - c_month;
		int d_dif = n_day - c_day;
		if (y_dif >= 0) {
			if (y_dif == 0) {
				if (m_dif >= 0) {
					if (m_dif == 0) {
						if (d_dif >= 0) {
							if (d_dif < 0) {
								days = y_dif;
							} else {
								days = 1;
							}
						}
					} else {
						if (m_dif <= 0) {
							days = y_dif;
						} else {
							days = 1;
						}
					}
				}
			} else {
				if (y_dif > 0) {
					if (m_dif >= 0) {
						if (m_dif == 0) {
							if (d_dif >= 0) {
								if (d_dif < 0) {
									days = y_dif;
								} else {
									days = y_dif + 1;
								}
							} else {
								days = y_dif;
							}
						} else {
							if (m_dif > 0) {
								days = y_dif + 1;
							} else {
								days = y_dif;
							}
						}
					} else {
						days = y_dif;
					}
				} else {
					days = y_dif;
				}
			}
		}
		if (days < 1) {
			days = 1;
		}
		return days - 1;
	}

	/**
	 * Returns 3 when the time is under a day old, on the same day-of-month and in the same AM/PM
	 * half as now. Otherwise it returns 2 if it is currently PM and 1 if it is AM.
	 */
	public int getDayCategory(long time) {
		long currentTime = System.currentTimeMillis();
		boolean recent = currentTime - time < 24 * 60 * 60 * 1000;
		boolean today = recent
				&& (getDayOfMonthOf(currentTime) == getDayOfMonthOf(time))
				&& getAmPm(currentTime) == getAmPm(time);
		return today ? 3 : (getAmPm(currentTime) == 2 ? 2 : 1);
	}

	/**
	 * Uses getDaysBetween with fixed label strings for 0 to 9 days. Any other offset, including
	 * negative ones for future times, returns the raw millisecond value as text.
	 */
	public String formatDayLabel(long timeMillis) {

		int offset = getDaysBetween(new Date(timeMillis), new Date(System.currentTimeMillis()));
		if (offset == 0) {
			return "今天";
		} else if (offset == 1) {
			return "昨天";
		} else if (offset == 2) {
			return "前天";
		} else if (offset > 2 && offset < 10) {
			return offset + "天前";
		} else {
			return String.valueOf(timeMillis);
		}
	}

	/**
	 * Maps the local month and day, read through formatDate, to one of twelve labels using a fixed
	 * cutoff day per month. For example, January 20 gives the first label and January 21 the
	 * second. Every month 1 to 12 returns inside the switch, so the empty fallback is reached only
	 * when parsing throws.
	 */
	public String getZodiacSign(long timeMillis) {
		String zodiac = "";
		try {
			String birthday = formatDate(timeMillis).trim();
			String[] split = birthday.split("-");
			int month = Integer.parseInt(split[1]);
			int day = Integer.parseInt(split[2]);
			switch (month) {
			case 1:
				if (day < 21) {
					return "摩羯座";
				} else {
					return "水瓶座";
				}
			case 2:
				if (day < 20) {
					return "水瓶座";
				} else {
					return "双鱼座";
				}
			case 3:
				if (day < 21) {
					return "双鱼座";
				} else {
					return "白羊座";
				}
			case 4:
				if (day < 21) {
					return "白羊座";
				} else {
					return "金牛座";
				}
			case 5:
				if (day < 22) {
					return "金牛座";
				} else {
					return "双子座";
				}
			case 6:
				if (day < 22) {
					return "双子座";
				} else {
					return "巨蟹座";
				}
			case 7:
				if (day < 23) {
					return "巨蟹座";
				} else {
					return "狮子座";
				}
			case 8:
				if (day < 24) {
					return "狮子座";
				} else {
					return "处女座";
				}
			case 9:
				if (day < 24) {
					return "处女座";
				} else {
					return "天秤座";
				}
			case 10:
				if (day < 24) {
					return "天秤座";
				} else {
					return "天蝎座";
				}
			case 11:
				if (day < 23) {
					return "天蝎座";
				} else {
					return "射手座";
				}
			case 12:
				if (day < 22) {
					return "射手座";
				} else {
					return "摩羯座";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return zodiac;
	}

	public String getTodayDay() {
		return "" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Calendar numbering: Sunday is 1 and Saturday is 7.
	 */
	public int getDayOfWeekNow() {
		return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * Converts Calendar's 0-based month to 1-12 text.
	 */
	public String getMonthNow() {
		return "" + (1 + Calendar.getInstance().get(Calendar.MONTH));
	}

	/**
	 * Passes the 1-based month that getDaysInMonth expects.
	 */
	public int getDaysInCurrentMonth() {
		Calendar now = Calendar.getInstance();
		return getDaysInMonth(now.get(Calendar.YEAR), 1 + now.get(Calendar.MONTH));
	}

	public String getYearNow() {
		return "" + Calendar.getInstance().get(Calendar.YEAR);
	}

	/**
	 * Null means the current moment here and in the Date-based formatters below.
	 */
	public String formatWith(Date date, SimpleDateFormat df) {
		if (date == null) {
			date = new Date();
		}
		return df.format(date);
	}


	public String formatDateTime(Date date) {
		if (date == null) {
			date = new Date();
		}
		return dateTime.format(date);
	}

	public String formatSlashDate(long time) {
		Date date = new Date(time);
		return slashDate.format(date);
	}

	public String formatDotDateTime(long time) {
		Date date = new Date(time);
		return dotDateTime.format(date);
	}

	public String formatDotDate(long time) {
		Date date = new Date(time);
		return dotDate.format(date);
	}

	public String formatDotMonthDay(long time) {
		Date date = new Date(time);
		return dotMonthDay.format(date);
	}

	public String formatDate(long time) {
		Date date = new Date(time);
		return this.date.format(date);
	}

	public String formatDay(Date date) {
		if (date == null) {
			date = new Date();
		}
		return this.date.format(date);
	}

	public String formatWeekTime(Date date) {

		if (date == null) {
			date = new Date();
		}
		return weekTime.format(date);
	}

	public String formatSecond(Date date) {
		if (date == null) {
			date = new Date();
		}
		return dateSecond.format(date);
	}

	public String formatChineseDate(Date date) {
		if (date == null) {
			date = new Date();
		}
		return chineseDate.format(date);
	}

	public String formatMinute(Date date) {
		if (date == null) {
			date = new Date();
		}
		return monthTime.format(date);
	}

	public String formatHourMinute(Date date) {
		if (date == null) {
			date = new Date();
		}
		return clockTime.format(date);
	}

	public String formatYear(long time) {
		Date date = new Date(time);
		return year.format(date);
	}

	private DateHelper() {
	}

	/**
	 * synchronized so concurrent first calls still create a single instance.
	 */
	public static synchronized DateHelper getInstance() {
		if (null == instance) {
			instance = new DateHelper();
		}
		return instance;
	}

	/**
	 * Whole minutes since the Unix epoch, as text.
	 */
	public String getEpochMinutes() {
		return "" + (System.currentTimeMillis() / (1000 * 60));
	}

	/**
	 * Treats t2 as the later time: true when t2 is less than 24 hours after t1 (or before it) and
	 * both share a day-of-month. Example: 23:00 on the 5th and 22:00 on the 6th are 23 hours apart
	 * but fail the day check.
	 */
	public boolean isSameDay(long t1, long t2) {
		return (t2 - t1 < 24 * 60 * 60 * 1000)
				&& (getDayOfMonthOf(t1) == getDayOfMonthOf(t2));
	}

	/**
	 * Weeks start on Monday. A December date that Calendar already places in week 1 has 52 added,
	 * making it week 53, so it sorts after the year's other weeks.
	 */
	public static Integer getWeekOfYear(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		calendar.setTime(date);
		int weeks = calendar.get(Calendar.WEEK_OF_YEAR);
		int monthOfYear = calendar.get(Calendar.MONTH);
		if (monthOfYear >= Calendar.DECEMBER && weeks <= 1) {
			weeks += 52;
		}
		return weeks;
	}

	public static Integer getYear(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.YEAR);
	}


	public static int getDayOfMonth(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	public static int getMonth(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.MONTH) + 1;
	}

	/**
	 * Takes the week number of January 1 of the date's year and subtracts it from the date's own
	 * week number. It adds 1 when January 1 is not a Sunday, then logs the date with the result.
	 */
	public static int getWeekDiffInYear(Date myDate) {

		Calendar myCalendar = new GregorianCalendar(getYear(myDate), 0, 1);
		myCalendar.setFirstDayOfWeek(Calendar.MONDAY);
		int cnt = getWeekOfYear(myCalendar.getTime());
		boolean isNotSunday = myCalendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY;
		cnt = getWeekOfYear(myDate) - cnt + (isNotSunday ? 1 : 0);
		LogUtils.log(myDate.toString() + "  "+cnt);
		return cnt;
	}



	/**
	 * 计算年龄
	 *
	 * @return age
	 */
	public static int getAge(long time) {
		// Age is the year difference plus one once this year's birthday month and day have been
		// reached, and the difference alone before that, with a floor of 1. Example: born
		// 2000-06-15 gives 25 on 2024-06-15 and 24 on 2024-06-14; same-year and future dates give
		// 1.
		int age = 1;
		Calendar now = Calendar.getInstance();
		int nowyear = now.get(Calendar.YEAR);
		int nowmonth = now.get(Calendar.MONTH) + 1;
		int nowday = now.get(Calendar.DAY_OF_MONTH);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		int birthYear = calendar.get(Calendar.YEAR);
		int birthMonth = calendar.get(Calendar.MONTH) + 1;
		int birthDay = calendar.get(Calendar.DAY_OF_MONTH);

		int year = nowyear - birthYear;
		int month = nowmonth - birthMonth;
		int day = nowday - birthDay;
		// 计算整岁数
		if (year < 0) {
			age = 0;
		} else if (year == 0) {
			if (month < 0) {
				age = 0;
			} else if (month == 0) {
				if (day < 0) {
					age = 0;
				} else {
					age = 1;
				}
			} else {
				age = 1;
			}
		} else {
			//判断出生月份是否过了
			if (month < 0) {
				age = year;
			} else if (month == 0) {
				if (day < 0) {
					age = year;
				} else {
					age = year + 1;
				}
			} else {
				age = year + 1;
			}
		}
		if (age < 1) {
			age = 1;
		}
		return age;
	}

	/**
	 * 计算相差周数
	 */
	public static Integer getDaysBetweenWeeks(Date time1, Date time2) {
		// Swaps the dates so time1 is the later one, then counts weeks inclusively, treating every
		// year as 52 weeks. Monday and Sunday of the same week give 1, and dates in consecutive
		// weeks give 2.
		if (time1.before(time2)) {
			Date temp = time1;
			time1 = time2;
			time2 = temp;
		}
		int week1 = getWeekOfYear(time1);
		int week2 = getWeekOfYear(time2);
		int year1 = getYear(time1);
		int year2 = getYear(time2);

		return (year1 - year2) * 52 + (week1 - week2) + 1;
	}

	/**
	 * 常规时间格式化
	 */
	public static String formatDuration(long timestamp) {
		// Splits a millisecond duration into hours, minutes and seconds, each padded to two
		// digits, with no wrap at 24 hours. Example: 3725000 gives 01:02:05 and 90000000 gives
		// 25:00:00.
		long hour = timestamp / (60 * 60 * 1000);
		long min = (timestamp - (hour * 60 * 60 * 1000)) / (60 * 1000);
		long second = (timestamp - (hour * 60 * 60 * 1000) - (min * 60 * 1000)) / 1000;

		StringBuilder time = new StringBuilder();

		String hourstr = hour >= 10 ? hour + "" : "0" + hour;
		String minstr = min >= 10 ? min + "" : "0" + min;
		String secondstr = second >= 10 ? second + "" : "0" + second;

		time.append(hourstr).append(":").append(minstr).append(":").append(secondstr);

		return time.toString();
	}


}
