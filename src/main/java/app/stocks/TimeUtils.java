/*
 * Formats timestamps as fixed-pattern dates, clock times and a relative age built from localized
 * unit strings. currentTime is the clock for timeAgo and currentClockTime.
 */
package app.stocks;

import android.content.Context;

import app.core.AppContext;

import com.jaldalia.stukulu.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.KotlinVersion;

//app/stocks/TimeUtils.java
public class TimeUtils {
    /**
     * Uses the default time zone, and a null time throws on unboxing.
     */
    public static String formatDate(Long time){
        Date date = new Date();
        date.setTime(time);
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        return dateFormat.format(date);
    }

    public static String getKotlinVersion() {
        // Returns null when the Kotlin standard library is absent at runtime.
        try {
            KotlinVersion  version = KotlinVersion.CURRENT ;

            return version.toString()  ;

        } catch (NoClassDefFoundError e) {
            return null;
        }
    }

    public static Long currentTime(){
        return System.currentTimeMillis();
    }

    /**
     * Zero returns "-e-" before the context is used. Later checks overwrite earlier ones, months
     * count 30 days and years 360, so 23:00 yesterday read at 01:00 gives 2 hours, then 1 day.
     */
    public static String timeAgo(Long time) {
        String returnValue = "";

        Context appContext = AppContext.context  ;

        if(time == 0){ return "-e-" ; }

        Long current = currentTime();
        Calendar cal = Calendar.getInstance();
        TimeZone timezone = TimeZone.getDefault();
        cal.setTimeZone(timezone);
        cal.setTimeInMillis(time);
        // This zeroes the given time's hour and minute, not now's, and seconds stay.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        Long today = cal.getTimeInMillis();
        float seconds = Math.abs((current -  time)/ 1000.0f);
        int minutes = (int)Math.abs((current -  time)/ 60000.0f);
        int hours =   (int)Math.abs((current -  time)/ 3600000.0f);
        int days =    (int)Math.abs((current -  today)/ 86400000.0f);
        int months =  (int)Math.abs((current -  today)/ 2592000000.0f);
        int years =   (int)Math.abs((current -  today)/ 31104000000.0f);
        if(minutes < 60){
            returnValue =  String.valueOf(minutes) + " " + appContext.getResources().getString(R.string.gen__minutes);

        }
        if(hours >= 1 && hours < 24){
            returnValue =  String.valueOf(hours) + " " + appContext.getResources().getString(R.string.gen__hours);

        }
        if(days >= 1 && days < 30){
            returnValue =  String.valueOf(days) + " " + appContext.getResources().getString(R.string.gen__days);

        }
        if(months >= 1 && months < 12){
            returnValue =  String.valueOf(months) + " " + appContext.getResources().getString(R.string.gen__months);

        }
        if(years >= 1){
            returnValue =  String.valueOf(years) + " " + appContext.getResources().getString(R.string.gen__years);

        }
        if(time > current){
            returnValue = "-" + returnValue ;

        }
        return returnValue;
    }

    public static String currentClockTime() {
        Date d = new Date();
        d.setTime(currentTime());
        // Uses the default locale, so 14:05:09 prints as "14:05 :09".
        DateFormat formater = new SimpleDateFormat("HH:mm :ss");
        return formater.format(d);
    }
}
