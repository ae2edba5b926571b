package app.action;

/**
 * The kind of an action, named by the text before its arguments, e.g. set('tid','key','value').
 */
public enum ActionType {
    /** An unknown name; such actions are dropped. */
    None,
    /** Stores a pair, e.g. set('tid', key, value) into the session's TidStore. */
    Set;

    public static ActionType fromName(String name) {
        int start = name.indexOf('(');
        String key = (start == -1 ? name : name.substring(0, start)).trim();
        for (ActionType type : values()) {
            if (type.name().equalsIgnoreCase(key)) {
                return type;
            }
        }
        return None;
    }
}
