package store;

import java.util.concurrent.Future;

/** A text value shared by every key of the process. */
public class SharedStore extends PreferenceStore.Text {
    public SharedStore(Future preferences) {
        super(preferences, "sharedValue");
    }
}
