package com.privenex.gjj;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Single DES on one 8-byte block (ECB, no padding) and the packing of hex digit text into bytes,
 * as used by DesBridgeJavaToAnsiC to match the C implementation.
 */
public class DES_algo {

    public DES_algo() {
    }

    /**
     * Packs len characters of src, two per byte, into dst: "06123456FFFFFFFF" gives
     * 06 12 34 56 FF FF FF FF. Each character stands for a half byte: 0-9 and A-F/a-f for their hex
     * value, other characters as C's (c - '0') or (c - 'A' + 10) keeps its low four bits.
     * An odd last character fills the high half of its byte.
     */
    public void Pack(byte[] src, byte[] dst, int len) {
        for (int i = 0; i < len; i++) {
            int nibble = nibble(src[i]);
            if (i % 2 == 0) {
                dst[i / 2] = (byte) (nibble << 4);
            }
            else {
                dst[i / 2] = (byte) (dst[i / 2] | nibble);
            }
        }
    }

    private static int nibble(byte c) {
        int v;
        if (c >= 'a') {
            v = c - 'a' + 10;
        }
        else if (c >= 'A') {
            v = c - 'A' + 10;
        }
        else {
            v = c - '0';
        }
        return v & 0x0F;
    }

    /**
     * Encrypts the first 8 bytes of data with the 8-byte key into the first 8 bytes of out.
     */
    public void Encrypt(byte[] data, byte[] key, byte[] out) {
        crypt(Cipher.ENCRYPT_MODE, data, key, out);
    }

    /**
     * Decrypts the first 8 bytes of data with the 8-byte key into the first 8 bytes of out.
     */
    public void Decrypt(byte[] data, byte[] key, byte[] out) {
        crypt(Cipher.DECRYPT_MODE, data, key, out);
    }

    private void crypt(int mode, byte[] data, byte[] key, byte[] out) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, 0, 8, "DES"));
            cipher.doFinal(data, 0, 8, out, 0);
        }
        catch (GeneralSecurityException e) {
            throw new RuntimeException("DES failed", e);
        }
    }

}
