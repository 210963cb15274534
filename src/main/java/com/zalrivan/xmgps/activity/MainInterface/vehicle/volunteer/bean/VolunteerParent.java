/*
 * Clue list response: code and msg, with the clues under data.clues as VolunteerBean entries, each
 * of which may hold its own photo list.
 */
package com.zalrivan.xmgps.activity.MainInterface.vehicle.volunteer.bean;

import java.util.List;

/**
 * 志愿者线索列表
 */
public class VolunteerParent {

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

        private List<VolunteerBean> clues;

        public List<VolunteerBean> getClues() {
            return clues;
        }
    }
}
