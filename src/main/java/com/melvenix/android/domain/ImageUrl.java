package com.melvenix.android.domain;

import java.io.Serializable;

/**
 * A picture chosen in MultiImageChooseActivity: the path of the image it shows.
 */
public class ImageUrl implements Serializable {

    /**
     * The value is fixed, so a serialized instance stays readable as long as the fields do not
     * change.
     */
    private static final long serialVersionUID = 1L;

    private String thumbUrl;

    public ImageUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }
}
