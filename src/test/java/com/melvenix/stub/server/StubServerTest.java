package com.melvenix.stub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Plain HTTP round trips: what one action creates, another lists; a bad request is refused. */
public class StubServerTest {

    private String base;

    @Before
    public void setUp() {
        base = StubServer.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void createdAnnouncementIsListedFirstAndDeletedOnce() throws Exception {
        JsonObject created = post("ecLite/convers/notice/create.action", "application/json",
                "{\"groupId\":\"g1\",\"title\":\"Picnic\",\"content\":\"Saturday at the pier\"}");
        assertTrue(created.get("success").getAsBoolean());
        String id = created.getAsJsonObject("data").get("noticeId").getAsString();

        JsonArray list = post("ecLite/convers/notice/list.action", "application/json",
                "{\"groupId\":\"g1\",\"count\":10}").getAsJsonArray("data");
        assertEquals(3, list.size());
        assertEquals(id, list.get(0).getAsJsonObject().get("noticeId").getAsString());
        assertEquals("Ada Brook", list.get(0).getAsJsonObject().get("creator").getAsString());

        String delete = "{\"noticeId\":\"" + id + "\"}";
        assertTrue(post("ecLite/convers/notice/delete.action", "application/json", delete).get("success").getAsBoolean());
        JsonObject again = post("ecLite/convers/notice/delete.action", "application/json", delete);
        assertFalse(again.get("success").getAsBoolean());
        assertEquals(1, again.get("errorCode").getAsInt());
    }

    @Test
    public void checkinGroupAddedByFormIsInTheList() throws Exception {
        String group = "{\"attendanceSetGroupName\":\"Night shift\",\"depts\":[{\"id\":\"o2\",\"name\":\"Sales\"}]}";
        JsonObject added = post("attendance/attSetGroup.json", "application/x-www-form-urlencoded",
                "operateType=0&start=0&limit=10&jsonParam=" + URLEncoder.encode(group, "UTF-8"));
        String id = added.getAsJsonObject("data").get("id").getAsString();

        JsonArray list = post("attendance/attSetGroup.json", "application/x-www-form-urlencoded",
                "operateType=3&start=0&limit=10").getAsJsonArray("data");
        assertEquals(2, list.size());
        assertEquals(id, list.get(1).getAsJsonObject().get("id").getAsString());

        JsonArray taken = post("attendance/checkHasAttSetGroup.json", "application/x-www-form-urlencoded",
                "deptIds=o2,o3&attSetGroupId=" + id).getAsJsonObject("data").getAsJsonArray("deptIds");
        assertEquals(1, taken.size());
        assertEquals("o3", taken.get(0).getAsString());
    }

    private JsonObject post(String action, String contentType, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/" + action).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", contentType);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
