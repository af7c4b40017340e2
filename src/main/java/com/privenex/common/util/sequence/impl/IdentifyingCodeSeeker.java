/*
 * Extends the format seeker by appending a two-character check code to each String result. Each
 * character of the formatted value is turned into a number through the static bidirectional table.
 * The running sum and a position-mixed XOR of those numbers, each reduced modulo 10, are then
 * turned back into characters through the same table.
 */
package com.privenex.common.util.sequence.impl;

import com.privenex.yangrong.component.sequence.SequenceSeeker;
import com.privenex.yangrong.component.sequence.exp.SeekerException;
import com.privenex.yangrong.component.sequence.impl.FormatSeeker;

import java.util.Map;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class IdentifyingCodeSeeker extends FormatSeeker implements SequenceSeeker {

    public IdentifyingCodeSeeker(String name, Map parameters) throws SeekerException  {
        super(name, parameters);
    }
    
    /**
     * A bidirectional map lets one table serve both lookups: get turns a one-character string into
     * its number, and getKey turns a number back into its character. All values are distinct,
     * which this requires, since putting an existing value again would drop the key that held it
     * before.
     */
    private static final BidiMap cnmap=new DualHashBidiMap();
 

    
    static{
        cnmap.put("0", new Integer(0));
        cnmap.put("1", new Integer(1));
        cnmap.put("2", new Integer(2));
        cnmap.put("3", new Integer(3));
        cnmap.put("4", new Integer(4));
        cnmap.put("5", new Integer(5));
        cnmap.put("6", new Integer(6));
        cnmap.put("7", new Integer(7));
        cnmap.put("8", new Integer(8));
        cnmap.put("9", new Integer(9));
        cnmap.put("A",new Integer(10));
        cnmap.put("B",new Integer(11));
        cnmap.put("C",new Integer(12));
        cnmap.put("D",new Integer(13));
        cnmap.put("E",new Integer(14));
        cnmap.put("F",new Integer(15));
        cnmap.put("G",new Integer(16));
        cnmap.put("H",new Integer(17));
        cnmap.put("I",new Integer(18));
        cnmap.put("J",new Integer(19));
        cnmap.put("K",new Integer(20));
        cnmap.put("L",new Integer(21));
        cnmap.put("M",new Integer(22));
        cnmap.put("N",new Integer(23));
        cnmap.put("O",new Integer(24));
        cnmap.put("P",new Integer(25));
        cnmap.put("Q",new Integer(26));
        cnmap.put("R",new Integer(27));
        cnmap.put("S",new Integer(28));
        cnmap.put("T",new Integer(29));
        cnmap.put("U",new Integer(30));
        cnmap.put("V",new Integer(31));
        cnmap.put("W",new Integer(32));
        cnmap.put("X",new Integer(33));
        cnmap.put("Y",new Integer(34));
        cnmap.put("Z",new Integer(35));
        
        cnmap.put("a",new Integer(36));
        cnmap.put("b",new Integer(37));
        cnmap.put("c",new Integer(38));
        cnmap.put("d",new Integer(39));
        cnmap.put("e",new Integer(40));
        cnmap.put("f",new Integer(41));
        cnmap.put("g",new Integer(42));
        cnmap.put("h",new Integer(43));
        cnmap.put("i",new Integer(44));
        cnmap.put("j",new Integer(45));
        cnmap.put("k",new Integer(46));
        cnmap.put("l",new Integer(47));
        cnmap.put("m",new Integer(48));
        cnmap.put("n",new Integer(49));
        cnmap.put("o",new Integer(50));
        cnmap.put("p",new Integer(51));
        cnmap.put("q",new Integer(52));
        cnmap.put("r",new Integer(53));
        cnmap.put("s",new Integer(54));
        cnmap.put("t",new Integer(55));
        cnmap.put("u",new Integer(56));
        cnmap.put("v",new Integer(57));
        cnmap.put("w",new Integer(58));
        cnmap.put("x",new Integer(59));
        cnmap.put("y",new Integer(60));
        cnmap.put("z",new Integer(61));
        cnmap.put("-",new Integer(62));
        cnmap.put("_",new Integer(63));
        cnmap.put(".",new Integer(64));
        cnmap.put("*",new Integer(65));
    }
    
    /**
     * Worked example for "12": values 1 and 2 give sum 3 and xor (1+0)^(2+1) = 2, so the code is
     * "32". For "21" the sum is the same, but xor is (2+0)^(1+1) = 0, giving "30", so the position
     * term makes the order of characters count. An empty string gives "00".
     */
    private static String createIdentifyingCode(String s) {
        char[] cs=s.toCharArray();
        int sum=0;
        int xor=0;
        for(int i=0;i<cs.length;i++) {
            // For a character outside the table, get returns null and intValue then throws
            // NullPointerException.
            int c=((Integer)cnmap.get(new String(new char[]{cs[i]}))).intValue();
            sum+=c;
            xor^=(c+i);
        }
        // Both remainders lie in 0..9 because the table values are non-negative, so each one looks
        // up a digit key and the code is two digits.
        String v1=(String)cnmap.getKey(new Integer(sum%10));
        String v2=(String)cnmap.getKey(new Integer(xor%10));
        return v1+v2;
    }
    
    public Object next(Map parameters) throws SeekerException {
        Object r=super.next(parameters);
        // Non-String results, null included, are returned unchanged, with no code added.
        if(r instanceof String) {
            String sr=(String)r;
            return sr+createIdentifyingCode(sr);
        }
        return r;
    }    
    
    public static void main(String[] args) {
        System.out.println(createIdentifyingCode("12345a61223214D412a490"));
        System.out.println(createIdentifyingCode("21345612a42142141Da478"));
    }

}
