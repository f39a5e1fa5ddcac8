/*
 * Exposes AES encryption, decryption and MD5 signing as static methods. Each forwards to one
 * package-private helper instance held in a static final field. Creating aesCipher when this class
 * loads also loads AesCipher, whose static block registers the BouncyCastle provider.
 */
package com.zenvator.doctor.utils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class SecurityUtils {

    private static final AesCipher aesCipher = new AesCipher();

    private static final Md5Signer md5Signer = new Md5Signer();

    private static final DefaultSigner paramSigner = new DefaultSigner();

    public static String encrypt(String plainText, String key, KeyType keyType) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return aesCipher.encrypt(plainText, key, keyType);
    }

    public static String decrypt(String cipherText, String key, KeyType keyType) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return aesCipher.decrypt(cipherText, key, keyType);
    }

    /**
     * A null separator makes the pairs join as key=value. A null or empty key hashes the joined
     * string alone.
     */
    public static String sign(Map params, String key) {
        return md5Signer.sign(params, key, null);
    }

}
