/*
 * Holds shipping dates, a consignee address, per-store goods, totals, and flags and amounts for
 * surplus, integral and epin_gold. Five getters substitute "0" for a null field: both surplus
 * values and all three epin_gold values. The integral getters return null as it is. toString reads
 * the fields directly, so it shows null where those getters would return "0".
 */
package com.alvovik.model.data.brach;

import com.alvovik.model.data.response.data;
import com.alvovik.model.newbrach.OrderStore;
import com.alvovik.model.newbrach.OrderTotal;
import com.alvovik.model.newbrach.ShippingDate;
import com.alvovik.model.newbrach.User_Address;

import java.util.List;

public class DataSureOrderDetails extends data {
    /**
     * The shipping_date list is declared first but printed last by toString.
     */
    private List<ShippingDate> shipping_date;
    private User_Address consignee;
    private List<OrderStore> goods_list;
    private OrderTotal total;
    private String allow_use_surplus;//是否允许使用
    private String your_surplus;//你可用余额
    private String allow_use_integral;//是否允许使用积分
    /**
     * Unlike the surplus and epin_gold fields, the three integral fields have no null default.
     * Their getters may return null, so callers must check before parsing.
     */
    private String order_max_integral;
    private String your_integral;//剩余积分
    /**
     * total_goods_price is a plain string with no default, kept separate from the OrderTotal
     * object, and nothing keeps the two in step.
     */
    private String total_goods_price;
    private String allow_use_epin_gold;
    private String order_max_epin_gold;
    private String your_epin_gold;

    public List<ShippingDate> getShipping_date() {
        return shipping_date;
    }

    public void setShipping_date(List<ShippingDate> shipping_date) {
        this.shipping_date = shipping_date;
    }

    public User_Address getConsignee() {
        return consignee;
    }

    public void setConsignee(User_Address consignee) {
        this.consignee = consignee;
    }

    public List<OrderStore> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<OrderStore> goods_list) {
        this.goods_list = goods_list;
    }

    public OrderTotal getTotal() {
        return total;
    }

    public void setTotal(OrderTotal total) {
        this.total = total;
    }

    /**
     * Returns "0" when the field was never set or was set to null, so a caller can parse it
     * without a null check. Any non-null value, even a non-numeric one, passes through unchanged.
     */
    public String getAllow_use_surplus() {
        if (allow_use_surplus == null) {
            return "0";
        }
        return allow_use_surplus;
    }

    public void setAllow_use_surplus(String allow_use_surplus) {
        this.allow_use_surplus = allow_use_surplus;
    }

    /**
     * Same null rule. For example, setYour_surplus(null) followed by getYour_surplus() yields "0",
     * while a stored "12.5" is returned as "12.5".
     */
    public String getYour_surplus() {
        if (your_surplus == null) {
            return "0";
        }
        return your_surplus;
    }

    public void setYour_surplus(String your_surplus) {
        this.your_surplus = your_surplus;
    }

    /**
     * No default here: an unset field returns null.
     */
    public String getAllow_use_integral() {
        return allow_use_integral;
    }

    public void setAllow_use_integral(String allow_use_integral) {
        this.allow_use_integral = allow_use_integral;
    }

    public String getOrder_max_integral() {
        return order_max_integral;
    }

    public void setOrder_max_integral(String order_max_integral) {
        this.order_max_integral = order_max_integral;
    }

    public String getYour_integral() {
        return your_integral;
    }

    public void setYour_integral(String your_integral) {
        this.your_integral = your_integral;
    }

    public String getTotal_goods_price() {
        return total_goods_price;
    }

    public void setTotal_goods_price(String total_goods_price) {
        this.total_goods_price = total_goods_price;
    }

    /**
     * null maps to "0", and any other value, such as "1", is returned unchanged.
     */
    public String getAllow_use_epin_gold() {
        if (allow_use_epin_gold == null) {
            return "0";
        }
        return allow_use_epin_gold;
    }

    public void setAllow_use_epin_gold(String allow_use_epin_gold) {
        this.allow_use_epin_gold = allow_use_epin_gold;
    }

    /**
     * Same fallback, so when no epin_gold limit was set this returns "0" rather than null.
     */
    public String getOrder_max_epin_gold() {
        if (order_max_epin_gold == null) {
            return "0";
        }
        return order_max_epin_gold;
    }

    public void setOrder_max_epin_gold(String order_max_epin_gold) {
        this.order_max_epin_gold = order_max_epin_gold;
    }

    /**
     * Same fallback for the balance: null yields "0".
     */
    public String getYour_epin_gold() {
        if (your_epin_gold == null) {
            return "0";
        }
        return your_epin_gold;
    }

    public void setYour_epin_gold(String your_epin_gold) {
        this.your_epin_gold = your_epin_gold;
    }

    /**
     * Uses the raw fields, not the getters, so a null allow_use_surplus prints as 'null' here even
     * though getAllow_use_surplus() returns "0".
     */
    @Override
    public String toString() {
        return "DataSureOrderDetails{" +
                "consignee=" + consignee +
                ", goods_list=" + goods_list +
                ", total=" + total +
                ", allow_use_surplus='" + allow_use_surplus + '\'' +
                ", your_surplus='" + your_surplus + '\'' +
                ", allow_use_integral='" + allow_use_integral + '\'' +
                ", order_max_integral='" + order_max_integral + '\'' +
                ", your_integral='" + your_integral + '\'' +
                ", total_goods_price='" + total_goods_price + '\'' +
                ", allow_use_epin_gold='" + allow_use_epin_gold + '\'' +
                ", order_max_epin_gold='" + order_max_epin_gold + '\'' +
                ", your_epin_gold='" + your_epin_gold + '\'' +
                ", shipping_date=" + shipping_date +
                '}';
    }
}
