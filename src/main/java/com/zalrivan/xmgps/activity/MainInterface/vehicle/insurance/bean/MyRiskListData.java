/*
 * One policy record: id, status, customer name, product serial number, fee, title, trade number
 * and creation and update times, all as read-only strings. Serializable with a fixed
 * serialVersionUID so a record can be handed on in an Intent.
 */
package com.zalrivan.xmgps.activity.MainInterface.vehicle.insurance.bean;

import java.io.Serializable;

/**
 * 保单信息
 */
public class MyRiskListData implements Serializable {

    private static final long serialVersionUID = 4590918294016240934L;

    private String id;
    private String status;
    private String customerName;
    private String productSerialNo;
    /**
     * fee is text; parse it before any arithmetic and expect null when it is absent.
     */
    private String fee;
    private String title;
    private String trade_no;
    private String ctime;
    private String utime;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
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

    public String getCtime() {
        return ctime;
    }

    public String getUtime() {
        return utime;
    }
}
