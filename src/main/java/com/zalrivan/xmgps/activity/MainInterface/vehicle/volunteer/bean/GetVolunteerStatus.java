/*
 * Volunteer status response: code and msg, with a single is_set string under data.
 */
package com.zalrivan.xmgps.activity.MainInterface.vehicle.volunteer.bean;

/**
 * 志愿者状态
 */
public class GetVolunteerStatus {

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
         * is_set is text, not a boolean, so compare it as a string.
         */
        private String is_set;

        public String getIs_set() {
            return is_set;
        }
    }
}
