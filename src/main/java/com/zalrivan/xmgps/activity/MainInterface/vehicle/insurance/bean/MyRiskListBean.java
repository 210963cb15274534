/*
 * Response listing the user's policies: outcome in code, message in msg, and the policies placed
 * directly in data as MyRiskListData entries.
 */
package com.zalrivan.xmgps.activity.MainInterface.vehicle.insurance.bean;

import java.util.List;

/**
 * 我的保单列表
 */
public class MyRiskListBean {

    private String code;
    private String msg;
    private List<MyRiskListData> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<MyRiskListData> getData() {
        return data;
    }
}
