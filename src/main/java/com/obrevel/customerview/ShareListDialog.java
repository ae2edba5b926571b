/*
 * Bottom popup that shows a grid of share targets and, when one is tapped, hands the stored share
 * fields to the WeChat or QQ share helper and then closes itself. The constructor picks one of
 * three item lists from ShareDialogDataBean based on the type string and binds it through a
 * SimpleAdapter. Each item map must hold "image" and "text" for display and an Integer "type" for
 * dispatch. Callers fill the share fields, through the chaining setters or the public fields,
 * before the user taps an item, because the click listener reads them at tap time.
 */
package com.obrevel.customerview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.obrevel.R;
import com.obrevel.application.MyApp;
import com.obrevel.model.ShareDialogDataBean;
import com.obrevel.social_lib.wxutils.TencentUtil;
import com.obrevel.wxapi.WXUtil;
import com.tencent.tauth.IUiListener;

import app.ui.banner.ClickCallback;
import app.wxlogin.WxAuthCallback;

import java.util.List;
import java.util.Map;

public class ShareListDialog extends PopupWindow {

    public View contentView;
    public GridView gridView;
    public String link;
    public String title;
    public String imageUrl;
    public Object extraData;
    public String thumbUrl;

    public String shareTag;
    public IUiListener qqListener;

    /**
     * Returns this so setLink, setTitle and setImageUrl can be chained after construction.
     */
    public ShareListDialog setLink(String link) {
        this.link = link;
        return this;
    }

    public ShareListDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareListDialog setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    /**
     * Same as passing a null type, which falls through to the default item list and keeps the
     * layout's own column count.
     */
    public ShareListDialog(Context context) {
        this(context, null);
    }

    public ShareListDialog(Context context, String type) {
        super(context);

        contentView = View.inflate(context, R.layout.share_list_dialog, null);

        gridView = contentView.findViewById(R.id.share_list_dialog_gridview);
        String[] from = {"image", "text"};
        int[] to = {R.id.share_gridview_item_img, R.id.share_gridview_item_text};

        ShareDialogDataBean shareDialogDataBean = new ShareDialogDataBean();
        List<Map<String, Object>> weiXinData;
        // Both special types show a two-column grid inset by a quarter of the screen width on each
        // side, so it spans the middle half; on a 1080 px wide screen the margins are 270 px each
        // and the grid is 540 px wide.
        if ("eve_red_packet".equals(type)) {
            weiXinData = shareDialogDataBean.getWeiXinData();
            gridView.setNumColumns(2);
            // The cast requires the grid's parent in share_list_dialog to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gridView.getLayoutParams();
            layoutParams.leftMargin = (MyApp.getInstance().getScreenWidth()) / 4;
            layoutParams.rightMargin = (MyApp.getInstance().getScreenWidth()) / 4;
            gridView.setLayoutParams(layoutParams);
        } else if ("question_share".equals(type)) {
            weiXinData = shareDialogDataBean.getQuestionShareData();
            gridView.setNumColumns(2);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gridView.getLayoutParams();
            layoutParams.leftMargin = (MyApp.getInstance().getScreenWidth()) / 4;
            layoutParams.rightMargin = (MyApp.getInstance().getScreenWidth()) / 4;
            gridView.setLayoutParams(layoutParams);
        } else {
            weiXinData = shareDialogDataBean.getData();
        }

        SimpleAdapter adapter = new SimpleAdapter(context, weiXinData, R.layout.share_list_dialog_item, from, to);
        // itemClickListener is already assigned here because field initializers run right after
        // super(context), before the rest of the constructor body.
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setAdapter(adapter);

        setBackgroundDrawable(new ColorDrawable(0x90000000));
        setContentView(contentView);
        setFocusable(true);
        setAnimationStyle(R.style.share_list_dialog_style);

        // Full screen width, with the height sized to the grid's content.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Items whose map has no "type" entry are ignored.
            Map itemData = (Map) gridView.getAdapter().getItem(position);
            if (itemData != null) {
                if (itemData.get("type") != null) {
                    // The stored value must be an Integer, since casting any other type to int
                    // throws ClassCastException.
                    final int type = (int) itemData.get("type");
                    switch (type) {
                        // WeChat targets
                        case 0:
                            // Item types 0 and 1 pass share codes 1 and 2 to WXUtil with link as
                            // the target URL and shareCallback as the callback, then notify
                            // clickCallback before dismissing.
                            WXUtil.shareUrlType((Activity) view.getContext(),
                                    1, title, imageUrl, link, thumbUrl,
                                    shareTag, extraData, shareCallback);
                            fireClickCallback();
                            ShareListDialog.this.dismiss();
                            break;
                        case 1:
                            WXUtil.shareUrlType((Activity) view.getContext(),
                                    2, title, imageUrl, link, thumbUrl,
                                    shareTag, extraData, shareCallback);
                            fireClickCallback();
                            ShareListDialog.this.dismiss();
                            break;
                        // QQ targets
                        case 2:
                            // Item types 2 and 3 pass codes 3 and 4 to TencentUtil using shareUrl
                            // and desc rather than link, hand over qqListener, and do not notify
                            // clickCallback.
                            TencentUtil.shareUrlType((Activity) view.getContext(),
                                    3, shareUrl, title, desc, imageUrl, thumbUrl, shareTag, qqListener);
                            ShareListDialog.this.dismiss();
                            break;
                        case 3:
                            TencentUtil.shareUrlType((Activity) view.getContext(),
                                    4, shareUrl, title, desc, imageUrl, thumbUrl, shareTag, qqListener);
                            ShareListDialog.this.dismiss();
                            break;
                    }
                }
            }
        }
    };

    /**
     * Calls the optional clickCallback and skips it when null; it is final, so subclasses cannot
     * change this.
     */
    public final void fireClickCallback() {
        if (clickCallback != null) {
            clickCallback.onClick();
        }
    }

    public ClickCallback clickCallback;

    /**
     * Handed to WXUtil on WeChat item taps only.
     */
    public WxAuthCallback shareCallback;

    /**
     * desc and shareUrl are read only by the QQ branches.
     */
    public String desc;
    public String shareUrl;


}
