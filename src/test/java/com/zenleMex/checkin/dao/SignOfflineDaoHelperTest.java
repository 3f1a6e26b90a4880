package com.zenleMex.checkin.dao;

import static org.junit.Assert.assertEquals;

import com.melvenix.android.domain.DataSignInfoOffLine;
import com.melvenix.android.packet.HttpClientAmendCheckInPacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

/** A check-in that could not be sent is kept offline under today's date, as the check-in model saves it. */
@RunWith(RobolectricTestRunner.class)
public class SignOfflineDaoHelperTest {

    @Test
    public void offlineSignIsStoredForTodayAndReadBack() {
        // Remark and place are the fields read back below.
        HttpClientAmendCheckInPacket.AmendCheckInParams params =
                new HttpClientAmendCheckInPacket.AmendCheckInParams(null, 31.23, 121.47, 31.23, 121.47,
                        "Harbour Tower", "1 Harbour Road", "visiting a client", "photo");
        SignOfflineDaoHelper helper = new SignOfflineDaoHelper("");
        // Saved through the model's own conversion, so the stored fields are those of an offline
        // save.
        helper.insert(DataSignInfoOffLine.saveDataSignInfoOffline(params));

        List<DataSignInfoOffLine> today = helper.queryAllByDate(new Date());
        assertEquals(1, today.size());
        assertEquals("visiting a client", today.get(0).remark);
        assertEquals("Harbour Tower", today.get(0).getFeatureName());
        // A date one day earlier (86,400,000 ms) finds nothing, because records are kept under
        // their date.
        assertEquals(0, helper.queryAllByDate(new Date(System.currentTimeMillis() - 24L * 3600 * 1000)).size());
    }
}
