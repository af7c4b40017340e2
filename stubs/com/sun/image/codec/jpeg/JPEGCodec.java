/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGCodec (the old Sun JPEG codec, gone from the JDK since
 * Java 9). This is not the vendor class: it is written from its callers only
 * (com.privenex.jpg.JPEGServlet and JFreeChart 0.9.21's SunJPEGEncoderAdapter, which
 * ChartUtilities.writeChartAsJPEG / ServletUtilities.saveChartAsJPEG use).
 * The encoder writes through the JDK's javax.imageio JPEG writer. Images with an alpha channel
 * are drawn on white first, as the JDK writer takes no alpha.
 */
package com.sun.image.codec.jpeg;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;

public class JPEGCodec {

	private JPEGCodec() {
	}

	/** An encoder that writes to dest; dest is flushed but not closed. */
	public static JPEGImageEncoder createJPEGEncoder(OutputStream dest) {
		return new Encoder(dest);
	}

	/** Quality holder; -1 means the writer's own default. */
	private static class Param implements JPEGEncodeParam {
		private float quality = -1f;

		public void setQuality(float quality, boolean forceBaseline) {
			if (quality < 0f) {
				quality = 0f;
			}
			if (quality > 1f) {
				quality = 1f;
			}
			this.quality = quality;
		}
	}

	private static class Encoder implements JPEGImageEncoder {
		private OutputStream dest;

		Encoder(OutputStream dest) {
			this.dest = dest;
		}

		public JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage bi) {
			return new Param();
		}

		public void encode(BufferedImage bi) throws IOException, ImageFormatException {
			encode(bi, new Param());
		}

		public void encode(BufferedImage bi, JPEGEncodeParam jep) throws IOException, ImageFormatException {
			Iterator writers = ImageIO.getImageWritersByFormatName("jpeg");
			if (!writers.hasNext()) {
				throw new ImageFormatException("no JPEG writer in javax.imageio");
			}
			ImageWriter writer = (ImageWriter) writers.next();
			ImageWriteParam iwp = writer.getDefaultWriteParam();
			if (jep instanceof Param && ((Param) jep).quality >= 0f) {
				iwp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
				iwp.setCompressionQuality(((Param) jep).quality);
			}
			// the cache stream does not close dest when it is closed
			ImageOutputStream ios = new MemoryCacheImageOutputStream(dest);
			try {
				writer.setOutput(ios);
				writer.write(null, new IIOImage(toRGB(bi), null, null), iwp);
				ios.flush();
			} finally {
				writer.dispose();
				ios.close();
			}
			dest.flush();
		}

		private BufferedImage toRGB(BufferedImage bi) {
			if (!bi.getColorModel().hasAlpha()) {
				return bi;
			}
			BufferedImage rgb = new BufferedImage(bi.getWidth(), bi.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = rgb.createGraphics();
			g.drawImage(bi, 0, 0, Color.WHITE, null);
			g.dispose();
			return rgb;
		}
	}
}
