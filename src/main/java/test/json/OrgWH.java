/*
 * Sizing helpers for printed report cells. dealHeight wraps a cell's text to fit its column width,
 * stores the wrapped text in the cell and raises the row's recorded height to 20 per line.
 * dealWidth records a column width, scaling a given width by three quarters or using 85 when none
 * is given. The buffer passed to dealHeight is emptied at the end for reuse.
 */
package test.json;

import bios.report.web.print.model.Cell;

/**
 *		调整宽高
 */
public class OrgWH {
	public static void dealHeight(StringBuffer textBf, String text, int[] rowsHeight, int rowIndex, Cell cell, int colWidth) {
		//一行的字节数
		int rowByteNum = (int) Math.floor(colWidth/6);
		//统计列的行数
		int rowCount = 0;
		//判断是否包含中文
		if (text.getBytes().length != text.length() && text.getBytes().length > rowByteNum) {
			//字节长度
			int count = 0;
			// Each step adds the current character's bytes and peeks at the next one's; when the
			// pair passes the line size, the current character ends the line, otherwise the peeked
			// bytes are taken back off.
			for(int i=0;i<text.toCharArray().length;i++){
				//计算单行的字符长度，满足长度截取；将行数无序数据集合，进行分行处理
				count = count + String.valueOf(text.toCharArray()[i]).getBytes().length;
				if (i!=text.toCharArray().length-1) {
					count = count + String.valueOf(text.toCharArray()[i+1]).getBytes().length;
					if (count > rowByteNum) {
						textBf.append(String.valueOf(text.toCharArray()[i]));
						textBf.append("\n");
						//重置长度
						count = 0;
						rowCount++;
					}
					if (count != 0) {
						textBf.append(String.valueOf(text.toCharArray()[i]));
						count = count - String.valueOf(text.toCharArray()[i+1]).getBytes().length;
					}
				}else{
					if (count != 0 && count <=rowByteNum) {
						textBf.append(String.valueOf(text.toCharArray()[i]));
						rowCount++;
					}
				}

			}
		} else if (text.toCharArray().length > rowByteNum) { //不包含中文
			int i = 0;
			// Cuts full chunks of rowByteNum characters, then the remainder: 45 characters at 20
			// per line give 3 lines.
			for (i = 0; i < text.length()/rowByteNum*rowByteNum; i+=rowByteNum) {
				textBf.append(text.substring(i, i+rowByteNum));
				textBf.append("\n");
				rowCount++;
			}
			if (i<text.length()) {
				textBf.append(text.substring(i, text.length()));
				rowCount++;
			}
		}else{
			textBf.append(text);
			rowCount++;
		}
		cell.setText(textBf.toString());
		//更新行高度
		if (rowsHeight[rowIndex] < 20*rowCount) {
			rowsHeight[rowIndex] = 20*rowCount;
		}
		textBf.delete(0, textBf.length()); 
	}
	
	/**
	 * 								设置有宽度表格列宽
	 */
	public static int dealWidth(String text, int[] colsWidth, int colIndex, String colWidth) {
		// A given width is scaled by 3/4 and rounded up, e.g. "90" gives ceil(67.5) = 68.
		if (colWidth == null) {//未设置宽度时给定固定的初始值
			colsWidth[colIndex] = 85;
		}else{
			colsWidth[colIndex] = (int) Math.ceil((Float.parseFloat(colWidth))*3/4);
		}
		return colsWidth[colIndex];
	}
}
