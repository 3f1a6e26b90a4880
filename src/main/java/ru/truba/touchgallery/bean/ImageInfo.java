package ru.truba.touchgallery.bean;

import java.io.Serializable;

/**
 * One image of the gallery: its address, type and where it comes from. It travels in intent extras,
 * so it is Serializable.
 */
public class ImageInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps the serialized form in intent extras readable after
     * recompiling.
     */
    private static final long serialVersionUID = 1L;

    /** MIME type, e.g. "image/gif". */
    public String mContentType;
    /** Address shown first (thumbnail or local path). */
    public String mUrl;
    /** Address of the full-size original. */
    public String orignalUrl;
    /** File id on the server. */
    public String idOnServer;
    /** 1 for a GIF, 0 otherwise. */
    public int isGifType;
    /** 1 when the image is fetched from the server. */
    public int fromServer;
    /** File length in bytes. */
    public long mSize;
    public boolean isSecFile;
}
