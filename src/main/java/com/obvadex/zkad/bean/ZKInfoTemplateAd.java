/*
 * Holds one direct ad parsed from the server's JSON and turns it into a view built in code. The
 * loader sets the size and the caller sets a listener, then calls render. render builds a
 * FrameLayout with the image, an optional title strip and a close mark, and reports success or
 * failure. After that, the listener hears show each time the view is attached to a window, click
 * when it is tapped, and close when the close mark removes it from its parent. destroy drops the
 * view and the listener.
 */
package com.obvadex.zkad.bean;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ff.imgloader.ImageLoader;

/**
 * One direct ad as the ad server sends it (image, title, link), rendered here into a view: the
 * image with the title over it and a close mark. A tap opens the link.
 */
public class ZKInfoTemplateAd {

    /**
     * Gson fills these three from the server's JSON by field name, so renaming one breaks parsing.
     */
    private String title;
    private String image_url;
    private String click_url;

    /**
     * transient keeps Gson from reading or writing these fields; they are set locally after
     * parsing.
     */
    private transient float widthDp;
    private transient float heightDp;
    private transient View view;
    private transient InteractionListener listener;

    /**
     * Events of a rendered direct ad.
     */
    public interface InteractionListener {

        void onRenderSuccess();

        void onRenderFail(int code, String msg);

        void onAdShow();

        void onAdClicked();

        void onAdClose();
    }

    /** The size the view is made in, in dp; 0 lets it fill its parent's width and wrap its height. */
    public void setSize(float widthDp, float heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    /** The rendered view, or null before render. */
    public View getView() {
        return view;
    }

    /**
     * Makes the ad's view; an ad without an image cannot be rendered.
     */
    public void render(Context context) {
        // Checked first, so no view is built and getView stays null; an empty title or link is
        // allowed.
        if (TextUtils.isEmpty(image_url)) {
            if (listener != null) {
                listener.onRenderFail(-1, "direct ad has no image");
            }
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(context);
        // Example: widthDp 300 at density 2.75 gives 825 px. A size of 0 or less gives
        // MATCH_PARENT width or WRAP_CONTENT height.
        root.setLayoutParams(new ViewGroup.LayoutParams(
                widthDp > 0 ? (int) (widthDp * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                heightDp > 0 ? (int) (heightDp * density) : ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // render gets no result from loadIcon, so success is reported below whatever happens to
        // the picture.
        ImageLoader.getInstance().loadIcon(image_url, image);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(Color.WHITE);
            // Black at alpha 0x66 sits behind the white title so it stays readable over the image.
            titleView.setBackgroundColor(0x66000000);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            root.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        close.setPadding((int) (8 * density), 0, (int) (8 * density), 0);
        // Closing removes the whole ad from its parent here, so the host does not have to. The
        // close mark handles its own click, so a tap on it does not reach root's click handler.
        close.setOnClickListener(v -> {
            if (root.getParent() instanceof ViewGroup) {
                ((ViewGroup) root.getParent()).removeView(root);
            }
            if (listener != null) {
                listener.onAdClose();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // The click is reported before the link opens, and also when there is no link or no app
        // can open it.
        root.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked();
            }
            if (!TextUtils.isEmpty(click_url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(click_url));
                // NEW_TASK lets startActivity work even when the view's context is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    v.getContext().startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                    // no installed app handles this link
                }
            }
        });
        // onAdShow fires on every attach, so a view that is detached and attached again reports
        // show again.
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        // view is set before onRenderSuccess, so the listener can call getView inside that
        // callback.
        view = root;
        if (listener != null) {
            listener.onRenderSuccess();
        }
    }

    public void destroy() {
        // Does not detach the view; a caller that added it to a layout must remove it. The
        // handlers made in render read the listener field, so after destroy they report nothing.
        view = null;
        listener = null;
    }
}
