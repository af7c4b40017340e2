package com.privenex.yangrong.component.sequence.impl;

import com.privenex.yangrong.component.sequence.exp.SeekerException;

import java.util.Map;
import java.util.UUID;

/**
 * A globally unique id: a random UUID as 32 upper-case hex digits without dashes.
 * Key type: class of the results (default java.lang.String).
 */
public class GUIDSeeker extends AbstractSeeker {

    public GUIDSeeker(String name, Map config) throws SeekerException {
        super(name, config);
    }

    public Object next(Map parameters) throws SeekerException {
        checkParameters(parameters);
        String guid = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
        return toType(guid);
    }

}
