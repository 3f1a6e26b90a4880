package com.galvonex.logsdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LogManagerTest {

    @Test
    public void writesOnlyFilteredTagsToTheLogFile() throws Exception {
        File file = new File(Config.FILE_PATH);
        file.getParentFile().mkdirs();
        LogManager log = LogManager.getInstance();
        // With the filter on TAG_CHECKIN, writeLog returns false for any other tag and writes
        // nothing.
        log.setLogFilter(Config.TAG_CHECKIN);
        assertFalse(log.writeLog("voice played", "rule", Config.TAG_VOICE));
        assertTrue(log.writeLog("sign done", "rule", Config.TAG_CHECKIN));

        String text = "";
        // The file is written off the calling thread, so this polls for up to 50 × 100 ms, about 5
        // s.
        for (int i = 0; i < 50 && !text.contains("sign done"); i++) {
            Thread.sleep(100);
            text = file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        }
        // Each line reads as tag, rule and message, separated by single spaces.
        assertTrue(text, text.contains(Config.TAG_CHECKIN + " rule sign done"));
        assertFalse(text.contains("voice played"));
        assertTrue(log.deleteLogFile());
        assertFalse(file.exists());
    }
}
