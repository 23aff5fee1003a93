/*
 * Resolves a host name to all of its addresses through InetAddress. The static block touches
 * Dns.SYSTEM so that class is initialized with this one.
 */
package network;

import okhttp3.Dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

public abstract class SystemDns {

    static {
        Dns dns = Dns.SYSTEM;
    }

    public static List lookup(String inHost)
    {
        try
        {
            // Rejected up front because InetAddress.getAllByName(null) would resolve to loopback
            // instead of failing.
            if (null == inHost)
            {
                throw new UnknownHostException("hostname == null");
            }
            try
            {
                return Arrays.asList(InetAddress.getAllByName(inHost));
            }
            catch (NullPointerException npe)
            {
                // A NullPointerException from the resolver is reported as UnknownHostException,
                // with the original kept as its cause.
                Throwable unknownHost = new UnknownHostException("Broken system behaviour for dns lookup of "
                        .concat(inHost));
                unknownHost.initCause(npe);
                throw unknownHost;
            }
        }
        catch (Throwable thrown) {
            // Rethrows the checked exception without declaring it, so callers can receive
            // UnknownHostException unannounced.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The cast to T is erased, so the throwable propagates unchanged; the return type only lets
     * callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }


}
