package com.galvonex.logsdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helper shared by the galvonex SDKs' config parsers.
 */
public class IoUtils {

    /**
     * Reads the stream to its end as UTF-8 text. A null stream gives null.
     */
    public static String readFully(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        // The caller keeps ownership of the stream, which stays open here.
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        // Bytes are collected whole before decoding, so a multibyte character split across reads
        // stays intact.
        return out.toString("UTF-8");
    }
}
