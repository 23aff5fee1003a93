/*
 * Parses a run of unsigned hexadecimal or optionally signed decimal digits from a half-open range
 * of a string into a long. Each parser returns null for an empty range, a range with no leading
 * digit, or a value beyond 32-bit limits. Otherwise it returns the value plus the index of the
 * first unconsumed character, so callers can keep scanning from there.
 */
package numparse;

/** Result of a number parse: the parsed value and the index where parsing stopped. */
class ParsedNumber {

  private long value;
  private int end;

  ParsedNumber(long value, int end) {
    this.value = value;
    this.end = end;
  }

  /** 解析16进制字符串 */
  static ParsedNumber parseHex(String str, int start, int end) {
    // An empty or inverted range yields null before any character is read.
    if (start >= end) {
      return null;
    }

    long value = 0;
    int i = start;
    for (; i < end; i++) {
      char c = str.charAt(i);

      if (c < '0' || c > '9') {
        if (c < 'A' || c > 'F') {
          if (c < 'a' || c > 'f') {
            // Scanning stops at the first non-hex character, which is left unconsumed and becomes
            // the returned end index.
            break;
          }
          value *= 16;
          value += 10 + (c - 'a');
        } else {
          value *= 16;
          value += 10 + (c - 'A');
        }
      } else {
        value *= 16;
        value += (c - '0');
      }

      // The limit is checked after every digit, so "100000000" (nine digits, 2^32) fails on its
      // ninth digit, while "FFFFFFFF" passes.
      if (value > 4294967295L) {
        return null;
      }
    }
    if (i == start) {
      // strings must contain at least one digit
      return null;
    }

    return new ParsedNumber(value, i);
  }

  /** 解析整数字符串 */
  static ParsedNumber parseDecimal(String str, int start, int end, boolean hasSign) {
    if (start >= end) {
      return null;
    }

    boolean negative = false;
    if (hasSign) {
      char sign = str.charAt(start);
      if (sign == '+') {
        // The sign is consumed only when hasSign is true, and the digit scan then starts one place
        // later.
        start++;
      } else if (sign == '-') {
        negative = true;
        start++;
      }
    }

    long value = 0;
    int i = start;
    for (; i < end; i++) {
      char c = str.charAt(i);

      if (c < '0' || c > '9') {
        break;
      }

      // Negative input accumulates downward, so "-2147483648" fits, although its magnitude exceeds
      // Integer.MAX_VALUE.
      if (negative) {
        value *= 10;
        value -= (c - '0');

        if (value < Integer.MIN_VALUE) {
          return null;
        }
      } else {
        value *= 10;
        value += (c - '0');
        if (value > Integer.MAX_VALUE) {
          return null;
        }
      }
    }
    // A lone "+" or "-" fails here, because start has already moved past the sign.
    if (i == start) {
      // strings must contain at least one digit
      return null;
    }

    return new ParsedNumber(value, i);
  }

  int getEnd() {
    return end;
  }

  public int toInt() {
    // Narrowing keeps the low 32 bits, so a hex result of FFFFFFFF becomes -1.
    return (int) value;
  }
}
