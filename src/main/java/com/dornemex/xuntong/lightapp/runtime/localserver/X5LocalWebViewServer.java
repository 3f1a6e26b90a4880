/*
 * Serves local resources to the X5 engine's WebView in the same way as the stock-WebView server,
 * through HandlerManager and PathHandler. Each overload is gated by API level: the URL overload
 * answers only below API 21, and the request overload only at API 21 and above. So on a given
 * device only one of them can return a response, and the other returns null. The URL overload
 * takes its MIME type from pathHandler.getMimeType(), while the request overload derives it from
 * the handler's real path.
 */
package com.dornemex.xuntong.lightapp.runtime.localserver;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.dornemex.xuntong.lightapp.runtime.handler.HandlerManager;
import com.dornemex.xuntong.lightapp.runtime.handler.PathHandler;
import com.dornemex.xuntong.lightapp.runtime.inputstream.X5LegacyLazyInputStream;
import com.dornemex.xuntong.lightapp.runtime.inputstream.X5LollipopLazyInputStream;
import com.dornemex.xuntong.lightapp.runtime.utils.MimeUtils;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class X5LocalWebViewServer extends
    ILocalServer<com.tencent.smtt.sdk.WebView, com.tencent.smtt.export.external.interfaces.WebResourceResponse, WebResourceRequest> {

  public X5LocalWebViewServer(Context context, ExecutorService executorService) {
    super(context, executorService);
    init();
  }

  public X5LocalWebViewServer(Context context) {
    // The pool has the same shape as the default constructor of the stock server: 2 to 20 threads,
    // a 50-second idle timeout, and no task queue.
    super(context,new ThreadPoolExecutor(2, 20, 50, TimeUnit.SECONDS, new SynchronousQueue()));
    init();
  }

  private void init() {
  }

  @Override
  public com.tencent.smtt.export.external.interfaces.WebResourceResponse shouldInterceptRequest(
      com.tencent.smtt.sdk.WebView view, String url) {
    // From API 21 on, this overload always returns null, and the request overload does the work.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      Uri uri = Uri.parse(url);
      PathHandler pathHandler =
          HandlerManager.getInstance(mContext).invokePathHandler(uri);
      if (pathHandler != null) {
        // From API 19 up to API 20, the body wraps the handler and URI in an
        // X5LegacyLazyInputStream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
          return new com.tencent.smtt.export.external.interfaces.WebResourceResponse(
              pathHandler.getMimeType(),
              pathHandler.getEncoding(), new X5LegacyLazyInputStream(pathHandler, uri));
        }

        // Below API 19, the content stream is obtained immediately on the calling thread.
        InputStream is = pathHandler.handle(uri);
        return new com.tencent.smtt.export.external.interfaces.WebResourceResponse(
            pathHandler.getMimeType(), pathHandler.getEncoding(),
            is);
      }
    }
    // Reached on API 21 and above, or when no handler matches the URI, so the engine loads the URL
    // itself.
    return null;
  }

  @TargetApi(21)
  @Override
  public com.tencent.smtt.export.external.interfaces.WebResourceResponse shouldInterceptRequest(
      com.tencent.smtt.sdk.WebView view,
      WebResourceRequest request) {
    // Below API 21 this overload returns null, leaving the URL overload to serve the request.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      PathHandler pathHandler =
          HandlerManager.getInstance(mContext).invokePathHandler(request.getUrl());
      if (pathHandler != null) {
        // The status code is resolved from the request URL and then passed to getReasonPhrase to
        // build the status line.
        int statusCode = pathHandler.getStatusCode(request.getUrl());
        return new com.tencent.smtt.export.external.interfaces.WebResourceResponse(
            MimeUtils.getMimeType(pathHandler.getRealPath(request.getUrl())),
            pathHandler.getEncoding(), statusCode,
            pathHandler.getReasonPhrase(statusCode), pathHandler.getResponseHeaders(),
            new X5LollipopLazyInputStream(pathHandler, request));
      }
    }
    return null;
  }

}
