package com.galvonex.logsdk;

import android.text.TextUtils;

/**
 * 日志过滤: with no filter set every tag passes; otherwise only the tags named in the filter
 * (comma separated, case ignored).
 */
public class LogFilter {
    private String mFilter = null;

    public void setFilter(String filterTag) {
        mFilter = filterTag;
    }

    public boolean filterLogTag(String tag) {
        if (TextUtils.isEmpty(mFilter)) {
            return true;
        }
        // Each entry is trimmed, so "a, b" matches tag "b"; a null tag matches nothing.
        for (String filterTag : mFilter.split(",")) {
            if (filterTag.trim().equalsIgnoreCase(tag)) {
                return true;
            }
        }
        return false;
    }
}
