/*
 * One shop product parsed by Gson: ID, body, detail, price as a string, and a list of image URLs.
 * Because it is Serializable it can be placed in an Intent extra, and the fixed serialVersionUID
 * keeps serialized forms compatible across builds.
 */
package com.zalrivan.xmgps.activity.device.remotebuy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品信息
 */
public class BuyGoodsListBean implements Serializable {

    private static final long serialVersionUID = 6733131366023003391L;

    private String product_id;
    private String body;
    private String detail;
    private String prize;
    private List<String> img_url;

    public String getProduct_id() {
        return product_id;
    }

    public String getBody() {
        return body;
    }

    public String getDetail() {
        return detail;
    }

    public String getPrize() {
        return prize;
    }

    public List<String> getImg_url() {
        return img_url;
    }
}
