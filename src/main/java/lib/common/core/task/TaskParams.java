/*
 * Chainable string map: put returns this, so params can be built in one expression, and get
 * returns null for an absent key.
 */
package lib.common.core.task;

import java.util.HashMap;

/**
 * Named string parameters of a RequestBuilder task.
 */
public class TaskParams {
    private final HashMap<String, String> values = new HashMap<>();

    public TaskParams put(String key, String value) {
        // A repeated key keeps only the last value.
        values.put(key, value);
        return this;
    }

    public String get(String key) {
        return values.get(key);
    }
}
