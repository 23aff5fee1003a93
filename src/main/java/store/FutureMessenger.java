package store;

import java.util.concurrent.Future;

/** A text value shared by every key of the process. */
public class FutureMessenger extends PreferenceStore.Text {
    public FutureMessenger(Future preferences) {
        super(preferences, "sharedMessage");
    }
}
