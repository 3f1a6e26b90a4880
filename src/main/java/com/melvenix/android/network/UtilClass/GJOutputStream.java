package com.melvenix.android.network.UtilClass;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Counts the bytes written through it and tells the listener after each write.
 */
public class GJOutputStream extends FilterOutputStream {

    private final GJProgressListener listener;
    private final long total;
    private long written;

    public GJOutputStream(OutputStream out, GJProgressListener listener, long total) {
        super(out);
        this.listener = listener;
        this.total = total;
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
        // Counted only after the write succeeds; a failed write reports nothing.
        progress(1);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        // FilterOutputStream would otherwise write the chunk one byte at a time through
        // write(int). Here it passes whole and is counted once.
        out.write(b, off, len);
        progress(len);
    }

    private void progress(int len) {
        written += len;
        if (listener != null) {
            listener.onProgress(written, total);
        }
    }
}
