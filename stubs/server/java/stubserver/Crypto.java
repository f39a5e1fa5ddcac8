// Part of the replacement server: a stand-in for the app's back end, which can't be had.
// The envelope and signature rules the back end shares with the app:
// AES/ECB/PKCS7Padding with BouncyCastle, keys padded as the app pads them, and the MD5 form signature.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Security;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public final class Crypto {
    private static final SecureRandom RANDOM = new SecureRandom();

    static {
        if (Security.getProvider("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }

    private Crypto() {
    }

    /** A short text key (such as the last three digits of "t") padded to 16 characters with the hex of the gap. */
    public static byte[] passwordKey(String k) {
        int left = 16 - k.length();
        StringBuilder s = new StringBuilder(k);
        for (int i = 0; i < left; i++) {
            s.append(Integer.toHexString(left));
        }
        return s.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The key named by the last three characters of a request's "t". */
    public static byte[] timeKey(String t) {
        return passwordKey(t.substring(t.length() - 3));
    }

    public static String encrypt(String plain, byte[] key) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decrypt(String base64, byte[] key) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return new String(c.doFinal(Base64.getMimeDecoder().decode(base64.trim())), StandardCharsets.UTF_8);
    }

    /** A new session secret: Base64 of a 16-byte AES key. */
    public static String newSecret() {
        byte[] k = new byte[16];
        RANDOM.nextBytes(k);
        return Base64.getEncoder().encodeToString(k);
    }

    public static String newToken() {
        byte[] k = new byte[16];
        RANDOM.nextBytes(k);
        return hex(k);
    }

    public static String md5Hex(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signature of the form: non-empty values, keys sorted, "k=v" joined, MD5 wrapped in the secret, upper case. */
    public static String sign(Map<String, String> params, String secret) {
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null && !e.getValue().isEmpty()) {
                keys.add(e.getKey());
            }
        }
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            sb.append(k).append('=').append(params.get(k));
        }
        String text = secret == null || secret.isEmpty() ? sb.toString() : secret + sb + secret;
        return md5Hex(text).toUpperCase();
    }

    /**
     * Checks "s" as the app computes it over every field but "s" and "attach", with no secret or with a
     * session secret this server issued (the app may still hold the secret of an earlier session).
     * A request without "s" (uploads, downloads) is not signed. A request naming a session this server
     * never issued (its token, or for m/login/refresh its refresh token) is signed with a secret the
     * server does not know: it is let through, and the token rules answer it.
     */
    public static boolean validSignature(Req req) {
        String s = req.form.get("s");
        if (s == null) {
            return true;
        }
        String token = req.get("token");
        if (!token.isEmpty() && req.server.accounts.byAccessToken(token) == null
                || req.path.equals("m/login/refresh") && req.server.accounts.byRefreshToken(req.pa()) == null) {
            return true;
        }
        Map<String, String> fields = new java.util.HashMap<>(req.form);
        fields.remove("s");
        fields.remove("attach");
        if (s.equals(sign(fields, null))) {
            return true;
        }
        for (String secret : req.server.accounts.secrets()) {
            if (s.equals(sign(fields, secret))) {
                return true;
            }
        }
        return false;
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
