/*
 * Removes every whitespace character; null or empty input gives an empty string.
 */
package com.mirono.tvutils;

public class TextUtil {
    public static String deleteAllSpace(String srcString) {
        if (srcString == null || "".equals(srcString))
            return "";

        return srcString.replaceAll("\\s*", "");
    }
}
