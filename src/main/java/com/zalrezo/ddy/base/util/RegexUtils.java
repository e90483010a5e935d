/*
 * Reports whether a whole, non-empty input matches a regex; null or empty input is always false.
 */
package com.zalrezo.ddy.base.util;

import java.util.regex.Pattern;

/**
 * Regex checks.
 */
public final class RegexUtils {

    private RegexUtils() {
    }

    public static boolean isMatch(String regex, CharSequence input) {
        return input != null && input.length() > 0 && Pattern.matches(regex, input);
    }
}
