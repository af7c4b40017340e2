package com.privenex.yangrong.component.sequence;

import java.util.Map;

/**
 * Key names of the sequence configuration and a lookup helper for configuration and parameter
 * maps.
 */
public class Constant {

    /** Every configuration key starts with this, followed by the sequence name. */
    public static final String PREFIX = "sequence.";

    /** Implementing class, a SequenceSeeker with a (String name, Map config) constructor. */
    public static final String KEY_CLASS = "class";

    /** Class name of the values next returns. */
    public static final String KEY_TYPE = "type";

    /** Pattern of a format or date-time sequence. */
    public static final String KEY_FORMAT = "format";

    /** SQL of a database sequence. */
    public static final String KEY_SQL = "sql";

    /** parameter.&lt;p&gt; = class name of the parameter p. */
    public static final String KEY_PARAMETER = "parameter.";

    public static final String KEY_MININDEX = "minindex";

    public static final String KEY_MAXINDEX = "maxindex";

    public static final String KEY_STARTINDEX = "startindex";

    public static final String KEY_INCREMENT = "increment";

    public static final String KEY_CYCLESPACE = "cyclespace";

    /** Parameter that carries the java.sql.Connection for a database sequence. */
    public static final String PARAM_CONNECTION = "connection";

    private Constant() {
    }

    /**
     * Returns params.get(key), or defaultValue when params is null or holds no value for key.
     */
    public static Object getParameterValue(Map params, String key, Object defaultValue) {
        if (params == null) {
            return defaultValue;
        }
        Object value = params.get(key);
        return value == null ? defaultValue : value;
    }

}
