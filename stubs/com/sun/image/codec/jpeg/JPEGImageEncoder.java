/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGImageEncoder (the old Sun JPEG codec, gone from the
 * JDK since Java 9). This is not the vendor interface: it holds only what the callers use
 * (com.privenex.jpg.JPEGServlet and JFreeChart 0.9.21's SunJPEGEncoderAdapter). The
 * implementation is in JPEGCodec and writes through javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

public interface JPEGImageEncoder {

	public JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage bi);

	/** Writes bi as one JPEG image with the default quality to the encoder's stream. */
	public void encode(BufferedImage bi) throws IOException, ImageFormatException;

	/** Writes bi as one JPEG image with the quality set in jep to the encoder's stream. */
	public void encode(BufferedImage bi, JPEGEncodeParam jep) throws IOException, ImageFormatException;
}
