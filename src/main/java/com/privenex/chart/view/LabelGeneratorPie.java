package com.privenex.chart.view;

import java.text.NumberFormat;

import org.jfree.chart.labels.PieSectionLabelGenerator;
import org.jfree.data.general.PieDataset;

/**
 * Labels a pie section as its value followed by its share of the total. For example, 50 of a total
 * of 200 gives "50 (25%)".
 */
public class LabelGeneratorPie implements PieSectionLabelGenerator {
    /** 
     *  The category used in the calculation of the percentage. 
     */
    private Integer category = null;
    /**
     * Generates a section label made of the value followed by its
     * percentage of the total in parentheses.
     *
     * @return the label, or <code>null</code> if the key has no value.
     */
    public String generateSectionLabel(PieDataset dataset, Comparable key) {
        String result = null;
        double total = 0.0D;
        // category is never set here, so the total is always the sum over all sections.
        if (category != null) {
            Number totalVal = dataset.getValue(category.intValue());
            total = totalVal.doubleValue();

        } else {
            total = callSeriesTotal(dataset);
        }
        Number current = dataset.getValue(key);
        if (current != null) {
            double value = current.doubleValue();
            result = current.toString() + " (" + formatter.format(value / total) + ")";
        }
        return result;
    }

    /**
     * Sections with no value are left out of the sum.
     */
    private double callSeriesTotal(PieDataset dataset) {
        double total = 0;
        for (int i = 0; i < dataset.getItemCount(); i++) {
            Number number = dataset.getValue(i);
            if (number != null) {

                total += number.doubleValue();
            }
        }
        return total;
    }

    private NumberFormat formatter = NumberFormat.getPercentInstance();

}
