package com.google.firebase.storage.i0;

import android.net.Uri;

import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for Firebase Storage's network request base class (shrunk name b_2 in the first
 * commit, whose download request a_2 extends it; firebase-storage is not served here). It sends
 * one HTTP request with HttpURLConnection: the subclass's method {@link #a()}, its query
 * parameters {@link #f()} appended to the URL, and the headers set with {@link #a(String, String)}.
 * The storage URL is a plain http(s) URL; the local server needs no token, so the app is not used.
 */
public abstract class b_2 {
  private final Uri url;
  private final Map<String, String> headers = new HashMap<>();
  private HttpURLConnection connection;

  public b_2(final Uri gsUrl, final FirebaseApp app) {
    this.url = gsUrl;
  }

  /** Sets a request header. */
  protected void a(final String name, final String value) {
    headers.put(name, value);
  }

  /** The HTTP method. */
  protected abstract String a();

  /** Query parameters added to the URL; none by default. */
  protected Map<String, String> f() {
    return null;
  }

  /** Sends the request; the response is then read with the getters below. */
  public final void performRequest() throws IOException {
    Uri.Builder builder = url.buildUpon();
    Map<String, String> query = f();
    if (query != null) {
      for (Map.Entry<String, String> parameter : query.entrySet()) {
        builder.appendQueryParameter(parameter.getKey(), parameter.getValue());
      }
    }
    connection = (HttpURLConnection) new URL(builder.build().toString()).openConnection();
    connection.setRequestMethod(a());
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
