package com.privenex.chart.view;

import java.text.NumberFormat;

import org.jfree.chart.labels.CategoryLabelGenerator;
import org.jfree.data.category.CategoryDataset;

/**
 * Labels a bar item as its value followed by its share of the total. For example, 50 in a
 * series totalling 200 gives "50 (25%)". The bar-chart counterpart of LabelGeneratorPie.
 */
public class LabelGenerator implements CategoryLabelGenerator {
    /**
     * The category used in the calculation of the percentage. When null, the total is the sum
     * of the item's series over all categories.
     */
    private Integer category = null;

    private NumberFormat formatter = NumberFormat.getPercentInstance();

    public LabelGenerator(Integer category) {
        this.category = category;
    }

    /**
     * Generates an item label made of the value followed by its percentage of the total in
     * parentheses.
     *
     * @return the label, or <code>null</code> if the item has no value.
     */
    public String generateLabel(CategoryDataset dataset, int series, int category) {
        String result = null;
        double total = 0.0D;
        if (this.category != null) {
            Number totalVal = dataset.getValue(series, this.category.intValue());
            if (totalVal != null) {
                total = totalVal.doubleValue();
            }
        } else {
            total = calcSeriesTotal(dataset, series);
        }
        Number current = dataset.getValue(series, category);
        if (current != null) {
            double value = current.doubleValue();
            if (total == 0.0D) {
                // No share can be given for an empty total, so only the value is shown.
                result = current.toString();
            } else {
                result = current.toString() + " (" + formatter.format(value / total) + ")";
            }
        }
        return result;
    }

    /**
     * Items with no value are left out of the sum.
     */
    private double calcSeriesTotal(CategoryDataset dataset, int series) {
        double total = 0;
        for (int i = 0; i < dataset.getColumnCount(); i++) {
            Number number = dataset.getValue(series, i);
            if (number != null) {
                total += number.doubleValue();
            }
        }
        return total;
    }
}
