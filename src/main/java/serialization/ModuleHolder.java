package serialization;

import modules.SerializerModule;

/**
 * Implemented by formats that carry a SerializerModule, such as StringFormat.
 */
public interface ModuleHolder {
    SerializerModule getModule();
}
