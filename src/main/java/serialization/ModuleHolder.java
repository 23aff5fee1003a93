package serialization;

import kotlinx.serialization.modules.SerializersModule;

/**
 * Implemented by formats that carry a SerializerModule, such as StringFormat.
 */
public interface ModuleHolder {
    SerializersModule getModule();
}
