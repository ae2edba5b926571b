/*
 * Keeps three app slots in step between the slot state stored through NetworkStatus and an
 * AppSlotView, and loads the user's apps in the background. restoreApps copies stored slots into
 * the view. addApp and the removeApp methods change the stored state first and then the view.
 * loadTopApps fetches on MyApp's executor and posts the result back through MyApp.mainHandler.
 */
package app.presenter;

import com.obrevel.application.MyApp;
import com.ff.common.model.AppInfo;

import app.callback.AppSlotView;
import app.pager.InstalledAppLoader;
import app.shortcut.NetworkStatus;

public class AppSlotPresenter {

    public AppSlotView view;
    public InstalledAppLoader model;

    public AppSlotPresenter(AppSlotView view) {
        this.view = view;
        model = new InstalledAppLoader();
    }

    /**
     * Only slots that are set are pushed. Empty slots leave the view untouched, so this never
     * clears anything the view already shows.
     */
    public void restoreApps() {
        if (NetworkStatus.hasApp1()) {
            view.setApp1(NetworkStatus.getApp1());
        }
        if (NetworkStatus.hasApp2()) {
            view.setApp2(NetworkStatus.getApp2());
        }
        if (NetworkStatus.hasApp3()) {
            view.setApp3(NetworkStatus.getApp3());
        }
    }

    /**
     * Success means loadUserApps returned the string "200"; any other code, null included, shows
     * the error layout. The list is read from model.userApps after the post and is not carried in
     * the runnable.
     */
    public void loadTopApps() {
        view.showLoadingLayout();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final String code = model.loadUserApps();
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if ("200".equals(code)) {
                            view.setData(model.userApps);
                            view.showSuccessLayout();
                        } else {
                            view.showErrorLayout();
                        }
                    }
                });
            }
        });
    }

    /**
     * Fills the first free slot, checked in the order 1, 2, 3. With slot 1 set and slot 2 empty,
     * the app goes to slot 2. When all three slots are set, the call changes nothing and tells the
     * view nothing.
     */
    public void addApp(AppInfo appInfo) {
        if (!NetworkStatus.hasApp1()) {
            NetworkStatus.setApp1(appInfo);
            view.setApp1(appInfo);
        } else {
            if (!NetworkStatus.hasApp2()) {
                NetworkStatus.setApp2(appInfo);
                view.setApp2(appInfo);
            } else {
                if (!NetworkStatus.hasApp3()) {
                    NetworkStatus.setApp3(appInfo);
                    view.setApp3(appInfo);
                }
            }
        }
    }

    /**
     * On an empty slot this does nothing, so view.unSetApp1 runs only when something was stored.
     * Slots 2 and 3 below follow the same rule.
     */
    public void removeApp1() {
        if (NetworkStatus.hasApp1()) {
            NetworkStatus.clearApp1();
            view.unSetApp1();
        }
    }

    public void removeApp2() {
        if (NetworkStatus.hasApp2()) {
            NetworkStatus.clearApp2();
            view.unSetApp2();
        }
    }

    public void removeApp3() {
        if (NetworkStatus.hasApp3()) {
            NetworkStatus.clearApp3();
            view.unSetApp3();
        }
    }
}
