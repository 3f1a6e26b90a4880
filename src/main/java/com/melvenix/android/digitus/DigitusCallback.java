/*
 * Callbacks for the ready, registration-needed, authenticated and error stages of a Digitus.
 */
package com.melvenix.android.digitus;

public interface DigitusCallback {

    void onDigitusReady(Digitus digitus);

    void onDigitusRegistrationNeeded(Digitus digitus);

    void onDigitusAuthenticated(Digitus digitus);

    void onDigitusError(Digitus digitus, Exception e);
    
}
