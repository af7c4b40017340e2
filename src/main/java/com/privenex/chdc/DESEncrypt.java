package com.privenex.chdc;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES with an 8-byte key, for the MAC of GenerateID.getMacCode.
 */
public class DESEncrypt {

    private byte[] key;

    /**
     * @param key DES key; its first 8 bytes are used
     */
    public DESEncrypt(byte[] key) {
        this.key = key;
    }

    /**
     * DES MAC as in ANSI X9.9: the data filled with 0x00 bytes up to a multiple of 8 (nothing added
     * when it already is one, a single zero block for no data), encrypted in CBC mode with a zero
     * start vector; the last 8-byte block is the MAC.
     */
    public byte[] doMac(byte[] data) throws GeneralSecurityException {
        int len = data.length == 0 ? 8 : (data.length + 7) / 8 * 8;
        byte[] padded = new byte[len];
        System.arraycopy(data, 0, padded, 0, data.length);
        Cipher cipher = Cipher.getInstance("DES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 8, "DES"), new IvParameterSpec(new byte[8]));
        byte[] encrypted = cipher.doFinal(padded);
        byte[] mac = new byte[8];
        System.arraycopy(encrypted, len - 8, mac, 0, 8);
        return mac;
    }

}
