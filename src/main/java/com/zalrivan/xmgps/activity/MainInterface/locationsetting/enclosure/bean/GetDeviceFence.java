/*
 * Response wrapper for a fence query: status and msg at the top level, with the fences nested one
 * level down under data.fence_list.
 */
package com.zalrivan.xmgps.activity.MainInterface.locationsetting.enclosure.bean;

import java.util.List;

/**
 * 围栏列表
 */
public class GetDeviceFence {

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
         * Stays null when the response has no fence_list key.
         */
        private List<FenceListBean> fence_list;

        public List<FenceListBean> getFence_list() {
            return fence_list;
        }
    }
}
