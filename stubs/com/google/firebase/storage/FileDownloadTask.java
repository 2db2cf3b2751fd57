package com.google.firebase.storage;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.storage.network.GetNetworkRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for Firebase Storage's FileDownloadTask (firebase-storage is not served here). The file
 * is fetched for real over HTTP on a background thread through the app's download request
 * {@link GetNetworkRequest} (GET with alt=media); if the connection breaks after some bytes
 * arrived, it resumes once from there (the request sends the Range header). Listeners are called
 * on the main thread: progress after each chunk written, then success, or failure with the
 * exception (an HTTP error status or an I/O error; the file is then not left behind). A listener
 * added after the end is called with the result.
 */
public class FileDownloadTask {
    private static final int CHUNK = 4096;

    private final Uri url;
    private final FirebaseApp app;
    private final File destination;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final List<OnSuccessListener<? super TaskSnapshot>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new ArrayList<>();

    // Written and read on the main thread only.
    private TaskSnapshot result;
    private Exception failure;

    FileDownloadTask(Uri url, FirebaseApp app, File destination) {
        this.url = url;
        this.app = app;
        this.destination = destination;
    }

    public static class TaskSnapshot {
        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        /** -1 when the server did not say. */
        public long getTotalByteCount() {
            return totalByteCount;
        }
    }

    public FileDownloadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        successListeners.add(listener);
        if (result != null) {
            TaskSnapshot snapshot = result;
            mainHandler.post(() -> listener.onSuccess(snapshot));
        }
        return this;
    }

    public FileDownloadTask addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        if (failure != null) {
            Exception exception = failure;
            mainHandler.post(() -> listener.onFailure(exception));
        }
        return this;
    }

    public FileDownloadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        progressListeners.add(listener);
        return this;
    }

    void start() {
        new Thread(this::download, "FileDownloadTask " + url).start();
    }

    private void download() {
        long transferred = 0;
        long total = -1;
        boolean resumed = false;
        OutputStream out = null;
        try {
            while (true) {
                GetNetworkRequest request = new GetNetworkRequest(url, app, transferred);
                try {
                    request.performRequest();
                    int code = request.getResultCode();
                    if (code < 200 || code > 299 || (transferred > 0 && code != 206)) {
                        throw new HttpStatusException("HTTP " + code + " for " + url);
                    }
                    long length = request.getResultingContentLength();
                    total = length < 0 ? -1 : transferred + length;
                    if (out == null) {
                        out = new FileOutputStream(destination);
                    }
                    try (InputStream in = request.getStream()) {
                        byte[] buffer = new byte[CHUNK];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            transferred += read;
                            postProgress(new TaskSnapshot(transferred, total));
                        }
                    }
                    // HttpURLConnection ends a cut-off body as if it were complete.
                    if (total >= 0 && transferred < total) {
                        throw new IOException("Connection closed after " + transferred + " of " + total + " bytes");
                    }
                    break;
                } catch (IOException e) {
                    if (e instanceof HttpStatusException || resumed || transferred == 0) {
                        throw e;
                    }
                    resumed = true;
                } finally {
                    request.performRequestEnd();
                }
            }
            out.close();
        } catch (IOException e) {
            // No file is left behind, so a failed download never looks like a downloaded one.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
                destination.delete();
            }
            mainHandler.post(() -> {
                failure = e;
                for (OnFailureListener listener : new ArrayList<>(failureListeners)) {
                    listener.onFailure(e);
                }
            });
            return;
        }
        TaskSnapshot snapshot = new TaskSnapshot(transferred, total);
        mainHandler.post(() -> {
            result = snapshot;
            for (OnSuccessListener<? super TaskSnapshot> listener : new ArrayList<>(successListeners)) {
                listener.onSuccess(snapshot);
            }
        });
    }

    private void postProgress(TaskSnapshot snapshot) {
        mainHandler.post(() -> {
            for (OnProgressListener<? super TaskSnapshot> listener : new ArrayList<>(progressListeners)) {
                listener.onProgress(snapshot);
            }
        });
    }

    /** A response whose status is not the one asked for; it is not resumed. */
    private static final class HttpStatusException extends IOException {
        HttpStatusException(String message) {
            super(message);
        }
    }
}
