/*
 * Stand-in for bios.report.web.print.model.Cell, a print cell of an outside web print component
 * that no Maven Central artifact serves. This is not the vendor class: it holds only what the
 * callers use (test.json.grid_print, test.json.OrgWH). It travels inside a serialized
 * com.vanda.print.WebPrintData.
 */
package bios.report.web.print.model;

import java.io.Serializable;

public class Cell implements Serializable {

	private static final long serialVersionUID = 1L;

	private String text;
	private int hAlign;

	public Cell(String text) {
		this.text = text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/** Horizontal alignment as the caller codes it (grid_print.transAlign; 0 for the header row). */
	public void setHAlign(int hAlign) {
		this.hAlign = hAlign;
	}
}
