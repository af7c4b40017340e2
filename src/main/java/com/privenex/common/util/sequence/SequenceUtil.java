/*
 * Gives application code a static entry point to named sequences. The class initializer loads the
 * classpath resource /sequence.properties into SeekerFactory once, and each next overload turns
 * its arguments into a parameter map and ends in next(String, Map). That method keeps one lock
 * object per sequence name, so calls for the same name run one at a time while calls for different
 * names can proceed in parallel.
 */
package com.privenex.common.util.sequence;

import com.privenex.yangrong.component.sequence.SeekerFactory;
import com.privenex.yangrong.component.sequence.SequenceSeeker;
import com.privenex.yangrong.component.sequence.exp.SeekerException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class SequenceUtil {

    
    static{
        // A missing resource makes getResourceAsStream return null, and load then throws. That
        // failure, like any other, is rethrown unchecked, so class initialization fails and any
        // later use of the class throws.
        try {
            Properties p=new Properties();
            p.load(SequenceUtil.class.getResourceAsStream("/sequence.properties"));
            SeekerFactory.initialize(p);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
    private static Map lockMap=Collections.synchronizedMap(new HashMap());
    private static final Object lock=new Object();
    
    /**
     * One shared empty map is passed for every call made without arguments.
     */
    private static final Map emptyPara=new HashMap();
    //禁止实例化SequenceUtil类
    private SequenceUtil() {
    }
    
    /**
     * 无参数下，得到序列值
     * @param sequenceName
     * @return
     */
    public static Object next(String sequenceName) {
        return next(sequenceName,emptyPara);
    }
    
    /**
     * 在指定参数形式为 k1,v1,k2,v2,...的情况下得到序列值
     * @param sequenceName
     * @param args 
     * @return
     */
    public static Object next(String sequenceName,Object[] args) {
        if(args==null) {
            return next(sequenceName,emptyPara);
        }
        // Pairs are read as key then value: {"p1","12","p2","56"} becomes {p1=12, p2=56}. A
        // repeated key keeps its last value.
        if(args.length%2!=0) {
            throw new RuntimeException("args.length % 2 != 0");
        }
        Map argMap=new HashMap();
        for(int i=0;i<args.length;i+=2) {
            argMap.put(args[i], args[i+1]);
        }
        return next(sequenceName,argMap);
    }

    /**
     * 通过map的形式指定参数得到序列值
     * @param sequenceName
     * @param para
     * @return
     */
    @SuppressWarnings("unchecked")
    public static Object next(String sequenceName,Map para) {
        Object slock=lockMap.get(sequenceName);
        if(slock==null) {
            // The check is repeated under the global lock so two first callers cannot store
            // different lock objects for one name. The stored lock is the first caller's name
            // string, and later callers lock on that stored instance.
            synchronized(lock) {
                slock=lockMap.get(sequenceName);
                if(slock==null) {
                    slock=sequenceName;
                    lockMap.put(sequenceName, slock);
                }
            }
        }
        synchronized (slock) {
            try {
                SequenceSeeker seeker=SeekerFactory.getSeeker(sequenceName);
                return seeker.next(para);
            } catch (SeekerException e) {
                e.printStackTrace();
                // SeekerException is wrapped so callers of these methods need not declare it.
                throw new RuntimeException(e);
            }
        }
    }
    
}
