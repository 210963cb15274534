/*
 * Gson target for the device-info reply: status and msg carry the outcome, and data carries the
 * vehicle record. Gson fills the fields from JSON keys with the same names, so renaming a field
 * stops it being parsed.
 */
package com.zalrivan.xmgps.activity.customer.entrycarinfor.bean;

/**
 * 车辆设备信息
 */
public class EqupmentBean {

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

    /**
     * The vehicle record inside data. UpdateEquipmentAty reads phone, frame number, plate number
     * and device type from it. Any key missing from the JSON leaves its field null.
     */
    public static class DataBean {

        private String imei;
        private String phone;
        private String frame_number;
        private String plate_number;
        private String device_type;
        private String p1;
        private String p2;
        private String p3;
        private String working_mode;

        public String getImei() {
            return imei;
        }

        public String getPhone() {
            return phone;
        }

        public String getFrame_number() {
            return frame_number;
        }

        public String getPlate_number() {
            return plate_number;
        }

        public String getDevice_type() {
            return device_type;
        }

        public String getP1() {
            return p1;
        }

        public String getP2() {
            return p2;
        }

        public String getP3() {
            return p3;
        }

        public String getWorking_mode() {
            return working_mode;
        }
    }
}
