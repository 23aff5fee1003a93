/*
 * Runtime-visible annotation naming a serializer class; with defaults to KSerializer when no class
 * is given.
 */
package serialization;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlinx.serialization.KSerializer;

@Retention(RetentionPolicy.RUNTIME)
public @interface SerializeWith {

    // 指定自定义序列化器类
    Class with() default KSerializer.class;

}
