/*
 * Collects one session's values and errors, then renders both as a single JSON record. putValue
 * and putError add to the shared state. format reads that state without clearing it, so each
 * record holds everything added so far and can be formatted again.
 */
package app.util;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The values and errors of one statistics session, in the order they came.
 */
public class StatisticLogger {
    private final Map<String, String> values = new LinkedHashMap<>();
    private final List<Map<String, String>> errors = new ArrayList<>();

    // A later value under the same key replaces the earlier one.
    public void putValue(String key, String value) {
        values.put(key, value);
    }

    public void putError(String category, String key, String message) {
        // Each error is its own insertion-ordered map, so the record lists category, key and
        // message in that order.
        Map<String, String> error = new LinkedHashMap<>();
        error.put("category", category);
        error.put("key", key);
        error.put("message", message);
        errors.add(error);
    }

    // {"tag": tag, "values": {key: value, ...}, "errors": [{"category", "key", "message"}, ...]}
    public String format(String tag) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("tag", tag);
        record.put("values", values);
        record.put("errors", errors);
        return new JSONObject(record).toString();
    }

    /**
     * Uses String.valueOf, so a null throwable gives the text null instead of throwing.
     */
    public static String describe(Throwable th) {
        return String.valueOf(th);
    }
}
