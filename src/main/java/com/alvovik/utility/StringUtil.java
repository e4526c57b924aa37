package com.alvovik.utility;

/**
 * 字符串判断工具类
 */
public class StringUtil {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /**
     * Valid means there is text other than spaces.
     */
    public static boolean isValid(CharSequence s) {
        return s != null && s.toString().trim().length() > 0;
    }

    /**
     * Text that is no number gives 0.
     */
    public static double toDouble(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
