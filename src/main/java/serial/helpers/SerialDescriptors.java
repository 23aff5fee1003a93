/*
 * Gives fixed answers to descriptor queries. Every descriptor reports no element annotations and
 * counts as neither inline nor nullable, whatever it describes.
 */
package serial.helpers;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlinx.serialization.descriptors.SerialDescriptor;

public abstract class SerialDescriptors
{

    /**
     * The descriptor is ignored, and the shared empty Kotlin list is returned.
     */
    public static List getElementAnnotations(SerialDescriptor serialdescriptor)
    {
        return CollectionsKt.emptyList();
    }

    public static boolean isInline(SerialDescriptor serialdescriptor)
    {
        return false;
    }

    public static boolean isNullable(SerialDescriptor serialdescriptor)
    {
        return false;
    }
}
