/*
 * Checks SecurityUtils against server-side rules written with the JDK alone. sign must drop empty
 * values, sort the keys and join them as key=value with no separators. It then takes an uppercase
 * MD5, with an optional secret wrapped on both sides. encrypt and decrypt must use
 * AES/ECB/PKCS5Padding with Base64, keyed either by a padded time suffix (PASSWORD) or by a Base64
 * key decoded as is (KEYBASE64).
 */
package com.zenvator.doctor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The rules every request rests on: the "s" signature over the form fields and the AES envelope of the
 * login, refresh and registration replies (the server side is written here with the JDK alone).
 */
public class SignatureAndEnvelopeTest {

    @Test
    public void signatureDropsEmptyValuesSortsKeysAndWrapsInTheSecret() {
        Map<String, String> params = new HashMap<>();
        params.put("v", "2.0");
        params.put("t", "1700000000123");
        params.put("pa", "{\"a\":1}");
        params.put("token", "");
        params.put("f", "json");
        // Worked result: token is dropped for its empty value, the rest sorted as f, pa, t, v and
        // joined with nothing between the pairs.
        String joined = "f=jsonpa={\"a\":1}t=1700000000123v=2.0";

        // With a null secret only the joined string is hashed; with "k3y" it is placed before and
        // after.
        assertEquals(DigestUtils.md5Hex(joined).toUpperCase(), SecurityUtils.sign(params, null));
        assertEquals(DigestUtils.md5Hex("k3y" + joined + "k3y").toUpperCase(), SecurityUtils.sign(params, "k3y"));
        params.put("pa", "{\"a\":2}");
        // Changing one value must change the signature.
        assertNotEquals(DigestUtils.md5Hex("k3y" + joined + "k3y").toUpperCase(), SecurityUtils.sign(params, "k3y"));
    }

    @Test
    public void envelopeKeyIsTheTimeSuffixPaddedToSixteenAndRepliesOpen() throws Exception {
        String t = "1700000000123";
        // The last three characters of t, here "123", are the key before padding.
        String key = t.substring(t.length() - 3);
        // "123" padded with 13 times format("%x", 13) = "d"
        byte[] raw = "123ddddddddddddd".getBytes(StandardCharsets.US_ASCII);
        // The server side is built with the JDK alone, so a match shows SecurityUtils follows the
        // same AES/ECB/PKCS5Padding and Base64 rules.
        Cipher server = Cipher.getInstance("AES/ECB/PKCS5Padding");
        server.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(raw, "AES"));
        String reply = Base64.getEncoder().encodeToString(
                server.doFinal("{\"accessToken\":\"A\",\"session_secret\":\"S\"}".getBytes(StandardCharsets.UTF_8)));

        // A server reply encrypted under the padded key must decrypt with just the three-character
        // key and PASSWORD.
        assertEquals("{\"accessToken\":\"A\",\"session_secret\":\"S\"}", SecurityUtils.decrypt(reply, key, KeyType.PASSWORD));

        String sent = SecurityUtils.encrypt("{\"usercode\":\"13800000001\"}", key, KeyType.PASSWORD);
        // The same Cipher object is switched to decrypt, proving the app's output opens with the
        // server's key.
        server.init(Cipher.DECRYPT_MODE, new SecretKeySpec(raw, "AES"));
        assertEquals("{\"usercode\":\"13800000001\"}",
                new String(server.doFinal(Base64.getDecoder().decode(sent)), StandardCharsets.UTF_8));
    }

    @Test
    public void sessionSecretEnvelopeUsesTheBase64KeyAsIs() throws Exception {
        // Sixteen ASCII bytes make a 128-bit AES key; with KEYBASE64 the secret's Base64 form is
        // decoded back to these bytes, with no padding applied.
        byte[] raw = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
        String secret = Base64.getEncoder().encodeToString(raw);
        String sent = SecurityUtils.encrypt("{\"opw\":\"x\"}", secret, KeyType.KEYBASE64);
        Cipher server = Cipher.getInstance("AES/ECB/PKCS5Padding");
        server.init(Cipher.DECRYPT_MODE, new SecretKeySpec(raw, "AES"));
        assertEquals("{\"opw\":\"x\"}", new String(server.doFinal(Base64.getDecoder().decode(sent)), StandardCharsets.UTF_8));
    }
}
