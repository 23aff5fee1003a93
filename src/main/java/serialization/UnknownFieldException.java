/*
 * Reports an unrecognized field index; index 7 yields "An unknown field for index 7".
 */
package serialization;

public final class UnknownFieldException extends SerializationException {
    public UnknownFieldException(String message) {
        super(message);
    }

    public UnknownFieldException(int index) {
        this("An unknown field for index " + index);
    }
}
