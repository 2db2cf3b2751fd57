package com.google.firebase.firestore;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Stands in for Firestore's QueryDocumentSnapshot (firebase-firestore is not served here): one
 * document of the local data file. Field values come back as Firestore gives them (String,
 * Boolean, Long for whole numbers, Double otherwise); toObject maps the fields through Gson, so the
 * entity classes' @SerializedName names are the document's field names.
 */
public class QueryDocumentSnapshot {
    private static final Gson GSON = new Gson();

    private final String id;
    private final JsonObject data;

    QueryDocumentSnapshot(String id, JsonObject data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public Object get(String field) {
        JsonElement value = data.get(field);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        if (value.isJsonPrimitive()) {
            JsonPrimitive primitive = value.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                return primitive.getAsBoolean();
            }
            if (primitive.isNumber()) {
                String number = primitive.getAsString();
                return number.matches("-?\\d+") ? (Object) Long.valueOf(number) : (Object) Double.valueOf(number);
            }
            return primitive.getAsString();
        }
        return GSON.fromJson(value, Object.class);
    }

    public <T> T toObject(Class<T> valueType) {
        return GSON.fromJson(data, valueType);
    }

    boolean contains(String field) {
        return data.has(field);
    }
}
