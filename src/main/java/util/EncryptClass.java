package util;

import com.melvenix.android.util.FileEncryptAndDecrypt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

import cn.norvavio.moffice.client.OfficeInputStream;
import cn.norvavio.moffice.client.OfficeOutputStream;

/**
 * Moves a file between the disk and the office app's streams, for the office callback: the app's
 * documents (FileEncryptAndDecrypt's encoding with the mark) are decrypted on open and encrypted
 * on save; other files pass as they are. Each answers 0 when done, -1 when it failed.
 */
public class EncryptClass {

    public static int encrptyAndDecryptAES(String filePath, OfficeOutputStream outstream) {
        File file = new File(filePath);
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            // The mark is stored at the end of the file. Only file length minus mark length bytes
            // are decrypted, so the mark is never passed through the cipher.
            FileEncryptAndDecrypt.crypt(in, file.length() - FileEncryptAndDecrypt.mark().length, plain, Cipher.DECRYPT_MODE);
            outstream.write(plain.toByteArray(), 0, plain.size());
            outstream.close();
            return 0;
        } catch (IOException | GeneralSecurityException e) {
            return -1;
        }
    }

    /**
     * Copies the file to the office app unchanged, in 1 KB chunks.
     */
    public static int normalOpenFile(String filePath, OfficeOutputStream outstream) {
        try (InputStream in = new FileInputStream(filePath)) {
            byte[] buffer = new byte[1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                outstream.write(buffer, 0, count);
            }
            outstream.close();
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public static int encryptSaveFile(OfficeInputStream instream, String filePath) {
        try (OutputStream out = new FileOutputStream(filePath)) {
            // The whole document is held in memory, since crypt needs the plain length before it
            // starts.
            byte[] plain = readAll(instream);
            FileEncryptAndDecrypt.crypt(new java.io.ByteArrayInputStream(plain), plain.length, out, Cipher.ENCRYPT_MODE);
            // The mark must be written after the ciphertext, because decryption reads everything
            // before the last mark-length bytes as cipher data.
            out.write(FileEncryptAndDecrypt.mark());
            return 0;
        } catch (IOException | GeneralSecurityException e) {
            return -1;
        }
    }

    public static int normalSaveFile(OfficeInputStream instream, String filePath) {
        try (OutputStream out = new FileOutputStream(filePath)) {
            out.write(readAll(instream));
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Reads the office app's stream to its end, then closes it. Both save methods rely on this
     * read-and-close.
     */
    private static byte[] readAll(OfficeInputStream instream) throws IOException {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int count;
        while ((count = instream.read(buffer)) != -1) {
            all.write(buffer, 0, count);
        }
        instream.close();
        return all.toByteArray();
    }
}
