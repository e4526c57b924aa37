/*
 * Turns timestamp strings in seconds into formatted text. Each method multiplies by 1000 for
 * java.util.Date. All methods except formatTimeDifference use the device's default time zone.
 */
package com.alvovik.utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 格式化时间的工具类
 */
public class DateUtils {
    /**
     * 格式化显示的时间
     */
    public static String formatDate(String datetime){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        long Ldatetime=Long.parseLong(datetime);
        // Converts seconds to milliseconds: "86400" becomes 86,400,000 ms, which is "1970-01-02"
        // in UTC.
        String date=formatter.format(new Date(Ldatetime*1000L));
        return date;
    }

    /**
     * 格式化显示的时间
     */
    public static String formatDateTimeDashed(String datetime){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        long Ldatetime=Long.parseLong(datetime);
        String date=formatter.format(new Date(Ldatetime*1000L));
        return date;
    }

    /**
     * 计算两个时间相差的时间
     */
    public static String formatTimeDifference(String sendTime,String systemDate) {

       String distanceTime = null;
        try {
            long lDate1=Long.parseLong(sendTime);
            long lDate2=Long.parseLong(systemDate);
            // The difference is in seconds; for example, sendTime "100" and systemDate "3700" give
            // 3600.
            long lDnstanceTime=lDate2-lDate1;
            distanceTime = String.valueOf(lDnstanceTime);
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        // UTC keeps the duration from being shifted by the device offset: 3600 seconds formats as
        // "1970-01-01-01-00-00", so elapsed days appear as days after the 1st.
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        int MdistanceTime = Integer.valueOf(distanceTime);

        String date=formatter.format(new Date(MdistanceTime*1000L));
        return date;
    }


    /**
     * 格式化显示的时间
     */
    public static String formatDateTime(String time) {
        // Same conversion, but in a layout with a space between date and time and colons in the
        // time.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long Ltime=Long.parseLong(time);
        String timeStr=formatter.format(new Date(Ltime*1000L));
        return timeStr;
    }
    }
