/*
 * Holds a device's alarm and push flags as delivered in the data part of the WeChat status
 * response, all kept as strings. Within this code only wechat_alarming is read, by the push
 * screen, where "0" means push is off. The class is Serializable with a fixed serialVersionUID, so
 * serialized instances stay compatible as long as the fields are unchanged.
 */
package com.zalrivan.xmgps.activity.MainInterface.locationsetting.wechatpush.bean;

import java.io.Serializable;

public class WeChat implements Serializable {
	/**
	 * 序列化
	 * */
	private static final long serialVersionUID = -8417035599311607421L;
	//越界
	private String alarmoncrossingborder;
	//外部断电
	private String alarmonlosingexternalpower;
	//低电
	private String alarmonlowbattery;
	//微信推送
	private String wechat_alarming;
	//震动
	private String alarmonshaking;
	//开
	private String alarmonmoving;
	//关
	private String alarmonstopping;
	//超速
	private String alarmonoverspeed;
	/**
	 * Kept separate from the alarmonoverspeed flag. Nothing here constrains its format.
	 */
	private String overspeed;

	public String getAlarmonoverspeed() {
		return alarmonoverspeed;
	}

	public void setAlarmonoverspeed(String alarmonoverspeed) {
		this.alarmonoverspeed = alarmonoverspeed;
	}
	public String getOverspeed() {
		return overspeed;
	}

	public void setOverspeed(String overspeed) {
		this.overspeed = overspeed;
	}

	public String getAlarmonlowbattery() {
		return alarmonlowbattery;
	}

	public void setAlarmonlowbattery(String alarmonlowbattery) {
		this.alarmonlowbattery = alarmonlowbattery;
	}


	public String getAlarmonshaking() {
		return alarmonshaking;
	}

	public void setAlarmonshaking(String alarmonshaking) {
		this.alarmonshaking = alarmonshaking;
	}

	public String getAlarmonlosingexternalpower() {
		return alarmonlosingexternalpower;
	}

	public void setAlarmonlosingexternalpower(String alarmonlosingexternalpower) {
		this.alarmonlosingexternalpower = alarmonlosingexternalpower;
	}

	public String getAlarmoncrossingborder() {
		return alarmoncrossingborder;
	}

	public void setAlarmoncrossingborder(String alarmoncrossingborder) {
		this.alarmoncrossingborder = alarmoncrossingborder;
	}

	/**
	 * OKGetMode treats "0" as disabled. Every other value, including null when the field is absent
	 * from the JSON, counts as enabled.
	 */
	public String getWechat_alarming() {
		return wechat_alarming;
	}

	public void setWechat_alarming(String wechat_alarming) {
		this.wechat_alarming = wechat_alarming;
	}

	public String getAlarmonmoving() {
		return alarmonmoving;
	}

	public void setAlarmonmoving(String alarmonmoving) {
		this.alarmonmoving = alarmonmoving;
	}

	public String getAlarmonstopping() {
		return alarmonstopping;
	}

	public void setAlarmonstopping(String alarmonstopping) {
		this.alarmonstopping = alarmonstopping;
	}

}
