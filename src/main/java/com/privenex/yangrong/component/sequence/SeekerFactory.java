package com.privenex.yangrong.component.sequence;

import com.privenex.yangrong.component.sequence.exp.SeekerException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Holds the sequence definitions and hands out one seeker per sequence name.
 * The configuration has keys sequence.&lt;name&gt;.&lt;property&gt;; each seeker is created on first
 * use from sequence.&lt;name&gt;.class, whose (String name, Map config) constructor receives the
 * seeker's own properties with the prefix sequence.&lt;name&gt;. removed. The same instance is returned
 * for every later call, so seekers that count keep their state.
 */
public class SeekerFactory {

    private static Logger logger = Logger.getLogger(SeekerFactory.class);

    /** sequence name -> Map of its properties */
    private static Map configs = new HashMap();

    /** sequence name -> SequenceSeeker already created */
    private static Map seekers = new HashMap();

    private SeekerFactory() {
    }

    /**
     * Replaces all sequence definitions (a java.util.Properties fits as well) and drops the seekers
     * created so far. Keys not starting with "sequence." are ignored.
     */
    public static synchronized void initialize(Map config) throws SeekerException {
        if (config == null) {
            throw new SeekerException("sequence configuration is null");
        }
        Map newConfigs = new HashMap();
        Iterator it = config.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = String.valueOf(entry.getKey()).trim();
            if (!key.startsWith(Constant.PREFIX)) {
                continue;
            }
            String rest = key.substring(Constant.PREFIX.length());
            int dot = rest.indexOf('.');
            if (dot <= 0 || dot == rest.length() - 1) {
                throw new SeekerException("bad sequence key: " + key);
            }
            String name = rest.substring(0, dot);
            Map seekerConfig = (Map) newConfigs.get(name);
            if (seekerConfig == null) {
                seekerConfig = new HashMap();
                newConfigs.put(name, seekerConfig);
            }
            Object value = entry.getValue();
            seekerConfig.put(rest.substring(dot + 1), value instanceof String ? ((String) value).trim() : value);
        }
        it = newConfigs.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if (((Map) entry.getValue()).get(Constant.KEY_CLASS) == null) {
                throw new SeekerException(Constant.PREFIX + entry.getKey() + "." + Constant.KEY_CLASS + " is not set");
            }
        }
        configs = newConfigs;
        seekers = new HashMap();
        logger.info("sequences defined: " + configs.keySet());
    }

    /**
     * Returns the seeker of the given name, creating it on first use.
     * @throws SeekerException when the name is not defined or its class cannot be created
     */
    public static synchronized SequenceSeeker getSeeker(String name) throws SeekerException {
        SequenceSeeker seeker = (SequenceSeeker) seekers.get(name);
        if (seeker != null) {
            return seeker;
        }
        Map seekerConfig = (Map) configs.get(name);
        if (seekerConfig == null) {
            throw new SeekerException("sequence " + name + " is not defined");
        }
        String className = (String) seekerConfig.get(Constant.KEY_CLASS);
        try {
            Class cls = Class.forName(className);
            if (!SequenceSeeker.class.isAssignableFrom(cls)) {
                throw new SeekerException(className + " is not a " + SequenceSeeker.class.getName());
            }
            Constructor ctor = cls.getConstructor(new Class[] { String.class, Map.class });
            seeker = (SequenceSeeker) ctor.newInstance(new Object[] { name, new HashMap(seekerConfig) });
        }
        catch (InvocationTargetException e) {
            Throwable cause = e.getTargetException();
            if (cause instanceof SeekerException) {
                throw (SeekerException) cause;
            }
            throw new SeekerException("cannot create sequence " + name, cause);
        }
        catch (SeekerException e) {
            throw e;
        }
        catch (Exception e) {
            throw new SeekerException("cannot create sequence " + name + " of class " + className, e);
        }
        seekers.put(name, seeker);
        logger.debug("sequence " + name + " created: " + className);
        return seeker;
    }

}
