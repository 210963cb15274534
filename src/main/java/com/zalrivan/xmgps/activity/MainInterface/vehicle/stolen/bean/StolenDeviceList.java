/*
 * Device list response for the stolen-vehicle feature: status and msg, with data.devices holding
 * id, IMEI, phone, plate and frame numbers and project id for each device. Each entry also has an
 * isDefault flag that can be changed after parsing through setDefault.
 */
package com.zalrivan.xmgps.activity.MainInterface.vehicle.stolen.bean;

import java.util.List;

/**
 * 设备列表
 */
public class StolenDeviceList {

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
            private String imei;
            private String phone;
            /**
             * plate_number and frame_number keep the response's snake_case keys, and their getters
             * keep the same names.
             */
            private String plate_number;
            private String frame_number;
            private String project_id;
            /**
             * Primitive boolean: false until setDefault is called or the JSON carries true under
             * this name.
             */
            private boolean isDefault;

            public String getId() {
                return id;
            }

            public String getImei() {
                return imei;
            }

            public String getPhone() {
                return phone;
            }

            public String getPlate_number() {
                return plate_number;
            }

            public String getFrame_number() {
                return frame_number;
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
