/*
 * Engine-neutral setters over a wrapped response object of type ResResponse. ILocalServer.process
 * writes through these, and subclasses forward each call to the real response.
 */
package com.dornemex.xuntong.lightapp.runtime.localserver;

import java.io.InputStream;
import java.util.Map;

/**
 * Local server mimetype
 */
public abstract class ResourceResponse<ResResponse> {

  /**
   * The wrapped object the setters mutate, which is the same instance the caller hands back to the
   * web view.
   */
  protected ResResponse mResponse;

  public ResourceResponse(ResResponse response) {
    mResponse = response;
  }

  public abstract void setMimeType(String mimeType);
  public abstract void setEncoding(String encoding);
  public abstract void setData(InputStream data);
  public abstract void setResponseHeaders(Map<String, String> responseHeaders);
}
