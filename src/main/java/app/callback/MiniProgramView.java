/*
 * Declares a view contract on top of StateLayoutView that displays a single MiniProgramModelBean.
 */
package app.callback;

import com.obrevel.mini_program.MiniProgramModelBean;

import app.shortcut.StateLayoutView;

public interface MiniProgramView extends StateLayoutView {
    void showMiniProgram(MiniProgramModelBean model);

}
