/*
 * Gson target for the list of accounts this user created: status and msg with a list of DataBean,
 * one entry per account.
 */
package com.zalrivan.xmgps.activity.management.managers.bean;

import java.util.List;

/**
 * 管理员列表
 */
public class ManagersTools {

    private String status;
    private String msg;
    /**
     * This list is null rather than empty when the reply has no data key.
     */
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One account: user ID, name, level, the l1 to l4 strings, creation time, phone and company,
     * all kept as raw strings. Any key missing from the reply leaves its field null.
     */
    public static class DataBean {

        private String user_id;
        private String name;
        private String level;
        private String l1;
        private String l2;
        private String l3;
        private String l4;
        private String creation_time;
        private String phone;
        private String company;

        public String getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
        }

        public String getLevel() {
            return level;
        }

        public String getL1() {
            return l1;
        }

        public String getL2() {
            return l2;
        }

        public String getL3() {
            return l3;
        }

        public String getL4() {
            return l4;
        }

        public String getCreation_time() {
            return creation_time;
        }

        public String getPhone() {
            return phone;
        }

        public String getCompany() {
            return company;
        }
    }
}
