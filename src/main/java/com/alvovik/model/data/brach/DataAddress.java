/*
 * Response data holding an address_id, which can be set, and a read-only list of User_Address
 * entries. toString prints both, and the list is printed through each entry's own toString.
 */
package com.alvovik.model.data.brach;

import com.alvovik.model.data.response.data;
import com.alvovik.model.newbrach.User_Address;

import java.util.List;

public class DataAddress extends data {
    private String address_id;
    private List<User_Address> list;

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public List<User_Address> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "DataAddress{" +
                "address_id='" + address_id + '\'' +
                ", list=" + list +
                '}';
    }
}
