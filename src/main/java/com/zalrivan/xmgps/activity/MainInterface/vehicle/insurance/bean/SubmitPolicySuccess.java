/*
 * Response to submitting a policy: code, msg and the created policy as a SubmitPolicySuccessData
 * object.
 */
package com.zalrivan.xmgps.activity.MainInterface.vehicle.insurance.bean;

/**
 * 提交保单返回
 */
public class SubmitPolicySuccess {

    private String code;
    private String msg;
    private SubmitPolicySuccessData data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public SubmitPolicySuccessData getData() {
        return data;
    }
}
