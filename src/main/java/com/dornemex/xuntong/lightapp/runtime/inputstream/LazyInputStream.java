package com.dornemex.xuntong.lightapp.runtime.inputstream;

import com.dornemex.xuntong.lightapp.runtime.handler.PathHandler;

import java.io.IOException;
import java.io.InputStream;

/**
 * A stream that asks its handler for the real data only on the first read, off the WebView's calling thread.
 */
public abstract class LazyInputStream<T> extends InputStream {

    protected PathHandler handler;
    private InputStream inputStream;
    private boolean opened;

    public LazyInputStream(PathHandler handler) {
        this.handler = handler;
    }

    protected abstract InputStream handle();

    private InputStream stream() {
        if (!opened) {
            // Set before handle(), so a null result is not asked for again and every later read
            // sees end of stream.
            opened = true;
            inputStream = handle();
        }
        return inputStream;
    }

    @Override
    public int read() throws IOException {
        InputStream in = stream();
        return in == null ? -1 : in.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        InputStream in = stream();
        return in == null ? -1 : in.read(b, off, len);
    }

    @Override
    public int available() throws IOException {
        InputStream in = stream();
        // Forces the open, just as a read does.
        return in == null ? 0 : in.available();
    }

    @Override
    public void close() throws IOException {
        // Closing before any read opens nothing.
        if (inputStream != null) {
            inputStream.close();
        }
    }
}
