package com.melvenix.android.util;

import com.melvenix.android.config.MelvenixApplication;
import com.dornemex.eas.eclite.message.MessageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's document encoding: the file's bytes under AES (ECB, PKCS5 padding, the key of
 * MessageUtils), as downloads are stored. A document of this app also carries its mark after the
 * encrypted bytes: the MD5 text of the app's package name, by which the office callback knows it.
 */
public class FileEncryptAndDecrypt {

    /**
     * The last length bytes of the file as text; "" when the file is shorter or can't be read.
     */
    public static String readFileLastByte(String filePath, int length) {
        try (RandomAccessFile file = new RandomAccessFile(filePath, "r")) {
            // Shorter files give "" rather than a partial read.
            if (file.length() < length) {
                return "";
            }
            byte[] last = new byte[length];
            file.seek(file.length() - length);
            file.readFully(last);
            return new String(last, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Encrypts (mode Cipher.ENCRYPT_MODE) or decrypts (Cipher.DECRYPT_MODE) srcPath into destPath.
     * mark 1: the encrypted side carries the app's mark after its bytes (written when encrypting,
     * left out when decrypting); mark 0: it has none.
     */
    public static void encrptyAndDecryptAES(String srcPath, String destPath, int mode, int mark)
            throws IOException, GeneralSecurityException {
        File src = new File(srcPath);
        long length = src.length();
        if (mode == Cipher.DECRYPT_MODE && mark == 1) {
            // The mark's bytes are left out of the cipher input, so only the encrypted bytes are
            // decrypted.
            length -= mark().length;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(destPath)) {
            crypt(in, length, out, mode);
            if (mode == Cipher.ENCRYPT_MODE && mark == 1) {
                // The mark is written after doFinal's last block, outside the cipher output.
                out.write(mark());
            }
        }
    }

    /**
     * The mark of the app's documents: the MD5 text of its package name.
     */
    public static byte[] mark() {
        return MD5.toMD5(MelvenixApplication.getContext().getPackageName()).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Runs the first length bytes of in through the app's AES cipher into out.
     */
    public static void crypt(InputStream in, long length, OutputStream out, int mode)
            throws IOException, GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(MessageUtils.AES_KEY.getBytes(), "AES"));
        byte[] buffer = new byte[1024];
        long left = length;
        int count;
        // The read is capped at the bytes still left, so nothing past length, such as a mark,
        // reaches the cipher; the cast is safe as the cap is at most 1024. A stream ending early
        // also ends the loop.
        while (left > 0 && (count = in.read(buffer, 0, (int) Math.min(buffer.length, left))) != -1) {
            left -= count;
            // update may hold back a partial 16-byte block, returning null or fewer bytes than it
            // was given.
            byte[] done = cipher.update(buffer, 0, count);
            if (done != null) {
                out.write(done);
            }
        }
        // When encrypting, PKCS5 padding rounds the output up to the next 16 bytes, a full extra
        // block when already aligned: 1000 bytes give 1008, 1024 give 1040. When decrypting,
        // doFinal strips that padding and throws when it is invalid.
        out.write(cipher.doFinal());
    }
}
