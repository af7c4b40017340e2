package com.privenex.yangrong.component.sequence;

import com.privenex.yangrong.component.sequence.exp.SeekerException;

import java.util.Map;

/**
 * A named sequence: every call of next gives the following value of the sequence.
 * Implementations are created by SeekerFactory from the keys sequence.&lt;name&gt;.* and are
 * shared by all callers of that name.
 */
public interface SequenceSeeker {

    /**
     * Gives the next value.
     * @param parameters the call's parameter values by name (may be null when none are needed)
     * @return the value, of the type configured under sequence.&lt;name&gt;.type
     * @throws SeekerException when a value cannot be produced
     */
    public Object next(Map parameters) throws SeekerException;

}
