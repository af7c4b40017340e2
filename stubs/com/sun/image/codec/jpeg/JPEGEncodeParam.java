/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGEncodeParam (the old Sun JPEG codec, gone from the JDK
 * since Java 9). This is not the vendor interface: it holds only what the callers use
 * (JFreeChart 0.9.21's SunJPEGEncoderAdapter). Instances come from
 * JPEGImageEncoder.getDefaultJPEGEncodeParam(..); see JPEGCodec.
 */
package com.sun.image.codec.jpeg;

public interface JPEGEncodeParam {

	/**
	 * Sets the compression quality, 0.0 (smallest) to 1.0 (best). The javax.imageio writer behind
	 * this stand-in always writes baseline JPEG, so forceBaseline changes nothing.
	 */
	public void setQuality(float quality, boolean forceBaseline);
}
