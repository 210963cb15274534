/*
 * Mutable holder for user details taken from a form: name, card, phone, a provice, city, district
 * and street chain, and a free-text address. Values are set one by one through the setters and
 * read back through the getters.
 */
package com.zalrivan.xmgps.activity.customer.entryuserinfor.bean;

/**
 * 录入的用户信息
 */
public class UserInforData {

    private String name;
    private String card;
    private String phone;
    /**
     * The fields from provice down to street are independent strings, and nothing here checks that
     * they agree with each other.
     */
    private String provice;
    private String city;
    private String district;
    private String street;
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvice() {
        return provice;
    }

    public void setProvice(String provice) {
        this.provice = provice;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
