/*
 * Validates input strings: blank checks, mainland mobile numbers and resident ID numbers.
 * checkIdCard picks the format by matching the two ID patterns and passes the birth-date digits to
 * isBirthday. For 18-digit numbers it also recomputes the check character from the weight table
 * and the check-code string.
 */
package com.zalrivan.xmgps.utils.string;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

    /** 大陆手机号: 1开头的11位数字 */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    /** 18位身份证: 17位数字 + 数字或X */
    private static final Pattern ID_CARD_18 = Pattern.compile("^\\d{17}[\\dXx]$");

    /** 15位(一代)身份证: 15位数字 */
    private static final Pattern ID_CARD_15 = Pattern.compile("^\\d{15}$");

    /** 18位身份证前17位的加权因子(ISO 7064 MOD 11-2) */
    private static final int[] ID_CARD_WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /** 加权和模11对应的校验码 */
    private static final String ID_CARD_CHECK = "10X98765432";

    /**
     * 是否为空: null、""或只含空白字符(空格、制表符、回车、换行)
     */
    public static boolean isEmpty(String input) {
        // Only space, tab, CR and LF count as blank, so any other character, including other kinds
        // of whitespace, makes the string non-empty.
        if (input == null || "".equals(input)) {
            return true;
        }
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否为大陆手机号(1开头的11位数字)
     */
    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * 校验身份证号: 18位(出生日期有效且校验码正确,末位X大小写均可)或15位(出生日期有效)
     */
    public static boolean checkIdCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        // A 15-digit number holds a two-digit year at positions 6 to 11, so "19" is prefixed: the
        // digits "850312" become "19850312". This format has no check digit to verify.
        if (ID_CARD_15.matcher(idCard).matches()) {
            return isBirthday("19" + idCard.substring(6, 12));
        }
        // In an 18-digit number the birth date sits at positions 6 to 13 as yyyyMMdd.
        if (!ID_CARD_18.matcher(idCard).matches() || !isBirthday(idCard.substring(6, 14))) {
            return false;
        }
        // The first 17 digits are multiplied by their weights and summed; the remainder mod 11
        // indexes the check string, so remainder 0 gives '1' and remainder 2 gives 'X'.
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_CARD_WEIGHT[i];
        }
        // A lowercase x is upper-cased before the comparison, so both cases pass.
        return Character.toUpperCase(idCard.charAt(17)) == ID_CARD_CHECK.charAt(sum % 11);
    }

    /**
     * yyyyMMdd 是否为1900年以后、不晚于今天的有效日期
     */
    private static boolean isBirthday(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Non-lenient parsing rejects impossible dates such as month 13 or February 30, and parse
        // then returns null instead of rolling the date over.
        format.setLenient(false);
        Date date = format.parse(yyyyMMdd, new ParsePosition(0));
        // The year is read straight from the text, and the date must not be later than the current
        // time.
        return date != null && Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900
                && !date.after(new Date());
    }
}
