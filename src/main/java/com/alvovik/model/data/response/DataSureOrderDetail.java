/*
 * Order confirmation payload. It gathers the goods, totals, consignee address, the shipping,
 * payment and invoice option lists, and several amounts kept as strings. Most accessors store and
 * return values unchanged. The two balance getters, getYour_epin_gold and getUser_money, replace
 * an empty value with "0" and write it back into the field. Because toString reads fields
 * directly, those fallbacks only appear in its output after the getters have run.
 */
package com.alvovik.model.data.response;

import com.alvovik.model.Address;
import com.alvovik.model.GoodsList;
import com.alvovik.model.InvContentList;
import com.alvovik.model.PaymentList;
import com.alvovik.model.ShippingList;
import com.alvovik.model.Total;
import com.alvovik.utility.StringUtil;

import java.util.List;

/**
 *  确认订单信息
 */
public class DataSureOrderDetail extends data {

    private List<GoodsList> goods_list;
    private Total total;
    private Address consignee;
    /**
     * Read this field through getYour_epin_gold to get the "0" fallback. The setter accepts any
     * value, null included.
     */
    private String your_epin_gold;
    private List<ShippingList> shipping_list;
    private List<PaymentList> payment_list;
    private List<InvContentList> inv_content_list;
    /**
     * Typed as InvContentList like inv_content_list, so invoice types and invoice contents share
     * one entry shape.
     */
    private List<InvContentList> inv_type_list;
    /**
     * allow_epin_gold and order_max_epin_gold have no fallback. Unlike your_epin_gold, they can
     * come back null.
     */
    private String allow_epin_gold;
    private String order_max_epin_gold;
    private String user_money;
    private String is_invoice;

    public Total getTotal() {
        return total;
    }

    public void setTotal(Total total) {
        this.total = total;
    }

    public List<GoodsList> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<GoodsList> goods_list) {
        this.goods_list = goods_list;
    }

    public Address getConsignee() {
        return consignee;
    }

    public void setConsignee(Address consignee) {
        this.consignee = consignee;
    }

    public List<ShippingList> getShipping_list() {
        return shipping_list;
    }

    public void setShipping_list(List<ShippingList> shipping_list) {
        this.shipping_list = shipping_list;
    }

    public List<PaymentList> getPayment_list() {
        return payment_list;
    }

    public void setPayment_list(List<PaymentList> payment_list) {
        this.payment_list = payment_list;
    }

    public List<InvContentList> getInv_content_list() {
        return inv_content_list;
    }

    public void setInv_content_list(List<InvContentList> inv_content_list) {
        this.inv_content_list = inv_content_list;
    }

    public List<InvContentList> getInv_type_list() {
        return inv_type_list;
    }

    public void setInv_type_list(List<InvContentList> inv_type_list) {
        this.inv_type_list = inv_type_list;
    }

    public String getAllow_epin_gold() {
        return allow_epin_gold;
    }

    public void setAllow_epin_gold(String allow_epin_gold) {
        this.allow_epin_gold = allow_epin_gold;
    }

    public String getOrder_max_epin_gold() {
        return order_max_epin_gold;
    }

    public void setOrder_max_epin_gold(String order_max_epin_gold) {
        this.order_max_epin_gold = order_max_epin_gold;
    }

    public String getYour_epin_gold() {
        // The getter normalizes on read. When StringUtil.isEmpty judges the stored value empty,
        // "0" is assigned to the field itself, so later calls and toString see "0". Example: after
        // setYour_epin_gold(""), this returns "0" and the field now holds "0".
        if(StringUtil.isEmpty(your_epin_gold)){
            your_epin_gold="0";
        }
        return your_epin_gold;
    }

    public void setYour_epin_gold(String your_epin_gold) {
        this.your_epin_gold = your_epin_gold;
    }

    public String getUser_money() {
        // Same fallback as getYour_epin_gold: an empty user_money becomes "0" in the field itself.
        // The getter therefore has a side effect, and a later setUser_money call overwrites it as
        // usual.
        if(StringUtil.isEmpty(user_money)){
            user_money="0";
        }
        return user_money;
    }

    public void setUser_money(String user_money) {
        this.user_money = user_money;
    }

    public String getIs_invoice() {
        return is_invoice;
    }

    public void setIs_invoice(String is_invoice) {
        this.is_invoice = is_invoice;
    }

    @Override
    public String toString() {
        // Fields are read directly, not through getters. So your_epin_gold and user_money print
        // their raw value, for instance 'null', until their getters have replaced it with "0".
        return "DataSureOrderDetails{" +
                "goods_list=" + goods_list +
                ", consignee=" + consignee +
                ", shipping_list=" + shipping_list +
                ", payment_list=" + payment_list +
                ", inv_content_list=" + inv_content_list +
                ", inv_type_list=" + inv_type_list +
                ", allow_epin_gold='" + allow_epin_gold + '\'' +
                ", order_max_epin_gold='" + order_max_epin_gold + '\'' +
                ", your_epin_gold='" + your_epin_gold + '\'' +
                ", user_money='" + user_money + '\'' +
                ", is_invoice='" + is_invoice + '\'' +
                '}';
    }


}
