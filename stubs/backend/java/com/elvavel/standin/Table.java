/*
 * A stand-in for the app's HR backend, written from the app's calls.
 * A named list of JSON rows keyed by a numeric "id", for the records a part of the app creates
 * (leaves, tasks, comments...). Get one with Backend.store().table("name").
 */
package com.elvavel.standin;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class Table {

    public final String name;
    private final Map<Long, JsonObject> rows = new LinkedHashMap<>();
    private long nextId = 1;

    Table(String name) {
        this.name = name;
    }

    /** Stores the row; a row without an "id" gets the next free one. Returns the row. */
    public synchronized JsonObject insert(JsonObject row) {
        Long id = Json.lng(row, "id");
        if (id == null) {
            id = nextId;
            row.addProperty("id", id);
        }
        nextId = Math.max(nextId, id + 1);
        rows.put(id, row);
        return row;
    }

    public synchronized JsonObject get(long id) {
        return rows.get(id);
    }

    public synchronized JsonObject remove(long id) {
        return rows.remove(id);
    }

    /** The rows in the order they were stored. */
    public synchronized List<JsonObject> all() {
        return new ArrayList<>(rows.values());
    }

    public synchronized List<JsonObject> where(Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows.values()) {
            if (test.test(row)) {
                found.add(row);
            }
        }
        return found;
    }

    public synchronized JsonObject first(Predicate<JsonObject> test) {
        for (JsonObject row : rows.values()) {
            if (test.test(row)) {
                return row;
            }
        }
        return null;
    }

    public synchronized int size() {
        return rows.size();
    }
}
