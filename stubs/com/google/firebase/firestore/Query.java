/*
 * Every get() rereads the data file on the calling thread and answers with an already finished
 * task, whereas the library fetches from its server or cache in the background. An unreadable file
 * or malformed JSON gives a failed task.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Stands in for Firestore's Query (firebase-firestore is not served here). Each get() reads the
 * collection from the JSON data file named by the system property {@code firestore.data}
 * (default {@code stubs/data/firestore.json}), keeps the documents whose fields equal every
 * whereEqualTo value and sorts them as Firestore does: by the orderBy fields (documents without
 * such a field are left out), then by document id.
 */
public class Query {
    public enum Direction {
        ASCENDING,
        DESCENDING
    }

    private final String collectionPath;
    private final List<String> filterFields;
    private final List<Object> filterValues;
    private final List<String> orderFields;
    private final List<Direction> orderDirections;

    Query(String collectionPath) {
        this(collectionPath, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
    }

    private Query(String collectionPath, List<String> filterFields, List<Object> filterValues,
                  List<String> orderFields, List<Direction> orderDirections) {
        this.collectionPath = collectionPath;
        this.filterFields = filterFields;
        this.filterValues = filterValues;
        this.orderFields = orderFields;
        this.orderDirections = orderDirections;
    }

    public Query whereEqualTo(String field, Object value) {
        Query query = copy();
        query.filterFields.add(field);
        query.filterValues.add(value);
        return query;
    }

    public Query orderBy(String field, Direction direction) {
        Query query = copy();
        query.orderFields.add(field);
        query.orderDirections.add(direction);
        return query;
    }

    /**
     * The file is read here; the task's listeners still run later on the main thread, as
     * play-services-tasks delivers them.
     */
    public Task<QuerySnapshot> get() {
        try {
            return Tasks.forResult(new QuerySnapshot(run()));
        } catch (IOException | RuntimeException e) {
            return Tasks.forException(e);
        }
    }

    private List<QueryDocumentSnapshot> run() throws IOException {
        String path = System.getProperty("firestore.data", "stubs/data/firestore.json");
        JsonObject root;
        try (Reader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        }
        List<QueryDocumentSnapshot> documents = new ArrayList<>();
        JsonObject collection = root.getAsJsonObject(collectionPath);
        if (collection == null) {
            return documents;
        }
        for (Map.Entry<String, JsonElement> entry : collection.entrySet()) {
            QueryDocumentSnapshot document = new QueryDocumentSnapshot(entry.getKey(), entry.getValue().getAsJsonObject());
            if (matches(document)) {
                documents.add(document);
            }
        }
        Comparator<QueryDocumentSnapshot> order = null;
        for (int i = 0; i < orderFields.size(); i++) {
            String field = orderFields.get(i);
            Comparator<QueryDocumentSnapshot> byField = (a, b) -> compareValues(a.get(field), b.get(field));
            if (orderDirections.get(i) == Direction.DESCENDING) {
                byField = byField.reversed();
            }
            order = order == null ? byField : order.thenComparing(byField);
        }
        Comparator<QueryDocumentSnapshot> byId = Comparator.comparing(QueryDocumentSnapshot::getId);
        // Ties always fall back to ascending document id, whereas Firestore orders its implicit id
        // key in the direction of the last orderBy.
        Collections.sort(documents, order == null ? byId : order.thenComparing(byId));
        return documents;
    }

    private boolean matches(QueryDocumentSnapshot document) {
        for (int i = 0; i < filterFields.size(); i++) {
            Object actual = document.get(filterFields.get(i));
            Object expected = filterValues.get(i);
            boolean equal = actual instanceof Number && expected instanceof Number
                    ? ((Number) actual).doubleValue() == ((Number) expected).doubleValue()
                    : Objects.equals(actual, expected);
            if (!equal) {
                return false;
            }
        }
        for (String field : orderFields) {
            if (!document.contains(field)) {
                return false;
            }
        }
        return true;
    }

    /** Firestore's order across types: null, booleans, numbers, strings. */
    private static int compareValues(Object a, Object b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0) {
            return rank;
        }
        if (a instanceof Boolean) {
            return Boolean.compare((Boolean) a, (Boolean) b);
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    /**
     * Values outside these four kinds, such as timestamps, arrays or maps, all rank 4 and compare
     * equal, unlike Firestore's fuller type order.
     */
    private static int rank(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return 1;
        }
        if (value instanceof Number) {
            return 2;
        }
        if (value instanceof String) {
            return 3;
        }
        return 4;
    }

    private Query copy() {
        return new Query(collectionPath, new ArrayList<>(filterFields), new ArrayList<>(filterValues),
                new ArrayList<>(orderFields), new ArrayList<>(orderDirections));
    }
}
