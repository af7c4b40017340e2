/*
 * Converts objects to and from byte arrays with Java serialization, and to and from XML text with
 * java.beans XMLEncoder and XMLDecoder, all in memory. The XML encoder and decoder report errors
 * to an ExceptionListener instead of throwing. Each XML method therefore records the first
 * reported exception, closes the encoder or decoder, and then rethrows it as an IOException built
 * by toIOException.
 */
package com.privenex.common.util.bean.serialize;

import java.beans.ExceptionListener;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Bean的序列化工具：
 * 对象与字节数组之间使用Java序列化（对象须实现Serializable），
 * 对象与XML文本之间使用java.beans的XMLEncoder/XMLDecoder（对象须为JavaBean）。
 */
public class BeanEncoder {

	/**
	 * Used both to turn the encoder's bytes into text and to turn the text back into bytes for the
	 * decoder, so a round trip sees the same bytes.
	 */
	private static final String XML_ENCODING = "UTF-8";

	private BeanEncoder() {
	}

	/**
	 * 把对象序列化为字节数组
	 * @param bean 可序列化的对象
	 * @return 字节数组
	 * @throws IOException
	 */
	public static byte[] bean2bytes(Object bean) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bos);
		try {
			oos.writeObject(bean);
			oos.flush();
		} finally {
			oos.close();
		}
		// Read only after close, which flushes anything still buffered into bos.
		return bos.toByteArray();
	}

	/**
	 * 把字节数组反序列化为对象
	 * @param bytes bean2bytes生成的字节数组
	 * @return 对象
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public static Object bytes2bean(byte[] bytes) throws IOException, ClassNotFoundException {
		ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
		try {
			return ois.readObject();
		} finally {
			ois.close();
		}
	}

	/**
	 * 把JavaBean编码为XML文本
	 * @param bean JavaBean
	 * @return XML文本
	 * @throws IOException
	 */
	public static String bean2xml(Object bean) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// A one-element array lets the anonymous listener store into it; only the first exception
		// is kept and later ones are dropped.
		final IOException[] error = new IOException[1];
		XMLEncoder encoder = new XMLEncoder(bos);
		encoder.setExceptionListener(new ExceptionListener() {
			public void exceptionThrown(Exception e) {
				if (error[0] == null) {
					error[0] = toIOException(e);
				}
			}
		});
		encoder.writeObject(bean);
		// Closing writes the end of the document, so bos is complete only after this.
		encoder.close();
		if (error[0] != null) {
			throw error[0];
		}
		return new String(bos.toByteArray(), XML_ENCODING);
	}

	/**
	 * 把bean2xml生成的XML文本解码为JavaBean
	 * @param xml XML文本
	 * @return JavaBean
	 * @throws IOException 文本为空或不能解码时
	 */
	public static Object xml2bean(String xml) throws IOException {
		// Null or whitespace-only text is rejected before any decoder is built.
		if (xml == null || xml.trim().length() == 0) {
			throw new IOException("XML文本为空");
		}
		final IOException[] error = new IOException[1];
		XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(xml.getBytes(XML_ENCODING)),
				null, new ExceptionListener() {
					public void exceptionThrown(Exception e) {
						if (error[0] == null) {
							error[0] = toIOException(e);
						}
					}
				});
		Object bean = null;
		try {
			bean = decoder.readObject();
		} catch (ArrayIndexOutOfBoundsException e) {
			// XMLDecoder signals a document without any object this way.
			if (error[0] == null) {
				error[0] = toIOException(e);
			}
		} finally {
			decoder.close();
		}
		if (error[0] != null) {
			throw error[0];
		}
		return bean;
	}

	private static IOException toIOException(Exception e) {
		if (e instanceof IOException) {
			return (IOException) e;
		}
		// Non-IO exceptions are wrapped with the original as the cause, so its stack trace is
		// kept.
		IOException ioe = new IOException(e.toString());
		ioe.initCause(e);
		return ioe;
	}
}
