/*
 * Declares a view contract on top of StateLayoutView that is initialized from a CplTaskRepository.
 */
package app.callback;

import app.cpl.CplTaskRepository;

import app.shortcut.StateLayoutView;

public interface ContainerView extends StateLayoutView {

    void initView(CplTaskRepository repo);

}
