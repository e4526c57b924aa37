/*
 * Formats a timestamp in seconds as "yyyy-MM-dd HH:mm:ss" in the default time zone. parseInt
 * limits input to the int range: "1500000000" works, but a millisecond value throws
 * NumberFormatException.
 */
package com.alvovik.utility;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimestampFormatter {
    public static String formatTimestamp(String timestamp){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
         long Ltimestamp=Long.valueOf(timestamp);
         int i= Integer.parseInt(timestamp);
        String date=formatter.format(new Date(i*1000L));
        return date;
    }
}
