/*
 * Static string helpers: removing class and style attributes by regex, MD5 hex digests, and
 * emptiness checks.
 */
package com.mirono.statistics.util;

import java.security.MessageDigest;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    public static String delHTMLTag(String htmlStr) {
        // Matches class= or style= plus a double-quoted value and removes it while the tags stay;
        // the negated class stops values containing characters such as a colon or semicolon from
        // matching.
        String regEx_style = "(class|style)=\"[A-Za-z0-9]*[^%:&’,;=?$x22]+[A-Za-z0-9]*\"";
        Pattern p_style = Pattern.compile(regEx_style);
        Matcher m_style = p_style.matcher(htmlStr);
        System.out.println(m_style);
        htmlStr = m_style.replaceAll("");
        return htmlStr;
    }

    public static String StringMd5(String string) {
        String hashString = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(string.getBytes());
            byte[] hash = md.digest();
            StringBuilder hex = new StringBuilder();

            for (byte aHash : hash) {
                // Masking with 0xFF maps the signed byte to 0–255, and values under 16 get a
                // leading zero so each byte gives two hex digits, e.g. 0x0A becomes "0a".
                if ((0xFF & aHash) < 0x10) {
                    hex.append("0").append(
                            Integer.toHexString((0xFF & aHash)));
                } else {
                    hex.append(Integer.toHexString(0xFF & aHash));
                }
            }
            hashString = hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hashString;
    }


    /**
     * 校验集合是否为空
     */
    public static boolean isNull(List<? extends Object> slist) {
        if (slist != null && slist.size() > 0)
            return true;
        return false;
    }

    /**
     * 校验数组是否为空
     */
    public static boolean isNull(String[] slist) {
        if (slist != null && slist.length > 0)
            return true;
        return false;
    }

    /**
     * 检测字符串是否为空
     */
    public static boolean isNull(String s) {
        // True only for non-null text that, once trimmed, is neither empty nor the literal "null".
        return (s != null
                && !"".equals(s.trim()) && !"null".equals(s.trim()));
    }
}
