// Stand-in for Digital Turbine's Ignite service interface (the type only; no members are called).
package com.digitalturbine.ignite.cl.aidl;

public interface IIgniteServiceAPI {
}
