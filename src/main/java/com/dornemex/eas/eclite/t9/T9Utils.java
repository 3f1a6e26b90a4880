package com.dornemex.eas.eclite.t9;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Pinyin matching of the local search. A keyword matches a name's pinyin when, from some syllable
 * on, each following syllable gives a non-empty beginning of the rest of the keyword ("zs" and
 * "zhangs" both match "zhang san"). A digit in the keyword stands for the letters of its phone key.
 */
public class T9Utils {

    /**
     * Maps each letter to its phone key by index c - 'a'.
     */
    private static final String KEYS = "22233344455566677778889999";

    private static final String HIGHLIGHT_COLOR = "#3CBAFF";

    /**
     * The syllables joined by spaces, the matched ones (indexes in match) set in the highlight colour.
     */
    public static String getHtmlPinYin(String[] pinyins, Integer[] match) {
        // A null match highlights nothing.
        List<Integer> matched = match == null ? new ArrayList<Integer>() : Arrays.asList(match);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pinyins.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            if (matched.contains(i)) {
                sb.append("<font color='").append(HIGHLIGHT_COLOR).append("'>").append(pinyins[i]).append("</font>");
            } else {
                sb.append(pinyins[i]);
            }
        }
        return sb.toString();
    }

    /**
     * The indexes of the syllables the keyword matched, or null when it does not match.
     */
    static Integer[] matchPinyin(String pinyin, String keyword) {
        // An empty keyword never matches.
        if (pinyin == null || keyword == null || keyword.length() == 0) {
            return null;
        }
        // Syllables must be separated by single spaces. An empty syllable has no beginning to
        // match, so it ends any run through it.
        String[] syllables = pinyin.toLowerCase().split(" ");
        String key = keyword.toLowerCase();
        // The first starting syllable that works wins: "s" against "zhang san" gives [1].
        for (int start = 0; start < syllables.length; start++) {
            List<Integer> used = new ArrayList<Integer>();
            // consume removes what it added on failure, so used ends up holding exactly the
            // matched path.
            if (consume(syllables, start, key, 0, used)) {
                return used.toArray(new Integer[used.size()]);
            }
        }
        return null;
    }

    private static boolean consume(String[] syllables, int index, String key, int pos, List<Integer> used) {
        // Once the whole key is used up, the remaining syllables need not match: "zh" against
        // "zhang san" gives [0].
        if (pos == key.length()) {
            return true;
        }
        if (index >= syllables.length) {
            return false;
        }
        String syllable = syllables[index];
        used.add(index);
        // The longer beginnings are tried first, so "zhangs" takes "zhang" and then "s".
        int max = Math.min(syllable.length(), key.length() - pos);
        // When the rest fails, a shorter beginning is tried: "ana" against "an na" fails after
        // "an" and matches as "a" plus "na", giving [0, 1].
        for (int n = max; n >= 1; n--) {
            if (same(key, pos, syllable, n) && consume(syllables, index + 1, key, pos + n, used)) {
                return true;
            }
        }
        used.remove(used.size() - 1);
        return false;
    }

    private static boolean same(String key, int pos, String syllable, int n) {
        for (int i = 0; i < n; i++) {
            char k = key.charAt(pos + i);
            char c = syllable.charAt(i);
            // A digit in the key matches a lowercase letter on that phone key. Any other character
            // matches only itself.
            if (k != c && !(Character.isDigit(k) && c >= 'a' && c <= 'z' && KEYS.charAt(c - 'a') == k)) {
                return false;
            }
        }
        return true;
    }
}
