/*
 * Bundles an address string, a list of ParentCause entries, a UserAddressId object and a single
 * Order_Goods item on top of data. Accessors store and hand back the references as given.
 */
package com.alvovik.model.data.brach;

import com.alvovik.model.data.response.data;
import com.alvovik.model.newbrach.Order_Goods;
import com.alvovik.model.newbrach.ParentCause;
import com.alvovik.model.newbrach.UserAddressId;

import java.util.List;

public class DataApplyReturn extends data {
/**
 * The address is held both as this plain string and as the separate user_address_id object.
 * Setting one never updates the other.
 */
private String user_address;
    private List<ParentCause> parent_cause;
    private UserAddressId user_address_id;
    private Order_Goods goods;

    public String getUser_address() {
        return user_address;
    }

    public void setUser_address(String user_address) {
        this.user_address = user_address;
    }

    public List<ParentCause> getParent_cause() {
        return parent_cause;
    }

    public void setParent_cause(List<ParentCause> parent_cause) {
        this.parent_cause = parent_cause;
    }

    public UserAddressId getUser_address_id() {
        return user_address_id;
    }

    public void setUser_address_id(UserAddressId user_address_id) {
        this.user_address_id = user_address_id;
    }

    public Order_Goods getGoods() {
        return goods;
    }

    public void setGoods(Order_Goods goods) {
        this.goods = goods;
    }

    /**
     * Quotes only the string field. The list and objects print through their own toString, and a
     * null appears as the text null.
     */
    @Override
    public String toString() {
        return "DataApplyReturn{" +
                "user_address='" + user_address + '\'' +
                ", parent_cause=" + parent_cause +
                ", user_address_id=" + user_address_id +
                ", goods=" + goods +
                '}';
    }
}
