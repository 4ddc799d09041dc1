/*
 * Formats a message with a level name and the time of day, and prints it to standard output when
 * its level is at or above the public threshold. Every helper funnels into log and returns the
 * printed line, or null when the message was filtered out.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志消息
 */
public class ConsoleLog
{
	public final static int DEBUG = 2;
	public final static int INFO  = 3;
	public final static int WARN  = 4;
	public final static int ERROR = 5;
	public final static int FATAL = 6;
	private final static int DEFAULT_PRINT_FLAG = 9;
	/**
	 * Private and never changed here, so the print check in log always passes.
	 */
	private static int printFlag = DEFAULT_PRINT_FLAG;
	
	//阈值，低于该等级的信息将不打印
	public static int threshold = INFO;
	
	public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	
	public static String logDebug(String msg)
	{
		return debug(msg);
	}
	
	public static String debug(String msg)
	{
		return log(msg,DEBUG);
	}
	
	public static String logInfo(String msg)
	{
		return info(msg);
	}

	public static String info(String msg)
	{
		return log(msg,INFO);
	}
	
	public static String logWarn(String msg)
	{
		return warn(msg);
	}

	public static String warn(String msg)
	{
		return log(msg,WARN);
	}
	
	public static String logError(String msg)
	{
		return error(msg);
	}

	public static String error(String msg)
	{
		return log(msg,ERROR);
	}
	
	public static String logFatal(String msg)
	{
		return fatal(msg);
	}
	
	public static String fatal(String msg)
	{
		return log(msg,FATAL);
	}
	
	public static String log(String msg,int level)
	{
		String type = "";
		switch(level)
		{
			case DEBUG: type = "DEBUG";break;
			case INFO:  type = "INFO";break;
			case WARN:  type = "WARN";break;
			case ERROR: type = "ERROR";break;
			case FATAL: type = "FETAL";break;
			default:    type = "";break;
		};
		
		String ret = null;
		if(level >= threshold)
		{
			// For example, info("hi") at 09:05:03 gives " INFO - hi  [09:05:03]" followed by \r\n;
			// a level outside 2 to 6 passes with an empty name if it meets the threshold.
			ret = " " + type + " - " + msg + "  ["+ timeFormat.format(new Date(System.currentTimeMillis())) + "]\r\n";
			if( printFlag == DEFAULT_PRINT_FLAG ) System.out.print( ret );
		}
		return ret;
	}
}
