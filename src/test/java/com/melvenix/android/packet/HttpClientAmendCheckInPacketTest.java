/*
 * Builds a check-in packet from the four-argument params form and checks both its post parameters
 * and its request path.
 */
package com.melvenix.android.packet;

import static org.junit.Assert.assertEquals;

import oauth.signpost.http.HttpParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The check-in request built from each form of its params. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientAmendCheckInPacketTest {

    @Test
    public void signInFormSendsItsManagerAndInCompanyToTheSignPath() {
        HttpClientAmendCheckInPacket packet = new HttpClientAmendCheckInPacket();
        // The third and fourth arguments come back as managerOId and inCompany, with the int 1
        // sent as the string "1".
        packet.setParams(new HttpClientAmendCheckInPacket.AmendCheckInParams("at the client", "photo", "manager1", 1));
        HttpParameters params = packet.getPostParams();
        assertEquals("manager1", params.getFirst("managerOId"));
        assertEquals("1", params.getFirst("inCompany"));
        assertEquals("/attendance/sign.json", packet.getBranchesInterface());
    }
}
