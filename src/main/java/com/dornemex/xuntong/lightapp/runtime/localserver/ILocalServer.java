/*
 * Abstract base for serving local content to a web view, generic over the view, response and
 * request types so each engine binds its own. Subclasses implement the two shouldInterceptRequest
 * overloads. process fills a ResourceResponse with a MIME type, UTF-8 encoding, a CORS header and
 * the read end of a pipe. It then hands the write end to a ResRequestRunnable on mExecutorService,
 * so the response can be returned before any bytes have been written.
 */
package com.dornemex.xuntong.lightapp.runtime.localserver;

import android.content.Context;
import android.os.Build;
import android.webkit.MimeTypeMap;

import com.dornemex.xuntong.lightapp.runtime.handler.PathHandler;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Local server mimetype
 */
public abstract class ILocalServer<WebView, WebResourceResponse, WebResourceRequest> {

  public Context mContext;

  /**
   * 执行资源读取的线程池
   */
  public ExecutorService mExecutorService;

  protected WebView webView;

  protected WebResourceResponse webResourceResponse;

  public ILocalServer(Context context, ExecutorService executorService) {
    this.mExecutorService = executorService;
    this.mContext = context;
  }

  /**
   * app本地运行时，捕截页面发起的资源请求，读取本地资源返回给前端
   *
   * @param url 页面请求的资源url
   */
  public abstract WebResourceResponse shouldInterceptRequest(WebView webView, String url);

  /**
   * app本地运行时，捕截页面发起的资源请求，读取本地资源返回给前端
   *
   * @param request 页面请求的url及http请求的method\header详细信息
   */
  public abstract WebResourceResponse shouldInterceptRequest(WebView webView,
      WebResourceRequest request);

  /**
   * Returns true once the copy task is submitted, even before any data arrives. Returns false only
   * when the pipe cannot be connected.
   */
  protected boolean process(ResourceResponse response, String url, String reqMethod,
      PathHandler pathHandler) {
    boolean handled = true;
    try {
      PipedOutputStream out = new PipedOutputStream();
      PipedInputStream in = new PipedInputStream(out);
      // The extension is taken from the URL path, so "app/index.html?v=1" gives "html" and then
      // "text/html". An unknown extension gives a null MIME type.
      String extension = MimeTypeMap.getFileExtensionFromUrl(url);
      String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
      response.setMimeType(mime);
      response.setEncoding("UTF-8");
      response.setData(in);
      Map<String, String> responseHeaders = new HashMap<>(16);
      // allow cross-origin access to local resources
      responseHeaders.put("Access-Control-Allow-Origin", "*");
      // The response headers are set only on API 21 and above, so older devices get no CORS
      // header.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        response.setResponseHeaders(responseHeaders);
      }

      /**
       * 读取文件
       */
      ResRequestRunnable request = new ResRequestRunnable(url, out, reqMethod, pathHandler);
      // The task writes into out while the web view reads from in, which blocks until bytes arrive
      // or the pipe is closed.
      mExecutorService.execute(request);
    } catch (IOException e) {
      e.printStackTrace();
      handled = false;
    }

    return handled;
  }
}
