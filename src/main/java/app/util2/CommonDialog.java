/*
 * Builds a rounded white card in code: title, message, a one-pixel divider and a row of two
 * equal-width buttons, with the title and the cancel button hidden until set. Setters return the
 * dialog, so calls chain before show(). Each button's click handler calls the caller's listener
 * kept in a field and then dismisses, so a listener always runs before the dialog closes and
 * cannot keep it open.
 */
package app.util2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's common message dialog, its views built in code: an optional title, a message, and a
 * confirm button with an optional cancel button beside it. A button runs its listener, if any,
 * and then closes the dialog. Back and outside touches do not close it unless the caller allows.
 */
public class CommonDialog extends Dialog {

    /**
     * Views and listeners are public fields; a listener can be replaced at any time before the
     * click, and the latest one is used.
     */
    public TextView titleView, subTitleView;
    public TextView cancelButton, confirmButton;
    public View.OnClickListener cancelListener, confirmListener;

    public CommonDialog(Context context) {
        super(context);
        DisplayUtils display = DisplayUtils.getInstance();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // The rounded white card is the layout's background; the window's own background is
        // cleared below so the corners show.
        background.setCornerRadius(display.dpToPx(10));
        root.setBackground(background);

        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(display.dpToPx(20), display.dpToPx(20), display.dpToPx(20), 0);
        // Hidden until setTitleText gets non-empty text, so a dialog without a title starts with
        // the message.
        titleView.setVisibility(View.GONE);
        root.addView(titleView);

        subTitleView = new TextView(context);
        subTitleView.setTextSize(15);
        subTitleView.setTextColor(Color.parseColor("#666666"));
        subTitleView.setGravity(Gravity.CENTER);
        subTitleView.setLineSpacing(display.dpToPx(4), 1);
        subTitleView.setPadding(display.dpToPx(20), display.dpToPx(20), display.dpToPx(20), display.dpToPx(20));
        root.addView(subTitleView);

        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#EEEEEE"));
        // The height of 1 is in pixels, not dp.
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        cancelButton = createButton(context, "取消", "#999999");
        // Gone rather than invisible, so it takes no room and the confirm button, weighted alone,
        // fills the row.
        cancelButton.setVisibility(View.GONE);
        confirmButton = createButton(context, "确定", "#F9A61A");
        // Width 0 with weight 1 each splits the row in half when both buttons are shown.
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, display.dpToPx(48), 1));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, display.dpToPx(48), 1));
        root.addView(buttons);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                // Dismiss comes after the listener, so the listener still sees the dialog open.
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
                dismiss();
            }
        });

        // Must come before setContentView, as the framework requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Width is four fifths of the screen, e.g. 864 px on a 1080 px wide screen, and height
        // follows the content; this is set after setContentView.
        getWindow().setLayout(display.getRealWidth() * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Back presses and outside touches leave the dialog open; callers can allow them through
        // the Dialog setters.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private static TextView createButton(Context context, String text, String color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(Color.parseColor(color));
        button.setGravity(Gravity.CENTER);
        return button;
    }

    /** An empty title hides the title line. */
    public CommonDialog setTitleText(String title) {
        titleView.setText(title);
        // Null and empty text both hide it.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public CommonDialog setSubTitle(CharSequence subTitle) {
        subTitleView.setText(subTitle);
        return this;
    }

    /** The message as HTML, so tags in it format the text. */
    public CommonDialog setSubTitleHtml(String html) {
        // Uses the one-argument fromHtml, deprecated on newer Android but still available.
        subTitleView.setText(Html.fromHtml(html));
        return this;
    }

    /** Empty text keeps the button's label; a null listener only closes the dialog. */
    public CommonDialog setConfirmButton(String text, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            confirmButton.setText(text);
        }
        confirmListener = listener;
        return this;
    }

    /** Shows the cancel button; empty text keeps its label, a null listener only closes. */
    public CommonDialog setCancelButton(String text, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            cancelButton.setText(text);
        }
        cancelListener = listener;
        // Setting the cancel button always makes it visible; no method here hides it again.
        return showCancelButton();
    }

    public CommonDialog showCancelButton() {
        cancelButton.setVisibility(View.VISIBLE);
        return this;
    }
}
