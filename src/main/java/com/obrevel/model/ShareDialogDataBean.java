package com.obrevel.model;

import com.obrevel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Items of the share grid. Each map holds the icon under "image", the label under "text" and the
 * target under "type": 0 WeChat friends, 1 WeChat moments, 2 QQ, 3 QQ zone.
 */
public class ShareDialogDataBean {

    public List<Map<String, Object>> getData() {
        List<Map<String, Object>> list = getWeiXinData();
        list.add(item(R.mipmap.share_qq, "QQ好友", 2));
        list.add(item(R.mipmap.share_qzone, "QQ空间", 3));
        return list;
    }

    public List<Map<String, Object>> getWeiXinData() {
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(item(R.mipmap.share_wechat, "微信好友", 0));
        list.add(item(R.mipmap.share_wechat_moments, "朋友圈", 1));
        return list;
    }

    /**
     * WeChat friends and QQ friends.
     */
    public List<Map<String, Object>> getQuestionShareData() {
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(item(R.mipmap.share_wechat, "微信好友", 0));
        list.add(item(R.mipmap.share_qq, "QQ好友", 2));
        return list;
    }

    private static Map<String, Object> item(int image, String text, int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("image", image);
        map.put("text", text);
        map.put("type", type);
        return map;
    }
}
