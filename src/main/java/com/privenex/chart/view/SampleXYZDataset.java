package com.privenex.chart.view;

import com.privenex.chart.common.GraphDataSet;
import com.privenex.chart.common.GraphParam;
import com.privenex.common.exp.SSCosException;

import org.jfree.data.xy.AbstractXYZDataset;
import org.jfree.data.xy.XYZDataset;

/**
 * A single-series XYZ dataset whose rows are read once in the constructor. Later changes to the
 * source data are not seen.
 */
public class SampleXYZDataset extends AbstractXYZDataset
    implements XYZDataset {
    private String[][] graphData;
    /** The data for series 0. */
    private double[] xVal;
    private double[] yVal;
    private double[] zVal;

    public SampleXYZDataset(GraphDataSet dataSet, GraphParam graphParam)
        throws SSCosException {
        String strTemp = "";
        try {
            if (dataSet == null) {
                throw new SSCosException("传入的数据集对象DATASET为空," +
                                         "方法：createDataset()");
            }
            // Each row holds x, y and z as text in columns 0 to 2. A missing column or non-numeric
            // text is rethrown as SSCosException, and no dataset is built.
            graphData = dataSet.getGraphData();
            xVal = new double[graphData.length];
            yVal = new double[graphData.length];
            zVal = new double[graphData.length];
            for (int i = 0; i < graphData.length; i++) {
                xVal[i] = new Double(graphData[i][0]).doubleValue();
                yVal[i] = new Double(graphData[i][1]).doubleValue();
                zVal[i] = new Double(graphData[i][2]).doubleValue();
            }
        } catch (SSCosException sse) {
            throw sse;
        } catch (Exception e) {
            e.printStackTrace();
            throw new SSCosException("生成图形使用的数据集对象过程异常," +
                                     "方法：createDataset()", e);
        }
    }
    /**
     * Returns the number of series in the dataset.
     *
     * @return 1.
     */
    public int getSeriesCount() {
        // Every row belongs to this one series, so the getters ignore their series argument.
        return 1;
    }

    /**
     * Returns the name of the series.
     *
     * @param series  the series index (zero-based).
     *
     * @return The name of the series.
     */
    public String getSeriesName(int series) {
        return "Series 1";
    }

    /**
     * Returns the number of items in the specified series.
     *
     * @param series  the series index (zero-based).
     *
     * @return The item count.
     */
    public int getItemCount(int series) {

         // There is one item per input row. An item index outside that range throws
         // ArrayIndexOutOfBoundsException.
         return xVal.length;
    }

    /**
     * Returns the x-value for an item within a series.
     *
     * @param series  the series (zero-based index).
     * @param item  the item (zero-based index).
     *
     * @return The x-value.
     */
    public Number getX(int series, int item) {
         return new Double(xVal[item]);
    }

    /**
     * Returns the y-value for an item within a series.
     *
     * @param series  the series (zero-based index).
     * @param item  the item (zero-based index).
     *
     * @return The y-value.
     */
    public Number getY(int series, int item) {
        return new Double(yVal[item]);
    }

    /**
     * Returns the z-value for an item within a series.
     *
     * @param series  the series (zero-based index).
     * @param item  the item (zero-based index).
     *
     * @return The z-value.
     */
    public Number getZ(int series, int item) {
        return new Double(zVal[item]);
    }
}
