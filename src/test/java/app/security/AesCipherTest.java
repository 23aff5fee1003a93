/*
 * Encrypts JSON with a local AES/CBC/PKCS5Padding helper and checks that AesCipher.decrypt
 * recovers it. The tests show how decrypt sizes its key: a shorter key is padded with zero bytes
 * and a longer one is cut to 16 bytes. A wrong key, or text that is not ciphertext, makes decrypt
 * return null.
 */
package app.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipherTest {

    private static String encrypt(String text, byte[] key16) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV is the bytes of the 16-digit string, the same string later passed to decrypt.
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key16, "AES"), new IvParameterSpec("0000000000000000".getBytes()));
        return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void keyIsPaddedWithZerosOrCutTo16Bytes() throws Exception {
        String json = "{\"code\":\"0000\",\"msg\":\"好\"}";
        // "<AES_KEY>" has 9 bytes: seven zero bytes follow
        String odd = encrypt(json, "<AES_KEY>\0\0\0\0\0\0\0".getBytes(StandardCharsets.UTF_8));
        assertEquals(json, AesCipher.decrypt(odd, "<AES_KEY>", "0000000000000000"));
        String cut = encrypt(json, "YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8));
        // Only the first 16 bytes of the longer key are used, so they match the 16-byte key used
        // to encrypt.
        assertEquals(json, AesCipher.decrypt(cut, "YOUR_AES_KEY_16B_and_more", "0000000000000000"));
    }

    @Test
    public void wrongKeyOrTextGivesNull() throws Exception {
        String enc = encrypt("{\"code\":\"0000\"}", "<AES_KEY>\0\0\0\0\0\0\0".getBytes(StandardCharsets.UTF_8));
        // A key that differs from the one used to encrypt makes decrypt answer null instead of
        // throwing.
        assertNull(AesCipher.decrypt(enc, "YOUR_AES_KEY", "0000000000000000"));
        assertNull(AesCipher.decrypt("not encrypted", "<AES_KEY>", "0000000000000000"));
    }
}
