/*
 * Reports whether the device's default locale language is Chinese.
 */
package com.calrorel.utils;

import java.util.Locale;

public class LanguageUtil {

    /**
     * Compares only the language code, so both "zh-CN" and "zh-TW" locales return true.
     */
    public static boolean iszh() {
        return Locale.getDefault().getLanguage().equals("zh");
    }
}
