package com.yj.zbsdk.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;

/**
 * Tells the user how their task stands, e.g. handed in; the message may hold HTML colour.
 */
public class TaskStateDialog extends BaseDialog {

    public interface DismissListener {
        void onDismiss();
    }

    public TaskStateDialog(Context context) {
        super(context);
        addButton("知道了", null);
    }

    public static TaskStateDialog builder(Context context) {
        return new TaskStateDialog(context);
    }

    public TaskStateDialog addTitle(String title) {
        setTitleText(title);
        return this;
    }

    public TaskStateDialog addDesc(String desc) {
        setMessageText(Html.fromHtml(desc));
        return this;
    }

    /** Called when the dialog closes, however. */
    public TaskStateDialog addDismissListener(final DismissListener listener) {
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismiss();
            }
        });
        return this;
    }
}
