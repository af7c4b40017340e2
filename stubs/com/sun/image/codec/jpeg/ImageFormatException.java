/*
 * Stand-in for com.sun.image.codec.jpeg.ImageFormatException (the old Sun JPEG codec, gone from the
 * JDK since Java 9). This is not the vendor class: it is written from its callers only.
 * Unchecked, because JFreeChart 0.9.21's SunJPEGEncoderAdapter calls encode(..) declaring only
 * IOException. Thrown when no JPEG writer can be had from javax.imageio.
 */
package com.sun.image.codec.jpeg;

public class ImageFormatException extends RuntimeException {

	public ImageFormatException(String s) {
		super(s);
	}
}
