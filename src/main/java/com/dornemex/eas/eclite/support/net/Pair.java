package com.dornemex.eas.eclite.support.net;

import java.util.ArrayList;
import java.util.List;

/**
 * One request parameter or header. Built fluently: Pair.p("a", 1).p("b", "x").get().
 * A pair whose value is null is left out of a form or query string.
 */
public class Pair {

    private final String key;
    private final Object value;

    public Pair(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        // Any value is sent as its String.valueOf text: 1 becomes "1" and true becomes "true".
        return value == null ? null : String.valueOf(value);
    }

    public static PairGen p(String key, Object value) {
        return new PairGen().p(key, value);
    }

    public static class PairGen {
        private final List<Pair> pairs = new ArrayList<Pair>();

        public PairGen p(String key, Object value) {
            pairs.add(new Pair(key, value));
            return this;
        }

        public Pair[] get() {
            // Pairs keep the order they were added in. A repeated key appears once for each time
            // it was added.
            return pairs.toArray(new Pair[pairs.size()]);
        }
    }
}
