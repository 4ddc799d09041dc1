/*
 * Turns epoch-millisecond timestamps into display strings in the device's default time zone. Every
 * format goes through getTimeString, which builds a fresh SimpleDateFormat per call and returns an
 * empty string on any failure. The relative formatters compare the target with today's calendar
 * date to choose 刚刚, 昨天, 前天, a weekday or a date. isChineseLanguage chooses between Chinese and
 * numeric patterns and decides the day-period prefix. Exceptions are caught and printed to stderr,
 * so callers get empty strings instead.
 */
package com.renvovan.rainbowchat.http.logic.dto;

import app.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/*************************************************************
 *** tools class description: date tools class
 *************************************************************/
public class TimeToolKit
{
	/**
	 * 把时间戳字符串按默认时区转换为指定格式的时间字符串
	 * 
	 * @param time
	 * @param pattern
	 * @return 时间为null时返回空字符串
	 */
	public static String convertTimstampToDefaultTimeZone(String time, String pattern)
	{
		// A null timestamp gives an empty string; other strings are parsed to a long and
		// formatted.
		return time != null?getTimeString(getDateTime(time), pattern): "";
	}

	public static Date getDateTime(String dateTimeLong)
	{
		// The string is read as milliseconds since the epoch.
		return getDateTime(StringUtils.toLong(dateTimeLong));
	}
	/*************************************************************
	 *** method description: m:ss from a number of seconds
	 * return m:ss
	 *************************************************************/
	public static String getMMSSFromSS(int seconds)
	{
		// Minutes are not padded and not capped: 125 gives "2:05" and 3600 gives "60:00"; negative
		// input gives "00:00".
		if(-1 < seconds)
		{
			String minutes = String.format("%d", seconds / 60);
			String secs = String.format("%02d", seconds % 60);
			
			return minutes + ":" + secs;
		} 
		else
		{
			return "00:00";
		}
	}
	
	/*************************************************************
	 *** method description: Remove date, which only gets the format value of the time part
	 * example：15:04
	 *************************************************************/
	private static String getTimeHH24Human(Date date,boolean isDisplaySegment)
	{
		final String patternHH24 = "HH:mm";
		
		String tempTime = "";
		
		try
		{
			String timeStr = getTimeString(date,patternHH24);
			// The day-period prefix is added only when it is requested and the language is
			// Chinese; for example, 15:04 becomes "下午15:04".
			String timeSegmentStr = isDisplaySegment&&isChineseLanguage() ?getTimeSegmentStr(timeStr):"";
			tempTime = timeSegmentStr+timeStr;
		}
		catch(Exception e)
		{
			System.err.println("【DEBUG-getTimeHH24Human】计算出错："+e.getMessage()+" 【NO】");
		}
		
		return tempTime;
	}
	

	/*************************************************************
	 *** method description: return examples, date, time period.eg:morning,date,afternoon
	 *************************************************************/
	private static String getTimeSegmentStr(String HHstr)
	{
		// Guards the substring below against null or one-character input.
		if (HHstr == null || HHstr.length() < 2)
		{
		    return "";
		}
		int HH;
		
		String ret = "";
		try
		{
			// The first two characters give the hour: 00–06 is 凌晨, 07–12 is 上午, 13 is 中午, 14–18 is
			// 下午 and 19 and later is 晚上; a failed parse leaves ret empty.
			HH = Integer.parseInt(HHstr.substring(0, 2));
			if (0 <= HH && HH <= 6)
				ret = "凌晨";
			else if (6 < HH && HH <= 12)
				ret = "上午";
			else if (12 < HH && HH <= 13)
				ret = "中午";
			else if (13 < HH && HH <= 18)
				ret = "下午";
			else if (18 < HH && HH <= 24)
				ret = "晚上";
		}
		catch(Exception e)
		{
			System.err.println("【DEBUG-getTimeSegmentStr】计算出错："+e.getMessage()+" 【NO】");
		}
		return ret;
	
		
	}
	
	public static String getTimeString(Date date,String pattern)
	{
		String timestring = "";
		
		try
		{
			// A new formatter on each call means no instance is shared between threads; a null
			// date or a bad pattern is swallowed and yields "".
			SimpleDateFormat fmt=new SimpleDateFormat(pattern);
			
			fmt.setTimeZone(TimeZone.getDefault());
			timestring = fmt.format(date);
		}
		catch(Exception e)
		{
			/**/
		}
		
		return timestring;
	}
	
	
	public static String getTimeStringAutoShort(Date time)
	{
		String shortTimeString = "";
		
		try
		{
			String pattern_whole="yy/M/d HH:mm";
			String pattern_notime="M/d";
			String pattern_short="HH:mm";
			
		    // 获取当前时间
		    GregorianCalendar now = new GregorianCalendar();
		    now.setTime(new Date());
		    int year_now = now.get(GregorianCalendar.YEAR);
		    int month_now = now.get(GregorianCalendar.MONTH);
		    int day_now = now.get(GregorianCalendar.DAY_OF_MONTH);
		
		    // 获取动态时间
		    GregorianCalendar theTime = new GregorianCalendar();
		    theTime.setTime(time);
		    int year_theTime = theTime.get(GregorianCalendar.YEAR);
		    int month_theTime = theTime.get(GregorianCalendar.MONTH);
		    int day_theTime = theTime.get(GregorianCalendar.DAY_OF_MONTH);
		
		    // Any other year uses the full yy/M/d HH:mm pattern.
		    if (year_theTime == year_now)
		    {
		        long offset = now.getTimeInMillis()
		                - theTime.getTimeInMillis();
		        // Comparing DAY_OF_YEAR is valid only because the years already match; for
		        // example, day 100 against day 99 gives 1, which is 昨天.
		        long dayOffset = now.get(GregorianCalendar.DAY_OF_YEAR) - theTime.get(GregorianCalendar.DAY_OF_YEAR);
		
		        // On the same date, a time less than 60 s ago shows 刚刚, and so does a later time,
		        // since its offset is negative.
		        if ((month_theTime == month_now) && (day_theTime == day_now))
		        {
		            // 一分钟以内显示“刚刚”
		            if (offset < 60000L)
		                shortTimeString = "刚刚";
		            else
		                shortTimeString = getTimeString(time,pattern_short);
		        }
		        else if (dayOffset == 1)
		        {
		            shortTimeString = "昨天";
		        }
		        else if (dayOffset == 2)
		        {
		            shortTimeString = "前天";
		        }
		        else
		        {
		            // Every other date in the same year shows as month/day only.
		            shortTimeString = getTimeString(time,pattern_notime);
		        }
		    }
		    else
		    {
		        shortTimeString = getTimeString(time,pattern_whole);
		    }
		}
		catch(Exception e)
		{
			System.err.println("【DEBUG-getTimeStringAutoShort】计算出错："+e.getMessage()+" 【NO】");
		}
	
	    return shortTimeString;
	}
	
	
	
	
	/*************************************************************
	 *** method description: Get the time string
	 *1. If it is today, only the hour and minute will be displayed
	 *2. If it is yesterday, it will be displayed as 'Yesterday'
	 *3. If it is the day before, it will be displayed as the 'day before'
	 *4. No more than a week, by the day of the week
	 *5. Other days of this year, by month and day
	 *6. Other years, by year, month and day
	 *Optionally followed by hours and minutes
	 *************************************************************/
	public static String getTimeStringAutoShort2(Date time,boolean isContainsTime, boolean isDisplaySegment)
	{
		final String SUFFIX_YESTERDAY = "昨天";
		final String SUFFIX_THE_DAY_BEFORE_YESTERDAY = "前天";

		String finalDateCnStr = "";
		
		try
		{
			boolean isChineseLanguage = isChineseLanguage();
			
			// Get the current time
			GregorianCalendar now = new GregorianCalendar();
			now.setTime(new Date());
			int year_now = now.get(GregorianCalendar.YEAR);
			// Calendar.MONTH counts from 0, so both sides get +1 and their comparison is
			// unchanged.
			int month_now = now.get(GregorianCalendar.MONTH)+1;
			int day_now = now.get(GregorianCalendar.DAY_OF_MONTH);
		

			// Get the dynamic time
			GregorianCalendar theTime = new GregorianCalendar();
			theTime.setTime(time);
			int year_theTime = theTime.get(GregorianCalendar.YEAR);
			int month_theTime = theTime.get(GregorianCalendar.MONTH)+1;
			int day_theTime = theTime.get(GregorianCalendar.DAY_OF_MONTH);
			
			String suffixTime = isContainsTime ? (" "+getTimeHH24Human(time,isDisplaySegment)) : "";
			
		
			// If it is current year		    
				if (year_theTime == year_now)
				{
					// Duration (ms) from the target time to the current time
					long offset = now.getTimeInMillis()
							- theTime.getTimeInMillis();
					// Total days, such as 25 hours, that is, 1 day and 1 hour, will be 1
					int totalDays = (int)(offset / (1000*3600*24));
				
					// 当天时间
					if ((month_theTime == month_now) && (day_theTime == day_now))
					{
						// Today's branch ignores isContainsTime and always asks for the day-period
						// prefix.
						finalDateCnStr = getTimeHH24Human(time, true);
					}
					else
					{
						// 当天-1(昨天)
						GregorianCalendar todayReduceOneDay = new GregorianCalendar();
						// Calendar.add handles month boundaries, so the day before the 1st of a
						// month is the last day of the previous month; only month and day are
						// compared, because the outer check already matched the year.
						todayReduceOneDay.add(Calendar.DATE, -1);
						
						// 当天-2(前天)
						GregorianCalendar todayReduceTwoDay = new GregorianCalendar();
						todayReduceTwoDay.add(Calendar.DATE, -2);
						
						// 昨天
						if(month_theTime == (todayReduceOneDay.get(GregorianCalendar.MONTH)+1)
							&&day_theTime == (todayReduceOneDay.get(GregorianCalendar.DAY_OF_MONTH)))
						{
							finalDateCnStr = SUFFIX_YESTERDAY + suffixTime;
						}
						// 前天
						else if(month_theTime == (todayReduceTwoDay.get(GregorianCalendar.MONTH)+1)
							&&day_theTime == (todayReduceTwoDay.get(GregorianCalendar.DAY_OF_MONTH)))
						{
							finalDateCnStr = SUFFIX_THE_DAY_BEFORE_YESTERDAY + suffixTime;
						}
						else
						{
							// 7天以内
							if(totalDays < 7)
							{
								// totalDays is the millisecond offset divided by one day and
								// truncated, so 25 hours counts as 1; days closer than 7 show a
								// weekday name.
								String[] PRFIX_WEEKS = new String[]{
										"星期日"
										,"星期一"	
										,"星期二"
										,"星期三"	
										,"星期四"
										,"星期五"	
										,"星期六"};

								int xingqi = theTime.get(Calendar.DAY_OF_WEEK); //获得该日期是一个星期的第几天
								// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so
								// subtracting 1 indexes the array from 星期日 to 星期六.
								int dayIndex = xingqi - 1;//DAY_OF_WEEK从1（星期日）开始，所以这里减1
								finalDateCnStr = PRFIX_WEEKS[dayIndex]+suffixTime;
							}
							// 7天以上
							else
							{
								String pattern_mmdd = "M月d日";
								// Outside Chinese, the date is numeric, such as "3/5".
								pattern_mmdd = !isChineseLanguage?"M/d":pattern_mmdd;
								
								finalDateCnStr = getTimeString(time,pattern_mmdd)+suffixTime;;
							}
						}
					}
				}
				// 不是今年的时间
				else
				{	
					String pattern_whole="yy年M月d日";
					// Other years use a two-digit year, in Chinese form or slash form.
					pattern_whole = !isChineseLanguage?"yy/M/d":pattern_whole;
					
					finalDateCnStr = getTimeString(time,pattern_whole)+suffixTime;;
				}
		}
		catch(Exception e)
		{
			System.err.println("【DEBUG-getTimeStringAutoShort】计算出错："+e.getMessage()+" 【NO】");
		}
	
	    return finalDateCnStr;
	}
	
	
	private static boolean isChineseLanguage()
	{
		// Defaults to true, so Chinese labels are used when the locale lookup fails.
		boolean ret = true;//出错时默认是中文语言环境
		
		try
		{
			String _locale = Locale.getDefault().getLanguage();
			Locale cn_locale =  new Locale("zh");
			
			// Only the language code is compared, so "zh" matches for any region.
			ret = _locale.equals(cn_locale.getLanguage());
		}
		catch(Exception e)
		{
			System.err.println("【DEBUG-isChineseLanguage】"+e.getMessage());
		}

        return ret;
	}
	
	public static Date getDateTime(long dataTimeLong)
	{
		// The value is taken as milliseconds since the epoch.
		return new Date(dataTimeLong);
	}

	/************************************************************
	 *** method description: Test code
	 ************************************************************/
	public static void main(String[] args) throws Exception
	{
	}
}
