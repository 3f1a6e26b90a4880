package com.dornemex.eas.eclite.controller;

import java.io.Serializable;

/**
 * What a chat or info screen is about: a person or a group, handed over under "header".
 */
public class HeaderController {

    /**
     * Serializable so it can be put into an Intent extra.
     */
    public static class Header implements Serializable {
        private static final long serialVersionUID = 1L;
    }
}
