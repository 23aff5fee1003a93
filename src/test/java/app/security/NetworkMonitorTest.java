/*
 * Checks NetworkMonitor against Robolectric's shadow network capabilities. hasNetwork depends on
 * the transport type and checkValidated on the validated capability. A validation result is reused
 * until lastCheckTime no longer looks recent.
 */
package app.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.NetworkCapabilities;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.Services;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkMonitorTest {

    @Test
    public void networkByTransportAndValidationCachedForOneSecond() {
        Context context = RuntimeEnvironment.getApplication();
        NetworkCapabilities caps = Services.onValidatedWifi();

        NetworkMonitor monitor = new NetworkMonitor();
        assertTrue(monitor.hasNetwork(context));
        assertTrue(monitor.checkValidated(context));

        shadowOf(caps).removeCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // Removing validation does not change the answer yet, because the earlier result is still
        // cached.
        assertTrue("cached within a second", monitor.checkValidated(context));
        // Zeroing lastCheckTime makes the cached result look old, which forces a fresh check that
        // now sees no validation.
        monitor.lastCheckTime = 0;
        assertFalse(monitor.checkValidated(context));

        shadowOf(caps).removeTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_BLUETOOTH);
        // With Bluetooth as the only transport, hasNetwork answers false, so that transport does
        // not count as a network.
        assertFalse(monitor.hasNetwork(context));
    }
}
