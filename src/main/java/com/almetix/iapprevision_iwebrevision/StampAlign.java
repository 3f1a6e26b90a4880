package com.almetix.iapprevision_iwebrevision;

/**
 * Where the stamp sits; CommonDialog starts with ALIGN_LEFT.
 */
public enum StampAlign {ALIGN_LEFT, ALIGN_RIGHT};
