// Stand-in for the pichs library's PhoneNumberUtils: checks a Chinese mainland mobile number.
package com.pichs.common.base.utils;

public class PhoneNumberUtils {

    public static boolean isPhoneNumber(String number) {
        return number != null && number.matches("^1[3-9]\\d{9}$");
    }
}
