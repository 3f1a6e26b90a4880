package com.dornemex.eas.eclite.controller;

import android.graphics.Point;

/**
 * The sizes message pictures are asked from the server at: big for the full view, small for
 * thumbnails in the chat.
 */
public class ImageController {

    /**
     * Point is mutable, so these shared instances must not be changed.
     */
    public static final Point BigSize = new Point(1280, 1280);

    public static final Point SmallSize = new Point(240, 240);
}
