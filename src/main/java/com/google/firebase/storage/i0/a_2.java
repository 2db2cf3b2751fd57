package com.google.firebase.storage.i0;

import android.net.Uri;

import com.google.firebase.FirebaseApp;

import java.util.Collections;
import java.util.Map;

/**
 * A Storage download request object.
 */
public class a_2 extends b_2 {

  /**
   * Constructor for this request.
   *
   * @param gsUrl the storage url
   * @param app the app instance passed on to the base request
   * @param startByte the number of bytes to skip from the start of file
   */
  public a_2(final Uri gsUrl, final FirebaseApp app, final long startByte) {
    super(gsUrl, app);
    // A zero offset sends no Range header, so the whole file is fetched; 1024 gives "bytes=1024-",
    // reading from byte 1024 to the end.
    if (startByte != 0) {
      // Resume the download from the given offset.
      super.a("Range", "bytes=" + startByte + "-");
    }
  }

  @Override
  protected String a() {
    return "GET";
  }

  @Override
  protected Map<String, String> f() {
    // alt=media asks for the file's content rather than its metadata.
    return Collections.singletonMap("alt", "media");
  }
}
