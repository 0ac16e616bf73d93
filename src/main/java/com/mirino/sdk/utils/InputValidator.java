/*
 * Static checks that each return false on null and otherwise match a regex or length rule. Each
 * pattern must cover the whole input, since matches is used rather than find, so extra characters
 * before or after fail.
 */
package com.mirino.sdk.utils;

import java.util.regex.Pattern;

/**
 * Input checks behind the enabled state of the login, register and user centre buttons. A null
 * input fails every check.
 */
public class InputValidator {

    /** Mainland mobile number: 11 digits starting with 1. */
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    /** Account name: 6 to 20 letters, digits or underscores. */
    private static final Pattern ACCOUNT = Pattern.compile("[A-Za-z0-9_]{6,20}");
    /** Password: 6 to 20 visible ASCII characters, no spaces. */
    private static final Pattern PASSWORD = Pattern.compile("[\\x21-\\x7E]{6,20}");
    /** Resident ID number: 17 digits and a final digit or X. */
    private static final Pattern ID_CARD = Pattern.compile("\\d{17}[\\dXx]");

    /**
     * The null guard comes first, so the matcher is never built on null.
     */
    private static boolean matches(Pattern pattern, String input) {
        return input != null && pattern.matcher(input).matches();
    }

    public static boolean isValidPhone(String phone) {
        return matches(PHONE, phone);
    }

    public static boolean isValidAccount(String account) {
        return matches(ACCOUNT, account);
    }

    public static boolean isValidPassword(String password) {
        return matches(PASSWORD, password);
    }

    /**
     * The final check character accepts an upper or lower case x; no checksum over the digits is
     * computed.
     */
    public static boolean isValidIdCard(String idCard) {
        return matches(ID_CARD, idCard);
    }

    /**
     * Both bounds are inclusive: with min and max both 4, a four-character input passes and a
     * three-character one fails.
     */
    public static boolean isLengthBetween(String input, int min, int max) {
        return input != null && input.length() >= min && input.length() <= max;
    }
}
