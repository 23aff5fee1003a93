package serialization;

import internal.AbstractSerializer;

/**
 * Declares no members; all behaviour comes from AbstractSerializer.
 */
public abstract class BaseSerializer extends AbstractSerializer {
}
