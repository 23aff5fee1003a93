package serialization;

import kotlinx.serialization.internal.AbstractPolymorphicSerializer;

/**
 * Declares no members; all behaviour comes from AbstractSerializer.
 */
public abstract class BaseSerializer extends AbstractPolymorphicSerializer {
}
