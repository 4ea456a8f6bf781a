package com.dortefen.appcommons.adapter;

/**
 * An adapter that is told which of its data rows are on screen, so it loads their content (such
 * as images) first. Rows are counted without list headers.
 */
public interface VisibleRangeAdapter {

    /**
     * Number of data rows, headers not included.
     */
    int getDataCount();

    /**
     * first and last are data row indexes, both included, within 0..getDataCount()-1.
     */
    void setVisibleRange(int first, int last);
}
