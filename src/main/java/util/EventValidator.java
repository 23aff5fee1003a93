package util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * Event names start with an English letter and hold letters, digits and '_', 50 at most.
 * Property names may also start with '_'; property values are strings, finite numbers,
 * booleans, arrays, objects or null.
 */
public abstract class EventValidator {
    private static final Pattern EVENT_NAME = Pattern.compile("^[a-zA-Z][a-zA-Z0-9_]{0,49}$");
    private static final Pattern PROPERTY_NAME = Pattern.compile("^[a-zA-Z_][a-zA-Z0-9_]{0,49}$");

    public static boolean isInvalidEventName(String name) {
        return name == null || !EVENT_NAME.matcher(name).matches();
    }

    /**
     * No properties at all pass.
     */
    public static boolean isValidProperties(JSONObject properties) {
        if (properties == null) {
            return true;
        }
        for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!PROPERTY_NAME.matcher(key).matches() || !isValidValue(properties.opt(key))) {
                Log2.warn("NDStatistic.EventValidator", "Invalid property: " + key);
                return false;
            }
        }
        return true;
    }

    /**
     * Like isValidProperties, but null properties fail.
     */
    public static boolean validate(JSONObject properties) {
        return properties != null && isValidProperties(properties);
    }

    private static boolean isValidValue(Object value) {
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            return !Double.isNaN(d) && !Double.isInfinite(d);
        }
        return value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof JSONArray || value instanceof JSONObject || value == JSONObject.NULL;
    }
}
