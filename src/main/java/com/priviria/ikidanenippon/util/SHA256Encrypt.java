/*
 * Hashes a string with SHA-256 over its UTF-8 bytes and returns the digest as lower-case hex,
 * rethrowing the checked missing-algorithm exception as an unchecked IllegalStateException.
 */
package com.priviria.ikidanenippon.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA256Encrypt {

    /**
     * The SHA-256 of the UTF-8 bytes of the text, as lower-case hex.
     */
    public static String bin2hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The %02x pad keeps each byte at two digits, so byte 0x0a gives "0a" and the
                // 32-byte digest always gives 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
