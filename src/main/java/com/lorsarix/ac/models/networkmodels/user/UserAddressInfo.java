/*
 * Reads one shipping address from a reply. parse hands the reply to the base class, gets the data
 * object through getJson, and copies consignee, area, address, zip and phone into fields. With
 * getters only, parse is the single way to fill it.
 */
package com.lorsarix.ac.models.networkmodels.user;

import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;

import org.json.JSONObject;

/**
 * 用户的收货地址
 */
public class UserAddressInfo extends BaseJsonParseable {

    private static final long serialVersionUID = 1L;

    private String consignee;
    private String area;
    private String address;
    private String zip;
    private String phone;

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        JSONObject data = getJson(jsonObject);
        consignee = getString(data, "consignee");
        area = getString(data, "area");
        address = getString(data, "address");
        // zip and phone stay strings, which keeps any leading zeros.
        zip = getString(data, "zip");
        phone = getString(data, "phone");
    }

    public String getConsignee() {
        return consignee;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public String getZip() {
        return zip;
    }

    public String getPhone() {
        return phone;
    }
}
