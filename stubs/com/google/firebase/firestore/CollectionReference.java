package com.google.firebase.firestore;

/**
 * Stands in for Firestore's CollectionReference (firebase-firestore is not served here): a query
 * over every document of one collection of the local data file.
 */
public class CollectionReference extends Query {
    CollectionReference(String collectionPath) {
        super(collectionPath);
    }
}
