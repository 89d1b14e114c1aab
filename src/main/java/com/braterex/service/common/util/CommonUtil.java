/*
 * Small stateless helpers for parsing dates and numbers, checking for blank and email strings, and
 * reading a stream into text. The two date formats are held per thread, so concurrent callers each
 * get their own SimpleDateFormat. Parse failures become null, a default value or false instead of
 * exceptions.
 */
package com.braterex.service.common.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {
    private static final Pattern EMAIL_PATTERN = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

    /**
     * ThreadLocal because SimpleDateFormat keeps mutable state and cannot be shared across
     * threads.
     */
    private static final ThreadLocal<SimpleDateFormat> DATE_FORMAT = new DateFormatHolder();

    private static final ThreadLocal<SimpleDateFormat> DAY_FORMAT = new DayFormatHolder();

    public static Date parseDate(String dateString) {
        Date date = null;
        try {
            date = DATE_FORMAT.get().parse(dateString);
        } catch (ParseException e) {
            // ignore
        }
        return date;
    }

    /**
     * 判断日期是否跟当前时间是同一天
     */
    public static boolean isSameDay(String dateString) {
        boolean isSameDay = false;
        Date date = parseDate(dateString);
        Date currentDate = new Date();
        // Both dates are compared as DAY_FORMAT text, so any two times on the same day match;
        // unparsable input gives false.
        if (date != null &&
                DAY_FORMAT.get().format(currentDate).equals(DAY_FORMAT.get().format(date)))
            isSameDay = true;
        return isSameDay;
    }

    public static long getCurrentDateNumber() {
        //获取当前的时间 Date
        Calendar c = Calendar.getInstance();
        String d = DAY_FORMAT.get().format(c.getTime());
        // Hyphens are stripped so the remaining digits parse as a long; any other non-digit left
        // in the day text makes Long.parseLong throw.
        d = d.replace("-", "");
        return Long.parseLong(d);
    }

    /**
     * 判断是否为空。
     */
    public static boolean isBlank(String str) {
        if (str == null || "".equals(str))
            return true;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Only space, tab, carriage return and line feed count as blank; other whitespace,
            // such as a form feed, makes the string non-blank.
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }

        return true;
    }

    /**
     * 判断一个字符串是否符合邮箱。
     */
    public static boolean isEmail(String email) {
        if (email == null || email.trim().length() == 0) {
            return false;
        }

        Matcher m = EMAIL_PATTERN.matcher(email);
        return m.matches();
    }

    /**
     * 把字符串转换为值，如果无法转换则返回默认值。
     *
     * @param value      字符串
     * @param defaultVal 默认值
     * @return 转换结果
     */
    public static int parseIntOrDefault(String value, int defaultVal) {
        int val = defaultVal;
        try {
            // Any exception, including the NumberFormatException raised for null or "12a", leaves
            // the default in place.
            val = Integer.parseInt(value);
        } catch (Exception e) {
            // ignore
        }

        return val;
    }

    public static int toInt(Object value) {
        // Works on value.toString(), so Integer 7 or "7" give 7, while "7.5" or null give 0.
        return value != null ? parseIntOrDefault(value.toString(), 0) : 0;
    }

    /**
     * 把字符串转换为值，如果无法转换则返回默认值。
     *
     * @param value      字符串
     * @param defaultVal 默认值
     * @return 转换结果
     */
    public static long parseLongOrDefault(String value, long defaultVal) {
        long val = defaultVal;
        try {
            val = Long.parseLong(value);
        } catch (Exception e) {
            // ignore
        }

        return val;
    }

    public static boolean parseBooleanSafe(String val) {
        boolean res = false;
        try {
            // Boolean.parseBoolean does not throw; it returns true only for "true" in any letter
            // case, and false for null or any other text.
            res = Boolean.parseBoolean(val);
        } catch (Exception e) {
            // ignore
        }
        return res;
    }

    public static String readStream(InputStream is) {
        StringBuffer sb = new StringBuffer();
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(isr);
        String line = null;
        try {
            // Lines are appended without separators, so a, newline, b comes back as "ab"; an
            // IOException stops reading and returns what was read so far.
            line = br.readLine();
            while (line != null) {
                sb.append(line);
                line = br.readLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The reader chain and the caller's stream are closed in every case, so the stream
            // cannot be reused after this call.
            try {
                if (isr != null) {
                    isr.close();
                }
                if (br != null) {
                    br.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
        }
        return sb.toString();
    }

}
