/*
 * Accepts exactly 11 digits starting with 1, since matches() needs the whole string: "13800000000"
 * passes and "+8613800000000" fails.
 */
package com.alvovik.utility;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneUtils {

    /**
     * 判断手机号是否正确传递
     */
    public static boolean isMobileNumber(String phone) {
        Pattern pattern = Pattern.compile("1[0-9]{10}");
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }
}
