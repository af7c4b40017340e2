package com.privenex.gjj;

/**
 * Byte helpers for the DES bridge that must give the same results as the C side.
 */
public class Hex {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    private Hex() {
    }

    /**
     * The bytes of s cut or filled to exactly len bytes; the fill byte pad goes after the text when
     * where is "rear", before it when where is "front". A null s gives len pad bytes.
     */
    public static byte[] String2Byte(String s, int len, byte pad, String where) {
        byte[] src = s == null ? new byte[0] : s.getBytes();
        byte[] dst = new byte[len];
        int n = Math.min(src.length, len);
        int offset = "front".equalsIgnoreCase(where) ? len - n : 0;
        for (int i = 0; i < len; i++) {
            dst[i] = pad;
        }
        System.arraycopy(src, 0, dst, offset, n);
        return dst;
    }

    /**
     * Upper-case hex text of the bytes, two digits per byte.
     */
    public static String toString(byte[] b) {
        StringBuffer sb = new StringBuffer(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            sb.append(DIGITS[(b[i] >> 4) & 0x0F]);
            sb.append(DIGITS[b[i] & 0x0F]);
        }
        return sb.toString();
    }

}
