/*
 * Response data for one return request. It holds the goods' name, price and thumb, the order_id
 * and the return's number, sn, type, cause and apply_time. It also holds two separate status
 * strings, refound_status and return_status, plus the addressee, phone and address lines. Every
 * field is a string with only a getter.
 */
package com.alvovik.model.data.brach;

import com.alvovik.model.data.response.data;

public class DataRefoundDetail extends data {
    private String address;
    private String address_detail;
    private String addressee;
    /**
     * Kept as received text, and no date parsing happens here.
     */
    private String apply_time;
    private String goods_name;
    /**
     * A price as text, which must be parsed before any arithmetic.
     */
    private String goods_price;
    private String goods_thumb;
    private String order_id;
    private String phone;
    private String refound_status;
    private String return_cause;
    private String return_number;
    private String return_sn;
    private String return_status;
    private String return_type;

    public String getAddress() {
        return address;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public String getAddressee() {
        return addressee;
    }

    public String getApply_time() {
        return apply_time;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getPhone() {
        return phone;
    }

    public String getRefound_status() {
        return refound_status;
    }

    public String getReturn_cause() {
        return return_cause;
    }

    public String getReturn_number() {
        return return_number;
    }

    public String getReturn_sn() {
        return return_sn;
    }

    public String getReturn_status() {
        return return_status;
    }

    public String getReturn_type() {
        return return_type;
    }

    @Override
    public String toString() {
        // Lists the address, goods, phone, status and return fields, each string wrapped in single
        // quotes, so a missing value prints as 'null'.
        return "DataRefoundDetail{" +
                "address='" + address + '\'' +
                ", address_detail='" + address_detail + '\'' +
                ", addressee='" + addressee + '\'' +
                ", apply_time='" + apply_time + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_price='" + goods_price + '\'' +
                ", goods_thumb='" + goods_thumb + '\'' +
                ", phone='" + phone + '\'' +
                ", refound_status='" + refound_status + '\'' +
                ", return_cause='" + return_cause + '\'' +
                ", return_number='" + return_number + '\'' +
                ", return_sn='" + return_sn + '\'' +
                ", return_status='" + return_status + '\'' +
                ", return_type='" + return_type + '\'' +
                '}';
    }
}
