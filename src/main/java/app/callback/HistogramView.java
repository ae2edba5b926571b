/*
 * Declares a view contract on top of StateLayoutView that is filled from a list of HistogramItem.
 */
package app.callback;

import com.obrevel.model.HistogramItem;

import java.util.List;

import app.shortcut.StateLayoutView;

public interface HistogramView extends StateLayoutView {


    void initializeHistogram(List<HistogramItem> HistogramItems);
}
