/*
 * Contract for writing a value to an Encoder, paired with its descriptor.
 */
package serialization;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Encoder;

public interface Serializer {

    void serialize(Encoder encoder, Object value);

    SerialDescriptor getDescriptor();
}
