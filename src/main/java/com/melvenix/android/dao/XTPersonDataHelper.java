package com.melvenix.android.dao;

/**
 * The person data helper; the reminder helper's singleton locks on this class.
 */
public class XTPersonDataHelper {
}
