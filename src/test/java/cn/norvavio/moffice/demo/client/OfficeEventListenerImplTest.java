package cn.norvavio.moffice.demo.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.melvenix.android.util.FileEncryptAndDecrypt;
import com.melvenix.android.util.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cn.norvavio.moffice.client.OfficeInputStream;
import cn.norvavio.moffice.client.OfficeOutputStream;

/** The office app opens and saves this app's documents through the callback, in the app's AES encoding with its mark. */
@RunWith(RobolectricTestRunner.class)
public class OfficeEventListenerImplTest {

    private final ByteArrayOutputStream opened = new ByteArrayOutputStream();

    /**
     * Collects what the listener hands to the office app. close does nothing, so the bytes can
     * still be read afterwards.
     */
    private final OfficeOutputStream toOffice = new OfficeOutputStream() {
        @Override
        public void write(byte[] buffer, int offset, int count) {
            opened.write(buffer, offset, count);
        }

        @Override
        public void close() {
        }
    };

    /**
     * Feeds fixed bytes to the listener as if the office app were saving them. close is a no-op.
     */
    private static OfficeInputStream fromOffice(byte[] bytes) {
        final InputStream in = new ByteArrayInputStream(bytes);
        return new OfficeInputStream() {
            @Override
            public int read(byte[] buffer) throws java.io.IOException {
                return in.read(buffer);
            }

            @Override
            public void close() {
            }
        };
    }

    @Test
    public void aDocumentSavedInEncryptedModeOpensAsItWasWritten() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Setting "wpsOpenMode" to "1" selects encrypted mode for this test. commit writes it
        // synchronously, before the listener is built.
        app.getSharedPreferences("EMP_SHELL_SP_CONFIG", Context.MODE_PRIVATE).edit().putString("wpsOpenMode", "1").commit();
        OfficeEventListenerImpl listener = new OfficeEventListenerImpl(Robolectric.setupService(MOfficeClientService.class));
        byte[] text = "Quarterly report, draft 2".getBytes(StandardCharsets.UTF_8);
        File file = new File(app.getCacheDir(), "report.docx");

        assertEquals(0, listener.onSaveFile(fromOffice(text), file.getPath()));
        // The mark is the MD5 of the package name, and it must be the last bytes of the saved
        // file.
        String mark = MD5.toMD5(app.getPackageName());
        assertEquals(mark, FileEncryptAndDecrypt.readFileLastByte(file.getPath(), mark.length()));
        // ISO-8859-1 maps every byte to exactly one character. Any plaintext left in the file
        // would therefore show up as a substring.
        assertFalse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).contains("Quarterly"));

        assertEquals(0, listener.onOpenFile(file.getPath(), toOffice));
        assertArrayEquals(text, opened.toByteArray());
    }

    @Test
    public void aFileWithoutTheMarkOpensAsItIs() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        OfficeEventListenerImpl listener = new OfficeEventListenerImpl(Robolectric.setupService(MOfficeClientService.class));
        File file = new File(app.getCacheDir(), "notes.txt");
        Files.write(file.toPath(), "plain notes".getBytes(StandardCharsets.UTF_8));

        assertEquals(0, listener.onOpenFile(file.getPath(), toOffice));
        assertEquals("plain notes", new String(opened.toByteArray(), StandardCharsets.UTF_8));
    }
}
