package com.google.firebase.firestore;

import java.util.Iterator;
import java.util.List;

/**
 * Stands in for Firestore's QuerySnapshot (firebase-firestore is not served here): the documents a
 * query found in the local data file, in query order.
 */
public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {
    private final List<QueryDocumentSnapshot> documents;

    QuerySnapshot(List<QueryDocumentSnapshot> documents) {
        this.documents = documents;
    }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        return documents.iterator();
    }
}
