/*
 * Wraps another input stream so that reads stop after a fixed byte count and return -1, printing
 * progress to a JSP writer every 4096 bytes. If the wrapped stream ends early, it throws an
 * IOException instead of returning a short result.
 */
package com.privenex.muupload;

import javax.servlet.jsp.JspWriter;

public class FixSizeInputStream extends java.io.InputStream {
    private java.io.InputStream is=null;
    private int size=0;
    private int sum=0;
    private int total=0;
    JspWriter out;
    public FixSizeInputStream(java.io.InputStream is,int size,JspWriter out) {
        this.is=is;
        this.size=size;
        this.out=out;

    }
    public int read() throws java.io.IOException {
        if (total>=size) {
        	out.println("total="+total);
        	out.flush();
        	return -1;
        }
        // The count goes up before the byte is read, so the error message subtracts one to report
        // only the bytes actually delivered.
        total++;
        if (total%4096 == 0) {
            out.print("total="+total);
            out.flush();
        }
        int ret=is.read();
        if (ret==-1) {
            out.print("error");
            System.out.print("error");
            throw new java.io.IOException("Unexpected end of stream after "+(total-1)+" of "+size+" bytes");
        }
        return ret;
    }
}
