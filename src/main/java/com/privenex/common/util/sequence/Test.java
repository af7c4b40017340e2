/*
 * Prints one value from each of seven named sequences through SequenceUtil, passing parameters as
 * key-value pairs. The first call loads SequenceUtil, and the names are looked up in the
 * configuration it reads from /sequence.properties.
 */
package com.privenex.common.util.sequence;

public class Test {

    
    public static void main(String[] args) {
        
        System.out.println(SequenceUtil.next("zhbh",new Object[]{"p1","12","p2","56","p3","3789","p4","3246"}));
        
        System.out.println(SequenceUtil.next("kjpz",new Object[]{"p1","20080908"}));
        
        System.out.println(SequenceUtil.next("jspz",new Object[]{"p1","20080908"}));
        
        System.out.println(SequenceUtil.next("tzbh",new Object[]{"p1","23"}));
        
        System.out.println(SequenceUtil.next("wtbh",new Object[]{"p1","23"}));
        
        System.out.println(SequenceUtil.next("zlbh",new Object[]{"p1","23","p2","20080908"}));
        
        System.out.println(SequenceUtil.next("pbh",new Object[]{"p1","23","p2","20080908"}));

    }

}
