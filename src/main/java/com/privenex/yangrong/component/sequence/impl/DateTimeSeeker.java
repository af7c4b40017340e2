package com.privenex.yangrong.component.sequence.impl;

import com.privenex.yangrong.component.sequence.Constant;
import com.privenex.yangrong.component.sequence.exp.SeekerException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * The current date and time. Keys: format, a SimpleDateFormat pattern (default
 * "yyyy-MM-dd HH:mm:ss"), and type (default java.lang.String). With type String the formatted
 * text is returned; with type java.util.Date the time cut down to what the format shows, e.g.
 * midnight for "yyyy-MM-dd", so values of the same day are equal.
 */
public class DateTimeSeeker extends AbstractSeeker {

    private String format;

    public DateTimeSeeker(String name, Map config) throws SeekerException {
        super(name, config);
        if (type == null) {
            type = String.class;
        }
        format = (String) Constant.getParameterValue(this.config, Constant.KEY_FORMAT, "yyyy-MM-dd HH:mm:ss");
        try {
            new SimpleDateFormat(format);
        }
        catch (IllegalArgumentException e) {
            throw new SeekerException("sequence " + name + ": bad date format " + format, e);
        }
    }

    public Object next(Map parameters) throws SeekerException {
        checkParameters(parameters);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String text = sdf.format(new Date());
        if (type == String.class) {
            return text;
        }
        try {
            return toType(sdf.parse(text));
        }
        catch (ParseException e) {
            throw new SeekerException("sequence " + name + ": format " + format + " cannot be read back", e);
        }
    }

}
