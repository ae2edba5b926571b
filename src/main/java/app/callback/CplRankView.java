/*
 * Declares a view contract on top of StateLayoutView that receives one RankCPLBean for its own
 * rank and a list of them.
 */
package app.callback;

import com.obrevel.model.RankCPLBean;

import java.util.List;

import app.shortcut.StateLayoutView;

public interface CplRankView extends StateLayoutView {

    void setMyRank(RankCPLBean data);

    void setListData(List<RankCPLBean> data);
}
