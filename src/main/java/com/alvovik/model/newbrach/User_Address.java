/*
 * Holds one delivery address as read-only strings: the street address, id, consignee, mobile, and
 * province, city and district each paired with a *_name field.
 */
package com.alvovik.model.newbrach;

public class User_Address {
    private String address;
    private String address_id;
    /**
     * city sits next to city_name, and district and province follow the same pattern. Nothing here
     * checks that the two fields of a pair agree.
     */
    private String city;
    private String city_name;
    private String consignee;
    private String district;
    private String district_name;
    private String mobile;
    private String province;
    private String province_name;

    public String getAddress() {
        return address;
    }

    public String getAddress_id() {
        return address_id;
    }

    public String getCity() {
        return city;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getDistrict() {
        return district;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvince() {
        return province;
    }

    public String getProvince_name() {
        return province_name;
    }

    @Override
    public String toString() {
        return "User_Address{" +
                "address='" + address + '\'' +
                ", address_id='" + address_id + '\'' +
                ", city='" + city + '\'' +
                ", city_name='" + city_name + '\'' +
                ", consignee='" + consignee + '\'' +
                ", district='" + district + '\'' +
                ", district_name='" + district_name + '\'' +
                ", mobile='" + mobile + '\'' +
                ", province='" + province + '\'' +
                ", province_name='" + province_name + '\'' +
                '}';
    }
}
