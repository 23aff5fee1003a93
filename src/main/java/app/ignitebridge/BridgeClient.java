package app.ignitebridge;

import app.ignite.IgniteClient;

/**
 * The bridge side of an IgniteClient; it keeps the client it serves.
 */
public final class BridgeClient {
    public final IgniteClient client;

    public BridgeClient(IgniteClient client) {
        this.client = client;
    }
}
