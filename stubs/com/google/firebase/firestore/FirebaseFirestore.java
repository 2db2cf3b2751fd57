package com.google.firebase.firestore;

/**
 * Stands in for Firebase Cloud Firestore's client (com.google.firebase:firebase-firestore), which
 * no registry here serves and whose server does not exist here. Queries are answered from a local
 * JSON data file: the system property {@code firestore.data} names it, default
 * {@code stubs/data/firestore.json}. The file maps each collection name to its documents by id:
 * {@code {"Categories": {"docId": {"field": value, ...}, ...}, ...}}.
 */
public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    private FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public FirebaseFirestoreSettings getFirestoreSettings() {
        return settings;
    }

    /** Kept as given; the local data file needs no cache, so persistence changes nothing. */
    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        this.settings = settings;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }
}
