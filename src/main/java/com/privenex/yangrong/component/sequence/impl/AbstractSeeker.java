package com.privenex.yangrong.component.sequence.impl;

import com.privenex.yangrong.component.sequence.Constant;
import com.privenex.yangrong.component.sequence.SeekerFactory;
import com.privenex.yangrong.component.sequence.SequenceSeeker;
import com.privenex.yangrong.component.sequence.exp.SeekerException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Common part of the seekers: the sequence name, its configuration, the result type
 * (key "type") and the declared parameters (keys "parameter.&lt;p&gt;" = class name).
 */
public abstract class AbstractSeeker implements SequenceSeeker {

    /** Name of the sequence. */
    protected String name;

    /** The sequence's own properties, keys without the prefix sequence.&lt;name&gt;. */
    protected Map config;

    /** Class of the results, null when the seeker keeps the natural type of its values. */
    protected Class type;

    /** parameter name -> declared Class */
    private Map parameterTypes = new HashMap();

    protected AbstractSeeker(String name, Map config) throws SeekerException {
        this.name = name;
        this.config = config == null ? new HashMap() : config;
        String typeName = (String) Constant.getParameterValue(this.config, Constant.KEY_TYPE, null);
        if (typeName != null && typeName.length() > 0) {
            type = loadClass(typeName);
        }
        Iterator it = this.config.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            if (key.startsWith(Constant.KEY_PARAMETER)) {
                parameterTypes.put(key.substring(Constant.KEY_PARAMETER.length()), loadClass((String) entry.getValue()));
            }
        }
    }

    private Class loadClass(String className) throws SeekerException {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new SeekerException("sequence " + name + ": unknown class " + className, e);
        }
    }

    /**
     * Copies the call's parameters into a new map (empty when parameters is null) and brings each
     * declared parameter to its declared class; a value that cannot be converted is an error.
     */
    protected Map checkParameters(Map parameters) throws SeekerException {
        Map checked = parameters == null ? new HashMap() : new HashMap(parameters);
        Iterator it = parameterTypes.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Object value = checked.get(entry.getKey());
            if (value != null) {
                checked.put(entry.getKey(), convert(value, (Class) entry.getValue(), "parameter " + entry.getKey()));
            }
        }
        return checked;
    }

    /**
     * Value of a name used inside a pattern: the call's parameter of that name if given, null for
     * a declared parameter that was not given, otherwise the next value of the sequence of that
     * name.
     */
    protected Object valueOf(String ref, Map parameters) throws SeekerException {
        if (parameters.containsKey(ref) || parameterTypes.containsKey(ref)) {
            return parameters.get(ref);
        }
        if (ref.equals(name)) {
            throw new SeekerException("sequence " + name + " refers to itself");
        }
        return SeekerFactory.getSeeker(ref).next(parameters);
    }

    /**
     * Brings a result to the configured type; without a configured type the value is returned as
     * it is.
     */
    protected Object toType(Object value) throws SeekerException {
        if (type == null) {
            return value;
        }
        return convert(value, type, "result");
    }

    private Object convert(Object value, Class cls, String what) throws SeekerException {
        if (value == null || cls.isInstance(value)) {
            return value;
        }
        if (cls == String.class) {
            return value.toString();
        }
        throw new SeekerException("sequence " + name + ": " + what + " '" + value + "' cannot be made a " + cls.getName());
    }

}
