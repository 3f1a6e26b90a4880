/*
 * Contract for checking fingerprint hardware and enrollment, then starting authentication.
 */
package com.melvenix.android.digitus.fingerprint;

public interface FingerprintManager{

    boolean isHardwareDetected();

    boolean hasEnrolledFingerprints();

    void authenticate();
}
