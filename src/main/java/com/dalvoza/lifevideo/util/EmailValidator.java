/*
 * Regex checks for email and phone text; null never matches.
 */
package com.dalvoza.lifevideo.util;

import java.util.regex.Pattern;

/**
 * 邮箱和手机号格式校验
 */
public class EmailValidator {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");
    /**
     * The number must be exactly eleven digits starting with 1, with no spaces, dashes or country
     * prefix.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    public static boolean isValid(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
