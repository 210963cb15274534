/*
 * Device list response: status and msg, with data.devices holding one DevicesBean per device. Each
 * entry is read-only except for its name and its isDefault flag, which code can change after
 * parsing.
 */
package com.zalrivan.xmgps.activity.MainInterface.main.bean;

import java.util.List;

/**
 * 设备列表
 */
public class GetDeviceListBean {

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

        private List<DevicesBean> devices;

        public List<DevicesBean> getDevices() {
            return devices;
        }

        public static class DevicesBean {

            private String id;
            private String name;
            private String imei;
            /**
             * online is kept as a string, not a boolean, so compare it as text.
             */
            private String online;
            private String project_id;
            /**
             * Primitive boolean, so it reads false until setDefault is called or the JSON carries
             * true under this name.
             */
            private boolean isDefault;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImei() {
                return imei;
            }

            public String getOnline() {
                return online;
            }

            public String getProject_id() {
                return project_id;
            }

            public boolean isDefault() {
                return isDefault;
            }

            public void setDefault(boolean isDefault) {
                this.isDefault = isDefault;
            }
        }
    }
}
