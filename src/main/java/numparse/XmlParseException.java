/*
 * SAXException subtype with package-private constructors, so only this package creates it.
 */
package numparse;

import org.xml.sax.SAXException;

public class XmlParseException extends SAXException {
    XmlParseException(String message) {
        super(message);
    }

    XmlParseException(String message, Exception ex) {
        super(message, ex);
    }
}
