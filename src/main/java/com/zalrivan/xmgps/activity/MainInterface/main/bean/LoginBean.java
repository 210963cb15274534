/*
 * Login response wrapper: status and msg at the top level, and a data object of strings including
 * tokenid, timestamp, im_token, user_id, level and two role flags.
 */
package com.zalrivan.xmgps.activity.MainInterface.main.bean;

/**
 * 登录返回信息
 */
public class LoginBean {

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
         * All values are read-only strings; nothing in this class changes them after parsing.
         */
        private String tokenid;
        private String timestamp;
        private String im_token;
        private String user_id;
        /**
         * The two customer-service flags are strings rather than booleans, so compare them by
         * calling equals on the expected constant; a null flag then gives false rather than a
         * NullPointerException.
         */
        private String is_customer_service_admin;
        private String is_customer_service_user;
        private String level;
        private String l1;
        private String l2;
        private String l3;
        private String l4;

        public String getTokenid() {
            return tokenid;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getIm_token() {
            return im_token;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getIs_customer_service_admin() {
            return is_customer_service_admin;
        }

        public String getIs_customer_service_user() {
            return is_customer_service_user;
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
    }
}
