/*
 * Declares a view contract on top of StateLayoutView that is initialized from a PersonalTaskRepo.
 */
package app.callback;

import app.pager.PersonalTaskRepo;

import app.shortcut.StateLayoutView;

public interface ScreenshotContainerView extends StateLayoutView {

    void initView(PersonalTaskRepo repo);
}
