/*
 * Static helpers around android.util.Log. logDebug, logDebugArgs, logError and logInfo always
 * write, using a tag that tagFor builds from "TransportRuntime." and the given name. The ad
 * helpers use the fixed tag "Ads" and ask isLoggable first. Verbose ad output also needs the
 * AdFlags.verboseLogging flag. escapeBytes and clamp are standalone formatting and range helpers.
 */
package app.log;

import android.util.Log;

import app.stocks.PrefKeys;

import ads.AdFlags;

import app.bytes.ByteSequence;

public class Logs
{
	
	public static void logDebug(String s,String s1, Object obj)
	{
		// Wrapping obj in its own array makes a null or array argument fill exactly one format
		// slot instead of being spread as varargs.
		Log.d(tagFor(s), String.format(s1,new Object[] { obj }));
	}
	
	
	public static void logDebugArgs(String s,String s1,Object... aobj)
	{
		Log.d(tagFor(s), String.format(s1,aobj));
	}

	
	public static void logError(String s,String s1,Throwable throwable)
	{
		Log.e(tagFor(s), s1, throwable);
	}
	
	
	public static String tagFor(String s)
	{
		return PrefKeys.concat("TransportRuntime." , s);
	}
	
	
	public static void logInfo(String s,String s1)
	{
		Log.i(tagFor(s), s1);
	}

	
	public static String escapeBytes(ByteSequence bytes)
	{
		
		StringBuilder stringbuilder = new StringBuilder(bytes.size());
		for(int i = 0; i < bytes.size(); i++)
		{
			byte byte0 = bytes.byteAt(i);
			switch(byte0)
			{
			case 7: // '\007'
				stringbuilder.append("\\a");
				break;
			case 8: // '\b'
				stringbuilder.append("\\b");
				break;
			case 9: // '\t'
				stringbuilder.append("\\t");
				break;
			case 10: // '\n'
				stringbuilder.append("\\n");
				break;
			case 11: // '\013'
				stringbuilder.append("\\v");
				break;
			case 12: // '\f'
				stringbuilder.append("\\f");
				break;
			case 13: // '\r'
				stringbuilder.append("\\r");
				break;
			case 34: // '"'
				stringbuilder.append("\\\"");
				break;
			case 39: // '\''
				stringbuilder.append("\\'");
				break;
			case 92: // '\\'
				stringbuilder.append("\\\\");
				break;
			default:
				// Java bytes are signed, so values 128 to 255 arrive negative and land here. They
				// print as a backslash and three octal digits taken from bits 7-6, 5-3 and 2-0,
				// e.g. 0xFF (-1) gives "\377" and 0x00 gives "\000".
				if(byte0 < 32 || byte0 > 126)
				{
					stringbuilder.append('\\');
					stringbuilder.append((char)(48 + (3 & byte0 >>> 6)));
					stringbuilder.append((char)(48 + (7 & byte0 >>> 3)));
					stringbuilder.append((char)(48 + (byte0 & 7)));
				} else
				{
					stringbuilder.append((char)byte0);
				}
				break;
			}
		}

		return stringbuilder.toString();
	}
	
	
	
	public static void adVerbose(String msg)
	{
		if(isAdVerboseEnabled())
			Log.v("Ads", msg);
	}
	
	
	public static boolean isAdVerboseEnabled()
	{
		
		return isLoggable(Log.VERBOSE) && ((Boolean)AdFlags.verboseLogging.getValue()).booleanValue();
	}
	
	

	
	public static void adVerboseWithThrowable(String msg,Throwable throwable)
	{
		if(isAdVerboseEnabled())
			Log.v("Ads", msg, throwable);
	}
	
	
	public static void adDebug(String msg)
	{
		if(isLoggable(Log.DEBUG))
			Log.d("Ads", msg);
	}
	
	
	public static void adDebugWithThrowable(String msg,Throwable throwable)
	{
		
		if(isLoggable(Log.DEBUG))
			Log.d("Ads", msg, throwable);
	}
	
	
	public static void adError(String msg)
	{
		if(isLoggable(Log.ERROR))
			Log.e("Ads", msg);
	}
	
	
	public static void adErrorWithThrowable(String msg,Throwable throwable)
	{
		if(isLoggable(Log.ERROR))
			Log.e("Ads", msg, throwable);
	}
	
	
	public static void adInfo(String msg)
	{
		if(isLoggable(Log.INFO))
			Log.i("Ads", msg);
	}
	
	
	public static void adWarn(String s1)
	{
		if(isLoggable(Log.WARN))
			Log.w("Ads", s1);
	}
	
	
	public static void adWarnWithThrowable(String s1,Throwable throwable)
	{
		if(isLoggable(Log.WARN))
			Log.w("Ads", s1, throwable);
	}
	
	
	public static String appendCallerLine(String s1)
	{
		StackTraceElement astacktraceelement[] = Thread.currentThread().getStackTrace();
		// Appends " @" and the line number of stack frame 3, and leaves the text unchanged when
		// the trace is shorter than four frames. The 13 extra chars of capacity cover " @" plus
		// the longest int text, which is 11 chars.
		if(astacktraceelement.length>= 4)
			s1 = (new StringBuilder(s1.length() + 13)).append(s1).append(" @").append(astacktraceelement[3].getLineNumber()).toString();
		return s1;
	}
	
	
	public static void warnWithCaller(String s1,Throwable throwable)
	{
		
		if(isLoggable(Log.WARN))
			if(throwable!=null)
				adWarnWithThrowable(appendCallerLine(s1), throwable);
			else
				adWarn(appendCallerLine(s1));
	}
	
	
	public static boolean isLoggable(int i) 
	{
		// WARN and ERROR pass without asking the platform, while lower levels pass only when
		// Log.isLoggable reports the "Ads" tag enabled at that level.
		return i >= Log.WARN || Log.isLoggable("Ads", i);
	}
	
	
	public static int clamp(int i, int j, int k)
	{
		// The low bound is checked first, so when j exceeds k any i below j returns j; clamp(5, 0,
		// 3) gives 3.
		if (i < j)
			return j;
		
		else
			if (i > k)
				return k;
		
		return i;
	}
	
}
