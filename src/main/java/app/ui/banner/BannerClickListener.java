/*
 * Handles taps on a shop banner image. It reads the ShopBannerBean stored in the view's tag and
 * opens the screen that matches the bean's type. It then passes the bean to the optional callback.
 * Views with other ids are ignored.
 */
package app.ui.banner;

import android.content.Intent;
import android.view.View;

import com.obrevel.R;
import com.obrevel.activity.InviteActivity;
import com.obrevel.activity.MainTabActivity;
import com.obrevel.activity.MyWebview;
import com.obrevel.dd_lottery.DdLotteryActivity;
import com.obrevel.everyday_188.Everyday188Activity;
import com.obrevel.gold_race.GoldRaceActivity;
import com.obrevel.model.ShopBannerBean;
import com.obrevel.scratch.ScratchActivity;

import analytics.ApiClient;

/**
 * @Package app.ui.banner
 **/
public class BannerClickListener implements View.OnClickListener {
    public BannerCallback callback;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv:
                // The image view must carry a ShopBannerBean under tag1; a missing tag makes the
                // next line throw.
                ShopBannerBean s = (ShopBannerBean) view.getTag(R.id.tag1);
                // The type checks run in this order and only the first match acts; a bean that
                // matches none opens nothing but still reaches the callback.
                if (s.isWebview()) {
                    view.getContext().startActivity(MyWebview.getStartIntent(
                            view.getContext(),
                            s.title, s.link_url, "normaltype", s.title));
                } else if (s.isActivityBoard()) {
                    // Activity-board links go through ApiClient.buildUrl and pass no title as the
                    // first string.
                    view.getContext().startActivity(MyWebview.getStartIntent(view.getContext(),
                            null, ApiClient.buildUrl(s.link_url),
                            "activityboardtype", s.title));
                } else if (s.isOpenInvite_activity()) {
                    Intent intent = InviteActivity.getLaunchIntent(view.getContext(), "notmaintabactivity");
                    view.getContext().startActivity(intent);

                } else if (s.isLottery()) {
                    // Lottery banners pass their own type string instead of a fixed one.
                    view.getContext().startActivity(MyWebview.getStartIntent(view.getContext(),
                            s.title, s.link_url, s.type, ""));
                } else if (s.isDdLottery()) {
                    DdLotteryActivity.launch(view.getContext());
                } else if (s.isGoldBox()) {
                    Intent intent = new Intent(view.getContext(), MainTabActivity.class);
                    // Opens the main tabs on page index 1.
                    intent.putExtra("currentPage", 1);
                    view.getContext().startActivity(intent);
                } else if (s.isGoldRace()) {
                    GoldRaceActivity.launch(view.getContext());
                } else if (s.isScratch()) {
                    ScratchActivity.launch(view.getContext());
                } else if (s.isEveryday188()) {
                    Everyday188Activity.launch(view.getContext());
                }
                // The callback is read once into a local, so the null check and the call use the
                // same reference.
                BannerCallback temp = callback;
                if (temp != null) {
                    temp.invoke(s);
                }
                break;
        }
    }

    public interface BannerCallback {
        void invoke(ShopBannerBean bean);
    }
}
