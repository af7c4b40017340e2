package com.privenex.yangrong.component.sequence.impl;

import com.privenex.yangrong.component.sequence.Constant;
import com.privenex.yangrong.component.sequence.exp.SeekerException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fills the pattern of key "format" (required). Text outside braces is copied; each
 * {name} or {name,kind[,style]} is replaced by the value of name - the call's parameter of that
 * name, or else the next value of the sequence of that name - written as it is, or with
 * kind/style as in java.text.MessageFormat ({c,date,yyyy-MM-dd}, {n,number,0000}).
 * Example: "No.{p1}-{p2}-{c,date,yyyy-MM-dd}" with p1="01", p2=2 and c a date sequence gives
 * "No.01-2-2008-09-08". Key type: class of the results (default java.lang.String).
 */
public class FormatSeeker extends AbstractSeeker {

    /** String for literal text, String[] {name, MessageFormat pattern or null} for a field */
    private List pieces = new ArrayList();

    public FormatSeeker(String name, Map config) throws SeekerException {
        super(name, config);
        if (type == null) {
            type = String.class;
        }
        String format = (String) Constant.getParameterValue(this.config, Constant.KEY_FORMAT, null);
        if (format == null || format.length() == 0) {
            throw new SeekerException("sequence " + name + ": " + Constant.KEY_FORMAT + " is not set");
        }
        int pos = 0;
        while (pos < format.length()) {
            int open = format.indexOf('{', pos);
            if (open < 0) {
                pieces.add(format.substring(pos));
                break;
            }
            int close = format.indexOf('}', open);
            if (close < 0) {
                throw new SeekerException("sequence " + name + ": unclosed { in format " + format);
            }
            if (open > pos) {
                pieces.add(format.substring(pos, open));
            }
            String field = format.substring(open + 1, close);
            int comma = field.indexOf(',');
            String ref = (comma < 0 ? field : field.substring(0, comma)).trim();
            if (ref.length() == 0) {
                throw new SeekerException("sequence " + name + ": empty {} in format " + format);
            }
            String pattern = null;
            if (comma >= 0) {
                pattern = "{0" + field.substring(comma) + "}";
                try {
                    new MessageFormat(pattern);
                }
                catch (IllegalArgumentException e) {
                    throw new SeekerException("sequence " + name + ": bad field {" + field + "}", e);
                }
            }
            pieces.add(new String[] { ref, pattern });
            pos = close + 1;
        }
    }

    public Object next(Map parameters) throws SeekerException {
        Map checked = checkParameters(parameters);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < pieces.size(); i++) {
            Object piece = pieces.get(i);
            if (piece instanceof String) {
                sb.append((String) piece);
                continue;
            }
            String[] field = (String[]) piece;
            Object value = valueOf(field[0], checked);
            if (value == null) {
                throw new SeekerException("sequence " + name + ": no value for {" + field[0] + "}");
            }
            if (field[1] == null) {
                sb.append(value);
            }
            else {
                try {
                    sb.append(new MessageFormat(field[1]).format(new Object[] { value }));
                }
                catch (IllegalArgumentException e) {
                    throw new SeekerException("sequence " + name + ": " + value + " does not fit {" + field[0] + field[1].substring(2), e);
                }
            }
        }
        return toType(sb.toString());
    }

}
