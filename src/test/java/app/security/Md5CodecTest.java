/*
 * Checks that callJniOp3 and callJniOp5 each return the Base64 of the UTF-8 text, with non-ASCII
 * characters surviving the round trip. md5OfString must give the MD5 digest as uppercase hex.
 */
package app.security;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Md5CodecTest {

    @Test
    public void nativeOpsGiveTheEncodedTextAndSignIsUpperHexMd5() throws Exception {
        String json = "{\"_pkg\":\"com.unity3d.player\",\"lang\":\"中文\"}";
        assertEquals(json, new String(Base64.getDecoder().decode(Md5Codec.callJniOp3(json)), StandardCharsets.UTF_8));
        assertEquals(json, new String(Base64.getDecoder().decode(Md5Codec.callJniOp5(json)), StandardCharsets.UTF_8));
        assertEquals("900150983CD24FB0D6963F7D28E17F72", Md5Codec.md5OfString("abc"));
    }
}
