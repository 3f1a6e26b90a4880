/*
 * Serves local resources to the stock Android WebView. Each request URI goes to HandlerManager,
 * which picks a PathHandler. A null handler means the request is not intercepted and the WebView
 * loads it normally. Otherwise the response takes its MIME type from the handler's real path and
 * its encoding from the handler, with a body stream that wraps the handler. Neither overload goes
 * through process or the pipe.
 */
package com.dornemex.xuntong.lightapp.runtime.localserver;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.dornemex.xuntong.lightapp.runtime.handler.HandlerManager;
import com.dornemex.xuntong.lightapp.runtime.handler.PathHandler;
import com.dornemex.xuntong.lightapp.runtime.inputstream.WkLegacyLazyInputStream;
import com.dornemex.xuntong.lightapp.runtime.inputstream.WkLollipopLazyInputStream;
import com.dornemex.xuntong.lightapp.runtime.utils.MimeUtils;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class WkLocalWebViewServer
    extends ILocalServer<WebView, WebResourceResponse, WebResourceRequest> {

  public WkLocalWebViewServer(Context context, ExecutorService executorService) {
    super(context, executorService);
    init();
  }

  public WkLocalWebViewServer(Context context) {
    // The default pool keeps 2 core threads and grows to at most 20, and extra threads idle for 50
    // seconds are dropped. The SynchronousQueue holds no tasks, so when all 20 threads are busy a
    // new task is rejected.
    super(context,
        new ThreadPoolExecutor(2, 20, 50, TimeUnit.SECONDS, new SynchronousQueue()));
    init();
  }

  private void init() {
  }

  @Override
  public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
    // This stays null when no handler matches, and returning null lets the WebView fetch the URL
    // itself.
    WebResourceResponse wkWebResourceResponse = null;
    Uri uri = Uri.parse(url);
    PathHandler pathHandler =
        HandlerManager.getInstance(mContext).invokePathHandler(uri);
    if (pathHandler != null) {
      // On API 19 and above, the handler and URI are wrapped in a WkLegacyLazyInputStream instead
      // of calling handle here.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        wkWebResourceResponse = new WebResourceResponse(
            MimeUtils.getMimeType(pathHandler.getRealPath(uri)), pathHandler.getEncoding(),
            new WkLegacyLazyInputStream(pathHandler, uri));
      } else {
        // Below API 19, handle runs right away on the thread that called shouldInterceptRequest.
        InputStream is = pathHandler.handle(uri);
        wkWebResourceResponse =
            new WebResourceResponse(MimeUtils.getMimeType(pathHandler.getRealPath(uri)),
                pathHandler.getEncoding(), is);
      }
    }
    return wkWebResourceResponse;
  }

  /**
   * Request-based overload for API 21 and above. Beyond the URL overload, it adds a status code,
   * reason phrase and response headers supplied by the handler.
   */
  @TargetApi(21)
  @Override
  public WebResourceResponse shouldInterceptRequest(WebView view,
      WebResourceRequest request) {
    WebResourceResponse wkWebResourceResponse = null;
    PathHandler pathHandler =
        HandlerManager.getInstance(mContext).invokePathHandler(request.getUrl());
    if (pathHandler != null) {
      // The status code is computed per URL first, because the reason phrase is looked up from it.
      int statusCode = pathHandler.getStatusCode(request.getUrl());
      wkWebResourceResponse = new WebResourceResponse(
          MimeUtils.getMimeType(pathHandler.getRealPath(request.getUrl())),
          pathHandler.getEncoding(), statusCode,
          pathHandler.getReasonPhrase(statusCode), pathHandler.getResponseHeaders(),
          new WkLollipopLazyInputStream(pathHandler, request));
    }
    return wkWebResourceResponse;
  }

}
