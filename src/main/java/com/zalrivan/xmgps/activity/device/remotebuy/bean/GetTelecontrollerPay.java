/*
 * Gson target for the order reply: status and msg, then data holding the trade number and a
 * pay_request block of payment parameters. Every nested level is Serializable, so the whole reply
 * can go into an Intent extra or a Bundle and be read back intact.
 */
package com.zalrivan.xmgps.activity.device.remotebuy.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 下单支付信息
 */
public class GetTelecontrollerPay implements Serializable {

    /**
     * The fixed serialVersionUID values on each level let serialized copies be read back after the
     * class changes, as long as the fields stay compatible.
     */
    private static final long serialVersionUID = -8907186339906318643L;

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

    public static class DataBean implements Serializable {

        private static final long serialVersionUID = 3283504794315334565L;

        private String trade_no;
        /**
         * Holds the parameters for a payment request, including the sign value, which are read
         * back one by one through the getters.
         */
        private PayRequestBean pay_request;

        public String getTrade_no() {
            return trade_no;
        }

        public PayRequestBean getPay_request() {
            return pay_request;
        }

        public static class PayRequestBean implements Serializable {

            private static final long serialVersionUID = 1739443552384596695L;

            private String partnerid;
            private String prepayid;
            private String noncestr;
            private String timestamp;
            /**
             * The JSON key is package, which is a Java keyword, so the field uses another name and
             * this annotation maps it back. Without the annotation, packageX would stay null.
             */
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
}
