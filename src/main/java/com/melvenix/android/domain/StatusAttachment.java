package com.melvenix.android.domain;

import java.io.Serializable;

/**
 * A picture attached to a check-in: the thumbnail and the original (local paths before upload).
 */
public class StatusAttachment implements Serializable {
    /**
     * Both paths are kept exactly as they were given at construction and cannot change afterwards.
     */
    private String thumbUrl;
    private String originalUrl;

    public StatusAttachment(String thumbUrl, String originalUrl) {
        this.thumbUrl = thumbUrl;
        this.originalUrl = originalUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }
}
