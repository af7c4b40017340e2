/*
 * Lets byte-producing code write into a JSP page's JspWriter: each byte becomes the char with the
 * same 0-255 value, and both flush and close only flush the writer.
 */
package com.privenex.muupload;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.jsp.JspWriter;

/**
 * 把字节流写到JSP的输出(JspWriter)上
 * <p>
 * 每个字节按0-255的字符写出，所以页面的字符集须为ISO-8859-1，字节才能原样到达客户端。
 */
public class ByJspOutputStream extends OutputStream {

	private JspWriter out = null;

	public ByJspOutputStream(JspWriter out) {
		this.out = out;
	}

	public void write(int b) throws IOException {
		out.write(b & 0xFF);
	}

	public void write(byte[] b, int off, int len) throws IOException {
		if (b == null) {
			throw new NullPointerException();
		}
		if (off < 0 || len < 0 || off + len > b.length) {
			throw new IndexOutOfBoundsException();
		}
		char[] chars = new char[len];
		for (int i = 0; i < len; i++) {
			// Masking turns a negative byte such as -28 into 228 rather than a sign-extended char.
			chars[i] = (char) (b[off + i] & 0xFF);
		}
		out.write(chars, 0, len);
	}

	public void flush() throws IOException {
		out.flush();
	}

	/**
	 * 只刷新，不关闭JSP页面的输出
	 */
	public void close() throws IOException {
		out.flush();
	}
}
