package page;

import com.ff.common.model.UserEnvironment;
import com.google.gson.Gson;

/**
 * Builds the "pjson" request parameter: the user's environment, tagged with the page that sends
 * the request, as JSON.
 */
public class PageJson {

    public static String build(String page) {
        return new Gson().toJson(new UserEnvironment(page));
    }
}
