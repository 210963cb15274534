/*
 * Holds a device SIM record as a plain serializable value: an outer envelope of a status string, a
 * message string and a DataBean, with DataBean carrying the record itself as string fields.
 * Nothing is computed or checked, and every getter returns what the matching setter last stored,
 * or null before any set. Both classes keep their fields private and expose one getter and one
 * setter per field.
 */
package com.zalrivan.xmgps.activity.device.simcard.bean;

import java.io.Serializable;

public class DeviceSimInfor implements Serializable {

	/**
	 * Fixed so that Java serialization accepts streams written by earlier builds after compatible
	 * edits to the class; changing it makes previously serialized instances fail to load with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -6956516562908293818L;
	
	/**
	 * Null until setData is called, so callers that read record fields through getData must check
	 * it first.
	 */
	private DataBean data;
    /**
     * Kept as text, not a number: compare it with a string literal, for example
     * "1".equals(getStatus()), which also copes with a null status.
     */
    private String status;
    private String msg;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Static, so a DataBean needs no enclosing DeviceSimInfor and can be created and filled on its
     * own. Every field is a String, including guarding, buzz and is_voice_card, so any flag-like
     * value is stored and compared as text.
     */
    public static class DataBean {

        /**
         * Field names keep their underscores as written; a name-based mapper such as Gson, which
         * ManagersListAty uses for ManagersTools, matches keys to these exact names unless told
         * otherwise, so renaming a field changes which key it reads.
         */
        private String agent;
        private String l2;
        private String agent_phone;
        private String l1;
        private String plate_number;
        private String l4;
        private String frame_number;
        private String l3;
        private String guarding;
        private String is_voice_card;
        private String working_mode;
        private String phone;
        private String p3;
        private String name;
        private String display_method;
        private String sim;
        private String p2;
        private String device_type;
        private String buzz;
        private String project_id;
        private String p1;
        private String locating_method;
        /**
         * Stored as a String, so leading zeros and long digit runs are kept exactly, which a
         * numeric type would lose.
         */
        private String imei;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getP3() {
            return p3;
        }

        public void setP3(String p3) {
            this.p3 = p3;
        }

        public String getDisplay_method() {
            return display_method;
        }

        public void setDisplay_method(String display_method) {
            this.display_method = display_method;
        }

        public String getSim() {
            return sim;
        }

        public void setSim(String sim) {
            this.sim = sim;
        }

        public String getP2() {
            return p2;
        }

        public void setP2(String p2) {
            this.p2 = p2;
        }

        public String getDevice_type() {
            return device_type;
        }

        public void setDevice_type(String device_type) {
            this.device_type = device_type;
        }

        public String getBuzz() {
            return buzz;
        }

        public void setBuzz(String buzz) {
            this.buzz = buzz;
        }

        public String getProject_id() {
            return project_id;
        }

        public void setProject_id(String project_id) {
            this.project_id = project_id;
        }

        public String getP1() {
            return p1;
        }

        public void setP1(String p1) {
            this.p1 = p1;
        }

        public String getL3() {
            return l3;
        }

        public void setL3(String l3) {
            this.l3 = l3;
        }

        public String getL1() {
            return l1;
        }

        public void setL1(String l1) {
            this.l1 = l1;
        }

        public String getAgent_phone() {
            return agent_phone;
        }

        public void setAgent_phone(String agent_phone) {
            this.agent_phone = agent_phone;
        }

        public String getLocating_method() {
            return locating_method;
        }

        public void setLocating_method(String locating_method) {
            this.locating_method = locating_method;
        }

        public String getFrame_number() {
            return frame_number;
        }

        public void setFrame_number(String frame_number) {
            this.frame_number = frame_number;
        }

        public String getGuarding() {
            return guarding;
        }

        public void setGuarding(String guarding) {
            this.guarding = guarding;
        }

        public String getPlate_number() {
            return plate_number;
        }

        public void setPlate_number(String plate_number) {
            this.plate_number = plate_number;
        }

        public String getWorking_mode() {
            return working_mode;
        }

        public void setWorking_mode(String working_mode) {
            this.working_mode = working_mode;
        }

        public String getL4() {
            return l4;
        }

        public void setL4(String l4) {
            this.l4 = l4;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getIs_voice_card() {
            return is_voice_card;
        }

        public void setIs_voice_card(String is_voice_card) {
            this.is_voice_card = is_voice_card;
        }

        public String getAgent() {
            return agent;
        }

        public void setAgent(String agent) {
            this.agent = agent;
        }

        public String getL2() {
            return l2;
        }

        public void setL2(String l2) {
            this.l2 = l2;
        }
    }
}
