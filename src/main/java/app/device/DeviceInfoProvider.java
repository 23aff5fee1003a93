/*
 * Contract for device facts: identifiers, hardware description, network type and SIM operator.
 */
package app.device;

import android.content.Context;

public interface DeviceInfoProvider {
    String getAndroidId(Context context);

    String getDeviceBrandModel();

    String getNetworkType(Context context);

    String getOperator(Context context);

    String getOaid();
}
