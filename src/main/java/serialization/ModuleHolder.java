package serialization;

import kotlinx.serialization.modules.SerializersModule;

/**
 * Implemented by formats that carry a SerializersModule, such as StringFormat.
 */
public interface ModuleHolder {
    SerializersModule getModule();
}
