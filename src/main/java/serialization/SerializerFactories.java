package serialization;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KClass;
import kotlin.reflect.KType;

import kotlinx.serialization.KSerializer;

import modules.SerializerModule;

/**
 * Static entry points; each forwards its arguments unchanged to SerializerResolver and returns its
 * result.
 */
public abstract class SerializerFactories {

    /**
     * The list and function0 pass through as given; their contents are interpreted by
     * SerializerResolver.
     */
    public static final KSerializer createSerializer(KClass kClass,
                                               List list, Function0 function0) {
        return SerializerResolver.createSerializer(kClass, list, function0);
    }

    public static final KSerializer serializerForType(SerializerModule SerializerCache,
                                                KType kType) {
        return SerializerResolver.serializerForType(SerializerCache, kType);
    }

    /**
     * Whether a missing serializer yields null or an exception is decided by SerializerResolver,
     * not here.
     */
    public static final KSerializer serializerOrNull(SerializerModule SerializerCache,
                                               KType kType) {
        return SerializerResolver.serializerOrNull(SerializerCache, kType);
    }

    public static final KSerializer serializerForClass(KClass kType) {
        return SerializerResolver.serializerForClass(kType);
    }

    /**
     * flag passes through untouched; its meaning is defined by SerializerResolver.
     */
    public static final List serializersForParameters(SerializerModule SerializerCache,
                                                List list,
                                                boolean flag) {
        return SerializerResolver.serializersForParameters(SerializerCache, list, flag);
    }

}
