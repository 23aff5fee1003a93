package app.security;

import com.sdk.com.ComAppEnv;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * MD5摘要（jni调用原生方法3/5）
 */
public abstract class Md5Codec {

  private static String ENCODING = "UTF-8";

  /**
   * jni调用原生方法3
   */

  public static String callJniOp3(String content) {
    try {
      byte[] bytes = ComAppEnv.getAppEnv().jniComCall("3", content);
      return new String(bytes, ENCODING);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * jni调用原生方法5
   */

  public static String callJniOp5(String content) {
    try {
      byte[] bytes = ComAppEnv.getAppEnv().jniComCall("5", content);
      return new String(bytes, ENCODING);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Do md5 of a string with utf-8 encoding.
   *
   * @return hex of string md5.
   */
  public static String md5OfString(String content)
      throws UnsupportedEncodingException {
    // UTF-8 is named explicitly so the digest does not depend on the platform default charset.
    return md5(content.getBytes(ENCODING));
  }

  /**
   * Do md5 for {@code content}.
   *
   * @param content content to md5
   * @return hex of string md5.
   */
  public static String md5(byte[] content) {
    try {
      MessageDigest md5 = MessageDigest.getInstance("MD5");
      md5.reset();
      md5.update(content);
      return toHexString(md5.digest());
    } catch (Exception e) {
      // Checked exceptions are rethrown unchecked, so callers see no checked exception.
      throw new RuntimeException(e);
    }
  }

  /**
   * Change a byte array to hex string.
   *
   * @param hash target array of byte hash.
   * @return hex string of byte array.
   */
  public static String toHexString(byte[] hash) {
    //一个byte为8位，可用两个十六进制位标示
    StringBuffer buffer = new StringBuffer();
    int i;
    for (int offset = 0; offset < hash.length; offset++) {
      i = hash[offset];
      // Java bytes are signed. Adding 256 maps -1 to 255, so the hex form has no sign.
      if (i < 0) {
        i += 256;
      }
      // A leading zero keeps every byte at two characters, so 0x0A becomes "0A" and a 16-byte MD5
      // gives 32 characters, uppercased at the end.
      if (i < 16) {
        buffer.append("0");
      }
      buffer.append(Integer.toHexString(i));
    }
    return buffer.toString().toUpperCase();
  }
}
