/*
 * Helpers for reading typed values out of Apache POI HSSF cells and for building bordered, aligned
 * cell styles and fonts for a workbook. The cell readers each take one cell and let any POI
 * exception propagate. The style builders all start from getNormalStyle, which creates a fresh
 * style in the given workbook with thin borders on every side. The other builders then thicken one
 * side, or all four, according to a border keyword. Alignment and border choices are passed as the
 * string constants declared at the top and matched case-insensitively, so "LEFT" selects the same
 * alignment as "left".
 */
package com.privenex.page.util;

import java.sql.Date;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * excel操作类
 */
public class ExcelUtil

{
    /**
     * Alignment keywords accepted by the typeAlign parameter of the style builders; any other
     * value keeps the style's default horizontal alignment.
     */
    public static String ALIGN_LEFT = "left";

    public static String ALIGN_RIGHT = "right";

    public static String ALIGN_CENTER = "center";

    /**
     * Border keywords for typeBorder: "bold" maps to a medium line and "double" to a double line,
     * while "normal" or any unmatched value keeps the thin line set by getNormalStyle.
     */
    public static String BORDER_DOUBLE = "double";

    public static String BORDER_NORMAL = "normal";

    public static String BORDER_BOLD = "bold";

    public static String BACKGROUND = "background";

    public static String FOREGROUND = "foreground";

    public ExcelUtil()
    {
    }

    /**
     * Treats the cell's numeric value as an Excel serial date and converts it through HSSFDateUtil
     * to a java.util.Date, then keeps only its millisecond instant in a java.sql.Date; any
     * exception from POI is rethrown unchanged.
     */
    public static Date transExcelToSQLDate(HSSFCell cell) throws Exception
    {
        try
        {

            java.util.Date date = HSSFDateUtil.getJavaDate(cell.getNumericCellValue());
            return new Date(date.getTime());
        } catch (Exception e)
        {
            throw e;
        }
    }

    /**
     * Returns the cell's content as text. Numeric cells go through String.valueOf(double), so a
     * stored 12 becomes "12.0"; string cells are taken as they are; every other cell type yields
     * the empty string. A null cell throws from getCellType.
     */
    public static String getStringCell(HSSFCell cell) throws Exception
    {
        String strValue = "";
        try
        {
            int cellType = cell.getCellType();
            if (cellType == HSSFCell.CELL_TYPE_NUMERIC)
            {
                strValue = String.valueOf(cell.getNumericCellValue());
            } else if (cellType == HSSFCell.CELL_TYPE_STRING)
            {
                strValue = cell.getStringCellValue();
            }
        } catch (Exception e)
        {
            throw e;
        }
        // Trimming runs after the type check, so a string cell holding "  abc " comes back as
        // "abc", and an empty or whitespace-only cell gives "".
        strValue = strValue.trim();
        return strValue;
    }

    /**
     * Returns the value of a numeric cell and 0 for every other cell type, so a blank or text cell
     * cannot be told apart from a real zero.
     */
    public static double getDoubleCell(HSSFCell cell) throws Exception
    {
        double dValue = 0;
        try
        {
            int cellType = cell.getCellType();
            if (cellType == HSSFCell.CELL_TYPE_NUMERIC)
            {
                dValue = cell.getNumericCellValue();
            }
        } catch (Exception e)
        {
            throw e;
        }
        return dValue;
    }

    /**
     * Creates a new style in wb on every call, assigns the font, applies the requested horizontal
     * alignment, centres content vertically and draws thin borders on all four sides. Any
     * exception, including the one raised by a null typeAlign, is printed and turns into a null
     * return.
     */
    public static HSSFCellStyle getNormalStyle(HSSFWorkbook wb, HSSFFont font, String typeAlign)
    {
        try
        {
            HSSFCellStyle cellStyle = wb.createCellStyle();

            cellStyle.setFont(font);
            if (typeAlign.equalsIgnoreCase(ALIGN_LEFT))
            {
                cellStyle.setAlignment(HSSFCellStyle.ALIGN_LEFT);
            } else if (typeAlign.equalsIgnoreCase(ALIGN_CENTER))
            {
                cellStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
            } else if (typeAlign.equalsIgnoreCase(ALIGN_RIGHT))
            {
                cellStyle.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
            }
            cellStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);

            cellStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
            cellStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
            cellStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
            cellStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);

            return cellStyle;
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Takes the getNormalStyle result and replaces all four thin borders: "bold" gives medium
     * lines, "double" gives double lines, and anything else keeps them thin. For example,
     * ("center", "double") yields a centred style boxed by double lines on every side.
     */
    public static HSSFCellStyle getRoundStyle(HSSFWorkbook wb, HSSFFont font, String typeAlign,
            String typeBorder)
    {
        try
        {
            HSSFCellStyle cellStyle = wb.createCellStyle();
            cellStyle = getNormalStyle(wb, font, typeAlign);

            if (typeBorder.equalsIgnoreCase(BORDER_BOLD))
            {
                cellStyle.setBorderBottom(HSSFCellStyle.BORDER_MEDIUM);
                cellStyle.setBorderTop(HSSFCellStyle.BORDER_MEDIUM);
                cellStyle.setBorderRight(HSSFCellStyle.BORDER_MEDIUM);
                cellStyle.setBorderLeft(HSSFCellStyle.BORDER_MEDIUM);
            } else if (typeBorder.equalsIgnoreCase(BORDER_DOUBLE))
            {
                cellStyle.setBorderBottom(HSSFCellStyle.BORDER_DOUBLE);
                cellStyle.setBorderTop(HSSFCellStyle.BORDER_DOUBLE);
                cellStyle.setBorderRight(HSSFCellStyle.BORDER_DOUBLE);
                cellStyle.setBorderLeft(HSSFCellStyle.BORDER_DOUBLE);
            } else if (typeBorder.equalsIgnoreCase(BORDER_NORMAL))
            {
            }
            return cellStyle;
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same base as getRoundStyle, but only the left edge changes. Top, right and bottom stay thin,
     * so ("left", "bold") gives a medium left line with thin lines elsewhere.
     */
    public static HSSFCellStyle getLeftStyle(HSSFWorkbook wb, HSSFFont font, String typeAlign,
            String typeBorder)
    {
        try
        {
            HSSFCellStyle cellStyle = wb.createCellStyle();
            cellStyle = getNormalStyle(wb, font, typeAlign);

            if (typeBorder.equalsIgnoreCase(BORDER_BOLD))
            {
                cellStyle.setBorderLeft(HSSFCellStyle.BORDER_MEDIUM);
            } else if (typeBorder.equalsIgnoreCase(BORDER_DOUBLE))
            {
                cellStyle.setBorderLeft(HSSFCellStyle.BORDER_DOUBLE);
            } else if (typeBorder.equalsIgnoreCase(BORDER_NORMAL))
            {
            }
            return cellStyle;
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Only the right edge follows typeBorder; the other three edges keep the thin border from
     * getNormalStyle.
     */
    public static HSSFCellStyle getRightStyle(HSSFWorkbook wb, HSSFFont font, String typeAlign,
            String typeBorder)
    {
        try
        {
            HSSFCellStyle cellStyle = wb.createCellStyle();
            cellStyle = getNormalStyle(wb, font, typeAlign);

            if (typeBorder.equalsIgnoreCase(BORDER_BOLD))
            {
                cellStyle.setBorderRight(HSSFCellStyle.BORDER_MEDIUM);
            } else if (typeBorder.equalsIgnoreCase(BORDER_DOUBLE))
            {
                cellStyle.setBorderRight(HSSFCellStyle.BORDER_DOUBLE);
            } else if (typeBorder.equalsIgnoreCase(BORDER_NORMAL))
            {

            }
            return cellStyle;
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Only the top edge follows typeBorder; left, right and bottom stay thin.
     */
    public static HSSFCellStyle getTopStyle(HSSFWorkbook wb, HSSFFont font, String typeAlign,
            String typeBorder)
    {
        try
        {
            HSSFCellStyle cellStyle = wb.createCellStyle();
            cellStyle = getNormalStyle(wb, font, typeAlign);

            if (typeBorder.equalsIgnoreCase(BORDER_BOLD))
            {
                cellStyle.setBorderTop(HSSFCellStyle.BORDER_MEDIUM);
            } else if (typeBorder.equalsIgnoreCase(BORDER_DOUBLE))
            {
                cellStyle.setBorderTop(HSSFCellStyle.BORDER_DOUBLE);
            } else if (typeBorder.equalsIgnoreCase(BORDER_NORMAL))
            {
            }
            return cellStyle;
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Only the bottom edge follows typeBorder; left, right and top stay thin.
     */
    public static HSSFCellStyle getBottomStyle(HSSFWorkbook wb, HSSFFont font, String typeAlign,
            String typeBorder)
    {
        try
        {
            HSSFCellStyle cellStyle = wb.createCellStyle();
            cellStyle = getNormalStyle(wb, font, typeAlign);

            if (typeBorder.equalsIgnoreCase(BORDER_BOLD))
            {
                cellStyle.setBorderBottom(HSSFCellStyle.BORDER_MEDIUM);
            } else if (typeBorder.equalsIgnoreCase(BORDER_DOUBLE))
            {
                cellStyle.setBorderBottom(HSSFCellStyle.BORDER_DOUBLE);
            } else if (typeBorder.equalsIgnoreCase(BORDER_NORMAL))
            {

            }
            return cellStyle;
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sets only the font face to the literal name; size, colour and weight stay as they already
     * were on the font.
     */
    public static void setfontNormal(HSSFFont fontNormal)
    {
        fontNormal.setFontName("宋体");
    }

    /**
     * Applies the same face as setfontNormal and then a bold weight, so bold and normal fonts
     * built this way differ only in weight.
     */
    public static void setfontBold(HSSFFont fontBold)
    {
        setfontNormal(fontBold);
        fontBold.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
    }
}
