package com.melvenix.android.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;

/**
 * Text checks and search-keyword highlighting.
 */
public class VerifyTools {

    public static boolean isEmpty(String str) {
        // The same rule as Utils.isEmptyString: null or only whitespace counts as empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * True when the text is made of digits only.
     */
    public static boolean verifyNumber(String str) {
        // The whole text must be ASCII digits, so " 12", "1.5" and "" all give false.
        return !isEmpty(str) && str.matches("[0-9]+");
    }

    /**
     * The text with every occurrence of the keyword (ignoring case) in the given colour.
     */
    public static CharSequence getHighLightText(String text, String keyword, int color) {
        if (text == null) {
            // Null text gives a plain "", not a span.
            return "";
        }
        SpannableString span = new SpannableString(text);
        if (isEmpty(keyword)) {
            return span;
        }
        String lowerText = text.toLowerCase(Locale.getDefault());
        String lowerKey = keyword.toLowerCase(Locale.getDefault());
        int start = lowerText.indexOf(lowerKey);
        while (start >= 0) {
            int end = start + lowerKey.length();
            span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes at end, so matches never overlap.
            start = lowerText.indexOf(lowerKey, end);
        }
        return span;
    }

    /**
     * The text as HTML, with every occurrence of the keyword wrapped in a font tag of the colour.
     */
    public static String getHtmlHighLightStr(String text, String keyword, int color) {
        if (text == null) {
            return "";
        }
        // The text is escaped before the tags are added, so only the font tags are markup. The
        // keyword is escaped too, so "a&b" still matches "a&amp;b". Unlike getHighLightText, this
        // match is case-sensitive.
        String escaped = TextUtils.htmlEncode(text);
        if (isEmpty(keyword)) {
            return escaped;
        }
        String key = TextUtils.htmlEncode(keyword);
        // Alpha is masked off. For example, 0xFFFF0000 gives "#FF0000".
        String font = String.format("<font color=\"#%06X\">", 0xFFFFFF & color);
        return escaped.replace(key, font + key + "</font>");
    }
}
