/*
 * Static helpers that turn strings into display text: a red error span, the app version name, and
 * conversions between "yyyy-MM-dd HH:mm:ss" strings, second or millisecond timestamps, six-decimal
 * coordinates and hour/minute/second durations. The converters catch bad input and return "", "0秒"
 * or the input unchanged, as each method's own comment says. The date methods share parseDateTime
 * and parseAny, and format builds a new SimpleDateFormat on each call.
 */
package com.zalrivan.xmgps.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 系统工具: 输入框错误提示、版本号、时间转换
 */
public class PhoenixSystemTools {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * EditText.setError 用的红色提示文字
     */
    public static CharSequence getSpannableErrorString(String error) {
        String text = error == null ? "" : error;
        SpannableString spannable = new SpannableString(text);
        // The span covers the whole text. For null or empty input, the range is 0 to 0.
        spannable.setSpan(new ForegroundColorSpan(Color.RED), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * APP版本名,获取失败返回""
     */
    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 当前时间的秒级时间戳
     */
    public static long getSystemUnix() {
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 转毫秒级时间戳,格式不对返回""
     */
    public static String timeForUnix2(String dateTime) {
        Date date = parseDateTime(dateTime);
        // The result is in milliseconds, unlike getSystemUnix, which is in seconds, so comparing
        // the two needs a division by 1000.
        return date == null ? "" : String.valueOf(date.getTime());
    }

    /**
     * 毫秒级时间戳转 "yyyy-MM-dd HH:mm:ss",不是数字返回""
     */
    public static String getDateToString(String millis) {
        try {
            // Every exception, including a null argument or a non-numeric string, maps to "".
            return format(new Date(Long.parseLong(millis.trim())), DATE_TIME);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 转 "yyyy年MM月dd日 HH:mm:ss",格式不对原样返回
     */
    public static String dateFT(String dateTime) {
        Date date = parseDateTime(dateTime);
        return date == null ? dateTime : format(date, "yyyy年MM月dd日 HH:mm:ss");
    }

    /**
     * 定位时间(秒/毫秒级时间戳或"yyyy-MM-dd HH:mm:ss")转 "yyyy-MM-dd HH:mm:ss",无法识别原样返回
     */
    public static String dateFormat(String time) {
        Date date = parseAny(time);
        return date == null ? time : format(date, DATE_TIME);
    }

    /**
     * 时间(秒/毫秒级时间戳或"yyyy-MM-dd HH:mm:ss")转到分钟 "yyyy-MM-dd HH:mm",无法识别原样返回
     */
    public static String FormatDateMin(String time) {
        Date date = parseAny(time);
        return date == null ? time : format(date, "yyyy-MM-dd HH:mm");
    }

    /**
     * 经纬度保留6位小数,不是数字原样返回
     */
    public static String formateRate(String value) {
        try {
            // Locale.US keeps a dot as the decimal separator. For example, "116.4" becomes
            // "116.400000".
            return String.format(Locale.US, "%.6f", Double.parseDouble(value.trim()));
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * 通话时长(秒)转 "X小时X分X秒" / "X分X秒" / "X秒",不是数字返回"0秒"
     */
    public static String residenceTime(String seconds) {
        long total;
        try {
            // Negative values clamp to 0, so "-5" gives "0秒".
            total = Math.max(0L, Long.parseLong(seconds.trim()));
        } catch (Exception e) {
            return "0秒";
        }
        // Example: 3725 gives 1 hour, then 3725 % 3600 = 125 gives 2 minutes, and 3725 % 60 = 5
        // seconds, so the result is "1小时2分5秒". 65 gives "1分5秒".
        long hours = total / 3600;
        long minutes = total % 3600 / 60;
        long secs = total % 60;
        if (hours > 0) {
            return hours + "小时" + minutes + "分" + secs + "秒";
        }
        if (minutes > 0) {
            return minutes + "分" + secs + "秒";
        }
        return secs + "秒";
    }

    private static String format(Date date, String pattern) {
        // A new SimpleDateFormat per call means no formatter instance is shared between calls or
        // threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** 解析 "yyyy-MM-dd HH:mm:ss",失败返回null */
    private static Date parseDateTime(String dateTime) {
        if (dateTime == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME, Locale.CHINA);
        // Non-lenient parsing rejects out-of-range fields, such as month 13, instead of rolling
        // them over. parse with a ParsePosition returns null on failure rather than throwing, and
        // it ignores trailing text after a valid date.
        format.setLenient(false);
        return format.parse(dateTime.trim(), new ParsePosition(0));
    }

    /** 解析秒级(10位)/毫秒级(13位)时间戳或 "yyyy-MM-dd HH:mm:ss",失败返回null */
    private static Date parseAny(String time) {
        // Only strings of 1 to 13 digits count as timestamps. More than 10 digits is read as
        // milliseconds, otherwise as seconds: "1600000000" is multiplied by 1000, while
        // "1600000000000" is used as is.
        if (time != null && time.trim().matches("\\d{1,13}")) {
            long value = Long.parseLong(time.trim());
            return new Date(time.trim().length() > 10 ? value : value * 1000L);
        }
        return parseDateTime(time);
    }
}
