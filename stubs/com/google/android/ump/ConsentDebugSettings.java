// Stand-in for Google UMP's debug settings (test devices and a forced geography).
package com.google.android.ump;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ConsentDebugSettings {
    public final List<String> testDeviceHashedIds;
    public final int debugGeography;

    private ConsentDebugSettings(List<String> ids, int geography) {
        testDeviceHashedIds = ids;
        debugGeography = geography;
    }

    public static class DebugGeography {
        public static final int DEBUG_GEOGRAPHY_DISABLED = 0;
        public static final int DEBUG_GEOGRAPHY_EEA = 1;
    }

    public static class Builder {
        private final List<String> ids = new ArrayList<>();
        private int geography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;

        public Builder(Context context) {
        }

        public Builder addTestDeviceHashedId(String id) {
            ids.add(id);
            return this;
        }

        /**
         * Only stored: UMP would force the EEA flow on listed test devices, but requests here
         * cannot take these settings.
         */
        public Builder setDebugGeography(int geography) {
            this.geography = geography;
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings(ids, geography);
        }
    }
}
