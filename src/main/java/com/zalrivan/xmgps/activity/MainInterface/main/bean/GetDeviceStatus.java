/*
 * Status response for devices: data.device_infos lists one DeviceInfosBean per device, each
 * carrying the last known position, fix time, motion, power and SIM details. Every field is a
 * read-only string, so numeric values such as coordinates, speed, direction and battery arrive as
 * text and must be parsed by the reader.
 */
package com.zalrivan.xmgps.activity.MainInterface.main.bean;

import java.util.List;

/**
 * 设备状态
 */
public class GetDeviceStatus {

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
         * Null when the response has no device_infos key; an empty JSON array gives an empty list
         * instead.
         */
        private List<DeviceInfosBean> device_infos;

        public List<DeviceInfosBean> getDevice_infos() {
            return device_infos;
        }

        public static class DeviceInfosBean {

            private String id;
            private String device_name;
            private String imei;
            private String online;
            private String project_id;
            /**
             * Latitude and longitude stay as strings: parse them before use, e.g.
             * Double.parseDouble("30.5") gives 30.5, and expect null if the server omitted them.
             */
            private String lat;
            private String lng;
            /**
             * Fix time exactly as sent; its format is not checked here.
             */
            private String loc_time;
            /**
             * speed and dir are text, so guard before converting: Double.parseDouble(null) throws
             * NullPointerException and Double.parseDouble("") throws NumberFormatException.
             */
            private String speed;
            private String gps;
            private String method;
            private String model;
            private String dir;
            /**
             * charging, vtg, battery and power are carried unchanged as text.
             */
            private String charging;
            private String vtg;
            private String battery;
            private String power;
            private String guarding;
            private String sim;
            private String phone;
            private String version;
            /**
             * iccid and imsi are the standard SIM card identifiers; like every field here they
             * have no setter.
             */
            private String iccid;
            private String imsi;
            private String signal;

            public String getId() {
                return id;
            }

            public String getDevice_name() {
                return device_name;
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

            public String getLat() {
                return lat;
            }

            public String getLng() {
                return lng;
            }

            public String getLoc_time() {
                return loc_time;
            }

            public String getSpeed() {
                return speed;
            }

            public String getGps() {
                return gps;
            }

            public String getMethod() {
                return method;
            }

            public String getModel() {
                return model;
            }

            public String getDir() {
                return dir;
            }

            public String getCharging() {
                return charging;
            }

            public String getVtg() {
                return vtg;
            }

            public String getBattery() {
                return battery;
            }

            public String getPower() {
                return power;
            }

            public String getGuarding() {
                return guarding;
            }

            public String getSim() {
                return sim;
            }

            public String getPhone() {
                return phone;
            }

            public String getVersion() {
                return version;
            }

            public String getIccid() {
                return iccid;
            }

            public String getImsi() {
                return imsi;
            }

            public String getSignal() {
                return signal;
            }
        }
    }
}
