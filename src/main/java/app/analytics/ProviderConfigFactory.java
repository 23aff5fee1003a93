/*
 * Subclasses AnalyticsSdk so that createSender returns an EventSender whose config store and value
 * bounds come from the objects given to the constructor. Each sender created reads settingsSource
 * on every call, so it sees later changes to that source.
 */
package app.analytics;

import android.content.Context;

import util.ConfigStore;

public class ProviderConfigFactory extends AnalyticsSdk {
    public final Range settingsSource;
    public final ConfigStore configStore;
    public ProviderConfigFactory(SdkConfig config, Range settingsSource, ConfigStore configStore) {
        super(config);
        this.settingsSource = settingsSource;
        this.configStore = configStore;
    }

    @Override
    public EventSender createSender(Context context) {
        return new EventSender(context) {
            @Override
            public ConfigStore getConfigStore() {
                return configStore;
            }

            @Override
            public int getMaxValue(String sdkName) {
                // sdkName is ignored, so every SDK gets the same bounds from settingsSource.
                return settingsSource.getMax();
            }

            @Override
            public int getMinValue(String sdkName) {
                return settingsSource.getMin();
            }
        };
    }
}
