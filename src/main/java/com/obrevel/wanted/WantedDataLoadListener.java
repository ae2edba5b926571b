/*
 * Callback contract for screens that show load states and receive the list presenter once its data
 * has loaded.
 */
package com.obrevel.wanted;

import app.shortcut.StateLayoutView;

public interface WantedDataLoadListener  extends StateLayoutView{

    void onDataLoaded(WantedActivityListPresenter model);
}
