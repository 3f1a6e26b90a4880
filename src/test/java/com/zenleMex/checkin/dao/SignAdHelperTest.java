package com.zenleMex.checkin.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.zenleMex.checkin.domain.Sign;
import com.zenleMex.checkin.domain.SignAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The cached check-in ads: only an open ad with shows left, running at the sign time, is shown. */
@RunWith(RobolectricTestRunner.class)
public class SignAdHelperTest {

    /**
     * Built from JSON, as the server sends ads. All of them share one start time, before the sign
     * time.
     */
    private static SignAd ad(String id, boolean open, int alertCount, String end) {
        return new Gson().fromJson("{\"id\":\"" + id + "\",\"openActivity\":" + open + ",\"alertCount\":" + alertCount
                + ",\"startTime\":\"2026-01-01 00:00:00\",\"endTime\":\"" + end + "\"}", SignAd.class);
    }

    @Test
    public void firstShowAdFollowsOpenFlagCountsAndTimes() throws Exception {
        SignAdHelper helper = new SignAdHelper("");
        // "closed" fails the open flag and "ended" ends before the sign time. Only "running"
        // qualifies, and its alertCount of 1 allows one show.
        helper.bulkInsert(Arrays.asList(ad("closed", false, -1, "2026-12-31 00:00:00"),
                ad("ended", true, -1, "2026-03-01 00:00:00"), ad("running", true, 1, "2026-12-31 00:00:00")));
        Sign sign = new Sign();
        sign.datetime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-06-01 09:00:00").getTime();

        SignAd shown = helper.queryFirstShowSignAd(sign);
        assertEquals("running", shown.getId());

        // After 1 show of an alertCount of 1, the ad is no longer offered once the count is
        // stored.
        shown.setShowCount(1);
        helper.bulkInsert(shown);
        assertNull(helper.queryFirstShowSignAd(sign));
    }
}
