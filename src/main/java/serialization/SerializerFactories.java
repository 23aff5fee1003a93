package serialization;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KClass;
import kotlin.reflect.KType;

import kotlinx.serialization.KSerializer;

import kotlinx.serialization.SerializersKt;
import kotlinx.serialization.modules.SerializersModule;

/**
 * Static entry points; each forwards its arguments unchanged to SerializersKt and returns its
 * result.
 */
public abstract class SerializerFactories {

    /**
     * The list and function0 pass through as given; their contents are interpreted by
     * SerializersKt.
     */
    public static final KSerializer createSerializer(KClass kClass,
                                               List list, Function0 function0) {
        return SerializersKt.parametrizedSerializerOrNull(kClass, list, function0);
    }

    public static final KSerializer serializerForType(SerializersModule module,
                                                KType kType) {
        return SerializersKt.serializer(module, kType);
    }

    /**
     * Whether a missing serializer yields null or an exception is decided by SerializersKt,
     * not here.
     */
    public static final KSerializer serializerOrNull(SerializersModule module,
                                               KType kType) {
        return SerializersKt.serializerOrNull(module, kType);
    }

    public static final KSerializer serializerForClass(KClass kClass) {
        return SerializersKt.serializer(kClass);
    }

    /**
     * flag passes through untouched; its meaning is defined by SerializersKt.
     */
    public static final List serializersForParameters(SerializersModule module,
                                                List list,
                                                boolean flag) {
        return SerializersKt.serializersForParameters(module, list, flag);
    }

}
