/*
 * Result of a submitted policy: id, customer name, product serial number, fee, title and trade
 * number as read-only strings. Serializable with a fixed serialVersionUID, so it can be passed on
 * in an Intent.
 */
package com.zalrivan.xmgps.activity.MainInterface.vehicle.insurance.bean;

import java.io.Serializable;

/**
 * 提交保单结果
 */
public class SubmitPolicySuccessData implements Serializable {

    private static final long serialVersionUID = 1876632572181650306L;

    private String id;
    private String customerName;
    private String productSerialNo;
    private String fee;
    private String title;
    private String trade_no;

    public String getId() {
        return id;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getProductSerialNo() {
        return productSerialNo;
    }

    public String getFee() {
        return fee;
    }

    public String getTitle() {
        return title;
    }

    public String getTrade_no() {
        return trade_no;
    }
}
