package com.google.firebase.storage;

import android.net.Uri;

import com.google.firebase.FirebaseApp;

import java.io.File;

/**
 * Stands in for Firebase Storage's StorageReference (firebase-storage is not served here): the URL
 * of one stored file.
 */
public class StorageReference {
    private final Uri url;
    private final FirebaseApp app;

    StorageReference(Uri url, FirebaseApp app) {
        this.url = url;
        this.app = app;
    }

    /** Starts downloading the file into destinationFile at once. */
    public FileDownloadTask getFile(File destinationFile) {
        FileDownloadTask task = new FileDownloadTask(url, app, destinationFile);
        task.start();
        return task;
    }
}
