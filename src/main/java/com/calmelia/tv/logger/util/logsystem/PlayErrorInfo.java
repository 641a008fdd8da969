/*
 * Holds a playback error message and detail, and checks whether the message's code field is
 * exactly 4 or 6.
 */
package com.calmelia.tv.logger.util.logsystem;

import android.text.TextUtils;

final class PlayErrorInfo {

    String errorMessage;
    String errorDetail;

    /**
     * 判断errorMessage中是否包含code为4或者6的字段
     *
     * @return 是否包含code为4或者6的字段，true：是；false：否
     */
    final boolean hasCodeFourOrSix() {
        boolean result = false;

        if (!TextUtils.isEmpty(errorMessage)) {
            int pos = errorMessage.indexOf("code=");
            if (pos != -1) {
                // The whole run of digits after "code=" is read as the code value.
                int end = pos + 5;
                while (end < errorMessage.length() && Character.isDigit(errorMessage.charAt(end))) {
                    end++;
                }
                // Only the first "code=" is examined. "x|code=4|y" yields "4" and returns true,
                // "code=46" yields "46" and returns false, and a message ending in "code=" yields
                // an empty value and returns false.
                String codeValue = errorMessage.substring(pos + 5, end);
                if (codeValue.equals("4") || codeValue.equals("6")) {
                    result = true;
                }
            }
        }
        return result;

    }

}
