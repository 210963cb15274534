/*
 * One user in the day's binding list, parsed by Gson from the keys real_name, phone, nickname and
 * l4. Each getter returns null when its key is absent.
 */
package com.zalrivan.xmgps.activity.customer.todaybinduser.bean;

/**
 * 当日绑定用户
 */
public class TodayBUserBean {

    private String real_name;
    private String phone;
    private String nickname;
    private String l4;

    public String getReal_name() {
        return real_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getNickname() {
        return nickname;
    }

    public String getL4() {
        return l4;
    }
}
