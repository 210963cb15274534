/*
 * Gson target for the product-list reply: status and msg plus a list of BuyGoodsListBean, which is
 * null when the reply has no data.
 */
package com.zalrivan.xmgps.activity.device.remotebuy.bean;

import java.util.List;

/**
 * 商品列表
 */
public class BuyGoodsListData {

    private String status;
    private String msg;
    private List<BuyGoodsListBean> data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<BuyGoodsListBean> getData() {
        return data;
    }
}
