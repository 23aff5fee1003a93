/*
 * Contract for reading a value back from a Decoder, paired with its descriptor.
 */
package serialization;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;

public interface Deserializer {

    Object deserialize(Decoder decoder);

    SerialDescriptor getDescriptor();
}
