package util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public abstract class JsonMerger {

    /**
     * Copies every key of from into into, replacing keys of the same name; a null from adds
     * nothing.
     */
    public static void merge(JSONObject from, JSONObject into) throws JSONException {
        if (from == null) {
            return;
        }
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            into.put(key, from.get(key));
        }
    }
}
