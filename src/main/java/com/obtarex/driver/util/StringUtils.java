/*
 * Static helpers for checking phone and password input, turning numeric strings into numbers or
 * Chinese digit characters, masking phone numbers, building coloured or underlined text for
 * Android views, formatting byte counts and reading a stream into one string. The methods keep no
 * state and do not depend on each other, except that several rely on isNullOrEmpty, which counts
 * whitespace-only text and the word "null" in any case as empty.
 */
package com.obtarex.driver.util;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    public static final String CHARSET = "utf-8";

    /**
     * 判断字符串是否是电话号码
     * @param mobiles 手机号码
     * @return 是true，否false
     */
    public static boolean isPhoneNumber(CharSequence mobiles){
        // Matches an 11-digit mobile number starting 13, 15, 16, 17 or 18, or a landline with area
        // code 0[12]x plus 8 digits or 0[3-9]xx plus 7 or 8 digits, with an optional hyphen and an
        // optional -extension of 1 to 4 digits, so "010-12345678-12" passes.
        Pattern p = Pattern.compile("((^(13|15|16|18|17)[0-9]{9}$)|(^0[12]{1}\\d{1}-?\\d{8}$)|(^0[3-9]{1}\\d{2}-?\\d{7,8}$)"
                + "|(^0[12]{1}\\d{1}-?\\d{8}-(\\d{1,4})$)|(^0[3-9]{1}\\d{2}-?\\d{7,8}-(\\d{1,4})$))");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * 判断密码是否为6位以上
     */
    public static boolean hasMinLength(CharSequence sequence) {
        if (sequence.length() >= 6) {
            return true;
        }
        return false;
    }

    /**
     * 将手机号中间4位数字改为星号
     */
    public static String maskPhone(String phone) {
        // Needs at least 7 characters or substring throws; "13812345678" becomes "138****5678".
        return phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
    }

    public static String roundToString(String str){
        if(isNullOrEmpty(str.trim())){
            return "0";
        }
        // Parses as float and rounds half up, so "2.5" gives "3" and "-2.5" gives "-2";
        // non-numeric text throws NumberFormatException.
        return "" + Math.round(Float.parseFloat(str.trim()));
    }

    public static int toInt(String str){
        if(isNullOrEmpty(str.trim())){
            return 0;
        }
        // Blank or "null" text gives 0, but "1.5" or text beyond int range throws
        // NumberFormatException.
        return Integer.parseInt(str.trim());
    }

    public static boolean isNullOrEmpty(String str) {
        // Trimming before the case-insensitive comparison makes " NULL " count as empty too.
        return str == null || "".equalsIgnoreCase(str.trim()) || "null".equalsIgnoreCase(str.trim());
    }

    public static boolean isPositiveInt(String strInt) {
        if (StringUtils.isNullOrEmpty(strInt)) {
            return false;
        }
        // Zero and negatives return false; non-integer text throws NumberFormatException.
        return Integer.parseInt(strInt) > 0;
    }

    public static String valueOrDefault(Object value, String defaultValue) {
        // Only a null or zero-length String falls back to the default; a whitespace-only string is
        // returned unchanged, unlike with isNullOrEmpty.
        if (value == null || (value instanceof String && TextUtils.isEmpty(((String)value)))) {
            return defaultValue;
        }
        return value.toString();
    }

    /**
     * 调用这个把数字转换成中文。
     */
    public static String toChineseDigits(String str) {
        // Each digit is mapped alone with no place values and other characters are dropped, so
        // "1a05" becomes "一零五".
        char[] cs = str.toCharArray();
        String result = "";
        for (int i = 0; i < cs.length; i++) {
            if (cs[i] == '0') {
                result = result + "零";
            }
            if (cs[i] == '1') {
                result = result + "一";
            }
            if (cs[i] == '2') {
                result = result + "二";
            }
            if (cs[i] == '3') {
                result = result + "三";
            }
            if (cs[i] == '4') {
                result = result + "四";
            }
            if (cs[i] == '5') {
                result = result + "五";
            }
            if (cs[i] == '6') {
                result = result + "六";
            }
            if (cs[i] == '7') {
                result = result + "七";
            }
            if (cs[i] == '8') {
                result = result + "八";
            }
            if (cs[i] == '9') {
                result = result + "九";
            }
        }
        return result;
    }

    /**
     * With no arguments the loop never runs and the result is true; "abc" and "ABC" count as
     * equal.
     */
    public static boolean allEqualAndNotEmpty(String... strings) {
        String previous = null;
        for (String string : strings) {
            if (StringUtils.isNullOrEmpty(string)) {
                return false;
            }
            // 每个字符串与前一个比较（忽略大小写）
            if (previous != null && !string.equalsIgnoreCase(previous)) {
                return false;
            }
            previous = string;
        }

        return true;
    }

    public static CharSequence colorSpan(String string, int color, int start, int end) {

        if (TextUtils.isEmpty(string)) {
            return "";
        }

        // Only the outer bounds are clamped; a start past the end or past the string length still
        // makes setSpan throw IndexOutOfBoundsException.
        if (start < 0) {
            start = 0;
        }
        if (end > string.length()) {
            end = string.length();
        }

        SpannableString spanned = new SpannableString(string);
        spanned.setSpan(new ForegroundColorSpan(color), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanned;
    }

    public static Spanned buildLinkHtml(int subResId) {
        StringBuilder linkHtml = new StringBuilder();
        // The link has an empty href and a trailing space inside the bold text, and the label
        // comes from AppHelper.getString for the given resource id.
        linkHtml.append("<a href=\"\"><u><b>").append(AppHelper.getString(subResId)).append(" </b></u></a>");
        return Html.fromHtml(linkHtml.toString());
    }

    /**
     * 格式化单位
     */
    public static String formatSize(long size) {
        return formatSize(size, false);
    }

    /**
     * Integer division runs before the float division, so results are cut off, not rounded: 1536
     * gives 1536*100/1024 = 150, then 1.5KB. isNormalDecimal only changes the 1 MB to 100 MB
     * ranges, where DecimalFormat pads the value, so 1.5 becomes "1.50MB".
     */
    public static String formatSize(long size, boolean isNormalDecimal) {
        DecimalFormat df = new DecimalFormat("#.00");
        DecimalFormat df2 = new DecimalFormat("#.0");
        if (size < 1024) {
            return String.valueOf(size + "B");
        } else if (size < 10240) {
            return String.valueOf((size * 100L / 1024) / 100F) + "KB";
        } else if (size < 102400) {
            return String.valueOf((size * 10L / 1024) / 10F) + "KB";
        } else if (size < 1048576) {
            return String.valueOf(size / 1024) + "KB";
        } else if (size < 10485760) {
            if (isNormalDecimal) {
                return df.format(((size * 100L / 1024 / 1024) / 100F)) + "MB";
            } else {
                return String.valueOf((size * 100L / 1024 / 1024) / 100F) + "MB";
            }
        } else if (size < 104857600) {
            if (isNormalDecimal) {
                return df2.format(((size * 10L / 1024 / 1024) / 10F)) + "MB";
            } else {
                return String.valueOf((size * 10L / 1024 / 1024) / 10F) + "MB";

            }
        } else if (size < 1073741824) {
            return String.valueOf(size / 1024 / 1024) + "MB";
        } else {
            // 1610612736 bytes gives 150 after the divisions, shown as 1.5GB.
            return String.valueOf(((size * 100L / 1024 / 1024 / 1024) / 100F)) + "GB";
        }
    }

    public static String readStream(InputStream inStream) {
        if (inStream != null) {
            try {
                // Decodes with the platform default charset and drops line breaks, so lines are
                // joined end to end. The stream is not closed here, and null input or any
                // exception returns null.
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        inStream));
                StringBuffer buffer = new StringBuffer();
                String line = new String("");
                line = reader.readLine();
                while (line != null) {
                    buffer.append(line);
                    line = reader.readLine();
                }
                return buffer.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
