/*
 * Groups an Ignite service interface with a helper and a BridgeClient that is built around this
 * same instance.
 */
package app.ignite;

import com.digitalturbine.ignite.cl.aidl.IIgniteServiceAPI;

import app.ignitebridge.BridgeClient;

import app.ignitecore.IgniteHelper;

public final class IgniteClient {
    public IgniteHelper helper;
    public BridgeClient bridge;
    public IIgniteServiceAPI service;

    public IgniteClient(IIgniteServiceAPI iIgniteServiceAPI, IgniteHelper igniteHelper) {
        this.helper = igniteHelper;
        // Runs before service is assigned, so while the BridgeClient constructor runs, this
        // object's service field is still null.
        this.bridge = new BridgeClient(this);
        this.service = iIgniteServiceAPI;
    }
}
