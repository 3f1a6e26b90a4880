/*
 * Background task that asks a PathHandler for a URL's content and pushes it into the write end of
 * a pipe whose read end is the response body. On every path, run closes the pipe so that the
 * reader sees end of stream instead of waiting.
 */
package com.dornemex.xuntong.lightapp.runtime.localserver;

import android.net.Uri;

import com.dornemex.xuntong.lightapp.runtime.handler.PathHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedOutputStream;

public class ResRequestRunnable implements Runnable {
  private final String TAG = getClass().getSimpleName();

  private PipedOutputStream mOut;

  private String mUrl;

  private PathHandler pathHandler;

  public ResRequestRunnable(String url, PipedOutputStream out, String reqMethod, PathHandler pathHandler) {
    mUrl = url;
    mOut = out;
    this.pathHandler = pathHandler;
  }

  @Override
  public void run() {
    // A null handler and a null stream both take the empty-body branch.
    InputStream inputStream = null;
    if (pathHandler != null) {
      inputStream = pathHandler.handle(Uri.parse(mUrl));
    }
    if (inputStream != null) {
      copyData(inputStream, mOut);
    } else {
      // With nothing to copy, the pipe is flushed and closed at once. The reader then gets -1
      // immediately and does not block.
      try {
        mOut.flush();
      } catch (IOException e) {
        e.printStackTrace();
      } finally {
        try {
          mOut.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      return;
    }
  }

  private void copyData(InputStream inputStream, OutputStream out) {
    if (inputStream != null) {
      // The content is copied in 8192-byte chunks until read returns -1.
      byte[] buff = new byte[8192];
      try {
        int i;
        while ((i = inputStream.read(buff)) != -1) {
          out.write(buff, 0, i);
        }
      } catch (IOException e) {
        e.printStackTrace();
      } finally {
        // Closing out in finally ends the reader's stream even when the copy fails partway,
        // leaving a truncated body.
        try {
          out.flush();
          out.close();
          inputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

}
