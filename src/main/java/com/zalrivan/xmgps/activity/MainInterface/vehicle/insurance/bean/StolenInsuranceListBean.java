/*
 * List of insurance products: a code plus data entries that each hold a title, a description and a
 * fee as strings. Unlike most responses here it has no msg field.
 */
package com.zalrivan.xmgps.activity.MainInterface.vehicle.insurance.bean;

import java.util.List;

/**
 * 保险产品列表
 */
public class StolenInsuranceListBean {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String title;
        private String desc;
        private String fee;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getFee() {
            return fee;
        }
    }
}
