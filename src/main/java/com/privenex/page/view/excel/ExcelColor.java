/*
 * Converts an ARGB colour integer from a page into the index of the nearest of 40 HSSF palette
 * colours. Nearness is the squared RGB distance to each palette triplet. Results are cached in a
 * static Hashtable keyed by the decimal text of the input, so repeated colours skip the search.
 * hssfcolor and colorValue are parallel arrays: position i in one must describe the same colour as
 * position i in the other.
 */
package com.privenex.page.view.excel;

import java.awt.Color;
import java.util.Hashtable;

import org.apache.poi.hssf.util.HSSFColor;

/**
 * <p>Title: Excel</p>
 *
 * <p>Description: 根据HTML页面上的颜色，将其转换成Excel颜色</p>
 */
public class ExcelColor {
	/**
	 * 用Hashtable保存颜色
	 */
	private static Hashtable colorhash = new Hashtable();
	/**
	 * 定义HSSFColor数组
	 */
	private static HSSFColor[] hssfcolor = {
		new HSSFColor.AQUA(),new HSSFColor.BLACK(),new HSSFColor.BLUE(),
		new HSSFColor.BLUE_GREY(),new HSSFColor.BRIGHT_GREEN(),new HSSFColor.BROWN(),
		new HSSFColor.DARK_BLUE(),new HSSFColor.DARK_GREEN(),new HSSFColor.DARK_RED(),
		new HSSFColor.DARK_TEAL(),new HSSFColor.DARK_YELLOW(),new HSSFColor.GOLD(),
		new HSSFColor.GREEN(),new HSSFColor.GREY_25_PERCENT(),new HSSFColor.GREY_40_PERCENT(),
		new HSSFColor.GREY_50_PERCENT(),new HSSFColor.GREY_80_PERCENT(),new HSSFColor.INDIGO(),
		new HSSFColor.LAVENDER(),new HSSFColor.LIGHT_BLUE(),new HSSFColor.LIGHT_GREEN(),
		new HSSFColor.LIGHT_ORANGE(),new HSSFColor.LIGHT_TURQUOISE(),new HSSFColor.LIGHT_YELLOW(),
		new HSSFColor.LIME(),new HSSFColor.OLIVE_GREEN(),new HSSFColor.ORANGE(),
		new HSSFColor.PALE_BLUE(),new HSSFColor.PINK(),new HSSFColor.PLUM(),
		new HSSFColor.RED(),new HSSFColor.ROSE(),new HSSFColor.SEA_GREEN(),
		new HSSFColor.SKY_BLUE(),new HSSFColor.TAN(),new HSSFColor.TEAL(),
		new HSSFColor.TURQUOISE(),new HSSFColor.VIOLET(),new HSSFColor.WHITE(),
		new HSSFColor.YELLOW()
	};
	/**
	 * 定义颜色的值的数组
	 */
	private static short[] colorValue = new short[40];
	/**
	 * 初始化与hssfcolor数组对应的Excel颜色索引
	 */
	static {
		// Entries must stay in the same order as hssfcolor, because getExcelColor returns the
		// index found there from this array.
		colorValue[0] = HSSFColor.AQUA.index;
		colorValue[1] = HSSFColor.BLACK.index;
		colorValue[2] = HSSFColor.BLUE.index;
		colorValue[3] = HSSFColor.BLUE_GREY.index;
		colorValue[4] = HSSFColor.BRIGHT_GREEN.index;
		colorValue[5] = HSSFColor.BROWN.index;
		colorValue[6] = HSSFColor.DARK_BLUE.index;
		colorValue[7] = HSSFColor.DARK_GREEN.index;
		colorValue[8] = HSSFColor.DARK_RED.index;
		colorValue[9] = HSSFColor.DARK_TEAL.index;
		colorValue[10] = HSSFColor.DARK_YELLOW.index;
		colorValue[11] = HSSFColor.GOLD.index;
		colorValue[12] = HSSFColor.GREEN.index;
		colorValue[13] = HSSFColor.GREY_25_PERCENT.index;
		colorValue[14] = HSSFColor.GREY_40_PERCENT.index;
		colorValue[15] = HSSFColor.GREY_50_PERCENT.index;
		colorValue[16] = HSSFColor.GREY_80_PERCENT.index;
		colorValue[17] = HSSFColor.INDIGO.index;
		colorValue[18] = HSSFColor.LAVENDER.index;
		colorValue[19] = HSSFColor.LIGHT_BLUE.index;
		colorValue[20] = HSSFColor.LIGHT_GREEN.index;
		colorValue[21] = HSSFColor.LIGHT_ORANGE.index;
		colorValue[22] = HSSFColor.LIGHT_TURQUOISE.index;
		colorValue[23] = HSSFColor.LIGHT_YELLOW.index;
		colorValue[24] = HSSFColor.LIME.index;
		colorValue[25] = HSSFColor.OLIVE_GREEN.index;
		colorValue[26] = HSSFColor.ORANGE.index;
		colorValue[27] = HSSFColor.PALE_BLUE.index;
		colorValue[28] = HSSFColor.PINK.index;
		colorValue[29] = HSSFColor.PLUM.index;
		colorValue[30] = HSSFColor.RED.index;
		colorValue[31] = HSSFColor.ROSE.index;
		colorValue[32] = HSSFColor.SEA_GREEN.index;
		colorValue[33] = HSSFColor.SKY_BLUE.index;
		colorValue[34] = HSSFColor.TAN.index;
		colorValue[35] = HSSFColor.TEAL.index;
		colorValue[36] = HSSFColor.TURQUOISE.index;
		colorValue[37] = HSSFColor.VIOLET.index;
		colorValue[38] = HSSFColor.WHITE.index;
		colorValue[39] = HSSFColor.YELLOW.index;
	}

	/**
	 * 根据HTML的argb颜色值，获得最接近的Excel颜色值
	 * @param argbColor int
	 * @return short
	 */
	private static short getExcelColor(int argbColor) {
		// The alpha channel is read but plays no part in the distance; only red, green and blue
		// are compared.
		Color c = new Color(argbColor, true);
		int r = c.getRed();
		int g = c.getGreen();
		int b = c.getBlue();
		int index = 0;
		double min = Double.MAX_VALUE;
		int count = hssfcolor.length;
		// The comparison is strictly less-than, so on a tie the earlier palette entry wins. An
		// exact triplet match has distance 0 and cannot be beaten.
		for (int i = 0; i < count; i++) {
			short[] rgb = hssfcolor[i].getTriplet();
			double tmp = Math.pow(r - rgb[0], 2) + Math.pow(g - rgb[1], 2) +
						 Math.pow(b - rgb[2], 2);
			if (tmp < min) {
				min = tmp;
				index = i;
			}
		}
		// The result is cached as strings, so transColor converts it back to a short on later
		// hits.
		colorhash.put(String.valueOf(argbColor),
				String.valueOf(colorValue[index]));
		return colorValue[index];
	}

	/**
	 * 存储html页面上的颜色，用argb的格式存储
	 * 首先判断hashtable上是否已有该颜色值，如果没有的话，再调用转换方法得到Excel的颜色值，这样可以减少颜色的转换的次数
	 * @param argb int
	 * @return short
	 */
	public static short transColor(int argb) {
		// Hashtable methods are synchronized, so concurrent callers do not corrupt the cache; at
		// worst two of them compute the same colour at the same time.
		Object obj = colorhash.get(String.valueOf(argb));
		if (obj == null) {
			return getExcelColor(argb);
		}
		return Short.valueOf( (String) obj).shortValue();
	}
}
