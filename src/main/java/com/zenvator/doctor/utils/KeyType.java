/*
 * Tells AesCipher.buildKey whether the key string is padded text or Base64 key bytes.
 */
package com.zenvator.doctor.utils;

public enum KeyType {
    KEYBASE64,
    PASSWORD
}
