package com.google.firebase.storage.network;

import android.net.Uri;

import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for Firebase Storage's network request base class, which the download request
 * GetNetworkRequest extends (firebase-storage is not served here). It sends one HTTP request with
 * HttpURLConnection: the subclass's method {@link #getAction()}, its query parameters
 * {@link #getQueryParameters()} appended to the URL, and the headers set with
 * {@link #setCustomHeader(String, String)}.
 * The storage URL is a plain http(s) URL; the local server needs no token, so the app is not used.
 */
public abstract class NetworkRequest {
  private final Uri url;
  private final Map<String, String> headers = new HashMap<>();
  private HttpURLConnection connection;

  public NetworkRequest(final Uri gsUrl, final FirebaseApp app) {
    this.url = gsUrl;
  }

  /** Sets a request header. */
  protected void setCustomHeader(final String name, final String value) {
    headers.put(name, value);
  }

  /** The HTTP method. */
  protected abstract String getAction();

  /** Query parameters added to the URL; none by default. */
  protected Map<String, String> getQueryParameters() {
    return null;
  }

  /** Sends the request; the response is then read with the getters below. */
  public final void performRequest() throws IOException {
    Uri.Builder builder = url.buildUpon();
    Map<String, String> query = getQueryParameters();
    if (query != null) {
      for (Map.Entry<String, String> parameter : query.entrySet()) {
        builder.appendQueryParameter(parameter.getKey(), parameter.getValue());
      }
    }
    connection = (HttpURLConnection) new URL(builder.build().toString()).openConnection();
    connection.setRequestMethod(getAction());
    for (Map.Entry<String, String> header : headers.entrySet()) {
      connection.setRequestProperty(header.getKey(), header.getValue());
    }
    connection.connect();
  }

  public final int getResultCode() throws IOException {
    return connection.getResponseCode();
  }

  /** Content-Length of the response, -1 when the server sends none. */
  public final long getResultingContentLength() {
    return connection.getContentLengthLong();
  }

  public final InputStream getStream() throws IOException {
    return connection.getInputStream();
  }

  public final void performRequestEnd() {
    if (connection != null) {
      connection.disconnect();
    }
  }
}
