package com.zenleMex.checkin.dao;

import com.zenleMex.checkin.domain.Sign;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Today's check-ins are stored in the app's database (its table made by the database builder) and
 * read back; a check-in of another day is purged.
 */
@RunWith(RobolectricTestRunner.class)
public class SignDaoHelperTest {

    @Test
    public void todaysSignsAreStoredAndReadBack() {
        Sign today = new Sign();
        today.id = "s1";
        today.datetime = System.currentTimeMillis();
        Sign old = new Sign();
        old.id = "s0";
        // Three days earlier: 3 × 24 × 3600 × 1000 = 259,200,000 ms.
        old.datetime = today.datetime - 3L * 24 * 3600 * 1000;
        SignDaoHelper helper = new SignDaoHelper("");
        // The database outlives a single test, so it is emptied first.
        helper.deleteAll();
        helper.bulkInsert(Arrays.asList(today, old));

        List<Sign> signs = helper.queryTodayAll();
        assertEquals(1, signs.size());
        assertEquals("s1", signs.get(0).id);
        // The old check-in is gone from the store, not just left out of today's query.
        assertEquals(null, helper.query("s0"));
    }
}
