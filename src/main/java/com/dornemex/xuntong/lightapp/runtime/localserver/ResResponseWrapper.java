/*
 * Binds ResourceResponse to android.webkit.WebResourceResponse. Each setter forwards to the
 * wrapped platform object, so process can fill it without knowing the engine type.
 */
package com.dornemex.xuntong.lightapp.runtime.localserver;

import android.webkit.WebResourceResponse;

import java.io.InputStream;
import java.util.Map;

/**
 * Local server mimetype
 */
public class ResResponseWrapper extends ResourceResponse<WebResourceResponse> {

  public ResResponseWrapper(WebResourceResponse response) {
    super(response);
  }

  @Override
  public void setMimeType(String mimeType) {
    mResponse.setMimeType(mimeType);
  }

  @Override
  public void setEncoding(String encoding) {
    mResponse.setEncoding(encoding);
  }

  @Override
  public void setData(InputStream data) {
    mResponse.setData(data);
  }

  /**
   * The platform method exists only from API 21, which is why process guards this call by SDK
   * version.
   */
  @Override
  public void setResponseHeaders(Map<String, String> responseHeaders) {
    mResponse.setResponseHeaders(responseHeaders);
  }
}
