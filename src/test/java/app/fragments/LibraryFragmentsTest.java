/*
 * Robolectric checks of small library helpers, each test standing alone. They cover quiet closing,
 * DNS lookup failures, log-level dispatch, PNG decoding, byte resources, buffer rewinding and the
 * empty content constant.
 */
package app.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;

import app.buffer.ByteArrayResource;
import app.buffer.ByteBufferRewinder;
import app.content.EmptyContent;
import app.image.stream.StreamImageDecoder;
import app.loglevel.LogLevel;
import app.logging.LogLevelChecks;
import app.logging.Logger;
import app.resource.DecodedResource;
import network.SystemDns;
import util.io.IoUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LibraryFragmentsTest {

    @Test
    public void closeQuietlyRethrowsOrSuppresses() {
        // With nothing to close and nothing pending, the call neither throws nor acts.
        IoUtils.closeQuietly(null, null);
        Closeable failing = () -> { throw new IOException("close"); };
        try {
            // With no pending throwable, the close failure is thrown to the caller.
            IoUtils.closeQuietly(failing, null);
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof IOException);
        }
        Throwable pending = new IllegalStateException();
        // With a pending throwable, the close failure is added to it as suppressed instead of
        // being thrown.
        IoUtils.closeQuietly(failing, pending);
        assertEquals("close", pending.getSuppressed()[0].getMessage());
    }

    @Test
    public void systemDnsRefusesNullAndUnknownHosts() {
        // Both a null host and a name under the reserved .invalid domain must fail with
        // UnknownHostException.
        for (String host : new String[]{null, "no-such-host.invalid"}) {
            try {
                SystemDns.lookup(host);
                fail();
            } catch (Exception e) {
                assertTrue(e instanceof UnknownHostException);
            }
        }
    }

    @Test
    public void logLevelPicksTheMatchingCheck() {
        // A proxy Logger whose methods answer true only for isWarnEnabled, so only the level
        // mapped to the warn check can pass.
        Logger logger = (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(), new Class[]{Logger.class},
                (proxy, method, args) -> method.getName().equals("isWarnEnabled"));
        // Level 30 reaches the warn check and passes, while 0, 10, 20 and 40 give false. Level 5
        // matches no known level and is rejected with IllegalArgumentException.
        assertTrue(LogLevelChecks.isLoggable(logger, () -> 30));
        for (int level : new int[]{0, 10, 20, 40}) {
            assertFalse(LogLevelChecks.isLoggable(logger, () -> level));
        }
        try {
            LogLevelChecks.isLoggable(logger, () -> 5);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void streamImageDecoderDecodesAPng() throws Exception {
        Bitmap source = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Compressing an 8 by 4 bitmap gives real PNG bytes, so the decoded size can be compared
        // with the source.
        source.compress(Bitmap.CompressFormat.PNG, 100, png);
        DecodedResource decoded = new StreamImageDecoder().decode(new ByteArrayInputStream(png.toByteArray()), 0, 0, null);
        Bitmap bitmap = (Bitmap) decoded.get();
        assertEquals(8, bitmap.getWidth());
        assertEquals(4, bitmap.getHeight());
        // The resource reports Bitmap as its class, the same class the cast above relies on.
        assertSame(Bitmap.class, decoded.getResourceClass());
    }

    @Test
    public void byteResourcesAndRewinderAndEmptyContent() throws Exception {
        ByteArrayResource resource = new ByteArrayResource(new byte[]{1, 2, 3});
        assertEquals(3, resource.getSize());
        assertArrayEquals(new byte[]{1, 2, 3}, resource.get());
        try {
            // A null array is refused at construction with NullPointerException.
            new ByteArrayResource(null);
            fail();
        } catch (NullPointerException expected) {
        }
        ByteBuffer buffer = ByteBuffer.wrap(new byte[]{4, 5});
        // Reading one byte moves the position to 1; rewindAndGet must hand back the buffer at
        // position 0.
        buffer.get();
        assertEquals(0, ((ByteBuffer) new ByteBufferRewinder.Factory().build(buffer).rewindAndGet()).position());
        assertEquals(0L, (long) EmptyContent.INSTANCE.getLength());
        // The hash code is pinned to a fixed value, so any change in how EmptyContent computes it
        // fails here.
        assertEquals(EmptyContent.INSTANCE.hashCode(), 1450860306);
    }
}
