package com.google.firebase.storage.network;

import android.net.Uri;

import com.google.firebase.FirebaseApp;

import java.util.Collections;
import java.util.Map;

/**
 * A Storage download request object.
 */
public class GetNetworkRequest extends NetworkRequest {

  /**
   * Constructor for this request.
   *
   * @param gsUrl the storage url
   * @param app the app instance passed on to the base request
   * @param startByte the number of bytes to skip from the start of file
   */
  public GetNetworkRequest(final Uri gsUrl, final FirebaseApp app, final long startByte) {
    super(gsUrl, app);
    // A zero offset sends no Range header, so the whole file is fetched; 1024 gives "bytes=1024-",
    // reading from byte 1024 to the end.
    if (startByte != 0) {
      // Resume the download from the given offset.
      super.setCustomHeader("Range", "bytes=" + startByte + "-");
    }
  }

  @Override
  protected String getAction() {
    return "GET";
  }

  @Override
  protected Map<String, String> getQueryParameters() {
    // alt=media asks for the file's content rather than its metadata.
    return Collections.singletonMap("alt", "media");
  }
}
