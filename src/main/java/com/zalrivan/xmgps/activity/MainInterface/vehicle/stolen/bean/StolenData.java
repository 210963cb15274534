/*
 * Stolen-vehicle list response: code and msg, with the records under data.cars as Stolen entries.
 */
package com.zalrivan.xmgps.activity.MainInterface.vehicle.stolen.bean;

import java.util.List;

/**
 * 被盗车辆列表
 */
public class StolenData {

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
         * Stays null if the response has no cars key; an empty array gives an empty list.
         */
        private List<Stolen> cars;

        public List<Stolen> getCars() {
            return cars;
        }
    }
}
