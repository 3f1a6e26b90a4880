package com.dornemex.eas.eclite.t9;

import java.io.Serializable;

/**
 * One hit of a local search: the keyword, the hit's position in the searched list and the indexes
 * of the pinyin syllables the keyword matched (empty when it matched no syllable).
 */
public class T9SearchResult implements Serializable {

    private final String keyword;
    private final int position;
    /**
     * These are indexes into the space-separated syllables of the matched pinyin, as getHtmlPinYin
     * takes them. An empty array means no syllable matched.
     */
    private final Integer[] match;

    public T9SearchResult(String keyword, int position, Integer[] match) {
        this.keyword = keyword;
        this.position = position;
        this.match = match;
    }

    public Integer[] getMatch() {
        return match;
    }
}
