/*
 * Form object for an insurance application, holding the chosen product (goodsId, productType), the
 * vehicle's plate, chassis, identify and data card numbers, and the customer's name, phone, ID
 * number and address. Unlike the response beans, every field has a getter and a setter, so a
 * caller can fill it one field at a time, and being Serializable it can travel in an Intent or
 * Bundle.
 */
package com.zalrivan.xmgps.activity.MainInterface.vehicle.insurance.bean;

import java.io.Serializable;

/**
 * 投保资料
 */
public class StolenInsuranceBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after compatible
     * changes to the class.
     */
    private static final long serialVersionUID = -6921692654056874783L;

    /**
     * All fields start null, and none of the setters check for empty or malformed values, so
     * validation is left to whoever fills the form.
     */
    private String goodsId;
    private String productType;
    private String plateNumber;
    private String chassisNumber;
    private String identifyNumber;
    private String dataCardNumber;
    private String customerName;
    private String customerPhone;
    private String customerIdno;
    private String customerAddress;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getChassisNumber() {
        return chassisNumber;
    }

    public void setChassisNumber(String chassisNumber) {
        this.chassisNumber = chassisNumber;
    }

    public String getIdentifyNumber() {
        return identifyNumber;
    }

    public void setIdentifyNumber(String identifyNumber) {
        this.identifyNumber = identifyNumber;
    }

    public String getDataCardNumber() {
        return dataCardNumber;
    }

    public void setDataCardNumber(String dataCardNumber) {
        this.dataCardNumber = dataCardNumber;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getCustomerIdno() {
        return customerIdno;
    }

    public void setCustomerIdno(String customerIdno) {
        this.customerIdno = customerIdno;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }
}
