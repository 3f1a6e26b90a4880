package com.melvenix.android.config;

import android.app.Application;
import android.content.Context;

import com.melvenix.android.ui.DissolveGroupInterface;
import com.dornemex.eas.eclite.ui.EContactApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Android has one Application, EContactApplication; this name's statics answer from it.
 */
public class MelvenixApplication {

    /**
     * One list for the whole process. ArrayList is not synchronized, so use it from one thread.
     */
    public static List<DissolveGroupInterface> dissolveGroupInterfaces = new ArrayList<DissolveGroupInterface>();

    public static Application getInstance() {
        return EContactApplication.getInstance();
    }

    /**
     * The application context outlives every screen; use it where no activity is at hand.
     */
    public static Context getContext() {
        return EContactApplication.getInstance();
    }
}
