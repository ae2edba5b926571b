package com.obrevel.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Display names of the express companies, keyed by the company code an exchange record carries in
 * "wuliu".
 */
public class ExpressCompanyMap {

    public static final Map<String, String> expressNames = new HashMap<>();

    static {
        expressNames.put("shunfeng", "顺丰速运");
        expressNames.put("ems", "EMS");
        expressNames.put("youzhengguonei", "邮政包裹");
        expressNames.put("yuantong", "圆通速递");
        expressNames.put("zhongtong", "中通快递");
        expressNames.put("shentong", "申通快递");
        expressNames.put("yunda", "韵达快递");
        expressNames.put("huitongkuaidi", "百世快递");
        expressNames.put("tiantian", "天天快递");
        expressNames.put("zhaijisong", "宅急送");
        expressNames.put("debangwuliu", "德邦物流");
        expressNames.put("jd", "京东物流");
    }
}
