/*
 * Lazily creates one shared DefaultDeviceInfoProvider with double-checked locking. Any value
 * assigned directly to the volatile public field beforehand is used instead.
 */
package app.device;

public abstract class DeviceInfoHolder {
    public static volatile DeviceInfoProvider instance;

    public static DeviceInfoProvider getInstance() {
        if (instance == null) {
            synchronized (DeviceInfoHolder.class) {
                if (instance == null) {
                    instance = new DefaultDeviceInfoProvider();
                }
            }
        }
        return instance;
    }
}
