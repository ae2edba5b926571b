/*
 * Declares the home screen's contract on top of StateLayoutView. Callers push ready-made data into
 * it: user state, a message count, income and balance strings, coupon lists, numbered entries,
 * banners, an icon background and dialogs. Most calls take data and return nothing. The view also
 * hands back its Context, so callers can reach it without holding one themselves.
 */
package app.callback;

import android.content.Context;

import com.obrevel.coupon.CouponBean;
import com.obrevel.home.CplTaskBean;
import com.obrevel.home.HomeEntryBgBean;
import com.obrevel.home.HomeTaskModelBean;
import com.obrevel.home.HomeUserStateBean;
import com.obrevel.home.QuestionTaskBean;
import com.obrevel.model.HomeEntryBean;
import com.obrevel.model.ShopBannerBean;

import java.util.List;

import app.shortcut.StateLayoutView;

public interface HomeView extends StateLayoutView {
    /**
     * The icon background arrives as an int in the same call as the invite entry, a CPL task and a
     * question task.
     */
    void checkShowInviteDialog(int iconbg, HomeEntryBean inviteEntry, CplTaskBean cplTaskBean,QuestionTaskBean questionTaskBean);

    void showNoviceGuide0();

    /**
     * Three separate booleans set visibility for three elements, in the order the parameters name
     * them.
     */
    void showQuestionTaskGuide(boolean down_cploading_visibility, boolean question_list_item1_visibility, boolean question_list_item2_visibility);

    void checkFake(boolean isFakeID);

    void setCouponSwitcher(List<CouponBean> data);
    void showCouponDialog(String filename, List<CouponBean> data);

    void resetUserState(HomeUserStateBean data);

    void setMsgNumber(int msgNumber);

    void setIncomeToday(String currentDate);

    void setIncomeTotal(String totalSettlementMoney);

    void setBalance(String balance);
    void setOldBalance();

    Context getContext();

    void resetEntry1(HomeEntryBean entry);
    void resetTopShortCut(HomeEntryBean entry);
    void resetEntry2(HomeEntryBean entry);
    void resetEntry3(HomeEntryBean entry);
    void resetEntry4(HomeEntryBean entry);
    void resetEntryBanner(List<HomeEntryBean> data);
    void resetEntryBanner2(List<HomeEntryBean> data);
    void resetIconBg(HomeEntryBgBean data);
    void showTaskDialog(HomeTaskModelBean dialog,boolean isCancelable);
    void resetDailyRewardIndicator(boolean isVisibility);
    void resetFloatView(HomeEntryBean entry);
    void addActivityBanner(List<ShopBannerBean> data);
    void resetSection2IconBg(boolean newbeeTaskIsSettled);
}
