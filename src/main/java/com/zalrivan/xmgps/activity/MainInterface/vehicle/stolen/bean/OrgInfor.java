/*
 * Response for an organization's details: code and msg, with a single phone string under data.
 */
package com.zalrivan.xmgps.activity.MainInterface.vehicle.stolen.bean;

/**
 * 机构信息
 */
public class OrgInfor {

    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null when data has no phone key.
         */
        private String phone;

        public String getPhone() {
            return phone;
        }
    }
}
