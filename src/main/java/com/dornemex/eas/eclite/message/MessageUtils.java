package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.commons.ECContextParameter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 消息文件: 存放路径和加密保存(与下载文件落盘加密同一方式)
 */
public class MessageUtils {

    /** The key of the app's AES file encoding (message files, downloads, documents). */
    public static final String AES_KEY = "REPLACE_WITH_KEY";

    /**
     * Every file goes under VOICE_PATH, whatever its kind; name must be a bare file name.
     */
    public static String genMsgFileName(String name) {
        return ECContextParameter.VOICE_PATH + File.separator + name;
    }

    /**
     * Neither stream is closed here; the caller owns both.
     */
    public static void encrypt(InputStream in, OutputStream out) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(), "AES"));
            byte[] buffer = new byte[1024];
            int count;
            // update may return null while less than a block is buffered; the rest comes out of
            // doFinal.
            while ((count = in.read(buffer)) != -1) {
                byte[] encrypted = cipher.update(buffer, 0, count);
                if (encrypted != null) {
                    out.write(encrypted);
                }
            }
            // doFinal adds the padding: output is the input rounded up to the next 16 bytes, e.g.
            // 1000 bytes become 1008 and 1024 become 1040.
            out.write(cipher.doFinal());
            out.flush();
        } catch (java.security.GeneralSecurityException e) {
            // Cipher errors are wrapped, so callers handle only IOException.
            throw new IOException(e);
        }
    }
}
