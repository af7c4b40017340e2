package com.privenex.yangrong.component.sequence.impl;

import com.privenex.yangrong.component.sequence.Constant;
import com.privenex.yangrong.component.sequence.exp.SeekerException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A counter. Keys (all optional):
 * <ul>
 * <li>minindex (default 1), maxindex (default Long.MAX_VALUE): the range of values; past
 * maxindex the counter cycles to minindex</li>
 * <li>startindex: first value (default minindex)</li>
 * <li>increment: step, above 0 (default 1)</li>
 * <li>cyclespace: comma separated names of parameters or other sequences; every distinct
 * combination of their values has its own counter that begins at startindex, e.g. "p1,c" with c
 * a date sequence counts again from the start for each p1 and each day</li>
 * <li>type: class of the results (default java.lang.Long)</li>
 * </ul>
 * The counters live in memory: they begin again when the application restarts.
 */
public class IndexSeeker extends AbstractSeeker {

    private long minIndex;

    private long maxIndex;

    private long startIndex;

    private long increment;

    private String[] cycleSpace;

    /** cycle space (List of values) -> Long, the value given last */
    private Map counters = new HashMap();

    public IndexSeeker(String name, Map config) throws SeekerException {
        super(name, config);
        if (type == null) {
            type = Long.class;
        }
        minIndex = getLong(Constant.KEY_MININDEX, 1);
        maxIndex = getLong(Constant.KEY_MAXINDEX, Long.MAX_VALUE);
        increment = getLong(Constant.KEY_INCREMENT, 1);
        startIndex = getLong(Constant.KEY_STARTINDEX, minIndex);
        if (increment <= 0) {
            throw new SeekerException("sequence " + name + ": increment is not above 0");
        }
        if (minIndex > maxIndex || startIndex < minIndex || startIndex > maxIndex) {
            throw new SeekerException("sequence " + name + ": need minindex <= startindex <= maxindex");
        }
        String space = (String) Constant.getParameterValue(this.config, Constant.KEY_CYCLESPACE, "");
        List names = new ArrayList();
        String[] parts = space.split(",");
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].trim().length() > 0) {
                names.add(parts[i].trim());
            }
        }
        cycleSpace = (String[]) names.toArray(new String[names.size()]);
    }

    private long getLong(String key, long defaultValue) throws SeekerException {
        Object value = Constant.getParameterValue(config, key, null);
        if (value == null || value.toString().trim().length() == 0) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.toString().trim());
        }
        catch (NumberFormatException e) {
            throw new SeekerException("sequence " + name + ": " + key + " is not a number: " + value, e);
        }
    }

    public synchronized Object next(Map parameters) throws SeekerException {
        Map checked = checkParameters(parameters);
        List space = new ArrayList();
        for (int i = 0; i < cycleSpace.length; i++) {
            space.add(valueOf(cycleSpace[i], checked));
        }
        Long last = (Long) counters.get(space);
        long value;
        if (last == null) {
            value = startIndex;
        }
        else {
            // compared this way round so that the sum cannot overflow
            value = last.longValue() > maxIndex - increment ? minIndex : last.longValue() + increment;
        }
        counters.put(space, new Long(value));
        return toType(new Long(value));
    }

}
