package com.elvadex.commonbase.util;

import android.icu.text.Transliterator;
import android.os.Build;

import java.util.Locale;

/**
 * Chinese characters to pinyin (without tones), through the ICU transliterator of Android 10+.
 */
public class PinyinUtils {

    private static Transliterator transliterator;

    /**
     * Pinyin of the text in lower case without spaces, e.g. "格力" → "geli"; other characters are
     * kept. Before Android 10 (no transliterator) the text comes back lower-cased as it is.
     */
    public static synchronized String getPingYin(String text) {
        if (text == null) {
            return "";
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return text.toLowerCase(Locale.ROOT);
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator.transliterate(text).replace(" ", "").toLowerCase(Locale.ROOT);
    }
}
