package com.google.firebase.storage;

import android.net.Uri;

import com.google.firebase.FirebaseApp;

/**
 * Stands in for Firebase Storage's client (com.google.firebase:firebase-storage), which no
 * registry here serves and whose server does not exist here. References are plain http(s) URLs,
 * such as the sample data's files on the local server ({@link LocalStorageServer}).
 */
public class FirebaseStorage {
    private static FirebaseStorage instance;

    private final FirebaseApp app;

    private FirebaseStorage(FirebaseApp app) {
        this.app = app;
    }

    /** Uses the default FirebaseApp when one was initialized, else none. */
    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            FirebaseApp app;
            try {
                app = FirebaseApp.getInstance();
            } catch (IllegalStateException notInitialized) {
                app = null;
            }
            instance = new FirebaseStorage(app);
        }
        return instance;
    }

    public StorageReference getReferenceFromUrl(String fullUrl) {
        return new StorageReference(Uri.parse(fullUrl), app);
    }
}
