package app.pager;

import com.ff.common.model.InviteIncomeBean;

import java.util.HashMap;

import analytics.ApiClient;
import analytics.ApiResponse;
import app.ConfigManager2;
import app.notify.SignTaskNotifier;

/**
 * Work for when the user goes on past the splash to the login or main screen, and the invite
 * income that the invite screen shows.
 */
public class AppInitHelper {

    public InviteIncomeBean inviteIncome;

    /**
     * Refreshes the app config (throttled, so a fetch the splash started a moment ago is not
     * repeated) and queues the daily sign-task reminder.
     */
    public static void init() {
        ConfigManager2.fetchConfigThrottled(null);
        SignTaskNotifier.getInstance().run();
    }

    /**
     * Returns "200" on success and null otherwise; inviteIncome keeps its previous value on
     * failure.
     */
    public String loadInviteIncome() {
        ApiResponse<InviteIncomeBean> response =
                ApiClient.request("/app/invite/income", new HashMap<String, String>(), InviteIncomeBean.class);
        if (!response.isSuccess()) {
            return null;
        }
        inviteIncome = response.getParsedData();
        return response.code;
    }
}
