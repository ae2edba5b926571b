/*
 * Pairs a PlaceholderView with a new NoviceCostRepository and holds both; it has no behaviour
 * beyond construction.
 */
package app.presenter;

import app.callback.PlaceholderView;
import app.pager.NoviceCostRepository;

public class TaskPresenter {

    public PlaceholderView view;
    public NoviceCostRepository model;

    public TaskPresenter(PlaceholderView view) {
        this.view = view;
        this.model = new NoviceCostRepository();
    }
}
