package com.melvenix.android.dao;

/**
 * Local store of the recently used "my files", one store per category (the callers pass "").
 */
public class MyFileRecentDaoHelper {

    private final String mCategory;

    /**
     * Stores the category only; it does not touch the database.
     */
    public MyFileRecentDaoHelper(String category) {
        mCategory = category;
    }
}
