package app.collection;

import androidx.collection.ArrayMap;

/**
 * The ArrayMap that Options keeps its entries in.
 */
public final class OptionsArrayMap extends ArrayMap {
}
