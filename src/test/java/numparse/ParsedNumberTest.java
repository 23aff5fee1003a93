/*
 * Tests ParsedNumber parsing over a [start, end) range. Parsing stops at the first non-digit and
 * records that index as the end. Null means no digits, a sign that is not allowed, or a value
 * outside the int range.
 */
package numparse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ParsedNumberTest {

    @Test
    public void hexStopsAtFirstNonDigitAndWrapsAboveIntMax() {
        ParsedNumber n = ParsedNumber.parseHex("1aZ", 0, 3);
        assertEquals(26, n.toInt());
        assertEquals(2, n.getEnd());
        // FFFFFFFF fits in 32 bits and comes back as the int -1, while the nine digits of
        // 100000000 need 33 bits and give null.
        assertEquals(-1, ParsedNumber.parseHex("FFFFFFFF", 0, 8).toInt());
        assertNull(ParsedNumber.parseHex("100000000", 0, 9));
        assertNull(ParsedNumber.parseHex("zz", 0, 2));
        assertNull(ParsedNumber.parseHex("", 0, 0));
    }

    @Test
    public void decimalSignAndIntRange() {
        ParsedNumber n = ParsedNumber.parseDecimal("-12x", 0, 4, true);
        assertEquals(-12, n.toInt());
        assertEquals(3, n.getEnd());
        assertEquals(Integer.MIN_VALUE, ParsedNumber.parseDecimal("-2147483648", 0, 11, true).toInt());
        assertNull(ParsedNumber.parseDecimal("2147483648", 0, 10, true));
        assertNull(ParsedNumber.parseDecimal("-", 0, 1, true));
        assertNull(ParsedNumber.parseDecimal("-5", 0, 2, false));
    }
}
