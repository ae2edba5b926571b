/*
 * Turns the semicolon-separated "name" string of a JSON object into typed Action objects with
 * parsed quoted arguments, and applies "tid" actions by storing a key/value pair in the TidStore
 * of the current session. parseActions drives the flow: splitActions cuts the string,
 * ActionType.fromName classifies each piece, and parseArgs pulls the values out of the
 * parentheses.
 */
package app.action;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import session.AppSession;
import tid.TidStore;

public class Action {

    public ActionType type;
    public String[] args;
    public String name;

    public Action(String name, ActionType type) {
        this.name = name;
        this.type = type;
    }

    /**
     * Returns an empty list, never null, for a null object or an empty name. Pieces whose type is
     * None are dropped; kept actions keep the whole piece as their name, and their args are null
     * when the piece has no parenthesised part.
     */
    public static List<Action> parseActions(JSONObject jobj) {
        List<Action> list = new ArrayList<>();
        if (jobj == null) {
            return list;
        }
        String rawName = jobj.optString("name", "");
        String[] names = splitActions(rawName);
        if (names == null) {
            return list;
        }
        for (int i = 0; i < names.length; i++) {
            ActionType type = ActionType.fromName(names[i]);
            if (type != ActionType.None) {
                Action action = new Action(names[i], type);
                action.args = parseArgs(names[i]);
                list.add(action);
            }
        }
        return list;
    }

    /**
     * Acts only on exactly three args in the form tid, key, value; e.g. the name
     * "x('tid','k','v')" stores k -> v. An empty key or value is skipped.
     */
    public static void applyTidAction(Action action) {
        String[] args = action.getArgs();
        if (args.length != 3) {
            return;
        }
        if (TextUtils.equals("tid", args[0])) {
            TidStore accountStore =
                    TidStore.getInstance(AppSession.getInstance().getSessionId());
            if (!TextUtils.isEmpty(args[1]) && !TextUtils.isEmpty(args[2])) {
                accountStore.put(args[1], args[2]);
            }
        }
    }

    // Arguments are the quoted values between the outer parentheses, e.g. name('a','b')
    public static String[] parseArgs(String actionName) {
        List<String> argList = new ArrayList<>();
        int start = actionName.indexOf('(');
        int end = actionName.lastIndexOf(')');
        if (!(start == -1 || end == -1 || end <= start)) {
            // Limit -1 keeps trailing empty pieces so the arg count matches the separators; e.g.
            // "('a', 'b')" gives "'a" and "b'", both cleaned to a and b below.
            String[] args = actionName.substring(start + 1, end).split("' *, *'", -1);
            for (String arg : args) {
                // Removes every single and double quote, including any inside a value.
                arg = arg.trim().replaceAll("'", "").replaceAll("\"", "");
                argList.add(arg);
            }
        } else {
            // Missing parentheses, or a ')' before the '(', give null rather than an empty array.
            return null;
        }

        String[] argsArray = new String[argList.size()];
        argsArray = argList.toArray(argsArray);

        return argsArray;
    }

    public static String[] splitActions(String rawNameString) {
        if (!TextUtils.isEmpty(rawNameString)) {
            // Pieces are not trimmed: "a; b" gives "a" and " b", and an empty piece stays in the
            // array.
            return rawNameString.split(";");
        }
        return null;
    }

    public ActionType getType() {
        return type;
    }

    public String[] getArgs() {
        return args;
    }
}
