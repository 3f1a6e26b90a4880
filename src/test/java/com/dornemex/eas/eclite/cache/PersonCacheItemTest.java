package com.dornemex.eas.eclite.cache;

import com.dornemex.eas.eclite.message.OrgSerchPersonResponse;
import com.dornemex.eas.eclite.model.PersonDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * A person search reply is cached in the app's database, and the cache finds the person by id.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonCacheItemTest {

    @Test
    public void searchedPersonsAreCachedAndFoundById() throws Exception {
        String reply = "{\"success\":true,\"error\":\"\",\"errorCode\":0,\"data\":{\"list\":["
                + "{\"id\":\"p2\",\"name\":\"Ben Carter\",\"status\":3,\"partnerType\":0,\"jobTitle\":\"Developer\"}]}}";
        // Decoding the reply stores the person; nothing else writes to the cache.
        new OrgSerchPersonResponse().decode(reply.getBytes("UTF-8"));

        PersonDetail cached = PersonCacheItem.getPersonDetail("p2");
        assertEquals("Ben Carter", cached.name);
        assertEquals("Developer", cached.jobTitle);
        // A reply with status 3 is cached with hasOpened set to 1.
        assertEquals(1, cached.hasOpened);
        // An id that was never cached gives null, not an empty detail.
        assertNull(PersonCacheItem.getPersonDetail("p9"));
    }
}
