/*
 * Subclasses UserInfoBase so that createSender returns a UserInfoSender backed by the
 * constructor's objects. The sender's upload action, auto-upload flag, retry count and interval
 * are all read from trackerSettings on each call. Its config store comes from configStore.
 */
package app.analytics;

import android.content.Context;

import util.ConfigStore;

public class TrackerConfigFactory extends UserInfoBase {
    public final UploadStrategy trackerSettings;
    public final ConfigStore configStore;
    public TrackerConfigFactory(StatisticsConfig config, UploadStrategy trackerSettings, ConfigStore configStore) {
        super(config);
        this.trackerSettings = trackerSettings;
        this.configStore = configStore;
    }

    @Override
    public UserInfoSender createSender(Context context) {
        return new UserInfoSender(context) {
            @Override
            public void upload() {
                // Uploading is handed entirely to trackerSettings; the sender does no work of its
                // own here.
                trackerSettings.onUpload();
            }

            @Override
            public boolean isAutoUpload() {
                // Read on each call instead of captured once, so changes to trackerSettings take
                // effect for senders already created.
                return trackerSettings.isAutoUploadEnabled();
            }

            @Override
            public int getRetryCount() {
                return trackerSettings.getRetryCount();
            }

            @Override
            public ConfigStore getConfigStore() {
                return configStore;
            }

            @Override
            public int getIntervalMillis() {
                // The interval comes straight from trackerSettings, with no default or range check
                // applied here.
                return trackerSettings.getIntervalMillis();
            }
        };
    }
}
