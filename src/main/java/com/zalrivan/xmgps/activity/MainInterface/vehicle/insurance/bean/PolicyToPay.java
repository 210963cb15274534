/*
 * Response carrying the parameters for paying a policy: code and msg, and a data object with
 * partner id, prepay id, nonce string, timestamp, package and signature.
 */
package com.zalrivan.xmgps.activity.MainInterface.vehicle.insurance.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 保单支付信息
 */
public class PolicyToPay {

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

        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        @SerializedName("package")
        private String packageX;
        private String sign;

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getSign() {
            return sign;
        }
    }
}
