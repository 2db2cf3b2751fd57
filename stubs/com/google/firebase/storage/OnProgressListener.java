package com.google.firebase.storage;

/**
 * Stands in for Firebase Storage's OnProgressListener (firebase-storage is not served here).
 */
public interface OnProgressListener<ProgressT> {
    void onProgress(ProgressT snapshot);
}
