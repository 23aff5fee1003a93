/*
 * Converts values to and from strings with the given serializer or deserializer.
 */
package serialization;

public interface StringFormat extends ModuleHolder {
    String encode(Serializer serializer, Object obj);

    Object decode(Deserializer deserializer, String string);
}
