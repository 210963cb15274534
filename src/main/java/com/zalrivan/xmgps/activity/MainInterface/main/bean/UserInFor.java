/*
 * User profile response: status, msg and a data object holding real name, phone, ID number,
 * address, the l1 to l4 values, nickname and avatar, all as read-only strings.
 */
package com.zalrivan.xmgps.activity.MainInterface.main.bean;

/**
 * 用户信息
 */
public class UserInFor {

    private String status;
    private String msg;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Each field stays null when its key is absent, so display code needs a fallback for each
         * one separately.
         */
        private String real_name;
        private String real_phone;
        private String id_number;
        private String address;
        private String l1;
        private String l2;
        private String l3;
        private String l4;
        private String nickname;
        /**
         * avatar is stored as received; nothing here checks whether it is empty.
         */
        private String avatar;

        public String getReal_name() {
            return real_name;
        }

        public String getReal_phone() {
            return real_phone;
        }

        public String getId_number() {
            return id_number;
        }

        public String getAddress() {
            return address;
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

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
