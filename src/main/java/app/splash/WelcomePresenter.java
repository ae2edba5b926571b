/*
 * Drives the welcome screen: loadAd refreshes the ad cache in the background, and proceed hands
 * control back to the view. showAd reads the cache off the main thread, then posts back either the
 * cached ad with a countdown of 5000 or a bare countdown of 1000. showAd does not wait for loadAd,
 * so the ad shown comes from whatever an earlier fetch left cached.
 */
package app.splash;

import com.obrevel.activity.Welcome;

import app.AppEnvironmentHolder;

public class WelcomePresenter {

    public Welcome view;
    public SplashAdModel model;

    public WelcomePresenter(Welcome view) {
        this.view = view;
        this.model = new SplashAdModel();
    }

    public void loadAd() {
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                model.fetchSplashAd();
            }
        });
    }

    public void proceed() {
        view.goOn();
    }

    public void showAd() {
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (model.loadCachedAd()) {
                    AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // adBitmap may be null here when the cached ad has an empty url.
                            view.resetADLayout(model.adBitmap, model.adBean);
                            view.startCountdown(5000);
                        }
                    });
                } else {
                    AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // No cached ad, or a user who is not logged in, gets only the short
                            // countdown.
                            view.startCountdown(1000);
                        }
                    });
                }
            }
        });
    }

}
