package com.obrevel.util;

import android.app.Activity;
import android.app.AlertDialog;

import com.ff.common.model.Rule;

import java.util.List;

/**
 * Shows a question task's answer rules as a numbered list in a dialog.
 */
public class RuleDialogHelper {

    /**
     * Returns the dialog already showing, so the caller can dismiss it.
     */
    public static AlertDialog show(Activity activity, String title, List<Rule> rules) {
        StringBuilder text = new StringBuilder();
        if (rules != null) {
            for (int i = 0; i < rules.size(); i++) {
                if (i > 0) {
                    text.append('\n');
                }
                text.append(i + 1).append(". ").append(rules.get(i).content);
            }
        }
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(text)
                .setPositiveButton("知道了", null)
                .show();
    }
}
