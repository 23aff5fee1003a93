package serialization;

import kotlinx.serialization.internal.AbstractPolymorphicSerializer;

/**
 * Declares no members; all behaviour comes from AbstractPolymorphicSerializer.
 */
public abstract class BaseSerializer extends AbstractPolymorphicSerializer {
}
